/*
 * Builds a home screen with up to six content sections (recently played songs, featured playlists,
 * library-shared playlists, featured albums, songs and artists) plus two banner slots.
 * callFeaturedData sends one manager request per section. Each manager reports back through
 * onManagerSuccessResponse or onManagerErrorResponse with the original request object, and that
 * object's type decides which component receives the data. Per-section offset, limit and flag
 * fields drive paging: a load-more listener adds the last reported limit to the offset and asks
 * again after a delay. The inflated view is cached and reused, and local broadcasts can reload
 * recently played songs or relabel the section headers.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.activities.SettingsActivity;
import com.nortalio.freegalmusic.activities.TutorialsActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.PlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.AudioBookManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.VideoManager;
import com.nortalio.freegalmusic.models.AllSharedPlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.FeaturedArtistsRequest;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.recentlyplayed.FeaturedRecentlyPlayedData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the click and footer callbacks of every section component so that each one reports
 * back here. Network results arrive through the ManagerResponseListener methods, and the help and
 * settings icons arrive through View.OnClickListener.
 */
public class FeaturedFragment extends BaseFragment implements PlayedSongsComponent.OnFooterClickListener
        , PlayedSongsComponent.OnStreamClickListener, PlaylistComponent.OnFooterClickListener
        , PlaylistComponent.OnPlaylistItemClickListener, AlbumComponent.OnFooterClickListener
        , AlbumComponent.OnAlbumClickListener, ArtistComponent.OnFooterClickListener, ArtistComponent.OnArtistItemClickListener
        , ManagerResponseListener, View.OnClickListener {
    public static final String TAG = FeaturedFragment.class.getSimpleName();
    /**
     * Holds the object returned by getInstance. The field is static, so the fragment, its cached
     * view and its paging counters outlive any single screen that shows them.
     */
    public static FeaturedFragment ourInstance;
    /**
     * Set to the attached context in onAttach and to getActivity() in onCreate. Every UI update
     * casts it to Activity to call runOnUiThread, so it must be an Activity.
     */
    private Context mContext;


    /**
     * These section components are assigned in initViews and stay null until the first inflation.
     * This is why the broadcast receivers and onResume test featuredPlayed for null before
     * touching any of them.
     */
    private RecentlyPlayedSongsComponent featuredPlayed;
    private PlaylistComponent featuredPlaylist;
    private PlaylistComponent libraryPlaylists;
    private AlbumComponent featuredAlbum;

    private PlayedSongsComponent featuredSongs;

    /**
     * The root view, inflated once and returned again by later onCreateView calls. onDestroyView
     * detaches it from its old parent so that it can be attached again.
     */
    private View featuredView;
    /**
     * This flag is static, so every instance sees the same value. onCreate clears it and
     * callFeaturedData sets it once requests have been sent, which happens before any response
     * arrives.
     */
    public static boolean isDataLoaded = false;

    private SongManager songManager;
    private ArtistManager artistManager;
    private AlbumManager albumManager;
    private PlaylistManager playlistManager;
    private AudioBookManager audioBookManager;
    private VideoManager videoManager;

    private ImageView ivNeedHelp, ivSettings;
    /**
     * Supplies the library scope, the current library name and the language code. When
     * getUserLibScope() returns 1, the recently played, featured playlist and library playlist
     * sections are hidden and never requested.
     */
    private FreegalNovaPreferences novaPreferences;
    /**
     * Selects which tutorial showTutorials opens; it handles the values 0, 1 and 2.
     */
    private int mCurTabId;


    private SwipeRefreshLayout swipeRefreshLayout;

    private ArtistComponent featuredArtists;

    /**
     * Both views are shown by the offline path of callFeaturedData, and the no-data text is also
     * shown when every checked section ends up GONE. Tapping tvRetry runs onRetryClicked.
     */
    private TextView tvNoDataAvailable, tvRetry;
    /**
     * The banner frames count in the "everything hidden" checks of both response handlers. They
     * are hidden only by the offline path and made visible again by refresh or retry.
     */
    private FrameLayout frm_banner_left, frm_banner_right;
    private ImageView iv_banner_left, iv_banner_right;

    /**
     * Offset of the first page. A recently played response for this offset clears the list before
     * the new songs are set.
     */
    private final int DEFAULT_OFFSET = 0;


    /**
     * Shimmer placeholders that take the place of the two banner images while showShimmerLoading
     * is active. Each one is found inside its own loading layout.
     */
    private LinearLayout defaultLoadingLayoutLeft;
    public ShimmerLayout defaultShimmerLoadingLeft;

    private LinearLayout defaultLoadingLayoutRight;
    public ShimmerLayout defaultShimmerLoadingRight;

    /**
     * Delay in milliseconds between a load-more trigger and the request it sends. The field is
     * public and static, so a change applies to every instance.
     */
    public static int STANDARD_DELAY = 5000;
    private final boolean isAudiobookLoadMore = false, isMusicVideoLoadMore = false;

    /**
     * Creates the fragment on the first call and returns that same object on every later call. Its
     * view, its receivers and its paging counters therefore carry over from one use to the next.
     */
    public static com.nortalio.freegalmusic.fragments.FeaturedFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new com.nortalio.freegalmusic.fragments.FeaturedFragment();
        }
        return ourInstance;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        songManager = new SongManager(mContext);
        artistManager = new ArtistManager(mContext);
        albumManager = new AlbumManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        audioBookManager = new AudioBookManager(mContext);
        videoManager = new VideoManager(mContext);

        // The receiver is registered with a copy of this filter that has the same action.
        // sendRefreshRecentlyBroadcast sends exactly this action string.
        IntentFilter intentFilter = new IntentFilter("refresh_recently_played");
        // Both receivers are registered in onCreate and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(recentlyPlayedStates, new IntentFilter(intentFilter));

        IntentFilter languageChangeACTION = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageChangeACTION));

        // Maps the wishlist-page argument to a tab index: the song page gives 0, the video page 1
        // and the audiobook page 2, compared without regard to case. For example,
        // "WISHLIST_VIDEO_PAGE" sets 1. Any other value, or no arguments at all, leaves
        // defaultPosition at its initial -1.
        if (getArguments() != null && getArguments().getString("wishlist_page") != null) {
            String wishlist_page = getArguments().getString("wishlist_page");
            if (wishlist_page.equalsIgnoreCase("wishlist_song_page")) {
                defaultPosition = 0;
            } else if (wishlist_page.equalsIgnoreCase("wishlist_video_page")) {
                defaultPosition = 1;
            } else if (wishlist_page.equalsIgnoreCase("wishlist_audiobook_page")) {
                defaultPosition = 2;
            }
        }
        // Runs in onCreate, before onCreateView inflates the layout, so any locale change it makes
        // is already in place when initViews reads its string resources.
        String currentLanguageCode = novaPreferences.getLanguageCode();
        Utility.changeLanguage(currentLanguageCode, mContext);
        // Clears the shared static flag so that this object's first inflation always fetches data.
        isDataLoaded = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Nova", "Featured Fragment - OnCreateView");
        if (featuredView == null) {
            featuredView = inflater.inflate(R.layout.fragment_featured, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) featuredView.findViewById(R.id.swipe_container);
            // The user must drag 500 pixels before a refresh starts; this value is in pixels, not
            // dp.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // initViews must run before callFeaturedData, because each request method calls
            // showShimmerLoading on its component. Those fields would still be null otherwise.
            initViews();
            // isDataLoaded is static; it is cleared in onCreate, so a newly created instance
            // loads its own data when its view is first inflated.
            if (!isDataLoaded)
                callFeaturedData();
        } else {
            // The cached view is returned as it is. onDestroyView has already removed it from its
            // previous parent, which Android requires before a view can be added to another
            // container.
            Log.e("Nova", "FeaturedMusicVideoData already loaded");
        }
        return featuredView;


    }

    /**
     * Sends the action that recentlyPlayedStates listens for. Any registered instance, including
     * this one, then clears its recently played list and reloads the first page.
     */
    public void sendRefreshRecentlyBroadcast() {

        Intent intent = new Intent();
        intent.setAction("refresh_recently_played");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Looks up every component and view and sets all footers hidden. It sets headers and footer
     * titles and attaches the click listeners. It relies on featuredView being inflated already.
     */
    private void initViews() {
        defaultLoadingLayoutLeft = (LinearLayout) featuredView.findViewById(R.id.defaultLoadingLeft);
        // Each loading layout holds a child with the same shimmerLayout id, so the search is
        // scoped to that layout to get the left and the right instance separately.
        defaultShimmerLoadingLeft = defaultLoadingLayoutLeft.findViewById(R.id.shimmerLayout);
        defaultLoadingLayoutRight = (LinearLayout) featuredView.findViewById(R.id.defaultLoadingRight);
        defaultShimmerLoadingRight = defaultLoadingLayoutRight.findViewById(R.id.shimmerLayout);
        featuredPlayed = (RecentlyPlayedSongsComponent) featuredView.findViewById(R.id.featuredPlayedComponent);
        featuredPlayed.setShowFooter(false);
        featuredPlaylist = featuredView.findViewById(R.id.featuredPlaylistComponent);
        featuredPlaylist.setShowFooter(false);
        libraryPlaylists = featuredView.findViewById(R.id.libraryPlaylists);
        libraryPlaylists.setShowFooter(false);
        frm_banner_left = featuredView.findViewById(R.id.frm_banner_left);
        frm_banner_right = featuredView.findViewById(R.id.frm_banner_right);
        iv_banner_left = featuredView.findViewById(R.id.iv_banner_left);
        iv_banner_right = featuredView.findViewById(R.id.iv_banner_right);
        // For library scope 1 these three sections are hidden here. callFeaturedData never
        // requests their data in that case.
        if (novaPreferences.getUserLibScope() == 1) {
            featuredPlayed.setVisibility(View.GONE);
            featuredPlaylist.setVisibility(View.GONE);
            libraryPlaylists.setVisibility(View.GONE);
        }
        featuredAlbum = featuredView.findViewById(R.id.featuredAlbumComponent);
        featuredAlbum.setShowFooter(false);

        featuredSongs = featuredView.findViewById(R.id.featuredSongComponent);
        featuredSongs.setShowFooter(false);
        featuredArtists = featuredView.findViewById(R.id.featuredArtistComponent);
        featuredArtists.setShowFooter(false);
        tvNoDataAvailable = (TextView) featuredView.findViewById(R.id.tvNoDataAvailable);
        tvNoDataAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvRetry = (TextView) featuredView.findViewById(R.id.tvRetry);
        tvRetry.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
        // Titles come from string resources. onResume and the language-change receiver set the
        // headers again so they follow a later locale change.
        featuredPlayed.setHeaderTitle(mContext.getResources().getString(R.string.str_recent_played));
        featuredPlayed.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_feaured_played));
        featuredPlayed.setFooterClickListener(this);

        // Opens the tapped recently played song in the music toolbar. onViewCreated runs after
        // this and installs a listener with the same behaviour on this component.
        featuredPlayed.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean isLongClick) {
                // The size and index checks reject taps on positions the list no longer holds.
                // IndexOutOfBoundsException is caught as well in case the list shrinks between the
                // check and the get.
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredPlayed != null && featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() > 0) {
                            if (position < featuredPlayed.getSongList().size()) {
                                MainActivity mActivity = (MainActivity) getActivity();
                                mActivity.showMusicToolbar(0, "Recently Played", featuredPlayed.getSongList().get(position), false, false);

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


        featuredPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_playlist));
        featuredPlaylist.setFooterTitle(getString(R.string.str_see_all_playlists));
        // Each playlist component tags its items with its own SectionComponent.
        // onPlaylistItemClick uses that tag to decide whether a position refers to the featured
        // list or the library-shared list.
        featuredPlaylist.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        featuredPlaylist.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);

        // The header combines the current library name with the localized word for playlist, so it
        // changes when either the library or the language changes.
        libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
        libraryPlaylists.setFooterTitle(getString(R.string.str_see_all_playlists));
        libraryPlaylists.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_SHARED);
        libraryPlaylists.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_SHARED);

        featuredAlbum.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
        featuredAlbum.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        featuredAlbum.setFooterClickListener(this);
        featuredAlbum.setOnAlbumItemClickListener(this);

        featuredSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_songs));
        featuredSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_songs));
        featuredSongs.setFooterClickListener(this);
        featuredSongs.setOnStreamClickListener(this);

        // A tap only starts playback here. onViewCreated later sets a listener on this same
        // component that also handles long presses by opening the song menu.
        featuredSongs.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean isLongClick) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                            if (position < featuredSongs.getSongList().size()) {
                                MainActivity mActivity = (MainActivity) getActivity();
                                mActivity.showMusicToolbar(0, "Featured", featuredSongs.getSongList().get(position), false, false);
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

        featuredArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_artists));
        featuredArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
        featuredArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        featuredArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

        // Both icons route to this fragment's onClick, which tells them apart by view id.
        ivNeedHelp = (ImageView) featuredView.findViewById(R.id.ivNeedHelp);
        ivSettings = (ImageView) featuredView.findViewById(R.id.ivSettings);


        Log.e("Nova", "Home Fragment - OnViewCreated");
        ivNeedHelp.setOnClickListener(this);
        ivSettings.setOnClickListener(this);

    }


    /**
     * Sends the first-page request for every section that applies to the current library scope and
     * marks the data as loaded. Without a network it sends nothing and shows the no-internet state
     * instead.
     */
    public void callFeaturedData() {

        if (Utility.isNetworkAvailable(mContext)) {
            // Recently played is asked for with offset 0 and isLoadMore false, so its shimmer
            // shows while the page loads.
            if (novaPreferences.getUserLibScope() != 1)
                getFeaturedRecentlyPlayedSongs(0, AppConstants.PAGE_SIZE, false);
            getFeaturedAlbums(0, AppConstants.PAGE_SIZE);
            if (novaPreferences.getUserLibScope() != 1) {
                getFeaturedPlaylists(0, AppConstants.PAGE_SIZE);
                getAllSharedPlaylists(0, AppConstants.PAGE_SIZE);
            }
            // The first page of featured songs uses PAGE_SIZE_FEATURED_SONGS, while its load-more
            // requests use PAGE_SIZE. The next offset comes from the limit the response reports,
            // not from the page size that was requested.
            getFeaturedSongs(0, AppConstants.PAGE_SIZE_FEATURED_SONGS);
            getFeaturedArtists(0, AppConstants.PAGE_SIZE);
            isDataLoaded = true;
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    featuredPlayed.setVisibility(View.GONE);
                    featuredPlaylist.setVisibility(View.GONE);
                    libraryPlaylists.setVisibility(View.GONE);
                    featuredAlbum.setVisibility(View.GONE);
                    featuredSongs.setVisibility(View.GONE);
                    featuredArtists.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
                    tvRetry.setVisibility(View.VISIBLE);
                    Utility.showInternetPopup(mContext);
                    frm_banner_left.setVisibility(View.GONE);
                    frm_banner_right.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Refresh List
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    featuredPlayed.refreshList();
                    featuredAlbum.refreshList();
                    featuredSongs.refreshList();
                    featuredArtists.refreshList();
                    featuredPlaylist.refreshList();
                    libraryPlaylists.refreshList();
                    // Resetting offsets and limits means the next first-page responses start from
                    // offset 0, and load-more begins again from there instead of from the last
                    // page loaded.
                    FEATURED_SONGS_CURRENT_PAGE = 0;
                    SONGS_LIMIT = 0;
                    FEATURED_ALBUMS_CURRENT_PAGE = 0;
                    ALBUM_LIMIT = 0;
                    FEATURED_ARTISTS_CURRENT_PAGE = 0;
                    ARTIST_LIMIT = 0;
                    FEATURED_PLAYLISTS_CURRENT_PAGE = 0;
                    PLAYLIST_LIMIT = 0;
                    LIBRARY_PLAYLISTS_CURRENT_PAGE = 0;
                    LIBRARY_PLAYLIST_LIMIT = 0;
                    FEATURED_AUDIOBOOK_CURRENT_PAGE = 0;
                    AUDIOBOOK_LIMIT = 0;
                    FEATURED_MUSICVIDEOS_CURRENT_PAGE = 0;
                    MUSICVIDEOS_LIMIT = 0;
                    RECENTLY_PLAYED_CURRENT_PAGE = 0;
                    PLAYED_SONG_LIMIT = 0;
                    if (novaPreferences.getUserLibScope() == 1) {
                        featuredPlayed.setVisibility(View.GONE);
                        featuredPlaylist.setVisibility(View.GONE);
                        libraryPlaylists.setVisibility(View.GONE);
                    } else {
                        featuredPlayed.setVisibility(View.VISIBLE);
                        featuredPlaylist.setVisibility(View.VISIBLE);
                        libraryPlaylists.setVisibility(View.VISIBLE);
                    }
                    featuredAlbum.setVisibility(View.VISIBLE);
                    featuredSongs.setVisibility(View.VISIBLE);
                    featuredArtists.setVisibility(View.VISIBLE);
                    frm_banner_left.setVisibility(View.VISIBLE);
                    frm_banner_right.setVisibility(View.VISIBLE);
                    showShimmerLoading();
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callFeaturedData();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner is stopped at once in both branches. Progress for each section is
                // shown afterwards by that section's own shimmer.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Replaces the listener that initViews set. A long press opens the song menu for that song
        // without checking the network, and a short tap plays it only when the network is
        // available.
        featuredSongs.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean isLongClick) {
                if (isLongClick) {
                    if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                        if (position < featuredSongs.getSongList().size()) {
                            try {
                                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, featuredSongs.getSongList().get(position), false, false, "", false,true);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (Utility.isNetworkAvailable(mContext)) {
                        if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                            if (position < featuredSongs.getSongList().size()) {
                                try {
                                    MainActivity mActivity = (MainActivity) getActivity();
                                    mActivity.showMusicToolbar(0, "Featured", featuredSongs.getSongList().get(position), false, false);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                }
            }
        });

        featuredPlayed.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean isLongClick) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredPlayed != null && featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() > 0) {
                            if (position < featuredPlayed.getSongList().size()) {
                                MainActivity mActivity = (MainActivity) getActivity();
                                mActivity.showMusicToolbar(0, "Recently Played", featuredPlayed.getSongList().get(position), false, false);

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

        // Paging for recently played: the offset moves forward by the limit of the last response,
        // and the next page is requested STANDARD_DELAY ms later. For example, if the first
        // response reports limit 20, the offset goes from 0 to 20, and after 5000 ms songs are
        // requested from offset 20.
        featuredPlayed.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Played Called");
                // When the flag is false (no more pages, or a stopping error) or the network is
                // down, the component is told it is no longer loading, and no request is sent.
                if (isRecenltyPlayedLoadMore && Utility.isNetworkAvailable(mContext)) {
                    RECENTLY_PLAYED_CURRENT_PAGE += PLAYED_SONG_LIMIT;
                    // Called before the delayed request. The matching notifyItemRemoved happens in
                    // the success handler when a page comes back empty or fails.
                    featuredPlayed.notifyItemInserted();
                    // An anonymous Handler bound to the main looper. The empty message it sends to
                    // itself fires handleMessage after the delay, and the request is issued there.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            Log.e("Nova", "Called lazy load");
                            getFeaturedRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredPlayed.setIsLoading(false);
                }
            }
        });

        // Same paging scheme for featured playlists. The offset advances by PLAYLIST_LIMIT, which
        // onManagerSuccessResponse sets from each featured playlist response.
        featuredPlaylist.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isPlaylistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_PLAYLISTS_CURRENT_PAGE += PLAYLIST_LIMIT;
                    featuredPlaylist.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            getFeaturedPlaylists(FEATURED_PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredPlaylist.setIsLoading(false);
                }
            }
        });

        // Same paging scheme for library-shared playlists. It runs only while
        // isLibraryPlaylistLoadMore is true, which is false after a response whose limit is 1000.
        libraryPlaylists.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Libary Playlist Called");
                if (isLibraryPlaylistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    LIBRARY_PLAYLISTS_CURRENT_PAGE += LIBRARY_PLAYLIST_LIMIT;
                    libraryPlaylists.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            getAllSharedPlaylists(LIBRARY_PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    libraryPlaylists.setIsLoading(false);
                }
            }
        });

        // Same paging scheme for featured albums. The offset advances by ALBUM_LIMIT from the last
        // album response.
        featuredAlbum.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isAlbumLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_ALBUMS_CURRENT_PAGE += ALBUM_LIMIT;
                    featuredAlbum.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            getFeaturedAlbums(FEATURED_ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredAlbum.setIsLoading(false);
                }
            }
        });

        // Same paging scheme for featured artists. The offset advances by ARTIST_LIMIT from the
        // last artist response.
        featuredArtists.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (isArtistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_ARTISTS_CURRENT_PAGE += ARTIST_LIMIT;
                    featuredArtists.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            getFeaturedArtists(FEATURED_ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredArtists.setIsLoading(false);
                }
            }
        });


        // Same paging scheme for featured songs. Later pages request PAGE_SIZE items, although the
        // first page asked for PAGE_SIZE_FEATURED_SONGS.
        featuredSongs.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (isSongLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_SONGS_CURRENT_PAGE += SONGS_LIMIT;
                    featuredSongs.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the UI thread.
                            super.handleMessage(msg);
                            getFeaturedSongs(FEATURED_SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredSongs.setIsLoading(false);
                }
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("Nova", "Feature Resume");
        if (featuredPlayed != null && getActivity() != null) {
            featuredPlayed.setHeaderTitle(getResources().getString(R.string.str_recent_played));
            featuredPlaylist.setHeaderTitle(getResources().getString(R.string.str_featured_playlist));
            libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
            featuredAlbum.setHeaderTitle(getResources().getString(R.string.str_featured_albums));
            featuredSongs.setHeaderTitle(getResources().getString(R.string.str_featured_songs));
            featuredArtists.setHeaderTitle(getResources().getString(R.string.str_featured_artists));
        }
    }

    @Override
    public void onPlaylistItemClick(final AppConstants.SectionComponent component, final int position) {

        if (Utility.isNetworkAvailable(mContext)) {
            try {
                switch (component) {
                    case BROWSE_PLAYLISTS_SHARED:
                        if (libraryPlaylists != null && libraryPlaylists.getPlaylistList() != null && libraryPlaylists.getPlaylistList().size() > 0) {
                            if (position < libraryPlaylists.getPlaylistList().size()) {
                                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("TITLE", getString(R.string.str_title_featured));
                                mBundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                // The cast requires the list entries to implement Serializable;
                                // otherwise a ClassCastException is thrown, and this method does
                                // not catch it.
                                mBundle.putSerializable("user_stream_playlist_detail", (Serializable) libraryPlaylists.getPlaylistList().get(position));
                                playlistDetailsFragment.setArguments(mBundle);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showDetailFragment(playlistDetailsFragment);
                            }
                        }
                        break;
                    case BROWSE_PLAYLISTS_FEATURED:
                        if (featuredPlaylist != null && featuredPlaylist.getPlaylistList() != null && featuredPlaylist.getPlaylistList().size() > 0) {
                            if (position < featuredPlaylist.getPlaylistList().size()) {
                                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("TITLE", getString(R.string.str_title_featured));
                                mBundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                mBundle.putSerializable("user_stream_playlist_detail", (Serializable) featuredPlaylist.getPlaylistList().get(position));
                                playlistDetailsFragment.setArguments(mBundle);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showDetailFragment(playlistDetailsFragment);
                            }
                        }
                        break;
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }


    @Override
    public void onAlbumItemClick(int position) {
        try {
            if (featuredAlbum != null && featuredAlbum.getAlbumList() != null && featuredAlbum.getAlbumList().size() > 0) {
                if (position < featuredAlbum.getAlbumList().size()) {
                    AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("TITLE", getString(R.string.str_title_featured));
                    mBundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                    mBundle.putSerializable("album_detail", (Serializable) featuredAlbum.getAlbumList().get(position));
                    albumDetailFragment.setArguments(mBundle);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(albumDetailFragment);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onArtistItemClick(final AppConstants.SectionComponent component, final int position) {

        if (Utility.isNetworkAvailable(mContext)) {
            try {

                if (featuredArtists != null && featuredArtists.getArtistList() != null && featuredArtists.getArtistList().size() > 0) {
                    if (position < featuredArtists.getArtistList().size()) {
                        ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TITLE", getString(R.string.str_title_featured));
                        mBundle.putString("COMPONENT_TITLE", featuredArtists.getArtistList().get(position).getName());
                        mBundle.putSerializable("artist_detail", (Serializable) featuredArtists.getArtistList().get(position));
                        artistDetailsFragment.setArguments(mBundle);
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.showDetailFragment(artistDetailsFragment);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }


    /**
     * Builds a recently played request with the given offset and limit and hands it to the song
     * manager with this fragment as listener. The request object returns as mObject in the
     * callback, and that is how the result is routed.
     */
    public void getFeaturedRecentlyPlayedSongs(int offset, int limit, boolean isLoadMore) {
        // The shimmer appears only for a fresh first page. Load-more calls pass a positive offset,
        // and every caller shown passes isLoadMore false.
        if (offset == 0 && !isLoadMore) {
            featuredPlayed.showShimmerLoading();
        }
        RecentlyPlayedRequest recentlyPlayedRequest = new RecentlyPlayedRequest();
        recentlyPlayedRequest.setOffset(offset);
        recentlyPlayedRequest.setLimit(limit);
        // Recently played, album and song requests set explicit to true. The playlist and artist
        // requests leave that setting alone.
        recentlyPlayedRequest.setExplicit(true);
        songManager.getRecentlyPlayedSongs(recentlyPlayedRequest, this);
    }

    /**
     * Requests a page of featured albums. Only the offset-0 request shows the album shimmer;
     * load-more pages rely on the row the load-more listener inserted.
     */
    public void getFeaturedAlbums(int offset, int limit) {
        if (offset == 0)
            featuredAlbum.showShimmerLoading();
        FeaturedAlbumsRequest featuredAlbumsRequest = new FeaturedAlbumsRequest();
        featuredAlbumsRequest.setOffset(offset);
        featuredAlbumsRequest.setLimit(limit);
        featuredAlbumsRequest.setExplicit(true);
        albumManager.getFeaturedAlbums(featuredAlbumsRequest, this);
    }

    /**
     * Requests a page of featured playlists from the playlist manager. The response is matched in
     * onManagerSuccessResponse by the FeaturedPlaylistRequest type.
     */
    public void getFeaturedPlaylists(int offset, int limit) {
        if (offset == 0)
            featuredPlaylist.showShimmerLoading();
        FeaturedPlaylistRequest featuredPlaylistRequest = new FeaturedPlaylistRequest();
        featuredPlaylistRequest.setOffset(offset);
        featuredPlaylistRequest.setLimit(limit);
        playlistManager.getFeaturedPlaylists(featuredPlaylistRequest, this);
    }

    /**
     * Uses the same playlist manager with a different request type. Both playlist requests answer
     * with FeaturedPlaylistsData, so only the request type decides which component gets the
     * result.
     */
    public void getAllSharedPlaylists(int offset, int limit) {
        if (offset == 0)
            libraryPlaylists.showShimmerLoading();
        AllSharedPlaylistRequest allSharedPlaylistRequest = new AllSharedPlaylistRequest();
        allSharedPlaylistRequest.setOffset(offset);
        allSharedPlaylistRequest.setLimit(limit);
        playlistManager.getAllSharedPlaylist(allSharedPlaylistRequest, this);
    }

    /**
     * Requests a page of featured songs. The log line records every offset and limit sent.
     */
    public void getFeaturedSongs(int offset, int limit) {
        Log.d("TTTE", offset + "    " + limit + "   Called");
        if (offset == 0)
            featuredSongs.showShimmerLoading();
        FeaturedSongsRequest featuredSongsRequest = new FeaturedSongsRequest();
        featuredSongsRequest.setOffset(offset);
        featuredSongsRequest.setLimit(limit);
        featuredSongsRequest.setExplicit(true);
        songManager.getFeaturedSongs(featuredSongsRequest, this);
    }

    /**
     * Requests a page of featured artists. No explicit setting is made for this request.
     */
    public void getFeaturedArtists(int offset, int limit) {
        if (offset == 0)
            featuredArtists.showShimmerLoading();
        FeaturedArtistsRequest featuredArtistsRequest = new FeaturedArtistsRequest();
        featuredArtistsRequest.setOffset(offset);
        featuredArtistsRequest.setLimit(limit);
        artistManager.getFeaturedArtists(featuredArtistsRequest, this);
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, final Object mObject) {
        final String tag = TAG;
        Log.v(tag, "ErrorResponse:- " + errorResponse);
        Log.v(tag, "mObject:- " + mObject);
        // mObject is a single request, so exactly one of these independent type checks matches a
        // given failure. Views are changed only through runOnUiThread.
        if (mObject instanceof RecentlyPlayedRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredPlayed.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof FeaturedAlbumsRequest) {
            // Paging is switched off for albums, artists, songs and featured playlists. The
            // recently played and shared playlist flags are not changed on this path.
            isAlbumLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredAlbum.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof FeaturedArtistsRequest) {
            isArtistLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredArtists.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof FeaturedSongsRequest) {
            isSongLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredSongs.setVisibility(View.GONE);
                }
            });

        }
        if (mObject instanceof FeaturedPlaylistRequest) {
            isPlaylistLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredPlaylist.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof AllSharedPlaylistRequest) {
            Log.e(tag, "Error in All shared Playlist data");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    libraryPlaylists.setVisibility(View.GONE);
                }
            });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (featuredAlbum.getVisibility() == View.GONE && featuredSongs.getVisibility() == View.GONE && featuredPlaylist.getVisibility() == View.GONE && (featuredArtists.getVisibility() == View.GONE) && frm_banner_left.getVisibility() == View.GONE
                        && frm_banner_right.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {

        if (mObject instanceof RecentlyPlayedRequest) {
            if (dataObject instanceof FeaturedRecentlyPlayedData) {
                RecentlyPlayedRequest request = (RecentlyPlayedRequest) mObject;
                FeaturedRecentlyPlayedData response = (FeaturedRecentlyPlayedData) dataObject;
                Log.v(TAG, response + "");
                // The limit reported by the server is kept and added to the offset on the next
                // load-more.
                PLAYED_SONG_LIMIT = response.getRecentlyPlayed().getLimit();
                final ArrayList recenltyPlayedArrayList = (ArrayList) response.getRecentlyPlayed().getFeaturedRecentlyPlayedList();
                Log.e("Nova", "Recently Played size : " + recenltyPlayedArrayList.size() + " && Offset : " + request.getOffset());
                // A response for offset 0 clears the list before the new songs are set, so a
                // broadcast-triggered reload replaces the old songs instead of adding to them.
                if (request.getOffset() == DEFAULT_OFFSET) {
                    featuredPlayed.refreshList();
                }
                // The size is copied into a final local so the runnable below can use it.
                final int size = recenltyPlayedArrayList.size();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty page is set on the component and enables further paging. An
                        // empty page stops paging: the load-more row is removed if songs are
                        // already shown, and the section is hidden if there are none.
                        if (size > 0) {
                            featuredPlayed.setSongList(recenltyPlayedArrayList);
                            isRecenltyPlayedLoadMore = true;
                            featuredPlayed.notifyDatasetChanged();
                            featuredPlayed.hideShimmerLoading();
                        } else {
                            isRecenltyPlayedLoadMore = false;
                            if (featuredPlayed.getSongList().size() > 0) {
                                featuredPlayed.notifyItemRemoved();
                                featuredPlayed.notifyDatasetChanged();
                            } else if (featuredPlayed.getSongList().size() == 0) {
                                featuredPlayed.setVisibility(View.GONE);
                            }
                        }

                    }
                });

            } else if (dataObject instanceof ErrorResponse) {
                // Error code 51 stops recently played paging; any other code leaves the flag as it
                // was.
                if (((ErrorResponse) dataObject).getErrorCode() == 51) {
                    isRecenltyPlayedLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer, or hidden
                        // under library scope 1. Other codes remove the load-more row and scroll
                        // to the end when songs exist, and otherwise hide the section.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            if (novaPreferences.getUserLibScope() == 1) {
                                featuredPlayed.setVisibility(View.GONE);
                            } else {
                                featuredPlayed.setVisibility(View.VISIBLE);
                                featuredPlayed.showShimmerLoading();
                            }

                        } else {
                            if (featuredPlayed.getSongList().size() > 0) {
                                featuredPlayed.notifyItemRemoved();
                                featuredPlayed.notifyDatasetChanged();
                                featuredPlayed.scrollToPosition(featuredPlayed.getSongList().size());
                            } else {
                                featuredPlayed.notifyDatasetChanged();
                                featuredPlayed.hideShimmerLoading();
                                if (featuredPlayed.getSongList().size() == 0) {
                                    featuredPlayed.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Stores the album limit, then either sets the new albums and enables paging, or, for an
        // empty page, stops paging and removes the load-more row. setAlbumList runs on the calling
        // thread; only the notify and shimmer calls are posted to the UI thread.
        if (mObject instanceof FeaturedAlbumsRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                FeaturedAlbumData response = (FeaturedAlbumData) dataObject;
                ALBUM_LIMIT = response.getAlbums().getLimit();
                final ArrayList albumEntityArrayList = (ArrayList) response.getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "Featured Albums Size :" + albumEntityArrayList.size());

                if (albumEntityArrayList.size() > 0) {
                    isAlbumLoadMore = true;
                    featuredAlbum.setAlbumList(albumEntityArrayList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredAlbum.notifyDatasetChanged();
                            featuredAlbum.hideShimmerLoading();
                        }
                    });
                } else {
                    isAlbumLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredAlbum.notifyItemRemoved();
                            featuredAlbum.notifyDatasetChanged();
                            featuredAlbum.scrollToPosition(featuredAlbum.getAlbumList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 stops paging for this section. The songs, artists and both
                // playlist sections use the same rule.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isAlbumLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the album section visible with its shimmer. Any
                        // other error keeps the albums already shown, or hides the section when
                        // there are none.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredAlbum.setVisibility(View.VISIBLE);
                            featuredAlbum.showShimmerLoading();
                        } else {
                            if (featuredAlbum.getAlbumList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        featuredAlbum.notifyItemRemoved();
                                        featuredAlbum.notifyDatasetChanged();
                                        featuredAlbum.scrollToPosition(featuredAlbum.getAlbumList().size());
                                    }
                                });
                            } else {
                                featuredAlbum.notifyDatasetChanged();
                                featuredAlbum.hideShimmerLoading();
                                featuredAlbum.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
        // Handles artists in the same way as albums: the limit is stored, and a non-empty page is
        // set with paging enabled. An empty page stops paging and removes the load-more row, and
        // an ErrorResponse follows the 46 and 4040 rules.
        if (mObject instanceof FeaturedArtistsRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData response = (FeaturedArtistsData) dataObject;
                ARTIST_LIMIT = response.getArtists().getLimit();
                final ArrayList<FeaturedArtistEntity> artistsPojoArrayList = (ArrayList<FeaturedArtistEntity>) response.getArtists().getFeaturedArtistList();
                Log.v(TAG, "Featured Artists Size :" + artistsPojoArrayList.size());


                if (artistsPojoArrayList.size() > 0) {
                    isArtistLoadMore = true;
                    featuredArtists.setArtistsList(artistsPojoArrayList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredArtists.notifyDatasetChanged();
                            featuredArtists.hideShimmerLoading();
                        }
                    });
                } else {
                    isArtistLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredArtists.notifyItemRemoved();
                            featuredArtists.notifyDatasetChanged();
                            featuredArtists.scrollToPosition(featuredArtists.getArtistList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isArtistLoadMore = false;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredArtists.setVisibility(View.VISIBLE);
                            featuredArtists.showShimmerLoading();
                        } else {
                            if (featuredArtists.getArtistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        featuredArtists.notifyItemRemoved();
                                        featuredArtists.notifyDatasetChanged();
                                        featuredArtists.scrollToPosition(featuredArtists.getArtistList().size());
                                    }
                                });
                            } else {
                                featuredArtists.notifyDatasetChanged();
                                featuredArtists.hideShimmerLoading();
                                featuredArtists.setVisibility(View.GONE);
                            }
                        }

                    }
                });

            }
        }

        // Handles featured songs in the same way. On a non-empty page only the shimmer is hidden
        // after setSongList; an empty page removes the load-more row and scrolls to the end of the
        // current list.
        if (mObject instanceof FeaturedSongsRequest) {
            if (dataObject instanceof FeaturedSongsData) {
                FeaturedSongsData response = (FeaturedSongsData) dataObject;
                SONGS_LIMIT = response.getSongs().getLimit();
                final ArrayList songsPojoArrayList = (ArrayList) response.getSongs().getFeaturedSongsList();
                Log.v(TAG, "Featured WishListSongs Size :" + songsPojoArrayList.size());

                if (songsPojoArrayList.size() > 0) {
                    isSongLoadMore = true;
                    featuredSongs.setSongList(songsPojoArrayList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredSongs.hideShimmerLoading();
                        }
                    });
                } else {
                    isSongLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredSongs.notifyItemRemoved();
                            featuredSongs.notifyDatasetChanged();
                            featuredSongs.scrollToPosition(featuredSongs.getSongList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isSongLoadMore = false;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 shows the songs section with its shimmer, whatever the
                        // library scope. Other errors hide the section only when it holds no
                        // songs.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredSongs.setVisibility(View.VISIBLE);
                            featuredSongs.showShimmerLoading();
                        } else {
                            if (featuredSongs.getSongList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        featuredSongs.notifyItemRemoved();
                                        featuredSongs.notifyDatasetChanged();
                                        featuredSongs.scrollToPosition(featuredSongs.getSongList().size());
                                    }
                                });
                            } else {
                                featuredSongs.notifyDatasetChanged();
                                featuredSongs.hideShimmerLoading();
                                featuredSongs.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            }
        }

        // Handles featured playlists. Unlike albums, artists and songs, error code 4040 hides the
        // section under library scope 1 instead of showing its shimmer.
        if (mObject instanceof FeaturedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData response = (FeaturedPlaylistsData) dataObject;
                PLAYLIST_LIMIT = response.getPlaylists().getLimit();

                final ArrayList featuredPlaylistEntityArrayList = (ArrayList) response.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + featuredPlaylistEntityArrayList.size());


                if (featuredPlaylistEntityArrayList.size() > 0) {
                    isPlaylistLoadMore = true;
                    featuredPlaylist.setPlaylistList(featuredPlaylistEntityArrayList);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredPlaylist.notifyDatasetChanged();
                            featuredPlaylist.hideShimmerLoading();
                        }
                    });
                } else {
                    isPlaylistLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredPlaylist.notifyItemRemoved();
                            featuredPlaylist.notifyDatasetChanged();
                            featuredPlaylist.scrollToPosition(featuredPlaylist.getPlaylistList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isPlaylistLoadMore = false;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            if (novaPreferences.getUserLibScope() == 1) {
                                featuredPlaylist.setVisibility(View.GONE);
                            } else {
                                featuredPlaylist.setVisibility(View.VISIBLE);
                                featuredPlaylist.showShimmerLoading();
                            }
                        } else {
                            if (featuredPlaylist.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        featuredPlaylist.notifyItemRemoved();
                                        featuredPlaylist.notifyDatasetChanged();
                                        featuredPlaylist.scrollToPosition(featuredPlaylist.getPlaylistList().size());
                                    }
                                });
                            } else {
                                featuredPlaylist.notifyDatasetChanged();
                                featuredPlaylist.hideShimmerLoading();
                                featuredPlaylist.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            }
        }
        // Handles library-shared playlists, which arrive as FeaturedPlaylistsData as well. Paging
        // stays on only when the reported limit is not 1000: limit 20 with items allows another
        // page, while limit 1000 with items stops paging.
        if (mObject instanceof AllSharedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData response = (FeaturedPlaylistsData) dataObject;
                LIBRARY_PLAYLIST_LIMIT = response.getPlaylists().getLimit();

                final ArrayList featuredPlaylistEntityArrayList = (ArrayList) response.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Library Playlist Size :" + featuredPlaylistEntityArrayList.size());


                if (featuredPlaylistEntityArrayList.size() > 0) {
                    isLibraryPlaylistLoadMore = !(LIBRARY_PLAYLIST_LIMIT == 1000);
                    libraryPlaylists.setPlaylistList(featuredPlaylistEntityArrayList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            libraryPlaylists.notifyDatasetChanged();
                            libraryPlaylists.hideShimmerLoading();
                        }
                    });
                } else {
                    isLibraryPlaylistLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            libraryPlaylists.notifyItemRemoved();
                            libraryPlaylists.notifyDatasetChanged();
                            libraryPlaylists.scrollToPosition(libraryPlaylists.getPlaylistList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isLibraryPlaylistLoadMore = false;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            if (novaPreferences.getUserLibScope() == 1) {
                                libraryPlaylists.setVisibility(View.GONE);
                            } else {
                                libraryPlaylists.setVisibility(View.VISIBLE);
                                libraryPlaylists.showShimmerLoading();
                            }
                        } else {
                            if (libraryPlaylists.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        libraryPlaylists.notifyItemRemoved();
                                        libraryPlaylists.notifyDatasetChanged();
                                        libraryPlaylists.scrollToPosition(libraryPlaylists.getPlaylistList().size());
                                    }
                                });
                            } else {
                                libraryPlaylists.notifyDatasetChanged();
                                libraryPlaylists.hideShimmerLoading();
                                libraryPlaylists.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            }
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (featuredAlbum.getVisibility() == View.GONE && featuredSongs.getVisibility() == View.GONE && libraryPlaylists.getVisibility() == View.GONE && featuredPlaylist.getVisibility() == View.GONE && (featuredArtists.getVisibility() == View.GONE) && frm_banner_left.getVisibility() == View.GONE
                        && frm_banner_right.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }

                if (featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() == 0)
                    featuredPlayed.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRetryClicked() {
        // Library playlists are shown again on retry only when they will be requested. Only the
        // sections listed here and the banners are made visible again before reloading.
        super.onRetryClicked();
        featuredPlayed.setVisibility(View.VISIBLE);
        featuredPlaylist.setVisibility(View.VISIBLE);
        if (novaPreferences.getUserLibScope() != 1)
            libraryPlaylists.setVisibility(View.VISIBLE);
        featuredAlbum.setVisibility(View.VISIBLE);

        featuredSongs.setVisibility(View.VISIBLE);
        featuredArtists.setVisibility(View.VISIBLE);
        frm_banner_left.setVisibility(View.VISIBLE);
        frm_banner_right.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        // Sends every first-page request again. If the device is still offline, callFeaturedData
        // hides the sections it just showed and puts the retry button back.
        callFeaturedData();
    }


    @Override
    public void onStreamButtonClick() {
        // The first Timer is cancelled at once and replaced. The 500 ms task posts its work to the
        // UI thread and checks the song list only when it runs there.
        Timer timer = new Timer();
        try {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // When the list has songs and the network is available, streaming is marked as
                    // content streaming and both current playlist fields are reset to -1. The
                    // whole featured list is then handed to the music toolbar under the label
                    // "Featured Songs".
                    if (featuredSongs.getSongList().size() > 0) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            AppConstants.showContentStreaming = true;
                            PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                            PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                            MainActivity mActivity = (MainActivity) getActivity();

                            mActivity.showMusicToolbar(0, "Featured Songs", featuredSongs.getSongList(), false, true);
                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                        }
                    });
                }
            }, 500);
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Every footer is hidden by setShowFooter(false) in initViews, and these four footer callbacks
     * do nothing.
     */
    @Override
    public void onAlbumFooterClick() {
    }

    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent component) {

    }

    @Override
    public void onPlayedSongFooterClick(int position) {


    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent component) {

    }

    /**
     * Reloads recently played songs when "refresh_recently_played" is received. The null check
     * skips broadcasts that arrive before initViews has created the component. The reload clears
     * the list and asks for offset 0 with isLoadMore false, so the shimmer shows.
     */
    private final BroadcastReceiver recentlyPlayedStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("refresh_recently_played") && featuredPlayed != null) {
                featuredPlayed.refreshList();
                getFeaturedRecentlyPlayedSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE, false);
            }
        }
    };

    /**
     * Paging state, three fields per section: the offset of the next page, the limit reported by
     * the last response, and whether more pages may be loaded. For example, after a first album
     * response with limit 20 and items, ALBUM_LIMIT is 20, isAlbumLoadMore is true, and the next
     * load-more sets FEATURED_ALBUMS_CURRENT_PAGE to 20.
     */
    private int RECENTLY_PLAYED_CURRENT_PAGE = 0;
    private int PLAYED_SONG_LIMIT = 0;
    private boolean isRecenltyPlayedLoadMore = false;

    private int FEATURED_ALBUMS_CURRENT_PAGE = 0;
    private int ALBUM_LIMIT = 0;
    private boolean isAlbumLoadMore = false;
    private int FEATURED_PLAYLISTS_CURRENT_PAGE = 0;
    private int PLAYLIST_LIMIT = 0;
    private boolean isPlaylistLoadMore = false;
    private int LIBRARY_PLAYLISTS_CURRENT_PAGE = 0;
    private int LIBRARY_PLAYLIST_LIMIT = 0;
    private boolean isLibraryPlaylistLoadMore = false;
    private int FEATURED_ARTISTS_CURRENT_PAGE = 0;
    private int ARTIST_LIMIT = 0;
    private boolean isArtistLoadMore = false;
    private int FEATURED_SONGS_CURRENT_PAGE = 0;
    private int SONGS_LIMIT = 0;
    private boolean isSongLoadMore = false;
    /**
     * These audiobook and music video counters are set back to zero together with the others in
     * the refresh handler.
     */
    private int FEATURED_AUDIOBOOK_CURRENT_PAGE = 0;
    private int AUDIOBOOK_LIMIT = 0;
    private int FEATURED_MUSICVIDEOS_CURRENT_PAGE = 0;
    private int MUSICVIDEOS_LIMIT = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(recentlyPlayedStates);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (featuredView != null && featuredView.getParent() != null) {
            ((ViewGroup) featuredView.getParent()).removeView(featuredView);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNeedHelp:
                showTutorials();
                break;
            case R.id.ivSettings:
                Intent intent = new Intent(mContext, SettingsActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void showTutorials() {

        switch (mCurTabId) {
            case 0:
                Log.v(TAG, "Home featured");
                startTutorialActivity(AppConstants.TutorialsType.HOME_FEATURED, R.string.str_home_featured, R.string.str_from_todays_top_songs, R.mipmap.tutorial_home_featured);
                break;

            case 1:
                if (novaPreferences.getUserLibScope() == 1) {
                    Log.v(TAG, "Home wishlist");
                    startTutorialActivity(AppConstants.TutorialsType.HOME_WISHLIST, R.string.str_home_wishlist, R.string.str_an_easy_way_to_view_songs_that_you_added, R.mipmap.tutorial_home_wishlist);
                } else {
                    Log.v(TAG, "Home Recent");
                    startTutorialActivity(AppConstants.TutorialsType.HOME_RECENTLY_PLAYED, R.string.str_home_recently_played, R.string.str_an_easy_way_to_discover_songs_that_you_recently, R.mipmap.tutorial_home_recently_played);
                }
                break;
            case 2:
                Log.v(TAG, "Home wishlist");
                startTutorialActivity(AppConstants.TutorialsType.HOME_WISHLIST, R.string.str_home_wishlist, R.string.str_an_easy_way_to_view_songs_that_you_added, R.mipmap.tutorial_home_wishlist);
                break;
        }
    }

    /**
     * Title and message are resolved to strings here. The image resource id is sent as its decimal
     * string under "TUTORIAL_IMAGE", so the receiving activity has to parse it back into an int.
     */
    private void startTutorialActivity(AppConstants.TutorialsType type, int title, int message, int image) {
        Intent tutorialIntent = new Intent(mContext, TutorialsActivity.class);
        tutorialIntent.putExtra("TUTORIAL_PARAM", type);
        tutorialIntent.putExtra("TITLE", getResources().getString(title));
        tutorialIntent.putExtra("MESSAGE", getResources().getString(message));
        tutorialIntent.putExtra("TUTORIAL_IMAGE", String.valueOf(image));
        startActivity(tutorialIntent);
    }

    /**
     * Swaps both banner images for their shimmer placeholders and starts both animations. It is
     * called from pull-to-refresh before the data is requested again.
     */
    public void showShimmerLoading() {
        iv_banner_left.setVisibility(View.GONE);
        defaultLoadingLayoutLeft.setVisibility(View.VISIBLE);
        defaultShimmerLoadingLeft.startShimmerAnimation();

        iv_banner_right.setVisibility(View.GONE);
        defaultLoadingLayoutRight.setVisibility(View.VISIBLE);
        defaultShimmerLoadingRight.startShimmerAnimation();
    }

    /**
     * Reverses showShimmerLoading: both banner images are shown again and both shimmer animations
     * are stopped.
     */
    public void hideShimmerLoading() {
        iv_banner_left.setVisibility(View.VISIBLE);
        defaultLoadingLayoutLeft.setVisibility(View.GONE);
        defaultShimmerLoadingLeft.stopShimmerAnimation();

        iv_banner_right.setVisibility(View.VISIBLE);
        defaultLoadingLayoutRight.setVisibility(View.GONE);
        defaultShimmerLoadingRight.stopShimmerAnimation();
    }

    /**
     * Sets every section header again from the current resources after "language_change_action" is
     * received. The checks skip this before initViews has run and while the fragment has no
     * activity.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action") && featuredPlayed != null && getActivity() != null) {
                featuredPlayed.setHeaderTitle(mContext.getResources().getString(R.string.str_recent_played));
                featuredPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_playlist));
                libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
                featuredAlbum.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
                featuredSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_songs));
                featuredArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_artists));

            }
        }
    };
    /**
     * The tab index taken from the wishlist-page argument in onCreate. It stays -1 when no
     * matching argument was given.
     */
    private int defaultPosition = -1;
}
