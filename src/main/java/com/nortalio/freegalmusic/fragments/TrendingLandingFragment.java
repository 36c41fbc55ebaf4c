/*
 * Builds a scrolling landing screen of trending albums, songs, playlists, artists and audiobooks,
 * each shown by its own custom section component. onCreate creates the content managers and
 * registers a local language-change receiver; onCreateView inflates the layout only once, wires
 * the sections in initViews and then calls callTrendingData to send one request per section. Each
 * manager reports back to this fragment, which tells the sections apart by the request object's
 * type, fills lists and posts view updates with runOnUiThread. Click callbacks build argument
 * Bundles and pass new detail fragments to MainActivity.showDetailFragment.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.AudioBookComponent;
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
import com.nortalio.freegalmusic.models.TrendingTopAlbumsRequest;
import com.nortalio.freegalmusic.models.TrendingTopArtistRequest;
import com.nortalio.freegalmusic.models.TrendingTopAudiobookRequest;
import com.nortalio.freegalmusic.models.TrendingTopPlaylistRequest;
import com.nortalio.freegalmusic.models.TrendingTopSongRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is fragment for the trending tab
 * Here we are showing trending top albums, playlists, songs, artists and audiobooks.
 * For each item we have individual click listeners.
 */
public class TrendingLandingFragment extends BaseFragment
    implements AlbumComponent.OnFooterClickListener,
        AlbumComponent.OnAlbumClickListener, SongComponent.OnStreamClickListener, PlaylistComponent.OnFooterClickListener,
        PlaylistComponent.OnPlaylistItemClickListener, ArtistComponent.OnFooterClickListener,
        ArtistComponent.OnArtistItemClickListener, SongComponent.OnFooterClickListener,
        SongComponent.OnSongsMenuClickListener, ManagerResponseListener, AudioBookComponent.OnFooterClickListener,
        AudioBookComponent.OnAudioBookItemClickListener {
  public static final String TAG = "TrendingLandingFragment";
  /**
   * Section components are looked up in initViews and stay null until the first onCreateView.
   * Manager callbacks can only arrive after callTrendingData, which always runs after initViews.
   */
  private AlbumComponent trendingTopAlbum;
  private SongComponent trendingTopSongs;
  private PlaylistComponent trendingTopPlaylist;
  private ArtistComponent trendingTopArtists;
  private ScrollView trendingScrollView;
  /**
   * Managers are created in onCreate with the activity context. Every request passes this fragment
   * as the ManagerResponseListener, so all results come back through onManagerSuccessResponse or
   * onManagerErrorResponse.
   */
  private SongManager songManager;
  private AlbumManager albumManager;
  private ArtistManager artistManager;
  private PlaylistManager playlistManager;
  private AudioBookManager audioBookManager;
  private VideoManager videoManager;
  private AudioBookComponent mAudioBook;

  /**
   * Activity captured in onCreate; the callbacks cast it to Activity for runOnUiThread, so the
   * host must be an Activity for results to reach the views.
   */
  private Context mContext;
  /**
   * Inflated once and kept; when it is non-null, onCreateView returns it unchanged instead of
   * rebuilding the sections and refetching.
   */
  public View trendingView;
  /**
   * Static holder filled lazily by getInstance, so the same fragment and its cached trendingView
   * are reused wherever getInstance is called.
   */
  public static TrendingLandingFragment ourInstance;
  private TextView tvNoDataAvailable;
  private TextView tvRetry;
  /**
   * Read for the user library scope and the country code, which decide which sections are
   * requested and shown.
   */
  private FreegalNovaPreferences novaPreferences;
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Every request sent from callTrendingData starts at offset 0, so only the first page of each
   * section is loaded here.
   */
  private final int DEFAULT_OFFSET = 0;

  /**
   * Re-applies the localized header and footer titles of the album, song, playlist and artist
   * sections when a local broadcast with action "language_change_action" arrives. Registered in
   * onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver languageChangeAction =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // The view and attachment checks matter because the receiver is live from onCreate,
              // before initViews has assigned the components, and until onDestroy.
              if (intent.getAction().equalsIgnoreCase("language_change_action") &&
                      trendingView != null && getActivity() != null) {
                trendingTopAlbum.setHeaderTitle(mContext.getResources().getString(R.string.str_top_albums));
                trendingTopAlbum.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_albums));
                trendingTopSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_top_songs));
                trendingTopSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_songs));
                trendingTopPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_top_playlists));
                trendingTopPlaylist.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_playlists));
                trendingTopArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_artists));
                trendingTopArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
              }
            }
          };

  /**
   * Set to true by callTrendingData as soon as the requests are sent, not when their responses
   * arrive.
   */
  public static boolean isDataLoaded = false;
  public static int selectedSongPosition = -1;

  public static int STANDARD_DELAY = 2000;

  /**
   * Fragments must keep a public no-argument constructor so the framework can re-create them.
   */
  public TrendingLandingFragment() {
    // Required empty public constructor
  }

  // getting the instance of the class
  public static TrendingLandingFragment getInstance() {
    // Creates the fragment on the first call only; every later call returns that same object.
    if (ourInstance == null) {
      ourInstance = new TrendingLandingFragment();
    }
    return ourInstance;
  }

  /**
   * set the toolbar Title
   * @param title :setting the title to the toolbar
   */
  public void setTitle(String title) {
    // A null title or a detached fragment does nothing; otherwise MainActivity.showBack displays
    // the title, so the host must be a MainActivity.
    if (title != null) {
      if (getActivity() != null){
        ((MainActivity) getActivity()).showBack(title);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Context is taken here so the managers and preferences below share the hosting activity.
    mContext = getActivity();
    novaPreferences = new FreegalNovaPreferences(mContext);
    songManager = new SongManager(mContext);
    albumManager = new AlbumManager(mContext);
    artistManager = new ArtistManager(mContext);
    playlistManager = new PlaylistManager(mContext);
    audioBookManager = new AudioBookManager(mContext);
    videoManager = new VideoManager(mContext);

    // The "TITLE" argument is optional; a missing key yields an empty string, which is still
    // non-null and so is still passed to showBack.
    Bundle mTitle = getArguments();
    if (mTitle != null) {
      setTitle(mTitle.getString("TITLE", ""));
    }
    IntentFilter intentFilter = new IntentFilter("language_change_action");
    // The receiver is registered with LocalBroadcastManager, so only broadcasts sent in-process
    // through the same manager reach it.
    LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(intentFilter));
  }

  @Override
  public void onDestroy() {
    // Unregistering here pairs with the registration in onCreate, so the receiver cannot fire
    // after the fragment is destroyed.
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
    super.onDestroy();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.e("Nova", TAG + " - OnCreateView");
    // First creation inflates the layout, sets up pull-to-refresh, wires the sections and fires
    // the requests. Later calls reuse the cached view and only scroll back to the top, so no new
    // requests are sent on return.
    if (trendingView == null) {
      trendingView = inflater.inflate(R.layout.fragment_trending_landing, container, false);
       swipeRefreshLayout = ((SwipeRefreshLayout) trendingView.findViewById(R.id.swipe_container));
      // setDistanceToTriggerSync takes pixels, so the user must pull about 500 pixels before
      // onRefresh fires.
      swipeRefreshLayout.setDistanceToTriggerSync(500);
      swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
      initViews();
      callTrendingData();
    } else {
      Log.e("Nova", TAG + "AuthenticationData already loaded");
      if (trendingScrollView != null){
        trendingScrollView.scrollTo(0,0);

      }

    }
    return trendingView;
  }

  /**
   * Sets the toolbar title and binds every section component with its titles and listeners. It
   * must run before callTrendingData, which uses these references.
   */
  private void initViews() {
    ((MainActivity) getActivity()).showBack(getActivity().getResources().getString(R.string.now_trending));
    trendingScrollView = (ScrollView) trendingView.findViewById(R.id.trendingScrollView);
    trendingScrollView.scrollTo(0,0);
    trendingTopAlbum = (AlbumComponent) trendingView.findViewById(R.id.trendingTopAlbumComponent);
    trendingTopAlbum.setHeaderTitle(mContext.getResources().getString(R.string.str_top_albums));
    trendingTopAlbum.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_albums));
    trendingTopAlbum.setFooterClickListener(this);
    trendingTopAlbum.setOnAlbumItemClickListener(this);

    trendingTopSongs = (SongComponent) trendingView.findViewById(R.id.trendingTopSongsComponent);
    trendingTopSongs.setType(SongComponent.NORMAL_SONG);
    // With library scope 1 the songs section hides its play button and the playlist section below
    // is hidden entirely.
    if (novaPreferences.getUserLibScope() == 1) {
      trendingTopSongs.hidePlayButton();
    }
    // The songs section shows 5 rows and does not scroll inside the outer ScrollView, while the
    // songs request asks for PAGE_SIZE_FEATURED_SONGS items.
    trendingTopSongs.setDefaultContentLimit(5);
    trendingTopSongs.setScrollEnable(false);
    trendingTopSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_top_songs));
    trendingTopSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_songs));
    trendingTopSongs.setFooterClickListener(this);
    trendingTopSongs.setOnSongsMenuClickListener(this);
    trendingTopSongs.setOnStreamClickListener(this);
    trendingTopSongs.setOnSongsItemClickListener(new SongComponent.OnSongsItemClickListener() {
      @Override public void onSongItemClick(int position) {
        // A song tap works only online; offline the internet popup is shown and nothing plays.
        if (Utility.isNetworkAvailable(mContext)) {
          try {
            // The position is checked against the current list size so a tap that races a refresh,
            // which clears the list, does not read past its end; the catch covers any remaining
            // IndexOutOfBoundsException.
            if (trendingTopSongs != null && trendingTopSongs.getSongList() != null
                && trendingTopSongs.getSongList().size() > 0 && position < trendingTopSongs.getSongList().size()) {
              String title = getResources().getString(R.string.trending_songs);
              ((MainActivity) getActivity()).showMusicToolbar(0, title, trendingTopSongs.getSongList().get(position), false, false);
            }
          } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
          }
        } else {
          Utility.showInternetPopup(mContext);
        }
      }
    });

    trendingTopPlaylist =
        (PlaylistComponent) trendingView.findViewById(R.id.trendingTopPlaylistComponent);
    trendingTopPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_top_playlists));
    trendingTopPlaylist.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_playlists));
    // The DEFAULT section value is handed back unchanged to onPlaylistFooterClick and
    // onPlaylistItemClick.
    trendingTopPlaylist.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
    trendingTopPlaylist.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
    if (novaPreferences.getUserLibScope() == 1) {
      trendingTopPlaylist.setVisibility(View.GONE);
    }

    trendingTopArtists =
        (ArtistComponent) trendingView.findViewById(R.id.trendingArtistComponent);

    trendingTopArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_artists));
    trendingTopArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
    trendingTopArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
    trendingTopArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

    // The audiobook section is bound here, but callTrendingData decides whether it is visible,
    // based on the country code.
    mAudioBook = (AudioBookComponent) trendingView.findViewById(R.id.audioBook);

    trendingTopArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_artists));
    trendingTopArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
    trendingTopArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
    trendingTopArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

    mAudioBook = (AudioBookComponent) trendingView.findViewById(R.id.audioBook);
    mAudioBook.setHeaderTitle(getString(R.string.trending_audio_book));
    mAudioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_audiobook));
    // Audiobook footer and item callbacks receive BROWSE_TOP_AUDIOBOOKS as their section value.
    mAudioBook.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
    mAudioBook.setOnAudioBookItemClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);

    tvNoDataAvailable = (TextView) trendingView.findViewById(R.id.tvNoDataAvailable);
    tvRetry = (TextView) trendingView.findViewById(R.id.tvRetry);
    // The retry label appears only after an offline attempt in callTrendingData, and tapping it
    // runs onRetryClicked.
    tvRetry.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onRetryClicked();
      }
    });
  }

  /**
   * Online, it sends one request per section, and each get method shows that section's shimmer
   * first; results arrive later in the manager callbacks. Offline, it hides the album, song,
   * playlist and artist sections, shows the no-connection text with a retry label and shows the
   * internet popup.
   */
  public void callTrendingData() {
    if (Utility.isNetworkAvailable(mContext)) {
      getBrowseTrendingTopAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
      // Playlists are not requested at all for library scope 1, matching the hidden playlist
      // section from initViews.
      if (novaPreferences.getUserLibScope() != 1) {
        getBrowseTrendingTopPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
      }
      getBrowseTrendingTopSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE_FEATURED_SONGS);
      getBrowseTrendingTopArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
      // audiobooks are only offered in Germany and Switzerland
      if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
        getTrendingAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        mAudioBook.setVisibility(View.VISIBLE);
      } else {
        mAudioBook.setVisibility(View.GONE);
      }
      // This flag marks only that requests were sent; failures still arrive afterwards through the
      // callbacks.
      isDataLoaded = true;
    } else {
      trendingTopAlbum.setVisibility(View.GONE);
      trendingTopSongs.setVisibility(View.GONE);
      trendingTopPlaylist.setVisibility(View.GONE);
      trendingTopArtists.setVisibility(View.GONE);
      tvNoDataAvailable.setVisibility(View.VISIBLE);
      tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
      tvRetry.setVisibility(View.VISIBLE);
      Utility.showInternetPopup(mContext);
    }
  }

  /**
   * Relies on swipeRefreshLayout having been assigned in onCreateView, which always runs before
   * this method.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A refresh clears every section's list and makes the sections visible again before
    // refetching. Playlists stay hidden for library scope 1 before callTrendingData runs.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        if (Utility.isNetworkAvailable(mContext)) {
          // refreshList empties each section before new data is requested, so item taps during the
          // reload fall outside the size checks.
          trendingTopAlbum.refreshList();
          trendingTopSongs.refreshList();
          trendingTopArtists.refreshList();
          trendingTopPlaylist.refreshList();
          if (novaPreferences.getUserLibScope() == 1) {
            trendingTopPlaylist.setVisibility(View.GONE);
          } else {
            trendingTopPlaylist.setVisibility(View.VISIBLE);
          }

          trendingTopAlbum.setVisibility(View.VISIBLE);
          trendingTopSongs.setVisibility(View.VISIBLE);
          trendingTopArtists.setVisibility(View.VISIBLE);
          tvNoDataAvailable.setVisibility(View.GONE);
          tvRetry.setVisibility(View.GONE);
          callTrendingData();
        } else {
          Utility.showInternetPopup(mContext);
        }
        // The spinner is stopped right away whether or not the device is online; loading progress
        // is then shown by each section's shimmer.
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Re-reads the same header and footer strings as the receiver on every resume, so the titles
   * follow the current resources even if no broadcast was received.
   */
  @Override public void onResume() {
    super.onResume();

    if (trendingView != null && getActivity() != null) {
      trendingTopAlbum.setHeaderTitle(getResources().getString(R.string.str_top_albums));
      trendingTopAlbum.setFooterTitle(getResources().getString(R.string.str_see_all_top_albums));

      trendingTopSongs.setHeaderTitle(getResources().getString(R.string.str_top_songs));
      trendingTopSongs.setFooterTitle(getResources().getString(R.string.str_see_all_top_songs));

      trendingTopPlaylist.setHeaderTitle(getResources().getString(R.string.str_top_playlists));
      trendingTopPlaylist.setFooterTitle(getResources().getString(R.string.str_see_all_top_playlists));

      trendingTopArtists.setHeaderTitle(getResources().getString(R.string.str_top_artists));
      trendingTopArtists.setFooterTitle(getResources().getString(R.string.str_see_all_top_artists));
    }
  }

  /**
   * Playlists onFooterClick event listener
   */
  @Override
  public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
    // Opens the full top playlist list. REQUEST_TOP_PLAYLISTS is given both through the setter and
    // as the "SCREEN" argument, and the component title is the header currently shown.
    if (Utility.isNetworkAvailable(mContext)) {
      PlaylistListFragment playlistListFragment = new PlaylistListFragment();
      playlistListFragment.setPlaylistsRequestType(PlaylistListFragment.REQUEST_TOP_PLAYLISTS);
      Bundle args = new Bundle();
      args.putString("TITLE", getString(R.string.str_title_trending));
      args.putString("COMPONENT_TITLE", trendingTopPlaylist.getHeaderTitle());
      args.putInt("SCREEN", PlaylistListFragment.REQUEST_TOP_PLAYLISTS);
      playlistListFragment.setArguments(args);
      ((MainActivity) getActivity()).showDetailFragment(playlistListFragment);
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  /**
   * Playlists onItemClick event listener
   *
   * @param sectionComponent sectionComponent
   * @param position         position
   */
  @Override
  public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
    // Passes the tapped playlist entity as a Serializable under "user_stream_playlist_detail" to
    // an admin-type playlist detail screen. The size check guards positions beyond the loaded
    // list.
    if (Utility.isNetworkAvailable(mContext)) {
      try {
        if (trendingTopPlaylist != null && trendingTopPlaylist.getPlaylistList() != null
            && trendingTopPlaylist.getPlaylistList().size() > 0
            && position < trendingTopPlaylist.getPlaylistList().size()) {
          PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
          playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
          Bundle args = new Bundle();
          args.putString("TITLE", getString(R.string.str_title_trending));
          args.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
          args.putSerializable("user_stream_playlist_detail", (Serializable) trendingTopPlaylist.getPlaylistList().get(position));
          playlistDetailsFragment.setArguments(args);
          ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
        }
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  /**
   * Songs menuItemClick event listener
   */
  @Override
  public void onSongsMenuClick(int position) {
    // category is inherited from the base class and is set to "album" before the inherited
    // showSongsMenuPopup is called for the tapped song.
    category = "album";
    try {
      if (trendingTopSongs != null && trendingTopSongs.getSongList() != null
          && trendingTopSongs.getSongList().size() > 0 && position < trendingTopSongs.getSongList().size()) {
        showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, trendingTopSongs.getSongList().get(position), false, false, "", false, true);
      }
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
  }

  /**
   * Artist onItemClick Event listener
   *
   * @param sectionComponent sectionComponent
   * @param position         position
   */
  @Override
  public void onArtistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
    // The detail screen gets the artist's name as its component title, so each list element must
    // be a FeaturedArtistEntity, and the same element is passed as a Serializable under
    // "artist_detail".
    if (Utility.isNetworkAvailable(mContext)) {
      try {
        if (trendingTopArtists != null && trendingTopArtists.getArtistList() != null
            && trendingTopArtists.getArtistList().size() > 0 && position < trendingTopArtists.getArtistList().size()) {
          ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
          Bundle args = new Bundle();
          args.putString("TITLE", getString(R.string.str_title_trending));
          args.putString("COMPONENT_TITLE", ((FeaturedArtistEntity) trendingTopArtists.getArtistList().get(position)).getName());
          args.putSerializable("artist_detail", (Serializable) trendingTopArtists.getArtistList().get(position));
          artistDetailsFragment.setArguments(args);
          ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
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
      // The songs footer opens RecentlyPlayedFragment with "SCREEN" set to 8 and no "TITLE"
      // argument, unlike the other footers in this fragment.
      Fragment fragment = new RecentlyPlayedFragment();
      Bundle args = new Bundle();
      args.putInt("SCREEN", 8);
      fragment.setArguments(args);
      if (getActivity() != null) {
        ((MainActivity) getActivity()).showDetailFragment(fragment);
      }
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  @Override
  public void onAlbumFooterClick() {
    if (Utility.isNetworkAvailable(mContext)) {
      AlbumListFragment albumListFragment = new AlbumListFragment();
      albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_TOP_ALBUMS);
      Bundle args = new Bundle();
      args.putString("TITLE", getString(R.string.str_title_trending));
      args.putString("COMPONENT_TITLE", trendingTopAlbum.getHeaderTitle());
      albumListFragment.setArguments(args);
      ((MainActivity) getActivity()).showDetailFragment(albumListFragment);
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  @Override
  public void onAlbumItemClick(int position) {
    // The bounds check sits outside the try, and an album tap opens its detail screen without any
    // network check.
    if ((trendingTopAlbum != null && trendingTopAlbum.getAlbumList() != null
            && trendingTopAlbum.getAlbumList().size() > 0 && position < trendingTopAlbum.getAlbumList().size())) {
      try {
        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", getString(R.string.str_title_trending));
        args.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
        args.putSerializable("album_detail", (Serializable) trendingTopAlbum.getAlbumList().get(position));
        albumDetailFragment.setArguments(args);
        ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onArtistFooterClick(AppConstants.SectionComponent sectionComponent) {
    // The component title comes from the fixed top-artists string rather than from the section
    // header, as the album and playlist footers use.
    if (Utility.isNetworkAvailable(mContext)) {
      try {
        ArtistListFragment artistListfragment = new ArtistListFragment();
        artistListfragment.setArtistsRequestType(ArtistListFragment.REQUEST_TOP_ARTISTS);
        Bundle args = new Bundle();
        args.putString("TITLE", getString(R.string.str_title_trending));
        args.putString("COMPONENT_TITLE", getString(R.string.str_top_artists));
        artistListfragment.setArguments(args);
        ((MainActivity) getActivity()).showDetailFragment(artistListfragment);
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  @Override
  public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
    Log.v(TAG, "ErrorResponse:- " + errorResponse);
    Log.v(TAG, "mObject:- " + mObject);
    if (mObject instanceof TrendingTopAudiobookRequest) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mAudioBook.setVisibility(View.GONE);
        }
      });
    }
    if (mObject instanceof TrendingTopAlbumsRequest) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          trendingTopAlbum.setVisibility(View.GONE);
        }
      });
    }
    if (mObject instanceof TrendingTopArtistRequest) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          trendingTopArtists.setVisibility(View.GONE);
        }
      });
    }
    if (mObject instanceof TrendingTopSongRequest) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          trendingTopSongs.setVisibility(View.GONE);
        }
      });
    }
    if (mObject instanceof TrendingTopPlaylistRequest) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          trendingTopPlaylist.setVisibility(View.GONE);
        }
      });
    }

    ((Activity) mContext).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (trendingTopAlbum.getVisibility() == View.GONE
            && trendingTopSongs.getVisibility() == View.GONE
            && trendingTopPlaylist.getVisibility() == View.GONE
            && trendingTopArtists.getVisibility() == View.GONE) {
          tvNoDataAvailable.setText(R.string.str_no_data_available);
          tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
      }
    });
    ((Activity) mContext).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        trendingView.invalidate();
      }
    });
  }

  @Override
  public void onManagerSuccessResponse(final Object mObject, Object mRequestObject) {
    if (mRequestObject instanceof TrendingTopAudiobookRequest) {
      if (mObject instanceof FeaturedAudiobookData) {
        // The raw ArrayList casts require each response getter to return an ArrayList instance.
        ArrayList audiobookList = (ArrayList) ((FeaturedAudiobookData) mObject).getAudiobooks().getAudiobookList();
        Log.v(TAG, "Top Audiobook Size :" + audiobookList.size());
        mAudioBook.setAudiobookList(audiobookList);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mAudioBook.notifyDatasetChanged();
            mAudioBook.hideShimmerLoading();
          }
        });
      } else if (mObject instanceof ErrorResponse) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            // Error code 4040 keeps the section visible with its shimmer running. Any other code
            // stops the shimmer; unlike the other sections, the audiobook section is not hidden in
            // that case.
            if (((ErrorResponse) mObject).getErrorCode() == 4040) {
              mAudioBook.setVisibility(View.VISIBLE);
              mAudioBook.showShimmerLoading();
            } else {
              mAudioBook.notifyDatasetChanged();
              mAudioBook.hideShimmerLoading();
            }
          }
        });
      }
    }

    if (mRequestObject instanceof TrendingTopAlbumsRequest) {
      if (mObject instanceof FeaturedAlbumData) {
        ArrayList albums = (ArrayList) ((FeaturedAlbumData) mObject).getAlbums().getFeaturedAlbumEntities();
        Log.v(TAG, "Trending Top Albums Size :" + albums.size());
        trendingTopAlbum.setAlbumList(albums);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            trendingTopAlbum.notifyDatasetChanged();
            trendingTopAlbum.hideShimmerLoading();
          }
        });
      } else if (mObject instanceof ErrorResponse) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            // Example: an album ErrorResponse with code 4040 leaves the album section visible with
            // its shimmer; code 500 stops the shimmer and hides the section, which may then
            // trigger the no-data check below.
            if (((ErrorResponse) mObject).getErrorCode() == 4040) {
              trendingTopAlbum.setVisibility(View.VISIBLE);
              trendingTopAlbum.showShimmerLoading();
            } else {
              trendingTopAlbum.notifyDatasetChanged();
              trendingTopAlbum.hideShimmerLoading();
              trendingTopAlbum.setVisibility(View.GONE);
            }
          }
        });
      }
    }

    if (mRequestObject instanceof TrendingTopArtistRequest) {
      if (mObject instanceof FeaturedArtistsData) {
        ArrayList artistEntities = (ArrayList) ((FeaturedArtistsData) mObject).getArtists().getFeaturedArtistList();
        Log.v(TAG, "Trending Top Artists Size :" + artistEntities.size());
        trendingTopArtists.setArtistsList(artistEntities);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            trendingTopArtists.notifyDatasetChanged();
            trendingTopArtists.hideShimmerLoading();
          }
        });
      } else if (mObject instanceof ErrorResponse) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            if (((ErrorResponse) mObject).getErrorCode() == 4040) {
              trendingTopArtists.setVisibility(View.VISIBLE);
              trendingTopArtists.showShimmerLoading();
            } else {
              trendingTopArtists.notifyDatasetChanged();
              trendingTopArtists.hideShimmerLoading();
              trendingTopArtists.setVisibility(View.GONE);
            }
          }
        });
      }
    }

    if (mRequestObject instanceof TrendingTopSongRequest) {
      if (mObject instanceof FeaturedSongsData) {
        ArrayList songEntities = (ArrayList) ((FeaturedSongsData) mObject).getSongs().getFeaturedSongsList();
        Log.v(TAG, "Trending Top Song Size :" + songEntities.size());
        trendingTopSongs.setSongList(songEntities);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            trendingTopSongs.notifyDatasetChanged();
            trendingTopSongs.hideShimmerLoading();
          }
        });
      } else if (mObject instanceof ErrorResponse) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            if (((ErrorResponse) mObject).getErrorCode() == 4040) {
              trendingTopSongs.setVisibility(View.VISIBLE);
              trendingTopSongs.showShimmerLoading();
            } else {
              trendingTopSongs.notifyDatasetChanged();
              trendingTopSongs.hideShimmerLoading();
              trendingTopSongs.setVisibility(View.GONE);
            }
          }
        });
      }
    }

    if (mRequestObject instanceof TrendingTopPlaylistRequest) {
      if (mObject instanceof FeaturedPlaylistsData) {
        ArrayList playlistEntities = (ArrayList) ((FeaturedPlaylistsData) mObject).getPlaylists().getPlaylistEntity();
        Log.v(TAG, "Top Playlist Size :" + playlistEntities.size());
        trendingTopPlaylist.setPlaylistList(playlistEntities);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            trendingTopPlaylist.notifyDatasetChanged();
            trendingTopPlaylist.hideShimmerLoading();
          }
        });
      } else if (mObject instanceof ErrorResponse) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            if (((ErrorResponse) mObject).getErrorCode() == 4040) {
              // Even with code 4040, the playlist section stays hidden for library scope 1, as it
              // does in initViews and on refresh.
              if (novaPreferences.getUserLibScope() == 1) {
                trendingTopPlaylist.setVisibility(View.GONE);
              } else {
                trendingTopPlaylist.setVisibility(View.VISIBLE);
                trendingTopPlaylist.showShimmerLoading();
              }
            } else {
              trendingTopPlaylist.notifyDatasetChanged();
              trendingTopPlaylist.hideShimmerLoading();
              trendingTopPlaylist.setVisibility(View.GONE);
            }
          }
        });
      }
    }

    ((Activity) mContext).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        trendingScrollView.scrollTo(0, 0);
        if (trendingTopAlbum.getVisibility() == View.GONE
            && trendingTopSongs.getVisibility() == View.GONE
            && trendingTopPlaylist.getVisibility() == View.GONE
            && trendingTopArtists.getVisibility() == View.GONE) {
          tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
      }
    });
    ((Activity) mContext).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        trendingView.invalidate();
      }
    });
  }

  /**
   * Each get method follows the same steps: show the section's shimmer, build a typed request with
   * offset and limit, and pass it with this listener to its manager. The request object comes back
   * as mRequestObject, which is how the callbacks route results.
   */
  public void getBrowseTrendingTopAlbums(int offset, int pageSize) {
    trendingTopAlbum.showShimmerLoading();
    TrendingTopAlbumsRequest trendingTopAlbumsRequest = new TrendingTopAlbumsRequest();
    trendingTopAlbumsRequest.setOffset(offset);
    trendingTopAlbumsRequest.setLimit(pageSize);
    // The explicit flag is set to true only on the album and song requests; the playlist, artist
    // and audiobook requests do not set it.
    trendingTopAlbumsRequest.setExplicit(true);
    albumManager.getTopAlbums(trendingTopAlbumsRequest, this);
  }

  public void getBrowseTrendingTopPlaylists(int offset, int pageSize) {
    trendingTopPlaylist.showShimmerLoading();
    TrendingTopPlaylistRequest trendingTopPlayListRequest = new TrendingTopPlaylistRequest();
    trendingTopPlayListRequest.setOffset(offset);
    trendingTopPlayListRequest.setLimit(pageSize);
    playlistManager.getTopPlaylists(trendingTopPlayListRequest, this);
  }

  public void getBrowseTrendingTopSongs(int offset, int pageSize) {
    trendingTopSongs.showShimmerLoading();
    TrendingTopSongRequest trendingTopSongRequest = new TrendingTopSongRequest();
    trendingTopSongRequest.setOffset(offset);
    trendingTopSongRequest.setLimit(pageSize);
    trendingTopSongRequest.setExplicit(true);
    songManager.getTopSongs(trendingTopSongRequest, this);
  }

  public void getBrowseTrendingTopArtists(int offset, int pageSize) {
    trendingTopArtists.showShimmerLoading();
    TrendingTopArtistRequest trendingTopArtistRequest = new TrendingTopArtistRequest();
    trendingTopArtistRequest.setOffset(offset);
    trendingTopArtistRequest.setLimit(pageSize);
    artistManager.getTopArtists(trendingTopArtistRequest, this);
  }

  public void getTrendingAudiobooks(int offset, int pageSize) {
    mAudioBook.showShimmerLoading();
    TrendingTopAudiobookRequest trendingTopAudioBookRequest = new TrendingTopAudiobookRequest();
    trendingTopAudioBookRequest.setOffset(offset);
    trendingTopAudioBookRequest.setLimit(pageSize);
    audioBookManager.getTopAudiobooks(trendingTopAudioBookRequest, this);
  }

  @Override
  public void onRetryClicked() {
    super.onRetryClicked();
    trendingTopAlbum.setVisibility(View.VISIBLE);
    trendingTopSongs.setVisibility(View.VISIBLE);
    trendingTopPlaylist.setVisibility(View.VISIBLE);
    trendingTopArtists.setVisibility(View.VISIBLE);
    tvNoDataAvailable.setVisibility(View.GONE);
    tvRetry.setVisibility(View.GONE);
    callTrendingData();
  }

  @Override
  public void onStreamButtonClick() {
    Log.d("TTTE", "Called " + trendingTopSongs.getSongList().size());
    Timer timer = new Timer();
    try {
      timer.cancel();
      // The task runs 500 ms later on the Timer's own background thread, so its work is re-posted
      // to the UI thread before it touches views or the activity.
      Timer stream_timer = new Timer();
      stream_timer.schedule(new TimerTask() {
        @Override
        public void run() {
          ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
          // The song list is read when the delayed task runs, not at click time; an empty list or
          // no network means nothing plays, and offline the internet popup is shown.
          if (trendingTopSongs.getSongList().size() > 0) {
            if (Utility.isNetworkAvailable(mContext)) {
              String title = mContext.getResources().getString(R.string.trending_songs);
              AppConstants.showContentStreaming = true;
              // Global player state is changed before showMusicToolbar runs, so the player sees
              // streaming on and both playlist markers at -1 when it receives the whole song list.
              PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
              PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
              ((MainActivity) getActivity()).showMusicToolbar(0, title, trendingTopSongs.getSongList(), false, true);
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
   * Opens the full audiobook list with REQUEST_AUDIOBOOKS, using the trending audiobook string as
   * its title, and only while the fragment is still attached.
   */
  @Override public void onAudioBookFooterClick(AppConstants.SectionComponent sectionComponent) {
    if (Utility.isNetworkAvailable(mContext)) {
      AudiobookListFragment audiobookListFragment = new AudiobookListFragment();
      audiobookListFragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_AUDIOBOOKS);
      Bundle args = new Bundle();
      args.putString("TITLE", mContext.getString(R.string.trending_audio_book));
      audiobookListFragment.setArguments(args);
      if (getActivity() != null) {
        ((MainActivity) getActivity()).showDetailFragment(audiobookListFragment);
      }
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

  /**
   * Passes the audiobook at position as a Serializable under "audiobook_detail" and only navigates
   * while attached; offline it shows the internet popup instead.
   */
  @Override public void onAudioBookItemClick(AppConstants.SectionComponent sectionComponent, int position) {
    if (Utility.isNetworkAvailable(mContext)) {
      AudiobookDetailFragment audiobookDetailFragment = new AudiobookDetailFragment();
      Bundle args = new Bundle();
      args.putSerializable("audiobook_detail", (Serializable) mAudioBook.getAudiobookList().get(position));
      args.putString("TITLE", getString(R.string.trending_audio_book_));
      audiobookDetailFragment.setArguments(args);
      if (getActivity() != null) {
        ((MainActivity) getActivity()).showDetailFragment(audiobookDetailFragment);
      }
    } else {
      Utility.showInternetPopup(mContext);
    }
  }

}
