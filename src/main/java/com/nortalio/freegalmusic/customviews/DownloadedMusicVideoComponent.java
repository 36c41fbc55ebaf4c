/*
 * Shows a horizontal RecyclerView row of either songs or downloaded music videos inside a
 * RelativeLayout, with a shimmer placeholder, a header, a clickable footer and popup sort menus.
 * Callers pass data in through setSongList or setMusicVideoEntity and set flags such as
 * setDownloadType. They then drive the view with showShimmerLoading, hideShimmerLoading and the
 * notify methods. The inner CustomAdapter reads the outer lists directly, and a non-empty song
 * list takes precedence over the video list for the item count and row text. Sort options reorder
 * those same lists in place and redraw. A local "updateComponentStates" broadcast rebinds the
 * rows, which re-reads the shared player state shown on song rows.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The view builds its own child hierarchy in initView and adds it to itself. Each constructor must
 * therefore set mContext and novaPreferences before calling initView: the inflation needs the
 * context, and row binding later reads the preferences.
 */
public class DownloadedMusicVideoComponent extends RelativeLayout {
    private Context mContext;
    private OnSongShuffleListener onSongShuffleListener;
    private OnFooterClickListener onFooterClickListener;
    private OnScrollChangeListener onScrollChangeListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;
    private View mRootView;
    /**
     * Always the CustomAdapter created in initView. It is kept under the base type because only
     * the notify calls are made through it.
     */
    private RecyclerView.Adapter mAdapter;
    private TextView tvHeaderTitle, tvFooterTitle;
    private ImageView ivCloseMenu;
    private String title, artistName;
    /**
     * Created in initView with horizontal orientation, so rows scroll sideways.
     */
    private LinearLayoutManagerWrapper mLayoutManager;
    public static int ALPHA_SORT = 1;
    public static int ADVANCED_SORT = 2;
    /**
     * Static, so setSortingType on any one instance changes the value seen by every instance.
     */
    public static int SORTING_TYPE = ALPHA_SORT;
    /**
     * mSongList is the list the adapter shows and the sort options reorder; mOriginalList is a
     * separate copy taken in setSongList and used by the original-order option to undo sorts.
     */
    public ArrayList<SongEntity> mOriginalList, mSongList;
    private ArrayList<Object> dataList;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    private OnSongsItemClickListener onSongItemClickListener;
    public ViewHolder VH;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading = false;
    private int visibleThreshold = 4;
    /**
     * These are the values getItemViewType returns. LOADING is produced only for null entries in
     * the video list while type is "Videos".
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private LinearLayout defaultLoadingLayout;
    public ShimmerLayout defaultShimmerLoading;
    /**
     * -1 means getItemCount shows the whole song list. Any other value sends the count through the
     * at-most-three-songs check instead.
     */
    private int mDefaultContentLimit = -1;
    private boolean isContentPlayable = true;
    /**
     * When true, each song row shows ivDownloadRestrict if the song's download status is false and
     * hides it (INVISIBLE) otherwise.
     */
    private boolean isShowDownloadRestricted = false;
    /**
     * Starts as an empty list so getItemCount can take size() when only songs, or nothing, were
     * set.
     */
    private ArrayList<MusicVideoEntity> mMusicVideoList = new ArrayList<MusicVideoEntity>();
    /**
     * Compared case-insensitively against "Videos". That value turns on loading rows for null
     * entries and makes row clicks reach the item listener; any other value leaves rows
     * unclickable.
     */
    private String type = "Songs";
    /**
     * When true, binding always shows the media action on song rows and replaces the artwork with
     * the picture embedded in the local file.
     */
    public boolean isDownloadedSongList = false;

