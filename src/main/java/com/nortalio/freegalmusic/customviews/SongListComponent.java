/*
 * A RelativeLayout that inflates a sortable list screen and shows one of three lists in a
 * RecyclerView: songs, wishlist videos or wishlist audiobooks, chosen by wishlistType. Callers
 * append pages with setSongList, setVideosList or setAudiobooksList and then call
 * notifyDatasetChanged; the lists are never redrawn on their own. Paging runs through the scroll
 * listener, which calls OnLoadMoreListener near the end and sets isLoading; a null appended by
 * notifyItemInserted renders as a shimmer row until notifyItemRemoved or the next set call drops
 * it. Sort choices from bottom sheets or popups reach OnSortingChangeListener as integer codes,
 * and a local "updateComponentStates" broadcast redraws every row so play and pause marks follow
 * PlayerConstants.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds its own view state and three backing lists; every list method acts on whichever list
 * wishlistType selects, so set the type before filling or notifying.
 */
public class SongListComponent extends RelativeLayout {

    /**
     * Songs shown when wishlistType is the songs type; a trailing null marks the loading row, and
     * getSongList hands out this same instance, so outside changes alter what the adapter sees.
     */
    public ArrayList<SongEntity> mRecentlyPlayedItemList = new ArrayList<>();
    /**
     * Video rows for the videos wishlist type; like the song list it may end with a null that
     * draws as the loading row.
     */
    public ArrayList<MusicVideoEntity> wishlistVideosList = new ArrayList<>();
    /**
     * Audiobook chapter rows for the audiobooks wishlist type, with the same trailing-null loading
     * convention as the other two lists.
     */
    public ArrayList<SongEntity> wishlistAudiobooksList = new ArrayList<>();
    /**
     * Stops the scroll listener from calling onLoadMore again while a page is pending; the
     * set*List methods and setIsLoading(false) clear it.
     */
    private boolean isLoading = false;

    /**
     * Load more fires once the last fully visible row is within two of the end, e.g. with 20 rows
     * it fires when row 18 becomes fully visible, because 20 <= 18 + 2.
     */
    private final int visibleThreshold = 2;
    /**
     * View type for a real entry; also used for positions outside the active list.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type returned only for a null entry in the active list, drawn with the shimmer loading
     * layout.
     */
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * -1 means no cap; getItemCount caps the row count at three for any other value, whatever the
     * number passed.
     */
    private int mDefaultContentLimit = -1;

    private final Context mContext;
    private View mRootView;

    /**
     * These six fields are static, so setType and setSortingType on one instance change the value
     * every instance sees.
     */
    public static int SONG_TYPE = -1;
    public static int NORMAL_SONG = 1;
    /**
     * Passed to SortingOptionDialog whenever the standard sort sheet is opened.
     */
    public static int WISHLIST_SONG = 2;
    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;

    private TextView tvSortBy;
    private RecyclerView songsRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Points at the ViewHolder bound most recently, via setViewHolder during onBindViewHolder, so
     * it changes as rows scroll.
     */
    public ViewHolder VH;
    private TextView tvNoDataFound;
    private FreegalNovaPreferences novaPreferences;
    private LinearLayoutManagerWrapper mLayoutManager;

    // Shimmer Layout
    private RelativeLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    /**
     * Tracks whether showShimmerLoading was called without a later hideShimmerLoading; read
     * through isShimmerLoading.
     */
    private boolean shimmerLoading;
    /**
     * Scratch values refreshed on every scroll event and compared with visibleThreshold.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    public FrameLayout FlShuffle;
    private RelativeLayout mRlLayoutPlay;
    private View topSaparator;

    private ImageView ivCloseMenu;

    /**
     * Instance values for wishlistType; the default 0 selects the song list.
     */
    public int WISHLIST_SONGS_TYPE = 0;
    public int WISHLIST_VIDEOS_TYPE = 1;
    public int WISHLIST_AUDIOBOOKS_TYPE = 2;
    private int wishlistType = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * When false, showEmptyView hides the list and loader instead of showing the no-data text.
     */
    private boolean showEmpty = true;
    /**
     * Size of the song list before the latest page was appended, counted before nulls are
     * stripped, so a pending loading row is included.
     */
    private int previousSize = 0;
    private boolean isArtistsSongList = false;
    private boolean isSearchResult = false;
    private boolean isGenreResult = false;
    private Parcelable recyclerViewState;
    private OnStreamClickListener onStreamClickListener;

