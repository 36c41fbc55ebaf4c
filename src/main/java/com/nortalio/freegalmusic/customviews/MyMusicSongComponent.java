/*
 * Shows a user's songs as a vertical list with sort, play, shuffle and footer controls, inside a
 * RelativeLayout that adds one inflated layout as its only child. Callers pass songs with
 * setSongList and can also pass album or audiobook entities, which act as backup artwork. They
 * register listeners, and the component passes taps on to them. The inner adapter reads mSongList
 * directly, so sorting, pagination placeholders and refreshes all work on that one shared list.
 * Each row's play or pause look comes from the static PlayerConstants state and is redrawn when
 * the local broadcast "updateComponentStates" arrives.
 */
package com.nortalio.freegalmusic.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import io.gresse.hugo.vumeterlibrary.VuMeterView;
import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Every constructor calls initView, so all child views, the adapter and the broadcast receiver
 * exist as soon as construction returns.
 */
public class MyMusicSongComponent extends RelativeLayout {
    /* Sorting Types */

    public static int SORTING_TYPE = 1;
    /**
     * When SORTING_TYPE holds this value, tapping the sort label opens the bottom sheet, and
     * onSortingSelected in initView acts on the code the sheet returns.
     */
    public static int ALPHA_SORT = 1; // Ascending = 3 , Descending = 4
    public static int ADVANCED_SORT = 2; // Date Downloaded = 1 , Artist = 7

    /* Main Root View */
    private View mRootView;

    /* Sorting */
    private TextView tvSortBy;

    /* Title */
    private TextView tvFooterTitle;
    private View midSaparator;

    /* Recycler View */
    private RecyclerView recyclerView;
    /**
     * Set once in initView as a vertical, non-reversed layout manager for recyclerView.
     */
    private LinearLayoutManagerWrapper mLayoutManager;
    /**
     * Set once in initView to a CustomAdapter that reads mSongList. The sort handlers and every
     * notify method refresh the list through this reference.
     */
    private RecyclerView.Adapter mAdapter;

    /* Shuffle */
    private TextView tvShuffle;
    private FrameLayout FlShuffle;
    private RelativeLayout RlPlay;
    private RelativeLayout RlShuffle;

    /* Button */
    private TextView tv_play;

    /* Data Source */
    private ArrayList<Object> dataList;
    /**
     * The list the adapter reads. setSongList stores the caller's reference, so later changes made
     * by the caller appear after a notify call. A null element stands for a loading row. initView
     * starts it as an empty list, so getItemCount works before any songs are set.
     */
    public ArrayList<SongEntity> mSongList;
    /**
     * Backup artwork source, used in onBindViewHolder only when the song itself has neither an
     * album image URL nor its own image URL.
     */
    private FeaturedAlbumEntity albumEntity;
    /**
     * Second backup artwork source, tried after albumEntity and before the artwork embedded in the
     * local file.
     */
    private AudiobookEntity audiobookEntity;
    private boolean isMarginAppliedFlag = false;

    /* Pagination */
    private int totalItemCount;
    private int lastVisibleItem;
    private final boolean isLoading = false;
    private final int visibleThreshold = 4;

    /* View Types */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /* Shimmer */
    private RelativeLayout defaultLoadingLayout;
    /**
     * Started by showShimmerLoading and stopped by hideShimmerLoading. Those two methods also
     * switch the list and footer views between hidden and shown.
     */
    public ShimmerLayout defaultShimmerLoading;

    /* Listeners */
    private final Context mContext;
    private OnLoadMoreListener onLoadMoreListener;
    private OnSongsItemClickListener onSongItemClickListener;
    private OnSongsMenuClickListener onSongsMenuClickListener;
    private OnSongShuffleListener onSongShuffleListener;
    private OnFooterClickListener onFooterClickListener;
    private OnPlayClickListener onPlayClickListener;

    /* Properties */
    private int mDefaultContentLimit = -1;
    /**
     * Read only when a row holder is created. Changing it later affects new holders but leaves
     * holders already built with their old visibility.
     */
    private boolean isContentPlayable = true;

    /**
     * The position passed is the row's binding adapter position, which indexes mSongList.
     */
    public interface OnSongsItemClickListener {
        void onSongItemClick(int position);
    }