    /**
     * All three constructors do the same setup; only the superclass constructor differs.
     */
    public DownloadedMusicVideoComponent(Context context) {
        super(context);
        this.mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    public DownloadedMusicVideoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    public DownloadedMusicVideoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    public void setContentPlayable(boolean isContentPlayable) {
        this.isContentPlayable = isContentPlayable;
    }

    public void setDefaultContentLimit(int mDefaultContentLimit) {
        this.mDefaultContentLimit = mDefaultContentLimit;
    }

    /**
     * Writes the static field, so the change is visible to every instance, not only this one.
     */
    public void setSortingType(int type) {
        SORTING_TYPE = type;
    }

    public void setDownloadedSongList(boolean downloadedSongList) {
        isDownloadedSongList = downloadedSongList;
    }

    public void setShowDownloadRestricted(boolean showDownloadRestricted) {
        isShowDownloadRestricted = showDownloadRestricted;
    }

    /**
     * isAtTop is true when the first completely visible item is index 0. slideActionFinished is
     * true only from the idle-state callback, so a listener can tell a finished fling from an
     * in-progress scroll.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(boolean isAtTop, boolean slideActionFinished);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongsItemClickListener) {
        this.onSongItemClickListener = onSongsItemClickListener;
    }

    public void setOnSongsMenuClickListener(OnSongsMenuClickListener onSongsMenuClickListener) {
        this.onSongsMenuClickListener = onSongsMenuClickListener;
    }

    public void setOnSongShuffleListener(OnSongShuffleListener onSongShuffleListener) {
        this.onSongShuffleListener = onSongShuffleListener;
    }

    public void setFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /**
     * Empties the song list in place without notifying the adapter, so the caller must follow with
     * notifyDatasetChanged. Because setSongList stores the caller's list reference, this also
     * empties that caller-held list.
     */
    public void refreshList() {
        try {
            if (mSongList != null) {
                mSongList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats position as 1-based and posts the scroll, so it runs after any layout already queued
     * on the RecyclerView.
     */
    public void scrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: position 5 scrolls to index 3, leaving one row ahead of the target
                    // index 4 in view; position 2 scrolls to index 1 and position 1 to index 0.
                    if (position - 1 != -1 && position > 2) {
                        recyclerView.scrollToPosition(position - 2);
                    } else {
                        recyclerView.scrollToPosition(position - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * recyclerView is assigned in initView, which every constructor runs, so the guard only
     * matters if that changes.
     */
    public void setScrollEnable(boolean scrollEnable) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(scrollEnable);
        }
    }

    /**
     * Removes the first entry equal to songEntity and posts a full refresh. mOriginalList still
     * holds the item, so choosing original order later brings it back.
     */
    public void removeAndRefreshList(SongEntity songEntity) {
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.remove(songEntity);
            notifyDatasetChanged();
        }
    }

    /**
     * Like refreshList, this does not notify the adapter; the rows stay on screen until a notify
     * call.
     */
    public void clearList() {
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.clear();
        }
    }

    /**
     * isShown is false whenever the loading layout or any ancestor is hidden. So the whole
     * component is collapsed only when the shimmer placeholder is not visible.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.INVISIBLE);
            setVisibility(GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the list and starts the placeholder animation; hideShimmerLoading reverses both.
     */
    public void showShimmerLoading() {
        recyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Also makes the footer visible. Calling it after setShowFooter(false) brings the footer back,
     * so setShowFooter must be called after this if the footer should stay hidden.
     */
    public void hideShimmerLoading() {
        tvFooterTitle.setVisibility(VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null entry as a load-more marker, choosing the song list if it has items and
     * otherwise the video list. For the "Videos" type, getItemViewType turns that null into a
     * loading row. The choice is made now, but the append runs later on the posted runnable.
     */
    public void notifyItemInserted() {
        if (mSongList != null && mSongList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mSongList.add(null);
                        mAdapter.notifyDataSetChanged();
                    } catch (ArrayIndexOutOfBoundsException e) {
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
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Drops the last entry, which is expected to be the null added by notifyItemInserted, and
     * reports its index. Example: 11 entries including the marker become 10, and
     * notifyItemRemoved(10) animates the old last row away.
     */
    public void notifyItemRemoved() {
        if (mSongList != null && mSongList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mSongList.remove(mSongList.size() - 1);
                    mAdapter.notifyItemRemoved(mSongList.size());
                }
            });
        } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mMusicVideoList.remove(mMusicVideoList.size() - 1);
                    mAdapter.notifyItemRemoved(mMusicVideoList.size());
                }
            });
        }
    }

