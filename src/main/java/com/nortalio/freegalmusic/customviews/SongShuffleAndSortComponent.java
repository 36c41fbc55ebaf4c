/*
 * A RelativeLayout that shows a vertical list of songs or music videos in a RecyclerView, with a
 * header, a footer, a sort button, favourite, play and shuffle controls, and a shimmer placeholder
 * while loading. Callers pass data in through setSongList or setMusicVideoEntity, pick the row
 * kind with setDownloadType, and get taps back through the listener interfaces. CustomAdapter
 * binds from whichever list is non-empty, checking songs first. Play and pause state comes from
 * the static fields of PlayerConstants and from whether the player service runs, and each row's
 * action view carries a Boolean tag that the click handlers use to choose between pause, resume
 * and starting a song. A LocalBroadcastManager receiver redraws every row on
 * "updateComponentStates", and a copy taken in setSongList lets the sort sheet return songs to
 * their first order.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * All three constructors store the context, build a FreegalNovaPreferences from it and call
 * initView, so the child views, the adapter and the broadcast receiver exist as soon as
 * construction ends. The public view fields below are those children, open to callers that show,
 * hide or restyle them directly.
 */
public class SongShuffleAndSortComponent extends RelativeLayout {

    private View mRootView;
    private RecyclerView recyclerView;
    /**
     * The song list the adapter binds. setSongList stores the caller's list object itself, so
     * later edits the caller makes show up after a notify, and the sort options reorder this same
     * object in place.
     */
    public ArrayList<SongEntity> mSongList;
    /**
     * Order of the songs as setSongList received them. The "original order" sort passes this
     * object back to setSongList, which makes it the live list and takes a fresh copy of it.
     */
    public ArrayList<SongEntity> mOriginalList;
    private Context mContext;
    private String title;
    private RecyclerView.Adapter mAdapter;
    public FrameLayout FlSortBy, FlShuffle;
    public RelativeLayout RlNext;
    private TextView tvHeaderTitle, tvFooterTitle;
    private OnSongsItemClickListener onSongItemClickListener;
    public View midSaparator, bottomSaparator;
    private TextView tvSortBy, tvShuffle, mTvFav, mTvFavButton;
    /**
     * Music video rows. Count, binding and menu clicks use them only while mSongList is null or
     * empty, because every one of those checks songs first.
     */
    private ArrayList<MusicVideoEntity> mMusicVideoList = new ArrayList<>();
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnSongShuffleListener onSongShuffleListener;
    private OnFooterClickListener onFooterClickListener;
    private OnFavoriteClick onFavoriteClick;
    private OnFavoriteButton onFavoriteButton;
    /**
     * Favourite state behind the favourite icon. Only setPlaylistFav changes it; a tap on the
     * favourite frame reports the opposite value but leaves this flag and the icon as they are.
     */
    private boolean fav;
    private String artistName;
    private OnScrollChangeListener onScrollChangeListener;
    private ImageView ivCloseMenu;

    /**
     * Placeholder that showShimmerLoading puts in place of the list; showEmptyView refuses to hide
     * the component while this layout is on screen.
     */
    public ShimmerLayout defaultShimmerLoading;
    private RelativeLayout defaultLoadingLayout;

    /**
     * Read on every bind and click for the user library scope and the country code, so rows follow
     * the current stored values rather than values from construction time.
     */
    private FreegalNovaPreferences novaPreferences;

