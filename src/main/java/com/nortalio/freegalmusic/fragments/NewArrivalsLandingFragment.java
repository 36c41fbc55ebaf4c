/*
 * Builds a landing screen of four sections (new albums, songs, playlists and artists), each shown
 * by its own custom component. Each section sends one request through its manager, starting at
 * offset 0 with AppConstants.PAGE_SIZE items, and the answers come back through the shared
 * onManagerSuccessResponse and onManagerErrorResponse callbacks, which tell sections apart by the
 * class of the request object. The inflated view is kept in newArrivalView, so a later
 * onCreateView reuses loaded content instead of fetching again; swipe-to-refresh and the retry
 * label run the load again. Item and footer clicks open detail or list fragments through
 * MainActivity.showDetailFragment, passing titles and the chosen entity in a Bundle. When
 * getUserLibScope returns 1, the playlist section is hidden and never requested, and the songs
 * play button is hidden.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.SongComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.AudioBookManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.VideoManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.NewArrivalAlbumRequest;
import com.nortalio.freegalmusic.models.NewArrivalArtistRequest;
import com.nortalio.freegalmusic.models.NewArrivalSongsRequest;
import com.nortalio.freegalmusic.models.NewArrivalsPlaylistRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This fragment will be used to display New arrivals section.
 *
 */

