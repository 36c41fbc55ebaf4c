/*
 * Shows recently played songs as a horizontal, paged strip backed by mRecentlyPlayedItemList. It
 * has a shimmer placeholder for the first load and a no-data state for empty results. When
 * scrolling gets within four items of the end, CustomScrollListener sets isLoading and asks the
 * OnLoadMoreListener for more. notifyItemInserted appends a null entry that CustomAdapter draws as
 * a loading cell, and setSongList strips such nulls before appending the next page. Each song cell
 * compares its song ID with the player's current entry in PlayerConstants to choose a play or
 * pause icon. A tap either toggles the running player through Controls or passes the position to
 * the song click listener. An "updateComponentStates" local broadcast rebinds every cell so the
 * icons follow the player.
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
import com.bumptech.glide.RequestBuilder;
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

public class RecentlyPlayedSongsComponent extends RelativeLayout {

    private final Context mContext;
    private View mRootView;
    private TextView tvNoDataFound;
    public RecyclerView recyclerView;
    public ShimmerLayout defaultShimmerLoading;
    public LinearLayoutManagerWrapper mLayoutManager;
    public RecyclerView.Adapter mAdapter;
    private ArrayList<Object> dataList;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stops onLoadMore from firing again while a page is pending; the scroll listener sets it, and
     * setLoaded, setIsLoading(false) or setSongList clear it.
     */
    private boolean isLoading = false;
    /**
     * How close, in items, the last fully visible cell must come to the end of the list before the
     * next page is requested.
     */
    private final int visibleThreshold = 4;
    private LinearLayout defaultLoadingLayout;
    private int lastVisibleItem, totalItemCount;
    /**
     * A null entry in mRecentlyPlayedItemList maps to VIEW_TYPE_LOADING; every other entry maps to
     * VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The adapter reads this list directly, so it may hold null loading placeholders at the tail
     * besides real songs.
     */
    public ArrayList<SongEntity> mRecentlyPlayedItemList = new ArrayList<>();
    private PlayedSongsComponent.OnSongItemClickListener onSongItemClickListener;
    private TextView tvHeaderTitle;
    private TextView tvFooterTitle;
    private PlayedSongsComponent.OnFooterClickListener onFooterClickListener;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private View midSaparator;
    private RelativeLayout rl_root_layout;
    /**
     * True from the first onScrolled call until the scroll state returns to idle.
     */
    private boolean isListScrolling = false;
    public static final int ALBUM_CONTENT = 0;
    public static final int PLAYLIST_CONTENT = 1;
    private Parcelable recyclerViewState;
    private FreegalNovaPreferences novaPreferences;

    public RecentlyPlayedSongsComponent(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RecentlyPlayedSongsComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RecentlyPlayedSongsComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call when a load-more request completes, so the next scroll near the end can request another
     * page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Also makes the component visible again, because showEmptyView may have set the whole
     * component to GONE.
     */
    public void showShimmerLoading() {
        setVisibility(VISIBLE);
        tvNoDataFound.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Leaves tvNoDataFound untouched; setNoDataAvailable relies on this to show the list area's
     * empty text after hiding the shimmer.
     */
    public void hideShimmerLoading() {
        setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Posted to the RecyclerView's queue so the list change and the notification run after the
     * current scroll or layout pass, not during the onScrolled callback that may have led here.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    mRecentlyPlayedItemList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // The size minus one is -1 only for an empty list. Otherwise the last entry,
                    // normally the placeholder from notifyItemInserted, is removed and reported at
                    // the index it held, which equals the new size; with 11 entries, index 10 is
                    // removed and notified.
                    if ((mRecentlyPlayedItemList.size() - 1) != -1) {
                        mRecentlyPlayedItemList.remove(mRecentlyPlayedItemList.size() - 1);
                        mAdapter.notifyItemRemoved(mRecentlyPlayedItemList.size());
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Aims a little before the target: positions above 2 scroll two back, others one back, so 5
     * scrolls to 3 and 2 scrolls to 1.
     */
    public void scrollToPosition(int position) {
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    if ((position - 1) != -1 && position > 2) {
                        recyclerView.scrollToPosition(position - 2);
                    } else {
                        recyclerView.scrollToPosition(position - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden component reports false even
     * when the shimmer layout itself is visible.
     */
    public boolean isDefaultLoading() {
        return defaultLoadingLayout.isShown();
    }

    /**
     * Only clears the data; the adapter is not notified, so call notifyDatasetChanged afterwards
     * to redraw.
     */
    public void refreshList() {
        try {
            if (mRecentlyPlayedItemList != null) {
                mRecentlyPlayedItemList.clear();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Runs once from each constructor: inflates the layout, wires the footer, layout manager,
     * adapter and scroll listener, then registers the broadcast receiver.
     */
    private void initView() {
        novaPreferences = new FreegalNovaPreferences(mContext);
        mRootView = inflate(mContext, R.layout.layout_recently_played_songs_component, null);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        rl_root_layout = mRootView.findViewById(R.id.rl_root_layout);
        ivPrevious = mRootView.findViewById(R.id.ivPrevious);
        ivNext = mRootView.findViewById(R.id.ivNext);
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        // Adapter updates do not change the RecyclerView's own size, so it can skip a full
        // relayout of itself on each notify.
        recyclerView.setHasFixedSize(true);
        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);

        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer passes the fixed value 2 to the listener and does nothing when no
                // listener is set.
                if (onFooterClickListener != null) {
                    onFooterClickListener.onPlayedSongFooterClick(2);
                }
            }
        });
        // Horizontal and not reversed, so position 0 sits at the start edge.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mContext,
                LinearLayoutManager.HORIZONTAL);
        // With no item animator, full and range notifications redraw cells immediately, without
        // animated transitions.
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mAdapter = new CustomAdapter();
        // Must run before setAdapter, because RecyclerView refuses a stable-ID change once the
        // adapter has observers; the adapter's override forces true anyway.
        mAdapter.setHasStableIds(true);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

        // The inflated layout fills this view's width and wraps its height.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
        final IntentFilter updateComponentStatesIntentFilter = new IntentFilter("updateComponentStates");
        // Registered here so broadcasts already arrive before the view is attached;
        // onAttachedToWindow registers again after unregistering.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates, new IntentFilter(updateComponentStatesIntentFilter));


    }

    @Override
    protected void onAttachedToWindow() {
        // Unregisters first because the receiver is already registered from initView or an earlier
        // attach; LocalBroadcastManager would otherwise keep duplicate entries and run each update
        // more than once.
        super.onAttachedToWindow();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
        broadcastManager.unregisterReceiver(updateComponentStates);
        broadcastManager.registerReceiver(updateComponentStates, new IntentFilter("updateComponentStates"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a detached view from reacting to updates and lets the manager drop its reference
        // to this receiver.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    public void setShowFooter(boolean isShowFooter) {
        // Only the false case acts, pinning rl_root_layout to the _160sdp dimension; passing true
        // keeps whatever height is current.
        if (!isShowFooter) {
            rl_root_layout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._160sdp);
            rl_root_layout.invalidate();
        }
    }

    public void setDummyAdapter() {
        // Only hides the shimmer and shows the list; the adapter and its data stay as they are.
        hideShimmerLoading();
    }

    public int dpToPx(int dp) {
        // Scales by the screen's horizontal physical dpi over the 160 dpi baseline; 10 dp at an
        // xdpi of 320 gives round(10 * 2.0) = 20 px.
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void showEmptyView() {
        // Ignored while the shimmer is showing, so an empty adapter during the first load does not
        // hide the strip. Otherwise the whole component, not just the list, becomes GONE.
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            setVisibility(GONE);
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setDataList(ArrayList<Object> dataList) {
        // Keeps the caller's list reference; no copy is made.
        this.dataList = dataList;
    }

    public void setSongList(ArrayList<SongEntity> mRecentlyPlayedResponse) {
        // Reopens load-more, strips every null placeholder so the new page never follows a loading
        // cell, then appends. Pages accumulate until refreshList clears them, and the adapter is
        // not notified here.
        isLoading = false;
        mRecentlyPlayedItemList.removeAll(Collections.singleton(null));
        mRecentlyPlayedItemList.addAll(mRecentlyPlayedResponse);
    }

    public ArrayList<SongEntity> getSongList() {

        // Returns the live backing list, so changes the caller makes show up in the adapter on its
        // next notify.
        return mRecentlyPlayedItemList;
    }

    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            // Emptying the recycled pool makes every cell inflate fresh, so no holder carries over
            // state from an earlier bind before the full rebind.
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setNoDataAvailable() {
        // Unlike showEmptyView, this keeps the component visible and shows the no-data text in
        // place of the list.
        hideShimmerLoading();
        recyclerView.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }


    public void setFooterClickListener(PlayedSongsComponent.OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnSongItemClickListener(PlayedSongsComponent.OnSongItemClickListener onSongItemClickListener) {
        this.onSongItemClickListener = onSongItemClickListener;
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setFooterTitle(String footerTitle) {
        tvFooterTitle.setText(footerTitle);
    }

    /**
     * Reads mRecentlyPlayedItemList directly, so every change to that list needs a matching notify
     * call.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mRecentlyPlayedItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A new song cell starts with its media-action tag true, meaning a tap should start or
            // resume playback.
            if (viewType == VIEW_TYPE_ITEM) {
                View mView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_played_song_item, viewGroup, false);
                ViewHolder mViewHolder = new ViewHolder(mView);
                mViewHolder.rl_mediaAction.setTag(true);
                // Raises the media-action container above its siblings in drawing order.
                ViewCompat.setTranslationZ(mViewHolder.rl_mediaAction, 1.684377E07F);
                return mViewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.horizontal_item_loading, viewGroup, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ViewHolder) {
                try {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    // Resets the image first so a recycled holder does not keep the previous
                    // song's artwork while Glide loads.
                    holder.ivContent.setImageResource(R.drawable.thumbnail);
                    // Image source order: the album's image URL, then the song's own URL, then the
                    // default song icon. URLs are trimmed, and Glide uses the application context,
                    // so loads are not tied to the activity's lifecycle.
                    if (mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_song_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(holder.ivContent);
                    } else if (mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_song_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .dontAnimate()
                                .into(holder.ivContent);
                    } else {
                        holder.ivContent.setImageResource(R.mipmap.icon_song_default);
                    }
                    // A missing title, artist or artist name shows as "-".
                    String title = mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getTitle();
                    String desc = null;
                    if (mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getArtist() != null) {
                        desc = mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getArtist().getName();
                    }
                    title = (title == null) ? "-" : title;
                    desc = (desc == null) ? "-" : desc;

                    // Explicit songs show the badge only when the stored country code is not "de",
                    // ignoring case; non-explicit songs hide it.
                    if (mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getExplicit()) {

                        if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                            holder.ivExplicit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.ivExplicit.setVisibility(GONE);
                    }
                    holder.tvContentTitle.setText(title);
                    holder.tvContentDesc.setText(desc);
                    // The play/pause control appears only for user library scope 2 or 3 when the
                    // song's stream status is true; in every other case it is hidden.
                    if ((novaPreferences.getUserLibScope() == 2) ||
                            (novaPreferences.getUserLibScope() == 3)) {
                        // Show streaming icon
                        if (mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getStreamStatus()) {
                            holder.rl_mediaAction.setVisibility(View.VISIBLE);
                        } else {
                            // Hide streaming icon


                            holder.rl_mediaAction.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rl_mediaAction.setVisibility(GONE);
                    }


                    final boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);

                    // A cell counts as current only if all of these hold: the player service is
                    // running, its queue is non-empty, SONG_NUMBER is in range, and the song at
                    // SONG_NUMBER has this cell's song ID. A current song shows play with tag true
                    // when paused, or pause with tag false when playing.
                    if ((isServiceRunning) &&
                            (PlayerConstants.SONGS_LIST.size() > 0) && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) &&
                            (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(viewHolder.getBindingAdapterPosition()).getSongId())) {

                        // Clears any spinner left by an earlier tap, since a rebind after the
                        // broadcast ends the loading state.
                        holder.avLoadingIndicatorView.smoothToHide();
                        holder.avLoadingIndicatorView.setVisibility(View.GONE);
                        holder.ivMediaAction.setVisibility(View.VISIBLE);
                        if (PlayerConstants.SONG_PAUSED) {
                            holder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            holder.rl_mediaAction.setTag(true);

                        } else {
                            holder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                            holder.rl_mediaAction.setTag(false);

                        }
                    } else {
                        // Every non-current song shows play with tag true, so its next tap starts
                        // it.
                        holder.avLoadingIndicatorView.smoothToHide();
                        holder.avLoadingIndicatorView.setVisibility(View.GONE);
                        holder.ivMediaAction.setVisibility(View.VISIBLE);
                        holder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                        holder.rl_mediaAction.setTag(true);

                    }
                } catch (IndexOutOfBoundsException e) {
                    // An out-of-range position only logs and leaves the cell as bound so far.
                    e.printStackTrace();
                }
            } else if (viewHolder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) viewHolder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Called on each layout pass, so an empty list hides the whole component again through
            // showEmptyView unless the shimmer is showing.
            if (mRecentlyPlayedItemList.size() == 0) {
                showEmptyView();
            }
            return mRecentlyPlayedItemList.size();
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Ignores the argument and always enables stable IDs.
            super.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The ID is the position, so an item's ID changes whenever entries before it are
            // inserted or removed.
            return position;
        }

    }

    /**
     * The song cell; its click handler reads the Boolean tag on rl_mediaAction that
     * onBindViewHolder sets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public RelativeLayout rl_mediaAction;
        public ImageView ivExplicit, ivMediaAction;
        public ImageView ivContent;
        public AVLoadingIndicatorView avLoadingIndicatorView;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(final View layout) {
            super(layout);
            this.layout = layout;
            ivExplicit = layout.findViewById(R.id.imgExpeclit);
            avLoadingIndicatorView = layout.findViewById(R.id.toolbarStreamingView);
            rl_mediaAction = layout.findViewById(R.id.rl_mediaAction);
            ivMediaAction = layout.findViewById(R.id.ivMediaAction);
            ivContent = layout.findViewById(R.id.ivContent);
            tvContentTitle = layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = layout.findViewById(R.id.tvContentDesc);
            this.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only positions below the list size go further, and songs whose stream
                        // status is false ignore taps.
                        if (getBindingAdapterPosition() < mRecentlyPlayedItemList.size()) {

                            if (mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                // With no network, only the internet popup appears and neither the
                                // player nor the icon changes.
                                if (Utility.isNetworkAvailable(mContext)) {
                                    avLoadingIndicatorView.smoothToHide();
                                    avLoadingIndicatorView.setVisibility(View.GONE);
                                    ivMediaAction.setVisibility(View.VISIBLE);
                                    boolean isServiceRunning;
                                    // A tag of true means this tap should play.
                                    if ((Boolean) rl_mediaAction.getTag()) {
                                        isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                        // Uses the same current-song test as binding: if this song
                                        // is already loaded, playback resumes and the cell
                                        // switches to pause with tag false, so the next tap
                                        // pauses.
                                        if ((isServiceRunning) &&
                                                (PlayerConstants.SONGS_LIST.size() > 0) && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) &&
                                                (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId())) {
                                            Controls.playControl(mContext);
                                            ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                            rl_mediaAction.setTag(false);
                                        } else {

                                            // For any other song, a spinner replaces the icon and
                                            // the listener receives the position with false;
                                            // IS_SONG_CHANGED is set first only when the service
                                            // is running. Icon and tag switch to pause at once,
                                            // before playback starts, and a null listener makes
                                            // the tap do nothing.
                                            if (isServiceRunning) {
                                                if (onSongItemClickListener != null) {

                                                    PlayerConstants.IS_SONG_CHANGED = true;
                                                    ivMediaAction.setVisibility(View.GONE);
                                                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                                                    avLoadingIndicatorView.smoothToShow();
                                                    onSongItemClickListener.onSongClick(getBindingAdapterPosition(), false);
                                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                    rl_mediaAction.setTag(false);
                                                }
                                            } else {
                                                if (onSongItemClickListener != null) {
                                                    ivMediaAction.setVisibility(View.GONE);
                                                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                                                    avLoadingIndicatorView.smoothToShow();

                                                    onSongItemClickListener.onSongClick(getBindingAdapterPosition(), false);
                                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                                    rl_mediaAction.setTag(false);

                                                }
                                            }
                                        }
                                    } else {
                                        // A tag of false means pause, which happens only if this
                                        // song is still current; otherwise the tap changes
                                        // nothing.
                                        isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                        if ((isServiceRunning) &&
                                                (PlayerConstants.SONGS_LIST.size() > 0) && (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) &&
                                                (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId())) {
                                            Controls.pauseControl(mContext);
                                            ivMediaAction.setImageResource(R.mipmap.icon_play);
                                            rl_mediaAction.setTag(true);

                                        }

                                    }

                                } else {
                                    Utility.showInternetPopup(mContext);
                                }


                            }
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holder for the null placeholder; onBindViewHolder starts its shimmer.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);
        }
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {

                case RecyclerView.SCROLL_STATE_IDLE:
                    // Only the idle state is handled; dragging and settling leave the flag as
                    // onScrolled set it.
                    isListScrolling = false;
                    break;

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isListScrolling = true;
            totalItemCount = mLayoutManager.getItemCount();
            // Uses the last completely visible cell, so a partly shown last cell does not count,
            // and the result is -1 when no cell fits fully.
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // With 20 items, a last fully visible index of 16 gives 20 <= 20 and requests a page,
            // while index 15 gives 20 <= 19 and does not. With no listener, isLoading stays false
            // and the check repeats on every scroll.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }

        }
    }

    /**
     * Rebinds all cells so play/pause icons follow player changes made elsewhere.
     */
    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action ignoring case and runs the rebind on the UI thread of the
            // activity held in MainActivity.appContext.
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    public void run() {
                        recyclerView.getRecycledViewPool().clear();
                        notifyDatasetChanged();
                    }
                });
            }
        }
    };

    /**
     * Takes one adapter position; the listener fields in this class are typed with
     * PlayedSongsComponent's interfaces instead.
     */
    public interface OnSongItemClickListener {
        void onSongClick(int position);
    }

    public interface OnFooterClickListener {
        void onPlayedSongFooterClick(int position);
    }

    /**
     * Compares two song lists for DiffUtil, matching rows by song ID.
     */
    public class SongDiffCallback extends DiffUtil.Callback {
        private final ArrayList<SongEntity> mOldSongList;
        private final ArrayList<SongEntity> mNewSongList;

        public SongDiffCallback(ArrayList<SongEntity> mOldSongList, ArrayList<SongEntity> mNewSongList) {
            this.mOldSongList = mOldSongList;
            this.mNewSongList = mNewSongList;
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

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final SongEntity old = mOldSongList.get(oldItemPosition);
            final SongEntity aNew = mNewSongList.get(newItemPosition);

            // Contents count as equal when titles match, so changes in other fields report no
            // change for that row.
            return old.getTitle().equals(aNew.getTitle());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, which makes a changed row rebind in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }

    }

    /**
     * Forwards DiffUtil results to the adapter as range notifications.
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
            // Drops the payload, so changed rows rebind in full.
            mAdapter.notifyItemRangeChanged(position, count);
        }
    };
}
