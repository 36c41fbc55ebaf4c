/*
 * Shows a list of songs, or of music videos when no songs are set. The list sits under a header
 * with shuffle, play and favorite controls, a sort label and a footer, all inside a RelativeLayout
 * that initView builds. Callers hand in lists through setSongList and setMusicVideoEntity, which
 * keep the caller's list objects, and the inner CustomAdapter reads those same fields on every
 * count and bind, so any change to them needs an adapter notification afterwards. Sorting from the
 * bottom sheet or the popup reorders the lists in place, and mOriginalList holds a copy for going
 * back to the first order. A row tap checks library scope, stream status, network and the shared
 * PlayerConstants state, then resumes, pauses or passes the position to OnSongsItemClickListener.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.fragments.PlaylistDetailsFragment;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Data setters such as setSongList, setAlbumEntity, setMusicVideoEntity and setDownloadType only
 * store values. Rows reflect them after notifyDatasetChanged or another adapter notification,
 * while setPlaylistFav and setEditButtonVisibility redraw by themselves.
 */
public class PlaylistSongComponent extends RelativeLayout {

    private final boolean isLoading = false;
    private final int visibleThreshold = 4;
    public RelativeLayout RlNext, mRlPlay;
    /**
     * Copy taken by setSongList and used to restore the first order after sorting. Restoring
     * through setSongList(mOriginalList) makes this very list the live mSongList and takes a new
     * copy, so a later in-place sort never changes the saved order.
     */
    public ArrayList<SongEntity> mOriginalList;
    public RelativeLayout mRlFavButton;
    /**
     * Set by setViewHolder on every item bind, so it points at whichever row was bound last, not
     * at any particular position, and it changes as rows are bound during scrolling.
     */
    public ViewHolder VH;
    /**
     * Holds the list object passed to setSongList, not a copy, so removals and in-place sorts here
     * also change the caller's list. Null entries stand for loading rows appended by
     * notifyItemInserted.
     */
    public ArrayList<SongEntity> mSongList;
    public FrameLayout FlShuffle;
    public ShimmerLayout defaultShimmerLoading;
    public RelativeLayout mRlShuffle;
    private RecyclerView recyclerView;
    private RelativeLayout defaultLoadingLayout;
    private CustomAdapter mAdapter;
    private View mRootView;
    private LinearLayoutManagerWrapper mLayoutManager;
    private TextView tvHeaderTitle, tvFooterTitle, tvSortBy;
    private View midSaparator;
    private ImageView ivCloseMenu;
    private ArrayList<Object> dataList;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    private OnSongsItemClickListener onSongItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnSongShuffleListener onSongShuffleListener;
    private OnFooterClickListener onFooterClickListener;
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder: 0 inflates a song
     * row, 1 a shimmer loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Static, so one value is shared by every instance: setSortingType on any component changes
     * what the sort label of all of them does. It is read at tap time, and ALPHA_SORT (1) makes
     * the tap open the sort bottom sheet.
     */
    public static int SORTING_TYPE = 1;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;
    private String title;
    private String artistName;
    private boolean isEditButtonVisible;
    /**
     * -1 means no cap. Any other value, whatever its size, caps getItemCount at three rows; the
     * stored number itself is never compared with the list size.
     */
    private int mDefaultContentLimit = -1;
    private OnSortOrderChangeListener onSortOrderChangeListener;
    private boolean isContentPlayable = true;
    private boolean isShowDownloadRestricted = false;
    private ArrayList<MusicVideoEntity> mMusicVideoList = new ArrayList<>();
    /**
     * Chooses which list getItemViewType inspects for null loading entries: "Videos" reads
     * mMusicVideoList, "Songs" reads mSongList, both matched case-insensitively, and any other
     * value makes every row a song item.
     */
    private String type = "Songs";

    /* Playlist Details Code*/
    private FrameLayout FlFavPlaylist;
    private TextView mTvFav;
    /**
     * Current favorite state. It picks the icon in setFavButton, and its opposite is what a
     * favorite tap asks for; the tap itself does not change it, so the owner calls setPlaylistFav
     * once the change is made.
     */
    private boolean fav;
    /**
     * Read during binding and row taps for the user's country code and library scope; each
     * constructor assigns it before initView.
     */
    private final FreegalNovaPreferences novaPreferences;
    /**
     * When true, binding replaces the row artwork with the picture embedded in the song's local
     * file, or with the default song icon when the file has none.
     */
    public boolean isDownloadedSongList = false;
    private final boolean editEnable = true;
    private OnFavoriteButton onFavoriteButton;

    // Refreshes the list when the component states are updated
    private final BroadcastReceiver updateComponentState = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The receiver is registered only for this action, so the check matches the
            // registration. A full data-set notification rebinds every visible row, which
            // recomputes the play and pause indicator from PlayerConstants.
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Assigned in each constructor before initView. The sort label casts it to MainActivity to
     * reach the fragment manager, so the component must be created with that activity as its
     * context for the sort sheet to open.
     */
    private final Context mContext;

    /**
     * All three constructors assign mContext and novaPreferences first and then call initView,
     * which inflates and wires the child views and registers the broadcast receiver.
     */
    public PlaylistSongComponent(final Context context) {
        super(context);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(context);
        initView();
    }

