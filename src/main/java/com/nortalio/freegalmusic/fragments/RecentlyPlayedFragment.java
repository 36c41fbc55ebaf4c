/*
 * Shows one paged song list, picked by the "SCREEN" argument: recently played, an artist's songs,
 * new arrivals, favorites, search results, genre songs, trending, wishlist or featured songs. The
 * load methods each build a request object holding an item offset and a limit, and pass it to a
 * manager with this fragment as the listener. onManagerSuccessResponse and onManagerErrorResponse
 * tell responses apart by the class of the request object. They then update the shared
 * SongListComponent and the top content image and texts on the UI thread. Paging state is
 * RECENTLY_PLAYED_CURRENT_PAGE, LIMIT and isLoadMore. Three local broadcast receivers live from
 * onCreate to onDestroy and keep the shuffle button, the titles and the list in step with changes
 * made elsewhere.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.ArtistDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.models.GenreSongsRequest;
import com.nortalio.freegalmusic.models.NewArrivalSongsRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedSectionReqeust;
import com.nortalio.freegalmusic.models.SongSearchRequest;
import com.nortalio.freegalmusic.models.TrendingTopSongRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.FeaturedRecentlyPlayedData;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RecentlyPlayedFragment extends BaseFragment implements SongListComponent.OnSongsMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, SongListComponent.OnSortingChangeListener, ManagerResponseListener, View.OnClickListener {
    /**
     * Log tag used by the verbose logs in onManagerErrorResponse and in the new-arrivals success
     * branch.
     */
    public static final String TAG = "AlbumDetailFragment";
    /**
     * Wait in milliseconds between a load-more trigger and the next page request. The field is
     * static and not final, so a change applies to every instance of the fragment.
     */
    public static int STANDARD_DELAY = 5000;
    /**
     * Static, so each new instance's onCreate replaces the loader created by the previous
     * instance.
     */
    private static CustomLoader customLoader;
    public static RecentlyPlayedFragment ourInstance;
    public static int selectedSongPosition = -1;
    private final int DEFAULT_OFFSET = 0;
    /**
     * Page size reported by the last successful response, not by the request. onLoadMore adds it
     * to the offset. Example: a response with limit 20 moves the offset from 0 to 20, then to 40.
     * While it is still 0, a load-more asks for the same offset again.
     */
    public int LIMIT = 0;
    /**
     * Item offset of the next request, not a page number. It is shared by every screen type and
     * reset to 0 by pull-to-refresh and by sorting changes. Retry reuses it as it stands.
     */
    private int RECENTLY_PLAYED_CURRENT_PAGE = 0;
    /**
     * Static flag shared by all instances. It is set to true after a recently played, favorite or
     * wishlist request is sent, and nothing here sets it back to false.
     */
    public static boolean isDataLoaded = false;
    private SongListComponent songListComponent;
    /**
     * First-page size used by callAPI for recently played and favorites. Refresh, retry and
     * load-more use AppConstants.PAGE_SIZE for those same screens.
     */
    private int PAGE_SIZE_FIFTY = 50;
    private SongsMenuPopup songsMenuPopup;
    private Context mContext;
    private SongManager songManager;
    private WishListManager wishListManager;
    private PlaylistManager playlistManager;
    private UserManager userManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View recentlyView;
    /**
     * Current choice from the sort control; -1 means none chosen. Featured, search and artist
     * requests only set a sort type when it is not -1. Trending, new arrivals, favorites and
     * wishlist send it as it is, including -1.
     */
    private int SORT_TYPE = -1;
    private FreegalNovaPreferences novaPreferences;
    private GenresEntity genresEntity;
    private int SONGS_CURRENT_PAGE = 0;
    private String artistId;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ImageView mIvContent;
    private TextView mTvContentTitle, mTvDesc;
    private RelativeLayout mRlAddFav;
    private FrameLayout mFlPlay;
    /**
     * Content type strings that mark a FeaturedSongsRequest as favorites or wishlist. Both kinds
     * go through songManager.getWishlistSongs.
     */
    private final String KEY_FAV = "favorite";
    private final String KEY_WISHLIST = "wishlist";

    /**
     * Language change receiver
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rewrites the list header and the toolbar back title using strings from the new
            // locale. It is skipped until the view exists and while the fragment is detached,
            // because setBundleData needs the activity to set the title.
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (recentlyView != null && getActivity() != null) {
                    songListComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_recent_played));
                    setBundleData();
                }
            }
        }
    };

    /**
     * Favorite or Wishlist broadcast receiver
     */
    private final BroadcastReceiver favOrWishlistUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A favorite or wishlist change elsewhere reloads the list from offset 0. It does this
            // by replaying the current sort choice, which clears the list, resets paging and calls
            // callAPI.
            if (intent.getAction().equalsIgnoreCase("player_fav_state")) {
                if (recentlyView != null && getActivity() != null) {
                    // Passing SORT_TYPE unchanged keeps the user's ordering while forcing a fresh
                    // first page.
                    onSortingChange(SORT_TYPE);
                }
            }
        }
    };

    /**
     * Must be called before the genre screen loads, because getGenreSongs sends nothing while
     * genresEntity is null.
     */
    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    /**
     * The empty constructor lets the framework recreate the fragment. All inputs arrive through
     * getArguments and setGenresEntity, not through constructor parameters.
     */
    public RecentlyPlayedFragment() {
    }

    // Screen types: 2 recently played, 3 artist songs, 4 new arrivals, 5 favorites,
    // 6 search results, 7 genre songs, 8 trending songs, 9 wishlist, anything else featured songs
    private int SONG_REQUEST_TYPE = -1;
    private ArtistManager artistManager;
    private GenreManager genreManager;

    /**
     * Reads the screen type and artist id from the arguments, then sets the toolbar back title for
     * that type. Without arguments, SONG_REQUEST_TYPE stays -1, which every dispatch treats as
     * featured songs. A bundle without "SCREEN" gives 2, recently played. It runs from onCreate
     * and again on a language change, so the title follows the locale.
     */
    private void setBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SONG_REQUEST_TYPE = bundle.getInt("SCREEN", 2);
            artistId = bundle.getString("artist_detail");
            Log.d("Screen", SONG_REQUEST_TYPE + "");
        }
        if (bundle != null) {
            // getString and the cast to MainActivity both need an attached activity, so the title
            // is skipped while the fragment is detached.
            if (getActivity() != null) {
                // Types 5, 6 and 9 use the caller's TITLE argument, falling back to the favorites
                // string. Types 7 and 8 fall back to their own strings. Any other value shows the
                // featured songs title.
                if (SONG_REQUEST_TYPE == 2) {
                    ((MainActivity) getActivity()).showBack(getString(R.string.str_recent_played));
                } else if (SONG_REQUEST_TYPE == 3) {
                    ((MainActivity) getActivity()).showBack(getString(R.string.str_songs));
                } else if (SONG_REQUEST_TYPE == 4) {
                    ((MainActivity) getActivity()).showBack(getString(R.string.str_new_songs));
                } else if (SONG_REQUEST_TYPE == 5) {
                    ((MainActivity) getActivity()).showBack(bundle.getString("TITLE", getString(R.string.favorites_songs)));
                } else if (SONG_REQUEST_TYPE == 9) {
                    ((MainActivity) getActivity()).showBack(bundle.getString("TITLE", getString(R.string.favorites_songs)));
                } else if (SONG_REQUEST_TYPE == 6) {
                    ((MainActivity) getActivity()).showBack(bundle.getString("TITLE", getString(R.string.favorites_songs)));
                } else if (SONG_REQUEST_TYPE == 7) {
                    ((MainActivity) getActivity()).showBack(bundle.getString("TITLE", getString(R.string.genres_songs)));
                } else if (SONG_REQUEST_TYPE == 8) {
                    ((MainActivity) getActivity()).showBack(bundle.getString("TITLE", getString(R.string.trending_songs)));
                } else {
                    ((MainActivity) getActivity()).showBack(getString(R.string.str_featured_songs));
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the hosting activity. Later callbacks cast it to Activity to reach
        // runOnUiThread, so it must be an activity and not an application context.
        mContext = getActivity();
        // Runs first so that SONG_REQUEST_TYPE is known before onCreateView calls callAPI and
        // reads the shuffle state for this screen type.
        setBundleData();
        novaPreferences = new FreegalNovaPreferences(mContext);
        songManager = new SongManager(mContext);
        wishListManager = new WishListManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        // Must be set here, before onCreateView and the shuffle receiver read it.
        shufflePreferences = new ShufflePreferences(mContext);
        artistManager = new ArtistManager(mContext);
        genreManager = new GenreManager(mContext);

        // The three receivers registered here are tied to the fragment, not to its view. That is
        // why each handler checks that its views exist before touching them.
        IntentFilter intentFilter = new IntentFilter("shuffle_update_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateShuffleState, new IntentFilter(intentFilter));

        IntentFilter languageIntentFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageIntentFilter));

        IntentFilter favOrWishlistupdate = new IntentFilter("player_fav_state");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(favOrWishlistUpdate, new IntentFilter(favOrWishlistupdate));

    }

    @Override
    public void onDestroy() {
        // Removes exactly the three receivers registered in onCreate, through the same context. A
        // receiver added there must also be removed here, or it keeps a reference to this
        // fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateShuffleState);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(favOrWishlistUpdate);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in recentlyView and returned again when onCreateView is called
        // later. Listener setup and the first request therefore run only once per fragment
        // instance, while the shuffle styling below runs every time.
        if (recentlyView == null) {
            recentlyView = inflater.inflate(R.layout.fragment_recently_played, null);
            swipeRefreshLayout = (SwipeRefreshLayout) recentlyView.findViewById(R.id.swipe_container);
            // A longer pull than the default is needed before a refresh starts.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            songListComponent = (SongListComponent) recentlyView.findViewById(R.id.songListComponent);
            songListComponent.setType(SongListComponent.NORMAL_SONG);
            songListComponent.setOnSongsMenuClickListener(this);
            // The shuffle label lives inside the list component. onClick and updateShuffleState
            // restyle it together with FlShuffle.
            tvShuffle = songListComponent.findViewById(R.id.tvShuffle);
            mIvContent = ((ImageView) recentlyView.findViewById(R.id.ivContent));
            mTvContentTitle = ((TextView) recentlyView.findViewById(R.id.tvContentTitle));
            mTvDesc = ((TextView) recentlyView.findViewById(R.id.tv_desc));
            mRlAddFav = ((RelativeLayout) recentlyView.findViewById(R.id.rl_fav_play_list));
            // The favorite/playlist row is hidden whenever the layout contains it; the null check
            // allows layouts without it.
            if (mRlAddFav != null) {
                mRlAddFav.setVisibility(View.GONE);
            }
            mFlPlay = ((FrameLayout) songListComponent.findViewById(R.id.FlPlay));
            mFlPlay.setOnClickListener(this);
            // A stored library scope of 1 hides the playlist buttons on the list.
            if (novaPreferences.getUserLibScope() == 1) {
                songListComponent.showPlaylistButtons(false);
            }
            // Both the play button and the shuffle button route to onClick, which tells them apart
            // by view id.
            songListComponent.FlShuffle.setOnClickListener(this);
            songListComponent.setOnSongsItemClickListener(new SongListComponent.OnSongsItemClickListener() {
                @Override
                public void onSongItemClick(int position) {
                    // Plays the tapped song. The index is checked against the current list, the
                    // top content image and texts are updated, the player's selected index is set,
                    // and the whole list is handed to MainActivity's toolbar with the fixed title
                    // "Recently Played", whatever the screen type. When offline, the tap only
                    // shows the network popup.
                    if (Utility.isNetworkAvailable(mContext)) {
                        try {
                            if (songListComponent != null && songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0) {
                                if (position < songListComponent.getSongList().size()) {
                                    if (getActivity() != null) {
                                        setContentImage(position);
                                        if (getActivity() != null) {
                                            // The index is stored in PlayerConstants before the
                                            // toolbar call, which receives the full list rather
                                            // than a single song.
                                            PlayerConstants.SELECTED_SONG_NUMBER = position;
                                            MainActivity.showMusicToolbar(SONG_REQUEST_TYPE, "Recently Played",
                                                    songListComponent.getSongList(), false, true);
                                        }
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                }
            });

            // The first request goes out only on the first inflation; later view rebuilds keep the
            // list already loaded.
            callAPI();
        }
        // Only the enabled look is applied here. Switching back to the disabled look is done by
        // onClick and updateShuffleState.
        if (shufflePreferences.checkShuffleEnable(SONG_REQUEST_TYPE)) {
            tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
            tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
            songListComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
        }
        return recentlyView;
    }

    /**
     * Sends the first request for the current screen type at the current offset. For most types it
     * also enables the sort control with this fragment as the listener. Recently played and genre
     * songs get no sort control. Types 5 and 9 first switch the list to the wishlist row type.
     * Recently played and favorites ask for PAGE_SIZE_FIFTY (50) items, the rest for
     * AppConstants.PAGE_SIZE. onSortingChange calls it again after resetting the offset.
     */
    private void callAPI() {
        if (SONG_REQUEST_TYPE == 2) {
            getRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, PAGE_SIZE_FIFTY, false);


        } else if (SONG_REQUEST_TYPE == 3) {
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            // Artist songs use the sorting endpoint for any sort choice other than 1 or none.
            // Example: SORT_TYPE 2 calls getArtistSongsSorting, while 1 or -1 calls
            // getArtistSongs.
            if (SORT_TYPE != 1 && SORT_TYPE != -1) {
                getArtistSongsSorting(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

            } else {
                getArtistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
            }
        } else if (SONG_REQUEST_TYPE == 4) {
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            getNewArrivalSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

        } else if (SONG_REQUEST_TYPE == 5) {
            songListComponent.setType(SongListComponent.WISHLIST_SONG);
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            getFavoriteSongs(RECENTLY_PLAYED_CURRENT_PAGE, PAGE_SIZE_FIFTY, false);

        } else if (SONG_REQUEST_TYPE == 6) {
            songListComponent.setSortingEnable(true);
            // Marks the list as search results before the first search page is requested.
            songListComponent.setIsSearchResult(true);
            songListComponent.setOnSortingChangeListener(this);
            searchSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

        } else if (SONG_REQUEST_TYPE == 9) {
            songListComponent.setType(SongListComponent.WISHLIST_SONG);
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            getWishlistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

        } else if (SONG_REQUEST_TYPE == 6) {
            searchSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else if (SONG_REQUEST_TYPE == 7) {
            getGenreSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else if (SONG_REQUEST_TYPE == 8) {
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            getTrendingTopSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
            getFeaturedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        }
    }

    /**
     * Asks other listeners to reload recently played, through a local broadcast with action
     * refresh_recently_played. This fragment registers no receiver for that action itself.
     */
    public void sendRefreshRecentlyBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refresh_recently_played");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Fills the top image, title and artist text from the song at the given position. The work is
     * posted to the UI thread because manager callbacks also call this method. The bounds check
     * sits inside the Runnable, so it sees the list as it is when the post runs, not when it was
     * queued. The surrounding try only covers queuing the Runnable.
     */
    private void setContentImage(final int position) {
        Log.d("Adapter Pos", position + "");
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A position past the end, including any position in an empty list, leaves the
                    // current content as it is.
                    if (position >= songListComponent.getSongList().size()) {
                        return;
                    }

                    // Glide is given the application context, so the load is not tied to this
                    // fragment's lifecycle. The URL is trimmed, every variant is cached on disk,
                    // and the default song icon shows until the image arrives, with a cross-fade.
                    Glide.with(mContext.getApplicationContext())
                            .load(songListComponent.getSongList().get(position).getAlbum().getImageUrl().trim())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_song_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mIvContent);
                    mTvContentTitle.setText(songListComponent.getSongList().get(position).getTitle());
                    // A song without an artist shows an empty description instead of the previous
                    // song's artist.
                    String artistname = "";
                    if (songListComponent.getSongList().get(position).getArtist() != null) {
                        artistname = songListComponent.getSongList().get(position).getArtist().getName();
                    }
                    mTvDesc.setText(artistname);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh clears the list, resets the offset to 0 and reissues the current
        // screen's request with AppConstants.PAGE_SIZE, not the 50 used by callAPI for recently
        // played and favorites. The list is then shown with shimmer until the response arrives.
        // Offline, only the network popup appears.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    songListComponent.clearSongList();
                    RECENTLY_PLAYED_CURRENT_PAGE = 0;
                    if (SONG_REQUEST_TYPE == 2) {
                        getRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                    } else if (SONG_REQUEST_TYPE == 3) {
                        if (SORT_TYPE != 1 && SORT_TYPE != -1) {
                            getArtistSongsSorting(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                        } else {
                            getArtistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    } else if (SONG_REQUEST_TYPE == 4) {
                        getNewArrivalSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                    } else if (SONG_REQUEST_TYPE == 5) {
                        getFavoriteSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                    } else if (SONG_REQUEST_TYPE == 9) {
                        getWishlistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                    } else if (SONG_REQUEST_TYPE == 6) {
                        searchSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                    } else if (SONG_REQUEST_TYPE == 7) {
                        getGenreSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                    } else if (SONG_REQUEST_TYPE == 8) {
                        getTrendingTopSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                    } else {
                        getFeaturedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                    }
                    songListComponent.setVisibility(View.VISIBLE);
                    songListComponent.showShimmerLoading();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner is stopped at once in both cases; the shimmer stands in for progress
                // while the request is out.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The list component decides when pull-to-refresh may start and toggles the layout through
        // this callback.
        songListComponent.setOnEnabledSwipeToRefresh(new SongListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnabled) {
                swipeRefreshLayout.setEnabled(isEnabled);
            }
        });
        songListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is advanced by the reported LIMIT before the isLoadMore check, so it
                // moves even when no request follows. Example: with LIMIT 20, offset 40 becomes
                // 60, and the page at 60 is requested five seconds later.
                RECENTLY_PLAYED_CURRENT_PAGE = RECENTLY_PLAYED_CURRENT_PAGE + LIMIT;
                if (isLoadMore) {
                    // Notifies the list of an inserted item before the delayed request goes out.
                    songListComponent.notifyItemInserted();
                    // An anonymous Handler on the main looper whose handleMessage runs the
                    // per-type request. sendEmptyMessageDelayed below queues the single message
                    // after STANDARD_DELAY. Load-more uses AppConstants.PAGE_SIZE for every screen
                    // type.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (SONG_REQUEST_TYPE == 2) {
                                getRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                            } else if (SONG_REQUEST_TYPE == 3) {
                                if (SORT_TYPE != 1 && SORT_TYPE != -1) {
                                    getArtistSongsSorting(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                                } else {
                                    getArtistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                                }
                            } else if (SONG_REQUEST_TYPE == 4) {
                                getNewArrivalSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                            } else if (SONG_REQUEST_TYPE == 5) {
                                getFavoriteSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                            } else if (SONG_REQUEST_TYPE == 9) {
                                getWishlistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                            } else if (SONG_REQUEST_TYPE == 6) {
                                searchSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                            } else if (SONG_REQUEST_TYPE == 7) {
                                getGenreSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                            } else if (SONG_REQUEST_TYPE == 8) {
                                getTrendingTopSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                            } else {
                                getFeaturedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                            }
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FlPlay:
            case R.id.btnStream:
                // The first Timer is cancelled without ever being scheduled. A fresh Timer runs
                // the task once after 500 ms on its own thread. The task therefore moves to the UI
                // thread and checks the activity again, because the fragment may have detached
                // during the wait.
                Timer timer = new Timer();
                try {
                    timer.cancel();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            // An empty list makes the tap do nothing. Otherwise the top content
                            // shows the first song, a title is picked by screen type, and the list
                            // is handed to the player toolbar. Types 5 and 9 fall through to the
                            // featured songs title.
                            if (songListComponent.getSongList().size() > 0) {
                                if (Utility.isNetworkAvailable(mContext)) {
                                    setContentImage(0);
                                    String title;
                                    if (SONG_REQUEST_TYPE == 2) {
                                        title = getString(R.string.str_recent_played);
                                    } else if (SONG_REQUEST_TYPE == 3) {
                                        title = getString(R.string.str_songs);
                                    } else if (SONG_REQUEST_TYPE == 4) {
                                        title = getString(R.string.str_new_songs);
                                    } else if (SONG_REQUEST_TYPE == 6) {
                                        title = getString(R.string.str_songs);
                                    } else if (SONG_REQUEST_TYPE == 7) {
                                        title = getString(R.string.genres_songs);
                                    } else if (SONG_REQUEST_TYPE == 8) {
                                        title = getString(R.string.trending_songs);
                                    } else {
                                        title = getString(R.string.str_featured_songs);
                                    }
                                    // Before streaming starts, the current playlist id and query
                                    // type are cleared to -1 and showContentStreaming is set, so
                                    // the toolbar receives this list rather than a playlist.
                                    AppConstants.showContentStreaming = true;
                                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                                    ((MainActivity) getActivity()).showMusicToolbar(SONG_REQUEST_TYPE,
                                            title, songListComponent.getSongList(),
                                            false, true);

                                } else {
                                    Utility.showInternetPopup(mContext);
                                }


                            }
                                }
                            });
                        }
                    }, 500L);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.FlShuffle:
                // Toggles shuffle for this screen type in ShufflePreferences, so each screen type
                // keeps its own setting. The button is restyled to match: white text and an orange
                // background when on, orange text and a plain background when off. The new state
                // is then broadcast through sendShuffleMidStreamingBroadcast.
                if (!shufflePreferences.checkShuffleEnable(SONG_REQUEST_TYPE)) {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                    songListComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                    shufflePreferences.addShuffleEntity(mContext, SONG_REQUEST_TYPE);
                    sendShuffleMidStreamingBroadcast(true, SONG_REQUEST_TYPE);
                } else {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                    songListComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                    shufflePreferences.removeShuffleEntity(mContext, SONG_REQUEST_TYPE);
                    sendShuffleMidStreamingBroadcast(false, SONG_REQUEST_TYPE);
                }
                break;
        }
    }

    /**
     * @param isShuffleOn  current state of shuffle button
     * @param mScreenState current screen type
     */
    public void sendShuffleMidStreamingBroadcast(boolean isShuffleOn, long mScreenState) {
        // The screen type is widened to long for group_id, so receivers must read it with
        // getLongExtra. Reading it as an int extra yields the default value instead.
        Intent intent = new Intent();
        intent.putExtra("shuffle_status", isShuffleOn);
        intent.putExtra("group_id", mScreenState);
        intent.setAction("shuffle_begin_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Getting songs for a genre
     *
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */
    public void getGenreSongs(int in_offset, int in_limit) {

        // Shimmer appears only for the first page; later pages rely on the item inserted by
        // onLoadMore.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }

        // Without a genre set through setGenresEntity, no request is sent and no callback follows.
        // Unlike recently played, there is no network check here.
        if (genresEntity != null) {
            GenreSongsRequest request = new GenreSongsRequest();
            request.setGenreId(genresEntity.getGenreId());
            // The genre title is URL-encoded before sending, while the genre id goes as it is.
            request.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            request.setOffset(in_offset);
            request.setLimit(in_limit);
            request.setExplicit(true);
            genreManager.getGenreSongs(request, this);
        }
    }

    /**
     * Requests a page of recently played songs. A loadField of true skips the first-page shimmer.
     * Offline, the list is hidden and nothing is sent, so neither manager callback follows.
     */
    public void getRecentlyPlayedSongs(int offset, int limit, boolean loadField) {
        if (Utility.isNetworkAvailable(mContext)) {
            if (offset == 0 && !loadField) {
                songListComponent.showShimmerLoading();
            }
            RecentlyPlayedSectionReqeust recentlyPlayedSectionReqeust = new RecentlyPlayedSectionReqeust();
            recentlyPlayedSectionReqeust.setOffset(offset);
            recentlyPlayedSectionReqeust.setLimit(limit);
            recentlyPlayedSectionReqeust.setExplicit(true);
            songManager.getRecentlyPlayed(recentlyPlayedSectionReqeust, this);
            isDataLoaded = true;
        } else {
            songListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Favorites reuse the featured-songs request, tagged with KEY_FAV and the current SORT_TYPE,
     * and sent through getWishlistSongs. The response comes back as a FeaturedSongsRequest, so the
     * featured branch of onManagerSuccessResponse handles it. Offline, the list is hidden and
     * nothing is sent.
     */
    public void getFavoriteSongs(int offset, int limit, boolean loadFirst) {
        if (Utility.isNetworkAvailable(mContext)) {
            if (offset == 0 && !loadFirst) {
                songListComponent.showShimmerLoading();
            }
            FeaturedSongsRequest request = new FeaturedSongsRequest();
            request.setOffset(offset);
            request.setLimit(limit);
            request.setExplicit(true);
            request.setSortType(SORT_TYPE);
            request.setContentType(KEY_FAV);
            songManager.getWishlistSongs(request, this);
            isDataLoaded = true;
        } else {
            songListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Same as getFavoriteSongs but tagged KEY_WISHLIST. The response is handled by the same
     * FeaturedSongsRequest branch.
     */
    public void getWishlistSongs(int offset, int limit, boolean loadFirst) {
        if (Utility.isNetworkAvailable(mContext)) {
            if (offset == 0 && !loadFirst) {
                songListComponent.showShimmerLoading();
            }
            FeaturedSongsRequest request = new FeaturedSongsRequest();
            request.setOffset(offset);
            request.setLimit(limit);
            request.setExplicit(true);
            request.setSortType(SORT_TYPE);
            request.setContentType(KEY_WISHLIST);
            songManager.getWishlistSongs(request, this);
            isDataLoaded = true;
        } else {
            songListComponent.setVisibility(View.GONE);
        }
    }

    /**
     * @param offset Pagination offset
     * @param limit  Pagination limit
     */
    private void searchSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }

        SongSearchRequest request = new SongSearchRequest();
        // The query comes from SearchFragment's static lastSearchedText at call time, URL-encoded.
        // Later pages therefore use whatever was last searched there, not a value saved when this
        // fragment opened.
        request.setQ(Utility.urlEncode(SearchFragment.lastSearchedText));
        request.setType("song");
        // Every search sent from here is limited to type "song" and carries the fixed genre string
        // "dance".
        request.setGenreStr("dance");
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        // A sort type is added only once one has been chosen; -1 leaves the request unsorted.
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        songManager.searchSongs(request, this);
    }

    /**
     * Opens the overflow menu for the song, after setting the base fragment's category to "album".
     * A position at or past the end of the current list is ignored, and an index error from a list
     * that changes meanwhile is caught and logged.
     */
    @Override
    public void onSongsMenuClick(int position) {
        category = "album";
        try {
            if (songListComponent != null && songListComponent.getSongList() != null && songListComponent.getSongList().size() > 0) {
                if (position < songListComponent.getSongList().size()) {
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, songListComponent.getSongList().get(position), false, false, "", false, true);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongsMenuClose() {
        // Dismisses the popup only if one is held; with no popup, closing does nothing.
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */

    public void getTrendingTopSongs(int in_offset, int in_limit) {

        // Shimmer appears only for the first page of trending songs.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }
        TrendingTopSongRequest request = new TrendingTopSongRequest();
        request.setOffset(in_offset);
        request.setLimit(in_limit);
        request.setExplicit(true);
        // SORT_TYPE is always sent here, including -1 when no sort has been chosen.
        request.setSortType(SORT_TYPE);

        songManager.getTopSongs(request, this);

    }

    /**
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */

    public void getNewArrivalSongs(int in_offset, int in_limit) {

        // Shimmer appears only for the first page of new arrivals.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }
        NewArrivalSongsRequest newArrivalSongsRequest = new NewArrivalSongsRequest();
        newArrivalSongsRequest.setOffset(in_offset);
        newArrivalSongsRequest.setLimit(in_limit);
        newArrivalSongsRequest.setExplicit(true);
        // SORT_TYPE is always sent here, including -1 when no sort has been chosen.
        newArrivalSongsRequest.setSortType(SORT_TYPE);

        songManager.getNewSongs(newArrivalSongsRequest, this);
    }

    /**
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */

    public void getArtistSongs(int in_offset, int in_limit) {

        // Path used when SORT_TYPE is 1 or -1. It sends artistId through getAISongsForArtist; the
        // sort type is added only when one is set, so it is only set here when SORT_TYPE is 1.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }
        ArtistDetailsSongsRequest artistDetailsSongsRequest = new ArtistDetailsSongsRequest();
        artistDetailsSongsRequest.setArtist(artistId);
        artistDetailsSongsRequest.setOffset(in_offset);
        artistDetailsSongsRequest.setLimit(in_limit);
        if (SORT_TYPE != -1) {
            artistDetailsSongsRequest.setSortType(SORT_TYPE);
        }
        artistManager.getAISongsForArtist(artistDetailsSongsRequest, this);
    }

    /**
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */

    public void getArtistSongsSorting(int in_offset, int in_limit) {

        // Path used for any sort choice other than 1 or -1. The same request goes through
        // getSongsForArtist instead, so SORT_TYPE is always set on it.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }
        ArtistDetailsSongsRequest artistDetailsSongsRequest = new ArtistDetailsSongsRequest();
        artistDetailsSongsRequest.setArtist(artistId);
        artistDetailsSongsRequest.setOffset(in_offset);
        artistDetailsSongsRequest.setLimit(in_limit);
        if (SORT_TYPE != -1) {
            artistDetailsSongsRequest.setSortType(SORT_TYPE);
        }
        artistManager.getSongsForArtist(artistDetailsSongsRequest, this);
    }

    /**
     * @param in_offset Pagination offset
     * @param in_limit  Pagination limit
     */
    public void getFeaturedSongs(int in_offset, int in_limit) {
        Log.d("TTTE", in_offset + "    " + in_limit + "   Called");

        // Featured songs serve type -1 and any type not matched elsewhere. Shimmer appears only
        // for the first page.
        if (in_offset == 0) {
            songListComponent.showShimmerLoading();
        }
        FeaturedSongsRequest request = new FeaturedSongsRequest();
        request.setOffset(in_offset);
        request.setLimit(in_limit);
        request.setExplicit(true);
        // A sort type is added only once one has been chosen.
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        songManager.getFeaturedSongs(request, this);

    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.e("SEARCH_LOG_TEST", "Rec plyed onManagerErrorResponse ");
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                songListComponent.setVisibility(View.GONE);
            }
        });
        if (mObject instanceof SongSearchRequest || mObject instanceof RecentlyPlayedSectionReqeust || mObject instanceof ArtistDetailsSongsRequest || mObject instanceof GenreSongsRequest || mObject instanceof TrendingTopSongRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    songListComponent.notifyDatasetChanged();
                    songListComponent.hideShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(final Object mDataObject, Object mObject) {
        if (mObject instanceof TrendingTopSongRequest) {
            if (mDataObject instanceof FeaturedSongsData) {
                TrendingTopSongRequest localRequest = (TrendingTopSongRequest) mObject;
                FeaturedSongsData featureSongsData = (FeaturedSongsData) mDataObject;
                // LIMIT comes from the response, not the request, and onLoadMore adds it to the
                // offset.
                LIMIT = featureSongsData.getSongs().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getSongs().getFeaturedSongsList();
                if (allAlbumSongsList.size() > 0) {
                    // A non-empty page keeps load-more on. Only the adapter refresh and shimmer
                    // removal are posted to the UI thread.
                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    // An empty page ends paging. The item removal and the full refresh are posted
                    // together to the UI thread.
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                // Only the first page sets the top content to the first song; later pages leave
                // the current song in place.
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                ErrorResponse err = (ErrorResponse) mDataObject;
                Log.e("SEARCH_LOG_TEST", " success Rec plyed ErrorResponse " + err.getErrorCode());
                // The trending, search and featured branches stop paging on error code 46; the new
                // arrivals, artist, recently played and genre branches use 51 instead.
                if (err.getErrorCode() == 46) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4040 keeps the list visible with shimmer. Any other error refreshes
                        // a list that already has rows, or hides the shimmer when the list is
                        // empty. In this branch it also hides the list.
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);
                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                                songListComponent.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof NewArrivalSongsRequest) {
            if (mDataObject instanceof FeaturedSongsData) {
                NewArrivalSongsRequest localRequest = (NewArrivalSongsRequest) mObject;
                FeaturedSongsData featureSongsData = (FeaturedSongsData) mDataObject;
                // Same paging rule as trending: the reported limit becomes LIMIT for the next
                // load-more step.
                LIMIT = featureSongsData.getSongs().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getSongs().getFeaturedSongsList();
                Log.v(TAG, "Artist Details songs:- " + allAlbumSongsList.size());
                if (allAlbumSongsList.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    // New arrivals wait 1000 ms on the main looper before refreshing and hiding
                    // the shimmer; the other branches post at once.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    }, 1000);

                } else {
                    isLoadMore = false;
                    songListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                // Error code 51 stops further load-more for new arrivals.
                if (((ErrorResponse) mDataObject).getErrorCode() == 51) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);

                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                // For new arrivals, an empty list keeps the component visible in
                                // this branch; the final post at the end of the method then hides
                                // it.
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof ArtistDetailsSongsRequest) {
            if (mDataObject instanceof FeaturedSongsData) {
                FeaturedSongsData featureSongsData = (FeaturedSongsData) mDataObject;
                ArtistDetailsSongsRequest localRequest = (ArtistDetailsSongsRequest) mObject;
                LIMIT = featureSongsData.getSongs().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getSongs().getFeaturedSongsList();
                // A first-page artist response clears the list before adding rows, so a re-sorted
                // or refreshed first page starts from an empty list.
                if (localRequest.getOffset() == 0) {
                    songListComponent.clearSongList();
                }
                if (allAlbumSongsList.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                // Only the first artist page sets the top content to the first song.
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                // Error code 51 stops further load-more for artist songs.
                if (((ErrorResponse) mDataObject).getErrorCode() == 51) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);

                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof RecentlyPlayedSectionReqeust) {
            // Recently played answers with its own data type, whose list and limit come from
            // getRecentlyPlayed() instead of getSongs().
            if (mDataObject instanceof FeaturedRecentlyPlayedData) {
                RecentlyPlayedSectionReqeust localRequest = (RecentlyPlayedSectionReqeust) mObject;
                FeaturedRecentlyPlayedData featureSongsData = (FeaturedRecentlyPlayedData) mDataObject;
                LIMIT = featureSongsData.getRecentlyPlayed().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getRecentlyPlayed().getFeaturedRecentlyPlayedList();
                if (allAlbumSongsList.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                // Error code 51 stops further load-more for recently played.
                if (((ErrorResponse) mDataObject).getErrorCode() == 51) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);

                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof SongSearchRequest) {
            Log.e("SEARCH_LOG_TEST", " success Rec plyed FeaturedSongsRequest ");
            // Search results use the same songs payload as featured songs and follow the same
            // paging rules.
            if (mDataObject instanceof FeaturedSongsData) {
                SongSearchRequest localRequest = (SongSearchRequest) mObject;
                FeaturedSongsData featureSongsData = (FeaturedSongsData) mDataObject;
                LIMIT = featureSongsData.getSongs().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getSongs().getFeaturedSongsList();
                if (allAlbumSongsList.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                ErrorResponse err = (ErrorResponse) mDataObject;
                Log.e("SEARCH_LOG_TEST", " success Rec plyed ErrorResponse " + err.getErrorCode());
                if (err.getErrorCode() == 46) {
                    isSongLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4040 keeps the search list visible with shimmer. Otherwise an empty
                        // list is hidden together with its shimmer.
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);
                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                                songListComponent.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

        if (mObject instanceof FeaturedSongsRequest) {
            // This branch serves featured songs, favorites and wishlist, because all three send a
            // FeaturedSongsRequest.
            if (mDataObject instanceof FeaturedSongsData) {
                FeaturedSongsRequest localRequest = (FeaturedSongsRequest) mObject;
                FeaturedSongsData featureSongsData = (FeaturedSongsData) mDataObject;
                LIMIT = featureSongsData.getSongs().getLimit();
                ArrayList<SongEntity> allAlbumSongsList = (ArrayList<SongEntity>) featureSongsData.getSongs().getFeaturedSongsList();
                if (allAlbumSongsList.size() > 0) {

                    isLoadMore = true;
                    songListComponent.setSongList(allAlbumSongsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                if (localRequest.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                ErrorResponse err = (ErrorResponse) mDataObject;
                Log.e("SEARCH_LOG_TEST", " success Rec plyed ErrorResponse " + err.getErrorCode());
                // Error code 46 stops further load-more for featured, favorite and wishlist lists.
                if (err.getErrorCode() == 46) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4040 keeps the list visible with shimmer. Otherwise a non-empty
                        // list is refreshed, and an empty one has its shimmer and the list hidden.
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);
                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                                songListComponent.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
        if (mObject instanceof GenreSongsRequest) {
            if (mDataObject instanceof FeaturedSongsData) {
                // Here request is the request object and localRequest holds the response data.
                GenreSongsRequest request = (GenreSongsRequest) mObject;
                FeaturedSongsData localRequest = (FeaturedSongsData) mDataObject;
                LIMIT = localRequest.getSongs().getLimit();
                ArrayList<SongEntity> songList = (ArrayList<SongEntity>) localRequest.getSongs().getFeaturedSongsList();
                if (songList.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(songList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyItemRemoved();
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
                if (request.getOffset() == 0) {
                    setContentImage(0);
                }
            } else if (mDataObject instanceof ErrorResponse) {
                // Error code 51 stops further load-more for genre songs.
                if (((ErrorResponse) mDataObject).getErrorCode() == 51) {
                    isLoadMore = false;

                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) mDataObject).getErrorCode() == 4040) {
                            songListComponent.setVisibility(View.VISIBLE);

                            songListComponent.showShimmerLoading();
                        } else {
                            if (songListComponent.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        songListComponent.notifyItemRemoved();
                                        songListComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                songListComponent.notifyDatasetChanged();
                                songListComponent.hideShimmerLoading();
                            }
                        }
                    }
                });
            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (songListComponent.getSongList().size() == 0) {
                    songListComponent.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        if (Utility.isNetworkAvailable(mContext)) {
            songListComponent.setVisibility(View.VISIBLE);
            if (SONG_REQUEST_TYPE == 2) {
                getRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

            } else if (SONG_REQUEST_TYPE == 3) {
                // The artist sorting rule matches callAPI: any sort choice other than 1 or -1
                // takes the sorting endpoint.
                if (SORT_TYPE != 1 && SORT_TYPE != -1) {
                    getArtistSongsSorting(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                } else {
                    getArtistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                }
            } else if (SONG_REQUEST_TYPE == 4) {
                getNewArrivalSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

            } else if (SONG_REQUEST_TYPE == 5) {
                getFavoriteSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);
            } else if (SONG_REQUEST_TYPE == 9) {
                getWishlistSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);
            } else if (SONG_REQUEST_TYPE == 6) {
                searchSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
            } else if (SONG_REQUEST_TYPE == 7) {
                getGenreSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);
            } else if (SONG_REQUEST_TYPE == 8) {
                getTrendingTopSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

            } else {
                getFeaturedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE);

            }
        } else {
            Utility.showInternetPopup(mContext);
        }

    }

    @Override
    public void onSortingChange(int radioButtonId) {
        SORT_TYPE = radioButtonId;
        songListComponent.refreshList();
        songListComponent.notifyDatasetChanged();
        SONGS_CURRENT_PAGE = 0;
        RECENTLY_PLAYED_CURRENT_PAGE = 0;
        callAPI();
    }

    private TextView tvShuffle;
    /**
     * Created in onCreate and null before that, which the shuffle receiver checks.
     */
    private ShufflePreferences shufflePreferences;
    /**
     * Set by every success branch: true after a non-empty page, false after an empty page or an
     * end-of-data error code. onLoadMore only requests another page while it is true. It starts
     * false, so load-more does nothing until a first non-empty page arrives.
     */
    private boolean isLoadMore = false;
    private boolean isSongLoadMore = false;

    /**
     * Keeps the shuffle button in sync when the shuffle state changes elsewhere
     */
    private final BroadcastReceiver updateShuffleState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restyles the shuffle button from the stored state for this screen type, so a change
            // made elsewhere shows here too. Both views must exist, because the receiver is
            // registered in onCreate while tvShuffle is only found in onCreateView.
            if (intent.getAction().equalsIgnoreCase("shuffle_update_action")) {
                if (shufflePreferences != null && tvShuffle != null) {
                    if (shufflePreferences.checkShuffleEnable(SONG_REQUEST_TYPE)) {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                        songListComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                    } else {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                        songListComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                    }
                }
            }
        }
    };

}
