/*
 * Displays playlists in a vertical RecyclerView inside an inflated sortable-list layout, with a
 * shimmer placeholder while loading, an empty-state text, and a null list entry at the end acting
 * as a loading footer row. Callers fill the public mPlaylistList through setPlaylistList or
 * clearList and then call notifyDatasetChanged; the inner CustomAdapter reads that list directly
 * on every bind. Scroll callbacks report whether the first row is fully visible and request the
 * next page through OnLoadMoreListener, guarded by the isLoading flag, which setPlaylistList,
 * clearList and setIsLoading reset. Sorting either reorders the list in place or is handed to the
 * host as integer codes from dialogs and popups. Row and menu taps are forwarded with the section
 * component stored by the click setters.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.thin.downloadmanager.util.Log;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistListComponent extends RelativeLayout {

    /**
     * Root inflated from layout_list_with_sort; every child view below is looked up from it, and
     * it is added to this layout at the end of initView.
     */
    private View mRootView;
    /**
     * Backing list for the adapter, public so callers can read or edit it directly; after any edit
     * the adapter must be notified. A null element is the loading-footer row, which
     * getItemViewType maps to VIEW_TYPE_LOADING.
     */
    public ArrayList<PlaylistEntity> mPlaylistList = new ArrayList<>();
    private ArrayList<Object> dataList;
    private Parcelable recyclerViewState;
    private RecyclerView recyclerView;
    private final Context mContext;
    private TextView tvNoDataFound, tvSortBy;
    /**
     * When false, showEmptyView hides the list and the loader instead of showing the no-data text.
     */
    private boolean showEmpty = true;
    private PlaylistListComponent.OnScrollChangeListener onScrollChangeListener;
    /**
     * Created once in initView as a CustomAdapter; the notify methods assume it exists, which
     * holds after any constructor has returned.
     */
    private RecyclerView.Adapter mAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private RelativeLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private PlaylistListComponent.OnSortingChangeListener onSortingChangeListener;
    private PlaylistListComponent.OnSortOrderChangeListener onSortOrderChangeListener;
    private PlaylistListComponent.OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;
    private PlaylistListComponent.OnPlaylistMenuClickListener onPlaylistMenuClickListener;
    private PlaylistListComponent.OnPlaylistItemClickListener onPlaylistItemClickListener;
    private ImageView ivCloseMenu;
    /**
     * Static, so setType writes one value shared by every instance of this component; it starts at
     * -1 and NORMAL_SONG or WISHLIST_SONG are the named values for it.
     */
    public static int SONG_TYPE = -1;

    public static int NORMAL_SONG = 1;
    public static int WISHLIST_SONG = 2;

    /**
     * Static like SONG_TYPE, so setSortingType on one instance changes it for all; ALPHA_SORT and
     * ADVANCED_SORT are its named values.
     */
    public static int SORTING_TYPE = 1;

    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;

    /**
     * Turns list update events into ranged adapter notifications; the payload given to onChanged
     * is dropped, so changed rows are rebound in full.
     */
    private final ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            mAdapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            mAdapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            mAdapter.notifyItemRangeChanged(position, count);
        }
    };

    /**
     * Receives true when the first row is completely visible and false otherwise, on every scroll
     * callback of the RecyclerView.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(boolean canDoRefresh);
    }

    /**
     * Fired from a row's menu icon; position is the holder's binding adapter position at tap time.
     */
    public interface OnPlaylistMenuClickListener {
        void onPlaylistMenuClick(AppConstants.SectionComponent songType, int position);
    }

    /**
     * Fired from a tap anywhere on a row; position is the holder's binding adapter position at tap
     * time.
     */
    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClick(AppConstants.SectionComponent songType, int position);
    }

    /**
     * Each constructor stores the context and builds the views, so child views, adapter and
     * listeners exist as soon as construction returns.
     */
    public PlaylistListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PlaylistListComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public PlaylistListComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public boolean isAdminPlaylist() {
        return isAdminPlaylist;
    }

    public void setIsAdminPlaylist(boolean isAdminPlaylist) {
        this.isAdminPlaylist = isAdminPlaylist;
    }

    public boolean isGenreResult() {
        return isGenreResult;
    }

    public void setIsGenreResult(boolean isGenreResult) {
        this.isGenreResult = isGenreResult;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public void setIsArtistsPlaylist(boolean isArtistsPlaylist) {
        isArtistsPlaylistList = isArtistsPlaylist;
    }

    /**
     * Writes the static SORTING_TYPE, so the value is seen by every instance.
     */
    public void setSortingType(int sortingType) {
        SORTING_TYPE = sortingType;
    }

    /**
     * Any value other than -1 makes getItemCount cap the rows at 3; the number itself is not used
     * as the cap. Example: a limit of 10 with 8 playlists still shows 3 rows.
     */
    public void setDefaultContentLimit(int defaultContentLimit) {
        mDefaultContentLimit = defaultContentLimit;
    }

    /**
     * Writes the static SONG_TYPE, shared by every instance.
     */
    public void setType(int songType) {
        SONG_TYPE = songType;
    }

    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    public void setOnScrollChangeListener(PlaylistListComponent.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setOnSortOrderChangeListener(OnSortOrderChangeListener onSortOrderChangeListener) {
        this.onSortOrderChangeListener = onSortOrderChangeListener;
    }
    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnabledSwipeToRefresh) {
        this.onEnabledSwipeToRefresh = onEnabledSwipeToRefresh;
    }
    /**
     * Shared by both click setters, so whichever setter ran last decides the component passed to
     * both listeners; taps are ignored while it is null.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    public void setOnPlaylistMenuClickListener(PlaylistListComponent.OnPlaylistMenuClickListener onPlaylistMenuClickListener, AppConstants.SectionComponent mSectionComponent) {
        this.onPlaylistMenuClickListener = onPlaylistMenuClickListener;
        this.mSelectedSectionComponent = mSectionComponent;
    }

    public void setOnPlaylistItemClickListener(PlaylistListComponent.OnPlaylistItemClickListener onPlaylistItemClickListener, AppConstants.SectionComponent mSectionComponent) {
        this.onPlaylistItemClickListener = onPlaylistItemClickListener;
        this.mSelectedSectionComponent = mSectionComponent;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Hides the list and shows the shimmer. The empty text becomes INVISIBLE, and because
     * showEmptyView checks defaultLoadingLayout.isShown(), it will not reappear while the shimmer
     * is on screen.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(INVISIBLE);
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Reverse of showShimmerLoading; the empty text is GONE here, so the list takes the full space
     * until showEmptyView runs again.
     */
    public void hideShimmerLoading() {
        tvNoDataFound.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Height is one fixed row dimension per list element, null footers included. Example: 5
     * elements with the dimension resolving to 96 px give 480 px; an empty list gives height 0.
     * New RelativeLayout params replace the old ones, so layout rules set earlier on the
     * RecyclerView are dropped.
     */
    public void setHeightAccordingToData() {

        int sizeVal = 0;
        if (getPlaylistList().size() > 0) {
            for (PlaylistEntity object : getPlaylistList()) {
                // getDimension returns a float that is cast per row, so any fractional pixel is
                // truncated once for each element.
                sizeVal = sizeVal + (int) mContext.getResources().getDimension(R.dimen._48sdp);
            }

        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeVal);
        recyclerView.setLayoutParams(params);
    }

    private boolean isSearchResult = false;
    private boolean isArtistsPlaylistList = false;
    private boolean isGenreResult = false;
    private boolean isAdminPlaylist = false;

    /**
     * -1 means no cap in getItemCount.
     */
    private int mDefaultContentLimit = -1;

    /**
     * Appends a null footer on the next RecyclerView message-loop pass, after any running layout.
     * Each call adds another null; setPlaylistList later strips every null.
     */
    public void notifyItemInserted() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //for showing loading footer
                mPlaylistList.add(null);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops only a trailing null, on the next message-loop pass. The first test skips an empty
     * list, so get(-1) is never reached; a list whose last element is a real playlist is left
     * alone.
     */
    public void notifyItemRemoved() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //for removing footer
                    if (mPlaylistList.size() - 1 != -1 && mPlaylistList.get(mPlaylistList.size() - 1) == null) {
                        mPlaylistList.remove(mPlaylistList.size() - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // If the lookup fails, every null is removed at once, so no footer remains.
                    mPlaylistList.removeAll(Collections.singleton(null));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing before an adapter exists. Clearing the recycled pool first makes the full
     * refresh create or rebind holders instead of reusing ones held in the pool.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            hideShimmerLoading();
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from getItemCount whenever the list is empty, so it runs during layout. With
     * showEmpty true the text appears only if the shimmer is not on screen; with it false both the
     * loader and the list are hidden and the text is left as it was.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown() && showEmpty) {
            recyclerView.setVisibility(View.INVISIBLE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }

        if (!showEmpty) {
            defaultLoadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void enableEmptyView(boolean isVisible) {
        showEmpty = isVisible;
    }

    /**
     * Appends rather than replaces: footers are stripped first so new items follow the old ones
     * directly. Example: [a, b, null] plus [c, d] becomes [a, b, c, d]. Resets isLoading so the
     * next scroll to the end can request another page. The adapter is not notified here.
     */
    public void setPlaylistList(ArrayList<PlaylistEntity> songList) {
        isLoading = false;
        mPlaylistList.removeAll(Collections.singleton(null));
        mPlaylistList.addAll(songList);

    }

    /**
     * Empties the list and resets isLoading, but does not notify the adapter.
     */
    public void clearList() {
        isLoading = false;
        mPlaylistList.clear();
    }

    public ArrayList<PlaylistEntity> getPlaylistList() {
        return mPlaylistList;
    }

    /**
     * Replaces the entry only where a real playlist already sits, so a footer slot is never
     * overwritten. A position outside the list makes ArrayList.get throw.
     */
    public void notifyItemUpdated(PlaylistEntity song, int position) {

        if (mPlaylistList.size() != 0) {

            if (mPlaylistList.get(position) != null) {
                mPlaylistList.set(position, song);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Notifies the removal before editing the list, then rebinds from position onward so the rows
     * below show their new positions. Footer slots and empty lists are skipped; an out-of-range
     * position throws from ArrayList.get.
     */
    public void notifyItemDelete(int position) {
        if (mPlaylistList.size() != 0) {
            if (mPlaylistList.get(position) != null) {
                mAdapter.notifyItemRemoved(position);
                mPlaylistList.remove(position);
                mAdapter.notifyItemRangeChanged(position, mPlaylistList.size());
            }
        }
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to song, if any; a full refresh
     * follows even when nothing matched.
     */
    public void notifyItemDeleteByObj(PlaylistEntity song) {
        if (mPlaylistList.size() != 0) {
            mPlaylistList.remove(song);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the list without notifying the adapter and without resetting isLoading, unlike
     * clearList.
     */
    public void refreshList() {
        try {
            if (mPlaylistList != null) {
                mPlaylistList.clear();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or removes the sort label; its tap handler is installed by setSortingClickListener in
     * initView.
     */
    public void setSortingEnable(boolean isEnable) {
        if (isEnable) {
            tvSortBy.setVisibility(VISIBLE);
        } else {
            tvSortBy.setVisibility(GONE);
        }
    }

    public void hideTopSeprator(boolean hideSeprator) {
    }

    public void setHeaderTitle(String title) {
    }

    /**
     * The steps run in order: find the text views, wire the sort label, set up the RecyclerView
     * and its listeners, attach the adapter, find the loader, and finally add the root. The root
     * is inflated with no parent, so its size comes from the params passed to addView.
     */
    public void initView() {
        // Pre-sizes the backing array for 500 entries so early appends need no reallocation.
        mPlaylistList.ensureCapacity(500);
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);

        tvNoDataFound = (TextView) mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_playlist));

        tvSortBy = (TextView) mRootView.findViewById(R.id.tvSortBy);
        // Must follow the tvSortBy lookup, since it sets a listener on that view.
        setSortingClickListener();

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager =
                new LinearLayoutManagerWrapper(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        // With no animator, inserts, moves and removals are applied without animation.
        recyclerView.setItemAnimator(null);
        // Handles swipe-to-refresh state and paging; the listener added next only reports
        // top-of-list state. Both run on every scroll.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the manager set above being a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first-completely-visible position is 0 only when row 0 is fully shown;
                // RecyclerView.NO_POSITION (-1) when no row is fully shown also reports false.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(true);
                    }
                } else {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(false);
                    }
                }
            }
        });

        mAdapter = new CustomAdapter();
        // Clears any pooled holders before the adapter is attached.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        // The shimmer methods and showEmptyView use these views, so they must be found before any
        // of those methods is called.
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        // Full width and content height for the inflated root inside this RelativeLayout.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, relativeParams);
    }

    /**
     * Codes sent by the dialogs and popups below: 1 from tvOriginalOrder, 2 from tvMostRecent, 3
     * from tvAtoZ, 4 from tvZtoA, 5 from tvRelevance and 6 from tvMostPopular; the search sheet
     * also forwards 2 to 6.
     */
    public interface OnSortingChangeListener {
        void onSortingChange(int sortingType);
    }

    /**
     * Called when the row labelled Created date in getSortOptionList is tapped while the list has
     * entries.
     */
    public interface OnSortOrderChangeListener {
        void getOriginalOrderList();
    }

    /**
     * Given true when the first row is completely visible, false otherwise.
     */
    public interface OnEnabledSwipeToRefresh {
        void onRefreshEnable(boolean statusCheck);
    }

    /**
     * True from the moment a load-more request fires until setPlaylistList, clearList or
     * setIsLoading(false) resets it; while true, scrolling sends no further requests.
     */
    private boolean isLoading;
    /**
     * Load more once the last completely visible row is within 2 positions of the item count.
     */
    private final int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;

    /**
     * On each scroll, reports top-of-list state to onEnabledSwipeToRefresh and checks whether to
     * request the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }
            }

            // Example: 20 items with row 18 last completely visible gives 20 <= 18 + 2, so a page
            // is requested. With no row fully visible the last position is -1, so only a count of
            // 0 or 1 triggers.
            totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                if (onLoadMoreListener != null) {
                    // Set before the callback, and only when a listener exists, so later scroll
                    // events during the request do not fire it again.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    private LinearLayoutManagerWrapper mLayoutManager;

    /**
     * Scroll listener for AbsListView. It compares the given totalItemCount with the
     * lastVisibleItem field that CustomScrollListener last stored, and sets isLoading whether or
     * not a listener is registered.
     */
    class CustomOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                // End has been reached
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }

                isLoading = true;
            }
        }
    }

    /**
     * Row types returned by getItemViewType: 0 for a playlist, 1 for a null footer.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * A null inside the list bounds is a footer; positions past the end fall back to the
         * playlist type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < mPlaylistList.size() && mPlaylistList.get(position) == null)
                return VIEW_TYPE_LOADING;

            return VIEW_TYPE_ITEM;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // Playlist rows start with rl_mediaAction hidden and tagged true, and lifted to a
            // fixed translation Z so it draws above its siblings.
            if (viewType == VIEW_TYPE_ITEM) {
                // inflate your layout and pass it to view holder
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_items, parent, false);
                ViewHolder vh = new ViewHolder(v);
                vh.rl_mediaAction.setVisibility(GONE);
                vh.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(vh.rl_mediaAction, 1.684377E7f);

                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(loadView);
            }

            // Returned for any type other than the two that getItemViewType produces.
            return null;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            try {

                if (holder instanceof ViewHolder) {

                    final ViewHolder viewHolder = (ViewHolder) holder;
                    // Skips the bind when the holder's position is past the last list index.
                    if (viewHolder.getBindingAdapterPosition() <= mPlaylistList.size() - 1) {
                        if (mPlaylistList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            // Uses the application context, so the Glide request follows the
                            // application lifecycle instead of an activity; the URL is trimmed
                            // before loading and cached on disk.
                            Glide.with(mContext.getApplicationContext()).
                                    load(mPlaylistList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.user_playlist_icon)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(viewHolder.ivContent);

                        } else {
                            viewHolder.ivContent.setImageResource(R.drawable.user_playlist_icon);
                        }
                        String contentNameStr = mPlaylistList.get(holder.getBindingAdapterPosition()).getName();
                        String songCount = "";
                        // Example: a count of 12 becomes 12, a space, and the str_title_songs
                        // text.
                        if (mPlaylistList.get(holder.getBindingAdapterPosition()).getSongCount() != null) {
                            songCount = mPlaylistList.get(holder.getBindingAdapterPosition()).getSongCount() + " " + mContext.getString(R.string.str_title_songs);
                        }


                        // A missing name shows as "-". songCount starts as an empty string, so an
                        // entry without a count gets an empty description rather than "-".
                        String contentName = contentNameStr == null ? "-" : contentNameStr;
                        String contentArt = songCount == null ? "-" : songCount;

                        viewHolder.tvContentTitle.setText(contentName);
                        viewHolder.tvContentDesc.setText(contentArt);
                        // Clears any left, top, right or bottom drawables on the title.
                        viewHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    // Restarts the footer shimmer each time the footer is bound.
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                if (holder instanceof ViewHolder) {
                    final ViewHolder viewHolder = (ViewHolder) holder;
                    if (mPlaylistList != null && mPlaylistList.size() > 0 && holder.getBindingAdapterPosition() < mPlaylistList.size()) {
                        if (mPlaylistList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext()).
                                    load(mPlaylistList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_playlist_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(viewHolder.ivContent);
                        } else {
                            viewHolder.ivContent.setImageResource(R.mipmap.icon_playlist_default);
                        }


                        String contentNameStr = mPlaylistList.get(holder.getBindingAdapterPosition()).getName();
                        String songCount = "";
                        if (mPlaylistList.get(holder.getBindingAdapterPosition()).getSongCount() != null) {
                            songCount = mPlaylistList.get(holder.getBindingAdapterPosition()).getSongCount() + " " + mContext.getString(R.string.str_title_songs);

                        }


                        String contentName = contentNameStr == null ? "-" : contentNameStr;
                        String contentArt = songCount == null ? "-" : songCount;

                        viewHolder.tvContentTitle.setText(contentName);
                        viewHolder.tvContentDesc.setText(contentArt);
                        viewHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        /**
         * Counts null footers as rows. As a side effect, calls showEmptyView whenever the list is
         * empty. Example: with mDefaultContentLimit set to 5 and 8 entries, 3 rows are shown; with
         * -1, all 8 are shown.
         */
        @Override
        public int getItemCount() {
            if (mPlaylistList.size() == 0) {
                showEmptyView();
            }

            if (mDefaultContentLimit == -1) {
                return mPlaylistList.size();
            } else {
                if (mPlaylistList.size() > 3) {
                    return 3;
                } else {
                    return mPlaylistList.size();
                }
            }
        }
    }

    /**
     * Holder for the footer row; keeps its shimmer so binding can start it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Holder for a playlist row. Click listeners are set once per holder and read the binding
     * position at tap time, so they follow the holder through recycling. Only positions not past
     * the last list index are forwarded.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public RelativeLayout rl_mediaAction;
        public ImageView ivMediaAction, ivSongsMenu, ivContent;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            rl_mediaAction = (RelativeLayout) v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = (ImageView) v.findViewById(R.id.ivMediaAction);
            ivSongsMenu = (ImageView) v.findViewById(R.id.ivSongMenu);
            ivContent = (ImageView) v.findViewById(R.id.ivContent);
            tvContentTitle = (TextView) v.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) v.findViewById(R.id.tvContentDesc);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onPlaylistItemClickListener != null) {
                        if (mSelectedSectionComponent != null) {
                            if (ViewHolder.this.getBindingAdapterPosition() <= getPlaylistList().size() - 1) {
                                onPlaylistItemClickListener.onPlaylistItemClick(mSelectedSectionComponent, ViewHolder.this.getBindingAdapterPosition());
                            }
                        }
                    }
                }
            });


            ivSongsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPlaylistMenuClickListener != null) {
                        if (mSelectedSectionComponent != null) {
                            if (ViewHolder.this.getBindingAdapterPosition() <= getPlaylistList().size() - 1) {
                                onPlaylistMenuClickListener.onPlaylistMenuClick(mSelectedSectionComponent, ViewHolder.this.getBindingAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Search results open SearchResultSortSheet, which forwards codes 2 to 6 and drops 1, 7 and
     * any other value. Other non-genre lists open SortingOptionDialog, which forwards 1 to 4.
     * Genre results do nothing on tap. Both casts require the context to be a MainActivity.
     */
    private void setSortingClickListener() {
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSearchResult) {
                    SearchResultSortSheet sub = new SearchResultSortSheet();
                    sub.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int stype) {

                            switch (stype) {
                                case 1:
                                case 7:

                                    break;
                                case 2:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(2);
                                    }
                                    break;
                                case 3:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(3);
                                    }
                                    break;
                                case 4:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(4);
                                    }
                                    break;
                                case 5:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(5);
                                    }
                                    break;
                                case 6:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(6);
                                    }
                                    break;

                                default:

                                    break;
                            }
                        }
                    });

                    // Shown with the host activity's fragment manager; both branches use the same
                    // tag.
                    sub.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
                } else if (!isGenreResult) {
                    SortingOptionDialog dlg = new SortingOptionDialog();
                    dlg.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int stype) {
                            switch (stype) {
                                case 1:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(1);
                                    }
                                    break;
                                case 2:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(2);
                                    }
                                    break;
                                case 3:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(3);
                                    }
                                    break;
                                case 4:
                                    if (onSortingChangeListener != null) {
                                        onSortingChangeListener.onSortingChange(4);
                                    }
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
                    dlg.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
                }
            }
        });
    }

    /**
     * Builds a popup but does not show it; the caller positions it. Each row dismisses the popup
     * before sending its code, and no local sorting happens here.
     */
    public PopupWindow getNewSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_default_sort_option, null, false);

        TextView tvOriginalOrder = (TextView) popupView.findViewById(R.id.tvOriginalOrder);
        tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);

        tvOriginalOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(1);
                }
            }
        });
        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        // PopupWindow.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        // Focusable so the popup receives key events, such as back, while it is shown.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Compares by name ignoring case, with a null name treated as empty. Null entries are placed
     * by nullEntryOrder: with 1, compare(null, x) returns 1, so nulls sort after playlists; with
     * -1 they sort before them.
     */
    private int comparePlaylistNames(PlaylistEntity o1, PlaylistEntity o2, int nullEntryOrder) {
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? nullEntryOrder : -nullEntryOrder);
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return n1.compareToIgnoreCase(n2);
    }

    /**
     * Sorts locally for A to Z and Z to A; the first row is relabelled Created date and asks the
     * host for the original order, and the artist row is hidden. Returned unshown.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_song_sort_option, null, false);
        TextView tvRank = (TextView) popupView.findViewById(R.id.tvRank);
        tvRank.setText("Created date");
        TextView tvArtist = (TextView) popupView.findViewById(R.id.tvArtist);
        tvArtist.setVisibility(GONE);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);


        tvRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty list the tap does nothing and the popup stays open.
                if (mPlaylistList != null && mPlaylistList.size() > 0) {
                    popupWindow.dismiss();
                    if (onSortOrderChangeListener != null) {
                        onSortOrderChangeListener.getOriginalOrderList();
                        Log.e("Nova", "MM Original Order");
                    }
                }

            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaylistList != null && mPlaylistList.size() > 0) {
                    popupWindow.dismiss();
                    // Sorts in place by name, ignoring case; a missing name sorts as empty and the
                    // loading footer stays last.
                    Collections.sort(mPlaylistList, new Comparator<PlaylistEntity>() {
                        @Override
                        public int compare(PlaylistEntity o1, PlaylistEntity o2) {
                            return comparePlaylistNames(o1, o2, 1);
                        }
                    });
                    // Every row may have moved, so the pool is cleared and the whole list rebinds.
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();

                }

            }
        });
        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaylistList != null && mPlaylistList.size() > 0) {
                    popupWindow.dismiss();
                    // Sorting with nulls first and then reversing gives names descending with
                    // footers last. Example: [b, null, a] sorts to [null, a, b], then reverses to
                    // [b, a, null]. Entries with equal names end up in reverse of their
                    // stable-sort order.
                    Collections.sort(mPlaylistList, new Comparator<PlaylistEntity>() {
                        @Override
                        public int compare(PlaylistEntity o1, PlaylistEntity o2) {
                            return comparePlaylistNames(o1, o2, -1);
                        }
                    });
                    Collections.reverse(mPlaylistList);
                    recyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Artist popup: Most recent, A to Z and Z to A send codes 2, 3 and 4 to the host; nothing is
     * sorted locally.
     */
    public PopupWindow getSortOptionForArtistPlaylist() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_sort_option_artistviewall, null, false);
        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Search popup: Relevance sends 5, Most popular 6, Most recent 2, A to Z 3 and Z to A 4, each
     * after dismissing.
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_sort_option_for_search, null, false);
        TextView tvRelevance = (TextView) popupView.findViewById(R.id.tvRelevance);
        TextView tvMostPopular = (TextView) popupView.findViewById(R.id.tvMostPopular);
        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);

        tvRelevance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(5);
                }
            }
        });
        tvMostPopular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(6);
                }
            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(2);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Genre popup offers only A to Z (3) and Z to A (4).
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_sort_options_for_genre, null, false);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(3);
                }
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(4);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Returns the view's bounds in screen pixels. Example: a 100 by 50 view at (10, 200) gives
     * left 10, top 200, right 110, bottom 250. Returns null for a null view or when
     * getLocationOnScreen throws NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Computes the differences between two playlist lists.
     */
    public class PlaylistDiffCallback extends DiffUtil.Callback {
        /**
         * Both lists are stored by reference, so they must not change while DiffUtil is comparing
         * them, and neither may contain null footers, since every method calls into the elements.
         */
        private final ArrayList<PlaylistEntity> mOldPlaylistList;
        private final ArrayList<PlaylistEntity> mNewPlaylistList;

        /**
         * Items are matched by playlist id and their contents compared by name.
         *
         * @param mOldPlaylistList : List of the playlist
         * @param mNewPlaylistList : List of the playlist
         */
        public PlaylistDiffCallback(ArrayList<PlaylistEntity> mOldPlaylistList, ArrayList<PlaylistEntity> mNewPlaylistList) {
            this.mOldPlaylistList = mOldPlaylistList;
            this.mNewPlaylistList = mNewPlaylistList;
        }

        @Override
        public int getOldListSize() {
            return mOldPlaylistList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewPlaylistList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is decided by getPlaylistId alone, compared with ==.
            return mOldPlaylistList.get(oldItemPosition).getPlaylistId() == mNewPlaylistList.get(newItemPosition).getPlaylistId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            PlaylistEntity oldPlaylist = mOldPlaylistList.get(oldItemPosition);
            PlaylistEntity newPlaylist = mNewPlaylistList.get(newItemPosition);
            // Only the name is compared, so a change in song count or image is not reported; the
            // old entry's name must be non-null.
            return oldPlaylist.getName().equals(newPlaylist.getName());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so changed rows reach onChanged in listUpdateCallback
            // without one and are rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

}