public class NewArrivalsLandingFragment extends BaseFragment implements SongComponent.OnStreamClickListener,
        AlbumComponent.OnFooterClickListener, AlbumComponent.OnAlbumClickListener,
        PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener,
        ArtistComponent.OnFooterClickListener,
        ArtistComponent.OnArtistItemClickListener, SongComponent.OnFooterClickListener,
        SongComponent.OnSongsMenuClickListener, ManagerResponseListener {

    /**
     * Used as the log tag and as a prefix in log messages of this class.
     */
    public static final String TAG = "NewArrivalsLandingFragment";



    /**
     * Static flag set to true in callNewArrivalsData once the requests have been sent, before any
     * response arrives; nothing in this class sets it back to false.
     */
    public static boolean isDataLoaded = false;
    /**
     * Root view cached across onCreateView calls; a non-null value means the sections are already
     * built, and onResume and the language receiver both check it before touching the components.
     */
    public View newArrivalView;
    /**
     * Every first-page request starts at offset 0; only the first page is loaded here, and the
     * footers open full lists for more.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * The four section components are found in initView. Their GONE visibility doubles as the
     * "failed or not shown" signal that decides whether the no-data label appears.
     */
    private AlbumComponent newArrivalsAlbums;
    private PlaylistComponent newArrivalsPlaylists;
    private ArtistComponent newArrivalsArtists;
    private SongComponent newArrivalsNewSongs;
    /**
     * Hosting activity, captured in onCreate; it is cast to Activity to post UI work from manager
     * callbacks, so it must be an Activity instance.
     */
    private Context mContext;
    /**
     * Managers are built with the activity context in onCreate, and each fetch passes this
     * fragment as the ManagerResponseListener.
     */
    private SongManager songManager;
    private AlbumManager albumManager;
    private ArtistManager artistManager;
    private PlaylistManager playlistManager;
    private VideoManager videoManager;
    private AudioBookManager audioBookManager;
    /**
     * Shown with no-internet text when offline, or with no-data text once all four sections are
     * GONE.
     */
    private TextView tvNoDataAvailable;
    /**
     * Made visible only by the offline branch of callNewArrivalsData; tapping it calls
     * onRetryClicked.
     */
    private TextView tvRetry;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static int STANDARD_DELAY = 2000;
    public static int selectedSongPosition = -1;
    /**
     * Its getUserLibScope value controls the play button, the playlist section and the playlist
     * request.
     */
    private FreegalNovaPreferences novaPreferences;

    /**
     * Single shared instance handed out by getInstance; its cached view and loaded lists live as
     * long as this reference.
     */
    public static NewArrivalsLandingFragment ourInstance;

    /**
     * Creates the instance lazily on the first call and returns that same object on later calls,
     * so callers that use it get the already-loaded view.
     */
    public static NewArrivalsLandingFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new NewArrivalsLandingFragment();
        }
        return ourInstance;
    }

    /**
     * A null title is ignored; any other title, including an empty string, is passed to
     * MainActivity.showBack, so the hosting activity must be a MainActivity.
     */
    public void setTitle(String title) {
        if (title != null) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showBack(title);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        songManager = new SongManager(mContext);
        albumManager = new AlbumManager(mContext);
        artistManager = new ArtistManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        videoManager = new VideoManager(mContext);
        audioBookManager = new AudioBookManager(mContext);
        // TITLE defaults to an empty string when the argument is missing, and setTitle still
        // passes that on to showBack.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE", "");
            setTitle(title);
        }
        // The action string must match the one used by whoever broadcasts the language change, or
        // the receiver never fires.
        IntentFilter t1 = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(t1));
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same context used for registering; mContext is set in onCreate, so
        // this relies on onCreate having run.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and the data fetched only on the first call; on later calls the
        // existing view and its loaded lists are returned unchanged.
        if (newArrivalView == null) {
            newArrivalView = inflater.inflate(R.layout.fragment_newarriavals_landing, null);
            swipeRefreshLayout = newArrivalView.findViewById(R.id.swipe_container);
            // The user must pull 500 pixels down before a refresh is triggered.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // initView must come before callNewArrivalsData: the fetch methods call
            // showShimmerLoading on the components, and the offline branch uses tvNoDataAvailable
            // and tvRetry.
            initView();
            callNewArrivalsData();
        } else {
            // Reached when the fragment's view is recreated, for example after returning from a
            // detail screen; no new requests are sent.
            Log.e("New Arrivals", TAG + "AuthenticationData already loaded");
        }

        return newArrivalView;
    }


    /**
     * Looks up each section component, sets its header and footer text, and wires this fragment as
     * its footer and item listener; the song item click and the retry label get inline listeners.
     */
    private void initView() {

        newArrivalsAlbums = newArrivalView.findViewById(R.id.newArrivalAlbumComponent);
        newArrivalsAlbums.setHeaderTitle(mContext.getResources().getString(R.string.str_new_albums));
        newArrivalsAlbums.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));
        newArrivalsAlbums.setFooterClickListener(this);
        newArrivalsAlbums.setOnAlbumItemClickListener(this);

        newArrivalsNewSongs = newArrivalView.findViewById(R.id.newArrivalSongListComponent);
        newArrivalsNewSongs.setType(SongComponent.NORMAL_SONG);
        // With library scope 1 the songs section hides its play button; the same value also hides
        // the playlist section below.
        if (novaPreferences.getUserLibScope() == 1) {
            newArrivalsNewSongs.hidePlayButton();
        }
        // Song rows do not scroll inside the component, and the component gets a default content
        // limit of 5.
        newArrivalsNewSongs.setScrollEnable(false);
        newArrivalsNewSongs.setDefaultContentLimit(5);
        newArrivalsNewSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_new_songs));
        newArrivalsNewSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_songs));
        newArrivalsNewSongs.setFooterClickListener(this);
        newArrivalsNewSongs.setOnSongsMenuClickListener(this);
        newArrivalsNewSongs.setOnStreamClickListener(this);
        // Offline taps are ignored without a popup. The bounds check guards positions that went
        // stale after a refresh cleared the list; the catch covers the list shrinking between the
        // check and get.
        newArrivalsNewSongs.setOnSongsItemClickListener(new SongComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(int position) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (newArrivalsNewSongs != null && newArrivalsNewSongs.getSongList() != null && newArrivalsNewSongs.getSongList().size() > 0
                                && position < newArrivalsNewSongs.getSongList().size()) {

                            long songId = 0;
                            String screenName = "New Arrival";
                            MainActivity mainActivity = (MainActivity) getActivity();
                            // Only the tapped song is handed to the music toolbar, with song id 0
                            // and the screen name "New Arrival".
                            MainActivity.showMusicToolbar(songId,
                                    screenName,
                                    newArrivalsNewSongs.getSongList().get(position),
                                    false, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        newArrivalsPlaylists = newArrivalView.findViewById(R.id.newArrivalPlaylistComponent);
        newArrivalsPlaylists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_playlists));
        newArrivalsPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_playlists));
        // The DEFAULT section value is passed back into the playlist callbacks, which do not read
        // it.
        newArrivalsPlaylists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        newArrivalsPlaylists.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        // Listeners are still registered when the section is hidden, so the section works if a
        // later path makes it visible.
        if (novaPreferences.getUserLibScope() == 1) {
            newArrivalsPlaylists.setVisibility(View.GONE);
        }

        newArrivalsArtists = newArrivalView.findViewById(R.id.newArrivalArtistComponent);
        newArrivalsArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_artists));
        newArrivalsArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_artists));
        newArrivalsArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        newArrivalsArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

        tvNoDataAvailable = newArrivalView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = newArrivalView.findViewById(R.id.tvRetry);
        // Retry simply reruns the full load through onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked();
            }
        });
    }


    /**
     * for language preferences.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guarded on newArrivalView and getActivity because a broadcast can arrive before the
            // components exist or after the fragment has left its activity; the titles are re-read
            // from resources so they follow the new language.
            if (intent.getAction().equalsIgnoreCase("language_change_action") &&
                    newArrivalView != null && getActivity() != null) {

                newArrivalsAlbums.setHeaderTitle(mContext.getResources().getString(R.string.str_new_albums));
                newArrivalsAlbums.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

                newArrivalsNewSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_new_songs));
                newArrivalsNewSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_songs));

                newArrivalsPlaylists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_playlists));
                newArrivalsPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_playlists));

                newArrivalsArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_artists));
                newArrivalsArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_artists));

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (newArrivalView != null && getActivity() != null) {
            newArrivalsAlbums.setHeaderTitle(getResources().getString(R.string.str_new_albums));
            newArrivalsAlbums.setFooterTitle(getResources().getString(R.string.str_see_all_new_albums));

            newArrivalsNewSongs.setHeaderTitle(getResources().getString(R.string.str_new_songs));
            newArrivalsNewSongs.setFooterTitle(getResources().getString(R.string.str_see_all_new_songs));

            newArrivalsPlaylists.setHeaderTitle(getResources().getString(R.string.str_new_playlists));
            newArrivalsPlaylists.setFooterTitle(getResources().getString(R.string.str_see_all_new_playlists));

            newArrivalsArtists.setHeaderTitle(getResources().getString(R.string.str_new_artists));
            newArrivalsArtists.setFooterTitle(getResources().getString(R.string.str_see_all_new_artists));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // swipeRefreshLayout is set in onCreateView, which runs before this. Because the view is
        // reused, each call replaces the same refresh listener.
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        // Online: each component's list is cleared, the
                                                        // sections are shown again, the no-data and retry
                                                        // labels are hidden, and all requests are sent
                                                        // again. Offline: only a popup is shown and the
                                                        // current content stays.
                                                        if (Utility.isNetworkAvailable(mContext)) {
                                                            newArrivalsAlbums.refreshList();
                                                            newArrivalsNewSongs.refreshList();
                                                            newArrivalsArtists.refreshList();
                                                            newArrivalsPlaylists.refreshList();
                                                            // Playlists are shown again, as the other sections
                                                            // below, except for library scope 1, where they stay
                                                            // hidden before data is reloaded.
                                                            if (novaPreferences.getUserLibScope() == 1) {
                                                                newArrivalsPlaylists.setVisibility(View.GONE);
                                                            } else {
                                                                newArrivalsPlaylists.setVisibility(View.VISIBLE);
                                                            }
                                                            newArrivalsAlbums.setVisibility(View.VISIBLE);
                                                            newArrivalsNewSongs.setVisibility(View.VISIBLE);
                                                            newArrivalsArtists.setVisibility(View.VISIBLE);
                                                            tvNoDataAvailable.setVisibility(View.GONE);
                                                            tvRetry.setVisibility(View.GONE);
                                                            callNewArrivalsData();
                                                        } else {
                                                            Utility.showInternetPopup(mContext);
                                                        }
                                                        // The spinner is stopped at once in both branches;
                                                        // while data reloads, each component shows its own
                                                        // shimmer instead.
                                                        swipeRefreshLayout.setRefreshing(false);
                                                    }
                                                }
        );
    }

    /**
     * Sends the section requests one after another without waiting; each answer arrives separately
     * in the manager callbacks, in no fixed order. Offline, every section is hidden and the
     * no-internet text with the retry label is shown instead.
     */
    public void callNewArrivalsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            //For Album
            getNewAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            //For Song
            getNewArrivalSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            //For Playlist
            if (novaPreferences.getUserLibScope() != 1) {
                getNewPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            }

            //For Artist
            getNewArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);

            // Set as soon as the requests are sent, not when their answers arrive.
            isDataLoaded = true;
        } else {
            newArrivalsAlbums.setVisibility(View.GONE);
            newArrivalsNewSongs.setVisibility(View.GONE);
            newArrivalsPlaylists.setVisibility(View.GONE);
            newArrivalsArtists.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAlbumFooterClick() {
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment albums = new AlbumListFragment();
            albums.setAlbumsRequestType(AlbumListFragment.REQUEST_NEW_ALBUMS);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_new_albums));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            albums.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(albums);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAlbumItemClick(int position) {
        try {
            if (newArrivalsAlbums != null && newArrivalsAlbums.getAlbumList() != null && newArrivalsAlbums.getAlbumList().size() > 0
                    && position < newArrivalsAlbums.getAlbumList().size()) {
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.str_new_albums_));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                bundle.putSerializable("album_detail", (Serializable) newArrivalsAlbums.getAlbumList().get(position));
                albumDetailFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongsMenuClick(int position) {
        // Sets the inherited category field to "album" before the popup for the song is shown.
        category = "album";
        try {
            if (newArrivalsNewSongs != null && newArrivalsNewSongs.getSongList() != null &&
                    newArrivalsNewSongs.getSongList().size() > 0
                    && position < newArrivalsNewSongs.getSongList().size()) {

                // Opens the menu for the selected song as a NORMAL_SONG popup, with the position
                // and fixed flags; the bounds check and catch guard stale positions after a
                // refresh.
                showSongsMenuPopup(
                        SongsMenuPopup.NORMAL_SONG,
                        position,
                        newArrivalsNewSongs.getSongList().get(position),
                        false,
                        false, "",
                        false,
                        true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent component) {
        if (Utility.isNetworkAvailable(mContext)) {
            PlaylistListFragment playlists = new PlaylistListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_NEW_PLAYLISTS);
            bundle.putString("TITLE", getString(R.string.str_new_playlists));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_playlists));
            playlists.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(playlists);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (newArrivalsPlaylists != null && newArrivalsPlaylists.getPlaylistList() != null && newArrivalsPlaylists.getPlaylistList().size() > 0
                        && position < newArrivalsPlaylists.getPlaylistList().size()) {

                    PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                    playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.str_new_playlist));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    bundle.putSerializable("user_stream_playlist_detail",
                            (Serializable) newArrivalsPlaylists.getPlaylistList().get(position));
                    playlistDetailsFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onArtistItemClick(AppConstants.SectionComponent component,
                                  int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (newArrivalsArtists != null && newArrivalsArtists.getArtistList() != null && newArrivalsArtists.getArtistList().size() > 0
                        && position < newArrivalsArtists.getArtistList().size()) {
                    ArtistDetailsFragment artistDetailFragment = new ArtistDetailsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.str_new_artist));
                    bundle.putString("COMPONENT_TITLE", ((FeaturedArtistEntity) newArrivalsArtists.getArtistList().get(position)).getName());
                    bundle.putSerializable("artist_detail", (Serializable) newArrivalsArtists.getArtistList().get(position));
                    artistDetailFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(artistDetailFragment);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onSongListFooterClick() {
        if (Utility.isNetworkAvailable(mContext)) {
            RecentlyPlayedFragment recentlyPlayedFragment = new RecentlyPlayedFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("SCREEN", 4);
            bundle.putString("TITLE", getString(R.string.str_new_songs));
            recentlyPlayedFragment.setArguments(bundle);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showDetailFragment(recentlyPlayedFragment);
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent component) {
        if (Utility.isNetworkAvailable(mContext)) {
            ArtistListFragment artists = new ArtistListFragment();
            artists.setArtistsRequestType(ArtistListFragment.REQUEST_NEW_ARTISTS);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_new_artists));
            // Takes the current header text of the artist section, which follows language changes
            // made by the receiver and onResume.
            bundle.putString("COMPONENT_TITLE", newArrivalsArtists.getHeaderTitle());
            artists.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(artists);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }


    /**
     * This method is used to get new releases from the server for Albums
     */
    public void getNewAlbums(int offset, int limit) {
        newArrivalsAlbums.showShimmerLoading();
        NewArrivalAlbumRequest newArrivalAlbumRequest = new NewArrivalAlbumRequest();
        newArrivalAlbumRequest.setOffset(offset);
        newArrivalAlbumRequest.setLimit(limit);
        newArrivalAlbumRequest.setExplicit(true);
        albumManager.getNewAlbums(newArrivalAlbumRequest, this);
    }


    /**
     * This method is used to get New Releases from the server for Playlist
     */
    public void getNewPlaylists(int offset, int limit) {
        // Shows the playlist shimmer, then sends the request; callNewArrivalsData skips this
        // method when library scope is 1.
        newArrivalsPlaylists.showShimmerLoading();
        NewArrivalsPlaylistRequest newArrivalsPlaylistRequest = new NewArrivalsPlaylistRequest();
        newArrivalsPlaylistRequest.setOffset(offset);
        newArrivalsPlaylistRequest.setLimit(limit);
        playlistManager.getNewPlaylists(newArrivalsPlaylistRequest, this);
    }


    public void getNewArtists(int offset, int limit) {
        // Same flow as the album fetch: shimmer first, then a request whose class identifies the
        // artist answer in the callbacks. Artist requests carry no explicit flag.
        newArrivalsArtists.showShimmerLoading();
        NewArrivalArtistRequest newArrivalArtistRequest = new NewArrivalArtistRequest();
        newArrivalArtistRequest.setOffset(offset);
        newArrivalArtistRequest.setLimit(limit);
        artistManager.getNewArtists(newArrivalArtistRequest, this);
    }

    /**
     * This method is used to get new arrival songs from the server
     */

    public void getNewArrivalSongs(int offset, int limit) {
        // Same flow for songs; like albums, the request asks for explicit content, while playlists
        // and artists carry no such flag.
        newArrivalsNewSongs.showShimmerLoading();
        NewArrivalSongsRequest newArrivalSongsRequest = new NewArrivalSongsRequest();
        newArrivalSongsRequest.setOffset(offset);
        newArrivalSongsRequest.setLimit(limit);
        newArrivalSongsRequest.setExplicit(true);
        songManager.getNewSongs(newArrivalSongsRequest, this);
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, final Object mObject) {
        // Hides the section whose request failed, then checks whether any section is left. Each
        // runnable goes through runOnUiThread in the order written, so the all-GONE check below
        // sees the hide done by the matching block above.
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        // mObject is the request that failed; its class selects which section to hide.
        if (mObject instanceof NewArrivalAlbumRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArrivalsAlbums.setVisibility(View.GONE);
                }
            });
        }

        if (mObject instanceof NewArrivalArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArrivalsArtists.setVisibility(View.GONE);
                }
            });
        }

        if (mObject instanceof NewArrivalsPlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArrivalsPlaylists.setVisibility(View.GONE);
                }
            });
        }

        if (mObject instanceof NewArrivalSongsRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArrivalsNewSongs.setVisibility(View.GONE);
                }
            });

        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With library scope 1 the playlist section is already GONE, so failures in the
                // other three sections are enough to show the no-data text.
                if (newArrivalsAlbums.getVisibility() == View.GONE && newArrivalsNewSongs.getVisibility() == View.GONE &&
                        newArrivalsPlaylists.getVisibility() == View.GONE && newArrivalsArtists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forces a redraw after the visibility changes above.
                newArrivalView.invalidate();
            }
        });
    }

    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {
        if (mObject instanceof NewArrivalAlbumRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                ArrayList albums = (ArrayList) ((FeaturedAlbumData) dataObject).
                        getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "New Arrivals Albums Size3 :" + albums.size());
                newArrivalsAlbums.setAlbumList(albums);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArrivalsAlbums.notifyDatasetChanged();
                        newArrivalsAlbums.hideShimmerLoading();
                    }
                });

            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For error code 4040 the section stays visible and keeps its shimmer; any
                        // other code stops the shimmer and hides the section. The same split is
                        // used for artists, playlists and songs.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newArrivalsAlbums.setVisibility(View.VISIBLE);
                            newArrivalsAlbums.showShimmerLoading();
                        } else {
                            newArrivalsAlbums.notifyDatasetChanged();
                            newArrivalsAlbums.hideShimmerLoading();
                            newArrivalsAlbums.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        if (mObject instanceof NewArrivalArtistRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                ArrayList artists = (ArrayList) ((FeaturedArtistsData) dataObject).
                        getArtists().getFeaturedArtistList();
                Log.v(TAG, "NewArrival Artists Size :" + artists.size());

                newArrivalsArtists.setArtistsList(artists);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArrivalsArtists.notifyDatasetChanged();
                        newArrivalsArtists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newArrivalsArtists.setVisibility(View.VISIBLE);
                            newArrivalsArtists.showShimmerLoading();
                        } else {
                            newArrivalsArtists.notifyDatasetChanged();
                            newArrivalsArtists.hideShimmerLoading();
                            newArrivalsArtists.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        if (mObject instanceof NewArrivalsPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                ArrayList playlists = (ArrayList) ((FeaturedPlaylistsData) dataObject).
                        getPlaylists().getPlaylistEntity();
                Log.v(TAG, "NewArrival Playlist Size :" + playlists.size());
                newArrivalsPlaylists.setPlaylistList(playlists);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArrivalsPlaylists.notifyDatasetChanged();
                        newArrivalsPlaylists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For playlists, code 4040 still hides the section under library scope 1,
                        // so the section stays GONE for that scope.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            if (novaPreferences.getUserLibScope() == 1) {
                                newArrivalsPlaylists.setVisibility(View.GONE);
                            } else {
                                newArrivalsPlaylists.setVisibility(View.VISIBLE);
                                newArrivalsPlaylists.showShimmerLoading();
                            }
                        } else {
                            newArrivalsPlaylists.notifyDatasetChanged();
                            newArrivalsPlaylists.hideShimmerLoading();
                            newArrivalsPlaylists.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        if (mObject instanceof NewArrivalSongsRequest) {
            if (dataObject instanceof FeaturedSongsData) {
                ArrayList songsList = (ArrayList) ((FeaturedSongsData) dataObject).
                        getSongs().getFeaturedSongsList();
                Log.v(TAG, "NewArrival Song Size :" + songsList.size());
                newArrivalsNewSongs.setSongList(songsList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArrivalsNewSongs.notifyDatasetChanged();
                        newArrivalsNewSongs.hideShimmerLoading();
                    }
                });


            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newArrivalsNewSongs.setVisibility(View.VISIBLE);
                            newArrivalsNewSongs.showShimmerLoading();
                        } else {
                            newArrivalsNewSongs.notifyDatasetChanged();
                            newArrivalsNewSongs.hideShimmerLoading();
                            newArrivalsNewSongs.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Shows the no-data label when every section is GONE at this point; the label's text is
        // left as it was last set.
        if (newArrivalsAlbums.getVisibility() == View.GONE && newArrivalsNewSongs.getVisibility() == View.GONE &&
                newArrivalsPlaylists.getVisibility() == View.GONE && newArrivalsArtists.getVisibility() == View.GONE) {

            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, which redraws after the visibility and list updates
                // above.
                newArrivalView.invalidate();
            }
        });
    }

    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        {
            newArrivalsAlbums.setVisibility(View.VISIBLE);
            newArrivalsNewSongs.setVisibility(View.VISIBLE);
            newArrivalsPlaylists.setVisibility(View.VISIBLE);
            newArrivalsArtists.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            callNewArrivalsData();
        }


    }

    @Override
    public void onStreamButtonClick() {
        Log.d("TTTE", "Called " + newArrivalsNewSongs.getSongList().size());
        Timer timer = new Timer();
        // The try covers only building and scheduling the task; the delayed code runs later,
        // outside this block.
        try {
            timer.cancel();
            timer = new Timer();
            TimerTask myTimerTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    if (newArrivalsNewSongs.getSongList().size() > 0) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            String title = mContext.getResources().getString(R.string.trending_songs);
                            AppConstants.showContentStreaming = true;
                            PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                            PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                            MainActivity mainActivity = (MainActivity) getActivity();
                            MainActivity.showMusicToolbar(0, title,
                                    newArrivalsNewSongs.getSongList(), false, true);

                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                        }
                    });
                }
            };
            // One-shot task, run once after 500 ms.
            timer.schedule(myTimerTask, 500);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