    /**
     * Flag kept for callers; the sort-label click opens the standard sort sheet whether or not it
     * is set.
     */
    public void setIsArtistSong(boolean isArtistsSongList) {
        this.isArtistsSongList = isArtistsSongList;
    }

    public boolean isArtistsSongList() {
        return this.isArtistsSongList;
    }

    public boolean isSearchResult() {
        return this.isSearchResult;
    }

    /**
     * When true, a tap on the sort label opens the search sort sheet instead of the standard one.
     */
    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public boolean isGenreResult() {
        return this.isGenreResult;
    }

    public void setIsGenreResult(boolean isGenreResult) {
        this.isGenreResult = isGenreResult;
    }

    /**
     * Writes the static SORTING_TYPE, so the value is shared across all instances.
     */
    public void setSortingType(int songListType) {
        this.SORTING_TYPE = songListType;
    }

    /**
     * Any value other than -1 limits getItemCount to three rows.
     */
    public void setDefaultContentLimit(int limit) {
        mDefaultContentLimit = limit;
    }

    /**
     * Writes the static SONG_TYPE, shared by every instance.
     */
    public void setType(int songListType) {
        this.SONG_TYPE = songListType;
    }

    /**
     * Shows or removes the play and shuffle bar; initView sets it visible, so call with false to
     * remove it.
     */
    public void showPlaylistButtons(boolean show) {
        if (show) {
            mRlLayoutPlay.setVisibility(View.VISIBLE);
        } else {
            mRlLayoutPlay.setVisibility(View.GONE);
        }
    }

    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int actionRes);
    }

    public void setOnSortingChangeListener(OnSortingChangeListener onSortingChangeListener) {
        this.onSortingChangeListener = onSortingChangeListener;
    }

    private OnSortingChangeListener onSortingChangeListener;
    private OnSongsItemClickListener onSongsItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    public interface OnStreamClickListener {
        void onStreamButtonClick();
    }
    public void setOnStreamClickListener(OnStreamClickListener onStreamClickListener) {
        this.onStreamClickListener = onStreamClickListener;
    }


    public interface OnSongsItemClickListener {
        void onSongItemClick(int id);
    }

    public interface OnSortingChangeListener {
        void onSortingChange(int sortingType);
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongsItemClickListener = onSongsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    public void setOnEnabledSwipeToRefresh(OnEnabledSwipeToRefresh onEnabledSwipeToRefresh) {
        this.onEnabledSwipeToRefresh = onEnabledSwipeToRefresh;
    }

    private OnEnabledSwipeToRefresh onEnabledSwipeToRefresh;

    public interface OnEnabledSwipeToRefresh {
        void onRefreshEnable(boolean enable);
    }

    /**
     * Controls what showEmptyView does; it changes no visibility until showEmptyView is called.
     */
    public void enableEmptyView(boolean isEmpty) {
        showEmpty = isEmpty;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * INVISIBLE keeps the no-data text's space while the list is GONE and the shimmer runs;
     * isShimmerLoading then reports true.
     */
    public void showShimmerLoading() {
        tvNoDataFound.setVisibility(View.INVISIBLE);
        songsRecyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
        shimmerLoading = true;
    }

    /**
     * Undoes showShimmerLoading and also hides the no-data text, so a later empty state needs
     * another showEmptyView call.
     */
    public void hideShimmerLoading() {
        tvNoDataFound.setVisibility(View.GONE);
        songsRecyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
        shimmerLoading = false;
    }

    public boolean isShimmerLoading() {
        return shimmerLoading;
    }

    public void setWishlistType(int type) {
        this.wishlistType = type;
    }

    /**
     * Appends a null placeholder to the active list so a loading row appears at the end; an
     * unknown wishlistType does nothing.
     */
    public void notifyItemInserted() {
        if (wishlistType == WISHLIST_SONGS_TYPE) {
            // Posting defers the change until the current pass finishes, since RecyclerView
            // rejects adapter updates made during a scroll callback such as the one that triggers
            // loading.
            songsRecyclerView.post(() -> {
                try {
                    // The whole adapter is refreshed, not just the new position, so stable ids
                    // (which equal positions) stay consistent.
                    mRecentlyPlayedItemList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });
        } else if (wishlistType == WISHLIST_VIDEOS_TYPE) {
            songsRecyclerView.post(() -> {
                wishlistVideosList.add(null);

                try {
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });
        } else if (wishlistType == WISHLIST_AUDIOBOOKS_TYPE) {
            songsRecyclerView.post(() -> {
                wishlistAudiobooksList.add(null);

                try {
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Drops the last entry of the active list, which after notifyItemInserted is the null
     * placeholder, and redraws through notifyDatasetChanged so the shimmer layout is also hidden.
     */
    public void notifyItemRemoved() {
        if (wishlistType == WISHLIST_SONGS_TYPE) {
            songsRecyclerView.post(() -> {
                // An empty list is left alone, so calling this twice in a row is harmless once the
                // list is empty.
                if (mRecentlyPlayedItemList.size() > 0) {
                    try {
                        mRecentlyPlayedItemList.remove(mRecentlyPlayedItemList.size() - 1);
                        notifyDatasetChanged();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // If removal fails, every null is stripped so no loading row survives.
                        mRecentlyPlayedItemList.removeAll(Collections.singleton(null));
                        e.printStackTrace();
                    }
                }
            });
        } else if (wishlistType == WISHLIST_VIDEOS_TYPE) {
            songsRecyclerView.post(() -> {
                if (wishlistVideosList.size() > 0) {
                    try {
                        wishlistVideosList.remove(wishlistVideosList.size() - 1);
                        notifyDatasetChanged();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        wishlistVideosList.removeAll(Collections.singleton(null));
                        e.printStackTrace();
                    }
                }
            });
        } else if (wishlistType == WISHLIST_AUDIOBOOKS_TYPE) {
            songsRecyclerView.post(() -> {
                if (wishlistAudiobooksList.size() > 0) {
                    try {
                        wishlistAudiobooksList.remove(wishlistAudiobooksList.size() - 1);
                        notifyDatasetChanged();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        wishlistAudiobooksList.removeAll(Collections.singleton(null));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only leaves the shimmer state; no adapter is set here.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Full redraw that also ends the shimmer state; the mAdapter check only matters before
     * initView has created the adapter.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            hideShimmerLoading();
            // Clearing the pool drops any cached holders so every row is created and bound afresh
            // from current player state.
            songsRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Object> dataList;

    /**
     * Stores the list reference only; nothing in this class reads it back.
     */
    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Shows or removes the Sort by label, which opens the sort sheets when tapped.
     */
    public void setSortingEnable(boolean enable) {
        if (enable) {
            tvSortBy.setVisibility(View.VISIBLE);
        } else
            tvSortBy.setVisibility(View.GONE);
    }

    /**
     * Appends rather than replaces, and leaves redrawing to the caller, e.g. [a, b, null] plus [c,
     * d] records previousSize 3 and yields [a, b, c, d]; call clearSongList first to replace.
     */
    public void setSongList(ArrayList<SongEntity> list) {
        // Clearing the flag lets the next scroll near the end request another page.
        isLoading = false;
        previousSize = mRecentlyPlayedItemList.size();
        mRecentlyPlayedItemList.removeAll(Collections.singleton(null));
        mRecentlyPlayedItemList.addAll(list);
    }

    /**
     * Empties the song list without notifying the adapter; follow with notifyDatasetChanged to
     * update the screen.
     */
    public void clearSongList() {
        try {
            if (mRecentlyPlayedItemList != null)
                mRecentlyPlayedItemList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAudiobooksList() {
        wishlistAudiobooksList.clear();
    }

    public void clearVideoList() {
        wishlistVideosList.clear();
    }

    public ArrayList<SongEntity> getSongList() {
        return mRecentlyPlayedItemList;
    }

    /**
     * Empties all three lists at once and does not redraw; the caller must notify the adapter
     * afterwards.
     */
    public void refreshList() {
        try {
            if (mRecentlyPlayedItemList != null)
                mRecentlyPlayedItemList.clear();
            if (wishlistAudiobooksList != null)
                wishlistAudiobooksList.clear();
            if (wishlistVideosList != null)
                wishlistVideosList.clear();
        } catch (IndexOutOfBoundsException e) {

        }

    }

    /**
     * Same append-and-strip behaviour as setSongList for the videos list, without recording a
     * previous size.
     */
    public void setVideosList(ArrayList<MusicVideoEntity> list) {
        isLoading = false;
        wishlistVideosList.removeAll(Collections.singleton(null));
        wishlistVideosList.addAll(list);
    }

    public ArrayList<MusicVideoEntity> getVideosList() {
        return wishlistVideosList;
    }

    /**
     * Same append-and-strip behaviour as setVideosList, for audiobook chapters.
     */
    public void setAudiobooksList(ArrayList<SongEntity> list) {
        isLoading = false;
        wishlistAudiobooksList.removeAll(Collections.singleton(null));
        wishlistAudiobooksList.addAll(list);
    }

    public ArrayList<SongEntity> getAudiobooksList() {
        return wishlistAudiobooksList;
    }

    /**
     * Lets a caller release the load-more guard when a page request ends without new data.
     */
    public void setIsLoading(boolean loading) {
        this.isLoading = loading;
    }

    /**
     * The no-data text appears only if showEmpty is on and the shimmer block is not on screen,
     * since isShown also needs every ancestor to be visible.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown() && showEmpty) {
            songsRecyclerView.setVisibility(View.INVISIBLE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }

        // With the empty view disabled, both list and loader are removed and nothing is shown in
        // their place.
        if (!showEmpty) {
            defaultLoadingLayout.setVisibility(View.GONE);
            songsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Every constructor stores the context before initView, which needs it for preferences,
     * inflation and broadcasts.
     */
    public SongListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SongListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public SongListComponent(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Builds the view tree once: finds child views, configures the RecyclerView and adapter, wires
     * the sort label, attaches the root and registers the broadcast receiver.
     */
    public void initView() {
        // Preferences are read during binding and row clicks to decide streaming behaviour, so
        // they must exist before the adapter.
        novaPreferences = new FreegalNovaPreferences(mContext);
        // Inflated without a parent so explicit layout params can be applied when it is added
        // below.
        mRootView = inflate(mContext, R.layout.layout_list_with_sort, null);
        FlShuffle = mRootView.findViewById(R.id.FlShuffle);
        topSaparator = mRootView.findViewById(R.id.topSaparator);
        songsRecyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        tvNoDataFound = mRootView.findViewById(R.id.tvNoDataFound);
        // Empty-state text is fixed to the no-songs string for all three list types.
        tvNoDataFound.setText(mContext.getResources().getString(R.string.str_no_songs));
        mRlLayoutPlay = mRootView.findViewById(R.id.rl_layout_play);

        mRlLayoutPlay.setVisibility(View.VISIBLE);

        // The wrapper layout manager is kept in a field so the scroll listener can read the item
        // count from it.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        songsRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        songsRecyclerView.addItemDecoration(itemDecoration);
        // With no item animator, every change redraws at once without animation.
        songsRecyclerView.setItemAnimator(null);
        // The listener drives both swipe-to-refresh enabling and paging.
        songsRecyclerView.addOnScrollListener(new CustomScrollListener());

        RecyclerView.ItemAnimator itemAnimator = songsRecyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The adapter reads the three lists live, so the lists must be filled before notifying it.
        mAdapter = new CustomAdapter();
        // The adapter override forces stable ids on whatever is passed here.
        mAdapter.setHasStableIds(true);
        songsRecyclerView.getRecycledViewPool().clear();
        songsRecyclerView.setAdapter(mAdapter);

        // Shimmer Loading
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        // sort by item click
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        // Search results open the search sort sheet; every other case, including artist and genre
        // lists, opens the standard sort sheet.
        tvSortBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isArtistsSongList){
                    showSortingDialog();
                } else if (isSearchResult) {
                    showAdvanceSorting();
                } else if (isGenreResult) {
                    showSortingDialog();
                }else {
                    showSortingDialog();
                }
            }
        });

        // The inflated root spans the width and wraps its content inside this RelativeLayout.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);

        // The receiver only responds to this exact action, checked again in onReceive.
        IntentFilter intentFilter = new IntentFilter("updateComponentStates");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates, new IntentFilter(intentFilter));
    }

    /**
     * Unregistering first keeps a single registration even though initView already registered the
     * receiver, and re-attaching after a detach registers it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates, new IntentFilter("updateComponentStates"));
    }

    /**
     * Unregistering on detach stops broadcasts from redrawing a list that is no longer on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    /**
     * Opens the search sort sheet and forwards codes 2 to 6 unchanged; any other code is ignored.
     */
    private void showAdvanceSorting() {
        SearchResultSortSheet bottomSheet = new SearchResultSortSheet();
        bottomSheet.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int sortOptionId) {
                switch (sortOptionId) {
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
                }
            }
        });
        // The cast requires this view's context to be MainActivity; any other context throws
        // ClassCastException.
        bottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
    }

    /**
     * Opens the standard sort sheet and forwards whatever code it reports, including ones outside
     * the popup ranges.
     */
    private void showSortingDialog() {
        SortingOptionDialog bottomSheet = new SortingOptionDialog(WISHLIST_SONG);
        bottomSheet.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int sortOptionId) {
                Log.v("TAG","RJ Sort Type - "+sortOptionId);
                if (onSortingChangeListener != null) {
                    onSortingChangeListener.onSortingChange(sortOptionId);
                }
            }
        });
        bottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
    }

    /**
     * Only hides; passing false leaves the separator as it is rather than showing it again.
     */
    public void hideTopSaparator(boolean hide) {
        if (hide) {
            topSaparator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scroll hook that toggles swipe-to-refresh and triggers paging.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
            super();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Refresh is enabled only while the first row is fully visible; on an empty list the
            // call returns -1, so refresh is disabled.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(true);
                }
            } else {
                if (onEnabledSwipeToRefresh != null) {
                    onEnabledSwipeToRefresh.onRefreshEnable(false);
                }

            }

            // On an empty list the count is 0 and the last visible position is -1, so 0 <= 1 holds
            // and a first page is requested.
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // Nothing is requested while isLoading is set or when no load-more listener is
            // registered.
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    // The flag is set before the callback so further scroll events during the
                    // request do not fire again.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Records only item rows; loading holders are ignored.
     */
    private void setViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof ViewHolder) {
            VH = (ViewHolder) vh;
        }
    }

    /**
     * Row holder for songs, videos and audiobooks; tapping a song row plays, pauses or starts it,
     * and the menu icon reports the row position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        public View layout;
        public ImageView ivExplicit;
        public TextView tvContentTitle, tvContentDesc, mTvCount;
        public ImageView ivContent, ivSongsMenu;
        public RelativeLayout rl_mediaAction;

        public ViewHolder(View v) {
            super(v);
            // Holders are never reused, so each one starts with the tag set in onCreateViewHolder
            // rather than a stale play state.
            setIsRecyclable(false);
            layout = v;
            ivExplicit = v.findViewById(R.id.imgExpeclit);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivSongsMenu = v.findViewById(R.id.ivSongMenu);
            ivContent = v.findViewById(R.id.ivContent);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            mTvCount = v.findViewById(R.id.TvCount);

            layout.setOnClickListener(this);

            // Reports the tapped position only while it falls within the active list, so taps on
            // stale rows past the end are dropped.
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSongsMenuClickListener != null) {
                        if (wishlistType == WISHLIST_SONGS_TYPE) {
                            if (getBindingAdapterPosition() <= getSongList().size() - 1) {
                                onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                            }
                        } else if (wishlistType == WISHLIST_VIDEOS_TYPE) {
                            if (getBindingAdapterPosition() <= getVideosList().size() - 1) {
                                onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                            }
                        } else if (wishlistType == WISHLIST_AUDIOBOOKS_TYPE) {
                            if (getBindingAdapterPosition() <= getAudiobooksList().size() - 1) {
                                onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                            }
                        }
                    }
                }
            });
        }

        /**
         * Only the song list handles row taps; the tag on the media-action view is true when the
         * row is shown as not playing and false when shown as playing.
         */
        @Override
        public void onClick(View v) {
            try {
                if (wishlistType == WISHLIST_SONGS_TYPE) {
                    // Library scope values 2 and 3 take the streaming path, value 1 shows the
                    // download message, and any other value does nothing.
                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                        if (mRecentlyPlayedItemList != null && mRecentlyPlayedItemList.size() > 0 && getBindingAdapterPosition() < mRecentlyPlayedItemList.size()) {
                            // Boolean.TRUE.equals treats a null stream status as not streamable.
                            if (Boolean.TRUE.equals(mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getStreamStatus())) {

                                if (Utility.isNetworkAvailable(mContext)) {
                                    // The tag cast needs a Boolean tag, which onCreateViewHolder
                                    // always sets.
                                    if (!(boolean) rl_mediaAction.getTag()) {
                                        boolean isMusicServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                        if (isMusicServiceRunning) {
                                            if (PlayerConstants.SONGS_LIST.size() > 0) {
                                                if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
                                                    // A row shown as playing pauses the player only when
                                                    // the song at SONG_NUMBER has this row's id, then
                                                    // marks itself not playing.
                                                    if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId()) {
                                                        // This song is the one playing
                                                        Controls.pauseControl(mContext);
                                                        rl_mediaAction.setTag(true);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A row shown as not playing resumes if it is the current
                                        // song, otherwise starts it through the click listener.
                                        boolean isMusicServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                        if (isMusicServiceRunning && PlayerConstants.SONGS_LIST.size() > 0
                                                && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                                && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getSongId()) {
                                            // This song is the one paused
                                            Controls.playControl(mContext);
                                            rl_mediaAction.setTag(false);
                                        } else if (isMusicServiceRunning) {
                                            // The stream status is unboxed here, which relies on
                                            // the earlier check having already proved it true.
                                            if ((novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) && mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                                if (onSongsItemClickListener != null) {
                                                    if (Utility.isNetworkAvailable(mContext)) {
                                                        // Flags the player that a different song was picked
                                                        // before the listener starts it.
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    } else {
                                                        Utility.showInternetPopup(mContext);
                                                    }
                                                }
                                            }
                                        } else if ((novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) && mRecentlyPlayedItemList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                            if (onSongsItemClickListener != null) {
                                                if (Utility.isNetworkAvailable(mContext)) {
                                                    PlayerConstants.IS_SONG_CHANGED = true;
                                                    onSongsItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                    rl_mediaAction.setTag(false);
                                                } else {
                                                    Utility.showInternetPopup(mContext);
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    Utility.showInternetPopup(mContext);
                                }
                            } else {
                                // Songs without stream status get the download suggestion instead
                                // of playback.
                                Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                            }
                        }
                    } else if (novaPreferences.getUserLibScope() == 1) {
                        Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                        // Hides the media-action overlay on this row so scope-1 users see no play
                        // control.
                        rl_mediaAction.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over the list chosen by wishlistType; counts, view types and binding read the lists
     * directly.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Null entries become loading rows and everything else, including empty lists or
            // positions past the end, is an item row, e.g. [a, b, null] gives item, item, loading.
            return wishlistType == WISHLIST_SONGS_TYPE ? (mRecentlyPlayedItemList == null || mRecentlyPlayedItemList.size() <= 0 || position >= mRecentlyPlayedItemList.size() ? VIEW_TYPE_ITEM : mRecentlyPlayedItemList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING) :
                    wishlistType == WISHLIST_VIDEOS_TYPE ? ((wishlistVideosList == null || wishlistVideosList.size() <= 0 || position >= wishlistVideosList.size() ? VIEW_TYPE_ITEM : wishlistVideosList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING)) :
                            wishlistType == WISHLIST_AUDIOBOOKS_TYPE ? ((wishlistAudiobooksList == null || wishlistAudiobooksList.size() <= 0 || position >= wishlistAudiobooksList.size() ? VIEW_TYPE_ITEM : wishlistAudiobooksList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING)) :
                                    VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item rows inflate the song layout; loading rows inflate the shimmer layout; no other
            // type is produced by getItemViewType.
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_items, parent, false);
                ViewHolder vh = new ViewHolder(view);
                // New rows start in the not-playing state that the click handler and binding read
                // from the tag.
                vh.rl_mediaAction.setTag(true);
                // Gives the media-action overlay a Z translation so it draws above the row's other
                // children.
                ViewCompat.setTranslationZ(vh.rl_mediaAction, 16843770);
                return vh;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        /**
         * Song rows are bound by holder.getBindingAdapterPosition, while videos and audiobooks use
         * the position argument.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ViewHolder) {
                    ViewHolder VH = (ViewHolder) holder;
                    setViewHolder(holder);
                    // The number column is 1-based, so the first row shows 1.
                    VH.mTvCount.setText(String.valueOf(position + 1));

                    if (wishlistType == WISHLIST_SONGS_TYPE) {
                        if (mRecentlyPlayedItemList.size() > 0) {
                            // Explicit songs have the title's compound drawables cleared; the
                            // separate explicit icon is set further down.
                            if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                                VH.tvContentTitle.setCompoundDrawables(null, null, null, null);
                            }
                        }


                        // Artwork prefers the album image, then the song's own image when an album
                        // exists, then the default icon, e.g. an album with no image plus a song
                        // image loads the song image.
                        if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum() != null && mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(VH.ivContent);
                        } else if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getAlbum() != null && mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(VH.ivContent);
                        } else {
                            VH.ivContent.setImageResource(R.mipmap.icon_song_default);
                        }

                        String songName, artistName;
                        songName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getTitle();
                        artistName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist() != null ? mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist().getName() : null;

                        // Check if the song has streamStatus = true
                        if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                            if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getStreamStatus() != null && mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getStreamStatus()) {
                                VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                            } else {
                                VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                        }


                        // Only a non-empty player queue can mark a row as current; otherwise the
                        // overlay stays hidden and the tag keeps its previous value.
                        if (PlayerConstants.SONGS_LIST.size() > 0) {

                            boolean isMusicServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                            // Music service is running and this song is the current one
                            if (isMusicServiceRunning && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getSongId()) {
                                VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                                // Paused current songs show the count and mark the tag not
                                // playing; playing ones show the overlay instead of the count.
                                if (PlayerConstants.SONG_PAUSED) {
                                    VH.rl_mediaAction.setTag(true);
                                    VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                                    VH.mTvCount.setVisibility(View.VISIBLE);
                                } else {
                                    VH.rl_mediaAction.setTag(false);
                                    VH.rl_mediaAction.setVisibility(View.VISIBLE);
                                    VH.mTvCount.setVisibility(View.GONE);
                                }
                            } else {
                                VH.rl_mediaAction.setVisibility(View.INVISIBLE);
                                VH.mTvCount.setVisibility(View.VISIBLE);
                                VH.rl_mediaAction.setTag(true);
                            }
                        }


                        songName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getTitle();
                        artistName = mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist() != null ? mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getArtist().getName() : null;


                        // Missing titles or artist names are displayed as a dash.
                        if (songName == null) {
                            songName = "-";
                        }

                        if (artistName == null) {
                            artistName = "-";
                        }

                        // Explicit songs show the explicit icon unless the stored country code is
                        // "de", where its visibility is left as the layout sets it.
                        if (mRecentlyPlayedItemList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                                if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                    VH.ivExplicit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            VH.ivExplicit.setVisibility(View.GONE);
                        }

                        VH.tvContentTitle.setText(songName);
                        VH.tvContentDesc.setText(artistName);
                    } else if (wishlistType == WISHLIST_VIDEOS_TYPE) {
                        // Wishlist videos and audiobook chapters show their artwork, title and artist.
                        MusicVideoEntity video = wishlistVideosList.get(position);
                        // No disk cache strategy or cross-fade is set for video artwork, unlike
                        // song artwork.
                        Glide.with(mContext.getApplicationContext()).load(video.getImageUrl()).centerCrop()
                                .placeholder(R.mipmap.icon_song_default).into(VH.ivContent);
                        VH.tvContentTitle.setText(video.getTitle());
                        VH.tvContentDesc.setText(video.getArtist() != null ? video.getArtist().getName() : "-");
                    } else if (wishlistType == WISHLIST_AUDIOBOOKS_TYPE) {
                        // Chapters use the album image when an album exists, otherwise the
                        // chapter's own image.
                        SongEntity chapter = wishlistAudiobooksList.get(position);
                        Glide.with(mContext.getApplicationContext()).load(chapter.getAlbum() != null ? chapter.getAlbum().getImageUrl() : chapter.getImageUrl())
                                .centerCrop().placeholder(R.mipmap.icon_song_default).into(VH.ivContent);
                        VH.tvContentTitle.setText(chapter.getTitle());
                        VH.tvContentDesc.setText(chapter.getArtist() != null ? chapter.getArtist().getName() : "-");
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    // Each loading row starts its own shimmer when bound.
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts the active list, capped at three when a content limit is set, e.g. limit 5 with 7
         * songs gives 3 rows; an unknown wishlistType gives 0.
         */
        @Override
        public int getItemCount() {
            return wishlistType == WISHLIST_SONGS_TYPE ? (mDefaultContentLimit == -1 ? mRecentlyPlayedItemList.size() : mRecentlyPlayedItemList.size() > 3 ? 3 : mRecentlyPlayedItemList.size()) :
                    wishlistType == WISHLIST_VIDEOS_TYPE ? (mDefaultContentLimit == -1 ? wishlistVideosList.size() : wishlistVideosList.size() > 3 ? 3 : wishlistVideosList.size())
                            : wishlistType == WISHLIST_AUDIOBOOKS_TYPE ? (mDefaultContentLimit == -1 ? wishlistAudiobooksList.size() : wishlistAudiobooksList.size() > 3 ? 3 : wishlistAudiobooksList.size())
                            : 0;
        }

        /**
         * Always enables stable ids whatever value the caller passes.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(true);
        }

        /**
         * Ids equal positions, so a row's id changes whenever entries before it are added or
         * removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holder for the null placeholder row, holding only the shimmer view.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View v) {
            super(v);
            shimmerLayout = v.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Returns the view's on-screen bounds, or null for a null view, e.g. a 100x50 view at (10,
     * 200) gives left 10, top 200, right 110, bottom 250.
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
     * Builds an unshown popup with four sort options sending codes 1 to 4; the caller must show it
     * and anchor it.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_default_sort_option, null, false);


        TextView tvOriginalOrder = layout.findViewById(R.id.tvOriginalOrder);
        tvOriginalOrder.setText(getResources().getString(R.string.str_original_order));
        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);

        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);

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


        // Elevation exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        // Focusable lets the popup take focus while it is showing.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }


    /**
     * Artist popup offers codes 2, 3 and 4, without the original-order option.
     */
    public PopupWindow getSortOptionForArtistSong() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_sort_option_artistviewall, null, false);

        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);

        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);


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


        if (android.os.Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Search popup sends 5 and 6 for its first two options and 2, 3 and 4 for the rest, the same
     * codes the search sort sheet forwards.
     */
    public PopupWindow getSortOptionForSearchResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_sort_option_for_search, null, false);

        TextView tvRelevance = layout.findViewById(R.id.tvRelevance);
        TextView tvMostPopular = layout.findViewById(R.id.tvMostPopular);
        TextView tvMostRecent = layout.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);

        tvRelevance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(5);
            }
        });

        tvMostPopular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onSortingChangeListener != null)
                    onSortingChangeListener.onSortingChange(6);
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

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Genre popup offers only codes 3 and 4.
     */
    public PopupWindow getSortOptionForGenreResult() {
        final PopupWindow popupWindow = new PopupWindow(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_sort_options_for_genre, null, false);

        TextView tvAtoZ = layout.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = layout.findViewById(R.id.tvZtoA);

        TextView lblSortBy = layout.findViewById(R.id.lblSortBy);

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


        if (android.os.Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Receiver for "updateComponentStates" that redraws every row so play and pause marks match
     * the current player state.
     */
    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts to the UI thread through MainActivity.appContext, which must be an Activity
            // for the cast to succeed.
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing the pool before a full redraw rebuilds every row from
                        // PlayerConstants.
                        songsRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        }
    };


    public void setHeaderTitle(String value) {
    }

    /**
     * DiffUtil callback for song lists: rows match on song id and count as unchanged when titles
     * are equal.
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
            // Identity uses == on the ids, so rows only match when that comparison holds for the
            // id type.
            return mOldSongList.get(oldItemPosition).getSongId() == mNewSongList.get(newItemPosition).getSongId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SongEntity oldSong = mOldSongList.get(oldItemPosition);
            SongEntity newSong = mNewSongList.get(newItemPosition);
            // Titles are compared with equals, so the old song's title must not be null.
            return oldSong.getTitle().equals(newSong.getTitle());
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The base callback returns null, so changed rows are fully rebound.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Same diff rules for video lists, keyed on video id and compared by title.
     */
    public class VideoDiffCallback extends DiffUtil.Callback {
        private final ArrayList<MusicVideoEntity> mOldVideoList;
        private final ArrayList<MusicVideoEntity> mNewVideoList;

        public VideoDiffCallback(ArrayList<MusicVideoEntity> mOldVideoList, ArrayList<MusicVideoEntity> mNewVideoList) {
            this.mOldVideoList = mOldVideoList;
            this.mNewVideoList = mNewVideoList;
        }

        @Override
        public int getOldListSize() {
            return mOldVideoList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewVideoList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldVideoList.get(oldItemPosition).getVideoId() == mNewVideoList.get(newItemPosition).getVideoId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MusicVideoEntity oldVideo = mOldVideoList.get(oldItemPosition);
            MusicVideoEntity newVideo = mNewVideoList.get(newItemPosition);
            // The old video's title must not be null for this equals call.
            return oldVideo.getTitle().equals(newVideo.getTitle());
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }


    /**
     * Passes DiffUtil results to the adapter as ranged notifications, so only affected rows
     * redraw.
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

            // The payload is dropped, so a changed row is rebound in full.
            mAdapter.notifyItemRangeChanged(position, count);
        }
    };
}
