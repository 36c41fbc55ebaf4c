/*
 * Shows wishlist items in three tabbed lists, for songs, videos and audiobooks, each held in a
 * SongListComponent and filled page by page through WishListManager. onViewCreated wires the
 * swipe-to-refresh and load-more listeners and starts all three fetches at offset 0. Each
 * getWishList method builds a request and passes this fragment as the listener. The manager
 * callbacks tell the lists apart by the request object handed back as mObject. The static
 * WISHLIST_TYPE records the visible tab, and the callbacks check it before changing the shared
 * empty-state text view. Local broadcasts keep the lists current: one receiver, live from onResume
 * to onPause, drops removed items or refetches after additions, and another, live from onCreate to
 * onDestroy, reapplies localized labels.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.WishlistAudiobooksRequest;
import com.nortalio.freegalmusic.models.WishlistSongsRequest;
import com.nortalio.freegalmusic.models.WishlistVideosRequest;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.wishlists.WishlistResponseData;
import com.nortalio.freegalmusic.responses.wishlists.WishlistVideosData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * Menu clicks, popup closes, manager responses and tab changes from all three lists are routed to
 * this one instance, so each handler must first decide which list the event belongs to.
 */
public class WishListFragment extends BaseFragment implements SongListComponent.OnSongsMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, ManagerResponseListener, RadioGroup.OnCheckedChangeListener {
    public static final String TAG = WishListFragment.class.getSimpleName();
    /**
     * Held statically and handed out by getInstance, so the same fragment object, and with it the
     * cached wishlistView, is reused each time it is requested.
     */
    public static WishListFragment ourInstance = null;
    /**
     * Static, so it is shared by every instance. It holds 0, 1 or 2, matching the tab's position
     * in the radio group and the three constants below. The response callbacks read it to decide
     * whether to touch the empty-state text.
     */
    public static int WISHLIST_TYPE = 0;
    public static int WISHLIST_SONGS_TYPE = 0;
    public static int WISHLIST_VIDEOS_TYPE = 1;
    public static int WISHLIST_AUDIOBOOKS_TYPE = 2;
    public static int selectedSongPosition = -1;
    /**
     * Set to true as soon as any fetch request is sent, not when its data arrives, and set back to
     * false in onDestroyView.
     */
    public static boolean isDataLoaded = false;
    /**
     * Milliseconds to wait between showing the loading row and sending a load-more request.
     */
    public static int STANDARD_DELAY = 5 * 1000;//5 sec
    /**
     * An offset equal to this value marks a fresh load: the getWishList methods then reset paging,
     * clear the component and start the shimmer placeholder.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Static and recreated on every onCreate. In this class it is only ever hidden, from the error
     * callback.
     */
    private static CustomLoader customLoader;
    private Context mContext;
    private WishListManager wishListManager;
    private PlaylistManager playlistManager;
    private UserManager userManager;
    private View wishlistView;
    private SongListComponent songListComponent;
    private SongListComponent audiobookListComponent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoSongsAvailable;
    /**
     * The limit reported by the last successful response for each list. Each load-more call adds
     * it to that list's offset.
     */
    private int PLAYED_SONG_LIMIT = 0;
    private int PLAYED_VIDEO_LIMIT = 0;
    private int PLAYED_AUDIOBOOK_LIMIT = 0;
    private final int TOTAL_WISHLIST_PAGE_COUNT = -1;
    /**
     * Offset sent with the next load-more request for each list. It is set back to 0 by a fresh
     * load.
     */
    private int WISHLIST_SONG_CURRENT_PAGE = 0;
    private int WISHLIST_VIDEO_CURRENT_PAGE = 0;
    private int WISHLIST_AUDIOBOOK_CURRENT_PAGE = 0;
    private SongsMenuPopup songsMenuPopup;
    private SongListComponent videoListComponent;
    private RadioGroup rgWishlisttype;
    private RadioButton rbSongs, rbVideo, rbAudiobook;

    /**
     * Tab to open first, read from the "wishlist_page" argument in onCreate. It stays 0, the songs
     * tab, when the argument is missing or unrecognized.
     */
    private int selectedWishlistTabIndex = 0;
    /**
     * A list's flag is set to true after a non-empty page arrives. It is set to false after an
     * empty page, a manager error, or an ErrorResponse with code 46. While it is false, scrolling
     * to the end adds no loading row and sends no request.
     */
    private boolean isSongLoadMore = false, isVideoLoadMore = false, isAudiobookLoadMore = false;