    public PlaylistSongComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(context);
        initView();
    }

    public PlaylistSongComponent(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(context);
        initView();
    }

    /**
     * Updates both the stored state and the heart icon at once, so the icon follows the value the
     * owner confirms after a favorite tap.
     */
    public void setPlaylistFav(final boolean fav) {
        this.fav = fav;
        setFavButton();
    }

    public void setContentPlayable(final boolean isContentPlayable) {
        this.isContentPlayable = isContentPlayable;
    }

    public void setDefaultContentLimit(final int maxContent) {
        mDefaultContentLimit = maxContent;
    }

    /**
     * Writes the static SORTING_TYPE, so the change reaches every PlaylistSongComponent, not just
     * this one.
     */
    public void setSortingType(final int type) {
        SORTING_TYPE = type;
    }

    public void setDownloadedSongList(final boolean isDownloadedSongList) {
        this.isDownloadedSongList = isDownloadedSongList;
    }

    public void setShowDownloadRestricted(final boolean isShowDownloadRestricted) {
        this.isShowDownloadRestricted = isShowDownloadRestricted;
    }

    /**
     * Stores the flag and rebinds all rows; the popup sort options call it after sorting, and that
     * rebind is what draws the new order.
     */
    public void setEditButtonVisibility(final boolean isEditButtonVisible) {
        this.isEditButtonVisible = isEditButtonVisible;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSortOrderChangeListener(final OnSortOrderChangeListener onSortOrderChangeListener) {
        this.onSortOrderChangeListener = onSortOrderChangeListener;
    }

    public void setFavPlaylistClick(final OnFavoriteButton onPlaylistClick) {
        onFavoriteButton = onPlaylistClick;
    }

    /*
     * Scroll listener interface
     * */
    public void setOnScrollChangeListener(final OnScrollChangeListener onScrollListener) {
        onScrollChangeListener = onScrollListener;
    }

    /*
     * Item click listener interface
     * */
    public void setOnSongsItemClickListener(final OnSongsItemClickListener onSongsItemClickListener) {
        onSongItemClickListener = onSongsItemClickListener;
    }

    /*
     * Menu click listener interface
     * */
    public void setOnSongsMenuClickListener(final OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    /*
     * On Shuffle click listener
     * */
    public void setOnSongShuffleListener(final OnSongShuffleListener onSongShuffleListener) {
        this.onSongShuffleListener = onSongShuffleListener;
    }

    /*
     * On footer click listener
     * */
    public void setFooterClickListener(final OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /*
     * To enable / disable scroll
     * */
    public void setScrollEnable(final boolean isScrollEnable) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(isScrollEnable);
        }
    }

    /*
     * Remove item from list and refresh the list
     * */
    public void removeAndRefreshList(final SongEntity song) {
        // ArrayList.remove(Object) drops only the first element equal to song, going by
        // SongEntity's equals; if no element matches, the list is unchanged but still redrawn.
        // notifyDatasetChanged also empties the recycled view pool.
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.remove(song);
            notifyDatasetChanged();
        }
    }

    /**
     * The removal is announced before the element is removed, then rows from pos on are marked
     * changed so their 1-based numbers in TvCount are redrawn. Example: with six songs and pos 2,
     * the list drops to five and rows from index 2 are rebound. pos must be a valid index, or
     * ArrayList.remove throws.
     */
    public void notifyItemDeleted(final int pos) {
        if (mSongList != null && mSongList.size() > 0) {
            mAdapter.notifyItemRemoved(pos);
            mSongList.remove(pos);
            mAdapter.notifyItemRangeChanged(pos, mSongList.size());
        }
    }

    /*
     * Clear the list
     * */
    public void clearList() {
        // Empties the list without notifying the adapter; callers notify before the next layout so
        // the RecyclerView stops expecting the old row count.
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.clear();
        }
    }

    public void setEnableShuffle(final boolean isEnableShuffle) {
    }

    /**
     * Acts only while the shimmer loading layout is not shown, so an ongoing load keeps its
     * placeholder. It hides the whole component with GONE, not just the list; isShown is also
     * false when any ancestor is hidden.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(INVISIBLE);
            setVisibility(GONE);
        }
    }

    /**
     * Like clearList, except that any exception is caught and printed; it does not notify the
     * adapter either.
     */
    public void refreshList() {
        try {
            if (mSongList != null) {
                mSongList.clear();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted so the scroll runs after any pending layout of the RecyclerView. Once scrollPos
     * exceeds 2, the target keeps one row above the wanted one: scrollPos 5 scrolls to 3,
     * scrollPos 2 to 1, scrollPos 1 to 0, and scrollPos 0 asks for -1.
     */
    public void scrollToPosition(final int scrollPos) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((scrollPos - 1) == -1) {
                        recyclerView.scrollToPosition(scrollPos - 1);
                    } else {
                        if (scrollPos > 2) {
                            recyclerView.scrollToPosition(scrollPos - 2);
                        } else {
                            recyclerView.scrollToPosition(scrollPos - 1);
                        }
                    }
                } catch (final ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * On load more listener interface
     * */
    public void setOnLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
        onLoadMoreListener = loadMoreListener;
    }

    /**
     * Show and hide swap visibility between the list and the shimmer placeholder and start or stop
     * its animation; showEmptyView checks this placeholder's visibility.
     */
    public void showShimmerLoading() {
        recyclerView.setVisibility(INVISIBLE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading() {
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Shows or hides shuffle, play and favorite together, whereas showHideShuffle changes only
     * shuffle.
     */
    public void showPlaylistButtons(final boolean show) {
        if (show) {
            mRlShuffle.setVisibility(VISIBLE);
            mRlPlay.setVisibility(VISIBLE);
            mRlFavButton.setVisibility(VISIBLE);
        } else {
            mRlShuffle.setVisibility(GONE);
            mRlPlay.setVisibility(GONE);
            mRlFavButton.setVisibility(GONE);
        }
    }

    /**
     * Appends a null entry to the song list when it has songs, otherwise to the video list when it
     * has videos; getItemViewType turns a null entry into a loading row when type names that list.
     * The emptiness check runs now, but the add runs later from the view's message queue. Nothing
     * is added when both lists are empty, and notifyItemRemoved takes the entry back off.
     */
    public void notifyItemInserted() {
        if (mSongList != null && mSongList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mSongList.add(null);
                        mAdapter.notifyDataSetChanged();
                    } catch (final ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMusicVideoList.add(null);
                        mAdapter.notifyDataSetChanged();
                    } catch (final ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removes the last element of the song list, or of the video list when there are no songs,
     * whatever that element holds. It pairs with notifyItemInserted, which put a null placeholder
     * there; called without one, it drops a real item.
     */
    public void notifyItemRemoved() {
        if (mSongList != null && mSongList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mSongList.remove(mSongList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mMusicVideoList.remove(mMusicVideoList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Emptying the recycled view pool makes the RecyclerView inflate fresh holders instead of
     * reusing cached ones. Nothing happens before initView has created the adapter.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With nested scrolling off, a scrolling parent moves the rows instead of the RecyclerView
     * scrolling by itself.
     */
    public void showSongList() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(VISIBLE);
    }

    public void setDataList(final ArrayList<Object> mDataList) {
        dataList = mDataList;
    }

    /**
     * Keeps the given list object and takes a shallow copy as mOriginalList. A null argument
     * throws NullPointerException from the ArrayList copy constructor.
     */
    public void setSongList(final ArrayList<SongEntity> songsList) {
        mSongList = songsList;
        mOriginalList = new ArrayList<>(mSongList);
    }

    public ArrayList<SongEntity> getSongList() {
        return mSongList;
    }

    public FeaturedAlbumEntity getAlbumEntity() {
        return albumEntity;
    }

    public void setAlbumEntity(final FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public AudiobookEntity getAudiobookEntity() {
        return audiobookEntity;
    }

    public void setAudiobookEntity(final AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    public ArrayList<MusicVideoEntity> getMusicVideoEntity() {
        return mMusicVideoList;
    }

    /**
     * Keeps the given list object; the sort options and the placeholder methods change it in
     * place.
     */
    public void setMusicVideoEntity(final ArrayList<MusicVideoEntity> mMusicVideoList) {
        this.mMusicVideoList = mMusicVideoList;
    }

    public void setDownloadType(final String type) {
        this.type = type;
    }

    public void setFooterTitle(final String footerText) {
    }

    public void showHideShuffle(final boolean isShowShuffle) {
        if (isShowShuffle) {
            mRlShuffle.setVisibility(VISIBLE);
        } else {
            mRlShuffle.setVisibility(GONE);
        }
    }

    public void showHideSortBy(final boolean isShowFreeTextSort) {

    }

    /**
     * Order matters here: mTvFav is found before setFavButton uses it, and the root view is added
     * to this layout only after every child has been found and wired.
     */
    public void initView() {
        mSongList = new ArrayList<>();
        // Inflated with no parent, so the layout root's own parameters are ignored; addView at the
        // end attaches it with full width and wrapped height.
        mRootView = inflate(mContext, R.layout.layout_song_sort_and_shuffle_component, null);

        mTvFav = mRootView.findViewById(R.id.tv_fav_button);
        mRlShuffle = mRootView.findViewById(R.id.RlShuffle);
        mRlPlay = mRootView.findViewById(R.id.RlPlay);
        mRlFavButton = mRootView.findViewById(R.id.rl_fav_play_list);
        FlFavPlaylist = mRootView.findViewById(R.id.FlFavPlaylist);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        // fav is still false at this point, so the outline heart shows until setPlaylistFav is
        // called.
        setFavButton();

        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        tvHeaderTitle = mRootView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onSongListFooterClick();
                }
            }
        });

        // Sends the opposite of the current state with playlist id "0". onFavoriteButton is called
        // directly, so setFavPlaylistClick must run before the first tap.
        FlFavPlaylist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (fav) {
                    onFavoriteButton.onFavoritePlaylistClick(false, "0");
                } else {
                    onFavoriteButton.onFavoritePlaylistClick(true, "0");
                }
            }
        });

        midSaparator = mRootView.findViewById(R.id.midSaparator);
        recyclerView = mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        final DividerItemDecoration dividerSimple = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerSimple);
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);
        // Same nested-scroll switch as showSongList; the outer scroll container moves the rows
        // until setScrollEnable(true) is called.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Position 0 from findFirstCompletelyVisibleItemPosition means the first row is fully on
        // screen, that is, the list is at its top. The listener hears (true, true) when scrolling
        // stops there, (true, false) on any scroll step at the top and (false, false) on steps
        // elsewhere; nothing is sent when no OnScrollChangeListener is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                final int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(true, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                final int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (firstVisibleItem == 0) {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(true, false);
                    }
                } else {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(false, false);
                    }
                }
            }
        });

        FlShuffle = mRootView.findViewById(R.id.FlShuffle);
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        tvSortBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (SORTING_TYPE == ALPHA_SORT) {
                    final PlaylistAlbumAudioBookSortBottomSheet bottomSheet = new PlaylistAlbumAudioBookSortBottomSheet();
                    bottomSheet.setTvRankText(mContext.getString(R.string.str_original_order));
                    bottomSheet.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(final int index) {
                            // The sheet's choice arrives as an index: 1 restores the first order,
                            // 3 sorts by title A to Z, 4 by title Z to A and 7 by artist name,
                            // while other indices are ignored. Each case handles both lists, each
                            // only when non-empty, and follows every change with a full rebind.
                            switch (index) {
                                case 1:
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        // Music videos are ordered by creation date here. Videos
                                        // without a creation date are placed last.
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            @Override
                                            public int compare(final MusicVideoEntity lhs, final MusicVideoEntity rhs) {
                                                if (lhs.getCreatedDate() == null || rhs.getCreatedDate() == null) {
                                                    // Traced: lhs without a date and rhs with one gives
                                                    // 1, both without gives 0, and lhs with a date and
                                                    // rhs without gives -1.
                                                    return lhs.getCreatedDate() == null ? (rhs.getCreatedDate() == null ? 0 : 1) : -1;
                                                }
                                                // new Date(String) parses with the legacy Date
                                                // parser and throws IllegalArgumentException for a
                                                // string it cannot read, which ends the sort.
                                                return new Date(lhs.getCreatedDate()).compareTo(new Date(rhs.getCreatedDate()));
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        // Songs, unlike videos, go back to the saved copy instead
                                        // of being sorted by date. After this call mSongList is
                                        // the former snapshot and no longer the list object the
                                        // caller passed in.
                                        setSongList(mOriginalList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                case 3:
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            @Override
                                            public int compare(final MusicVideoEntity lhs, final MusicVideoEntity rhs) {
                                                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(final SongEntity lhs, final SongEntity rhs) {
                                                // compareToIgnoreCase compares after case folding,
                                                // so "apple" and "Apple" tie and keep their relative
                                                // order because Collections.sort is stable. A null
                                                // title throws NullPointerException.
                                                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                case 4:
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            @Override
                                            public int compare(final MusicVideoEntity lhs, final MusicVideoEntity rhs) {
                                                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                                            }
                                        });
                                        Collections.reverse(mMusicVideoList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(final SongEntity lhs, final SongEntity rhs) {
                                                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                                            }
                                        });
                                        // Z to A is the A to Z sort reversed, so songs with equal
                                        // titles also end up in reverse of their previous relative
                                        // order.
                                        Collections.reverse(mSongList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                case 7:
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            @Override
                                            public int compare(final MusicVideoEntity lhs, final MusicVideoEntity rhs) {
                                                // Sorts by the artist's name, so every entry needs a
                                                // non-null artist with a non-null name or the
                                                // comparator throws.
                                                return lhs.getArtist().getName().compareToIgnoreCase(rhs.getArtist().getName());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(final SongEntity lhs, final SongEntity rhs) {
                                                return lhs.getArtist().getName().compareToIgnoreCase(rhs.getArtist().getName());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // The cast requires mContext to be a MainActivity; "MessageBottomSheet" is the
                    // fragment tag the sheet is shown under.
                    bottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
                } else if (SORTING_TYPE == ADVANCED_SORT) {

                }
            }
        });

        // RelativeLayout.LayoutParams: full width, with height wrapping the inflated content.
        final LayoutParams viewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, viewLayoutParam);

        final IntentFilter intentFilter = new IntentFilter("updateComponentStates");
        // Unregistered when the view is detached and registered again when it is attached.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentState, new IntentFilter(intentFilter));

        final IntentFilter shuffleComponentFilter = new IntentFilter();
        shuffleComponentFilter.addAction("shuffle_state_action");
    }

    /**
     * The receiver is registered in initView and again here, so unregistering first keeps one
     * registration per component when it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
        manager.unregisterReceiver(updateComponentState);
        manager.registerReceiver(updateComponentState, new IntentFilter("updateComponentStates"));
    }

    /**
     * Unregisters before the superclass detach, so a component removed from the window stops
     * rebinding on broadcasts; onAttachedToWindow registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentState);
        super.onDetachedFromWindow();
    }

    /**
     * Filled heart for a favorite playlist and outline heart otherwise, drawn at the left of the
     * label.
     */
    private void setFavButton() {
        if (fav) {
            mTvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorites_icon_filled, 0, 0, 0);
        } else {
            mTvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_button_icon, 0, 0, 0);
        }
    }

    /**
     * Only hides the separator and footer; passing true leaves them as they are, so a footer
     * hidden once stays hidden.
     */
    public void setShowFooter(final boolean isFooterVisible) {
        if (!isFooterVisible) {
            midSaparator.setVisibility(GONE);
            tvFooterTitle.setVisibility(GONE);
        }
    }

    public void setHeaderTitle(final String title) {
        tvHeaderTitle.setText(title);
    }

    /* Interface for listener class */
    public interface OnSongsItemClickListener {
        void onSongItemClick(final int position);
    }

    /* Interface for listener class */
    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(final int position);
    }

    /**
     * isFavorite is the state being requested, the opposite of the current fav; this class passes
     * "0" as playlistId at both call sites.
     */
    public interface OnFavoriteButton {
        void onFavoritePlaylistClick(boolean isFavorite, String playlistId);
    }

    /* Interface for listener class */
    public interface OnSongShuffleListener {
        void onSongShuffle();
    }

    /* Interface for footer listener class */
    public interface OnFooterClickListener {
        void onSongListFooterClick();
    }

    /**
     * onSortOrderChange gets true after the first-order popup option and false after the other
     * popup options. getOriginalOrderList is called only when the current playlist type is neither
     * admin nor user, where the saved copy is not used.
     */
    public interface OnSortOrderChangeListener {
        void onSortOrderChange(boolean isOriginal);

        void getOriginalOrderList();

        void getSortOrder(boolean isOriginal);
    }

    /**
     * The first argument is true when the first row is fully visible; the second is true only
     * when, in addition, scrolling has just stopped.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(boolean isScrolling, boolean isScrollingToBottom);
    }

    /**
     * Adapter over mSongList, or over mMusicVideoList when there are no songs. Rows with a null
     * entry become shimmer loading rows, and all others are song items.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(final int position) {
            // Runs only for positions below getItemCount. With type "Videos" and songs present the
            // row count still comes from mSongList, so the video list must be at least as long.
            if (type.equalsIgnoreCase("Videos")) {
                // Indexes the video list by row position; a null entry, added by
                // notifyItemInserted, gives a loading row.
                return (mMusicVideoList.get(position) != null) ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            } else if (type.equalsIgnoreCase("Songs")) {
                return (mSongList.get(position) != null) ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            }
            return VIEW_TYPE_ITEM;
        }

        /**
         * Returns the base class default, RecyclerView.NO_ID.
         */
        @Override
        public long getItemId(final int position) {
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // A new item row starts with its media action tagged true, which a tap reads as start
            // or resume; false means pause. Binding may flip the tag to match the player.
            if (viewType == VIEW_TYPE_ITEM) {
                final View mView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_items, parent, false);
                final ViewHolder mViewHolder = new ViewHolder(mView);
                mViewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(mViewHolder.rl_mediaAction, 16843770f);
                return mViewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        /**
         * Writes the same URL into every song. Binding calls it after loading album or audiobook
         * art, so from the next bind on each song has its own URL and the song-image branch is
         * taken instead.
         */
        public void updateImageUrlForSongs(final String imageUrl) {
            if (mSongList != null) {
                for (int i = 0; i < mSongList.size(); i++) {
                    mSongList.get(i).setImageUrl(imageUrl);
                }
            }
        }

        /**
         * Lookups use getBindingAdapterPosition rather than the position argument. It is -1 while
         * a row is being removed, and the IndexOutOfBoundsException that follows is caught at the
         * end, skipping the rest of the bind.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            try {
                if (holder instanceof ViewHolder) {
                    final ViewHolder viewHolder = ((ViewHolder) holder);
                    setViewHolder(holder);
                    // Row numbers are 1-based: position 0 shows "1".
                    viewHolder.TvCount.setText(String.valueOf(position + 1));

                    // Reads the song list only; when the flag is off, the icon keeps the
                    // visibility set in the row layout.
                    if (isShowDownloadRestricted) {
                        if (!(mSongList.get(holder.getBindingAdapterPosition()).getDownloadStatus())) {
                            viewHolder.ivDownloadRestrict.setVisibility(VISIBLE);
                        } else {
                            viewHolder.ivDownloadRestrict.setVisibility(INVISIBLE);
                        }
                    }

                    // Holders are non-recyclable, so each one starts from the inflated layout;
                    // clearing the title's drawables for non-explicit songs is enough, and
                    // explicit songs keep the drawable the layout sets.
                    if (mSongList != null && mSongList.size() > 0) {
                        if (!(mSongList.get(holder.getBindingAdapterPosition()).getExplicit())) {
                            viewHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                        }
                    }

                    // Runs whenever the video list has entries, even when songs are being shown,
                    // and indexes it with the same row position.
                    if (mMusicVideoList != null &&
                        mMusicVideoList.size() > 0 &&
                        !(mMusicVideoList.get(holder.getBindingAdapterPosition()).getExplicit())) {
                        viewHolder.tvContentTitle.setCompoundDrawables(null, null, null, null);
                    }

                    // Artwork comes from the first source found: the song's album image, the
                    // song's own image, the album entity, the audiobook entity, a frame from the
                    // local video file, or the default video icon. Glide is given the application
                    // context, so loads follow the application's lifecycle rather than an
                    // activity's.
                    if (mSongList != null &&
                        mSongList.size() > 0 &&
                        (mSongList.get(holder.getBindingAdapterPosition()).getAlbum() != null) &&
                        (mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null)) {
                        Glide.with(mContext.getApplicationContext())
                            .load(mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.ivContent);
                    } else if (mSongList != null &&
                               mSongList.size() > 0 &&
                               (mSongList.get(holder.getBindingAdapterPosition()).getImageUrl() != null)) {
                        Glide.with(mContext.getApplicationContext())
                            .load(mSongList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.ivContent);
                    } else if (albumEntity != null && (albumEntity.getImageUrl() != null)) {
                        Glide.with(mContext.getApplicationContext())
                            .load(albumEntity.getImageUrl())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_album_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.ivContent);
                        updateImageUrlForSongs(albumEntity.getImageUrl());
                    } else if (audiobookEntity != null && (audiobookEntity.getImageUrl() != null)) {
                        Glide.with(mContext.getApplicationContext())
                            .load(audiobookEntity.getImageUrl())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_album_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.ivContent);
                        updateImageUrlForSongs(audiobookEntity.getImageUrl());
                    } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                        try {
                            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(
                                mMusicVideoList.get(holder.getBindingAdapterPosition()).getMusicVideoLocalPath());
                            // getFrameAtTime takes microseconds, so 2000000 is the two-second
                            // mark, and OPTION_CLOSEST_SYNC takes the nearest key frame. A missing
                            // or unreadable file is logged and the view keeps its current image.
                            final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(2000000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            viewHolder.ivContent.setImageBitmap(bitmap);
                        } catch (final Exception e) {
                            Log.i("Nova", "MediaMetadataRetriever got exception:" + e);
                        }
                    } else {
                        viewHolder.ivContent.setImageResource(R.mipmap.icon_video_default);
                    }

                    if (mSongList != null && mSongList.size() > 0) {
                        if ((mSongList.get(holder.getBindingAdapterPosition()).getExplicit())) {
                            // If users not from Germany then show expeclit flag
                            if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                viewHolder.imgExpeclit.setVisibility(VISIBLE);
                            }
                        } else {
                            viewHolder.imgExpeclit.setVisibility(INVISIBLE);
                        }

                        // title and artistName are fields of the component, not locals, so when
                        // neither list has entries they keep the values of the previously bound
                        // row.
                        title = mSongList.get(holder.getBindingAdapterPosition()).getTitle();
                        artistName = mSongList.get(holder.getBindingAdapterPosition()).getArtist().getName();

                        // Hide the media action unless the library scope is 2 or 3 and the song can be streamed
                        if (novaPreferences.getUserLibScope() == 2 ||
                            novaPreferences.getUserLibScope() == 3) {

                            // A null stream status counts as not streamable and hides the media
                            // action, the same as false.
                            if (mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus() == null
                                || !mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus()) {
                                viewHolder.rl_mediaAction.setVisibility(INVISIBLE);
                            }
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(INVISIBLE);
                        }

                        // Only for downloaded lists: setSongImage reads the file once to test for
                        // art and again to set it, and clearing the drawable first drops the image
                        // set above.
                        if (isDownloadedSongList) {
                            if (setSongImage(mContext,
                                mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()) != null) {
                                viewHolder.ivContent.setImageDrawable(null);
                                viewHolder.ivContent.setImageBitmap(setSongImage(mContext,
                                    mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()));
                            } else {
                                viewHolder.ivContent.setImageResource(R.mipmap.icon_song_default);
                            }
                        }
                    } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                        title = mMusicVideoList.get(holder.getBindingAdapterPosition()).getTitle();
                        artistName = mMusicVideoList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                    }

                    viewHolder.tvContentTitle.setText(title);
                    viewHolder.tvContentDesc.setText(artistName);

                    // Skipped when the player queue in PlayerConstants is empty. With
                    // showContentStreaming on and the queued song at SONG_NUMBER being this row,
                    // the action shows without a pause check; SONG_NUMBER must be a valid index
                    // into SONGS_LIST here.
                    if (mSongList != null && mSongList.size() > 0 && PlayerConstants.SONGS_LIST.size() > 0) {
                        if (AppConstants.showContentStreaming &&
                            PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() ==
                            mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                            viewHolder.rl_mediaAction.setVisibility(VISIBLE);
                        } else {
                            final boolean isServiceRunning = UtilFunctions.isServiceRunning(
                                FreegalNovaApplication.getServiceClass().getName(), mContext);
                            SongEntity currentPlayingSong = null;

                            // The playing song is looked up by SONG_MEDIA_ID first, falling back
                            // to the entry at SONG_NUMBER when no id matches.
                            for (final SongEntity songEntity : PlayerConstants.SONGS_LIST) {
                                if (songEntity.getSongId() == PlayerConstants.SONG_MEDIA_ID) {
                                    currentPlayingSong = songEntity;
                                    break;
                                }
                            }

                            if (currentPlayingSong == null) {
                                currentPlayingSong =
                                    PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                            }

                            // For the playing row, paused shows the number and tags the action
                            // true so a tap resumes, while playing shows the action, hides the
                            // number and tags false so a tap pauses. Every other row is tagged
                            // true.
                            if (isServiceRunning && currentPlayingSong.getSongId() ==
                                                    mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                                if (PlayerConstants.SONG_PAUSED) {
                                    viewHolder.rl_mediaAction.setVisibility(INVISIBLE);
                                    viewHolder.rl_mediaAction.setTag(true);
                                    viewHolder.TvCount.setVisibility(VISIBLE);
                                } else {
                                    viewHolder.rl_mediaAction.setVisibility(VISIBLE);
                                    viewHolder.rl_mediaAction.setTag(false);
                                    viewHolder.TvCount.setVisibility(GONE);
                                }
                            } else {
                                viewHolder.rl_mediaAction.setTag(true);
                            }
                        }
                    }
                } else if (holder instanceof LoadingViewHolder) {
                    // Each bind starts the shimmer animation on the loading row.
                    final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (final IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A limit other than -1 caps the count at 3 rows. Example: 10 songs with a limit of 5
            // still show 3 rows. The inner else branches duplicate the outer check. Without songs
            // the music videos are counted.
            if (mSongList != null && mSongList.size() > 0) {
                if (mDefaultContentLimit != -1) {
                    if (mSongList.size() > 3) {
                        return 3;
                    }
                    return mSongList.size();
                } else if (mSongList != null && mSongList.size() > 0) {
                    return mSongList.size();
                } else {
                    return 0;
                }
            }
            return mMusicVideoList != null ? mMusicVideoList.size() : 0;
        }
    }

    /**
     * Called from onBindViewHolder and ignores loading holders.
     */
    private void setViewHolder(final RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            VH = ((ViewHolder) holder);
        }
    }

    /**
     * Builds a new popup on each call with four options: first order, artist, A to Z and Z to A.
     * Each option sorts and dismisses only when songs exist, but tells onSortOrderChangeListener
     * in every case.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater layoutInflater =
            (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.layout_song_sort_option, null, false);
        final TextView tvRank = view.findViewById(R.id.tvRank);
        tvRank.setText(getResources().getString(R.string.str_original_order));
        final TextView tvArtist = view.findViewById(R.id.tvArtist);
        final TextView tvAtoZ = view.findViewById(R.id.tvAtoZ);
        final TextView tvZtoA = view.findViewById(R.id.tvZtoA);
        tvRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mSongList != null && mSongList.size() > 0) {
                    popupWindow.dismiss();
                    // PLAYLIST_TYPE is a static on PlaylistDetailsFragment. Admin and user
                    // playlists restore the saved copy locally, while any other type leaves the
                    // list as it is and asks the listener to supply the first order.
                    if (PlaylistDetailsFragment.PLAYLIST_TYPE == PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST ||
                        PlaylistDetailsFragment.PLAYLIST_TYPE == PlaylistDetailsFragment.TYPE_USER_PLAYLIST) {
                        setSongList(mOriginalList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (onSortOrderChangeListener != null) {
                            onSortOrderChangeListener.getOriginalOrderList();
                        }
                    }
                }
                if (onSortOrderChangeListener != null) {
                    onSortOrderChangeListener.onSortOrderChange(true);
                }
            }
        });
        tvArtist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mSongList != null && mSongList.size() > 0) {
                    popupWindow.dismiss();
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(final SongEntity lhs, final SongEntity rhs) {
                            return lhs.getArtist().getName().compareToIgnoreCase(rhs.getArtist().getName());
                        }
                    });
                    // Besides storing the flag, this rebinds all rows, which is what draws the
                    // sorted list.
                    setEditButtonVisibility(false);
                }
                if (onSortOrderChangeListener != null) {
                    onSortOrderChangeListener.onSortOrderChange(false);
                }
            }
        });
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mSongList != null && mSongList.size() > 0) {
                    popupWindow.dismiss();
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(final SongEntity lhs, final SongEntity rhs) {
                            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                        }
                    });
                    setEditButtonVisibility(false);
                }
                if (onSortOrderChangeListener != null) {
                    onSortOrderChangeListener.onSortOrderChange(false);
                }
            }
        });
        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mSongList != null && mSongList.size() > 0) {
                    popupWindow.dismiss();
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(final SongEntity lhs, final SongEntity rhs) {
                            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                        }
                    });
                    Collections.reverse(mSongList);
                    setEditButtonVisibility(false);
                }
                if (onSortOrderChangeListener != null) {
                    onSortOrderChangeListener.onSortOrderChange(false);
                }
            }
        });
        // PopupWindow.setElevation exists from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        // Focusable so the popup takes focus while shown; width and height wrap the inflated
        // options.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Returns the view's bounds in screen pixels, or null for a null view or when
     * getLocationOnScreen throws NullPointerException. Example: a 100 by 40 view at screen point
     * (10, 200) gives left 10, top 200, right 110 and bottom 240.
     */
    public static Rect locateView(final View v) {
        final int[] location = new int[2];
        Rect location_rect = null;

        if (v == null) {
            return null;
        }

        try {
            v.getLocationOnScreen(location);
        } catch (final NullPointerException npe) {
            return location_rect;
        }

        location_rect = new Rect();
        location_rect.left = location[0];
        location_rect.top = location[1];
        location_rect.right = location_rect.left + v.getWidth();
        location_rect.bottom = location_rect.top + v.getHeight();
        return location_rect;
    }

    /**
     * Inflates the advanced sort layout with no click handlers attached; the caller wires any
     * options itself.
     */
    public PopupWindow getAdvancedSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        final LayoutInflater layoutInflater =
            (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.layout_song_advanced_sort_option, null, false);
        popupWindow.setElevation(2.5f);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Returns the picture embedded in the media file at path, decoded to a Bitmap. It returns null
     * when path is null or empty, when the file has no picture, or when reading fails.
     */
    private Bitmap setSongImage(final Context context, final String path) {
        try {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            byte[] rawArt;
            Bitmap art = null;

            if (path != null) {
                if (!path.isEmpty()) {
                    mediaMetadataRetriever.setDataSource(path);
                    rawArt = mediaMetadataRetriever.getEmbeddedPicture();
                    if (rawArt != null) {
                        art = BitmapFactoryInstrumentation.decodeByteArray(rawArt,
                            0,
                            rawArt.length);
                    }
                    return art;
                }
            }
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     *
     * View holder for main list items
     * */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView TvCount, tvContentTitle, tvContentDesc;
        public ImageView ivContent, ivSongsMenu, imgExpeclit;
        public RelativeLayout rl_mediaAction;
        public ImageView ivDownloadRestrict;

        public ViewHolder(final View v) {
            super(v);
            // Non-recyclable, so RecyclerView never reuses this holder for another position and
            // every bind starts from the freshly inflated layout.
            setIsRecyclable(false);
            layout = v;
            TvCount = v.findViewById(R.id.TvCount);
            imgExpeclit = v.findViewById(R.id.imgExpeclit);
            ivDownloadRestrict = v.findViewById(R.id.ivDownloadRestrict);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivContent = v.findViewById(R.id.ivContent);
            ivSongsMenu = v.findViewById(R.id.ivSongMenu);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            // Passes the binding position, which is -1 if the row is being removed.
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (onSongsMenuClickListener != null) {
                        onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }
                }
            });
            // Taps act only for library scopes 1, 2 and 3. In scopes 2 and 3, a song with true
            // stream status plays when online or downloaded, and the media action's tag picks
            // start or resume (true) or pause (false). False stream status shows a download
            // message, and a null status or an empty list shows the internet popup. Scope 1 shows
            // the download message whenever the stream status is set.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        if (novaPreferences.getUserLibScope() == 2 ||
                            novaPreferences.getUserLibScope() == 3) {
                            if (mSongList != null &&
                                mSongList.size() > 0 &&
                                mSongList.get(getBindingAdapterPosition()).getStreamStatus() != null) {

                                if (mSongList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                    // When offline and the song is not downloaded, the tap does
                                    // nothing.
                                    if (Utility.isNetworkAvailable(mContext) ||
                                        mSongList.get(getBindingAdapterPosition()).isDownloadedSong()) {

                                        if ((boolean) rl_mediaAction.getTag()) {
                                            // The size and SONG_NUMBER checks in the condition
                                            // below come before the get on the queue, so an
                                            // out-of-range SONG_NUMBER falls through to the other
                                            // branches.
                                            final boolean isServiceRunning = UtilFunctions.isServiceRunning(
                                                FreegalNovaApplication.getServiceClass().getName(), mContext);
                                            // Resume if the selected song is the one currently loaded in the player
                                            if (isServiceRunning &&
                                                PlayerConstants.SONGS_LIST.size() > 0 &&
                                                PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() &&
                                                PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER)
                                                                          .getSongId() ==
                                                mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                // Resuming the loaded song goes straight to Controls
                                                // without the item listener; the tag then flips to
                                                // false so the next tap pauses.
                                                Controls.playControl(mContext);
                                                rl_mediaAction.setTag(false);
                                            } else if (isServiceRunning) {
                                                // IS_SONG_CHANGED is set to true only here, when the
                                                // service runs but another song is loaded; without a
                                                // running service the listener is called and the
                                                // flag is left as it is.
                                                if (onSongItemClickListener != null) {
                                                    if (mSongList.get(getBindingAdapterPosition()).isDownloadedSong()) {
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    } else if (Utility.isNetworkAvailable(mContext)) {
                                                        PlayerConstants.IS_SONG_CHANGED = true;
                                                        onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    } else {
                                                        Utility.showInternetPopup(mContext);
                                                    }
                                                }
                                            } else {
                                                if (onSongItemClickListener != null) {
                                                    if (mSongList.get(getBindingAdapterPosition()).isDownloadedSong()) {
                                                        onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    } else if (Utility.isNetworkAvailable(mContext)) {
                                                        onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                        rl_mediaAction.setTag(false);
                                                    } else {
                                                        Utility.showInternetPopup(mContext);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Pause if the selected song is the one currently playing
                                            if (UtilFunctions.isServiceRunning(
                                                FreegalNovaApplication.getServiceClass().getName(), mContext) &&
                                                PlayerConstants.SONGS_LIST.size() > 0 &&
                                                PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() &&
                                                PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER)
                                                                          .getSongId() ==
                                                mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                // The tag returns to true so the next tap resumes.
                                                Controls.pauseControl(mContext);
                                                rl_mediaAction.setTag(true);
                                            }
                                        }
                                    }
                                } else {
                                    Utility.showMessage(mContext,
                                        getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                                }
                            } else {
                                Utility.showInternetPopup(mContext);
                            }
                        } else if (novaPreferences.getUserLibScope() == 1) {
                            if (mSongList != null &&
                                mSongList.size() > 0 &&
                                mSongList.get(getBindingAdapterPosition()).getStreamStatus() != null) {
                                Utility.showMessage(mContext,
                                    getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                            }
                        }
                    } catch (final IndexOutOfBoundsException e) {
                        // Catches a stale position of -1 or one past the end of the list.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /*
     *
     * View holder for loading items
     * */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for null placeholder rows; it keeps only the shimmer view so binding can start
         * its animation.
         */
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(final View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }
}
