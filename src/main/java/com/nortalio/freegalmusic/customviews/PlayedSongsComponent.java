/*
 * A horizontal, paged strip of played songs with a header, a stream button and a footer, where
 * tapping a row starts, resumes or pauses that song in the player. New pages arrive through
 * setSongList, which strips loading placeholders, appends the page to the shared
 * mFeaturedSongsList and reports the insertions to CustomAdapter through DiffUtil while keeping
 * the scroll position. Null entries in that list are drawn as shimmer loading rows.
 * CustomScrollListener calls OnLoadMoreListener near the end of the list, and isLoading blocks
 * repeat calls until the next page lands or the host resets it. Each row's play or pause icon
 * comes from the player state in PlayerConstants plus a tag on the row's action view, and a local
 * broadcast makes every row rebind.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayedSongsComponent extends RelativeLayout {

    /**
     * Codes passed to OnFooterClickListener; the footer click wired in initView sends
     * PLAYLIST_CONTENT.
     */
    public static final int ALBUM_CONTENT = 0;
    public static final int PLAYLIST_CONTENT = 1;
    public RecyclerView.Adapter mAdapter;
    public LinearLayoutManagerWrapper mLayoutManager;
    /**
     * Backing list shared by the adapter, the diff in setSongList and the row click handlers. A
     * null entry is a loading row appended by notifyItemInserted. getSongList hands out this same
     * object.
     */
    public ArrayList<SongEntity> mFeaturedSongsList = new ArrayList<>();
    private final Context mContext;
    private Button btnStream;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    private ArrayList<Object> dataList;
    private RecyclerView recyclerView;
    private View mRootView, midSaparator;
    private OnFooterClickListener onFooterClickListener;
    private RelativeLayout rl_root_layout;
    private TextView tvHeaderTitle, tvFooterTitle;
    private OnStreamClickListener onStreamClickListener;
    /**
     * Refreshed on every scroll event by CustomScrollListener to decide whether to ask for the
     * next page.
     */
    private int lastVisibleItem, totalItemCount;
    private OnSongItemClickListener onSongItemClickListener;
    /**
     * Load-more guard: set true just before onLoadMore fires, and set back to false by setSongList
     * or setIsLoading.
     */
    private boolean isLoading = false;
    /**
     * How many items from the end the next page is requested; CustomScrollListener has a worked
     * case.
     */
    private final int visibleThreshold = 4;
    /**
     * View types returned by getItemViewType: a song row, or the loading row for a null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private ImageView ivPrevious, ivNext;
    private FreegalNovaPreferences novaPreferences;

    /**
     * Layout manager state saved just before a diff is dispatched and restored right after it, so
     * appending a page keeps the scroll position.
     */
    private Parcelable recyclerViewState;
    /**
     * Set by the two broadcast receivers at the end of the class.
     */
    private boolean showSongLoading = false;

    /**
     * Called from CustomScrollListener; while no listener is set, no page is requested and
     * isLoading stays false.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the list and shows the skeleton with its animation running; hideShimmerLoading
     * reverses all three steps, and isDefaultLoading reports which one is on screen.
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
     * Appends a null entry, which getItemViewType maps to the loading row, then redraws every row.
     * The change is posted to the RecyclerView's queue so the list is not changed while
     * RecyclerView is in a layout pass or a scroll callback such as onLoadMore.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mFeaturedSongsList.add(null);
                    mAdapter.notifyDataSetChanged();
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Removes the last entry, which is the placeholder when paired with notifyItemInserted. The
     * index given to the adapter is the new size, which is the removed entry's old index: with 11
     * entries, index 10 is removed and 10 is notified.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last element is removed only when the list is non-empty; the adapter is
                    // notified of the removal.
                    if (mFeaturedSongsList.size() - 1 != -1){
                        mFeaturedSongsList.remove(mFeaturedSongsList.size() - 1);
                        mAdapter.notifyItemRemoved(mFeaturedSongsList.size());
                    }
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Scrolls so one or two items stay before the target: position 5 scrolls to 3, position 2 to
     * 1, and position 1 to 0. It is posted to the view's queue like the other list changes here.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (position - 1 != -1) {
                        if (position > 2)
                            recyclerView.scrollToPosition(position - 2);
                        else
                            recyclerView.scrollToPosition(position - 1);
                    } else {
                        recyclerView.scrollToPosition(position - 1);
                    }
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Empties the backing list without telling the adapter. A caller that wants the rows gone on
     * screen must follow this with notifyDatasetChanged, or the adapter's count and the drawn
     * views disagree.
     */
    public void refreshList() {
        if (mFeaturedSongsList != null)
            mFeaturedSongsList.clear();
    }

    /**
     * View.isShown is true only when the skeleton and all its ancestors are visible, so this is
     * also false while the whole component is hidden.
     */
    public boolean isDefaultLoading() {
        return defaultLoadingLayout.isShown();
    }

    /**
     * Each constructor stores the context before initView, which reads mContext for the
     * preferences, the inflation and the layout manager.
     */
    public PlayedSongsComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PlayedSongsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PlayedSongsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Builds the view tree once. It inflates the layout without a parent, finds the child views,
     * wires the stream button and footer to their listeners, and sets up the horizontal list with
     * its adapter and scroll listener. Last, it adds the inflated root at full width and wrapped
     * height.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        mRootView = inflate(mContext, R.layout.layout_played_song_component, null);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        midSaparator = mRootView.findViewById(R.id.midSaparator);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        btnStream = mRootView.findViewById(R.id.btnStream);
        btnStream.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // Taps are ignored until setOnStreamClickListener supplies a listener.
        btnStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onStreamClickListener != null)
                    onStreamClickListener.onStreamButtonClick();
            }
        });

        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onPlayedSongFooterClick(PLAYLIST_CONTENT);
                }
            }
        });

        // Horizontal and not reversed; CustomScrollListener reads the item count from this
        // instance.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.HORIZONTAL);

        // With no item animator, the diffs dispatched by setSongList are applied without
        // animation.
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();

        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // CustomAdapter's override turns stable ids on whatever is passed, and each id equals the
        // item's position.
        mAdapter = new CustomAdapter();
        mAdapter.setHasStableIds(true);

        // Drops any recycled holders before the adapter is attached.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new CustomScrollListener());

        LayoutParams relativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, relativeParams);
    }

    /**
     * Registers the receiver that rebinds every row on "updateComponentStates". The receiver is
     * unregistered in onDetachedFromWindow, so LocalBroadcastManager does not keep or update a
     * detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter updateComponentStates = new IntentFilter("updateComponentStates");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                this.updateComponentStates,
                new IntentFilter(updateComponentStates)
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this.updateComponentStates);
        super.onDetachedFromWindow();
    }

    /**
     * Only hiding changes the layout: the separator is removed and the root height is fixed to a
     * dimension resource. Passing true leaves the current layout as it is.
     */
    public void setShowFooter(boolean shown) {
        if (!shown) {
            midSaparator.setVisibility(View.GONE);
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }

    }

    /**
     * Only hides the skeleton and shows the list; the adapter is left as it is.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Uses the screen's horizontal physical dpi. For dp 10 and xdpi 320, 10 × (320 / 160) = 20 px,
     * rounded to the nearest whole pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends one page of songs. mContext must be an Activity, since it is cast in order to run on
     * the UI thread.
     */
    public void setSongList(ArrayList<SongEntity> newSongList) {
        isLoading = false;
        // Every null footer is stripped before the diff, so the footer is never counted as a song.
        // This runs on the UI thread, and each removal is reported to the adapter.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Walks backwards so each removal does not shift indices still to be checked.
                for (int i = mFeaturedSongsList.size() - 1; i >= 0; i--) {
                    if (mFeaturedSongsList.get(i) == null) {
                        mFeaturedSongsList.remove(i);
                        mAdapter.notifyItemRemoved(i);
                    }
                }
                // The target list is the stripped list plus the new page, so 10 songs plus 5 gives
                // 15. The diff must run before the addAll below, because SongDiffCallback holds
                // mFeaturedSongsList itself as its old list; appending first would make the old
                // and new lists equal, and nothing would be reported.
                ArrayList<SongEntity> updatedSongList = new ArrayList<>(mFeaturedSongsList);
                updatedSongList.addAll(newSongList);
                // Move detection is off. Because the old list is a prefix of the new one, every
                // old item is matched and the page is reported only as insertions.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                        new SongDiffCallback(mFeaturedSongsList, updatedSongList),
                        false
                );
                // Brings the backing list to the diff's new state before dispatch, so getItemCount
                // agrees with the insertions the adapter is told about.
                mFeaturedSongsList.addAll(newSongList);
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                // listUpdateCallback forwards each insert, remove, move or change to mAdapter.
                result.dispatchUpdatesTo(listUpdateCallback);
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

            }
        });
    }

    /**
     * Returns the live backing list, so any change the caller makes reaches the adapter without a
     * notification.
     */
    public ArrayList<SongEntity> getSongList() {
        return mFeaturedSongsList;
    }


    /**
     * Treats two songs as the same item when their song ids match with ==, and as having the same
     * content when their titles are equal.
     */
    public class SongDiffCallback extends DiffUtil.Callback {

        private final ArrayList<SongEntity> mOldSongList;
        private final ArrayList<SongEntity> mNewSongList;

        public SongDiffCallback(ArrayList<SongEntity> oldSongList, ArrayList<SongEntity> newSongList) {
            this.mOldSongList = oldSongList;
            this.mNewSongList = newSongList;
        }

        @Override
        public int getOldListSize() {
            return mOldSongList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewSongList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldSongList.get(oldItemPosition).getSongId() == mNewSongList.get(newItemPosition).getSongId();
        }

        /**
         * Only the title is compared, so other changes to a song with the same id and title are
         * not reported.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SongEntity oldSongEntity = mOldSongList.get(oldItemPosition);
            SongEntity newSongEntity = mNewSongList.get(newItemPosition);

            return (oldSongEntity.getTitle().equals(newSongEntity.getTitle()));
        }

        /**
         * DiffUtil's default payload is null, so a changed item gets a full rebind.
         */
        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Requests the next page when the end is within visibleThreshold of the last fully visible
     * item. With 20 items and item 16 fully visible, 20 ≤ 16 + 4, so onLoadMore fires once and
     * isLoading blocks further calls.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The count includes any loading placeholder row.
            totalItemCount = mLayoutManager.getItemCount();
            // When no item is fully visible this is RecyclerView.NO_POSITION (-1), and the check
            // becomes totalItemCount ≤ 3.
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }


    /**
     * Adapter over mFeaturedSongsList: non-null entries bind as song rows with artwork, title,
     * artist and play or pause state, and null entries bind as shimmer loading rows.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    // A new song row's action tag starts as true, meaning the play icon.
                    View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_played_song_item, parent, false);
                    ViewHolder vh = new ViewHolder(mView);
                    vh.rl_mediaAction.setTag(true);
                    ViewCompat.setTranslationZ(vh.rl_mediaAction, 1.684377E7f);
                    return vh;

                case VIEW_TYPE_LOADING:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                    return new LoadingViewHolder(v);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry selects the loading row; every other entry is a song row.
            return mFeaturedSongsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        /**
         * RecyclerView binds every row through this form. The payload list is not read, so each
         * bind redraws the whole row.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payload) {
            if (holder instanceof ViewHolder) {
                try {

                    final ViewHolder itemHolder = (ViewHolder) holder;


                    itemHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    // Glide is given the application context, so the request follows the
                    // application's lifecycle rather than an activity's. Images are cached on disk
                    // and cropped to the view's centre.
                    Glide.with(mContext.getApplicationContext())
                            .load(mFeaturedSongsList.get(position).getAlbum().getImageUrl())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(itemHolder.ivContent);

                    String title = mFeaturedSongsList.get(position).getTitle();
                    String genre = mFeaturedSongsList.get(position).getArtist().getName();
                    // A missing title or artist name is shown as "-".
                    title = title != null ? title : "-";

                    genre = genre != null ? genre : "-";

                    // An explicit song shows its badge unless the stored country code is "de" in
                    // any case; then the badge keeps whatever visibility the recycled holder had.
                    // A non-explicit song hides the badge.
                    if (mFeaturedSongsList.get(position).getExplicit()) {
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de"))
                        itemHolder.ivExplicit.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.ivExplicit.setVisibility(View.GONE);
                    }

                    itemHolder.tvContentTitle.setText(title);
                    itemHolder.tvContentDesc.setText(genre);
                    // The action button shows only for library scope 2 or 3 and a song whose
                    // stream status is true; every other scope hides it.
                    if (novaPreferences.getUserLibScope()==2 || novaPreferences.getUserLibScope()==3) {

                        if (mFeaturedSongsList.get(position).getStreamStatus()) {
                            itemHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    }  else {
                        itemHolder.rl_mediaAction.setVisibility(View.GONE);
                    }

                    // The row counts as the playing song when the player service is running and
                    // the song at PlayerConstants.SONG_NUMBER has this row's id. It then shows
                    // pause, or play if the player is paused, and the tag records which one (true
                    // for play). Every other row shows play with the tag set to true.
                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(),mContext)
                            && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(position).getSongId()){

                        itemHolder.avLoadingIndicatorView.smoothToHide();
                        itemHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        itemHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        if (PlayerConstants.SONG_PAUSED) {
                            itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            itemHolder.rl_mediaAction.setTag(true);
                        }else {
                            itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                            itemHolder.rl_mediaAction.setTag(false);
                        }


                    }else {
                        itemHolder.avLoadingIndicatorView.smoothToHide();
                        itemHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        itemHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        itemHolder.rl_mediaAction.setTag(true);
                    }


                } catch (IndexOutOfBoundsException e) {
                    // Index errors from a list that changed since the bind was scheduled are
                    // printed, and the row stays as far as it was bound.
                    e.printStackTrace();
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }


        /**
         * Same binding as the payload form, except that the image URL is trimmed and the player
         * list index is range-checked before the lookup.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                try {
                    final ViewHolder itemHolder = (ViewHolder) holder;
                    itemHolder.ivContent.setImageResource(R.drawable.thumbnail);
                    Glide.with(mContext.getApplicationContext())
                            .load(mFeaturedSongsList.get(position).getAlbum().getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .dontAnimate()
                            .into(itemHolder.ivContent);

                    String title = mFeaturedSongsList.get(position).getTitle();
                    String genre = mFeaturedSongsList.get(position).getArtist().getName();
                    title = title != null ? title : "-";
                    genre = genre != null ? genre : "-";

                    if (mFeaturedSongsList.get(position).getExplicit()) {
                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de"))
                            itemHolder.ivExplicit.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.ivExplicit.setVisibility(View.GONE);
                    }

                    itemHolder.tvContentTitle.setText(title);
                    itemHolder.tvContentDesc.setText(genre);

                    if (novaPreferences.getUserLibScope()==2 || novaPreferences.getUserLibScope()==3){

                        if (mFeaturedSongsList.get(position).getStreamStatus()) {
                            itemHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    } else {
                        itemHolder.rl_mediaAction.setVisibility(View.GONE);
                    }

                    // The size and index checks keep the lookup inside SONGS_LIST when the player
                    // list is empty or shorter than SONG_NUMBER.
                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(),mContext)
                            && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                            && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(position).getSongId()){

                        itemHolder.avLoadingIndicatorView.smoothToHide();
                        itemHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        itemHolder.ivMediaAction.setVisibility(View.VISIBLE);

                        if (PlayerConstants.SONG_PAUSED) {
                            itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            itemHolder.rl_mediaAction.setTag(true);
                        }else {
                            itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                            itemHolder.rl_mediaAction.setTag(false);
                        }


                    }else {
                        itemHolder.avLoadingIndicatorView.smoothToHide();
                        itemHolder.avLoadingIndicatorView.setVisibility(View.GONE);
                        itemHolder.ivMediaAction.setVisibility(View.VISIBLE);
                        itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        itemHolder.rl_mediaAction.setTag(true);
                    }


                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item keeps its id only while its index stays the same.
            return position;
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Stable ids are turned on whatever value is passed.
            super.setHasStableIds(true);
        }

        @Override
        public int getItemCount() {

            // The count includes null loading entries.
            return mFeaturedSongsList.size();
        }


    }


    /**
     * Holds one song row's views; its click handler starts, resumes or pauses playback based on
     * the row's tag and the player's current song.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContent, ivExplicit, ivMediaAction;
        public RelativeLayout rl_mediaAction;
        public AVLoadingIndicatorView avLoadingIndicatorView;
        public TextView tvContentTitle, tvContentDesc;
        public View layout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView;
            ivExplicit = itemView.findViewById(R.id.imgExpeclit);
            avLoadingIndicatorView = itemView.findViewById(R.id.toolbarStreamingView);
            rl_mediaAction = itemView.findViewById(R.id.rl_mediaAction);
            ivMediaAction = itemView.findViewById(R.id.ivMediaAction);
            ivContent = itemView.findViewById(R.id.ivContent);
            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentDesc = itemView.findViewById(R.id.tvContentDesc);
            // Library scope 1 only shows a message, and with no network an internet popup appears.
            // Otherwise, with a valid position, a row showing play either resumes the player if it
            // is the current song or asks the listener to start it, showing a spinner and
            // switching to pause. A row showing pause pauses the player only if it is the current
            // song.
            this.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (novaPreferences.getUserLibScope()==1) {
                        Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                    } else {
                        if (Utility.isNetworkAvailable(mContext)) {
                            // getBindingAdapterPosition is checked against NO_POSITION and the list
                            // size before any get, so a tap during a list change cannot read out of range.
                            if (mFeaturedSongsList.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION && getBindingAdapterPosition() < mFeaturedSongsList.size()) {
                                avLoadingIndicatorView.smoothToHide();
                                avLoadingIndicatorView.setVisibility(View.GONE);
                                ivMediaAction.setVisibility(View.VISIBLE);

                                // tag true means the play icon is showing
                                if ((boolean) rl_mediaAction.getTag()) {
                                    // The service state is read once and used by both branches
                                    // below.
                                    boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(),mContext);
                                    if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(getBindingAdapterPosition()).getSongId()) {
                                        Controls.playControl(mContext);
                                        ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                        rl_mediaAction.setTag(false);
                                    } else {
                                        // When the service is already running, IS_SONG_CHANGED is
                                        // set before the listener starts a different song; when it
                                        // is not running, the listener is called without setting
                                        // it.
                                        if (isServiceRunning) {
                                            if (novaPreferences.getUserLibScope()==2 || novaPreferences.getUserLibScope()==3){

                                                if (mFeaturedSongsList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                                    if (onSongItemClickListener != null) {
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        ivMediaAction.setVisibility(View.GONE);
                                                        avLoadingIndicatorView.setVisibility(View.VISIBLE);
                                                        avLoadingIndicatorView.smoothToShow();
                                                        onSongItemClickListener.onSongClick(getBindingAdapterPosition(), false);

                                                        // The icon switches to pause and the tag to false as
                                                        // soon as the request is made, before the player
                                                        // responds; a later updateComponentStates broadcast
                                                        // rebinds every row from PlayerConstants.
                                                        ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                }
                                            }

                                        } else {
                                            if (novaPreferences.getUserLibScope()==2 || novaPreferences.getUserLibScope()==3){

                                                if (mFeaturedSongsList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                                    if (onSongItemClickListener != null) {
                                                        ivMediaAction.setVisibility(View.GONE);
                                                        avLoadingIndicatorView.setVisibility(View.VISIBLE);
                                                        avLoadingIndicatorView.smoothToShow();
                                                        onSongItemClickListener.onSongClick(getBindingAdapterPosition(), false);

                                                        ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                        rl_mediaAction.setTag(false);
                                                    }
                                                }
                                            }  else if (novaPreferences.getUserLibScope()==1) {
                                                onSongItemClickListener.onSongClick(getBindingAdapterPosition(), true);
                                            }
                                        }

                                    }
                                } else {
                                    // A pause is sent only if this row is the player's current
                                    // song; otherwise the tap changes nothing.
                                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(),mContext) && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mFeaturedSongsList.get(getBindingAdapterPosition()).getSongId()) {
                                        Controls.pauseControl(mContext);

                                        ivMediaAction.setImageResource(R.mipmap.icon_play);
                                        rl_mediaAction.setTag(true);
                                    }
                                }
                            }
                        } else {
                            Utility.showInternetPopup(mContext);
                        }

                    }
                }
            });


        }
    }

    /**
     * Holder for the loading row; its shimmer animation starts when it is bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);
        }
    }

    public interface OnFooterClickListener {
        /**
         * pos receives PLAYLIST_CONTENT from the footer click.
         */
        void onPlayedSongFooterClick(int pos);
    }

    public interface OnStreamClickListener {
        void onStreamButtonClick();
    }

    public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnStreamClickListener(OnStreamClickListener onStreamClickListener) {
        this.onStreamClickListener = onStreamClickListener;
    }

    public void setOnSongItemClickListener(OnSongItemClickListener onSongItemClickListener) {
        this.onSongItemClickListener = onSongItemClickListener;
    }

    public interface OnSongItemClickListener {
        /**
         * isDownload is false for every streaming tap on a song row.
         */
        void onSongClick(int position, boolean isDownload);
    }


    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    /**
     * Lets the host set or clear the load-more guard; while it is true, CustomScrollListener
     * requests nothing.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Clears the recycled view pool so discarded holders are not reused, then redraws every row.
     */
    public void notifyDatasetChanged() {
        if (this.mAdapter != null){
            this.recyclerView.getRecycledViewPool().clear();
            this.mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Registered in onAttachedToWindow. On "updateComponentStates" it clears showSongLoading and
     * rebinds all rows on the UI thread, which re-reads the player state for the play and pause
     * icons. It posts through MainActivity.appContext, which must be an Activity.
     */
    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSongLoading = false;
                        notifyDatasetChanged();
                    }
                });
            }

        }
    };

    /**
     * On "show_loading_states" it sets showSongLoading and rebinds every row on the thread that
     * delivered the broadcast.
     */
    private final BroadcastReceiver showSongLoadingStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("show_loading_states")) {
                showSongLoading = true;
                notifyDatasetChanged();
            }
        }
    };

    /**
     * Callback implementation for when the list gets updated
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
            // The payload is dropped, so changed rows are rebound in full.
            mAdapter.notifyItemRangeChanged(position, count);
        }
    };
}