    /**
     * Called from the row's menu icon with the binding adapter position at the moment of the tap.
     */
    public interface OnSongsMenuClickListener {
        void onSongsMenuClick(int position);
    }

    public interface OnSongShuffleListener {
        void onSongShuffle();
    }

    public interface OnFooterClickListener {
        void onSongListFooterClick();
    }

    public interface OnPlayClickListener {
        void onPlayClicked();
    }

    public MyMusicSongComponent(Context context) {
        super(context);
        // Assigned before initView, because initView inflates from mContext and registers the
        // receiver against it.
        mContext = context;
        initView();
    }

    public MyMusicSongComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MyMusicSongComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Only holders created after this call pick up the new value, so set it before the first rows
     * are laid out.
     */
    public void setContentPlayable(boolean contentPlayable) {
        isContentPlayable = contentPlayable;
    }

    /**
     * Takes effect the next time getItemCount runs, so follow it with notifyDatasetChanged to
     * change rows already shown.
     */
    public void setDefaultContentLimit(int defaultContentLimit) {
        this.mDefaultContentLimit = defaultContentLimit;
    }

    /**
     * Writes the shared static field, so the change applies to every MyMusicSongComponent.
     */
    public void setSortingType(int sortingType) {
        SORTING_TYPE = sortingType;
    }

