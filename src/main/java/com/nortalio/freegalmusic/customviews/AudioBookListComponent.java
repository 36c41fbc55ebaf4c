/*
 * Shows a vertical, paginated list of AudiobookEntity rows. The list sits under a header, a
 * sort-by label, a shimmer placeholder and an empty-data message. Callers fill mAudiobookList
 * through setAudioBookList and then call notifyDatasetChanged, because adding data never refreshes
 * the adapter by itself. While the user scrolls, CustomScrollListener asks OnLoadMoreListener for
 * more data near the end and sets isLoading, which stays true until setAudioBookList or
 * setIsLoading resets it. A null entry appended by notifyItemInserted draws as a loading row, and
 * notifyItemRemoved drops it. Row taps, menu taps, sort choices and whether swipe-to-refresh may
 * be enabled go back to the host through the listener interfaces declared at the end.
 */
package com.nortalio.freegalmusic.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioBookListComponent extends RelativeLayout {

    /**
     * These type and sorting values are static, so setType and setSortingType, though called on
     * one instance, change the value seen by every instance of this view.
     */
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1;
    public static int WISHLIST_SONG = 2;

    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;

    /**
     * Backing list for the adapter. A null entry stands for the loading footer, which
     * getItemViewType maps to VIEW_TYPE_LOADING. The list is public and getAudioBookList returns
     * it directly, so outside changes reach the screen at the next notify.
     */
    public ArrayList<AudiobookEntity> mAudiobookList = new ArrayList<>();
    /**
     * Public so callers can reach the placeholder directly; showShimmerLoading and
     * hideShimmerLoading start and stop its animation.
     */
    public ShimmerLayout defaultShimmerLoading;

    private View mRootView;
    private final Context mContext;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManagerWrapper mLayoutManager;
    private TextView tvHeaderTitle, tvNoDataFound,tvSortBy;
    private RelativeLayout defaultLoadingLayout;


    private FreegalNovaPreferences novaPreferences;

    /**
     * Set when the scroll listener sends a load-more request, and no further request is made while
     * it is true. setAudioBookList and setIsLoading(false) clear it.
     */
    private boolean isLoading = false;
    /**
     * Number of rows from the end at which loading more begins. With 20 items, index 18 becoming
     * fully visible gives 20 <= 18 + 2 and triggers a load.
     */
    private final int visibleThreshold = 2;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * A mDefaultContentLimit of -1 means no cap. Any other value, whatever it is, makes
     * getItemCount show at most three rows.
     */
    private int totalItemCount, lastVisibleItem, mDefaultContentLimit = -1;
    private ArrayList<Object> dataList;

    private OnSongsItemClickListener onSongsItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private Parcelable recyclerViewState;
    private boolean isSearchResult = false;
    private boolean isArtistsAudiobookList = false;
    private boolean isGenreResult = false;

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
    public void setIsArtistAudiobookList(boolean isArtistAudiobookList) {
        isArtistsAudiobookList = isArtistAudiobookList;
    }

    public void setSortingType(int sortingType) {
        this.SORTING_TYPE = sortingType;
    }

    private OnSortingChangeListener onSortingChangeListener;

    public void setDefaultContentLimit(int mDefaultContentLimit) {
        this.mDefaultContentLimit = mDefaultContentLimit;
    }

    public void setType(int song_type) {
        this.SONG_TYPE = song_type;
    }

    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;

    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnabledSwipeToRefresh) {
        this.onEnabledSwipeToRefresh = onEnabledSwipeToRefresh;
    }

    public ArrayList<AudiobookEntity> getAudioBookList() {
        return mAudiobookList;
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongsItemClickListener = onSongsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps the list for the shimmer placeholder, and hideShimmerLoading reverses it.
     * showEmptyView checks whether this placeholder is on screen, so the order of these calls
     * decides whether the empty message can appear.
     */
    public void showShimmerLoading() {
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Shows the message only when the shimmer placeholder is not on screen. INVISIBLE keeps the
     * list's space in the layout, unlike GONE. notifyDatasetChanged hides the message again.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()){
            recyclerView.setVisibility(INVISIBLE);
            tvNoDataFound.setVisibility(VISIBLE);
        }
    }

    /**
     * Empties the data without notifying the adapter, so old rows stay on screen until
     * notifyDatasetChanged or a later bind runs.
     */
    public void refreshList() {
        if (mAudiobookList != null)
            mAudiobookList.clear();
    }

    /**
     * Appends a null entry, which the adapter draws as a loading row, then redraws the whole list.
     * The change is posted to the RecyclerView so that it can be called from a scroll callback
     * such as onLoadMore, where RecyclerView does not accept adapter changes.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mAudiobookList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops the last entry when it is the footer added by notifyItemInserted. It
     * does not notify the adapter, so call notifyDatasetChanged afterwards to refresh the rows.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Guards against an empty list, where the size minus 1 would be -1, and
                    // against removing a real entry when the footer is already gone.
                    if (mAudiobookList.size() - 1 != -1 && mAudiobookList.get(mAudiobookList.size() - 1) == null)
                        mAudiobookList.remove(mAudiobookList.size() - 1);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // If indexing fails, every null entry is removed instead, which also drops a
                    // footer that is not at the end.
                    mAudiobookList.removeAll(Collections.singleton(null));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only ends the shimmer and shows the list; the adapter created in initView stays attached.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Does nothing until initView has created the adapter. Clearing the recycled view pool makes
     * rows be built from fresh holders instead of reusing cached ones.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            hideShimmerLoading();
            tvNoDataFound.setVisibility(GONE);
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows or hides the sort-by label, the only control here that opens the sorting dialog.
     */
    public void setSortingEnable(boolean b) {
        if (b){
            tvSortBy.setVisibility(VISIBLE);
        }else {
            tvSortBy.setVisibility(GONE);
        }
    }

    /**
     * Each constructor stores the context before initView runs, because initView inflates views
     * and reads preferences through it.
     */
    public AudioBookListComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public AudioBookListComponent(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public AudioBookListComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Removes any loading footer entries before appending the new page, so a page that arrives
     * while the footer is present leaves no null row in the middle. The adapter is not notified,
     * so follow with notifyDatasetChanged. Clearing isLoading lets the next scroll near the end
     * request another page.
     */
    public void setAudioBookList(ArrayList<AudiobookEntity> audioBooks) {
        isLoading = false;
        mAudiobookList.removeAll(Collections.singleton(null));
        mAudiobookList.addAll(audioBooks);
    }

    /**
     * Builds the view tree. It inflates the layout, sets up the RecyclerView with a vertical
     * LinearLayoutManagerWrapper, a divider and the scroll listener, attaches the adapter, and
     * adds the inflated root to this layout. The method is public, so a second call would add
     * another copy of the layout.
     */
    public void initView() {
        novaPreferences=new FreegalNovaPreferences(mContext);
        // Inflated without a parent; the addView call at the end attaches it at full width and
        // wrapped height.
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);
        tvNoDataFound = (TextView) mRootView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_audiobooks));
        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);


        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        // With the item animator removed, dataset changes redraw rows directly, without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();

        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // IDs come from getItemId, which returns the position, so a row keeps its ID only while
        // its index does not change.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();

        recyclerView.setAdapter(mAdapter);



        defaultLoadingLayout = (RelativeLayout) mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = (ShimmerLayout) defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        tvSortBy=(TextView)mRootView.findViewById(R.id.tvSortBy);
        // Every branch opens the same dialog, so the artist, search and genre flags do not change
        // what a tap does here.
        tvSortBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isArtistsAudiobookList){
                    showSortingDialog();

                } else if (isSearchResult){
                    showSortingDialog();

                }else if (isGenreResult){
                    showSortingDialog();

                }else {
                    showSortingDialog();

                }

            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Each scroll drives two things: whether the host may enable swipe-to-refresh, and when to
     * request the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

            // Refresh is allowed only while the first row is fully visible. Any scroll away from
            // the top, or a list with no fully visible row (position -1), reports false.
            if (position == 0) {
                if (onEnabledSwipeToRefresh != null)
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
            } else {
                if (onEnabledSwipeToRefresh != null)
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
            }

            // Counts come from the layout manager, so they include the null footer row and the
            // three-row cap.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // The request fires once per loading cycle. isLoading is set before the listener is
            // called, so later scroll events are ignored until setAudioBookList or
            // setIsLoading(false) clears it. Without a listener nothing is requested and isLoading
            // stays false.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Binds mAudiobookList directly. A null entry becomes a loading row with a running shimmer,
     * and any other entry becomes an audiobook row with cover, title, author name and explicit
     * marker.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mAudiobookList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_items, parent, false);
                ViewHolder vh = new ViewHolder(view);
                // For every new row the media action area is tagged true and hidden, and binding
                // here never shows it.
                vh.rl_mediaAction.setTag(true);
                vh.rl_mediaAction.setVisibility(GONE);
                ViewCompat.setTranslationZ(vh.rl_mediaAction, 1.684377E7f);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                LoadingViewHolder vh = new LoadingViewHolder(view);
                return vh;
            }
            return null;
        }




        /**
         * RecyclerView binds through this payloads overload, and this override does not forward to
         * the two-argument version, so this method draws the rows on screen. Payloads are ignored
         * and each bind redraws the full row.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            try {
                if (holder instanceof ViewHolder) {


                    ViewHolder vh = (ViewHolder) holder;


                    // Skips binding when the holder's adapter position is past the last index. An
                    // IndexOutOfBoundsException from a stale position is caught below and leaves
                    // the row as it was.
                    if (vh.getBindingAdapterPosition() <= mAudiobookList.size() - 1) {

                        // Glide runs against the application context, so the load is not tied to
                        // an activity's lifecycle. The URL is trimmed before loading, so
                        // getImageUrl must not return null. The default album icon shows until the
                        // image arrives.
                        Glide.with(mContext.getApplicationContext())
                                .load(mAudiobookList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_album_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(vh.ivContent);

                        // A missing title or author name shows as "-". getArtist itself must be
                        // non-null, since only the name is checked.
                        String title = mAudiobookList.get(holder.getBindingAdapterPosition()).getTitle();
                        String desc = mAudiobookList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                        if (title == null)
                            title = "-";
                        if (desc == null)
                            desc = "-";


                        // The explicit marker is shown only when the stored country code is not
                        // "de", ignoring case. For an explicit entry in that country the
                        // visibility is left unchanged, so a recycled holder keeps whatever its
                        // previous row set.
                        if (mAudiobookList.get(holder.getBindingAdapterPosition()).getExplicit()){
                            if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                vh.ivExplicit.setVisibility(View.VISIBLE);
                            }

                        }else {
                            vh.ivExplicit.setVisibility(GONE);
                        }

                        vh.tvContentTitle.setText(title);
                        vh.tvContentDesc.setText(desc);
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    LoadingViewHolder vh = (LoadingViewHolder) holder;
                    vh.shimmerLayout.startShimmerAnimation();
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();

            }
        }


        /**
         * Same binding as the overload above, except that the explicit marker shows regardless of
         * country code.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ViewHolder) {

                    ViewHolder vh = (ViewHolder) holder;

                    if (vh.getBindingAdapterPosition() <= mAudiobookList.size() - 1) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mAudiobookList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_album_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(vh.ivContent);

                        String title = mAudiobookList.get(holder.getBindingAdapterPosition()).getTitle();
                        String desc = mAudiobookList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                        if (title == null)
                            title = "-";
                        if (desc == null)
                            desc = "-";
                        if (mAudiobookList.get(holder.getBindingAdapterPosition()).getExplicit()){
                            vh.ivExplicit.setVisibility(View.VISIBLE);
                        }else {
                            vh.ivExplicit.setVisibility(GONE);
                        }
                        vh.tvContentTitle.setText(title);
                        vh.tvContentDesc.setText(desc);
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    LoadingViewHolder vh = (LoadingViewHolder) holder;
                    vh.shimmerLayout.startShimmerAnimation();
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();

            }
        }

        /**
         * Also triggers the empty message: whenever RecyclerView asks for the count and the list
         * is empty, showEmptyView runs. The footer null counts as an item. With
         * mDefaultContentLimit set to 10 and 7 entries the count is 3, and with 2 entries it is 2.
         */
        @Override
        public int getItemCount() {
            if (mAudiobookList.size() == 0)
                showEmptyView();

            // with a content limit set, show at most three items
            if (mDefaultContentLimit == -1)
                return mAudiobookList.size();
            else if (mAudiobookList.size() > 3)
                return 3;
            else
                return mAudiobookList.size();
        }

        /**
         * Ignores the argument and always enables stable IDs, so a call with false still ends with
         * stable IDs on.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Holds the views of one audiobook row and reports taps through the component's listeners,
     * using the holder's current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView ivMediaAction, ivExplicit, ivSongsMenu, ivContent;
        public TextView tvContentTitle, tvContentDesc, mTvCount;
        public RelativeLayout rl_mediaAction;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivExplicit = (ImageView) v.findViewById(R.id.imgExpeclit);
            rl_mediaAction = (RelativeLayout) v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = (ImageView) v.findViewById(R.id.ivMediaAction);
            ivSongsMenu = (ImageView) v.findViewById(R.id.ivSongMenu);
            ivContent = (ImageView) v.findViewById(R.id.ivContent);
            tvContentTitle = (TextView) v.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) v.findViewById(R.id.tvContentDesc);
            mTvCount = (TextView) v.findViewById(R.id.TvCount);
            // Set once per holder: the count text stays hidden and the cover visible, and binding
            // does not change either.
            mTvCount.setVisibility(GONE);
            ivContent.setVisibility(VISIBLE);


            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is reported only when a listener is set and the position is not past
                    // the last index. The footer row uses LoadingViewHolder, which has no tap
                    // handler.
                    if (onSongsItemClickListener != null && getBindingAdapterPosition() <= getAudioBookList().size() - 1) {
                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                    }
                }
            });

            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSongsMenuClickListener != null && getBindingAdapterPosition() <= getAudioBookList().size() - 1) {
                        onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Builds, but does not show, a popup offering original order, most recent, A to Z and Z to A.
     * These send sorting codes 1, 2, 3 and 4 to OnSortingChangeListener. Each choice dismisses the
     * popup before notifying, and the caller must show the returned window itself.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View popupView = layoutInflater.inflate(R.layout.layout_default_sort_option, null, false);

        TextView tvOriginalOrder = (TextView) popupView.findViewById(R.id.tvOriginalOrder);
        // The original-order label is set from resources only when entries exist. With an empty
        // list the layout's own text stays.
        if (mAudiobookList!=null&&mAudiobookList.size()>0){
            tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        }
        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);

        tvOriginalOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(1);
            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(2);
            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(3);
            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(4);
            }
        });

        // PopupWindow.setElevation exists from API 21, so older devices get a popup without
        // elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }

        // Being focusable lets the popup take input focus, so the back key dismisses it.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the inflated view to PopupWindow view
        popupWindow.setContentView(popupView);

        // With a null background the popup draws only its layout's own background.
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Returns the view's bounds in screen coordinates. It returns null for a null view or when
     * getLocationOnScreen throws a NullPointerException. A 200x48 view at (16, 300) gives left 16,
     * top 300, right 216 and bottom 348.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null)
            return null;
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
     * Same popup pattern for an artist's audiobooks, without the original-order choice: most
     * recent, A to Z and Z to A send 2, 3 and 4.
     */
    public PopupWindow getSortOptionForArtistAudiobook() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View popupView = layoutInflater.inflate(R.layout.layout_sort_option_artistviewall, null, false);

        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(2);

            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(3);

            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(4);

            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the inflated view to PopupWindow view
        popupWindow.setContentView(popupView);

        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * The search popup adds relevance and most popular, which send 5 and 6. Most recent, A to Z
     * and Z to A send codes 2, 3 and 4, the same as in the other popups.
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View popupView = layoutInflater.inflate(R.layout.layout_sort_option_for_search, null, false);

        TextView tvRelevance = popupView.findViewById(R.id.tvRelevance);
        TextView tvMostPopular = popupView.findViewById(R.id.tvMostPopular);
        TextView tvMostRecent = (TextView) popupView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);


        tvRelevance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(5);

            }
        });
        tvMostPopular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(6);

            }
        });

        tvMostRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(2);

            }
        });

        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(3);

            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(4);

            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the inflated view to PopupWindow view
        popupWindow.setContentView(popupView);

        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * The genre popup offers only A to Z (3) and Z to A (4).
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View popupView = layoutInflater.inflate(R.layout.layout_sort_options_for_genre, null, false);

        TextView tvAtoZ = (TextView) popupView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) popupView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) popupView.findViewById(R.id.lblSortBy);


        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(3);

            }
        });

        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(4);

            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }

        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the inflated view to PopupWindow view
        popupWindow.setContentView(popupView);

        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    /**
     * Compares two audiobook list snapshots for DiffUtil. Items count as the same when their album
     * IDs match, and as unchanged when their titles are equal. Neither list may contain the null
     * loading entry, and titles in the old list must be non-null, because each lookup is
     * dereferenced directly.
     */
    public class AudioBookDiffCallback extends DiffUtil.Callback {

        private final ArrayList<AudiobookEntity> mOldAudiobookList;
        private final ArrayList<AudiobookEntity> mNewAudiobookList;

        public AudioBookDiffCallback(ArrayList<AudiobookEntity> mOldAudiobookList, ArrayList<AudiobookEntity> mNewAudiobookList) {
            this.mOldAudiobookList = mOldAudiobookList;
            this.mNewAudiobookList = mNewAudiobookList;
        }


        @Override
        public int getOldListSize() {
            return mOldAudiobookList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewAudiobookList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldAudiobookList.get(oldItemPosition).getAlbumId() == mNewAudiobookList.get(newItemPosition).getAlbumId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            AudiobookEntity oldAudiobook = mOldAudiobookList.get(oldItemPosition);
            AudiobookEntity  newAudiobook = mNewAudiobookList.get(newItemPosition);

            return oldAudiobook.getTitle().equals(newAudiobook.getTitle());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {

            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Lets a DiffUtil result update mAdapter with item-level notifications instead of a full
     * refresh. onChanged drops the payload and notifies the whole range.
     */
    private final ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        public void onInserted(int position, int count) {
            mAdapter.notifyItemRangeInserted(position, count);
        }

        public void onRemoved(int position, int count) {
            mAdapter.notifyItemRangeRemoved(position, count);
        }

        public void onMoved(int fromPosition, int toPosition) {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        public void onChanged(int position, int count, Object payload) {
            mAdapter.notifyItemRangeChanged(position, count);
        }
    };

    /**
     * Opens the bottom-sheet SortingOptionDialog and passes the chosen sorting code unchanged to
     * OnSortingChangeListener. The context must be a MainActivity, because the fragment manager is
     * taken through a direct cast that otherwise throws ClassCastException.
     */
    private void showSortingDialog() {
        SortingOptionDialog sortingOption=new SortingOptionDialog();
        sortingOption.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int sorting) {
                Log.v("TAG", "RJ Sort Type - " + sorting);
                if (onSortingChangeListener!=null)
                    onSortingChangeListener.onSortingChange(sorting);
            }
        });
        sortingOption.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
    }


    /**
     * Receives the adapter position of the tapped row.
     */
    public  interface OnSongsItemClickListener {
        public abstract void onSongItemClick(int position);
    }

    /**
     * Receives the adapter position of the row whose menu icon was tapped.
     */
    public interface OnSongsMenuClickListener {
        public abstract void onSongsMenuClick(int position);
    }

    /**
     * Receives a sorting code: 1 to 4 from the general popup, 5 and 6 from the search popup, or
     * whatever value SortingOptionDialog reports.
     */
    public  interface OnSortingChangeListener {
        public abstract void onSortingChange(int sortingType);
    }

    /**
     * Called on every scroll event, with true while the first row is fully visible and false
     * otherwise.
     */
    public interface OnEnabledSwipeToRefresh {
        public abstract void onRefreshEnable(boolean state);
    }

}