    /**
     * Posted so it runs after the current layout pass. Clearing the recycled pool forces fresh
     * view holders to be created for every row.
     */
    public void notifyDatasetChanged() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter != null) {
                        recyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Turns off nested scrolling each time the list is shown, matching the setting made in
     * initView.
     */
    public void showSongList() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(VISIBLE);
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    public void setEnableShuffle(boolean isEnable) {

    }

    public void setFooterTitle(String title) {

    }

    /**
     * Created in every constructor. Binding reads the country code and library scope from it.
     */
    private FreegalNovaPreferences novaPreferences;


    public void showHideSortBy(boolean isShow) {

    }

    /**
     * Keeps the caller's list reference as the live list and takes a copy as the restore point for
     * original-order sorting. A null list throws NullPointerException from the ArrayList copy
     * constructor.
     */
    public void setSongList(ArrayList<SongEntity> songList) {
        this.mSongList = songList;
        mOriginalList = new ArrayList<>(this.mSongList);
    }

    public ArrayList<SongEntity> getSongList() {
        return mSongList;
    }

    public FeaturedAlbumEntity getAlbumEntity() {
        return albumEntity;
    }

    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public AudiobookEntity getAudiobookEntity() {
        return audiobookEntity;
    }

    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    /**
     * Returns the live list, not a copy; the row click handler uses its size as the upper bound
     * for valid positions.
     */
    public ArrayList<MusicVideoEntity> getMusicVideoEntity() {
        return mMusicVideoList;
    }

    public void setMusicVideoEntity(ArrayList<MusicVideoEntity> mMusicVideoList) {
        this.mMusicVideoList = mMusicVideoList;
    }

    public void setDownloadType(String type) {
        this.type = type;
    }

    public void initView() {
        // Starting with an empty song list makes getItemCount fall through to the video list until
        // setSongList is called.
        mSongList = new ArrayList<>();
        // A new list starts the shared PlayerConstants.getAdapterPosition at 0; a refresh keeps it.
        PlayerConstants.getAdapterPosition = 0;
        // Inflated without a parent, so the layout's own root layout params are dropped; the
        // params given to addView below decide its size.
        mRootView = inflate(mContext, R.layout.layout_download_music_video, null);
        defaultLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = (ShimmerLayout) defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = (TextView) mRootView.findViewById(R.id.tvFooterTitle);
        // Footer taps go only to onFooterClickListener, and are ignored while no listener is set.
        tvFooterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFooterClickListener != null) {
                    onFooterClickListener.onSongListFooterClick();
                }
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        recyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter = new CustomAdapter());
        // Disabling nested scrolling lets an enclosing scrolling parent keep vertical scroll while
        // this row scrolls sideways.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Both callbacks compare findFirstCompletelyVisibleItemPosition with 0. That method
        // returns RecyclerView.NO_POSITION (-1) when no item is fully visible, which counts as not
        // at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                // Fires only when scrolling comes to rest with item 0 fully visible, so (true,
                // true) is reported once per stop at the start.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0) {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onScrollChange(true, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs on every scroll step and reports (true, false) or (false, false), so
                // listeners receive many calls during one fling.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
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

        // Matches the parent's width and wraps the content height, so the component's height
        // follows the inflated layout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);
        IntentFilter filter = new IntentFilter("updateComponentStates");
        // Any "updateComponentStates" broadcast sent through LocalBroadcastManager refreshes this
        // list. The receiver is released on detach and registered again on attach.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentState, new IntentFilter(filter));
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("shuffle_state_action");
    }

    /**
     * Unregisters first so the receiver already registered in initView is not registered twice.
     * LocalBroadcastManager ignores unregistering a receiver it does not hold.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentState);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentState, new IntentFilter("updateComponentStates"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing the receiver here stops broadcasts from reaching a view that is no longer in a
        // window; onAttachedToWindow registers it again.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentState);
        super.onDetachedFromWindow();
    }

    /**
     * One-way: passing true does not re-show the footer. Only hideShimmerLoading makes it visible
     * again.
     */
    public void setShowFooter(boolean show) {
        if (!show) {
            tvFooterTitle.setVisibility(GONE);
        }
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    /**
     * Builds a fresh popup each call; the caller shows it, for example anchored with the rect from
     * locateView. Each option dismisses the popup and then sorts the video list and the song list
     * in place, handling each list that has items.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_song_sort_option, null, false);
        TextView tvRank = (TextView) customView.findViewById(R.id.tvRank);
        // The rank label switches to the original-order string only when songs are present; for a
        // video-only list the layout's own text stays.
        if (mSongList != null && mSongList.size() > 0) {
            tvRank.setText(getResources().getString(R.string.str_original_order));
        }
        TextView tvArtist = (TextView) customView.findViewById(R.id.tvArtist);
        TextView tvAtoZ = (TextView) customView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = (TextView) customView.findViewById(R.id.tvZtoA);
        TextView lblSortBy = (TextView) customView.findViewById(R.id.lblSortBy);

        // For videos this orders by created date, oldest first; for songs it restores the order
        // saved in mOriginalList.
        tvRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                    Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                        @Override
                        public int compare(MusicVideoEntity musicVideoEntity, MusicVideoEntity compareMusicVideoEntity) {
                            // Items without a created date sort before dated ones, and two
                            // undated items count as equal.
                            if (musicVideoEntity.getCreatedDate() == null || compareMusicVideoEntity.getCreatedDate() == null) {
                                return (musicVideoEntity.getCreatedDate() == null ? 0 : 1) - (compareMusicVideoEntity.getCreatedDate() == null ? 0 : 1);
                            }
                            Date created_at = new Date(musicVideoEntity.getCreatedDate());
                            Date compare_created_at = new Date(compareMusicVideoEntity.getCreatedDate());
                            return created_at.compareTo(compare_created_at);
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
                if (mSongList != null && mSongList.size() > 0) {
                    // After this call mSongList is the former snapshot object, and a new copy
                    // becomes the snapshot. Later in-place sorts therefore leave the restore point
                    // untouched.
                    setSongList(mOriginalList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Orders both lists by artist name without regard to case.
        tvArtist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                    Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                        @Override
                        public int compare(MusicVideoEntity musicVideoEntity, MusicVideoEntity compareMusicVideoEntity) {
                            return musicVideoEntity.getArtist().getName().compareToIgnoreCase(compareMusicVideoEntity.getArtist().getName());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
                if (mSongList != null && mSongList.size() > 0) {
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(SongEntity songEntity, SongEntity compareSongEntity) {
                            return songEntity.getArtist().getName().compareToIgnoreCase(compareSongEntity.getArtist().getName());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Orders both lists by title without regard to case.
        tvAtoZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                    Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                        @Override
                        public int compare(MusicVideoEntity musicVideoEntity, MusicVideoEntity compareMusicVideoEntity) {
                            return musicVideoEntity.getTitle().compareToIgnoreCase(compareMusicVideoEntity.getTitle());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
                if (mSongList != null && mSongList.size() > 0) {
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(SongEntity songEntity, SongEntity compareSongEntity) {
                            return songEntity.getTitle().compareToIgnoreCase(compareSongEntity.getTitle());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Sorts ascending by title and then reverses. Because Collections.sort is stable, titles
        // equal apart from case end up in reverse of their ascending order. Example: "b", "A", "a"
        // sorts to "A", "a", "b" and reverses to "b", "a", "A".
        tvZtoA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                    Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                        @Override
                        public int compare(MusicVideoEntity musicVideoEntity, MusicVideoEntity compareMusicVideoEntity) {
                            return musicVideoEntity.getTitle().compareToIgnoreCase(compareMusicVideoEntity.getTitle());
                        }
                    });
                    Collections.reverse(mMusicVideoList);
                    mAdapter.notifyDataSetChanged();
                }
                if (mSongList != null && mSongList.size() > 0) {
                    Collections.sort(mSongList, new Comparator<SongEntity>() {
                        @Override
                        public int compare(SongEntity songEntity, SongEntity compareSongEntity) {
                            return songEntity.getTitle().compareToIgnoreCase(compareSongEntity.getTitle());
                        }
                    });
                    Collections.reverse(mSongList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // setElevation exists on PopupWindow only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        // Focusable lets the popup take key events such as back while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(customView);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Returns the view's bounds in screen coordinates, with right and bottom derived from the
     * on-screen position plus the current size. Example: a 100x40 view at (20, 300) gives left 20,
     * top 300, right 120, bottom 340. It returns null for a null view or when getLocationOnScreen
     * throws NullPointerException.
     */
    public static Rect locateView(View v) {
        int location[] = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location_rect = new Rect();
        location_rect.left = location[0];
        location_rect.top = location[1];
        location_rect.right = location_rect.left + v.getWidth();
        location_rect.bottom = location_rect.top + v.getHeight();
        return location_rect;
    }

    /**
     * Inflates the advanced sort layout and configures the popup like getSortOptionList, but
     * attaches no click listeners to its contents here.
     */
    public PopupWindow getAdvancedSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_song_advanced_sort_option, null, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(customView);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * Only stored by setOnSongsMenuClickListener; nothing in this class calls it.
     */
    public interface OnSongsMenuClickListener {
        public void onSongsMenuClick(int position);
    }

    /**
     * Called from the row click handler with the binding adapter position, and only for the
     * "Videos" type.
     */
    public interface OnSongsItemClickListener {
        public void onSongItemClick(int position);
    }

    public interface OnSongShuffleListener {
        public void onSongShuffle();
    }

    public interface OnFooterClickListener {
        void onSongListFooterClick();
    }

    /**
     * Binds rows straight from the outer class's fields, so any change to those lists must be
     * followed by one of the outer notify methods.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            if (type.equalsIgnoreCase("Videos")) {
                // Example: with type "Videos" and the list [v1, v2, null], position 2 is a loading
                // row and positions 0 and 1 are items. Every other type always yields item rows.
                return (mMusicVideoList != null && mMusicVideoList.size() > 0 && position < mMusicVideoList.size() && mMusicVideoList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
                DownloadedMusicVideoComponent.ViewHolder viewHolder = new DownloadedMusicVideoComponent.ViewHolder(view);
                // The tag starts as true. Binding sets it to false only for the row whose song is
                // playing and not paused.
                viewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(viewHolder.rl_mediaAction, 16843772);
                return viewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        /**
         * Overwrites the image URL on every song in the list, not just the bound one. After this,
         * later binds take the per-song image URL branch.
         */
        public void updateImageUrlForSongs(String imageUrl) {
            if (mSongList != null) {
                for (int i = 0; i < mSongList.size(); i++) {
                    mSongList.get(i).setImageUrl(imageUrl);
                }
            }
        }

        /**
         * The catch at the end swallows IndexOutOfBoundsException, so an out-of-range position
         * leaves the row only partly bound instead of crashing.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            try {
                // Loading rows skip all of this and only start their shimmer in the last branch.
                if (holder instanceof DownloadedMusicVideoComponent.ViewHolder) {
                    DownloadedMusicVideoComponent.ViewHolder viewHolder = (DownloadedMusicVideoComponent.ViewHolder) holder;
                    if (isShowDownloadRestricted) {
                        // Reads mSongList even for video rows, so it relies on the song list
                        // having an entry at this position whenever the restricted badge is
                        // enabled.
                        if (!mSongList.get(holder.getBindingAdapterPosition()).getDownloadStatus()) {
                            viewHolder.ivDownloadRestrict.setVisibility(VISIBLE);
                        } else {
                            viewHolder.ivDownloadRestrict.setVisibility(INVISIBLE);
                        }
                    }
                    // Shows the explicit badge unless the lowercased country code is "de". An
                    // explicit item in that country leaves the badge's visibility unchanged.
                    if (mSongList != null && mSongList.size() > 0) {
                        if (mSongList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                viewHolder.imgExpeclit.setVisibility(VISIBLE);
                            }
                        } else {
                            viewHolder.imgExpeclit.setVisibility(GONE);
                        }

                    }
                    // Runs after the song check, so when both lists hold items, the video entry's
                    // explicit flag has the last say on the badge.
                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                        if (mMusicVideoList.get(holder.getBindingAdapterPosition()).getExplicit()) {
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                viewHolder.imgExpeclit.setVisibility(VISIBLE);
                            }
                        } else {
                            viewHolder.imgExpeclit.setVisibility(GONE);
                        }
                    }

                    // Artwork priority: the song's album image URL, then the song's own image URL,
                    // both trimmed. Only when neither applies does the fallback chain below run.
                    if (mSongList != null && mSongList.size() > 0 && mSongList.get(holder.getBindingAdapterPosition()).getAlbum() != null && mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext()).load(mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.ivContent);
                    } else if (mSongList != null && mSongList.size() > 0 && mSongList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext()).load(mSongList.get(holder.getBindingAdapterPosition()).getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.ivContent);
                    } else {
                        // Songs without an album get the component-level album, or the audiobook
                        // converted to an album. For a video-only list with neither entity set,
                        // these conditions stop at the null check before indexing mSongList.
                        if (null != albumEntity && mSongList.get(holder.getBindingAdapterPosition()).getAlbum() == null) {
                            mSongList.get(holder.getBindingAdapterPosition()).setAlbum(albumEntity);
                        }
                        if (null != audiobookEntity && mSongList.get(holder.getBindingAdapterPosition()).getAlbum() == null) {
                            mSongList.get(holder.getBindingAdapterPosition()).setAlbum(
                                    mSongList.get(holder.getBindingAdapterPosition()).convertAudiobookToAlbumEntity(audiobookEntity));
                        }
                        // Loads the shared album or audiobook image at 50x50 and copies its URL
                        // into every song. Later binds then take the per-song image URL branch
                        // above.
                        if (albumEntity != null && albumEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade()).override(50, 50).into(viewHolder.ivContent);
                            updateImageUrlForSongs(albumEntity.getImageUrl());
                        } else if (audiobookEntity != null && audiobookEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext()).load(audiobookEntity.getImageUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade()).override(50, 50).into(viewHolder.ivContent);
                            updateImageUrlForSongs(audiobookEntity.getImageUrl());
                        } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(mMusicVideoList.get(holder.getBindingAdapterPosition()).getMusicVideoLocalPath());
                                // Takes the sync frame closest to 2,000,000 microseconds, that is
                                // two seconds in, as the video thumbnail. Any failure is only
                                // logged, leaving the placeholder in place.
                                Bitmap bitmap = retriever.getFrameAtTime(2000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                viewHolder.ivContent.setImageBitmap(bitmap);
                            } catch (Exception e) {

                                Log.i("Nova", "MediaMetadataRetriever got exception:" + e);

                            }
                        } else {
                            viewHolder.ivContent.setImageResource(R.mipmap.icon_video_default);
                        }
                    }

                    // title and artistName are outer fields reused across binds. A row with
                    // neither list populated shows whatever the previous bind left in them.
                    if (mSongList != null && mSongList.size() > 0) {
                        title = mSongList.get(holder.getBindingAdapterPosition()).getTitle();
                        artistName = mSongList.get(holder.getBindingAdapterPosition()).getArtist().getName();
                        // For library scopes 2 and 3, the media action hides when the stream
                        // status is false or missing. For any other scope it always hides here,
                        // before the checks below may show it again.
                        if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                            if (mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus() != null) {
                                boolean stream_status = mSongList.get(holder.getBindingAdapterPosition()).getStreamStatus();
                                if (!stream_status) {
                                    viewHolder.rl_mediaAction.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                viewHolder.rl_mediaAction.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(View.INVISIBLE);
                        }

                        // Downloaded lists override the scope rule and always show the media
                        // action, and they replace the artwork with the file's embedded picture
                        // when it has one.
                        if (isDownloadedSongList) {
                            viewHolder.rl_mediaAction.setVisibility(View.VISIBLE);

                            if (setSongImage(mContext, mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()) != null) {
                                viewHolder.ivContent.setImageDrawable(null);
                                viewHolder.ivContent.setImageBitmap(setSongImage(mContext, mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()));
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
                    // Playback state is shown only when a song list is bound and the player's
                    // SONG_NUMBER indexes a valid entry of PlayerConstants.SONGS_LIST.
                    if (null != mSongList && mSongList.size() > 0 && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
                        // When streaming display is on and this row is the song at SONG_NUMBER,
                        // the action is simply made visible. Otherwise the currently playing song
                        // is looked up below.
                        if (!AppConstants.showContentStreaming || PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() != mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                            boolean service_running = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                            SongEntity mEntity = null;
                            // Prefers the entry whose ID equals SONG_MEDIA_ID and falls back to
                            // the SONG_NUMBER entry when none matches.
                            for (SongEntity entity1 : PlayerConstants.SONGS_LIST) {
                                if (entity1.getSongId() == PlayerConstants.SONG_MEDIA_ID) {
                                    mEntity = entity1;
                                    break;
                                }
                            }
                            SongEntity songEntity = mEntity == null ? PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER) : mEntity;
                            // Only the row matching the playing song, while the player service
                            // runs, changes state. Playing shows the action, tags it false and
                            // hides the count; paused hides the action, tags it true and shows the
                            // count.
                            if (service_running && songEntity.getSongId() == mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                                if (!PlayerConstants.SONG_PAUSED) {
                                    viewHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                                    viewHolder.rl_mediaAction.setTag(false);
                                    viewHolder.TvCount.setVisibility(View.GONE);
                                } else {
                                    viewHolder.rl_mediaAction.setVisibility(View.INVISIBLE);
                                    viewHolder.rl_mediaAction.setTag(true);
                                    viewHolder.TvCount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                viewHolder.rl_mediaAction.setTag(true);
                            }
                        } else {
                            viewHolder.rl_mediaAction.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (holder instanceof LoadingViewHolder) {
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                    loadingViewHolder.shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Example: with no limit and 8 songs the count is 8. With a limit set and 3 or fewer songs
         * it is the song count. When no songs are bound, the count is the video list size, which
         * is 0 when both lists are empty.
         */
        @Override
        public int getItemCount() {
            if (mSongList != null && mSongList.size() > 0) {
                if (mDefaultContentLimit == -1) {
                    if (mSongList != null && mSongList.size() > 0) {
                        return mSongList.size();
                    }
                } else if (mSongList.size() <= 3) {
                    return mSongList.size();
                }
            }
            return mMusicVideoList.size();

        }


    }

    /**
     * Holds the row views for both song and video items; the click handler reads the outer type
     * and lists at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivContent, ivDownloadRestrict, ivSongsMenu;
        public TextView TvCount;
        public TextView tvContentTitle, tvContentDesc;
        public ImageView imgExpeclit;
        public RelativeLayout rl_mediaAction;

        public ViewHolder(View v) {
            super(v);
            // Non-recyclable holders are never returned to the pool, so row state set during
            // binding is not carried to another position through reuse.
            this.setIsRecyclable(false);
            layout = v;
            TvCount = (TextView) layout.findViewById(R.id.TvCount);
            imgExpeclit = (ImageView) layout.findViewById(R.id.imgExpeclit);
            ivDownloadRestrict = (ImageView) layout.findViewById(R.id.ivDownloadRestrict);
            rl_mediaAction = (RelativeLayout) layout.findViewById(R.id.rl_mediaAction);
            ivContent = (ImageView) layout.findViewById(R.id.ivContent);
            tvContentTitle = (TextView) layout.findViewById(R.id.tvContentTitle);
            tvContentDesc = (TextView) layout.findViewById(R.id.tvContentDesc);
            // Only "Videos" rows react to taps. The media action is hidden and the listener gets
            // the position if it does not exceed the last index of the video list.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (type.equalsIgnoreCase("Videos")) {
                            rl_mediaAction.setVisibility(GONE);
                            Log.e("NOVA", "On Music video clicked");
                            if (onSongItemClickListener != null && getBindingAdapterPosition() <= (getMusicVideoEntity().size() - 1)) {
                                onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Rebinds all rows on the activity held in MainActivity.appContext. That object must be an
     * Activity or the cast throws ClassCastException.
     */
    private BroadcastReceiver updateComponentState = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action_name = intent.getAction();
            if (action_name.equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDatasetChanged();
                    }
                });
            }
        }
    };

    /*---------------------------------- View Holders -----------------------------------------*/

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the horizontal_item_loading row; its animation is started each time the
         * loading row is bound.
         */
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = (ShimmerLayout) itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Returns the picture embedded in the media file at path, decoded to a Bitmap. It returns null
     * for a null or empty path, for a file without an embedded picture, for bytes that do not
     * decode, or when any exception is thrown.
     */
    private Bitmap setSongImage(Context context, String path) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            if (path != null && !path.isEmpty()) {
                mediaMetadataRetriever.setDataSource(path);
                byte[] data = mediaMetadataRetriever.getEmbeddedPicture();
                if (data != null) {
                    bitmap = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