    public void setOnSongsItemClickListener(OnSongsItemClickListener onSongItemClickListener) {
        this.onSongItemClickListener = onSongItemClickListener;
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

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public boolean isMarginAppliedFlag() {
        return isMarginAppliedFlag;
    }

    public void setMarginAppliedFlag(boolean marginAppliedFlag) {
        isMarginAppliedFlag = marginAppliedFlag;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public void setHeaderTitle(String title) {
    }

    /**
     * Hides the separator, footer and list together and shows the shimmer placeholder.
     * hideShimmerLoading reverses every one of these steps.
     */
    public void showShimmerLoading() {
        midSaparator.setVisibility(GONE);
        tvFooterTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        defaultLoadingLayout.setVisibility(VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Shows the separator and footer again even if setShowFooter(false) hid them earlier, so call
     * setShowFooter after this to keep them hidden.
     */
    public void hideShimmerLoading() {
        midSaparator.setVisibility(VISIBLE);
        tvFooterTitle.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        defaultLoadingLayout.setVisibility(GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Appends a null entry, which getItemViewType turns into a loading row. With 10 songs the list
     * grows to 11, and position 10 shows the shimmer row. The work is posted to the list's message
     * queue so it runs after any layout pass in progress.
     */
    public void notifyItemInserted() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // An ArrayIndexOutOfBoundsException here is printed and ignored, so the appended
                // null may stay in the list.
                try {
                    mSongList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Expects at least one entry, normally the null added by notifyItemInserted. It removes the
     * last entry whatever that entry is.
     */
    public void notifyItemRemoved() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSongList.remove(mSongList.size() - 1);
                // After the removal, the size equals the removed index: 11 entries become 10, and
                // position 10 is the one reported as removed.
                mAdapter.notifyItemRemoved(mSongList.size());
            }
        });
    }

    /**
     * Clearing the recycled pool throws away cached holders, so any holder needed later is built
     * fresh by onCreateViewHolder and picks up the current isContentPlayable. Rows already on
     * screen are rebound.
     */
    public void notifyDatasetChanged() {
        if (mAdapter != null) {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }


    public void showSongList() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(VISIBLE);
    }

    public void setDataList(ArrayList<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Stores the reference without copying it and without refreshing; call notifyDatasetChanged
     * afterwards to redraw.
     */
    public void setSongList(ArrayList<SongEntity> songList) {
        this.mSongList = songList;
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

    public TextView getTvShuffle() {
        return tvShuffle;
    }

    public FrameLayout getFlShuffle() {
        return FlShuffle;
    }

    /**
     * Sets the visible labels of the play and shuffle buttons, in that order.
     */
    public void setButtonTitles(String playTitle, String shuffleTitle) {
        tv_play.setText(playTitle);
        tvShuffle.setText(shuffleTitle);
    }


    /**
     * Builds the whole view tree, wires every click handler and registers the state receiver. The
     * constructors call it once; calling it again would create a second layout and adapter.
     */
    public void initView() {
        // Starts with an empty list, so the adapter can report a count before setSongList is
        // called.
        mSongList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the layout params of the XML root, which is why
        // explicit params are supplied when the view is added below.
        mRootView = inflater.inflate(R.layout.layout_mydownloads, null);

        /* Main Default Shimmer Loading */
        defaultLoadingLayout = mRootView.findViewById(R.id.defaultLoading);
        // The shimmer view is looked up inside the loading layout rather than the root, so it
        // resolves to the shimmer inside defaultLoading.
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);

        /* Sorting */
        tvSortBy = mRootView.findViewById(R.id.tvSortBy);
        tvSortBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SORTING_TYPE == ALPHA_SORT) {
                    // The sheet reports the chosen option as an int code; the listener below
                    // reorders mSongList in place for that code.
                    PlaylistAlbumAudioBookSortBottomSheet frag = new PlaylistAlbumAudioBookSortBottomSheet();
                    frag.setSortingListener(new SortingSelectionListener() {
                        @Override
                        public void onSortingSelected(int val) {
                            // Codes handled: 1 sorts by date with the newest first, 3 sorts titles
                            // A to Z, 4 sorts titles Z to A, 7 sorts by artist A to Z. Any other
                            // code leaves the order unchanged.
                            switch (val) {

                                /* Default Sort: date downloaded */
                                case 1:
                                    // A null or empty list skips both the sort and the refresh.
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(SongEntity o1, SongEntity o2) {
                                                // Songs without a created date sort before dated
                                                // ones, so they end up last after the reverse
                                                // below. Two undated songs keep their relative
                                                // order, because Collections.sort is stable.
                                                if (o1.getCreatedDate() != null && o2.getCreatedDate() != null) {
                                                    // Both stored values become Date objects and are
                                                    // compared in time order. With an older song A, a
                                                    // newer song B and an undated song C, the sort gives
                                                    // C, A, B, and the reverse gives B, A, C.
                                                    Date date1 = new Date(o1.getCreatedDate());
                                                    Date date2 = new Date(o2.getCreatedDate());
                                                    return date1.compareTo(date2);
                                                }
                                                if (o1.getCreatedDate() != null) {
                                                    return 1;
                                                }
                                                return o2.getCreatedDate() != null ? -1 : 0;
                                            }

                                        });
                                        // Reversing order for descending
                                        Collections.reverse(mSongList);
                                        // A full refresh is needed because any row may have moved.
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                /* Alphabetical Sorting: ascending */
                                case 3:
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(SongEntity o1, SongEntity o2) {
                                                // Comparison ignores case, so "apple" sorts before
                                                // "Banana".
                                                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                                            }
                                        });

                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                /* Alphabetical Sorting: descending */
                                case 4:
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(SongEntity o1, SongEntity o2) {
                                                // The same ascending title order as code 3, reversed
                                                // below to give Z to A.
                                                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                                            }
                                        });

                                        // Collections.sort is stable, so titles that are equal
                                        // apart from case end up in the opposite relative order to
                                        // their order after the sort.
                                        Collections.reverse(mSongList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                                /* Advanced Sort: artist */
                                case 7:
                                    if (mSongList != null && mSongList.size() > 0) {
                                        Collections.sort(mSongList, new Comparator<SongEntity>() {
                                            @Override
                                            public int compare(SongEntity o1, SongEntity o2) {
                                                // Compares artist names ignoring case, with no
                                                // reverse, so the result runs A to Z by artist.
                                                return o1.getArtist().getName().compareToIgnoreCase(o2.getArtist().getName());
                                            }
                                        });

                                        mAdapter.notifyDataSetChanged();
                                    }
                                    break;

                            }

                        }
                    });
                    // The cast to MainActivity provides the support fragment manager that shows
                    // the sheet, under the tag "MessageBottomSheet".
                    frag.show(((MainActivity) mContext).getSupportFragmentManager(), "MessageBottomSheet");
                    // The rank label text is set on the sheet after show is called.
                    frag.setTvRankText(mContext.getString(R.string.str_date_downloaded));
                } else if (SORTING_TYPE == ADVANCED_SORT) {
                    switch (ADVANCED_SORT) {
                        case 7:
                            break;
                        case 1:
                            break;
                    }
                }
            }
        });

        /* Footer Title */
        tvFooterTitle = mRootView.findViewById(R.id.tvFooterTitle);
        tvFooterTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        // A footer tap is passed on only when a footer listener has been set; otherwise it does
        // nothing.
        tvFooterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFooterClickListener != null)
                    onFooterClickListener.onSongListFooterClick();
            }
        });

        /* Header Layout */
        midSaparator = mRootView.findViewById(R.id.midSaparator);

        /* Content Recycler View */
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Adds a vertical divider between consecutive rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // An inner-class adapter, so it reads this instance's mSongList, albumEntity and
        // audiobookEntity directly.
        mAdapter = new CustomAdapter();
        recyclerView.setAdapter(mAdapter);

        /* Shuffle TextView */
        tvShuffle = mRootView.findViewById(R.id.tvShuffle);
        FlShuffle = mRootView.findViewById(R.id.FlShuffle);
        RlShuffle = mRootView.findViewById(R.id.RlShuffle);
        RlPlay = mRootView.findViewById(R.id.RlPlay);

        /* Shuffle Listener */
        RlShuffle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSongShuffleListener != null)
                    onSongShuffleListener.onSongShuffle();
            }
        });

        /* Play Listener */
        tv_play = mRootView.findViewById(R.id.tv_play);
        // As with shuffle, the RlPlay container takes the tap, and the label tv_play only carries
        // the text.
        RlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayClickListener != null)
                    onPlayClickListener.onPlayClicked();
            }
        });

        // Full width and content height, because the inflated root lost its own params.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);

        IntentFilter statesFilter = new IntentFilter("updateComponentStates");
        // The local broadcast "updateComponentStates" makes the rows redraw their play and pause
        // state. It stays registered until the component is detached from its window, is
        // registered again when it is reattached, and works only within the app process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates, new IntentFilter(statesFilter));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the receiver from being registered twice when the registration
        // made in initView is still active, so one broadcast causes one refresh.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateComponentStates, new IntentFilter("updateComponentStates"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the super call, so a detached component stops refreshing.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateComponentStates);
        super.onDetachedFromWindow();
    }

    private final BroadcastReceiver updateComponentStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case.
            if (intent.getAction().equalsIgnoreCase("updateComponentStates")) {
                // Refreshing rebinds the visible rows, and each rebind works out its play or pause
                // look again from PlayerConstants.
                notifyDatasetChanged();
            }
        }
    };

    /**
     * GONE rather than INVISIBLE, so the shuffle area takes up no space when hidden.
     */
    public void showHideShuffle(boolean show) {
        if (show) {
            RlShuffle.setVisibility(View.VISIBLE);
        } else {
            RlShuffle.setVisibility(View.GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the play area takes up no space when hidden.
     */
    public void showHidePlay(boolean show) {
        if (show) {
            RlPlay.setVisibility(View.VISIBLE);
        } else {
            RlPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides. Passing true leaves the current visibility as it is, and only hideShimmerLoading
     * makes these views visible again.
     */
    public void setShowFooter(boolean show) {
        if (!show) {
            midSaparator.setVisibility(GONE);
            tvFooterTitle.setVisibility(GONE);
        }
    }

    public void setFooterTitle(String header) {
        tvFooterTitle.setText(header);
    }


    /**
     * Reads artwork embedded in a local audio file. It returns null for a null or empty path, for
     * a file with no embedded picture, or when any exception is thrown while reading.
     */
    private Bitmap setSongImage(Context context, String songPath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever ret = new MediaMetadataRetriever();
            if (songPath != null && !songPath.isEmpty()) {

                ret.setDataSource(songPath);
                byte[] rawArt;

                rawArt = ret.getEmbeddedPicture();
                if (null != rawArt) {
                    // Decodes the full embedded image at its stored size.
                    bitmap = BitmapFactoryInstrumentation.decodeByteArray(rawArt, 0, rawArt.length);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view. A 50×30 view at
     * screen point (20, 100) gives left 20, top 100, right 70, bottom 130.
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
     * Every row reads mSongList through the binding adapter position. getItemCount may show fewer
     * rows than the list holds when mDefaultContentLimit is set.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public CustomAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Any null entry, such as the one added by notifyItemInserted, becomes a loading row.
            return mSongList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                /* Inflate Item Layout */
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_mymusic_song_item, parent, false);
                ViewHolder holder = new ViewHolder(view);
                // The tag records what the action button does next: true starts or resumes
                // playback, false pauses. The click handler reads it as a boolean.
                holder.rl_mediaAction.setTag(true);
                // A large translation Z draws the action control above sibling views with lower
                // elevation.
                ViewCompat.setTranslationZ(holder.rl_mediaAction, 1.684377E7f);
                if (isContentPlayable) {
                    holder.rl_mediaAction.setVisibility(VISIBLE);
                } else {
                    holder.rl_mediaAction.setVisibility(GONE);
                }
                return holder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.vertical_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ViewHolder) {
                    try {
                        final ViewHolder itemHolder = (ViewHolder) holder;
                        // Artwork is chosen in this order: the song's album image URL, the song's
                        // own image URL, this component's albumEntity, then its audiobookEntity.
                        // After those, the picture embedded in the local file is used, and the
                        // default icon is the last resort. Both song URLs are trimmed before
                        // loading.
                        if (mSongList.get(holder.getBindingAdapterPosition()).getAlbum() != null
                                && mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mSongList.get(holder.getBindingAdapterPosition()).getAlbum().getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(itemHolder.ivContent);
                        } else if (mSongList.get(holder.getBindingAdapterPosition()).getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(mSongList.get(holder.getBindingAdapterPosition()).getImageUrl().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(itemHolder.ivContent);
                        } else if (albumEntity != null
                                && albumEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(albumEntity.getImageUrl())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(itemHolder.ivContent);
                        } else if (audiobookEntity != null
                                && audiobookEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext())
                                    .load(audiobookEntity.getImageUrl())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.icon_song_default)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(itemHolder.ivContent);
                        } else {
                            // Reached only when no URL is available. A missing or unreadable local
                            // file falls through to the default icon.
                            if (setSongImage(mContext, mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()) != null) {
                                itemHolder.ivContent.setImageDrawable(null);
                                itemHolder.ivContent.setImageBitmap(setSongImage(mContext, mSongList.get(holder.getBindingAdapterPosition()).getSongLocalPath()));
                            } else {
                                itemHolder.ivContent.setImageResource(R.mipmap.icon_song_default);
                            }
                        }
                        itemHolder.tvContentTitle.setText(mSongList.get(holder.getBindingAdapterPosition()).getTitle());
                        // The subtitle is the artist name, the same field the artist sort (code 7)
                        // compares.
                        itemHolder.tvContentDesc.setText(mSongList.get(holder.getBindingAdapterPosition()).getArtist().getName());

                        // A row counts as the current song only when the player service is
                        // running, SONG_NUMBER is a valid index into SONGS_LIST, and that entry
                        // has the same song id as this row.
                        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)
                                && PlayerConstants.SONGS_LIST.size() > 0
                                && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(holder.getBindingAdapterPosition()).getSongId()) {
                            // The current song, when paused, shows the play icon with the artwork
                            // card. When playing, it shows the pause icon with the VU meter in
                            // place of the card.
                            if (PlayerConstants.SONG_PAUSED) {
                                itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                                itemHolder.rl_mediaAction.setTag(true);
                                itemHolder.vuMeterView.setVisibility(GONE);
                                itemHolder.card_view.setVisibility(VISIBLE);
                            } else {
                                itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                itemHolder.rl_mediaAction.setTag(false);
                                itemHolder.vuMeterView.setVisibility(VISIBLE);
                                itemHolder.card_view.setVisibility(GONE);
                            }
                        } else {
                            // Every other row is reset to the play look, because recycled holders
                            // can still carry the pause look from a row bound earlier.
                            itemHolder.ivMediaAction.setImageResource(R.mipmap.icon_play);
                            itemHolder.rl_mediaAction.setTag(true);
                            itemHolder.vuMeterView.setVisibility(GONE);
                            itemHolder.card_view.setVisibility(VISIBLE);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else if (holder instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // With no limit, all entries are counted, including a trailing null loading row. With
            // a limit, 2 songs give 2 rows and 5 give 3.
            if (mDefaultContentLimit == -1)
                return mSongList.size();
            else {
                if (mSongList.size() > 3)
                    return 3;
                else
                    return mSongList.size();
            }
        }


    }

    /**
     * Holder for the null-entry loading row; it only keeps the shimmer view so binding can start
     * its animation.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    /* Item View Holder */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public VuMeterView vuMeterView;
        public CardView card_view;
        public ImageView ivCancel;
        public ProgressBar progressBar;
        public RelativeLayout rl_mediaAction;
        public ImageView ivContent;
        public TextView tvContentTitle, tvContentDesc;
        public ImageView ivMediaAction;
        public ImageView ivSongsMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView;

            vuMeterView = itemView.findViewById(R.id.VuMeterView);
            card_view = itemView.findViewById(R.id.card_view);
            ivCancel = itemView.findViewById(R.id.ivCancel);
            progressBar = itemView.findViewById(R.id.songProgressbar);

            rl_mediaAction = itemView.findViewById(R.id.rl_mediaAction);
            /* Image */
            ivMediaAction = itemView.findViewById(R.id.ivMediaAction);
            ivContent = itemView.findViewById(R.id.ivContent);
            ivSongsMenu = itemView.findViewById(R.id.ivSongMenu);
            /* Text Views */
            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentDesc = itemView.findViewById(R.id.tvContentDesc);
            /* Set Listener */
            ivSongsMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSongsMenuClickListener != null) {
                        onSongsMenuClickListener.onSongsMenuClick(getBindingAdapterPosition());
                    }
                }
            });

            // A tap on the row body stops the player service if it is running and clears
            // IS_SONG_CHANGED, then hands the position to the item listener. Nothing happens
            // without a listener.
            this.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("NOVA", "On Album Song Click");
                    if (onSongItemClickListener != null) {
                        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                            PlayerConstants.IS_SONG_CHANGED = false;
                            PlayerConstants.IS_SONG_CHANGED = false;
                            Intent stopIntent = new Intent(mContext, FreegalNovaApplication.getServiceClass());
                            mContext.stopService(stopIntent);
                        }
                        if (getBindingAdapterPosition() <= mSongList.size() - 1)
                            onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                    }
                }
            });
            // With tag true there are three cases: resume the song already loaded, switch to
            // another song while the service runs, or start playback with no service. With tag
            // false it pauses, and only when this row is the current song.
            rl_mediaAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d("MyMusic11", "On Album Song Click");
                        if (getBindingAdapterPosition() <= mSongList.size() - 1)
                            if ((boolean) rl_mediaAction.getTag()) {
                                boolean serviceRunning = UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext);
                                // This row is the song already loaded in the player, so playback
                                // resumes and the row switches straight to the pause look.
                                if (serviceRunning
                                        && PlayerConstants.SONGS_LIST.size() > 0
                                        && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                        && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                    Controls.playControl(mContext);
                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                    rl_mediaAction.setTag(false);
                                    vuMeterView.setVisibility(VISIBLE);
                                    card_view.setVisibility(GONE);
                                } else if (serviceRunning) {
                                    if (onSongItemClickListener != null) {
                                        PlayerConstants.IS_SONG_CHANGED = true;
                                        onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                    }
                                } else if (onSongItemClickListener != null) {
                                    onSongItemClickListener.onSongItemClick(getBindingAdapterPosition());
                                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                                    rl_mediaAction.setTag(false);
                                    vuMeterView.setVisibility(VISIBLE);
                                    card_view.setVisibility(GONE);
                                }
                            } else {
                                // Pauses only when this row is the song currently loaded; for any
                                // other row, tapping the pause look does nothing.
                                if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)
                                        && PlayerConstants.SONGS_LIST.size() > 0
                                        && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                        && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getSongId() == mSongList.get(getBindingAdapterPosition()).getSongId()) {
                                    Controls.pauseControl(mContext);
                                    ivMediaAction.setImageResource(R.mipmap.icon_play);
                                    rl_mediaAction.setTag(true);
                                    vuMeterView.setVisibility(GONE);
                                    card_view.setVisibility(VISIBLE);
                                }
                            }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

}