    /**
     * Creates the shared instance lazily on first call and then returns that same object every
     * time.
     */
    public static WishListFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new WishListFragment();
        }
        return ourInstance;
    }

    /**
     * Maps the checked button's position in the group, 0, 1 or 2, to a wishlist type and hides the
     * other two lists. For example, checking the second button gives index 1, which selects
     * videos. The chosen list stays visible if it already has items or its shimmer is running;
     * otherwise the tab-specific empty message is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View rb = rgWishlisttype.findViewById(checkedId);
        int idx = rgWishlisttype.indexOfChild(rb);
        switch (idx) {
            case 0://Song
                WISHLIST_TYPE = WISHLIST_SONGS_TYPE;
                videoListComponent.setVisibility(View.GONE);
                audiobookListComponent.setVisibility(View.GONE);
                songListComponent.notifyDatasetChanged();
                if (songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0) {
                    tvNoSongsAvailable.setVisibility(View.GONE);
                    songListComponent.setVisibility(View.VISIBLE);
                } else {
                    // A fetch still in progress keeps the list visible, so the shimmer placeholder
                    // shows instead of the empty message.
                    if (songListComponent.isShimmerLoading()) {
                        tvNoSongsAvailable.setVisibility(View.GONE);
                        songListComponent.setVisibility(View.VISIBLE);
                    } else {
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
                    }
                }
                songListComponent.setWishlistType(WISHLIST_SONGS_TYPE);
                break;
            case 1://Video
                WISHLIST_TYPE = WISHLIST_VIDEOS_TYPE;
                songListComponent.setVisibility(View.GONE);
                audiobookListComponent.setVisibility(View.GONE);
                if (videoListComponent.getVideosList() != null && videoListComponent.getVideosList().size() > 0) {
                    tvNoSongsAvailable.setVisibility(View.GONE);
                    videoListComponent.setVisibility(View.VISIBLE);
                } else {
                    if (videoListComponent.isShimmerLoading()) {
                        tvNoSongsAvailable.setVisibility(View.GONE);
                        videoListComponent.setVisibility(View.VISIBLE);
                    } else {
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_videos_available));
                    }
                }
                videoListComponent.notifyDatasetChanged();
                videoListComponent.setWishlistType(WISHLIST_VIDEOS_TYPE);
                break;
            case 2://Audiobook
                WISHLIST_TYPE = WISHLIST_AUDIOBOOKS_TYPE;
                songListComponent.setVisibility(View.GONE);
                videoListComponent.setVisibility(View.GONE);
                if (audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() > 0) {
                    tvNoSongsAvailable.setVisibility(View.GONE);
                    audiobookListComponent.setVisibility(View.VISIBLE);
                } else {
                    if (audiobookListComponent.isShimmerLoading()) {
                        tvNoSongsAvailable.setVisibility(View.GONE);
                        audiobookListComponent.setVisibility(View.VISIBLE);
                    } else {
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_audiobooks_available));
                    }
                }
                audiobookListComponent.notifyDatasetChanged();
                audiobookListComponent.setWishlistType(WISHLIST_AUDIOBOOKS_TYPE);
                break;
        }
    }

    /**
     * Needs the views from onCreateView, because it dereferences the radio buttons and lists.
     * Checking a button that was not already checked fires onCheckedChanged, which adjusts
     * visibility, before the shimmer starts. For any value other than 0, 1 or 2 only WISHLIST_TYPE
     * changes.
     */
    public void setType(int type) {
        WISHLIST_TYPE = type;
        switch (type) {
            case 0:
                rbSongs.setChecked(true);
                songListComponent.showShimmerLoading();
                break;
            case 1:
                rbVideo.setChecked(true);
                videoListComponent.showShimmerLoading();
                break;
            case 2:
                rbAudiobook.setChecked(true);
                audiobookListComponent.showShimmerLoading();
                break;
        }
    }

    /**
     * Creates the managers and the loader with the host activity as context, so the fragment must
     * already be attached when this runs. It also registers the language receiver, which onDestroy
     * unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        wishListManager = new WishListManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
        customLoader = new CustomLoader(mContext, "");

        //Setup wishlist view page to which page display first
        if (getArguments() != null && getArguments().getString("wishlist_page") != null) {
            // Matching ignores case. Any value other than the three page names leaves the songs
            // tab selected.
            String whichPage = getArguments().getString("wishlist_page");
            if (whichPage.equalsIgnoreCase("wishlist_song_page")) {
                selectedWishlistTabIndex = 0;
            } else if (whichPage.equalsIgnoreCase("wishlist_video_page")) {
                selectedWishlistTabIndex = 1;
            } else if (whichPage.equalsIgnoreCase("wishlist_audiobook_page")) {
                selectedWishlistTabIndex = 2;
            }
        }
        // Register the languageChangeAction receiver for "language_change_action" intents.
        IntentFilter localIntentFilter = new IntentFilter("language_change_action");
        // This receiver lives from onCreate to onDestroy, longer than the view, which is why its
        // handler checks for the view and the activity first.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction,
                new IntentFilter(localIntentFilter));
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate; without it the LocalBroadcastManager would
        // keep a reference to this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    /**
     * Inflates and configures the layout only on the first call. Later calls return the cached
     * view with its lists, their contents and listeners intact, which matters because getInstance
     * hands out the same fragment again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (wishlistView == null) {
            wishlistView = inflater.inflate(R.layout.fragment_wishlist, container, false);

            swipeRefreshLayout = wishlistView.findViewById(R.id.swipe_container);
            // The pull distance, in pixels, needed before a refresh is triggered.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

            songListComponent = wishlistView.findViewById(R.id.songListComponent);
            songListComponent.setType(SongListComponent.WISHLIST_SONG);
            songListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
            songListComponent.setWishlistType(WISHLIST_SONGS_TYPE);
            songListComponent.setOnSongsMenuClickListener(this);
            songListComponent.hideTopSaparator(true);
            // A song tap needs a network connection. The position is bounds-checked against the
            // current list before the song is handed to MainActivity's music toolbar with the
            // "Wishlist" label. The cast assumes the host activity is a MainActivity.
            songListComponent.setOnSongsItemClickListener(new SongListComponent.OnSongsItemClickListener() {
                @Override
                public void onSongItemClick(int clickedPosition) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        try {
                            if (songListComponent != null && songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0 && clickedPosition < songListComponent.getSongList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showMusicToolbar(0, "Wishlist", songListComponent.getSongList().get(clickedPosition), false, false);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                }
            });

            // The video list gets menu clicks but no item-click listener here. It is configured
            // with the same component type as the other two lists.
            videoListComponent = wishlistView.findViewById(R.id.videoListComponent);
            videoListComponent.setType(SongListComponent.WISHLIST_SONG);
            videoListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
            videoListComponent.setOnSongsMenuClickListener(this);
            videoListComponent.hideTopSaparator(true);
            videoListComponent.setWishlistType(WISHLIST_VIDEOS_TYPE);

            audiobookListComponent = wishlistView.findViewById(R.id.audiobookListComponent);
            audiobookListComponent.setType(SongListComponent.WISHLIST_SONG);
            audiobookListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
            audiobookListComponent.setOnSongsMenuClickListener(this);
            audiobookListComponent.setWishlistType(WISHLIST_AUDIOBOOKS_TYPE);
            audiobookListComponent.hideTopSaparator(true);
            // Same flow as the song tap, but it reads from the audiobook list.
            audiobookListComponent.setOnSongsItemClickListener(new SongListComponent.OnSongsItemClickListener() {
                @Override
                public void onSongItemClick(int clickedPosition) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        try {
                            if (audiobookListComponent != null && audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() > 0 && clickedPosition < audiobookListComponent.getAudiobooksList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showMusicToolbar(0, "Wishlist", audiobookListComponent.getAudiobooksList().get(clickedPosition), false, false);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                }
            });

            tvNoSongsAvailable = wishlistView.findViewById(R.id.tvNoSongsAvailable);
            tvNoSongsAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

            rgWishlisttype = wishlistView.findViewById(R.id.rgWishlisttype);
            // The listener is attached before onViewCreated checks the initial tab button, so that
            // check is routed through onCheckedChanged.
            rgWishlisttype.setOnCheckedChangeListener(this);

            rbSongs = wishlistView.findViewById(R.id.rbSongs);
            rbSongs.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

            rbVideo = wishlistView.findViewById(R.id.rbVideo);
            rbVideo.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

            rbAudiobook = wishlistView.findViewById(R.id.rbAudiobook);
            rbAudiobook.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        }

        return wishlistView;
    }

    /**
     * Runs on every view creation, even when onCreateView returned the cached view. Each run
     * re-sets all listeners, refetches all three lists from offset 0 and then applies the initial
     * tab.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull clears all three lists and refetches each from offset 0, whatever tab
                // is showing. Offline, the lists are left untouched and only the internet popup
                // appears.
                if (Utility.isNetworkAvailable(mContext)) {
                    songListComponent.clearSongList();
                    videoListComponent.clearVideoList();
                    audiobookListComponent.clearAudiobooksList();
                    getWishListSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                    getWishListVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                    getWishListAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner stops at once, because progress is shown by the lists' shimmer
                // instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Each list enables or disables the single shared SwipeRefreshLayout through this
        // callback, so whichever list reports last decides the state.
        songListComponent.setOnEnabledSwipeToRefresh(new SongListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnable) {
                swipeRefreshLayout.setEnabled(isEnable);
            }
        });
        videoListComponent.setOnEnabledSwipeToRefresh(new SongListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnable) {
                swipeRefreshLayout.setEnabled(isEnable);
            }
        });
        audiobookListComponent.setOnEnabledSwipeToRefresh(new SongListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnable) {
                swipeRefreshLayout.setEnabled(isEnable);
            }
        });
        // All three lists are fetched up front, so switching tabs later shows data without a new
        // request.
        if (Utility.isNetworkAvailable(mContext)) {
            getWishListSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getWishListVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getWishListAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            Utility.showInternetPopup(mContext);
        }
        songListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances by the last response's limit before the flag is checked. For
                // example, with a limit of 20 the next requests use offsets 20, then 40. When the
                // flag is false the offset still advances, but no request is sent until a fresh
                // load resets it.
                WISHLIST_SONG_CURRENT_PAGE = WISHLIST_SONG_CURRENT_PAGE + PLAYED_SONG_LIMIT;
                if (isSongLoadMore) {
                    songListComponent.notifyItemInserted();//Show loading view
                    //Work on Main Thread
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // A new main-looper Handler sends this single message after
                            // STANDARD_DELAY. The offset field is read when the message is
                            // handled, five seconds after scheduling, not when it was scheduled.
                            getWishListSongs(WISHLIST_SONG_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });
        videoListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same paging scheme as the song list, using the video limit and offset.
                WISHLIST_VIDEO_CURRENT_PAGE = WISHLIST_VIDEO_CURRENT_PAGE + PLAYED_VIDEO_LIMIT;
                if (isVideoLoadMore) {
                    videoListComponent.notifyItemInserted();//Show loading view
                    //Work on Main Thread
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getWishListVideos(WISHLIST_VIDEO_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });
        audiobookListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same paging scheme as the song list, using the audiobook limit and offset.
                WISHLIST_AUDIOBOOK_CURRENT_PAGE = WISHLIST_AUDIOBOOK_CURRENT_PAGE + PLAYED_AUDIOBOOK_LIMIT;
                if (isAudiobookLoadMore) {
                    audiobookListComponent.notifyItemInserted();//Show loading view
                    //Work on Main Thread
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getWishListAudiobooks(WISHLIST_AUDIOBOOK_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });

        // Checking the initial button goes through onCheckedChanged first. This block then
        // overrides its result: online, it shows the chosen list with the shimmer; offline, it
        // hides the list and shows the empty-state text with whatever text it last held.
        if (selectedWishlistTabIndex == 0) {
            RadioButton rbSongs = (RadioButton) rgWishlisttype.getChildAt(0);
            rbSongs.setChecked(true);
            if (Utility.isNetworkAvailable(mContext)) {
                tvNoSongsAvailable.setVisibility(View.GONE);
                songListComponent.setVisibility(View.VISIBLE);
                songListComponent.showShimmerLoading();
            } else {
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                songListComponent.setVisibility(View.GONE);
            }
            videoListComponent.setVisibility(View.GONE);
            audiobookListComponent.setVisibility(View.GONE);
        } else if (selectedWishlistTabIndex == 1) {
            RadioButton rbVideo = (RadioButton) rgWishlisttype.getChildAt(1);
            rbVideo.setChecked(true);
            if (Utility.isNetworkAvailable(mContext)) {
                tvNoSongsAvailable.setVisibility(View.GONE);
                videoListComponent.setVisibility(View.VISIBLE);
                videoListComponent.showShimmerLoading();
            } else {
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                videoListComponent.setVisibility(View.GONE);
            }
            songListComponent.setVisibility(View.GONE);
            audiobookListComponent.setVisibility(View.GONE);
        } else if (selectedWishlistTabIndex == 2) {
            RadioButton rbAudiobook = (RadioButton) rgWishlisttype.getChildAt(2);
            rbAudiobook.setChecked(true);
            if (Utility.isNetworkAvailable(mContext)) {
                tvNoSongsAvailable.setVisibility(View.GONE);
                audiobookListComponent.setVisibility(View.VISIBLE);
                audiobookListComponent.showShimmerLoading();
            } else {
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                audiobookListComponent.setVisibility(View.GONE);
            }
            songListComponent.setVisibility(View.GONE);
            videoListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Method to get wishlist songs
     */
    public void getWishListSongs(int offset, int itemCount) {
        // A fresh load (offset 0) resets paging, starts the shimmer, and shows the song list only
        // if the songs tab is visible. The request carries itemCount as its limit, and the result
        // arrives in onManagerSuccessResponse or onManagerErrorResponse with this request as
        // mObject. Offline, it shows the songs empty message and hides the song list even when
        // another tab is visible.
        if (Utility.isNetworkAvailable(mContext)) {
            if (offset == DEFAULT_OFFSET) {
                songListComponent.refreshList();
                WISHLIST_SONG_CURRENT_PAGE = 0;
                PLAYED_SONG_LIMIT = 0;
                songListComponent.showShimmerLoading();
                if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                    songListComponent.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setVisibility(View.INVISIBLE);
                }
            }
            WishlistSongsRequest request = new WishlistSongsRequest();
            request.setLimit(itemCount);
            request.setOffset(offset);
            wishListManager.getWishlist(request, this);
            isDataLoaded = true;
        } else {
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
            tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
            songListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Method to get wishlist videos
     */
    public void getWishListVideos(int offset, int itemCount) {
        if (Utility.isNetworkAvailable(mContext)) {
            // The request limit below is always AppConstants.PAGE_SIZE; itemCount is not read in
            // this method. Offline, only the video list is hidden and the empty-state text is left
            // as it was.
            if (offset == DEFAULT_OFFSET) {
                videoListComponent.refreshList();
                WISHLIST_VIDEO_CURRENT_PAGE = 0;
                PLAYED_VIDEO_LIMIT = 0;
                videoListComponent.showShimmerLoading();
                if (WISHLIST_TYPE == WISHLIST_VIDEOS_TYPE) {
                    videoListComponent.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setVisibility(View.INVISIBLE);
                }
            }
            WishlistVideosRequest request = new WishlistVideosRequest();
            request.setLimit(AppConstants.PAGE_SIZE);
            request.setOffset(offset);
            wishListManager.getWishlistVideos(request, this);
            isDataLoaded = true;
        } else {
            videoListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Method to get wishlist audiobooks
     */
    public void getWishListAudiobooks(int offset, int itemCount) {
        if (Utility.isNetworkAvailable(mContext)) {
            // Same fresh-load handling as getWishListVideos. The limit is AppConstants.PAGE_SIZE
            // and itemCount is not read here.
            if (offset == DEFAULT_OFFSET) {
                audiobookListComponent.refreshList();
                WISHLIST_AUDIOBOOK_CURRENT_PAGE = 0;
                PLAYED_AUDIOBOOK_LIMIT = 0;
                audiobookListComponent.showShimmerLoading();
                if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                    audiobookListComponent.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setVisibility(View.INVISIBLE);
                }
            }
            WishlistAudiobooksRequest request = new WishlistAudiobooksRequest();
            request.setLimit(AppConstants.PAGE_SIZE);
            request.setOffset(offset);
            wishListManager.getWishlistAudiobooks(request, this);
            isDataLoaded = true;
        } else {
            audiobookListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the list by the visible tab and bounds-checks the position before opening the menu
     * popup for that item. A tap on a position past the end of the list does nothing.
     */
    @Override
    public void onSongsMenuClick(int clickedPosition) {
        try {
            if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                if (songListComponent != null && songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0 && clickedPosition < songListComponent.getSongList().size()) {
                    showSongsMenuPopup(SongsMenuPopup.FAVORITE_SONG, clickedPosition, songListComponent.getSongList().get(clickedPosition), false, false, "", false, true);
                }
            } else if (WISHLIST_TYPE == WISHLIST_VIDEOS_TYPE) {
                if (videoListComponent != null && videoListComponent.getVideosList() != null && videoListComponent.getVideosList().size() > 0 && clickedPosition < videoListComponent.getVideosList().size()) {
                    showSongsMenuPopup(SongsMenuPopup.FAVORITE_SONG, clickedPosition, videoListComponent.getVideosList().get(clickedPosition), false, false, "", false, true);
                }
            } else if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                if (audiobookListComponent != null && audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() > 0 && clickedPosition < audiobookListComponent.getAudiobooksList().size()) {
                    showSongsMenuPopup(SongsMenuPopup.FAVORITE_SONG, clickedPosition, audiobookListComponent.getAudiobooksList().get(clickedPosition), false, false, "", false, true);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // An index error between the size check and the get is logged, and no popup is shown.
            e.printStackTrace();
            Log.e("Nova", "Exception on menu clicks");
        }

    }

    @Override
    public void onSongsMenuClose() {
        // BaseFragment shows the menus without storing them here, so songsMenuPopup may be null.
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * Hides the loader, ends paging for the failed list, refreshes its adapter and stops its
     * shimmer. If that list's tab is visible, the empty message is shown only when the list holds
     * no items. Each block tests a different request class, and the UI work is posted with
     * runOnUiThread so it runs on the main thread whichever thread delivers the callback.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader.isShowing()) {
                    customLoader.hide();
                }
            }
        });

        if (mObject instanceof WishlistSongsRequest) {
            isSongLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    songListComponent.notifyDatasetChanged();
                    songListComponent.hideShimmerLoading();
                    //Show no songs available message when songlist is 0 in wishlist songs
                    if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                        if (songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0) {
                            tvNoSongsAvailable.setVisibility(View.GONE);
                        } else {
                            tvNoSongsAvailable.setVisibility(View.VISIBLE);
                            tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
                        }
                    }
                }
            });
        }
        if (mObject instanceof WishlistVideosRequest) {
            isVideoLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                    //Show no videos available message when videolist is 0 in wishlist videos
                    if (WISHLIST_TYPE == WISHLIST_VIDEOS_TYPE) {
                        if (videoListComponent.getVideosList() != null && videoListComponent.getVideosList().size() > 0) {
                            tvNoSongsAvailable.setVisibility(View.GONE);
                        } else {
                            tvNoSongsAvailable.setVisibility(View.VISIBLE);
                            tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_videos_available));
                        }
                    }
                }
            });
        }
        if (mObject instanceof WishlistAudiobooksRequest) {
            isAudiobookLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audiobookListComponent.notifyDatasetChanged();
                    audiobookListComponent.hideShimmerLoading();
                    //Show no audiobooks available message when audiobooklist is 0 in wishlist audiobooks
                    if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                        if (audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() > 0) {
                            tvNoSongsAvailable.setVisibility(View.GONE);
                        } else {
                            tvNoSongsAvailable.setVisibility(View.VISIBLE);
                            tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_audiobooks_available));
                        }
                    }
                }
            });
        }
    }

    /**
     * The mObject passed back identifies which list the result is for. The responseObject is
     * either the page data or an ErrorResponse, and each case takes its own branch.
     */
    @Override
    public void onManagerSuccessResponse(Object responseObject, Object mObject) {
        if (mObject instanceof WishlistSongsRequest) {
            if (responseObject instanceof WishlistResponseData) {
                WishlistResponseData wishlistSongsResponse = (WishlistResponseData) responseObject;
                Log.v(TAG, "" + wishlistSongsResponse);
                // Stored so the next load-more call can advance the offset by this amount.
                PLAYED_SONG_LIMIT = wishlistSongsResponse.getSongs().getLimit();
                ArrayList<SongEntity> songList = (ArrayList<SongEntity>) wishlistSongsResponse.getSongs().getWishlistSongEntities();
                // A non-empty page re-enables paging and is handed to the component on the calling
                // thread; the adapter is notified later on the UI thread. An empty page ends
                // paging.
                if (songList.size() > 0) {
                    isSongLoadMore = true;
                    songListComponent.setSongList(songList);
                    //In favorite list add song id values
                    for (SongEntity mSongEntity : songList) {
                        // Registers each returned song id through WishListManager's static method.
                        WishListManager.addSongIntoFavoriteList(mSongEntity.getSongId());
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                            if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    isSongLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With items already listed, the empty page only removes the trailing
                            // loading row. With none, the shimmer is hidden and the empty-state
                            // text is left unchanged here.
                            if (songListComponent.getSongList().size() > 0) {
                                songListComponent.notifyItemRemoved();//Remove loading view
                                songListComponent.notifyDatasetChanged();
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                            }
                        }
                    });
                }
            } else if (responseObject instanceof ErrorResponse) {
                // Only error code 46 stops paging. Other codes leave the flag as it was, so a
                // later scroll to the end tries again.
                if (((ErrorResponse) responseObject).getErrorCode() == 46) {
                    isSongLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        songListComponent.notifyDatasetChanged();
                        songListComponent.hideShimmerLoading();
                        //Show no songs available message when songlist is 0 in wishlist songs
                        if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                            // Items already present mean only the loading row is removed. An empty
                            // list and a null list both fall through to the empty message.
                            if (songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                                songListComponent.notifyItemRemoved();
                                Log.e("Wishlist", "shimmer hide");
                            } else if (songListComponent.getSongList() != null && songListComponent.getSongList().size() == 0) {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
                            } else {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof WishlistVideosRequest) {
            // Videos arrive as WishlistVideosData, with items read through getVideos().getItems().
            // Their ids are registered with addVideoIntoList rather than the song list.
            if (responseObject instanceof WishlistVideosData) {
                WishlistVideosData wishlistVideosResponse = (WishlistVideosData) responseObject;
                Log.v(TAG, "" + wishlistVideosResponse);
                PLAYED_VIDEO_LIMIT = wishlistVideosResponse.getVideos().getLimit();
                ArrayList<MusicVideoEntity> videoList = (ArrayList<MusicVideoEntity>) wishlistVideosResponse.getVideos().getItems();
                if (videoList.size() > 0) {
                    isVideoLoadMore = true;
                    videoListComponent.setVideosList(videoList);
                    //In favorite list add video id values
                    for (MusicVideoEntity videoEntity : videoList) {
                        WishListManager.addVideoIntoList(videoEntity.getVideoId());
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                            if (WISHLIST_TYPE == WISHLIST_VIDEOS_TYPE) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    isVideoLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoListComponent.getVideosList().size() > 0) {
                                videoListComponent.notifyItemRemoved();//Remove loading view
                                videoListComponent.notifyDatasetChanged();
                            } else {
                                videoListComponent.notifyDatasetChanged();
                                videoListComponent.hideShimmerLoading();
                            }
                        }
                    });
                }
            } else if (responseObject instanceof ErrorResponse) {
                // Same code-46 rule as the songs branch.
                if (((ErrorResponse) responseObject).getErrorCode() == 46) {
                    isVideoLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                        videoListComponent.hideShimmerLoading();
                        //Show no videos available message when videolist is 0 in wishlist videos
                        if (WISHLIST_TYPE == WISHLIST_VIDEOS_TYPE) {
                            if (videoListComponent.getVideosList() != null && videoListComponent.getVideosList().size() > 0) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                                videoListComponent.notifyItemRemoved();
                            } else if (videoListComponent.getVideosList() != null && videoListComponent.getVideosList().size() == 0) {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_videos_available));
                            } else {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_videos_available));
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof WishlistAudiobooksRequest) {
            // Audiobooks arrive in the same WishlistResponseData shape as songs and are read
            // through getSongs(). Their ids go into the same favourite list as song ids.
            if (responseObject instanceof WishlistResponseData) {
                WishlistResponseData wishlistAudiobooksResponse = (WishlistResponseData) responseObject;
                Log.v(TAG, "" + wishlistAudiobooksResponse);
                PLAYED_AUDIOBOOK_LIMIT = wishlistAudiobooksResponse.getSongs().getLimit();
                ArrayList<SongEntity> audiobooksList = (ArrayList<SongEntity>) wishlistAudiobooksResponse.getSongs().getWishlistSongEntities();
                if (audiobooksList.size() > 0) {
                    isAudiobookLoadMore = true;
                    audiobookListComponent.setAudiobooksList(audiobooksList);
                    //In favorite list add song id values
                    for (SongEntity mSongEntity : audiobooksList) {
                        WishListManager.addSongIntoFavoriteList(mSongEntity.getSongId());
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audiobookListComponent.notifyDatasetChanged();
                            audiobookListComponent.hideShimmerLoading();
                            if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    isAudiobookLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (audiobookListComponent.getAudiobooksList().size() > 0) {
                                audiobookListComponent.notifyItemRemoved();//Remove loading view
                                audiobookListComponent.notifyDatasetChanged();
                            } else {
                                audiobookListComponent.notifyDatasetChanged();
                                audiobookListComponent.hideShimmerLoading();
                            }
                        }
                    });
                }
            } else if (responseObject instanceof ErrorResponse) {
                // Same code-46 rule as the songs branch.
                if (((ErrorResponse) responseObject).getErrorCode() == 46) {
                    isAudiobookLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audiobookListComponent.notifyDatasetChanged();
                        audiobookListComponent.hideShimmerLoading();
                        //Show no audiobooks available message when audiobooklist is 0 in wishlist audiobooks
                        if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                            if (audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() > 0) {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                                audiobookListComponent.notifyItemRemoved();
                            } else if (audiobookListComponent.getAudiobooksList() != null && audiobookListComponent.getAudiobooksList().size() == 0) {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_audiobooks_available));
                            } else {
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_audiobooks_available));
                            }
                        }
                    }
                });
            }
        }
    }

    // Handler for received Intents for the "language_change_action" event
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Labels are updated only while the view exists and the fragment is attached, because
            // the receiver stays registered outside those times. The text comes from mContext, the
            // activity captured in onCreate.
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                //Update the tab and header texts for the new language
                if (wishlistView != null && getActivity() != null) {
                    rbAudiobook.setText(mContext.getResources().getString(R.string.str_audiobooks));
                    rbSongs.setText(mContext.getResources().getString(R.string.str_songs));
                    rbVideo.setText(mContext.getResources().getString(R.string.str_videos));
                    songListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
                    videoListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
                    audiobookListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_wishlist));
                }
            }
        }
    };

    /**
     * The wishlist receiver is registered only while the fragment is resumed, so add and remove
     * broadcasts sent while it is paused are missed. The labels are reapplied here on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register the SongRemoveFromWishlistListener receiver for the song and video
        // add/remove wishlist actions.
        IntentFilter localIntentFilter = new IntentFilter("SONG_ADD_TO_WISHLIST_ACTION");
        // The filter covers four actions: song add, song remove, video remove and video add.
        localIntentFilter.addAction("SONG_REMOVE_FROM_WISHLIST_ACTION");
        localIntentFilter.addAction("VIDEO_REMOVE_FROM_WISHLIST_ACTION");
        localIntentFilter.addAction("VIDEO_ADD_TO_WISHLIST_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(SongRemoveFromWishlistListener,
                new IntentFilter(localIntentFilter));
        //Update App strings
        if (wishlistView != null && getActivity() != null) {
            rbAudiobook.setText(getResources().getString(R.string.str_audiobooks));
            rbSongs.setText(getResources().getString(R.string.str_songs));
            rbVideo.setText(getResources().getString(R.string.str_videos));
            songListComponent.setHeaderTitle(getResources().getString(R.string.str_title_wishlist));
            videoListComponent.setHeaderTitle(getResources().getString(R.string.str_title_wishlist));
            audiobookListComponent.setHeaderTitle(getResources().getString(R.string.str_title_wishlist));
        }
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, which keeps pause/resume cycles from
        // registering the same receiver twice.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(SongRemoveFromWishlistListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Only the flag is reset here. wishlistView is kept, so the next onCreateView returns the
        // same view.
        isDataLoaded = false;
        super.onDestroyView();
    }

    //Broadcast receiver for wishlist add, remove and refresh actions
    BroadcastReceiver SongRemoveFromWishlistListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            if (intent.getAction().equalsIgnoreCase("SONG_REMOVE_FROM_WISHLIST_ACTION")) {
                //update UI from here
                SongEntity mSongEntity = (SongEntity) intent.getSerializableExtra("removeSongEntity");
                // The audiobook flag on the entity decides which list loses the item.
                // List.remove(Object) matches by equals, and a missing item leaves the list
                // unchanged. The empty message is shown as soon as that list empties, whatever tab
                // is visible.
                if (mSongEntity.isAudiobookSong()) {
                    audiobookListComponent.getAudiobooksList().remove(mSongEntity);
                    if (audiobookListComponent.getAudiobooksList().size() == 0) {
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_audiobooks_available));
                    }
                    audiobookListComponent.notifyDatasetChanged();
                } else {
                    try {
                        // A song that is not found is simply not removed; an
                        // ArrayIndexOutOfBoundsException from the list is printed and then
                        // ignored.
                        songListComponent.getSongList().remove(mSongEntity);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                    if (songListComponent.getSongList().size() == 0) {
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_songs_available));
                    }
                    songListComponent.notifyDatasetChanged();
                }
            } else if (intent.getAction().equalsIgnoreCase("SONG_ADD_TO_WISHLIST_ACTION")) {
                // Only the visible songs or audiobooks list is refetched from offset 0. If the
                // video tab is showing, a song addition triggers nothing.
                if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                    songListComponent.refreshList();
                    getWishListSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                } else if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                    audiobookListComponent.refreshList();
                    getWishListAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }
            } else if (intent.getAction().equalsIgnoreCase("VIDEO_REMOVE_FROM_WISHLIST_ACTION")) {
                MusicVideoEntity mVideoEntity = (MusicVideoEntity) intent.getSerializableExtra("removeVideoEntity");
                // The video is removed by equals, the adapter is refreshed, and the empty message
                // appears once no videos remain.
                videoListComponent.getVideosList().remove(mVideoEntity);
                videoListComponent.notifyDatasetChanged();
                if (videoListComponent.getVideosList().size() == 0) {
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_no_wishlist_videos_available));
                }
            } else if (intent.getAction().equalsIgnoreCase("VIDEO_ADD_TO_WISHLIST_ACTION")) {
                // A video addition always refetches the video list from offset 0, whatever tab is
                // visible.
                videoListComponent.refreshList();
                getWishListVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            } else if (intent.getAction().equalsIgnoreCase("refresh_wishlist_songs")) {
                // Picks the list to refetch by the visible tab, like the song-add branch, but
                // without the extra refreshList call beforehand.
                if (WISHLIST_TYPE == WISHLIST_SONGS_TYPE) {
                    getWishListSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                } else if (WISHLIST_TYPE == WISHLIST_AUDIOBOOKS_TYPE) {
                    getWishListAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }
            } else if (intent.getAction().equalsIgnoreCase("refresh_wishlist_videos")) {
                // Refetches the video list from offset 0, whatever tab is visible.
                getWishListVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            }
        }
    };
}
