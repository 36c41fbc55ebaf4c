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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.BrowseComponent;
import com.nortalio.freegalmusic.customviews.MoreOfWhatComponent;
import com.nortalio.freegalmusic.customviews.PlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedPlaylistsComponent;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.RecommededArtistComponent;
import com.nortalio.freegalmusic.customviews.RecommendedPlaylistsComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.BannerInfoManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.models.AllSharedPlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.FeaturedArtistsRequest;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.models.GenreArtistRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedPlaylistsRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.models.RecommendedAlbumsRequest;
import com.nortalio.freegalmusic.models.RecommendedArtistsRequest;
import com.nortalio.freegalmusic.models.RecommendedPlaylistsRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.bannerdetails.BannerData;
import com.nortalio.freegalmusic.responses.bannerdetails.GetBannerDetailsResponse;
import com.nortalio.freegalmusic.responses.bannerdetails.Homequicklink;
import com.nortalio.freegalmusic.responses.bannerdetails.Left;
import com.nortalio.freegalmusic.responses.bannerdetails.Right;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.FeaturedRecentlyPlayedData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment
        implements PlayedSongsComponent.OnFooterClickListener,
        PlayedSongsComponent.OnStreamClickListener,
        PlaylistComponent.OnFooterClickListener,
        PlaylistComponent.OnPlaylistItemClickListener,
        AlbumComponent.OnFooterClickListener,
        AlbumComponent.OnAlbumClickListener,
        ArtistComponent.OnFooterClickListener,
        ArtistComponent.OnArtistItemClickListener,
        ManagerResponseListener,
        MoreOfWhatComponent.OnMoreOfWhatItemClickListener,
        MoreOfWhatComponent.OnMoreOfWhatFooterClickListener,
        RecommededArtistComponent.OnRecomArtistsItemClickListener,
        RecommededArtistComponent.OnRecomArtistsFooterClickListener,
        RecentlyPlayedPlaylistsComponent.OnRecentlyPlayedPlaylistsItemClickListener,
        RecentlyPlayedPlaylistsComponent.OnRecentlyPlayedPlaylistsFooterClickListener,
        RecommendedPlaylistsComponent.OnRecommendedPlaylistsItemClickListener,
        RecommendedPlaylistsComponent.OnRecommendedPlaylistsFooterClickListener, View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * A single shared instance is created by getInstance() and dropped at logout, with the other
     * root screens. Because of that, fields such as homeView outlive a single attach/detach cycle.
     */
    public static HomeFragment ourInstance;
    /**
     * Delay in milliseconds between a load-more trigger and the request it schedules. Every
     * load-more listener in onViewCreated posts its delayed message with this value, and it is a
     * mutable static, so a change made anywhere affects all sections of every instance at once.
     */
    public static int STANDARD_DELAY = 5000;
    /**
     * Read in onCreateView only when the layout is inflated for the first time: while it is true,
     * callFeaturedData is not called there, and the sections stay as the layout defines them until
     * pull to refresh or retry fetches data.
     */
    public static boolean isDataLoaded = false;
    /**
     * Shimmer views inside the left banner, right banner and quick-link placeholders.
     * showShimmerLoading starts all three and hideShimmerLoading stops them, as the banner request
     * is sent and answered.
     */
    public ShimmerLayout defaultShimmerLoadingLeft;
    public ShimmerLayout defaultShimmerLoadingRight;
    public ShimmerLayout defaultLoadingCircles;
    /**
     * Offset of the first page. The request methods compare their offset against it to decide
     * whether to show a section's shimmer, so only a first-page request replaces the section with
     * a loading placeholder.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Quick links from the latest banner response, handed to browseComponent. It stays null until
     * a banner response arrives and is replaced by each later one, even when that one carries no
     * links.
     */
    public List<Homequicklink> homequicklink = null;
    private int defaultPosition = -1;
    /**
     * Set from getActivity() in onCreate and from the context passed to onAttach. The response
     * handlers cast it to Activity to reach runOnUiThread, so it has to be the hosting activity
     * and not some other context.
     */
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One manager per content source, built in onCreate. Every request method passes this fragment
     * as the listener, so the answers arrive in onManagerSuccessResponse or onManagerErrorResponse
     * together with the request object that was sent.
     */
    private SongManager songManager;
    private ArtistManager artistManager;
    private BannerInfoManager bannerInfoManager;
    private AlbumManager albumManager;
    private PlaylistManager playlistManager;
    private GenreManager genreManager;
    /**
     * Inflated once and kept for the life of the shared instance. onCreateView returns the same
     * view again when it exists, and onDestroyView detaches it from its old parent so that it can
     * be attached to a new container.
     */
    private View homeView;
    /**
     * Section components, all looked up in initViews in one pass. Because they are set together,
     * the null check on featuredPlayed in the receivers and in onResume stands for all of them.
     */
    private RecentlyPlayedSongsComponent featuredPlayed;
    private AlbumComponent featuredAlbum;
    private PlaylistComponent featuredPlaylist;
    private MoreOfWhatComponent moreOfWhatComponent;
    private RecommededArtistComponent recommededArtistComponent;
    private RecentlyPlayedPlaylistsComponent recentlyPlayedPlaylistsComponent;
    private RecommendedPlaylistsComponent recommendedPlaylistsComponent;
    private ArtistComponent featuredArtists;
    /**
     * Uses the same ArtistComponent class as featuredArtists. The two register with different
     * SectionComponent values (DEFAULT and BROWSE_TOP_AUDIOBOOKS), and the shared click callbacks
     * switch on that value to tell which list a tap came from.
     */
    private ArtistComponent audioBook;
    private PlaylistComponent libraryPlaylists;
    private PlayedSongsComponent featuredSongs;
    /**
     * Message view that replaces the sections: callFeaturedData shows it with a no-connection text
     * when offline, and both response handlers show it with a no-data text once the sections they
     * check are all hidden. tvRetry appears with it only in the offline case.
     */
    private TextView tvNoDataAvailable;
    private TextView tvRetry;
    /**
     * Latest banner payload, stored when the banner response is applied on the UI thread. onClick
     * reads it to find which album or playlist a banner opens, and its null check covers a tap
     * before any banner has arrived.
     */
    private BannerData bannerData;
    /**
     * Frames around the two banner images. Their visibility counts in the no-data checks of both
     * response handlers, so a visible banner alone keeps the no-data message hidden.
     */
    private FrameLayout frm_banner_left;

    private FrameLayout frm_banner_right;
    private ImageView iv_banner_left;
    private ImageView iv_banner_right;
    /**
     * Maintenance banner image, shown when the banner response carries a maintenance entry that
     * matches the user's library, and hidden when the response has no maintenance list at all.
     */
    private ImageView mIvBannerMaintenance;
    /**
     * Re-applies every localized section header after the app language changes, so the headers
     * follow the new language without rebuilding the view.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                // featuredPlayed is null until initViews has run, and initViews assigns every
                // component in the same pass, so this one check guards all the setHeaderTitle
                // calls below.
                if (featuredPlayed != null) {
                    // getResources() and getString() on a fragment throw once it has no host, so
                    // the titles are skipped when the fragment is detached.
                    if (getActivity() == null)
                        return;
                    featuredPlayed.setHeaderTitle(mContext.getResources().getString(R.string.str_recent_played));
                    featuredPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_playlist));
                    // The library playlist header joins the stored library name with a localized
                    // suffix; it is rebuilt here so that both parts reflect the current values.
                    libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
                    featuredAlbum.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
                    featuredSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_songs));
                    featuredArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_artists));
                    moreOfWhatComponent.setHeaderTitle(getResources().getString(R.string.more_of_what_you_would_like));
                    recommededArtistComponent.setHeaderTitle(getString(R.string.recommended_artists));
                    recentlyPlayedPlaylistsComponent.setHeaderTitle(getString(R.string.recently_played_playlists));
                    recommendedPlaylistsComponent.setHeaderTitle(getString(R.string.recommended_playlists));
                }
            }
        }
    };
    /**
     * Runs when the language code has been received from the server. callAudioBookApi decides from
     * that code whether the top audio book section is shown and fetched, so it is evaluated again
     * here.
     */
    private final BroadcastReceiver languageGotFromApiBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_got")) {
                callAudioBookApi();
            }
        }
    };
    /**
     * Reloads both recently played sections when another screen reports a new play. Each section
     * is guarded on its own, so the receiver does nothing before initViews has set the components.
     */
    private final BroadcastReceiver recentlyPlayedStates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("refresh_recently_played")) {
                if (featuredPlayed != null) {
                    // refreshList clears the shown items first, so the first-page request below
                    // refills the section instead of adding the first page after the old items.
                    featuredPlayed.refreshList();
                    // Passing false for isSwipeToRefresh means the section shows its shimmer while
                    // the first page loads.
                    getFeaturedRecentlyPlayedSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE, false);
                }
                if (recentlyPlayedPlaylistsComponent != null) {
                    recentlyPlayedPlaylistsComponent.refreshList();
                    getRecentlyPlayedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }
            }
        }
    };
    private FreegalNovaPreferences novaPreferences;
    private BrowseComponent browseComponent;
    /**
     * Paging state, one group per section. The CURRENT_PAGE field holds the offset of the next
     * request, the LIMIT field holds the limit the server reported in the last successful page,
     * and the load-more flag says whether another page may be asked for. A load-more trigger adds
     * LIMIT to CURRENT_PAGE, so with a reported limit of 20 the second request starts at offset 20
     * and the third at 40. The response handlers set the flags, and pull to refresh resets most
     * offsets and limits to 0.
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
    private int MoreOfWhat_CURRENT_PAGE = 0;
    private int MoreOfWhat_LIMIT = 0;
    private boolean isMoreOfWhatLoadMore = false;
    private int ReComArtist_CURRENT_PAGE = 0;
    private int ReComArtist_LIMIT = 0;
    private boolean isReComArtistLoadMore = false;
    private int RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE = 0;
    private int RECENT_PLAYLED_PLAYLIST_LIMIT = 0;
    private boolean isRecenltyPlayedPlaylistsLoadMore = false;
    private int RECOMMENDED_PLAYLIST_CURRENT_PAGE = 0;
    private int RECOMMENDED_PLAYLIST_LIMIT = 0;
    private boolean isRecommendedPlaylistsLoadMore = false;
    private int LIBRARY_PLAYLISTS_CURRENT_PAGE = 0;
    private int LIBRARY_PLAYLIST_LIMIT = 0;
    private boolean isLibraryPlaylistLoadMore = false;
    private int FEATURED_ARTISTS_CURRENT_PAGE = 0;
    private int ARTIST_LIMIT = 0;
    private int AUDIO_BOOK_CURRENT_PAGE = 0;
    private int AUDIO_BOOK_LIMIT = 0;
    private boolean isArtistLoadMore = false;
    private boolean isAudioBookLoadMore = false;
    private int FEATURED_SONGS_CURRENT_PAGE = 0;
    private int SONGS_LIMIT = 0;
    private boolean isSongLoadMore = false;
    private LinearLayout defaultLoadingLayoutLeft;
    private LinearLayout defaultLoadingLayoutRight;
    private LinearLayout defaultLoadingLayoutCircles;

    /**
     * Public no-argument constructor, which the framework needs to recreate a fragment from saved
     * state; the code here reaches the fragment through getInstance instead.
     */
    public HomeFragment() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object on later
     * calls, so loaded lists, paging counters and the inflated view carry over between uses until
     * ourInstance is cleared.
     */
    public static HomeFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new HomeFragment();
        }
        return ourInstance;
    }

    /**
     * Prepares everything that does not need a view: context, preferences, language, one manager
     * per content source, the three local receivers and the wishlist page index from the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        // The stored language is applied before any view or string is created, so the resources
        // read later in initViews come from that locale.
        Utility.changeLanguage(novaPreferences.getLanguageCode(), mContext);
        songManager = new SongManager(mContext);
        artistManager = new ArtistManager(mContext);
        bannerInfoManager = new BannerInfoManager(mContext);
        albumManager = new AlbumManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        genreManager = new GenreManager(mContext);
        // The three receivers registered here are unregistered in onDestroy, not onDestroyView, so
        // they keep receiving while the view is detached; their handlers check for a missing view
        // or host before touching the sections.
        IntentFilter recentlyPlayedFilter = new IntentFilter("refresh_recently_played");
        // The IntentFilter copy constructor copies the action, so the wrapped filter matches the
        // same action as the one it was built from.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(recentlyPlayedStates, new IntentFilter(recentlyPlayedFilter));
        IntentFilter languageChangeFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageChangeFilter));

        IntentFilter languageGotFilter = new IntentFilter("language_got");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageGotFromApiBroadcast, new IntentFilter(languageGotFilter));
        // Maps the wishlist_page argument to a position: wishlist_song_page gives 0,
        // wishlist_video_page 1 and wishlist_audiobook_page 2, compared without case. Any other
        // value, or no argument, leaves defaultPosition at -1.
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
    }

    /**
     * Returns the cached home view when one exists, so sections, lists and paging state survive a
     * trip through the back stack; only the first call inflates, initializes and starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        if (homeView == null) {
            homeView = inflater.inflate(R.layout.fragment_home, container, false);
            swipeRefreshLayout = homeView.findViewById(R.id.swipe_container);
            // The distance is in pixels: the user must pull the list down 500 pixels before a
            // refresh starts.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // initViews reads everything through homeView, so it has to run after the inflation
            // above.
            initViews();
            ((MainActivity) getActivity()).showLogo();
            // On the first inflation data is requested straight away, unless isDataLoaded is
            // already true, in which case the sections wait for a refresh or retry.
            if (!isDataLoaded) {
                callFeaturedData();
            }
        } else Log.e("Nova", "Home already loaded");
        return homeView;
    }

    /**
     * Looks up every section and placeholder in homeView, hides the sections a library-scoped user
     * does not get, and wires titles, footers and click listeners. It expects homeView to be
     * inflated and novaPreferences and mContext to be set.
     */
    void initViews() {
        defaultLoadingLayoutLeft = homeView.findViewById(R.id.defaultLoadingLeft);
        // The three loading layouts each contain a view with the id shimmerLayout, so each lookup
        // starts from its own loading layout; searching from homeView would return the same first
        // match every time.
        defaultShimmerLoadingLeft = defaultLoadingLayoutLeft.findViewById(R.id.shimmerLayout);

        defaultLoadingLayoutRight = homeView.findViewById(R.id.defaultLoadingRight);
        defaultShimmerLoadingRight = defaultLoadingLayoutRight.findViewById(R.id.shimmerLayout);
        defaultLoadingLayoutCircles = homeView.findViewById(R.id.defaultLoadingCircles);
        defaultLoadingCircles = defaultLoadingLayoutCircles.findViewById(R.id.shimmerLayout);
        featuredPlayed = homeView.findViewById(R.id.featuredPlayedComponent);
        // Footers start hidden on every section; setShowFooter(false) is applied before titles and
        // listeners are set.
        featuredPlayed.setShowFooter(false);
        featuredPlaylist = homeView.findViewById(R.id.featuredPlaylistComponent);
        featuredPlaylist.setShowFooter(false);
        moreOfWhatComponent = homeView.findViewById(R.id.morOfWhatComponent);
        moreOfWhatComponent.setShowFooter(false);
        recommededArtistComponent = homeView.findViewById(R.id.reCommArtistComponent);
        recommededArtistComponent.setShowFooter(false);
        recentlyPlayedPlaylistsComponent = homeView.findViewById(R.id.recentlyPlayedPlaylistComponent);
        recentlyPlayedPlaylistsComponent.setShowFooter(false);
        recommendedPlaylistsComponent = homeView.findViewById(R.id.recommendedPlaylistsComponent);
        recommendedPlaylistsComponent.setShowFooter(false);
        libraryPlaylists = homeView.findViewById(R.id.libraryPlaylists);
        libraryPlaylists.setShowFooter(false);

        frm_banner_left = homeView.findViewById(R.id.frm_banner_left);
        frm_banner_right = homeView.findViewById(R.id.frm_banner_right);
        iv_banner_left = homeView.findViewById(R.id.iv_banner_left);
        // Both banner images use this fragment as click listener, and onClick tells them apart by
        // view id.
        iv_banner_left.setOnClickListener(this);
        iv_banner_right = homeView.findViewById(R.id.iv_banner_right);
        iv_banner_right.setOnClickListener(this);
        browseComponent = homeView.findViewById(R.id.browseComponent);
        mIvBannerMaintenance = homeView.findViewById(R.id.iv_banner_maintenance);
        // When the library scope equals 1 the recently played songs, featured playlists and
        // library playlists sections are hidden from the start, and callFeaturedData also skips
        // requesting the first two.
        if (novaPreferences.getUserLibScope() == 1) {
            featuredPlayed.setVisibility(View.GONE);
            featuredPlaylist.setVisibility(View.GONE);
            libraryPlaylists.setVisibility(View.GONE);
        }
        featuredAlbum = homeView.findViewById(R.id.featuredAlbumComponent);
        featuredAlbum.setShowFooter(false);
        featuredSongs = homeView.findViewById(R.id.featuredSongComponent);
        featuredSongs.setShowFooter(false);
        featuredArtists = homeView.findViewById(R.id.featuredArtistComponent);
        featuredArtists.setShowFooter(false);
        audioBook = homeView.findViewById(R.id.audioBook);
        audioBook.setShowFooter(false);
        tvNoDataAvailable = homeView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = homeView.findViewById(R.id.tvRetry);
        // The retry text calls onRetryClicked, which makes the sections visible again and repeats
        // all first-page requests.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        featuredPlayed.setHeaderTitle(mContext.getResources().getString(R.string.str_recent_played));
        featuredPlayed.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_feaured_played));
        featuredPlayed.setFooterClickListener(this);
        // Starts playback of the tapped recently played song after checking the network and that
        // the position is inside the current list. onViewCreated installs a listener with the same
        // behavior, which replaces this one as soon as it runs.
        featuredPlayed.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean menuClicked) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredPlayed != null && featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() > 0) {
                            if (position < featuredPlayed.getSongList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                // Playback goes through the static MainActivity.showMusicToolbar,
                                // with a source label naming the section; the local mainActivity
                                // is not used for the call.
                                MainActivity.showMusicToolbar(0, "Recently Played", featuredPlayed.getSongList().get(position), false, false);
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
        // Footer and item listeners are registered with a SectionComponent value, and the
        // fragment's shared callbacks switch on that value to decide what to open.
        featuredPlaylist.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        featuredPlaylist.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);

        moreOfWhatComponent.setHeaderTitle(mContext.getResources().getString(R.string.more_of_what_you_would_like));
        moreOfWhatComponent.setFooterTitle(getString(R.string.str_see_all_playlists));
        moreOfWhatComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        moreOfWhatComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.MOREOFWHAT);

        recommededArtistComponent.setHeaderTitle(mContext.getResources().getString(R.string.recommended_artists));
        recommededArtistComponent.setFooterTitle(getString(R.string.str_see_all_playlists));
        recommededArtistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        recommededArtistComponent.setItemClickListener(this, AppConstants.SectionComponent.RECOMMENDED_ARTISTS);

        recentlyPlayedPlaylistsComponent.setHeaderTitle(mContext.getResources().getString(R.string.recently_played_playlists));
        recentlyPlayedPlaylistsComponent.setFooterTitle(getString(R.string.str_see_all_playlists));
        recentlyPlayedPlaylistsComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        recentlyPlayedPlaylistsComponent.setItemClickListener(this, AppConstants.SectionComponent.RECOMMENDED_ARTISTS);

        recommendedPlaylistsComponent.setHeaderTitle(mContext.getResources().getString(R.string.recommended_playlists));
        recommendedPlaylistsComponent.setFooterTitle(getString(R.string.str_see_all_playlists));
        recommendedPlaylistsComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        recommendedPlaylistsComponent.setItemClickListener(this, AppConstants.SectionComponent.RECOMMENDED_PLAYLISTS);

        // The library playlist header combines the stored library name with a localized suffix,
        // and is rebuilt in onResume and on language change.
        libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
        libraryPlaylists.setFooterTitle(getString(R.string.str_see_all_playlists));
        // Both the footer and the item listener of the library section use
        // BROWSE_PLAYLISTS_SHARED, which routes them to the shared playlist branches of
        // onPlaylistFooterClick and onPlaylistItemClick.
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

        // Starts playback of the tapped featured song with the source label Featured;
        // onViewCreated replaces this listener with one that also handles the item menu.
        featuredSongs.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean menuClicked) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                            if (position < featuredSongs.getSongList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                MainActivity.showMusicToolbar(0, "Featured", featuredSongs.getSongList().get(position), false, false);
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
        // Featured artists register with DEFAULT and top audio books with BROWSE_TOP_AUDIOBOOKS,
        // which are the two cases onArtistItemClick and onArtistFooterClick handle.
        featuredArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        featuredArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

        audioBook.setHeaderTitle(mContext.getResources().getString(R.string.str_top_audiobooks));
        audioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
        audioBook.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        audioBook.setOnArtistItemClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
    }

    /**
     * Keeps mContext pointing at the context the fragment is attached to, which is the one used by
     * later network checks and UI-thread posts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    /**
     * Detaches the cached homeView from its container before the base class runs, because a view
     * can have only one parent and the next onCreateView returns this same view for a new
     * container.
     */
    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroy");
        if (homeView != null && homeView.getParent() != null) {
            ((ViewGroup) homeView.getParent()).removeView(homeView);
        }
        super.onDestroyView();
    }

    /**
     * Unregisters the three receivers registered in onCreate, using the same LocalBroadcastManager
     * obtained from mContext.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(recentlyPlayedStates);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageGotFromApiBroadcast);
        super.onDestroy();
    }

    /**
     * Installs the pull-to-refresh handler, the song click listeners and one load-more listener
     * per paged section. It runs after every onCreateView, including when the cached view is
     * returned, so these listeners are set again each time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Pull to refresh clears every section, resets the paging counters, restores section
        // visibility and requests every first page again when online; offline it only shows the
        // internet popup.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public  void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    //Performing pull to refresh operation
                    //Clearing the current list
                    featuredPlayed.refreshList();
                    featuredAlbum.refreshList();
                    featuredSongs.refreshList();
                    featuredArtists.refreshList();
                    featuredPlaylist.refreshList();
                    libraryPlaylists.refreshList();
                    browseComponent.refreshList();
                    moreOfWhatComponent.refreshList();
                    recommededArtistComponent.refreshList();
                    recentlyPlayedPlaylistsComponent.refreshList();
                    recommendedPlaylistsComponent.refreshList();
                    // Offsets and limits go back to 0 so that the next load-more after the fresh
                    // first pages advances from the new limits. The audio book offset and limit
                    // are left as they are.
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
                    RECENTLY_PLAYED_CURRENT_PAGE = 0;
                    PLAYED_SONG_LIMIT = 0;

                    MoreOfWhat_CURRENT_PAGE = 0;
                    MoreOfWhat_LIMIT = 0;

                    ReComArtist_CURRENT_PAGE = 0;
                    ReComArtist_LIMIT = 0;

                    RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE = 0;
                    RECENT_PLAYLED_PLAYLIST_LIMIT = 0;

                    RECOMMENDED_PLAYLIST_CURRENT_PAGE = 0;
                    RECOMMENDED_PLAYLIST_LIMIT = 0;

                    // Same visibility rule as initViews: with library scope 1 the three sections
                    // stay hidden, otherwise they are shown again in case an earlier response or
                    // offline state hid them.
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
                    moreOfWhatComponent.setVisibility(View.VISIBLE);
                    recommededArtistComponent.setVisibility(View.VISIBLE);
                    recentlyPlayedPlaylistsComponent.setVisibility(View.VISIBLE);
                    recommendedPlaylistsComponent.setVisibility(View.VISIBLE);
                    // The banner and quick-link placeholders start shimmering here, before
                    // callFeaturedData asks for the banners again.
                    showShimmerLoading();
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callFeaturedData();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The refresh spinner is stopped right away, whether or not the requests were
                // sent; progress is shown by each section's shimmer instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Replaces the featured songs listener from initViews. When the item menu was tapped it
        // opens the song menu popup and returns; otherwise it starts playback of the tapped song
        // with the source label Featured.
        featuredSongs.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean menuClicked) {
                // The menu path has no network check, so the popup can open offline; only playback
                // below requires a connection.
                if (menuClicked) {
                    if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                        if (position < featuredSongs.getSongList().size()) {
                            try {
                                // Opens the popup for a normal song at this position; the
                                // remaining flags and the empty string are passed through as they
                                // stand to showSongsMenuPopup.
                                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, featuredSongs.getSongList().get(position),false,false,"",
                                        false, true);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Returns so a menu tap never also starts playback.
                    return;
                }
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredSongs != null && featuredSongs.getSongList() != null && featuredSongs.getSongList().size() > 0) {
                            if (position < featuredSongs.getSongList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                MainActivity.showMusicToolbar(0, "Featured", featuredSongs.getSongList().get(position), false, false);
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

        // Replaces the recently played listener from initViews with one of the same behavior:
        // network check, position check, then playback with the source label Recently Played.
        featuredPlayed.setOnSongItemClickListener(new PlayedSongsComponent.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position, boolean menuClicked) {
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (featuredPlayed != null && featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() > 0) {
                            if (position < featuredPlayed.getSongList().size()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                MainActivity.showMusicToolbar(0, "Recently Played", featuredPlayed.getSongList().get(position), false, false);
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

        // Load more for recently played songs. When the last page allowed more and the device is
        // online, the offset moves on by the server limit, the component is told an item was
        // inserted, and the next page is requested after STANDARD_DELAY.
        featuredPlayed.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Played Called");
                if (isRecenltyPlayedLoadMore && Utility.isNetworkAvailable(mContext)) {
                    // For example, with a reported limit of 20 the offset goes from 0 to 20 on the
                    // first trigger and from 20 to 40 on the next.
                    RECENTLY_PLAYED_CURRENT_PAGE = RECENTLY_PLAYED_CURRENT_PAGE + PLAYED_SONG_LIMIT;
                    featuredPlayed.notifyItemInserted();
                    // The request is posted to a Handler on the main looper with a delay instead
                    // of being sent at once; the handler reads the offset field when it fires, not
                    // when it is posted.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            Log.e("Nova", "Called lazy load");
                            getFeaturedRecentlyPlayedSongs(RECENTLY_PLAYED_CURRENT_PAGE, AppConstants.PAGE_SIZE, false);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    // No further page is asked for, so the component's loading state is cleared to
                    // let the list stop waiting.
                    featuredPlayed.setIsLoading(false);
                }
            }
        });

        // Load more for featured playlists, fed by PLAYLIST_LIMIT and isPlaylistLoadMore from the
        // FeaturedPlaylistRequest branch of onManagerSuccessResponse.
        featuredPlaylist.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isPlaylistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_PLAYLISTS_CURRENT_PAGE = FEATURED_PLAYLISTS_CURRENT_PAGE + PLAYLIST_LIMIT;
                    featuredPlaylist.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getFeaturedPlaylists(FEATURED_PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredPlaylist.setIsLoading(false);
                }
            }
        });

        // Load more for the more-of-what-you-like section, whose offset grows by the limit read
        // from the RecommendedAlbumsRequest response.
        moreOfWhatComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isMoreOfWhatLoadMore && Utility.isNetworkAvailable(mContext)) {
                    MoreOfWhat_CURRENT_PAGE = MoreOfWhat_CURRENT_PAGE + MoreOfWhat_LIMIT;
                    moreOfWhatComponent.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getMoreOfWhat(MoreOfWhat_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    moreOfWhatComponent.setIsLoading(false);
                }
            }
        });

        // Load more for recommended artists, driven by the limit and flag set in the
        // RecommendedArtistsRequest branch of onManagerSuccessResponse.
        recommededArtistComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isReComArtistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    ReComArtist_CURRENT_PAGE = ReComArtist_CURRENT_PAGE + ReComArtist_LIMIT;
                    recommededArtistComponent.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getRecommendedArtists(ReComArtist_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    recommededArtistComponent.setIsLoading(false);
                }
            }
        });

        // Load more for recently played playlists. The broadcast receiver reloads this section
        // from offset 0, but RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE is reset only by pull to
        // refresh.
        recentlyPlayedPlaylistsComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isRecenltyPlayedPlaylistsLoadMore && Utility.isNetworkAvailable(mContext)) {
                    RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE = RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE + RECENT_PLAYLED_PLAYLIST_LIMIT;
                    recentlyPlayedPlaylistsComponent.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getRecentlyPlayedPlaylists(RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    recentlyPlayedPlaylistsComponent.setIsLoading(false);
                }
            }
        });

        // Load more for recommended playlists, using the limit and flag set by the
        // RecommendedPlaylistsRequest branch.
        recommendedPlaylistsComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isRecommendedPlaylistsLoadMore && Utility.isNetworkAvailable(mContext)) {
                    RECOMMENDED_PLAYLIST_CURRENT_PAGE = RECOMMENDED_PLAYLIST_CURRENT_PAGE + RECOMMENDED_PLAYLIST_LIMIT;
                    recommendedPlaylistsComponent.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getRecommendedPlaylists(RECOMMENDED_PLAYLIST_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    recommendedPlaylistsComponent.setIsLoading(false);
                }
            }
        });

        // Load more for library playlists. Its flag is set false whenever the server reports a
        // limit of 1000, so then this listener only clears the loading state.
        libraryPlaylists.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Libary Playlist Called");
                if (isLibraryPlaylistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    LIBRARY_PLAYLISTS_CURRENT_PAGE = LIBRARY_PLAYLISTS_CURRENT_PAGE + LIBRARY_PLAYLIST_LIMIT;
                    libraryPlaylists.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getAllSharedPlaylists(LIBRARY_PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    libraryPlaylists.setIsLoading(false);
                }
            }
        });

        // Load more for featured albums; isAlbumLoadMore becomes true after any non-empty page and
        // false after an empty page or an error response with code 46.
        featuredAlbum.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isAlbumLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_ALBUMS_CURRENT_PAGE = FEATURED_ALBUMS_CURRENT_PAGE + ALBUM_LIMIT;
                    featuredAlbum.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getFeaturedAlbums(FEATURED_ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredAlbum.setIsLoading(false);
                }
            }
        });

        // Load more for featured artists, driven by ARTIST_LIMIT and isArtistLoadMore from the
        // FeaturedArtistsRequest branch.
        featuredArtists.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isArtistLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_ARTISTS_CURRENT_PAGE = FEATURED_ARTISTS_CURRENT_PAGE + ARTIST_LIMIT;
                    featuredArtists.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getFeaturedArtists(FEATURED_ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredArtists.setIsLoading(false);
                }
            }
        });

        // Load more for top audio books. The genre response branch never sets isAudioBookLoadMore
        // or AUDIO_BOOK_LIMIT, so while they keep their initial values this listener takes the
        // else path.
        audioBook.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isAudioBookLoadMore && Utility.isNetworkAvailable(mContext)) {
                    AUDIO_BOOK_CURRENT_PAGE = AUDIO_BOOK_CURRENT_PAGE + AUDIO_BOOK_LIMIT;
                    audioBook.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getGenreAudioBook(AUDIO_BOOK_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    audioBook.setIsLoading(false);
                }
            }
        });

        // Load more for featured songs. Later pages are requested with AppConstants.PAGE_SIZE,
        // while callFeaturedData asks for the first page with PAGE_SIZE_FEATURED_SONGS; the offset
        // still moves by the limit the server reported.
        featuredSongs.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isSongLoadMore && Utility.isNetworkAvailable(mContext)) {
                    FEATURED_SONGS_CURRENT_PAGE = FEATURED_SONGS_CURRENT_PAGE + SONGS_LIMIT;
                    featuredSongs.notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            getFeaturedSongs(FEATURED_SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    featuredSongs.setIsLoading(false);
                }
            }
        });

    }

    /**
     * This method is used to call the web api to load data to view.
     */
    public void callFeaturedData() {
        //Checking the internet availability
        if (Utility.isNetworkAvailable(mContext)) {
          /*Getting featured played song list.*/
            if (novaPreferences.getUserLibScope() != 1) {
                // Sections hidden for library scope 1 are not requested at all, so no answer can
                // make them visible again.
                getFeaturedRecentlyPlayedSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE, false);
            }
            // Asks for banners and quick links; getBannerInfo also starts the banner placeholders.
            getBannerInfo();
            getRecentlyPlayedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getRecommendedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);

            /*Getting featured album list and playlist list.*/
            getFeaturedAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            if (novaPreferences.getUserLibScope() != 1) {
                getFeaturedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getAllSharedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            }
            // The first page of featured songs uses its own page size constant, unlike the other
            // sections.
            getFeaturedSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE_FEATURED_SONGS);

            getMoreOfWhat(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getRecommendedArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);

            /*Getting featured artist list.*/
            getFeaturedArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            Log.d("///Country code", novaPreferences.getCountryCode());
            // The audio book section is requested only if the language code allows it;
            // callAudioBookApi hides the section otherwise.
            callAudioBookApi();
            FeaturedFragment.isDataLoaded = true;

        } else {
            //If internet is not available,
            // showing empty view layout with retry button.
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredPlayed.setVisibility(View.GONE);
                    featuredPlaylist.setVisibility(View.GONE);
                    moreOfWhatComponent.setVisibility(View.GONE);
                    recommededArtistComponent.setVisibility(View.GONE);
                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                    libraryPlaylists.setVisibility(View.GONE);
                    featuredAlbum.setVisibility(View.GONE);
                    featuredSongs.setVisibility(View.GONE);
                    featuredArtists.setVisibility(View.GONE);
                    audioBook.setVisibility(View.GONE);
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

    /**
     * Shows and loads the top audio book section only when the stored language code is DE or CH,
     * compared without case; for any other code the section is hidden and nothing is requested.
     */
    private void callAudioBookApi() {
        Log.d("Language Code got", "" + novaPreferences.getCountryCode());
        if (novaPreferences.getLanguageCode().equalsIgnoreCase("DE") || novaPreferences.getLanguageCode().equalsIgnoreCase("CH")) {
            audioBook.setVisibility(View.VISIBLE);
            getGenreAudioBook(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            audioBook.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the localized headers, since the language may have changed while the fragment was
     * paused, and sets the audio book visibility again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Nova", "Feature Resume");
        // Needs both the components (set by initViews) and an attached host; either missing skips
        // the titles.
        if (featuredPlayed != null && getActivity() != null) {
            featuredPlayed.setHeaderTitle(getResources().getString(R.string.str_recent_played));
            featuredPlaylist.setHeaderTitle(getResources().getString(R.string.str_featured_playlist));
            moreOfWhatComponent.setHeaderTitle(getResources().getString(R.string.more_of_what_you_would_like));
            recommededArtistComponent.setHeaderTitle(getResources().getString(R.string.recommended_artists));
            recentlyPlayedPlaylistsComponent.setHeaderTitle(getResources().getString(R.string.recently_played_playlists));
            libraryPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
            featuredAlbum.setHeaderTitle(getResources().getString(R.string.str_featured_albums));
            featuredSongs.setHeaderTitle(getResources().getString(R.string.str_featured_songs));
            featuredArtists.setHeaderTitle(getResources().getString(R.string.str_featured_artists));
            audioBook.setHeaderTitle(getString(R.string.str_top_audiobooks));
        }
        // Here the audio book visibility follows the stored country code, while callAudioBookApi
        // uses the language code, so the section ends up in whichever state the last of the two
        // set.
        if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
            audioBook.setVisibility(View.VISIBLE);
        } else {
            audioBook.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the recently played screen, passing which entry point was used.
     *
     * 1: On click of recently played header
     * 2: On click of recently played see all items
     *
     * @param selectedOption - int
     */
    @Override
    public void onPlayedSongFooterClick(int selectedOption) {
        // Both handled options open the recently played screen and differ only in the SCREEN value
        // passed; any other value is ignored.
        switch (selectedOption) {
            case 1:
                RecentlyPlayedFragment recentlyPlayedFragment = new RecentlyPlayedFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SCREEN", 1);
                recentlyPlayedFragment.setArguments(bundle);
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(recentlyPlayedFragment);
                }
                break;
            case 2:
                RecentlyPlayedFragment recentlyPlayedFragment2 = new RecentlyPlayedFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("SCREEN", 2);
                recentlyPlayedFragment2.setArguments(bundle3);
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(recentlyPlayedFragment2);
                }
                break;
        }
    }

    /**
     * This is used to read the click event
     * of label that shown on footer of featured or library playlist
     * and navigating to the matching play list screen.
     *
     * @param component SectionComponent
     */
    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent component) {
        Log.d(TAG, "" + component);
        // Only the featured and shared playlist components open a list screen; other
        // SectionComponent values fall through the switch and nothing happens.
        switch (component) {
            case BROWSE_PLAYLISTS_FEATURED:
                PlaylistListFragment playlistListFragment = new PlaylistListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("TITLE", getString(R.string.str_featured_playlist));
                /*As both list are same designs,
                passing the request type to differentiate the request.*/
                bundle2.putInt("SCREEN", PlaylistListFragment.REQUEST_FEATURED_PLAYLISTS);
                playlistListFragment.setArguments(bundle2);
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(playlistListFragment);
                }
                break;
            case BROWSE_PLAYLISTS_SHARED:
                PlaylistListFragment playlistLibraryFragment = new PlaylistListFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("TITLE", novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
                /*As both list are same designs,
                passing the request type to differentiate the request.*/
                bundle3.putInt("SCREEN", PlaylistListFragment.REQUEST_SHARED_PLAYLISTS);
                playlistLibraryFragment.setArguments(bundle3);
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(playlistLibraryFragment);
                }
                break;
        }
    }


    /**
     * Opens the details of the tapped featured or library playlist, passing the playlist entity
     * and a playlist type that tells the details screen which kind it is. Nothing opens when
     * offline or when the position is outside the current list.
     */
    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent component, int position) {
        // Network availability is checked before any navigation; offline the internet popup is
        // shown instead.
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                switch (component) {
                    case BROWSE_PLAYLISTS_FEATURED:
                        if (featuredPlaylist != null && featuredPlaylist.getPlaylistList() != null && featuredPlaylist.getPlaylistList().size() > 0) {
                            if (position < featuredPlaylist.getPlaylistList().size()) {
                                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                                // Featured playlists are opened as TYPE_ADMIN_PLAYLIST and library
                                // playlists below as TYPE_SHARED_PLAYLIST; the entity goes under
                                // the same key in both cases.
                                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", getString(R.string.str_featured_playlist_));
                                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                bundle.putSerializable("user_stream_playlist_detail", featuredPlaylist.getPlaylistList().get(position));
                                playlistDetailsFragment.setArguments(bundle);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showDetailFragment(playlistDetailsFragment);
                            }
                        }

                        break;
                    case BROWSE_PLAYLISTS_SHARED:
                        if (libraryPlaylists != null && libraryPlaylists.getPlaylistList() != null && libraryPlaylists.getPlaylistList().size() > 0) {
                            if (position < libraryPlaylists.getPlaylistList().size()) {
                                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.playlist));
                                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                bundle.putSerializable("user_stream_playlist_detail", libraryPlaylists.getPlaylistList().get(position));
                                playlistDetailsFragment.setArguments(bundle);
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

    /**
     * Used to read the click event of featured album footer,
     * to navigate to featured album list screen.
     */
    @Override
    public void onAlbumFooterClick() {
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment albumListFragment = new AlbumListFragment();
            albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_FEATURED_ALBUMS);
            Bundle bundle2 = new Bundle();
            bundle2.putString("TITLE", getString(R.string.str_featured_album));
            bundle2.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            albumListFragment.setArguments(bundle2);
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showDetailFragment(albumListFragment);
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Used to read the click event of album items to
     * navigate to album detail screen for the clicked album.
     */
    @Override
    public void onAlbumItemClick(int position) {
        // Unlike most item handlers, this one has no network check; the position check and the
        // caught exception are its only guards.
        try {
            if (featuredAlbum != null && featuredAlbum.getAlbumList() != null && featuredAlbum.getAlbumList().size() > 0) {
                if (position < featuredAlbum.getAlbumList().size()) {
                    AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.str_featured_album));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                    bundle.putSerializable("album_detail", featuredAlbum.getAlbumList().get(position));
                    albumDetailFragment.setArguments(bundle);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(albumDetailFragment);
                }
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to read the click event of featured artist or top audio book items,
     * to navigate to the artist detail screen.
     */
    @Override
    public void onArtistItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                switch (component) {
                    case DEFAULT:
                        if (featuredArtists != null && featuredArtists.getArtistList() != null && featuredArtists.getArtistList().size() > 0) {
                            if (position < featuredArtists.getArtistList().size()) {
                                ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", getString(R.string.str_artist));
                                bundle.putString("COMPONENT_TITLE", featuredArtists.getArtistList().get(position).getName());
                                bundle.putSerializable("artist_detail", featuredArtists.getArtistList().get(position));
                                artistDetailsFragment.setArguments(bundle);
                                if (getActivity() != null) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.showDetailFragment(artistDetailsFragment);
                                }
                            }
                        }
                        break;
                    case BROWSE_TOP_AUDIOBOOKS:
                        if (audioBook != null && audioBook.getArtistList() != null && audioBook.getArtistList().size() > 0) {
                            if (position < audioBook.getArtistList().size()) {
                                ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", getString(R.string.str_top_audiobooks));
                                bundle.putString("COMPONENT_TITLE", audioBook.getArtistList().get(position).getName());
                                bundle.putSerializable("artist_detail", audioBook.getArtistList().get(position));
                                artistDetailsFragment.setArguments(bundle);
                                if (getActivity() != null) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.showDetailFragment(artistDetailsFragment);
                                }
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

    /**
     * Requests a page of recently played songs with explicit content allowed. The answer comes
     * back in the RecentlyPlayedRequest branch of onManagerSuccessResponse, which replaces the
     * list when the offset is 0.
     */
    public void getFeaturedRecentlyPlayedSongs(int offset, int limit, boolean isSwipeToRefresh) {
        // The shimmer is shown for a first page unless the caller is a swipe refresh; no caller in
        // this class passes true.
        if (offset == DEFAULT_OFFSET && !isSwipeToRefresh) {
            featuredPlayed.showShimmerLoading();
        }
        RecentlyPlayedRequest recentlyPlayedRequest = new RecentlyPlayedRequest();
        recentlyPlayedRequest.setOffset(offset);
        recentlyPlayedRequest.setLimit(limit);
        recentlyPlayedRequest.setExplicit(true);
        songManager.getRecentlyPlayedSongs(recentlyPlayedRequest, this);
    }

    /**
     * Requests a page of featured albums with explicit content allowed; the shimmer covers only
     * the first page so later pages keep the loaded albums in view.
     */
    public void getFeaturedAlbums(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            featuredAlbum.showShimmerLoading();
        }
        FeaturedAlbumsRequest request = new FeaturedAlbumsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        albumManager.getFeaturedAlbums(request, this);
    }

    /**
     * Requests a page of featured playlists; the answer comes back as FeaturedPlaylistsData under
     * FeaturedPlaylistRequest.
     */
    public void getFeaturedPlaylists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            featuredPlaylist.showShimmerLoading();
        }
        FeaturedPlaylistRequest featuredPlaylistRequest = new FeaturedPlaylistRequest();
        featuredPlaylistRequest.setOffset(offset);
        featuredPlaylistRequest.setLimit(limit);
        playlistManager.getFeaturedPlaylists(featuredPlaylistRequest, this);
    }

    /**
     * Fills the more-of-what-you-like section through a RecommendedAlbumsRequest; the answer comes
     * back as FeaturedAlbumData, and the request class is what routes it to this section.
     */
    public void getMoreOfWhat(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            moreOfWhatComponent.showShimmerLoading();
        }
        RecommendedAlbumsRequest request = new RecommendedAlbumsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        playlistManager.getMoreOfWhat(request, this);
    }

    /**
     * Requests recommended artists through the playlist manager; the answer is matched by
     * RecommendedArtistsRequest and carries FeaturedArtistsData.
     */
    public void getRecommendedArtists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            recommededArtistComponent.showShimmerLoading();
        }
        RecommendedArtistsRequest request = new RecommendedArtistsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        playlistManager.getRecommededArtists(request, this);
    }

    /**
     * Requests recently played playlists with the mobile flag set; the answer is matched by
     * RecentlyPlayedPlaylistsRequest.
     */
    public void getRecentlyPlayedPlaylists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            recentlyPlayedPlaylistsComponent.showShimmerLoading();
        }
        RecentlyPlayedPlaylistsRequest request = new RecentlyPlayedPlaylistsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setMobile(true);
        playlistManager.getRecentlyPlayedPlaylists(request, this);
    }

    /**
     * Requests recommended playlists; the answer carries FeaturedPlaylistsData, but the
     * RecommendedPlaylistsRequest class sends it to this section.
     */
    public void getRecommendedPlaylists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            recommendedPlaylistsComponent.showShimmerLoading();
        }
        RecommendedPlaylistsRequest request = new RecommendedPlaylistsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        playlistManager.getRecommendedPlaylists(request, this);
    }

    /**
     * Requests the playlists shared by the user's library; answers with a reported limit of 1000
     * turn off load more for this section.
     */
    public void getAllSharedPlaylists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            libraryPlaylists.showShimmerLoading();
        }
        AllSharedPlaylistRequest request = new AllSharedPlaylistRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        playlistManager.getAllSharedPlaylist(request, this);
    }

    /**
     * Requests a page of featured songs with explicit content allowed; the shimmer is shown only
     * for the first page.
     */
    public void getFeaturedSongs(int offset, int limit) {

        Log.d("TTTE", offset + "    " + limit + "   Called");
        if (offset == DEFAULT_OFFSET) {
            featuredSongs.showShimmerLoading();
        }
        FeaturedSongsRequest featuredSongsRequest = new FeaturedSongsRequest();
        featuredSongsRequest.setOffset(offset);
        featuredSongsRequest.setLimit(limit);
        featuredSongsRequest.setExplicit(true);
        songManager.getFeaturedSongs(featuredSongsRequest, this);
    }

    /**
     * Requests a page of featured artists; the answer is matched by FeaturedArtistsRequest.
     */
    public void getFeaturedArtists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            featuredArtists.showShimmerLoading();
        }
        FeaturedArtistsRequest featuredArtistsRequest = new FeaturedArtistsRequest();
        featuredArtistsRequest.setOffset(offset);
        featuredArtistsRequest.setLimit(limit);
        artistManager.getFeaturedArtists(featuredArtistsRequest, this);
    }

    /**
     * Asks for banners and quick links and shows their placeholders until the answer is applied,
     * where hideShimmerLoading swaps them back.
     */
    public void getBannerInfo() {
        // browseComponent receives the stored language code through setCountryCode before the
        // request is sent.
        browseComponent.setCountryCode(novaPreferences.getLanguageCode());
        showShimmerLoading();
        // The banner call reuses the recently played request type with the first page. Responses are routed by this object, so banner results arrive in the
        // recently played branch of onManagerSuccessResponse.
        RecentlyPlayedRequest recentlyPlayedRequest = new RecentlyPlayedRequest();
        recentlyPlayedRequest.setOffset(DEFAULT_OFFSET);
        recentlyPlayedRequest.setLimit(AppConstants.PAGE_SIZE);
        recentlyPlayedRequest.setExplicit(true);
        bannerInfoManager.getBannerInfo(recentlyPlayedRequest, this);
    }

    /**
     * Requests top audio books as a genre artist list through the genre manager; the answer is
     * matched by GenreArtistRequest and arrives as FeaturedArtistsData.
     */
    public void getGenreAudioBook(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBook.showShimmerLoading();
        }

        GenreArtistRequest request = new GenreArtistRequest();
        // The audio book flag and the fixed genre title are set on the request before the paging
        // values.
        request.setFromAudioBook(true);
        request.setTitle("Wort/H\u00f6rspiele");
        request.setOffset(offset);
        request.setLimit(limit);
        genreManager.getGenreArtists(request, this);
    }

    /**
     * Handles failed manager calls: each request class it recognizes hides its section and, for
     * most sections, clears the load-more flag, and then the no-data message appears if all
     * checked sections are hidden. All view changes are posted to the UI thread, since the
     * callback thread is not assumed.
     */
    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // The recently played songs call and the banner call both send a RecentlyPlayedRequest, so
        // a failure of either ends here, and this branch hides the recently played playlists
        // section.
        if (mObject instanceof RecentlyPlayedRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                }
            });
        }
        // Clearing the flag stops the load-more listener from asking for another album page after
        // the failure.
        if (mObject instanceof FeaturedAlbumsRequest) {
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
        if (mObject instanceof RecommendedAlbumsRequest) {
            isMoreOfWhatLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moreOfWhatComponent.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof RecommendedArtistsRequest) {
            isReComArtistLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommededArtistComponent.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof RecentlyPlayedPlaylistsRequest) {
            isRecenltyPlayedPlaylistsLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                }
            });
        }
        // This branch hides the library section but leaves isLibraryPlaylistLoadMore as it is.
        if (mObject instanceof AllSharedPlaylistRequest) {
            Log.e(TAG, "Error in All shared Playlist data");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    libraryPlaylists.setVisibility(View.GONE);
                }
            });
        }
        // Matched only when the manager passes a GetBannerDetailsResponse as the request object;
        // the banner call in this class sends a RecentlyPlayedRequest.
        if (mObject instanceof GetBannerDetailsResponse) {
            Log.e(TAG, "Error in GetBannerDetailsResponse data");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    libraryPlaylists.setVisibility(View.GONE);
                }
            });
        }
        // The audio book section is hidden on failure; its load-more state is not touched here.
        if (mObject instanceof GenreArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audioBook.setVisibility(View.GONE);
                }
            });
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the no-data message only when albums, songs, featured playlists, featured
                // artists and both banner frames are all hidden; the other sections do not take
                // part in this check.
                if (featuredAlbum.getVisibility() == View.GONE &&
                        featuredSongs.getVisibility() == View.GONE &&
                        featuredPlaylist.getVisibility() == View.GONE &&
                        featuredArtists.getVisibility() == View.GONE &&
                        frm_banner_left.getVisibility() == View.GONE &&
                        frm_banner_right.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Handles completed manager calls, where dataObject is either the section data or an
     * ErrorResponse. Each block below tests the request class and then the data class, so one
     * answer can match more than one block only for RecentlyPlayedRequest, which carries both
     * recently played data and banner data. The final block on the UI thread then decides whether
     * the no-data message is shown.
     */
    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {

        if (mObject instanceof GenreArtistRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) dataObject;
                // The list from the response is cast to ArrayList, so the manager must deliver
                // that list type.
                ArrayList<FeaturedArtistEntity> featuredArtistList = (ArrayList<FeaturedArtistEntity>) featuredArtistsData.getArtists().getFeaturedArtistList();
                // setArtistsList is called only for a non-empty list, so an empty answer leaves
                // any earlier items in place and the section is hidden below.
                if (featuredArtistList.size() > 0) {
                    audioBook.setArtistsList(featuredArtistList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty answer hides the section; a non-empty one refreshes the list
                        // and replaces the shimmer with the items.
                        if (featuredArtistList.size() == 0) {
                            audioBook.setVisibility(View.GONE);
                        } else {
                            audioBook.notifyDatasetChanged();
                            audioBook.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer; any other
                        // code hides it.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            audioBook.setVisibility(View.VISIBLE);
                            audioBook.showShimmerLoading();
                        } else {
                            audioBook.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Two kinds of answer share this request class: recently played songs as
        // FeaturedRecentlyPlayedData, and banner data as BannerData, handled in the block further
        // down.
        if (mObject instanceof RecentlyPlayedRequest) {
            if (dataObject instanceof FeaturedRecentlyPlayedData) {
                RecentlyPlayedRequest request = (RecentlyPlayedRequest) mObject;
                FeaturedRecentlyPlayedData recentlyPlayedData = (FeaturedRecentlyPlayedData) dataObject;
                Log.v(TAG, "" + recentlyPlayedData);
                // The server-reported limit is stored before the list is applied, and the next
                // load-more trigger adds it to the offset.
                PLAYED_SONG_LIMIT = recentlyPlayedData.getRecentlyPlayed().getLimit();
                final ArrayList featuredRecentlyPlayedList = (ArrayList) recentlyPlayedData.getRecentlyPlayed().getFeaturedRecentlyPlayedList();
                Log.e("Nova", "Recently Played size : " + featuredRecentlyPlayedList.size() + " && Offset : " + request.getOffset());
                // For a first page the current items are cleared first, so a reload from offset 0
                // replaces the list instead of appending a duplicate page.
                if (request.getOffset() == 0)
                    featuredPlayed.refreshList();
                // The size is captured in a final local so the UI runnable sees the size of this
                // page, not of the list after later changes.
                final int size = featuredRecentlyPlayedList.size();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (size > 0) {
                            featuredPlayed.setSongList(featuredRecentlyPlayedList);
                            // Unlike the other sections, load more stays on only when a full page
                            // arrived: with a page size of 20, a page of 20 items allows another
                            // request and a page of 12 ends paging.
                            if (size >= AppConstants.PAGE_SIZE) {
                                isRecenltyPlayedLoadMore = true;
                            } else {
                                isRecenltyPlayedLoadMore = false;
                            }
                            featuredPlayed.notifyDatasetChanged();
                            featuredPlayed.hideShimmerLoading();
                        } else {
                            isRecenltyPlayedLoadMore = false;
                            if (featuredPlayed.getSongList().size() > 0) {
                                featuredPlayed.notifyItemRemoved();
                                featuredPlayed.notifyDatasetChanged();
                            } else if (featuredPlayed.getSongList().size() == 0)
                                featuredPlayed.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 51 turns off load more for this section; other codes leave the flag
                // as it was.
                if (((ErrorResponse) dataObject).getErrorCode() == 51) {
                    isRecenltyPlayedLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer, unless
                        // library scope 1 applies, in which case it stays hidden.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            if (novaPreferences.getUserLibScope() == 1) {
                                featuredPlayed.setVisibility(View.GONE);
                            } else {
                                featuredPlayed.setVisibility(View.VISIBLE);
                                featuredPlayed.showShimmerLoading();
                            }
                        } else {
                            // For other codes, existing items stay and the component is notified
                            // of a removal; with no items the shimmer is stopped and the section
                            // hidden.
                            if (featuredPlayed.getSongList().size() > 0) {
                                featuredPlayed.notifyItemRemoved();
                                featuredPlayed.notifyDatasetChanged();
                            } else {
                                featuredPlayed.notifyDatasetChanged();
                                featuredPlayed.hideShimmerLoading();
                                if (featuredPlayed.getSongList().size() == 0)
                                    featuredPlayed.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            // A separate check rather than an else, because the banner answer carries BannerData
            // under the same request class as the songs answer.
            if (dataObject instanceof BannerData) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored on the UI thread so that onClick, which also runs there, reads
                        // the payload of the latest applied answer.
                        bannerData = (BannerData) dataObject;
                        homequicklink = bannerData.getHomequicklink();
                        // Quick links are passed on only when the list is non-null and non-empty;
                        // otherwise browseComponent keeps its previous list.
                        if (homequicklink != null && homequicklink.size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    browseComponent.setList(homequicklink);
                                }
                            });
                        }
                        // The banner placeholders are swapped back for the images here, before
                        // each banner decides whether its frame is shown or hidden.
                        hideShimmerLoading();
                        // When a maintenance list is present but its first entry has no image or
                        // belongs to another library, the maintenance view keeps whatever
                        // visibility it had before.
                        if (bannerData.getMaintenanceBanner() != null) {
                            int libraryId = bannerData.getMaintenanceBanner().get(0).getFreegalLibraryId();
                            // The image must be non-null, and the library id must either be 0,
                            // which shows the maintenance banner for every user, or match the
                            // user's library.
                            if (bannerData.getMaintenanceBanner().get(0).getBannerImage() != null && (novaPreferences.getUserLibId() == libraryId || libraryId == 0)) {
                                mIvBannerMaintenance.setVisibility(View.VISIBLE);
                                Glide.with(mContext.getApplicationContext())
                                        .load(bannerData.getMaintenanceBanner().get(0).getBannerImage().trim())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transition(DrawableTransitionOptions.withCrossFade()).into(mIvBannerMaintenance);
                            }
                        } else {
                            mIvBannerMaintenance.setVisibility(View.GONE);
                        }
                        // Only the first left banner is used; a null or empty left list hides
                        // the left frame.
                        if (bannerData.getLeft() != null && !bannerData.getLeft().isEmpty() && bannerData.getLeft().get(0).getBannerImage() != null) {
                            frm_banner_left.setVisibility(View.VISIBLE);
                            Glide.with(mContext.getApplicationContext())
                                    .load(bannerData.getLeft().get(0).getBannerImage().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(iv_banner_left);
                        } else {
                            frm_banner_left.setVisibility(View.GONE);
                        }
                        // As with the left banner, only the first right entry is used and a null
                        // or empty list hides the frame.
                        if (bannerData.getRight() != null && !bannerData.getRight().isEmpty() && bannerData.getRight().get(0).getBannerImage() != null) {
                            frm_banner_right.setVisibility(View.VISIBLE);
                            Glide.with(mContext.getApplicationContext())
                                    .load(bannerData.getRight().get(0).getBannerImage().trim())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(iv_banner_right);
                        } else {
                            frm_banner_right.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Featured albums: a non-empty page appends through setAlbumList and turns load more on;
        // an empty page turns it off and tells the component an item was removed.
        if (mObject instanceof FeaturedAlbumsRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                FeaturedAlbumData featuredAlbumData = (FeaturedAlbumData) dataObject;
                ALBUM_LIMIT = featuredAlbumData.getAlbums().getLimit();
                ArrayList<FeaturedAlbumEntity> featuredAlbumEntities = (ArrayList<FeaturedAlbumEntity>) featuredAlbumData.getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "Featured Albums Size :" + featuredAlbumEntities.size());
                if (featuredAlbumEntities.size() > 0) {
                    // Load more stays on after any non-empty page, even a short one, so the next
                    // trigger asks for one more page.
                    isAlbumLoadMore = true;
                    featuredAlbum.setAlbumList(featuredAlbumEntities);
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
                        }
                    });
                }

            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more; other codes leave it unchanged.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isAlbumLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer; for other
                        // codes a section with items keeps them, while an empty one is hidden.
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

        // Featured artists follow the same pattern as albums: store the limit, append a non-empty
        // page and allow more, or end paging on an empty one.
        if (mObject instanceof FeaturedArtistsRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) dataObject;
                ARTIST_LIMIT = featuredArtistsData.getArtists().getLimit();
                ArrayList<FeaturedArtistEntity> featuredArtistList = (ArrayList<FeaturedArtistEntity>) featuredArtistsData.getArtists().getFeaturedArtistList();
                Log.v(TAG, "Featured Artists Size :" + featuredArtistList.size());
                if (featuredArtistList.size() > 0) {
                    isArtistLoadMore = true;
                    featuredArtists.setArtistsList(featuredArtistList);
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
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for featured artists.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isArtistLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer; for other
                        // codes a section with items keeps them and an empty one is hidden.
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

        // Featured songs: a non-empty page is set on the component and load more is turned on; an
        // empty page turns it off.
        if (mObject instanceof FeaturedSongsRequest) {
            if (dataObject instanceof FeaturedSongsData) {
                FeaturedSongsData featuredSongsData = (FeaturedSongsData) dataObject;
                SONGS_LIMIT = featuredSongsData.getSongs().getLimit();
                ArrayList featuredSongsList = (ArrayList) featuredSongsData.getSongs().getFeaturedSongsList();
                Log.v(TAG, "Featured WishListSongs Size :" + featuredSongsList.size());
                if (featuredSongsList.size() > 0) {
                    isSongLoadMore = true;
                    // Unlike the other sections, no notifyDatasetChanged call follows setSongList
                    // here; only the shimmer is hidden on the UI thread.
                    featuredSongs.setSongList(featuredSongsList);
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
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for featured songs.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isSongLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer; otherwise
                        // existing songs stay, and an empty section is hidden.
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
                                    }
                                });
                            } else {
                                {
                                    featuredSongs.notifyDatasetChanged();
                                    featuredSongs.hideShimmerLoading();
                                    featuredSongs.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Featured playlists: the server limit is stored, a non-empty page is set and load more
        // turned on, and an empty page ends paging.
        if (mObject instanceof FeaturedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsData = (FeaturedPlaylistsData) dataObject;
                PLAYLIST_LIMIT = featuredPlaylistsData.getPlaylists().getLimit();
                ArrayList<PlaylistEntity> featuredPlaylistList = (ArrayList<PlaylistEntity>) featuredPlaylistsData.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + featuredPlaylistList.size());
                if (featuredPlaylistList.size() > 0) {
                    isPlaylistLoadMore = true;
                    featuredPlaylist.setPlaylistList(featuredPlaylistList);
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
                            // With error code 4040 the section stays hidden for library scope 1,
                            // matching initViews; for other scopes it shows its shimmer.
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
                                    }
                                });
                            } else {
                                {
                                    featuredPlaylist.notifyDatasetChanged();
                                    featuredPlaylist.hideShimmerLoading();
                                    featuredPlaylist.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // More-of-what-you-like answers arrive as album data, and setPlaylistList on
        // moreOfWhatComponent receives FeaturedAlbumEntity items, which onMoreOfWhatItemClick
        // later passes on as album details.
        if (mObject instanceof RecommendedAlbumsRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                FeaturedAlbumData featuredPlaylistsData = (FeaturedAlbumData) dataObject;
                MoreOfWhat_LIMIT = featuredPlaylistsData.getAlbums().getLimit();
                ArrayList<FeaturedAlbumEntity> featuredPlaylistList = (ArrayList<FeaturedAlbumEntity>) featuredPlaylistsData.getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "MoreOfWhat :" + featuredPlaylistList.size());
                if (featuredPlaylistList.size() > 0) {
                    isMoreOfWhatLoadMore = true;
                    moreOfWhatComponent.setPlaylistList(featuredPlaylistList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreOfWhatComponent.notifyDatasetChanged();
                            moreOfWhatComponent.hideShimmerLoading();
                        }
                    });

                } else {
                    isMoreOfWhatLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreOfWhatComponent.notifyItemRemoved();
                            moreOfWhatComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for this section.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isMoreOfWhatLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 leaves the section exactly as it is; any other code
                        // keeps existing items or hides an empty section.
                        if (((ErrorResponse) dataObject).getErrorCode() != 4040) {
                            if (moreOfWhatComponent.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        moreOfWhatComponent.notifyItemRemoved();
                                        moreOfWhatComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                {
                                    moreOfWhatComponent.notifyDatasetChanged();
                                    moreOfWhatComponent.hideShimmerLoading();
                                    moreOfWhatComponent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Recommended artists arrive as FeaturedArtistsData, and the artists are given to the
        // component through setPlaylistList; onRecomArtistsItemClick casts them back to
        // FeaturedArtistEntity.
        if (mObject instanceof RecommendedArtistsRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredPlaylistsData = (FeaturedArtistsData) dataObject;
                ReComArtist_LIMIT = featuredPlaylistsData.getArtists().getLimit();
                ArrayList<FeaturedArtistEntity> featuredPlaylistList = (ArrayList<FeaturedArtistEntity>) featuredPlaylistsData.getArtists().getFeaturedArtistList();
                Log.v(TAG, "RecommededArtists :" + featuredPlaylistList.size());
                if (featuredPlaylistList.size() > 0) {
                    isReComArtistLoadMore = true;
                    recommededArtistComponent.setPlaylistList(featuredPlaylistList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommededArtistComponent.notifyDatasetChanged();
                            recommededArtistComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isReComArtistLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommededArtistComponent.notifyItemRemoved();
                            recommededArtistComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for recommended artists.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isReComArtistLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As for more-of-what-you-like, error code 4040 changes nothing, and other
                        // codes keep existing items or hide an empty section.
                        if (((ErrorResponse) dataObject).getErrorCode() != 4040) {
                            if (recommededArtistComponent.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommededArtistComponent.notifyItemRemoved();
                                        recommededArtistComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                {
                                    recommededArtistComponent.notifyDatasetChanged();
                                    recommededArtistComponent.hideShimmerLoading();
                                    recommededArtistComponent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Recently played playlists: the stored limit feeds load more, a non-empty page is set,
        // and an empty page ends paging.
        if (mObject instanceof RecentlyPlayedPlaylistsRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsData = (FeaturedPlaylistsData) dataObject;
                RECENT_PLAYLED_PLAYLIST_LIMIT = featuredPlaylistsData.getPlaylists().getLimit();
                ArrayList<PlaylistEntity> featuredPlaylistList = (ArrayList<PlaylistEntity>) featuredPlaylistsData.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "RecentlyPlayedPlaylistsRequest in HOMEFRAGMENT:" + featuredPlaylistList.size());
                if (featuredPlaylistList.size() > 0) {
                    isRecenltyPlayedPlaylistsLoadMore = true;
                    recentlyPlayedPlaylistsComponent.setPlaylistList(featuredPlaylistList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                            recentlyPlayedPlaylistsComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isRecenltyPlayedPlaylistsLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recentlyPlayedPlaylistsComponent.notifyItemRemoved();
                            recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for recently played playlists.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isRecenltyPlayedPlaylistsLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 changes nothing here; other codes keep existing
                        // playlists or hide an empty section.
                        if (((ErrorResponse) dataObject).getErrorCode() != 4040) {
                            if (recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recentlyPlayedPlaylistsComponent.notifyItemRemoved();
                                        recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                {
                                    recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                                    recentlyPlayedPlaylistsComponent.hideShimmerLoading();
                                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // The entity list is cast to List here rather than ArrayList; otherwise handling matches
        // the other playlist sections.
        if (mObject instanceof RecommendedPlaylistsRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsData = (FeaturedPlaylistsData) dataObject;
                RECOMMENDED_PLAYLIST_LIMIT = featuredPlaylistsData.getPlaylists().getLimit();
                List<PlaylistEntity> featuredPlaylistList = (List<PlaylistEntity>) featuredPlaylistsData.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "RecommendedPlaylistsRequest in HOMEFRAGMENT:" + featuredPlaylistList.size());
                if (featuredPlaylistList.size() > 0) {
                    isRecommendedPlaylistsLoadMore = true;
                    recommendedPlaylistsComponent.setPlaylistList(featuredPlaylistList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendedPlaylistsComponent.notifyDatasetChanged();
                            recommendedPlaylistsComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    isRecommendedPlaylistsLoadMore = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendedPlaylistsComponent.notifyItemRemoved();
                            recommendedPlaylistsComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for recommended playlists.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isRecommendedPlaylistsLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 changes nothing; other codes keep existing playlists or
                        // hide an empty section.
                        if (((ErrorResponse) dataObject).getErrorCode() != 4040) {
                            if (recommendedPlaylistsComponent.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommendedPlaylistsComponent.notifyItemRemoved();
                                        recommendedPlaylistsComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                {
                                    recommendedPlaylistsComponent.notifyDatasetChanged();
                                    recommendedPlaylistsComponent.hideShimmerLoading();
                                    recommendedPlaylistsComponent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Library playlists: the server limit is stored and a non-empty page is set on the
        // component, with load more decided by that limit.
        if (mObject instanceof AllSharedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData libraryPlaylistsData = (FeaturedPlaylistsData) dataObject;
                LIBRARY_PLAYLIST_LIMIT = libraryPlaylistsData.getPlaylists().getLimit();
                ArrayList<PlaylistEntity> libaryPlaylistList = (ArrayList<PlaylistEntity>) libraryPlaylistsData.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Library Playlist Size :" + libaryPlaylistList.size());
                if (libaryPlaylistList.size() > 0) {
                    // Load more is allowed unless the server reports a limit of exactly 1000; with
                    // a limit of 20 the next trigger asks from offset 20, with 1000 no further
                    // page is requested.
                    isLibraryPlaylistLoadMore = LIBRARY_PLAYLIST_LIMIT == 1000 ? false : true;
                    libraryPlaylists.setPlaylistList(libaryPlaylistList);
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
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 46 turns off load more for library playlists.
                if (((ErrorResponse) dataObject).getErrorCode() == 46) {
                    isLibraryPlaylistLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With error code 4040 the section stays hidden for library scope 1 and
                        // shows its shimmer for other scopes; other codes keep existing playlists
                        // or hide an empty section.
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
                                    }
                                });
                            } else {
                                {
                                    libraryPlaylists.notifyDatasetChanged();
                                    libraryPlaylists.hideShimmerLoading();
                                    libraryPlaylists.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }


        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Runs after every success answer, so the no-data message and the recently played
            // visibility reflect all answers handled so far.
            @Override
            public void run() {
                // The no-data message appears only when albums, songs, library playlists, featured
                // playlists, featured artists, both banner frames and more-of-what-you-like are
                // all hidden.
                if (featuredAlbum.getVisibility() == View.GONE &&
                        featuredSongs.getVisibility() == View.GONE &&
                        libraryPlaylists.getVisibility() == View.GONE &&
                        featuredPlaylist.getVisibility() == View.GONE &&
                        featuredArtists.getVisibility() == View.GONE &&
                        frm_banner_left.getVisibility() == View.GONE &&
                        frm_banner_right.getVisibility() == View.GONE &&
                        moreOfWhatComponent.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
                // Recently played songs are hidden whenever their list is empty, even if this
                // answer was for another section.
                if (featuredPlayed.getSongList() != null && featuredPlayed.getSongList().size() == 0) {
                    featuredPlayed.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Opens the artist list screen for the section whose footer was tapped: featured artists for
     * DEFAULT, genre artists for BROWSE_TOP_AUDIOBOOKS. Other values do nothing, and offline only
     * the internet popup is shown.
     */
    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent component) {
        switch (component) {
            case DEFAULT:
                ArtistListFragment artistsListFragment = new ArtistListFragment();
                // The list fragment and its request type are set up before the network check, so
                // offline the object is simply discarded.
                artistsListFragment.setArtistsRequestType(ArtistListFragment.REQUEST_FEATURED_ARTISTS);
                if (Utility.isNetworkAvailable(mContext)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TITLE", getString(R.string.str_featured_artist));
                    artistsListFragment.setArguments(bundle2);
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.showDetailFragment(artistsListFragment);
                    }

                } else {
                    Utility.showInternetPopup(mContext);
                }
                break;
            case BROWSE_TOP_AUDIOBOOKS:
                ArtistListFragment artistListaudioBook = new ArtistListFragment();
                artistListaudioBook.setArtistsRequestType(ArtistListFragment.REQUEST_GENRE_ARTISTS);
                if (Utility.isNetworkAvailable(mContext)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TITLE", getString(R.string.str_top_audiobooks));
                    artistListaudioBook.setArguments(bundle2);
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.showDetailFragment(artistListaudioBook);
                    }

                } else {
                    Utility.showInternetPopup(mContext);
                }
                break;
        }
    }

    /**
     * Called by the retry text: makes the sections and banners visible again, hides the message
     * and retry button, and repeats every first-page request, whose answers then hide whatever
     * stays empty.
     */
    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        featuredPlayed.setVisibility(View.VISIBLE);
        featuredPlaylist.setVisibility(View.VISIBLE);
        moreOfWhatComponent.setVisibility(View.VISIBLE);
        recommededArtistComponent.setVisibility(View.VISIBLE);
        recentlyPlayedPlaylistsComponent.setVisibility(View.VISIBLE);
        recommendedPlaylistsComponent.setVisibility(View.VISIBLE);
        // Library playlists are restored only when the library scope is not 1; audio book
        // visibility is left to callAudioBookApi inside callFeaturedData.
        if (novaPreferences.getUserLibScope() != 1) {
            libraryPlaylists.setVisibility(View.VISIBLE);
        }
        featuredAlbum.setVisibility(View.VISIBLE);
        featuredSongs.setVisibility(View.VISIBLE);
        featuredArtists.setVisibility(View.VISIBLE);
        frm_banner_left.setVisibility(View.VISIBLE);
        frm_banner_right.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callFeaturedData();

    }

    /**
     * Plays the whole featured song list after a 500 millisecond delay. The Timer runs the task on
     * its own thread, and the task posts to the UI thread before touching views or starting
     * playback.
     */
    @Override
    public void onStreamButtonClick() {
        // The first Timer is cancelled immediately and replaced, so only the second one schedules
        // the task.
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
                    // Nothing happens when the featured list is empty; offline only the internet
                    // popup is shown.
                    if (featuredSongs.getSongList().size() > 0) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            // Streaming is flagged and the current playlist id and queue type are
                            // set to -1 before the full list goes to the player with the source
                            // label Featured Songs.
                            AppConstants.showContentStreaming = true;
                            PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                            PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                            MainActivity mainActivity = (MainActivity) getActivity();
                            MainActivity.showMusicToolbar(0, "Featured Songs", featuredSongs.getSongList(), false, true);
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

    /**
     * Hides both banner images and the quick links and shows their shimmering placeholders; called
     * when banners are requested and before a refresh.
     */
    public void showShimmerLoading() {
        iv_banner_left.setVisibility(View.GONE);
        defaultLoadingLayoutLeft.setVisibility(View.VISIBLE);
        defaultShimmerLoadingLeft.startShimmerAnimation();

        iv_banner_right.setVisibility(View.GONE);
        defaultLoadingLayoutRight.setVisibility(View.VISIBLE);
        defaultShimmerLoadingRight.startShimmerAnimation();

        browseComponent.setVisibility(View.GONE);
        defaultLoadingCircles.setVisibility(View.VISIBLE);
        defaultLoadingCircles.startShimmerAnimation();
    }

    /**
     * Reverses showShimmerLoading: the banner images and quick links return and the placeholders
     * stop shimmering. The banner answer then decides whether each banner frame stays visible.
     */
    public void hideShimmerLoading() {
        iv_banner_left.setVisibility(View.VISIBLE);
        defaultLoadingLayoutLeft.setVisibility(View.GONE);
        defaultShimmerLoadingLeft.stopShimmerAnimation();

        iv_banner_right.setVisibility(View.VISIBLE);
        defaultLoadingLayoutRight.setVisibility(View.GONE);
        defaultShimmerLoadingRight.stopShimmerAnimation();

        browseComponent.setVisibility(View.VISIBLE);
        defaultLoadingCircles.setVisibility(View.GONE);
        defaultLoadingCircles.stopShimmerAnimation();
    }

    /**
     * Handles taps on the two banner images. Each opens the first entry of its banner list from
     * the latest stored payload, and does nothing when no payload or no entry exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner_left:
                if (bannerData != null && bannerData.getLeft() != null) {
                    List<Left> leftList = bannerData.getLeft();
                    if (leftList.size() > 0) {
                        // The first left entry supplies the item id, the type and the provider,
                        // which is converted to an int before bannerClick.
                        bannerClick(leftList.get(0).getItemId(), leftList.get(0).getType(), Integer.valueOf(leftList.get(0).getProvider()));
                    }
                }
                break;
            case R.id.iv_banner_right:
                if (bannerData != null && bannerData.getRight() != null) {
                    List<Right> rightArrayList = bannerData.getRight();
                    if (rightArrayList.size() > 0) {
                        bannerClick(rightArrayList.get(0).getItemId(), rightArrayList.get(0).getType(), Integer.valueOf(rightArrayList.get(0).getProvider()));
                    }
                }
                break;
        }
    }

    /**
     * Opens the screen for a tapped banner: album banners open album details and playlist banners
     * open admin playlist details; any other type does nothing.
     */
    private void bannerClick(String itemId, String type, int providerId) {
        switch (type) {
            case "album":
                // The item id is parsed as a number, so an id that is not numeric throws a
                // NumberFormatException.
                long albumId = Long.valueOf(itemId);
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                Bundle bundleAlbum = new Bundle();
                bundleAlbum.putString("TITLE", getString(R.string.album));
                bundleAlbum.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                // Only the id and provider are known from the banner, so a new entity carrying
                // just those two values is passed as the album detail.
                FeaturedAlbumEntity albumDetail = new FeaturedAlbumEntity();
                albumDetail.setAlbumId(albumId);
                albumDetail.setProvider(providerId);
                bundleAlbum.putSerializable("album_detail", albumDetail);
                albumDetailFragment.setArguments(bundleAlbum);
                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
                break;
            case "playlist":
                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.playlist));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                PlaylistEntity playlistData = new PlaylistEntity();
                // The playlist id is parsed with Integer.valueOf, and the new entity carries only
                // that id to the details screen.
                playlistData.setPlaylistId(Integer.valueOf(itemId));
                bundle.putSerializable("user_stream_playlist_detail", playlistData);
                playlistDetailsFragment.setArguments(bundle);
                MainActivity mainActivityPlaylist = (MainActivity) getActivity();
                mainActivityPlaylist.showDetailFragment(playlistDetailsFragment);
                break;
        }
    }

    /**
     * Opens the album list in its more-of-what-you-like mode when online; the component value
     * passed by the section is not used.
     */
    @Override
    public void onMoreOfWhatFooterClick(AppConstants.SectionComponent component) {
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment albumListFragment = new AlbumListFragment();
            albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_MORE_OF_WHAT_YOU_LIKE_ALBUMS);
            Bundle bundle2 = new Bundle();
            bundle2.putString("TITLE", getString(R.string.more_of_what_you_would_like));
            bundle2.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            albumListFragment.setArguments(bundle2);
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showDetailFragment(albumListFragment);
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Opens album details for the tapped more-of-what-you-like item. There is no network check;
     * the size checks and the caught exception are the only guards.
     */
    @Override
    public void onMoreOfWhatItemClick(AppConstants.SectionComponent component, int position) {

        try {
            if (moreOfWhatComponent != null && moreOfWhatComponent.getPlaylistList() != null && moreOfWhatComponent.getPlaylistList().size() > 0) {
                if (position < moreOfWhatComponent.getPlaylistList().size()) {
                    AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.more_of_what_you_would_like));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                    bundle.putSerializable("album_detail", moreOfWhatComponent.getPlaylistList().get(position));
                    albumDetailFragment.setArguments(bundle);
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.showDetailFragment(albumDetailFragment);
                    }
                }
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the recommended artists list when online; as in onArtistFooterClick the fragment is
     * created before the network check.
     */
    @Override
    public void onRecomArtistsFooterClick(AppConstants.SectionComponent component) {
        ArtistListFragment artistListFragment = new ArtistListFragment();
        artistListFragment.setArtistsRequestType(ArtistListFragment.REQUEST_RECOMMENDED_ARTISTS);
        if (Utility.isNetworkAvailable(mContext)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("TITLE", getString(R.string.recommended_artists));
            artistListFragment.setArguments(bundle2);
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showDetailFragment(artistListFragment);
            }

        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Opens artist details for the tapped recommended artist when online and when the position is
     * inside the current list.
     */
    @Override
    public void onRecomArtistsItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (recommededArtistComponent != null && recommededArtistComponent.getPlaylistList() != null && recommededArtistComponent.getPlaylistList().size() > 0) {
                    if (position < recommededArtistComponent.getPlaylistList().size()) {
                        ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", getString(R.string.recommended_artist));
                        // The component stores its items through setPlaylistList, so each item is
                        // cast back to FeaturedArtistEntity to read the name for the screen title.
                        bundle.putString("COMPONENT_TITLE", ((FeaturedArtistEntity) recommededArtistComponent.getPlaylistList().get(position)).getName());
                        bundle.putSerializable("artist_detail", recommededArtistComponent.getPlaylistList().get(position));
                        artistDetailsFragment.setArguments(bundle);
                        if (getActivity() != null) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.showDetailFragment(artistDetailsFragment);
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

    /**
     * Opens the playlist list screen in recently played mode; there is no network check.
     */
    @Override
    public void onRecentlyPlayedPlaylistsFooterClick(AppConstants.SectionComponent component) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("TITLE", getString(R.string.recently_played_playlists));
        /*As both list are same designs,
        passing the request type to differentiate the request.*/
        bundle2.putInt("SCREEN", PlaylistListFragment.REQUEST_RECENTLY_PLAYED_PLAYLISTS);
        playlistListFragment.setArguments(bundle2);
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showDetailFragment(playlistListFragment);
        }
    }

    /**
     * Opens details for a tapped recently played playlist when online. The playlist type value 0
     * opens it as an admin playlist; otherwise an owner queue list value of 0 opens it as a user
     * playlist, and any other value as a shared playlist.
     */
    @Override
    public void onRecentlyPlayedPlaylistsItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (recentlyPlayedPlaylistsComponent != null && recentlyPlayedPlaylistsComponent.getPlaylistList() != null && recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                    if (position < recentlyPlayedPlaylistsComponent.getPlaylistList().size()) {
                        PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                        Bundle bundle = new Bundle();
                        // The add-to-playlist button is suppressed through this flag for the admin
                        // and shared cases, which use this bundle.
                        bundle.putBoolean("not_show_add_to_playlist_button", true);

                        // getPlaylistType is compared without a null check, so a playlist without
                        // a type throws a NullPointerException, which the
                        // IndexOutOfBoundsException handler does not catch.
                        if (recentlyPlayedPlaylistsComponent.getPlaylistList().get(position).getPlaylistType().equalsIgnoreCase("0")) {
                            playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                            bundle.putString("TITLE", getString(R.string.recently_played_playlist));
                            bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                            bundle.putSerializable("user_stream_playlist_detail", recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                            playlistDetailsFragment.setArguments(bundle);
                            if (getActivity() != null) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showDetailFragment(playlistDetailsFragment);
                            }
                        } else {
                            //My playlist
                            if (recentlyPlayedPlaylistsComponent.getPlaylistList().get(position).getOwnerQueueList() != null && recentlyPlayedPlaylistsComponent.getPlaylistList().get(position).getOwnerQueueList().equalsIgnoreCase("0")) {
                                PlaylistDetailsFragment playlistDetailsFragment1 = new PlaylistDetailsFragment();
                                Bundle bundle3 = new Bundle();
                                try {
                                    if (recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                                        if (position < recentlyPlayedPlaylistsComponent.getPlaylistList().size()) {
                                            playlistDetailsFragment1.setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                                            bundle3.putString("TITLE", getString(R.string.my_playlist));
                                            bundle3.putSerializable("user_stream_playlist_detail", recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                                            playlistDetailsFragment1.setArguments(bundle3);
                                            if (getActivity() != null) {
                                                MainActivity mainActivity = (MainActivity) getActivity();
                                                mainActivity.showDetailFragment(playlistDetailsFragment1);
                                            }
                                        }
                                    }

                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                                bundle.putString("TITLE", getString(R.string.recently_played_playlist));
                                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                // Only the shared playlist case sets RIGHT_TITLE.
                                bundle.putBoolean("RIGHT_TITLE", true);
                                bundle.putSerializable("user_stream_playlist_detail", recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                                playlistDetailsFragment.setArguments(bundle);
                                if (getActivity() != null) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.showDetailFragment(playlistDetailsFragment);
                                }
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

    /**
     * Opens the playlist list screen in recommended playlists mode; there is no network check.
     */
    @Override
    public void onRecommendedPlaylistsFooterClick(AppConstants.SectionComponent component) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("TITLE", getString(R.string.recommended_playlists));
        /*As both list are same designs,
        passing the request type to differentiate the request.*/
        bundle2.putInt("SCREEN", PlaylistListFragment.REQUEST_RECOMMENDED_PLAYLISTS);
        playlistListFragment.setArguments(bundle2);
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showDetailFragment(playlistListFragment);
        }
    }

    /**
     * Opens the tapped recommended playlist as an admin playlist when the position is inside the
     * current list. No network check is made, and no exception handler surrounds the lookup.
     */
    @Override
    public void onRecommendedPlaylistsItemClick(AppConstants.SectionComponent component, int position) {
        if (recommendedPlaylistsComponent != null && recommendedPlaylistsComponent.getPlaylistList() != null && recommendedPlaylistsComponent.getPlaylistList().size() > 0) {
            if (position < recommendedPlaylistsComponent.getPlaylistList().size()) {
                PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.recommended_playlist));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                bundle.putSerializable("user_stream_playlist_detail", recommendedPlaylistsComponent.getPlaylistList().get(position));
                playlistDetailsFragment.setArguments(bundle);
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDetailFragment(playlistDetailsFragment);
                }
            }
        }
    }
}