    public SongShuffleAndSortComponent(Context ctx) {
        super(ctx);
        this.mContext = ctx;
        this.novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;

    /**
     * Stores the callback for the favourite frame. A tap sends it the opposite of fav, and the
     * icon changes only once the caller answers with setPlaylistFav.
     */
    public void setFavAlbumClick(OnFavoriteButton onFavoriteClick) {
        this.onFavoriteButton = onFavoriteClick;
    }

    private boolean isLoading = false;
    private int visibleThreshold = 4;
    private int lastVisibleItem, totalItemCount;

    /**
     * getItemViewType turns a null list entry into VIEW_TYPE_LOADING and any other entry into
     * VIEW_TYPE_ITEM, and onCreateViewHolder inflates a different layout for each.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;


    private FrameLayout FlFavPlaylist;
    /**
     * -1 means no cap. Any other value makes getItemCount show at most three song rows, whatever
     * number was set; music video rows are never capped.
     */
    private int mDefaultContentLimit = -1;
    /**
     * ALPHA_SORT makes the sort button open the bottom sheet. SORTING_TYPE is static, so
     * setSortingType on one instance changes the sort button of every instance, including ones
     * already on screen.
     */
    public static int ALPHA_SORT = 1, ADVANCED_SORT = 2;
    public static int SORTING_TYPE = ALPHA_SORT;
    private ArrayList<Object> dataList;
    private boolean isContentPlayable = true, isShowDownloadRestricted = false;
    private LinearLayoutManagerWrapper mLayoutManager;

    public SongShuffleAndSortComponent(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        this.mContext = ctx;
        this.novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    public SongShuffleAndSortComponent(Context ctx, AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        this.mContext = ctx;
        this.novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    public void setContentPlayable(boolean isPlayable) {
        this.isContentPlayable = isPlayable;
    }

    /**
     * Read on the next getItemCount, so call notifyDatasetChanged after changing it on a list that
     * is already shown.
     */
    public void setDefaultContentLimit(int mDefaultContentLimit) {
        this.mDefaultContentLimit = mDefaultContentLimit;
    }

    public void setSortingType(int sortingType) {
        SORTING_TYPE = sortingType;
    }

    /**
     * When true, each song row forces its action view visible and shows the artwork embedded in
     * the file at getSongLocalPath, or the default song icon when the file has none.
     */
    public void setDownloadedSongList(boolean isDownloadSongList) {
        this.isDownloadedSongList = isDownloadSongList;
    }

    /**
     * When true, rows whose getDownloadStatus is false show the restricted icon and the others
     * hide it; when false the icon keeps the visibility it was inflated with.
     */
    public void setShowDownloadRestricted(boolean isShow) {
        this.isShowDownloadRestricted = isShow;
    }

    public void setEnableShuffle(boolean isEnable) {
    }

    public void OnFavoriteClickListener(OnFavoriteClick onFavoriteClick) {
        this.onFavoriteClick = onFavoriteClick;
    }

    public interface OnFavoriteButton {
        void onFavoriteAlbumClick(boolean isFavorite);
    }

    public interface OnFavoriteClick {
        void OnFavoriteClicked(int source, int id);
    }

    /**
     * needsScrolling is true while row 0 is fully visible. isScrollStopped is true only for the
     * report made when scrolling settles with row 0 fully visible.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(boolean needsScrolling, boolean isScrollStopped);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnSongsItemClickListener {
        void onSongItemClick(int position);
    }

    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int position);
    }

    public interface OnSongShuffleListener {
        void onSongShuffle();
    }

    public interface OnFooterClickListener {
        void onSongListFooterClick();
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onItemClickListener) {
        this.onSongItemClickListener = onItemClickListener;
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
     * Empties the song list without telling the adapter, so call notifyDatasetChanged afterwards
     * or RecyclerView keeps the old count. The original-order copy is kept, so the sort sheet can
     * still bring the old songs back.
     */
    public void refreshList() {
        try {
            if (mSongList != null)
                mSongList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the RecyclerView so the scroll runs after any pending layout. songPosition is
     * counted from 1, and past the second row the list stops one row early so the previous row
     * stays in view: 5 scrolls to index 3, 2 to index 1 and 1 to index 0.
     */
    public void scrollToPosition(int songPosition) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ((songPosition - 1 != -1 && songPosition > 2)) {
                        recyclerView.scrollToPosition(songPosition - 2);
                    } else
                        recyclerView.scrollToPosition(songPosition - 1);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setScrollEnable(boolean isNeedToScroll) {
        if (recyclerView != null)
            recyclerView.setNestedScrollingEnabled(isNeedToScroll);
    }

    /**
     * ArrayList.remove(Object) drops the first entry that equals the given one, then the whole
     * list redraws. Nothing happens on an empty or null list, and the original-order copy still
     * holds the removed song.
     */
    public void removeAndRefreshList(SongEntity entity) {
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.remove(entity);
            notifyDatasetChanged();
        }
    }

    /**
     * Same as refreshList but only when entries exist; the adapter is not told either, so a notify
     * must follow.
     */
    public void clearList() {
        if (mSongList != null && mSongList.size() > 0) {
            mSongList.clear();
        }
    }

    /**
     * Hides the list and then the whole component, but only while the shimmer layout is not shown.
     * isShown also needs every ancestor visible, so a hidden parent counts as not shown. Call
     * hideShimmerLoading first if the empty state must win over loading.
     */
    public void showEmptyView() {
        if (!defaultLoadingLayout.isShown()) {
            recyclerView.setVisibility(View.INVISIBLE);
            setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the loading row. Its shimmer animation is started in onBindViewHolder.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps the list for the shimmer placeholder; hideShimmerLoading reverses it.
     */
    public void showShimmerLoading() {
        recyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Also makes the separator and footer visible, undoing an earlier setShowFooter(false); call
     * setShowFooter(false) again after this if the footer must stay hidden.
     */
    public void hideShimmerLoading() {
        midSaparator.setVisibility(View.VISIBLE);
        tvFooterTitle.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null entry that getItemViewType turns into the loading row, to be called before a
     * further page is fetched. The change is posted so it runs after the current scroll or layout
     * pass, when RecyclerView accepts adapter updates. Songs take precedence, and nothing is added
     * when both lists are empty.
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
     * Drops the last entry, which is the null added by notifyItemInserted, so it must be called
     * before the next page is appended; otherwise the placeholder stays in the middle of the list.
     * With 20 songs plus the null, index 20 is removed and position 20 is reported gone.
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
     * Clears the recycled view pool before the full refresh so no pooled holder is bound again.
     * Nothing happens while the adapter is null; initView creates it, so this applies only to
     * calls made before initView has run.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            this.recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the list with nested scrolling off, so the list does not pass its scrolling on to an
     * enclosing scrolling parent.
     */
    public void showSongList() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showHideSortBy(boolean isShow) {
    }

    /**
     * Replaces tvSortBy's layout params, pinning it to the right edge with a right margin of the
     * _10sdp dimension and 5 pixels above and below; any rules set earlier on it are lost.
     */
    public void setSortByPosition() {
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams1.setMargins(0, 5, (int) getResources().getDimension(R.dimen._10sdp), 5);
        tvSortBy.setLayoutParams(layoutParams1);
    }


    public void setDataList(ArrayList<Object> ArrayList) {
        this.dataList = ArrayList;
    }

    /**
     * Does not notify the adapter. A null argument makes the ArrayList copy constructor throw
     * NullPointerException after the field has already been set.
     */
    public void setSongList(ArrayList<SongEntity> mSongList) {
        this.mSongList = mSongList;
        mOriginalList = new ArrayList<>(mSongList);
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

    public void setFooterTitle(String title) {
    }

    public ArrayList<MusicVideoEntity> getMusicVideoEntity() {
        return mMusicVideoList;
    }

    /**
     * Stored without a copy or a notify. Rows show these videos only while the song list is empty.
     */
    public void setMusicVideoEntity(ArrayList<MusicVideoEntity> musicVideoList) {
        mMusicVideoList = musicVideoList;
    }

    /**
     * "Videos" and "Songs" (case ignored) select the view-type and click logic; any other value
     * makes every row an item row whose tap does nothing.
     */
    private String type = "Songs";

    public void setDownloadType(String type) {
        this.type = type;
    }

    public RelativeLayout mRlFavButton;
    public RelativeLayout mRlShuffle, mRlPlay;

    /**
     * Updates the favourite flag and redraws the icon straight away; this is how a caller confirms
     * the value reported through OnFavoriteButton.
     */
    public void setPlaylistFav(boolean isFav) {

        fav = isFav;
        setFavButton();

    }

    /**
     * Filled favourites icon when fav is true, outline icon otherwise, drawn at the left of
     * mTvFav.
     */
    private void setFavButton() {
        if (fav)
            mTvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorites_icon_filled, 0, 0, 0);
        else
            mTvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_button_icon, 0, 0, 0);
    }


    /**
     * Inflates layout_song_sort_and_shuffle_component without a parent, looks up the children,
     * wires the click and scroll listeners, installs CustomAdapter with a vertical layout manager,
     * adds the inflated root at full width and registers the broadcast receiver. Every setter that
     * touches a child view relies on this having run, which each constructor ensures.
     */
    public void initView() {
        mSongList = new ArrayList<>();
        // A new list starts the shared next-song position at its first row; a refresh keeps it.
        PlayerConstants.getAdapterPosition = 0;
        mRootView = inflate(mContext, R.layout.layout_song_sort_and_shuffle_component, null);
        defaultLoadingLayout = (RelativeLayout) mRootView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = (ShimmerLayout) defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        tvHeaderTitle = (TextView) mRootView.findViewById(R.id.tvHeaderTitle);
        tvFooterTitle = (TextView) mRootView.findViewById(R.id.tvFooterTitle);
        // The footer forwards taps to onFooterClickListener and does nothing when none is set.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFooterClickListener != null)
                    onFooterClickListener.onSongListFooterClick();
            }
        });
        midSaparator = (View) mRootView.findViewById(R.id.midSaparator);
        bottomSaparator = (View) mRootView.findViewById(R.id.bottomSaparator);
        mTvFav = (TextView) mRootView.findViewById(R.id.tv_fav_button);
        FlFavPlaylist = (FrameLayout) mRootView.findViewById(R.id.FlFavPlaylist);
        // Reports the wish to flip the favourite state; fav itself is left for setPlaylistFav to
        // change.
        FlFavPlaylist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFavoriteButton != null) {
                    if (fav)
                        onFavoriteButton.onFavoriteAlbumClick(false);
                    else
                        onFavoriteButton.onFavoriteAlbumClick(true);
                }
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        // Vertical and not reversed; the scroll listener casts the manager to LinearLayoutManager,
        // so a replacement manager must extend it.
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);
        // The list starts with nested scrolling off; setScrollEnable turns it back on.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Both callbacks tell the listener whether the first row is fully visible.
        // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully visible, which
        // counts as not at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                // The stopped report is sent only for an idle state at the top; settling anywhere
                // else sends nothing here, and onScrolled has already reported false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0) {
                    if (onScrollChangeListener != null)
                        onScrollChangeListener.onScrollChange(true, true);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (onScrollChangeListener != null)
                        onScrollChangeListener.onScrollChange(true, false);
                } else {
                    if (onScrollChangeListener != null)
                        onScrollChangeListener.onScrollChange(false, false);
                }

            }
        });

        tvSortBy = (TextView) mRootView.findViewById(R.id.tvSortBy);
        mRlShuffle = mRootView.findViewById(R.id.RlShuffle);
        mRlPlay = mRootView.findViewById(R.id.RlPlay);
        mRlFavButton = mRootView.findViewById(R.id.rl_fav_play_list);
        FlShuffle = mRootView.findViewById(R.id.FlShuffle);
        // Only ALPHA_SORT opens the sheet. The sheet is shown through a cast of mContext to
        // MainActivity, so this component must be created with that activity as its context, or
        // the tap throws ClassCastException.
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SORTING_TYPE == ALPHA_SORT) {
                    PlaylistAlbumAudioBookSortBottomSheet fragment = new PlaylistAlbumAudioBookSortBottomSheet();
                    fragment.setTvRankText(mContext.getString(R.string.str_original_order));
                    fragment.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int key) {
                            // Keys 1, 7, 3 and 4 are handled; any other key changes nothing. Each
                            // case sorts the video list and the song list separately, whichever of
                            // them has entries.
                            switch (key) {
                                case 1://Original order (videos by date)
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            // Sorts by creation date (milliseconds). Videos
                                            // without a date sort after all dated ones.
                                            public int compare(MusicVideoEntity songEntity, MusicVideoEntity t1) {
                                                if (songEntity.getCreatedDate() == null || t1.getCreatedDate() == null)
                                                    return songEntity.getCreatedDate() == null ? (t1.getCreatedDate() == null ? 0 : 1) : -1;
                                                return new Date(songEntity.getCreatedDate()).compareTo(new Date(t1.getCreatedDate()));
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // Songs go back to the order setSongList first received. For
                                    // example, [C, A, B] sorted ascending becomes [A, B, C], and
                                    // key 1 gives [C, A, B] again. Songs added to or removed from
                                    // the live list since then are not reflected.
                                    if (mSongList != null && mSongList.size() > 0) {
                                        setSongList(mOriginalList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 7://Artist
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            public int compare(MusicVideoEntity songEntity, MusicVideoEntity t1) {
                                                // compareToIgnoreCase puts "alpha" before "Beta".
                                                // Collections.sort is stable, so rows by the same
                                                // artist keep their current relative order.
                                                return songEntity.getArtist().getName().compareToIgnoreCase(t1.getArtist().getName());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            public int compare(SongEntity songEntity, SongEntity t1) {
                                                return songEntity.getArtist().getName().compareToIgnoreCase(t1.getArtist().getName());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 3://Ascending
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            public int compare(MusicVideoEntity songEntity, MusicVideoEntity t1) {
                                                // Case is ignored, so "apple" and "Banana" sort as
                                                // apple, Banana.
                                                return songEntity.getTitle().compareToIgnoreCase(t1.getTitle());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            public int compare(SongEntity songEntity, SongEntity t1) {
                                                return songEntity.getTitle().compareToIgnoreCase(t1.getTitle());
                                            }
                                        });
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 4://Descending
                                    if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                                        Collections.sort(mMusicVideoList, new Comparator<MusicVideoEntity>() {
                                            public int compare(MusicVideoEntity songEntity, MusicVideoEntity t1) {
                                                return songEntity.getTitle().compareToIgnoreCase(t1.getTitle());
                                            }
                                        });
                                        // Descending is the ascending sort reversed, so titles
                                        // "b", "A", "c" become c, b, A, and rows with equal titles
                                        // come out in the reverse of their previous order.
                                        Collections.reverse(mMusicVideoList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            public int compare(SongEntity songEntity, SongEntity t1) {
                                                return songEntity.getTitle().compareToIgnoreCase(t1.getTitle());
                                            }
                                        });
                                        Collections.reverse(mSongList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    });
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
                } else if (SORTING_TYPE == ADVANCED_SORT) {

                }
            }
        });

        mRlFavButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Width fills this layout and height wraps the inflated content.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);

        // Registered with the app-wide LocalBroadcastManager until the view is detached, and again
        // on reattach; the receiver holds a reference to this view.
        IntentFilter intentFilter = new IntentFilter("updateComponentStates");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentState, new IntentFilter(intentFilter));
        // The flag keeps onAttachedToWindow from registering a second time while this first
        // registration is active.
        isReceiverRegistered = true;
        final IntentFilter shuffleFilter = new IntentFilter("shuffle_state_action");

    }

    /**
     * Only hides; passing true leaves the separator and footer as they are, and hideShimmerLoading
     * is what makes them visible again.
     */
    public void setShowFooter(boolean isShow) {
        if (!isShow) {
            midSaparator.setVisibility(View.GONE);
            tvFooterTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Play and shuffle are always shown or hidden together here.
     */
    public void showShuffleButton(boolean shouldShow) {
        if (shouldShow) {
            mRlShuffle.setVisibility(View.VISIBLE);
            mRlPlay.setVisibility(View.VISIBLE);
        } else {
            mRlShuffle.setVisibility(View.GONE);
            mRlPlay.setVisibility(View.GONE);
        }
        Log.d("shuffle visibility", shouldShow + "");
    }

    /**
     * The first step follows shouldShow for play, shuffle and favourite; then the library scope
     * overrides play and shuffle. With shouldShow false, scope 3 and five songs, play and shuffle
     * end up visible while the favourite stays hidden; with shouldShow true and scope 1, only the
     * favourite is visible.
     */
    public void showPlaylistButtons(boolean shouldShow) {
        if (shouldShow) {
            mRlShuffle.setVisibility(View.VISIBLE);
            mRlPlay.setVisibility(View.VISIBLE);
            mRlFavButton.setVisibility(View.VISIBLE);
        } else {
            mRlShuffle.setVisibility(View.GONE);
            mRlPlay.setVisibility(View.GONE);
            mRlFavButton.setVisibility(View.GONE);
        }
        Log.d("shuffle visibility play", shouldShow + "");

        // Scope 2 or 3 with more than one song shows play and shuffle; a single song or an empty
        // list hides them, and every other scope hides them too.
        if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
            if (getSongList().size() <= 1) {
                mRlPlay.setVisibility(View.GONE);
                showShuffleButton(false);
            } else {
                mRlPlay.setVisibility(View.VISIBLE);
                showShuffleButton(true);
            }
        } else {
            mRlPlay.setVisibility(View.GONE);
            showShuffleButton(false);
        }
    }

    /**
     * Only ends the shimmer state; the adapter and lists are left unchanged.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    /**
     * Set by setViewHolder during binding, so it holds the item row bound most recently.
     */
    public ViewHolder VH;
    public boolean isDownloadedSongList = false;

    /**
     * Loading rows are skipped, so VH keeps the last item row.
     */
    private void setViewHolder(RecyclerView.ViewHolder v) {
        if (v instanceof ViewHolder) {
            VH = (ViewHolder) v;
        }
    }

    /**
     * Holds no data of its own: count, view type and binding all read the outer lists, flags and
     * entities, so any change to those needs a notify to reach the screen.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry in the list stands for the "loading more" row
            if (type.equalsIgnoreCase("Videos")) {
                // Example for [v1, v2, null]: position 2 is the loading row and positions 0 and 1
                // are items. Empty or null lists, and positions past the end, give item rows.
                return mMusicVideoList == null || mMusicVideoList.size() <= 0 || position >= mMusicVideoList.size() || mMusicVideoList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            } else if (type.equalsIgnoreCase("Songs")) {
                return mSongList == null || mSongList.size() <= 0 || position >= mSongList.size() || mSongList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
            } else
                return VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Item rows start with the action tag true, which the click handlers read as "not
            // playing", so the Boolean cast there always has a value.
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song_items, parent, false);
                ViewHolder myViewHolder = new ViewHolder(view);
                myViewHolder.rl_mediaAction.setTag(true);
                ViewCompat.setTranslationZ(myViewHolder.rl_mediaAction, 16843770);
                return myViewHolder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }

            // Reached only for a view type other than the two above, which getItemViewType never
            // returns.
            return null;
        }

        /**
         * Overwrites the image URL of every song, so after one fallback bind every other song also
         * carries the album or audiobook image.
         */
        public void updateImageUrlForSongs(String url) {
            if (mSongList != null) {
                for (int i = 0; i < mSongList.size(); i++)
                    mSongList.get(i).setImageUrl(url);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewX, final int position) {
            try {
                if (viewX instanceof ViewHolder) {
                    final ViewHolder view = (ViewHolder) viewX;
                    setViewHolder(viewX);
                    // The number is position + 1 counted from the top of the shown list.
                    view.TvCount.setText(String.valueOf(position + 1));
                    if (isShowDownloadRestricted) {
                        if (!mSongList.get(viewX.getBindingAdapterPosition()).getDownloadStatus())
                            view.ivDownloadRestrict.setVisibility(View.VISIBLE);
                        else
                            view.ivDownloadRestrict.setVisibility(View.INVISIBLE);
                    }

                    if (mSongList != null && mSongList.size() > 0) {
                        // Explicit rows show the icon unless the stored country code is "de";
                        // there the icon keeps its inflated visibility, since holders are never
                        // recycled.
                        if (mSongList.get(viewX.getBindingAdapterPosition()).getExplicit()) {
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                view.imgExpeclit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            view.imgExpeclit.setVisibility(View.GONE);
                        }
                    } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                        if (mMusicVideoList.get(viewX.getBindingAdapterPosition()).getExplicit()) {
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                view.imgExpeclit.setVisibility(View.VISIBLE);
                            }
                        } else
                            view.imgExpeclit.setVisibility(View.GONE);
                    }


                    // Artwork is picked in order: the song's album image, the song's own image,
                    // then the album or audiobook entity set on this component, then a video
                    // thumbnail, and last the default video icon.
                    if (mSongList != null && mSongList.size() > 0 && mSongList.get(viewX.getBindingAdapterPosition()).getAlbum() != null && mSongList.get(viewX.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mSongList.get(viewX.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                                .override(50, 50)
                                .into(view.ivContent);
                    } else if (mSongList != null && mSongList.size() > 0 && mSongList.get(viewX.getBindingAdapterPosition()).getImageUrl() != null) {
                        Glide.with(mContext.getApplicationContext())
                                .load(mSongList.get(viewX.getBindingAdapterPosition()).getImageUrl().trim())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                                .override(50, 50)
                                .into(view.ivContent);

                    } else {
                        // Songs without an album get the album entity, or a converted audiobook,
                        // attached to them, so later code that reads getAlbum finds one.
                        if (albumEntity != null && mSongList.get(viewX.getBindingAdapterPosition()).getAlbum() == null) {
                            mSongList.get(viewX.getBindingAdapterPosition()).setAlbum(albumEntity);
                        }
                        if (audiobookEntity != null && mSongList.get(viewX.getBindingAdapterPosition()).getAlbum() == null) {
                            mSongList.get(viewX.getBindingAdapterPosition()).setAlbum(mSongList.get(viewX.getBindingAdapterPosition()).convertAudiobookToAlbumEntity(audiobookEntity));
                        }

                        if (albumEntity != null && albumEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(albumEntity.getImageUrl())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade())
                                    .override(50, 50)
                                    .into(view.ivContent);
                            updateImageUrlForSongs(albumEntity.getImageUrl());
                        } else if (audiobookEntity != null && audiobookEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(audiobookEntity.getImageUrl())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade())
                                    .override(50, 50)
                                    .into(view.ivContent);
                            updateImageUrlForSongs(audiobookEntity.getImageUrl());
                        } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                            view.TvCount.setVisibility(View.GONE);
                            view.ivContent.setVisibility(View.VISIBLE);
                            try {
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                                mediaMetadataRetriever.setDataSource(mMusicVideoList.get(
                                        viewX.getBindingAdapterPosition()).getMusicVideoLocalPath());

                                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(2000000,
                                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                                Glide.with(mContext.getApplicationContext())
                                        .load(bitmap)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.icon_video_default)
                                        .error(R.mipmap.icon_video_default)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .override(50, 50)
                                        .into(view.ivContent);

                            } catch (Exception e) {
                                Log.i("Nova", "MediaMetadataRetriever got exception:" + e);
                            }
                        } else {
                            view.ivContent.setImageResource(R.mipmap.icon_video_default);
                        }
                    }

                    // title and artistName are fields reused across binds and only refreshed here,
                    // from whichever list is used.
                    if (mSongList != null && mSongList.size() > 0) {
                        title = mSongList.get(viewX.getBindingAdapterPosition()).getTitle();
                        artistName = mSongList.get(viewX.getBindingAdapterPosition()).getArtist().getName();


                        // Scope 2 or 3 hides the action for songs that cannot stream (null or
                        // false stream status); other scopes hide it for every song.
                        if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                            if (mSongList.get(viewX.getBindingAdapterPosition()).getStreamStatus() == null || !mSongList.get(viewX.getBindingAdapterPosition()).getStreamStatus()) {
                                view.rl_mediaAction.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            view.rl_mediaAction.setVisibility(View.INVISIBLE);
                        }
                        // Downloaded lists override the scope rule: the action is always shown and
                        // local artwork replaces any picture loaded above, or the default song
                        // icon when the file has none.
                        if (isDownloadedSongList) {
                            view.rl_mediaAction.setVisibility(View.VISIBLE);
                            if (setSongImage(mContext, mSongList.get(viewX.getBindingAdapterPosition()).getSongLocalPath()) != null) {
                                view.ivContent.setImageDrawable(null);
                                view.ivContent.setImageBitmap(setSongImage(mContext, mSongList.get(viewX.getBindingAdapterPosition()).getSongLocalPath()));
                            } else
                                view.ivContent.setImageResource(R.mipmap.icon_song_default);
                        }
                    } else if (mMusicVideoList != null && mMusicVideoList.size() > 0) {
                        title = mMusicVideoList.get(viewX.getBindingAdapterPosition()).getTitle();
                        artistName = mMusicVideoList.get(viewX.getBindingAdapterPosition()).getArtist().getName();
                    }

                    view.tvContentTitle.setText(title);
                    view.tvContentDesc.setText(artistName);
                    boolean isServiceRunning;
                    SongEntity entity = null;
                    if (mSongList != null && mSongList.size() > 0) {
                        // Play-state styling needs a non-empty player queue and a SONG_NUMBER
                        // inside it.
                        if (PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
                            // Play-state styling only runs when the row is not the current song or
                            // streaming display is off; otherwise the action is shown and tagged
                            // with the current play state.
                            if (!AppConstants.showContentStreaming || PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId()
                                    != mSongList.get(viewX.getBindingAdapterPosition()).getSongId()) {
                                isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                // Prefer the entry of the media that is actually playing
                                for (SongEntity songEntity : PlayerConstants.SONGS_LIST) {
                                    if (songEntity.getSongId() == PlayerConstants.SONG_MEDIA_ID) {
                                        entity = songEntity;
                                        break;
                                    }
                                }

                                // Falls back to the queue entry at SONG_NUMBER when no queued song
                                // matches SONG_MEDIA_ID.
                                if (entity == null) {
                                    entity = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                }
                                // Only the row of the song the running service holds gets play
                                // styling: paused shows the number with tag true, playing shows
                                // the action with tag false and hides the number; every other row
                                // gets tag true.
                                if (isServiceRunning && entity.getSongId()
                                        == mSongList.get(viewX.getBindingAdapterPosition()).getSongId()) {

                                    if (PlayerConstants.SONG_PAUSED) {
                                        view.rl_mediaAction.setVisibility(View.INVISIBLE);
                                        view.rl_mediaAction.setTag(true);
                                        view.TvCount.setVisibility(View.VISIBLE);
                                    } else {
                                        view.rl_mediaAction.setVisibility(View.VISIBLE);
                                        view.rl_mediaAction.setTag(false);
                                        view.TvCount.setVisibility(View.GONE);
                                    }
                                } else {
                                    view.rl_mediaAction.setTag(true);
                                }


                            } else {
                                // Tag true, meaning a tap starts playback, when the service is not
                                // running or playback is paused.
                                view.rl_mediaAction.setVisibility(View.VISIBLE);
                                view.rl_mediaAction.setTag(!UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext) || PlayerConstants.SONG_PAUSED);
                            }
                        }
                    }
                } else if (viewX instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) viewX).shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Songs win over videos. With 10 songs the count is 10 when the limit is -1 and 3
            // otherwise; with 2 songs it is 2 either way. With no songs and 4 videos it is 4, and
            // with both lists empty it is 0.
            return (mSongList != null && mSongList.size() > 0) ? mDefaultContentLimit != -1 ? mSongList.size() > 3 ? 3 : mSongList.size() : mSongList != null && mSongList.size() > 0 ? mSongList.size() : 0 : mMusicVideoList != null && mMusicVideoList.size() > 0 ? mMusicVideoList.size() : 0;
        }

    }

    /**
     * Looks up its views once and attaches the menu and row click handlers; both resolve the row
     * through getBindingAdapterPosition when tapped, so they follow moves made by sorting.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView TvCount;
        public ImageView imgExpeclit, ivDownloadRestrict;
        public RelativeLayout rl_mediaAction;
        public ImageView ivContent;
        public ImageView ivSongsMenu;
        public TextView tvContentTitle, tvContentDesc;

        public ViewHolder(View v) {
            super(v);
            // Holders are never returned to the pool, so every bind starts from a freshly inflated
            // row and visibility left by one bind never carries over to another song.
            setIsRecyclable(false);

            this.layout = v;
            TvCount = v.findViewById(R.id.TvCount);
            imgExpeclit = v.findViewById(R.id.imgExpeclit);
            ivDownloadRestrict = v.findViewById(R.id.ivDownloadRestrict);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivContent = v.findViewById(R.id.ivContent);
            ivSongsMenu = v.findViewById(R.id.ivSongMenu);
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);



            // The position reaches the listener only when it falls inside the list being shown,
            // songs first and videos otherwise; it is not sent when no listener is set.
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getSongList().size() > 0) {
                            if (onSongsMenuClickListener != null && getBindingAdapterPosition() <= getSongList().size() - 1)
                                onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                        } else if (getMusicVideoEntity().size() > 0) {
                            if (onSongsMenuClickListener != null && getBindingAdapterPosition() <= getMusicVideoEntity().size() - 1)
                                onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // Video rows hide their action view and pass the position on; no streaming
                        // or network checks apply to them.
                        if (type.equalsIgnoreCase("Videos")) {

                            rl_mediaAction.setVisibility(View.GONE);
                            Log.e("NOVA", "On Music video clicked");
                            if (onSongItemClickListener != null && getBindingAdapterPosition() <= getMusicVideoEntity().size() - 1) {
                                onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                            }

                        } else if (type.equalsIgnoreCase("Songs")) {
                            // Scope 2 or 3 needs a known stream status, a streamable song and a
                            // network connection; otherwise a message or the internet popup
                            // appears, and a null stream status does nothing.
                            if (getBindingAdapterPosition() <= getSongList().size() - 1) {
                                if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                                    if (mSongList != null && mSongList.size() > 0 && getBindingAdapterPosition() < mSongList.size() && mSongList.get(getBindingAdapterPosition()).getStreamStatus() != null) {
                                        if (mSongList.get(getBindingAdapterPosition()).getStreamStatus()) {
                                            if (Utility.isNetworkAvailable(mContext)) {
                                                // Tag false means this row is currently playing
                                                if (!(Boolean) (rl_mediaAction.getTag())) {
                                                    // Pauses only when the service runs and this row is
                                                    // the queue's current song, then marks the row as
                                                    // not playing.
                                                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                                                        if (PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size())
                                                            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                                Controls.pauseControl(mContext);
                                                                rl_mediaAction.setTag(true);
                                                            }
                                                    }
                                                } else {
                                                    boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                                    // Resumes when the row is the current song of a
                                                    // running service; otherwise the tap is handed on as
                                                    // a new song, with IS_SONG_CHANGED set first only
                                                    // while the service runs.
                                                    if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                                        Controls.playControl(mContext);
                                                        rl_mediaAction.setTag(false);
                                                    } else {
                                                        if (isServiceRunning) {
                                                            if (onSongItemClickListener != null) {
                                                                PlayerConstants.IS_SONG_CHANGED = true;
                                                                onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                                rl_mediaAction.setTag(false);
                                                            }
                                                        } else {
                                                            if (onSongItemClickListener != null) {
                                                                onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                                                rl_mediaAction.setTag(false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else
                                                Utility.showInternetPopup(mContext);
                                        } else {
                                            String message = getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download);
                                            Utility.showMessage(mContext, message);
                                        }
                                    }
                                } else if (novaPreferences.getUserLibScope() == 1) {
                                    Utility.showMessage(mContext, getContext().getString(R.string.this_song_is_not_available_for_streaming_you_can_download));
                                }


                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Advances the shared PlayerConstants.getAdapterPosition and plays that song through the
         * same pause, resume or start logic as a row tap, but using this holder's tag and number
         * view. The index moves on only while the service runs. An index that reaches the list
         * size after the increment makes get throw IndexOutOfBoundsException, which the catch
         * swallows, so nothing plays.
         */
        public void startNextSong() {
            try {
                Log.d("getAdapterPosition", PlayerConstants.getAdapterPosition + "");
                if (PlayerConstants.getAdapterPosition < mSongList.size()) {

                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                        Log.d("getAdapterPosition", "Service running");
                        PlayerConstants.getAdapterPosition = PlayerConstants.getAdapterPosition + 1;
                    } else {
                        Log.d("getAdapterPosition", "Service not running");
                    }

                    // Unlike a row tap, scope 1 is allowed here, and a downloaded song may play
                    // without a network connection.
                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3 || novaPreferences.getUserLibScope() == 1) {
                        if (mSongList != null && mSongList.size() > 0 && mSongList.get(PlayerConstants.getAdapterPosition).getStreamStatus() != null && mSongList.get(PlayerConstants.getAdapterPosition).getStreamStatus()) {
                            if (Utility.isNetworkAvailable(mContext) || mSongList.get(PlayerConstants.getAdapterPosition).isDownloadedSong()) {
                                if (!(Boolean) (rl_mediaAction.getTag())) {
                                    if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                                        if (PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size())
                                            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(PlayerConstants.getAdapterPosition).getSongId()) {
                                                Controls.pauseControl(mContext);
                                                rl_mediaAction.setTag(true);
                                                TvCount.setVisibility(View.VISIBLE);
                                            }
                                    }
                                } else {
                                    boolean isServiceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                    if (isServiceRunning && PlayerConstants.SONGS_LIST.size() > 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(PlayerConstants.getAdapterPosition).getSongId()) {
                                        Controls.playControl(mContext);
                                        rl_mediaAction.setTag(false);
                                        TvCount.setVisibility(View.GONE);
                                    } else if (isServiceRunning) {
                                        if (onSongItemClickListener != null) {
                                            if (mSongList.get(PlayerConstants.getAdapterPosition).isDownloadedSong()) {
                                                PlayerConstants.IS_SONG_CHANGED = true;
                                                TvCount.setVisibility(View.GONE);
                                                onSongItemClickListener.onSongItemClick(PlayerConstants.getAdapterPosition);
                                                rl_mediaAction.setTag(false);
                                            } else if (Utility.isNetworkAvailable(mContext)) {
                                                PlayerConstants.IS_SONG_CHANGED = true;
                                                TvCount.setVisibility(View.GONE);
                                                onSongItemClickListener.onSongItemClick(PlayerConstants.getAdapterPosition);
                                                rl_mediaAction.setTag(false);
                                            } else {
                                                Utility.showInternetPopup(mContext);
                                            }
                                        }

                                    } else {
                                        if (onSongItemClickListener != null) {
                                            if (mSongList.get(PlayerConstants.getAdapterPosition).isDownloadedSong()) {
                                                TvCount.setVisibility(View.GONE);
                                                onSongItemClickListener.onSongItemClick(PlayerConstants.getAdapterPosition);
                                                rl_mediaAction.setTag(false);
                                            } else if (Utility.isNetworkAvailable(mContext)) {
                                                TvCount.setVisibility(View.GONE);
                                                onSongItemClickListener.onSongItemClick(PlayerConstants.getAdapterPosition);
                                                rl_mediaAction.setTag(false);
                                            } else {
                                                Utility.showInternetPopup(mContext);
                                            }
                                        }

                                    }
                                }
                            } else
                                Utility.showInternetPopup(mContext);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Screen rectangle of a view, or null for a null view. A view at (100, 200) that is 50 wide
     * and 30 high gives left 100, top 200, right 150, bottom 230.
     */
    public static Rect locateView(View v) {
        int[] location = new int[2];
        Rect rect = null;
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return rect;
        }

        rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return rect;
    }

    /**
     * Builds the focusable, wrap-content popup for layout_song_advanced_sort_option and returns it
     * unshown, leaving placement and dismissal to the caller.
     */
    public PopupWindow getAdvancedSortOptionList() {
        PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.layout_song_advanced_sort_option, null, false);

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21)
            popupWindow.setElevation(2.5f);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    private boolean isReceiverRegistered = false;

    /**
     * Registers again after a detach and reattach; the flag keeps this from doubling the
     * registration made in initView.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentState, new IntentFilter("updateComponentStates"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Unregisters before the superclass detach, so a detached view stops redrawing on broadcasts;
     * the flag lets a later attach register again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentState);
            isReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Any "updateComponentStates" broadcast redraws all rows, picking up play-state changes from
     * PlayerConstants. The refresh runs through MainActivity.appContext cast to Activity, so that
     * field must hold an activity when the broadcast arrives.
     */
    private BroadcastReceiver updateComponentState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDatasetChanged();
                    }
                });

            }
        }

    };

    /**
     * Returns the embedded artwork decoded from the local file at path. A null or empty path, a
     * file without a picture, or any exception gives null, and the callers then use the default
     * song icon.
     */
    private Bitmap setSongImage(Context context, String path) {
        MediaMetadataRetriever mmr = null;
        byte[] art = null;
        Bitmap bm = null;

        try {
            mmr = new MediaMetadataRetriever();
            if (path != null && !path.isEmpty()) {
                mmr.setDataSource(path);
                art = mmr.getEmbeddedPicture();
                if (art != null) {
                    bm = BitmapFactory.decodeByteArray(art, 0, art.length);
                }
            }

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }


}
