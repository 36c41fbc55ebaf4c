/*
 * Shows the user's favourite songs, albums and playlists as three sections of one screen, with
 * each section fetched a page at a time through its own manager. callMyFavoritesData starts the
 * three first-page requests. Every result comes back to this fragment through
 * onManagerSuccessResponse or onManagerErrorResponse, which use the request object's type to pick
 * the section and update it on the UI thread. Each section keeps an item offset, the limit last
 * returned with a page and a load-more flag, and these three values drive its paging. When all
 * three sections end up hidden, a no-data message is shown; pull-to-refresh or retry resets this
 * state and fetches again.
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.PlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for its three section views and for the three managers, so all clicks,
 * footer taps and fetch results for the screen pass through this one object. The fields it shares
 * across callbacks are the cached view, the section views, the per-section offsets, limits and
 * load-more flags, and the two local broadcast receivers.
 */
public class MyFavoritesFragment extends BaseFragment implements PlayedSongsComponent.OnFooterClickListener,
        PlayedSongsComponent.OnStreamClickListener, ManagerResponseListener, PlaylistComponent.OnFooterClickListener,
        PlaylistComponent.OnPlaylistItemClickListener, AlbumComponent.OnFooterClickListener,
        AlbumComponent.OnAlbumClickListener {

    private static final String TAG = "MyFavoritesFragment";
    /**
     * A single shared instance is created by getInstance() and dropped at logout, with the other
     * root screens; its cached view and fields are reused each time the screen is shown.
     */
    public static MyFavoritesFragment ourInstance;
    /**
     * Milliseconds each load-more waits before requesting the next page. The field is public and
     * mutable, so a change applies to the next load-more of every section.
     */
    public static int STANDARD_DELAY = 5000;
    /**
     * When true, onCreateView inflates and sets up the view but does not start the first fetch.
     */
    public static boolean isDataLoaded = false;
    /**
     * Offset of the first page. The favourite-state broadcast sets the album and playlist offsets
     * back to this value before reloading them.
     */
    private final int DEFAULT_OFFSET = 0;

    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until ourInstance is set back to null.
     */
    public static MyFavoritesFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new MyFavoritesFragment();
        }
        return ourInstance;
    }

    /**
     * Inflated once and kept for the life of the instance. onCreateView returns it again on later
     * calls, and onDestroyView takes it out of its old parent so it can be attached to a new
     * container.
     */
    private View myFavoritesView;
    private PlayedSongsComponent favoriteSongs;

    /**
     * Each flag gates its section's load-more. It becomes true when a page arrives with items
     * (albums also need the last-page test to fail) and false on an empty page, on any request
     * failure or on error code 46.
     */
    private boolean isFavouritePlaylistLoadMore = false;
    private boolean isFavouriteAlbumLoadMore = false;
    private boolean isFavouriteSongLoadMore = false;
    /**
     * Set in onAttach and again in onCreate. Every runOnUiThread call casts it to Activity, so
     * callbacks that arrive while no Activity is attached cannot post their view updates.
     */
    private Context mContext;
    /**
     * Read for the language code, the country code that picks the album title and the user library
     * scope checked on a playlist error.
     */
    private FreegalNovaPreferences novaPreferences;
    private AlbumManager albumManager;
    private PlaylistManager playlistManager;
    private SongManager songManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /*--------------------Language Broadcast-----------------------------*/

    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // favoriteSongs is only non-null after initViews, which also sets the album and
            // playlist sections, so one check covers all three. The headers are read again from
            // resources so they follow the new language. For country code DE or CH, the album
            // header uses the album-and-audiobooks string.
            if (intent.getAction().equalsIgnoreCase("language_change_action") && favoriteSongs != null && getActivity() != null) {
                favoriteSongs.setHeaderTitle(mContext.getResources().getString(R.string.favorites_songs));
                if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
                    favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.fav_album_and_audioBooks));
                } else {
                    favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.favourite_albums));
                }
                favoritePlaylists.setHeaderTitle(MyFavoritesFragment.this.getString(R.string.favourite_playlists));
            }
        }
    };


    /**
     * tvNoDataAvailable shows either the no-connection text or the no-data text. tvRetry is shown
     * only together with the no-connection text and calls onRetryClicked.
     */
    private TextView tvNoDataAvailable, tvRetry;
    /**
     * Each *_CURRENT_PAGE holds an item offset, not a page number, and each *_LIMIT holds the
     * limit the server sent back with the last page. A load-more adds the limit to the offset:
     * with a limit of 20 the offsets run 0, 20, 40. All six values start at 0 and pull-to-refresh
     * puts them back to 0.
     */
    private int FAVOURITE_SONG_CURRENT_PAGE = 0, FAVORITE_SONG_LIMIT = 0, FAVOURITE_ALBUMS_CURRENT_PAGE = 0, FAVOURITE_ALBUM_LIMIT = 0, FAVOURITE__PLAYLISTS_CURRENT_PAGE = 0, FAVOURITE_PLAYLIST_LIMIT = 0;


    /*--------------------New Components---------------------------------*/
    private PlaylistComponent favoritePlaylists;
    /**
     * Assigned in initViews from the cached layout and never replaced afterwards, so listeners set
     * on it stay in place for the whole instance.
     */
    private AlbumComponent favouriteAlbum;
    /*--------------------New Components---------------------------------*/


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the host activity as context, replacing the value onAttach stored. The broadcast
        // registrations below use this context.
        mContext = getActivity();

        novaPreferences = new FreegalNovaPreferences(mContext);
        // Passes the stored language code to Utility.changeLanguage before initViews reads any
        // header string.
        Utility.changeLanguage(novaPreferences.getLanguageCode(), mContext);
        playlistManager = new PlaylistManager(mContext);
        albumManager = new AlbumManager(mContext);
        songManager = new SongManager(mContext);
        // The filter is copied into a new IntentFilter when registering. Only broadcasts with
        // exactly this action are delivered, so the action test in onReceive passes for each
        // broadcast it gets.
        IntentFilter languageIntentFilter = new IntentFilter("language_change_action");
        // Both receivers are registered in onCreate with the activity context and unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageIntentFilter));
        IntentFilter playerFav = new IntentFilter("player_fav_state");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(favBroadcast, new IntentFilter(playerFav));

    }

    @Override
    public void onDestroy() {
        // LocalBroadcastManager.getInstance keeps one manager per application, so unregistering
        // here removes the registrations made in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(favBroadcast);
        super.onDestroy();
    }

    /**
     * On a favourite change reported by the player, albums and playlists are reloaded from their
     * first page. The songs section is not reloaded here.
     */
    private final BroadcastReceiver favBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("player_fav_state")) {
                // The null check skips the reload until initViews has run. Setting the offset back
                // to DEFAULT_OFFSET makes the next load-more add the limit to 0 again, which
                // matches the first page requested here.
                if (favouriteAlbum != null) {
                    favouriteAlbum.refreshList();
                    FAVOURITE_ALBUMS_CURRENT_PAGE = DEFAULT_OFFSET;
                    getFavouriteAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }

                // Same reload for playlists. Because getFavoritesPlaylists gets offset 0, it also
                // turns the playlist shimmer back on.
                if (favoritePlaylists != null) {
                    favoritePlaylists.refreshList();
                    FAVOURITE__PLAYLISTS_CURRENT_PAGE = DEFAULT_OFFSET;
                    getFavoritesPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }


            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Log.e("Nova", "Home Fragment - OnCreateView");

        // The view is inflated only on the first call. Later calls return the cached view as it
        // is, so initViews and the first fetch run once per instance.
        if (myFavoritesView == null) {
            myFavoritesView = inflater.inflate(R.layout.fragment_myfovorites, container, false);

            swipeRefreshLayout = myFavoritesView.findViewById(R.id.swipe_container);
            // The user must pull 500 pixels before a refresh starts.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

            initViews();
            // The first fetch only runs when isDataLoaded is false; otherwise the sections stay as
            // initViews left them.
            if (!isDataLoaded) {

                callMyFavoritesData();
            }
        } else {
            Log.e("Nova", "Home already loaded");
        }

        return myFavoritesView;
    }

    /**
     * Finds the three sections and the message views and sets their titles and listeners. It must
     * run before onViewCreated, which adds the refresh, song-click and load-more listeners to
     * these same fields. All three footers are turned off here.
     */
    void initViews() {
        // When the fragment is attached, passes the screen title to the host's showBack.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBack(getResources().getString(R.string.favorites));
        }
        // The three sections are looked up in the cached view, so on later onCreateView calls they
        // stay the same objects.
        favoriteSongs = myFavoritesView.findViewById(R.id.featuredSongComponent);
        favoriteSongs.setShowFooter(false);

        favouriteAlbum = myFavoritesView.findViewById(R.id.favouriteAlbumComponent);
        favouriteAlbum.setShowFooter(false);

        favoritePlaylists = myFavoritesView.findViewById(R.id.favoritesPlaylistsComponent);
        favoritePlaylists.setShowFooter(false);

        // Both message views start out in whatever state the layout gives them;
        // callMyFavoritesData and the result callbacks change them.
        tvNoDataAvailable = myFavoritesView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = myFavoritesView.findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        //----------------- Favorite Songs Component Setup -----------------//
        favoriteSongs.setHeaderTitle(mContext.getResources().getString(R.string.favorites_songs));
        favoriteSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_feaured_played));
        favoriteSongs.setFooterClickListener(this);

        //----------------- Favorite Albums Component Setup -----------------//
        if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
            // Same DE/CH rule as the language receiver, onResume and the album click handlers.
            favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.fav_album_and_audioBooks));
        } else {
            favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.favourite_albums));
        }
        favouriteAlbum.setFooterTitle(getString(R.string.str_see_all_playlists));
        favouriteAlbum.setFooterClickListener(this);
        favouriteAlbum.setOnAlbumItemClickListener(this);

        //----------------- Favorite Playlist Component Setup -----------------//
        favoritePlaylists.setHeaderTitle(getString(R.string.favourite_playlists));
        favoritePlaylists.setFooterTitle(getString(R.string.str_see_all_playlists));
        // The footer listener is registered with the DEFAULT section and item clicks with
        // BROWSE_PLAYLISTS_FEATURED. onPlaylistFooterClick switches on the section value it
        // receives.
        favoritePlaylists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        favoritePlaylists.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls onDestroyView directly, so the cached view is taken out of its parent whenever the
        // fragment is detached.
        onDestroyView();
    }

    @Override
    public void onDestroyView() {
        // The cached view may still be attached to its previous container. Removing it lets
        // onCreateView hand the same view to a new container, which would otherwise throw because
        // a child can only have one parent.
        if (myFavoritesView != null) {
            if (myFavoritesView.getParent() != null) {
                ((ViewGroup) myFavoritesView.getParent()).removeView(myFavoritesView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added here rather than in initViews, so onViewCreated must follow onCreateView, which is
        // the order Android uses.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With a connection, every section is reset and made visible, the message views
                // are hidden and all three first pages are fetched again. Without a connection,
                // only a popup is shown and the current content stays.
                if (Utility.isNetworkAvailable(mContext)) {
                    //----------------- Refresh to load new Favorites -----------------//
                    favoriteSongs.refreshList();
                    favouriteAlbum.refreshList();
                    favoritePlaylists.refreshList();

                    // The offsets return to the first page and the limits to 0. A load-more fired
                    // before the new responses arrive therefore still requests offset 0.
                    FAVOURITE_SONG_CURRENT_PAGE = 0;
                    FAVORITE_SONG_LIMIT = 0;
                    FAVOURITE_ALBUMS_CURRENT_PAGE = 0;
                    FAVOURITE_ALBUM_LIMIT = 0;
                    FAVOURITE__PLAYLISTS_CURRENT_PAGE = 0;
                    FAVOURITE_PLAYLIST_LIMIT = 0;
                    // Visibility is restored before fetching because the error paths may have
                    // hidden sections, and the final no-data check only looks at visibility.
                    favouriteAlbum.setVisibility(View.VISIBLE);
                    favoritePlaylists.setVisibility(View.VISIBLE);
                    favoriteSongs.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    //----------------- Call Favorites APIs -----------------//
                    callMyFavoritesData();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The pull spinner stops at once in both branches. With a connection, the shimmer
                // each first-page request turns on shows the loading state instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        //----------------- Song item Click -----------------//
        favoriteSongs.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int positionInList, boolean isRentBtnClicked) {

                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        // The position is checked against the current list size before the song is
                        // read. Any IndexOutOfBoundsException that still occurs is caught and only
                        // printed.
                        if (favoriteSongs != null && favoriteSongs.getSongList() != null && favoriteSongs.getSongList().size() > 0 && positionInList < favoriteSongs.getSongList().size()) {

                            MainActivity mainActivity = (MainActivity) getActivity();
                            // Hands the single tapped song to the static player toolbar call with
                            // index 0.
                            MainActivity.showMusicToolbar(0, "Recently Played", favoriteSongs.getSongList().get(positionInList), false, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }


            }
        });


        //----------------- Load more songs -----------------//
        favoriteSongs.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Played Called");
                // Only fetches while paging is on and a connection exists. The offset moves
                // forward by the last returned limit: offset 20 with limit 20 becomes 40.
                // notifyItemInserted is called on the section before the request, and the error
                // and empty-page paths later call notifyItemRemoved.
                if (isFavouriteSongLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FAVOURITE_SONG_CURRENT_PAGE = FAVOURITE_SONG_CURRENT_PAGE + FAVORITE_SONG_LIMIT;

                    favoriteSongs.notifyItemInserted();

                    // A new Handler on the main looper receives one empty message after
                    // STANDARD_DELAY. With the default 5000, the request for the new offset goes
                    // out five seconds after the event, on the UI thread.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            getFavouriteSongs(FAVOURITE_SONG_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);

                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);


                } else {
                    // When paging is off or there is no connection, the section's loading flag is
                    // set back to false and no request is made.
                    favoriteSongs.setIsLoading(false);
                }
            }
        });

        //----------------- Load more playlist -----------------//
        favoritePlaylists.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                // Same paging rule for playlists: the offset advances by FAVOURITE_PLAYLIST_LIMIT.
                // Because that offset is never 0 after a real page, the shimmer is not shown
                // again.
                if (isFavouritePlaylistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FAVOURITE__PLAYLISTS_CURRENT_PAGE = FAVOURITE__PLAYLISTS_CURRENT_PAGE + FAVOURITE_PLAYLIST_LIMIT;

                    favoritePlaylists.notifyItemInserted();

                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // Reads the offset when the delayed message runs, not when the event
                            // fired. A refresh during the delay therefore makes this request use
                            // the reset value.
                            getFavoritesPlaylists(FAVOURITE__PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);


                } else {
                    // No request is made for playlists; only the section's loading flag is
                    // cleared.
                    favoritePlaylists.setIsLoading(false);
                }
            }
        });

        //----------------- Load more album -----------------//
        favouriteAlbum.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Album paging uses isFavouriteAlbumLoadMore. The album success path sets that
                // flag from the last-page test, not just from a non-empty page.
                if (isFavouriteAlbumLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FAVOURITE_ALBUMS_CURRENT_PAGE = FAVOURITE_ALBUMS_CURRENT_PAGE + FAVOURITE_ALBUM_LIMIT;

                    favouriteAlbum.notifyItemInserted();

                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // As with songs and playlists, the album offset is read when the
                            // delayed message is handled.
                            getFavouriteAlbums(FAVOURITE_ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);


                } else {
                    // No request is made for albums; only the section's loading flag is cleared.
                    favouriteAlbum.setIsLoading(false);
                }
            }
        });


    }

    public void callMyFavoritesData() {
        // With a connection, all three first-page requests start at once without waiting for each
        // other. Their results arrive in whatever order the managers answer, and each callback
        // only touches its own section.
        if (Utility.isNetworkAvailable(mContext)) {
            //===============Fetching Favorite Songs ==================//
            getFavouriteSongs(0, AppConstants.PAGE_SIZE, false);

            //===============Fetching Favorite Playlists ==================//
            getFavoritesPlaylists(0, AppConstants.PAGE_SIZE);

            //===============Fetching Favorite Albums ==================//
            getFavouriteAlbums(0, AppConstants.PAGE_SIZE);
            FeaturedFragment.isDataLoaded = true;


        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                // Without a connection, all sections are hidden and the no-connection text appears
                // with the retry link. The popup is also shown from this runnable.
                @Override
                public void run() {
                    favoriteSongs.setVisibility(View.GONE);
                    favouriteAlbum.setVisibility(View.GONE);
                    favoritePlaylists.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
                    tvRetry.setVisibility(View.VISIBLE);
                    Utility.showInternetPopup(mContext);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("Nova", "Feature Resume");
        //==================== Refresh header titles on Resume ============//
        if (favoriteSongs != null && favouriteAlbum != null && favoritePlaylists != null && getActivity() != null) {
            // Re-reads the three header titles on each resume, once initViews has run and the
            // fragment is attached.
            favoriteSongs.setHeaderTitle(getResources().getString(R.string.favorites_songs));
            if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
                favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.fav_album_and_audioBooks));
            } else {
                favouriteAlbum.setHeaderTitle(mContext.getResources().getString(R.string.favourite_albums));
            }
            favoritePlaylists.setHeaderTitle(getResources().getString(R.string.favourite_playlists));
        }
    }


    /**
     * The shimmer only appears for a first page requested without animate. The load-more path
     * always passes animate false but never offset 0, so pages after the first do not show it.
     */
    public void getFavouriteSongs(int offset, int limit, boolean animate) {
        //===================Progress Loader Start for songs =======================//
        if (offset == 0 && !animate)
            favoriteSongs.showShimmerLoading();

        // The request carries the offset and limit. The callbacks route its result by the
        // request's class, so this type must stay unique to songs.
        FeaturedSongsRequest featuredSongsRequest = new FeaturedSongsRequest();
        featuredSongsRequest.setOffset(offset);
        featuredSongsRequest.setLimit(limit);
        featuredSongsRequest.setExplicit(true);
        // Asks for the favourite content type with explicit content allowed.
        featuredSongsRequest.setContentType("favorite");
        songManager.getWishlistSongs(featuredSongsRequest, this);

    }

    /**
     * Offset 0 turns on the playlist shimmer. This happens on the first load, on refresh, on retry
     * and on the favourite-state broadcast.
     */
    public void getFavoritesPlaylists(int offset, int limit) {
        //===================Progress Loader Start for Playlist=======================//
        if (offset == 0) {
            favoritePlaylists.showShimmerLoading();
        }
        // The FeaturedPlaylistRequest type is what routes the result to the playlist section in
        // both callbacks.
        FeaturedPlaylistRequest featuredPlaylistRequest = new FeaturedPlaylistRequest();
        featuredPlaylistRequest.setOffset(offset);
        featuredPlaylistRequest.setLimit(limit);
        playlistManager.getFavoritesPlaylists(featuredPlaylistRequest, this);

    }

    /**
     * Offset 0 turns on the album shimmer, as for playlists.
     */
    public void getFavouriteAlbums(int offset, int limit) {
        //===================Progress Loader Start for Album=======================//
        if (offset == 0) {
            favouriteAlbum.showShimmerLoading();
        }
        FeaturedAlbumsRequest featuredAlbumsRequest = new FeaturedAlbumsRequest();
        featuredAlbumsRequest.setOffset(offset);
        featuredAlbumsRequest.setLimit(limit);
        // Allows explicit albums, like the song request. The playlist request does not set this
        // flag.
        featuredAlbumsRequest.setExplicit(true);
        albumManager.getFavouriteAlbums(featuredAlbumsRequest, this);
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        // mObject is the request that failed, so its class picks the section. Each branch turns
        // paging off for that section. A section that already holds items only loses its loading
        // row; an empty section is hidden.
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // The song list size is read on the UI thread, after any setSongList made by an earlier
        // success.
        if (mObject instanceof FeaturedSongsRequest) {
            isFavouriteSongLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A later page's failure only takes off its loading row; what is shown stays.
                    if (favoriteSongs.getSongList().size() > 0) {
                        favoriteSongs.notifyItemRemoved();
                        favoriteSongs.notifyDatasetChanged();
                    } else {
                        favoriteSongs.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Same failure handling for the playlist section.
        if (mObject instanceof FeaturedPlaylistRequest) {
            isFavouritePlaylistLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (favoritePlaylists.getPlaylistList().size() > 0) {
                        favoritePlaylists.notifyItemRemoved();
                        favoritePlaylists.notifyDatasetChanged();
                    } else {
                        favoritePlaylists.setVisibility(View.GONE);
                    }
                }
            });

        }
        // Same failure handling for the album section.
        if (mObject instanceof FeaturedAlbumsRequest) {
            isFavouriteAlbumLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (favouriteAlbum.getAlbumList().size() > 0) {
                        favouriteAlbum.notifyItemRemoved();
                        favouriteAlbum.notifyDatasetChanged();
                    } else {
                        favouriteAlbum.setVisibility(View.GONE);
                    }
                }
            });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runnables passed to runOnUiThread run in the order given, so this check sees the
                // visibility set by the branch above. Only when all three sections are hidden does
                // the no-data text appear; tvRetry is left as it was.
                if (favoriteSongs.getVisibility() == View.GONE && favouriteAlbum.getVisibility() == View.GONE && favoritePlaylists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onManagerSuccessResponse(Object mObject,Object mRequest) {
        //======================= Song - Response/Error ============================//

        if (mRequest instanceof FeaturedSongsRequest) {

            // mRequest picks the section; mObject is either that section's data or an
            // ErrorResponse, and each form has its own branch.
            if (mObject instanceof FeaturedSongsData) {

                FeaturedSongsData featuredSongsModal = (FeaturedSongsData) mObject;

                // The limit is stored before the items are handled, so the next load-more advances
                // by what the server actually used rather than PAGE_SIZE.
                FAVORITE_SONG_LIMIT = featuredSongsModal.getSongs().getLimit();
                //----------------- Updating Favorite Songs List -----------------//
                ArrayList songList = (ArrayList) featuredSongsModal.getSongs().getFeaturedSongsList();

                Log.v(TAG, "Featured WishListSongs Size :" + songList.size());
                // A page with items turns paging on and hides the shimmer. An empty page turns
                // paging off and removes the loading row added by load-more.
                if (songList.size() > 0) {
                    isFavouriteSongLoadMore = true;
                    // Add items and notify Adapter
                    favoriteSongs.setSongList(songList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            favoriteSongs.hideShimmerLoading();
                        }
                    });
                } else {
                    // Remove the progress bar
                    isFavouriteSongLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For an empty page the loading row is removed and the list is
                            // redrawn; the section's visibility is not changed here.
                            favoriteSongs.notifyItemRemoved();
                            favoriteSongs.notifyDatasetChanged();
                        }
                    });
                }


            } else if (mObject instanceof ErrorResponse) {

                // Error code 46 turns song paging off. Any other code leaves the flag as it was,
                // so a later load-more can try again.
                if (((ErrorResponse) mObject).getErrorCode() == 46) {
                    isFavouriteSongLoadMore = false;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Code 4040 keeps the section visible with its shimmer running instead of
                        // hiding it. Otherwise, a section with items only loses its loading row,
                        // and an empty one stops its shimmer and is hidden.
                        if (((ErrorResponse) mObject).getErrorCode() == 4040) {
                            favoriteSongs.setVisibility(View.VISIBLE);
                            favoriteSongs.showShimmerLoading();

                        } else if (favoriteSongs.getSongList().size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                // This runs on the UI thread already, so the nested runOnUiThread
                                // runs its body at once.
                                @Override
                                public void run() {
                                    // Remove the progress bar
                                    favoriteSongs.notifyItemRemoved();
                                    favoriteSongs.notifyDatasetChanged();
                                }
                            });

                        } else {
                            // With no songs to show, the shimmer is stopped before hiding, so the
                            // section is not left loading if a refresh shows it again.
                            favoriteSongs.notifyDatasetChanged();
                            favoriteSongs.hideShimmerLoading();
                            favoriteSongs.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }
        //======================= Playlist - Response/Error ============================//

        if (mRequest instanceof FeaturedPlaylistRequest) {

            // Playlist data follows the song rules: the limit is stored, a page with items turns
            // paging on, and an empty page turns it off.
            if (mObject instanceof FeaturedPlaylistsData) {

                FeaturedPlaylistsData playlistsModal = (FeaturedPlaylistsData) mObject;
                //----------------- Updating Favorite Playlist List -----------------//
                FAVOURITE_PLAYLIST_LIMIT = playlistsModal.getPlaylists().getLimit();
                // The playlist entities are passed on as a raw ArrayList; setPlaylistList decides
                // how they join the list already shown.
                ArrayList playlistModalList = (ArrayList) playlistsModal.getPlaylists().getPlaylistEntity();

                Log.v(TAG, "Featured Playlist Size :" + playlistModalList.size());
                // After a page with items, the section is redrawn before the shimmer is hidden.
                if (playlistModalList.size() > 0) {
                    isFavouritePlaylistLoadMore = true;

                    // Add items and notify Adapter
                    favoritePlaylists.setPlaylistList(playlistModalList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            favoritePlaylists.notifyDatasetChanged();
                            favoritePlaylists.hideShimmerLoading();
                        }
                    });

                } else {
                    // An empty playlist page turns paging off and removes the loading row;
                    // visibility stays as it was.
                    isFavouritePlaylistLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Remove the progress bar
                            favoritePlaylists.notifyItemRemoved();
                            favoritePlaylists.notifyDatasetChanged();
                        }
                    });


                }

            } else if (mObject instanceof ErrorResponse) {

                // Error code 46 turns playlist paging off; other codes leave it unchanged.
                if (((ErrorResponse) mObject).getErrorCode() == 46) {
                    isFavouritePlaylistLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For code 4040 the section normally stays visible with its shimmer. When
                        // the user library scope is 1, it is hidden instead and the rest of this
                        // runnable is skipped.
                        if (((ErrorResponse) mObject).getErrorCode() == 4040) {
                            // The early return only leaves this runnable. The no-data check posted
                            // at the end of the method still runs afterwards and counts this
                            // section as hidden.
                            if (novaPreferences.getUserLibScope() == 1) {
                                favoritePlaylists.setVisibility(View.GONE);
                                return;
                            }
                            favoritePlaylists.setVisibility(View.VISIBLE);
                            favoritePlaylists.showShimmerLoading();


                        } else if (favoritePlaylists.getPlaylistList().size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove the progress bar
                                    favoritePlaylists.notifyItemRemoved();
                                    favoritePlaylists.notifyDatasetChanged();
                                }
                            });

                        } else {
                            favoritePlaylists.notifyDatasetChanged();
                            favoritePlaylists.hideShimmerLoading();
                            favoritePlaylists.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }
        //======================= Album - Response/Error ============================//

        if (mRequest instanceof FeaturedAlbumsRequest) {

            // Album data stores the limit like the other sections but chooses the paging flag with
            // a last-page test.
            if (mObject instanceof FeaturedAlbumData) {

                FeaturedAlbumData featuredAlbumsModal = (FeaturedAlbumData) mObject;
                //----------------- Updating Favorite Album List -----------------//
                FAVOURITE_ALBUM_LIMIT = featuredAlbumsModal.getAlbums().getLimit();
                ArrayList albumList = (ArrayList) featuredAlbumsModal.getAlbums().getFeaturedAlbumEntities();

                Log.v(TAG, "Featured Albums Size :" + albumList.size());
                int size = albumList.size();
                // Paging stops only when the page is short and the next link is empty or the
                // literal text "null". With limit 20, 12 items and next "null", paging stops. A
                // full page of 20 keeps paging on even if next is empty, and a short page with a
                // real next link also keeps it on.
                if (size > 0) {

                    //Check if data in last Page
                    if (size < featuredAlbumsModal.getAlbums().getLimit() && (featuredAlbumsModal.getAlbums().getNext().equalsIgnoreCase("null") || featuredAlbumsModal.getAlbums().getNext().isEmpty())) {

                        // This was the last page, so the next load-more only clears the loading
                        // flag.
                        isFavouriteAlbumLoadMore = false;

                    } else {
                        // More pages may exist, so the next load-more requests offset plus limit.
                        isFavouriteAlbumLoadMore = true;

                    }

                    // Add items and notify Adapter
                    favouriteAlbum.setAlbumList(albumList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            favouriteAlbum.notifyDatasetChanged();
                            favouriteAlbum.hideShimmerLoading();
                        }
                    });

                } else {

                    // An empty album page turns paging off and removes the loading row.
                    isFavouriteAlbumLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Remove the progress bar
                            favouriteAlbum.notifyItemRemoved();
                            favouriteAlbum.notifyDatasetChanged();
                        }
                    });


                }

            } else if (mObject instanceof ErrorResponse) {

                // Error code 46 turns album paging off; other codes leave the flag as it was.
                if (((ErrorResponse) mObject).getErrorCode() == 46) {
                    isFavouriteAlbumLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4040 keeps the album section visible with its shimmer. With items
                        // present, the loading row is removed; with none, the section is hidden.
                        if (((ErrorResponse) mObject).getErrorCode() == 4040) {
                            favouriteAlbum.setVisibility(View.VISIBLE);
                            favouriteAlbum.showShimmerLoading();


                        } else if (favouriteAlbum.getAlbumList().size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove the progress bar
                                    favouriteAlbum.notifyItemRemoved();
                                    favouriteAlbum.notifyDatasetChanged();
                                }
                            });


                        } else {
                            // The shimmer is stopped before hiding, as in the other sections.
                            favouriteAlbum.notifyDatasetChanged();
                            favouriteAlbum.hideShimmerLoading();
                            favouriteAlbum.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after every success as well. It only shows the no-data text when all three
                // sections are hidden, so one populated section is enough to keep the message
                // away.
                if (favoriteSongs.getVisibility() == View.GONE && favouriteAlbum.getVisibility() == View.GONE && favoritePlaylists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Undoes the no-connection layout and fetches again. If the device is still offline,
     * callMyFavoritesData hides the sections and shows the message once more.
     */
    @Override
    public void onRetryClicked() {
        // The BaseFragment handling runs first, before the views are reset here.
        super.onRetryClicked();
        // Sections are made visible before fetching so the later callbacks start from a visible
        // state, as in pull-to-refresh.
        favoriteSongs.setVisibility(View.VISIBLE);
        favouriteAlbum.setVisibility(View.VISIBLE);
        favoritePlaylists.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callMyFavoritesData();
    }


    /*---------------------------- On Click Component -----------------------------*/
    @Override
    public void onPlayedSongFooterClick(int footerType) {

        //==================== Launch Recently Played Detail Screen ============//
        RecentlyPlayedFragment recentlyPlayedFragment = new RecentlyPlayedFragment();
        // Opens the song list screen with the favourite songs title and SCREEN value 5, through
        // the host activity when one is attached.
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.favorites_songs));
        // The receiving screen reads this SCREEN value to know which list to load.
        bundle.putInt("SCREEN", 5);
        recentlyPlayedFragment.setArguments(bundle);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(recentlyPlayedFragment);
        }
    }

    /**
     * The first Timer is cancelled at once and replaced. The second Timer runs its task once, 500
     * ms later, on its own thread, and that task hands the work to the UI thread.
     */
    @Override
    public void onStreamButtonClick() {

        //======================== Stream All Songs ========================//
        Timer timer = new Timer();
        // The catch only covers the scheduling calls. An exception thrown later inside the task is
        // not caught here.
        try {
            timer.cancel();
            timer = new Timer();
            // On the UI thread, if songs exist and a connection is available, the current playlist
            // ids are set to -1 and the whole song list goes to the player toolbar. If the list is
            // empty, nothing happens and no popup is shown.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (favoriteSongs.getSongList().size() > 0) {
                                if (Utility.isNetworkAvailable(mContext)) {
                                    // The streaming flag and the playlist ids are set before
                                    // showMusicToolbar is called, so the player sees them when it
                                    // starts.
                                    AppConstants.showContentStreaming = true;
                                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    MainActivity.showMusicToolbar(0, "Featured Songs", favoriteSongs.getSongList(), false, true);
                                } else {
                                    Utility.showInternetPopup(mContext);
                                }

                            }
                        }
                    });

                }
            }, 500);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent footerType) {
        // Both listed section values open the same favourite playlists list. Any other value does
        // nothing.
        switch (footerType) {
            case BROWSE_PLAYLISTS_FEATURED:
                //=============== See all Footer ===============//
                PlaylistListFragment playlistListFragment = new PlaylistListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.favourite_playlists));
                bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_FAVOURITE_PLAYLISTS);
                playlistListFragment.setArguments(bundle);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(playlistListFragment);
                }


                break;

            // Builds a new fragment and bundle, identical to the featured case.
            case BROWSE_PLAYLISTS_SHARED:
                //=============== See all Footer ===============//
                playlistListFragment = new PlaylistListFragment();
                bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.favourite_playlists));
                bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_FAVOURITE_PLAYLISTS);
                playlistListFragment.setArguments(bundle);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(playlistListFragment);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent componentType, int playlistPosition) {

        // Only proceeds with a connection and a position within the current list. The detail
        // screen type depends on the tapped playlist's fields.
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                //=============== Item Click ===============//
                if (favoritePlaylists != null && favoritePlaylists.getPlaylistList() != null && favoritePlaylists.getPlaylistList().size() > 0 && playlistPosition < favoritePlaylists.getPlaylistList().size()) {
                    //=============== Open Playlist with selected position details ===============//
                    PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("not_show_add_to_playlist_button", true);
                    // A playlist type of "0" opens the admin type. Otherwise, an owner queue value
                    // of "0" opens the user type, and anything else opens the shared type with
                    // RIGHT_TITLE set.
                    if (favoritePlaylists.getPlaylistList().get(playlistPosition).getPlaylistType().equalsIgnoreCase("0")) {
                        playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                        bundle.putString("TITLE", getString(R.string.favorite_playlist));
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                        bundle.putSerializable("user_stream_playlist_detail", favoritePlaylists.getPlaylistList().get(playlistPosition));
                        playlistDetailsFragment.setArguments(bundle);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                        }


                    } else if (favoritePlaylists.getPlaylistList().get(playlistPosition).getOwnerQueueList() != null && favoritePlaylists.getPlaylistList().get(playlistPosition).getOwnerQueueList().equalsIgnoreCase("0")) {
                        // Repeats the bounds check already made above, then opens the detail
                        // screen with the my-playlist title.
                        if (favoritePlaylists.getPlaylistList().size() > 0 && playlistPosition < favoritePlaylists.getPlaylistList().size()) {
                            // The user type bundle has no COMPONENT_TITLE, unlike the admin and
                            // shared types.
                            playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                            bundle.putString("TITLE", getString(R.string.my_playlist));
                            bundle.putSerializable("user_stream_playlist_detail", favoritePlaylists.getPlaylistList().get(playlistPosition));
                            playlistDetailsFragment.setArguments(bundle);
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                            }

                        }


                    } else {
                        // The shared type gets the same titles as the admin type plus RIGHT_TITLE
                        // true.
                        playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                        bundle.putString("TITLE", getString(R.string.favorite_playlist));
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                        bundle.putBoolean("RIGHT_TITLE", true);
                        bundle.putSerializable("user_stream_playlist_detail", favoritePlaylists.getPlaylistList().get(playlistPosition));
                        playlistDetailsFragment.setArguments(bundle);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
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

    @Override
    public void onAlbumFooterClick() {

        // Offline, only a popup is shown. Online, the album list screen is set to load favourite
        // albums.
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment albumListFragment = new AlbumListFragment();
            // The request type is set on the fragment directly rather than put in the bundle.
            albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_FAVOURITE_ALBUMS);
            Bundle bundle = new Bundle();
            // The title follows the same DE/CH rule as the section header, so the list screen
            // matches the section it came from.
            if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
                bundle.putString("TITLE", mContext.getResources().getString(R.string.fav_album_and_audioBooks));
            } else {
                bundle.putString("TITLE", getString(R.string.favourite_albums));
            }
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            albumListFragment.setArguments(bundle);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showDetailFragment(albumListFragment);
            }

        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAlbumItemClick(int albumPosition) {
        try {
            // The tapped position is checked against the current album list. The selected album
            // goes into the bundle, and the detail screen opens through the host activity.
            if (favouriteAlbum != null && favouriteAlbum.getAlbumList() != null && favouriteAlbum.getAlbumList().size() > 0 && albumPosition < favouriteAlbum.getAlbumList().size()) {
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                Bundle bundle = new Bundle();
                if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
                    bundle.putString("TITLE", mContext.getResources().getString(R.string.fav_album_and_audioBooks));
                } else {
                    bundle.putString("TITLE", getString(R.string.favourite_albums));
                }
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                // The album entity is passed as a Serializable under album_detail for the detail
                // screen to read.
                bundle.putSerializable("album_detail", favouriteAlbum.getAlbumList().get(albumPosition));
                albumDetailFragment.setArguments(bundle);

                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /*---------------------------- On Click (END) -----------------------------*/

}
