/*
 * Shows one kind of playlist list, chosen by an integer request type taken from the fragment
 * arguments, and pages it from the server into a PlaylistListComponent. onCreate reads the
 * arguments and registers two local broadcast receivers. onCreateView configures the component for
 * the request type, then either fetches the first page or restores a kept or saved state.
 * callPlaylistsData sends the type to one get… method, which builds a request with offset, limit
 * and optional sort and hands it to a manager. The manager calls back onManagerSuccessResponse or
 * onManagerErrorResponse, which update LIMIT, isLoadMore and the list. PLAYLISTS_CURRENT_PAGE,
 * LIMIT, isLoadMore and SORT_TYPE are shared by the refresh, load-more, sorting and broadcast
 * paths, and those paths reset them together before refetching.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.MyMusicPlaylistMenuPopup;
import com.nortalio.freegalmusic.customviews.PlaylistListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.customviews.SortingOptionDialog;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.ComposerManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.AllSharedPlaylistRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsPlaylistRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsPlaylistRequest;
import com.nortalio.freegalmusic.models.DataSource;
import com.nortalio.freegalmusic.models.DeletePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.GenrePlaylistRequest;
import com.nortalio.freegalmusic.models.NewArrivalsPlaylistRequest;
import com.nortalio.freegalmusic.models.PlaylistForCategoryRequest;
import com.nortalio.freegalmusic.models.PlaylistSearchRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedPlaylistsRequest;
import com.nortalio.freegalmusic.models.RecommendedPlaylistsRequest;
import com.nortalio.freegalmusic.models.SimilarPlaylistRequest;
import com.nortalio.freegalmusic.models.TrendingTopPlaylistRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as the callback target for every fetch and delete request it sends, through
 * ManagerResponseListener, and as the listener for item clicks, menu clicks, sorting changes and
 * songs-menu close events from its list component.
 */
public class PlaylistListFragment extends BaseFragment implements View.OnClickListener, ManagerResponseListener, PlaylistListComponent.OnPlaylistMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, PlaylistListComponent.OnPlaylistItemClickListener, PlaylistListComponent.OnSortingChangeListener {


    //Managers
    private PlaylistManager playlistManager;
    /**
     * Each manager is created in onCreate with the host activity as context. Artist, genre, search
     * and composer managers each serve one request type; the playlist manager serves the other
     * types and the delete request.
     */
    private ArtistManager artistManager;
    private GenreManager genreManager;
    private SearchManager searchManager;
    private ComposerManager composerManager;
    /**
     * Dismissed when the songs menu reports that it closed, through onSongsMenuClose.
     */
    private SongsMenuPopup songsMenuPopup;
    /**
     * Delay in milliseconds between a load-more trigger and the next page request; the loading row
     * inserted just before it stays visible during the wait. It is static and not final, so a
     * change affects every instance.
     */
    public static   int STANDARD_DELAY = 2000;
    /**
     * Rebuilt each time the user-playlist menu opens; kept as a field so that its own listeners
     * can dismiss it.
     */
    private MyMusicPlaylistMenuPopup mMyMusicPlaylistMenuPopup;
    //Layout
    private RelativeLayout rlBackLayout;
    /**
     * Holds the shown playlists. Its getPlaylistList is the list that every click, menu, rename
     * and delete handler indexes by position.
     */
    private PlaylistListComponent playlistListComponent;
    private TextView tvNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created only while a playlist is being deleted; both manager callbacks dismiss it if it is
     * still showing.
     */
    private CustomLoader customLoader;
    public static final String TAG = "PlaylistListFragment";
    /**
     * Offset of the first page. Each get… method compares its offset with this value to show the
     * shimmer placeholder only for a first-page load.
     */
    private  final int DEFAULT_OFFSET = 0;
    /**
     * Request type codes, stored in PLAYLIST_REQUEST_TYPE and compared in onCreateView,
     * callPlaylistsData and the click handlers to choose the request, the sorting setup and the
     * detail screen.
     */
    public static int REQUEST_TOP_PLAYLISTS = 1, REQUEST_NEW_PLAYLISTS = 2, REQUEST_FEATURED_PLAYLISTS = 3,
            REQUEST_ARTISTS_PLAYLISTS = 4, REQUEST_GENRE_PLAYLISTS = 5, REQUEST_SEARCH_PLAYLISTS = 6,
            REQUEST_CATEGORY_PLAYLISTS = 7, REQUEST_COMPOSER_PLAYLISTS = 8, REQUEST_SHARED_PLAYLISTS = 9,
            REQUEST_RECENTLY_PLAYED_PLAYLISTS = 10,REQUEST_RECOMMENDED_PLAYLISTS = 11,REQUEST_MY_PLAYLISTS = 12, REQUEST_FAVOURITE_PLAYLISTS = 13;
    /**
     * Dispatched to getSimilarPlaylists, which builds its request from the playlist passed under
     * "user_stream_playlist_detail".
     */
    public static int REQUEST_YOU_MIGHT_ALSO_LIKE_PLAYLISTS = 14;
    private ArrayList<DataSource> dataSourcesList = new ArrayList<>();
    /**
     * Stays -1 when the fragment has no arguments and no restored state; callPlaylistsData then
     * matches no branch and sends no request.
     */
    private int PLAYLIST_REQUEST_TYPE = -1;
    /**
     * Holds a row offset, not a page number. Load-more adds LIMIT each time: with a limit of 20 it
     * goes 0, 20, 40. Refresh, sorting and the favourite broadcast set it back to 0.
     */
    private int PLAYLISTS_CURRENT_PAGE = 0;
    /**
     * The page limit reported by the last successful list response; it is 0 until the first
     * response arrives, and it is the step load-more adds to the offset.
     */
    private int LIMIT = 0;
    /**
     * -1 means no delete is pending. It is set when the user confirms a delete and read after the
     * success acknowledgement to remove that row.
     */
    private int mDeletePos = -1;
    private String mWindowTitle, mComponentTitle;

    // Context
    private Context mContext;
    /**
     * Bundle that carries the list and paging state while the view is destroyed but this instance
     * is kept. It is filled in onDestroyView and consumed, then cleared, by saveState(Bundle).
     */
    private Bundle savedState = null;
    /**
     * Category ids passed to the category request. They become null when the arguments lack
     * "playlist_category".
     */
    private ArrayList<Integer> categoryForPlaylist = new ArrayList<>();
    /**
     * True only when the last list response returned at least a full page and its limit was not
     * 1000. It gates the load-more listener.
     */
    private boolean isLoadMore = false;
    /**
     * The source playlist for the similar-playlists request, read from
     * "user_stream_playlist_detail".
     */
    private PlaylistEntity playlistEntity;
    private FeaturedArtistEntity artistEntity;
    private GenresEntity genresEntity;
    /**
     * Supplies the language code that the similar-playlists request sends.
     */
    private FreegalNovaPreferences novaPreferences;

    public static int TYPE_NORMAL_PLAYLIST = 7;

    private ComposerEntity composerEntity;
    /**
     * -1 means no sort has been chosen. Most get… methods then leave the sort unset, but the
     * user-streaming and favourites requests send the value as it is.
     */
    private int SORT_TYPE = -1;

    /**
     * On a "player_fav_state" broadcast, clears the list and refetches the first page so that
     * changed favourite states show.
     */
    private final BroadcastReceiver favBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i.getAction().equalsIgnoreCase("player_fav_state")) {
                // The receiver is registered in onCreate, before onCreateView builds the
                // component, so a broadcast can arrive while there is no component.
                if (playlistListComponent!=null) {
                    playlistListComponent.refreshList();
                    // The page counter PLAYLISTS_CURRENT_PAGE is reset here, as in
                    // pull-to-refresh and sorting.
                    PLAYLISTS_CURRENT_PAGE = 0;
                    callPlaylistsData(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }
            }

        }
    };

    /**
     * On a "delete_playlist_state" broadcast that carries "delete_pos_status", removes the deleted
     * playlist by its entity rather than by position.
     */
    private final BroadcastReceiver deleteBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i.getAction().equalsIgnoreCase("delete_playlist_state")) {
                if (playlistListComponent!=null && i.hasExtra("delete_pos_status")) {
                    Bundle bundle = i.getBundleExtra("delete_pos_status");
                    // The bundle must hold the deleted PlaylistEntity under "object"; the
                    // component receives it to find the row to remove.
                    PlaylistEntity playlistEntity = (PlaylistEntity) bundle.getSerializable("object");
                    playlistListComponent.notifyItemDeleteByObj(playlistEntity);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context. Later code casts it to Activity for
        // runOnUiThread, so the fragment must be attached here.
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "SCREEN" key falls back to featured playlists. A missing bundle leaves the
            // type at -1.
            PLAYLIST_REQUEST_TYPE = bundle.getInt("SCREEN", REQUEST_FEATURED_PLAYLISTS);
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_title_playlists));
            mComponentTitle = bundle.getString("COMPONENT_TITLE", getString(R.string.str_title_playlists));
            // Artist, composer, playlist and genre entities are nullable; the request builders
            // check them where they need them.
            artistEntity = (FeaturedArtistEntity) bundle.getSerializable("artist_detail");
            categoryForPlaylist = bundle.getIntegerArrayList("playlist_category");
            composerEntity = (ComposerEntity) bundle.getSerializable("composer_detail");
            playlistEntity = (PlaylistEntity) bundle.getSerializable("user_stream_playlist_detail");
            genresEntity = (GenresEntity) bundle.getSerializable("genre_detail");
            setTitle(mWindowTitle);
        } else {
            mWindowTitle = getString(R.string.str_title_playlists);
            mComponentTitle = getString(R.string.str_title_playlists);
            // Without arguments the titles fall back to the generic playlists string, and the
            // artist and composer entities are empty objects rather than null.
            artistEntity = new FeaturedArtistEntity();
            composerEntity = new ComposerEntity();
            setTitle(mWindowTitle);
        }

        playlistManager = new PlaylistManager(mContext);
        artistManager = new ArtistManager(mContext);
        genreManager = new GenreManager(mContext);
        searchManager = new SearchManager(mContext);
        composerManager = new ComposerManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);

        // Both receivers are tied to the fragment lifetime rather than the view lifetime;
        // onDestroy unregisters them.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(favBroadcast, new IntentFilter("player_fav_state"));

        LocalBroadcastManager.getInstance(mContext).registerReceiver(deleteBroadcast, new IntentFilter("delete_playlist_state"));

    }


    /**
     * Set title for this fragments.
     *
     * @param title Based on the type of playlist screen appearing it will be used.
     */
    private void setTitle(String title) {
        // Skips the title when there is no activity. An empty title falls back to the generic
        // playlists string; the host must be a MainActivity for the cast to hold.
        if (getActivity() != null) {
            if (title.isEmpty())
                ((MainActivity) getActivity()).showBack(getString(R.string.str_title_playlists));
            else
                ((MainActivity) getActivity()).showBack(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout parameters come from the fragment
        // container when it is attached.
        final View view = inflater.inflate(R.layout.fragment_playlist_list, null);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        // Pull distance needed to start a refresh; the value is in dips.
        swipeRefreshLayout.setDistanceToTriggerSync(400);// in dips
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        tvNoDataFound = (TextView)view.findViewById(R.id.tvDataNotFound);
        playlistListComponent = (PlaylistListComponent) view.findViewById(R.id.playlistListComponent);
        // Every type uses the advanced sort mode. The branches below then mark the list as admin,
        // artist, genre or search results and turn sorting on with this fragment as its listener.
        playlistListComponent.setSortingType(PlaylistListComponent.ADVANCED_SORT);
        // Top, new and featured lists are marked as admin playlists. Artist and category lists
        // share the artist flag.
        if(PLAYLIST_REQUEST_TYPE == REQUEST_TOP_PLAYLISTS || PLAYLIST_REQUEST_TYPE == REQUEST_NEW_PLAYLISTS || PLAYLIST_REQUEST_TYPE == REQUEST_FEATURED_PLAYLISTS) {
            playlistListComponent.setIsAdminPlaylist(true);
            playlistListComponent.setSortingEnable(true);
            playlistListComponent.setOnSortingChangeListener(this);
        }  else if(PLAYLIST_REQUEST_TYPE == REQUEST_ARTISTS_PLAYLISTS || PLAYLIST_REQUEST_TYPE == REQUEST_CATEGORY_PLAYLISTS) {
            playlistListComponent.setIsArtistsPlaylist(true);
            playlistListComponent.setSortingEnable(true);
            playlistListComponent.setOnSortingChangeListener(this); 
        }  else if(PLAYLIST_REQUEST_TYPE == REQUEST_GENRE_PLAYLISTS) {
            playlistListComponent.setIsGenreResult(true);
            playlistListComponent.setSortingEnable(true);
            playlistListComponent.setOnSortingChangeListener(this); 
        }  else if(PLAYLIST_REQUEST_TYPE == REQUEST_SEARCH_PLAYLISTS) {
            playlistListComponent.setIsSearchResult(true);
            playlistListComponent.setSortingEnable(true);
            playlistListComponent.setOnSortingChangeListener(this); 
        } else {
            // My, favourite, recently played, recommended, composer, shared and similar lists get
            // no sorting control and no sorting listener.
            playlistListComponent.setSortingEnable(false);
        }

        setListeners();
        // Read before saveState(Bundle), because that method clears savedState; afterwards the
        // kept state could no longer be detected.
        boolean hasKeptState = savedState != null;
        saveState(savedInstanceState);
        setSortingListener();
        // Fetches the first page only when neither the system bundle nor a kept state was
        // restored. Otherwise the restored list is redrawn without a request.
        if (savedInstanceState == null && !hasKeptState) {
            callPlaylistsData(PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            // On the restored path the list is forced visible and the empty text hidden, even if
            // the restored list is empty.
            playlistListComponent.notifyDatasetChanged();
            playlistListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Swaps the list for the no-data text; called after a list response leaves the component's
     * list empty.
     */
    public void showEmptyView(){
        playlistListComponent.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

     /**
     * This method is used to set the data on the playlist component while component is re-visiting. ie, on back pressed and other operations.
     *
     * @param savedInstanceState retrieving the data from savedInstanceState.
     *                           In this method we are checking PLAYLIST_REQUEST_TYPE, PLAYLISTS_CURRENT_PAGE, LIMIT,isLoadMore etc for the pagination.
     */

    private void saveState(Bundle savedInstanceState) {
        // A state kept from onDestroyView wins over the system bundle, which is read only when no
        // kept state exists. The system bundle holds the state as a nested bundle under the key
        // "REQUEST_TYPE".
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("REQUEST_TYPE");
        }
        if (savedState != null) {
            // Restoring overrides the request type, genre and composer read from the arguments in
            // onCreate.
            setPlaylistsRequestType(savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) savedState.getSerializable("genre_detail"));
            setComposerEntity((ComposerEntity) savedState.getSerializable("composer_detail"));
            // Restored list rows replace whatever the component held, so the redraw in
            // onCreateView shows them.
            playlistListComponent.setPlaylistList((ArrayList<PlaylistEntity>) savedState.getSerializable("list_data"));
            // Restoring the offset, limit and load-more flag lets the next scroll continue from
            // the page reached before. Example: after two pages with a limit of 20, the offset is
            // 20 and load-more asks for offset 40.
            PLAYLISTS_CURRENT_PAGE = savedState.getInt("offset");
            isLoadMore = savedState.getBoolean("is_load_more",false);
            LIMIT = savedState.getInt("limit");
        }
        // Cleared so that a later view recreation does not reuse this snapshot; onDestroyView
        // stores a fresh one.
        savedState = null;
    }
    /**
     * This method is used to set the Playlist request type.
     *
     * @param type It can be featured playlists, search playlist, category playlists, artist playlists etc.
     */
    public void setPlaylistsRequestType(int type) {
        this.PLAYLIST_REQUEST_TYPE = type;
    }
    /**
     * This method is used to set the GenresEntity.
     *
     * @param genresEntity GenresEntity holds all attribute related to Genres.
     */
    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }
    /**
     * This method is used to set the ComposerEntity.
     *
     * @param composerEntity ComposerEntity holds all attribute related to composer entity
     */

    public void setComposerEntity(ComposerEntity composerEntity) {
        this.composerEntity = composerEntity;
    }

    /**
     * This method is used to set the OnPlaylistMenuClickListener and OnPlaylistItemClickListener to the UI component
     * for the click event on UI.
     */
    private void setListeners() {
        // Both listeners report the DEFAULT section; the handlers below ignore the section and act
        // on position.
        playlistListComponent.setOnPlaylistMenuClickListener(this, AppConstants.SectionComponent.DEFAULT);
        playlistListComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
    }

    /**
     * This method is used to call these "getPlaylists...." methods.
     *
     * @param currentPage offset for pagination
     * @param maxCount    limit for pagination
     */
    public void callPlaylistsData(int currentPage, int maxCount) {

        // Chooses the request by PLAYLIST_REQUEST_TYPE. An unknown type, including -1, matches no
        // branch and sends nothing. The same offset and count are passed through unchanged.
        if (PLAYLIST_REQUEST_TYPE == REQUEST_NEW_PLAYLISTS) {
            setSortingVisibility(true);
            getNewPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_TOP_PLAYLISTS) {
            setSortingVisibility(true);
            getBrowseTrendingTopPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_FEATURED_PLAYLISTS) {
            setSortingVisibility(true);
            getFeaturedPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_MY_PLAYLISTS) {
            getUserStreamingPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_FAVOURITE_PLAYLISTS) {
            setSortingVisibility(true);
            getFavoritesPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_YOU_MIGHT_ALSO_LIKE_PLAYLISTS) {
              getSimilarPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_RECENTLY_PLAYED_PLAYLISTS) {
            getRecentlyPlayedPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_RECOMMENDED_PLAYLISTS) {
            getRecommendedPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_ARTISTS_PLAYLISTS) {
            setSortingVisibility(true);
            getArtistPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_GENRE_PLAYLISTS) {
            setSortingVisibility(true);
            getGenrePlaylist(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_SEARCH_PLAYLISTS) {
            searchPlaylist(currentPage, maxCount);
            // The search type registers the menu and item listeners again on each call, with the
            // same section as setListeners.
            playlistListComponent.setOnPlaylistMenuClickListener(this, AppConstants.SectionComponent.DEFAULT);
            playlistListComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_CATEGORY_PLAYLISTS) {
            setSortingVisibility(true);
            getPlaylistForCategory(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_COMPOSER_PLAYLISTS) {
            getComposerPlaylists(currentPage, maxCount);
        } else if (PLAYLIST_REQUEST_TYPE == REQUEST_SHARED_PLAYLISTS) {
            getAllSharedPlaylists(currentPage, maxCount);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Pull-to-refresh clears the list, resets the offset and fetches the first page when
        // online; offline, it shows the internet popup. The spinner is stopped at once either way,
        // because the shimmer shows loading progress.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utility.isNetworkAvailable(mContext)) {
                            // The list is cleared before the offset is reset, so that the
                            // first-page response fills an empty component.
                            playlistListComponent.refreshList();
                            PLAYLISTS_CURRENT_PAGE = 0;
                            callPlaylistsData(PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                        else
                            Utility.showInternetPopup(mContext);

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // The list component decides when a pull gesture may start a refresh and switches the
        // swipe layout on or off to match.
        playlistListComponent.setOnEnabledSwipeToRefresh(new PlaylistListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean enabled) {
                swipeRefreshLayout.setEnabled(enabled);
            }
        });

        // Runs when the list scrolls to its end. It loads the next page only while isLoadMore is
        // true and the network is up.
        playlistListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
                                             @Override
                                             public void onLoadMore() {
                                                 if (isLoadMore && Utility.isNetworkAvailable(mContext)) {
                                                     // Advances by the limit reported by the server,
                                                     // while the request asks for PAGE_SIZE rows.
                                                     // Example: offset 0 and LIMIT 20 give offset 20 for
                                                     // the next request.
                                                     PLAYLISTS_CURRENT_PAGE = PLAYLISTS_CURRENT_PAGE + LIMIT;
                                                     // Shows a loading row at the end of the list while
                                                     // the delayed request waits.
                                                     playlistListComponent.notifyItemInserted();
                                                     // A main-looper handler fires after STANDARD_DELAY.
                                                     // It reads PLAYLISTS_CURRENT_PAGE when it fires, so
                                                     // a refresh during the wait changes the offset it
                                                     // sends.
                                                     Handler handler = new Handler(Looper.getMainLooper()) {
                                                         @Override
                                                         public void handleMessage(Message msg) {
                                                             super.handleMessage(msg);
                                                             callPlaylistsData(PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                                                         }
                                                     };
                                                     handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                                                 } else {
                                                     // Clears the component's loading state so that the
                                                     // end of the list does not stay marked as loading.
                                                     playlistListComponent.setIsLoading(false);
                                                 }
                                             }
                                         }
        );
    }

    @Override
    public void onDestroy() {
        // Unregisters with the activity context stored in onCreate, matching the registration
        // there.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(favBroadcast);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(deleteBroadcast);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Snapshots list and paging state when the view is destroyed but the instance survives, so
        // that returning to this fragment redraws without a refetch.
        savedState = saveState();
    }

    /**
     * Builds the state bundle. Its keys must match those read in saveState(Bundle), and it reads
     * the list from the component.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("REQUEST_TYPE", PLAYLIST_REQUEST_TYPE);
        state.putSerializable("genre_detail", genresEntity);
        state.putSerializable("composer_detail", composerEntity);
        state.putSerializable("list_data", playlistListComponent.getPlaylistList());
        state.putInt("offset", PLAYLISTS_CURRENT_PAGE);
        state.putBoolean("is_load_more", isLoadMore);
        state.putInt("limit", LIMIT);
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reuses the snapshot already kept from onDestroyView when there is one; otherwise it
        // snapshots now. The state is nested under "REQUEST_TYPE", the key saveState(Bundle)
        // reads.
        Bundle state = savedState == null ? saveState() : savedState;
        outState.putBundle("REQUEST_TYPE", state);
    }

    public void setDataSourcesList(ArrayList<DataSource> dataSourcesList) {
        this.dataSourcesList = dataSourcesList;
    }

    public FeaturedArtistEntity getArtistEntity() {
        return artistEntity;
    }

    public void setArtistEntity(FeaturedArtistEntity artistEntity) {
        this.artistEntity = artistEntity;
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and the back layout send the user back through the activity.
        switch (v.getId()) {
            case R.id.ibBack:
            case R.id.rlBackLayout:
                getActivity().onBackPressed();
                break;
        }
    }


    /**
     * Logs the failure and dismisses any delete loader on the UI thread. runOnUiThread lets this
     * work whichever thread the manager calls back on.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null && customLoader.isShowing())
                    customLoader.dismiss();
            }
        });
        // For the list request types named here, a failed request stops paging and redraws the
        // list without the shimmer.
        if (mObject instanceof ArtistDetailsPlaylistRequest || mObject instanceof NewArrivalsPlaylistRequest
                || mObject instanceof TrendingTopPlaylistRequest || mObject instanceof FeaturedPlaylistRequest || mObject instanceof GenrePlaylistRequest
                || mObject instanceof PlaylistSearchRequest || mObject instanceof PlaylistForCategoryRequest || mObject instanceof ComposerDetailsPlaylistRequest
                || mObject instanceof AllSharedPlaylistRequest || mObject instanceof RecentlyPlayedPlaylistsRequest || mObject instanceof UserStreamingPlaylistRequest
                || mObject instanceof SimilarPlaylistRequest) {

            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playlistListComponent.notifyDatasetChanged();
                    playlistListComponent.hideShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object response, Object mObject) {
        // A delete result arrives as a Boolean on success or as an ErrorResponse. Success
        // dismisses the loader and shows an acknowledgement; the row at mDeletePos is removed only
        // when that acknowledgement is confirmed.
        if (mObject instanceof DeletePlaylistRequest) {
            if (response instanceof Boolean) {
                DeletePlaylistRequest request = (DeletePlaylistRequest)mObject;
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (customLoader != null && customLoader.isShowing())
                            customLoader.dismiss();

                        if (getActivity() != null) {
                            DialogUtility.showDeleteAcknowledgementPopup(getString(R.string.str_successfully_deleted_the_playlist), mContext, getActivity().getSupportFragmentManager(), new OnDeletePlaylistListener() {
                                @Override
                                public void onDeletePlaylist() {
                                    // Skips removal when no delete position was recorded.
                                    if (mDeletePos != -1){
                                        playlistListComponent.notifyItemDelete(mDeletePos);
                                    }
                                }
                            });
                        }

                    }
                });
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse2 = (ErrorResponse)response;
                // A delete error is shown as the server's message.
                Utility.showMessage(mContext, errorResponse2.getErrorMessage());
            }
        }

        // Handles list responses for the request types named here: it dismisses the loader, then
        // processes either a data page or an error.
        if (mObject instanceof ArtistDetailsPlaylistRequest || mObject instanceof NewArrivalsPlaylistRequest
                || mObject instanceof TrendingTopPlaylistRequest || mObject instanceof FeaturedPlaylistRequest || mObject instanceof GenrePlaylistRequest
                || mObject instanceof PlaylistSearchRequest || mObject instanceof PlaylistForCategoryRequest || mObject instanceof ComposerDetailsPlaylistRequest
                || mObject instanceof AllSharedPlaylistRequest || mObject instanceof RecentlyPlayedPlaylistsRequest || mObject instanceof RecommendedPlaylistsRequest
                || mObject instanceof UserStreamingPlaylistRequest || mObject instanceof SimilarPlaylistRequest) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (customLoader != null && customLoader.isShowing())
                                customLoader.dismiss();
                        }
                    });
            // A data page carries both the rows and the limit the server used.
            if (response instanceof FeaturedPlaylistsData ) {
                FeaturedPlaylistsData data = (FeaturedPlaylistsData) response;
                // Stored for the next load-more step, and read again just below to decide whether
                // more pages may exist.
                LIMIT = data.getPlaylists().getLimit();
                ArrayList<PlaylistEntity> arrayList = (ArrayList<PlaylistEntity>) data.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "PlaylistList Playlists Size :" + arrayList.size());
                int size = arrayList.size();
                if (size > 0) {
                    // A page holding at least the limit may have more pages after it. Example:
                    // limit 20 and 20 rows set isLoadMore to true; 13 rows set it to false. A
                    // reported limit of exactly 1000 keeps it false even on a full page.
                    if (size >= data.getPlaylists().getLimit()) {
                        isLoadMore = (LIMIT != 1000);
                    }else
                        isLoadMore = false;

                    Log.d("Load more", isLoadMore+"");
                    playlistListComponent.setPlaylistList(arrayList);
                    // Redraws on the main thread after 1000 ms and hides the shimmer once the rows
                    // have been set.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playlistListComponent.notifyDatasetChanged();
                            playlistListComponent.hideShimmerLoading();
                        }
                    },1000);
                } else {
                    // An empty page stops paging and removes the loading row added by load-more.
                    isLoadMore = false;
                    playlistListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playlistListComponent.notifyDatasetChanged();
                        }
                    });
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread after either branch: when the component's list
                        // is empty, the no-data view replaces it.
                        if (playlistListComponent.getPlaylistList() != null && playlistListComponent.getPlaylistList().size() == 0) {
                            showEmptyView();
                        }
                    }
                });

            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                // Error codes 46 and 168 stop paging. Any other error code leaves isLoadMore as it
                // was, so a later scroll tries the same next offset again.
                if (errorResponse.getErrorCode() == 46 || errorResponse.getErrorCode() == 168)
                    isLoadMore = false;
                // Removes the loading row so that the failed page leaves no placeholder behind.
                playlistListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playlistListComponent.notifyDatasetChanged();
                    }
                });
            }
        }
    }

    /**
     * Replaces dataSourcesList with six fixed sample entries, each labelled "30 songs".
     */
    public void setDummyData() {
        setDataSourcesList(new ArrayList<DataSource>() {
            {
                add(new DataSource("Mood Boost", "30 songs"));
                add(new DataSource("Summer Vibes", "30 songs"));
                add(new DataSource("One More Rep\u2026", "30 songs"));
                add(new DataSource("Hottest Artists", "30 songs"));
                add(new DataSource("EDMood", "30 songs"));
                add(new DataSource("Hottest Hip Hop", "30 songs"));
            }
        });
    }

    /**
     * Shows the shimmer only for the first page. When there is no artist or artist id, no request
     * is sent.
     */
    public void getArtistPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        if (artistEntity != null && artistEntity.getArtistId() != null) {
            ArtistDetailsPlaylistRequest request = new ArtistDetailsPlaylistRequest();
            request.setArtist(artistEntity.getArtistId());
            request.setOffset(currentPage);
            request.setLimit(maxCount);
            // The sort is sent only after a choice has been made; with SORT_TYPE at -1 the request
            // keeps its default.
            if(SORT_TYPE!= -1)
            request.setSortType(SORT_TYPE);
            artistManager.getPlaylistsForArtist(request, this);
        }
    }

    public void getBrowseTrendingTopPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Top playlists need no entity; the request carries only offset, limit and the optional
        // sort.
        TrendingTopPlaylistRequest request = new TrendingTopPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        Log.e("Freegal", "Top Playlist offset request : " + currentPage);
        playlistManager.getTopPlaylists(request, this);
    }

    public void getNewPlaylists(int currentPage, final int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // New playlists are built like top playlists: offset, limit and the sort only when one was
        // chosen.
        NewArrivalsPlaylistRequest request = new NewArrivalsPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        playlistManager.getNewPlaylists(request, this);
    }

    public void getUserStreamingPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Unlike most requests, this one always sets the sort type, so -1 is sent when no sort was
        // chosen.
        UserStreamingPlaylistRequest request = new UserStreamingPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        request.setSortType(SORT_TYPE);
        playlistManager.getUserStreamingPlaylists(request, this);
    }


    public void getSimilarPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // The request is filled inside a try. If the source playlist or preferences fail, such as
        // a null playlistEntity, the error is printed and the request is still sent with the
        // fields set before the failure.
        SimilarPlaylistRequest request = new SimilarPlaylistRequest();
        try {
            request.setPlaylistId(String.valueOf(playlistEntity.getPlaylistId()));
            request.setPlaylistType(playlistEntity.getPlaylistType());
            // Explicit content is always allowed, and the language code comes from the stored
            // preferences.
            request.setExplicit(true);
            request.setOffset(currentPage);
            request.setLimit(maxCount);
            request.setLanguage(novaPreferences.getLanguageCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playlistManager.getSimilarPlaylists(request, this);
    }


    public void getFavoritesPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Favourites use the featured request model but a separate manager call, and always send
        // SORT_TYPE, including -1.
        FeaturedPlaylistRequest request = new FeaturedPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        request.setSortType(SORT_TYPE);
        playlistManager.getFavoritesPlaylists(request, this);
    }

    public void getPlaylistForCategory(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        PlaylistForCategoryRequest request = new PlaylistForCategoryRequest();
        // Sends every category id received in the arguments with this request.
        request.addCategory(categoryForPlaylist);
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        playlistManager.getPlaylistForCategory(request, this);
    }

    public void getRecommendedPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Recommended playlists take only offset and limit; SORT_TYPE is not sent.
        RecommendedPlaylistsRequest request = new RecommendedPlaylistsRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        playlistManager.getRecommendedPlaylists(request, this);
    }

    public void getRecentlyPlayedPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        RecentlyPlayedPlaylistsRequest request = new RecentlyPlayedPlaylistsRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        // Marks the recently played request as coming from a mobile client.
        request.setMobile(true);
        playlistManager.getRecentlyPlayedPlaylists(request, this);
    }

    public void getFeaturedPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Featured playlists send the sort only once one has been chosen.
        FeaturedPlaylistRequest request = new FeaturedPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        playlistManager.getFeaturedPlaylists(request, this);
    }

    public void getGenrePlaylist(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        GenrePlaylistRequest request = new GenrePlaylistRequest();
        // With a genre, the request carries its id, its URL-encoded title when present, an empty
        // sub-genre name and the AI data flag. Without a genre, a fixed title and the audiobook
        // flag are sent instead.
        if (genresEntity != null) {
            request.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null)
                request.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            request.setOffset(currentPage);
            request.setLimit(maxCount);
            request.setSubGenreName("");
            request.setAiData(true);
        } else {
            request.setTitle("Wort/H\u00f6rspiele");
            request.setFromAudioBook(true);
            request.setOffset(currentPage);
            request.setLimit(maxCount);
        }
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        genreManager.getGenrePlaylist(request, this);
    }

    public void searchPlaylist(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        PlaylistSearchRequest request = new PlaylistSearchRequest();
        // The query is the static last searched text from SearchFragment, URL-encoded, with the
        // result type fixed to playlists.
        request.setQ(Utility.urlEncode(SearchFragment.lastSearchedText));
        request.setType("playlist");
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        if(SORT_TYPE!= -1)
        request.setSortType(SORT_TYPE);
        searchManager.searchPlaylists(request, this);
    }

    public void getComposerPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // No request is sent without a composer id, and composer requests never carry a sort.
        if (composerEntity != null && composerEntity.getComposerId() != null) {
            ComposerDetailsPlaylistRequest request = new ComposerDetailsPlaylistRequest();
            request.setComposerId(composerEntity.getComposerId());
            request.setOffset(currentPage);
            request.setLimit(maxCount);
            composerManager.getPlaylistsForComposer(request, this);
        }
    }

    public void getAllSharedPlaylists(int currentPage, int maxCount) {
        if (currentPage == DEFAULT_OFFSET) {
            playlistListComponent.showShimmerLoading();
        }
        // Shared playlists take only offset and limit; SORT_TYPE is not sent.
        AllSharedPlaylistRequest request = new AllSharedPlaylistRequest();
        request.setOffset(currentPage);
        request.setLimit(maxCount);
        playlistManager.getAllSharedPlaylist(request, this);
    }


    /**
     * This method is used to show the SongsMenuPopup as well as MyMusicPlaylistMenu
     *
     * @param component which component of PlaylistListComponent
     * @param position  the position of the object
     */
    @Override
    public void onPlaylistMenuClick(AppConstants.SectionComponent component, int position) {
        // The user-playlist menu, with rename, delete, add music and share, opens for every row in
        // my playlists. In other lists it opens only for rows whose type is "1" and owner queue
        // flag is "0"; every other row gets the normal songs menu.
        if (PLAYLIST_REQUEST_TYPE == REQUEST_MY_PLAYLISTS) {

            callUserMenuBottomSheet(position);

        } else if("1".equalsIgnoreCase(playlistListComponent.getPlaylistList().get(position).getPlaylistType())
                && playlistListComponent.getPlaylistList().get(position).getOwnerQueueList() != null
                && playlistListComponent.getPlaylistList().get(position).getOwnerQueueList().equalsIgnoreCase("0")) {

            callUserMenuBottomSheet(position);

        }else {
            callNormalBottomSheet(position);
        }
    }



    /**
     * Resolves the playlist type string and category from the list kind and the row, writes that
     * type onto the row's entity, then opens the normal songs menu.
     */
    private void callNormalBottomSheet(int position) {

        try {
            String playlistType = "0";

            if (PLAYLIST_REQUEST_TYPE == REQUEST_MY_PLAYLISTS) {
                playlistType = "1";
            } else if (PLAYLIST_REQUEST_TYPE == REQUEST_FAVOURITE_PLAYLISTS) {

                // In favourites the row's own type is kept, even when null. A null or "0" type
                // maps to the "playlist" category and any other value to "library-playlist".
                playlistType = playlistListComponent.getPlaylistList().get(position).getPlaylistType();

                if (playlistListComponent.getPlaylistList().get(position).getPlaylistType() == null
                        || playlistListComponent.getPlaylistList().get(position).getPlaylistType().equalsIgnoreCase("0"))
                    category = "playlist";
                else
                    category = "library-playlist";

            }
            else if (PLAYLIST_REQUEST_TYPE == REQUEST_SHARED_PLAYLISTS) {

                playlistType = "1";
                category = "library-playlist";

            }
            else {

                // In the remaining lists a null or "0" type becomes "0" with category "playlist".
                // Any other value, for example "2", becomes "1" with "library-playlist".
                if (playlistListComponent.getPlaylistList().get(position).getPlaylistType() == null
                        || playlistListComponent.getPlaylistList().get(position).getPlaylistType().equalsIgnoreCase("0"))
                    {
                        playlistType = "0";
                        category = "playlist";
                    }
                else {
                    playlistType = "1";
                    category = "library-playlist";
                }
            }

            if (playlistListComponent.getPlaylistList().size() > 0) {

                PlaylistEntity playlistEntity1 = playlistListComponent.getPlaylistList().get(position);
                // Sets a global flag that is true only while the shared list opens a menu.
                AppConstants.IS_USER_PLAYLIST = PLAYLIST_REQUEST_TYPE == REQUEST_SHARED_PLAYLISTS;
                // Changes the entity held by the list itself, so the resolved type stays on the
                // row after the menu closes.
                playlistEntity1.setPlaylistType(playlistType);
                // The last argument is false only for recently played lists; for every other list
                // it is true.
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistEntity1, false, false, "", false, PLAYLIST_REQUEST_TYPE != REQUEST_RECENTLY_PLAYED_PLAYLISTS);

            } else {

                // With an empty list, a new entity carrying only the resolved type is shown
                // instead of a row.
                PlaylistEntity playlistEntity1 = new PlaylistEntity();
                playlistEntity1.setPlaylistType(playlistType);
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistEntity1, false, false, "", false, true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh user-playlist menu for the row at the given position. It wires delete,
     * rename, close, add music and share, then shows it; a position outside the list shows
     * nothing.
     */
    private void callUserMenuBottomSheet(final int position) {
        mMyMusicPlaylistMenuPopup = new MyMusicPlaylistMenuPopup();

        try {
            if (playlistListComponent != null && playlistListComponent.getPlaylistList() != null && playlistListComponent.getPlaylistList().size() > 0
                    && position < playlistListComponent.getPlaylistList().size()) {
                mMyMusicPlaylistMenuPopup.setOnDeletePlaylistListener(new MyMusicPlaylistMenuPopup.OnDeletePlaylistListener() {
                    @Override
                    public void onDeletePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent sectionComponent) {
                        Log.d("onDeletePlaylist", "");
                        mMyMusicPlaylistMenuPopup.dismiss();
                        // The confirmation text is built from the row's name at the position
                        // captured when the menu opened.
                        String title = getString(R.string.are_you_sure_you_want_delete)
                                + playlistListComponent.getPlaylistList().get(position).getName()
                                + " " + getString(R.string.playlist_qn_mark);
                        if (getActivity() != null) {
                            DialogUtility.showDeleteConfirmationPopup(title, mContext, getActivity().getSupportFragmentManager(), () -> {
                                // On confirmation the delete request is sent and the position is
                                // recorded, so that the success callback can remove that row after
                                // the acknowledgement.
                                callDeleteStreamingPlaylist(playlistListComponent.getPlaylistList().get(position));
                                mDeletePos = position;
                            });
                        }
                    }
                },  AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                mMyMusicPlaylistMenuPopup.setOnRenamePlaylistListener(new MyMusicPlaylistMenuPopup.OnRenamePlaylistListener() {

                    @Override
                    public void onRenamePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent component) {
                        mMyMusicPlaylistMenuPopup.dismiss();
                        if (getActivity() != null) {
                            // The rename popup reports the new name. The row at the captured
                            // position is renamed and redrawn on the UI thread.
                            DialogUtility.showRenamePopup(playlistEntity, mContext, getActivity().getSupportFragmentManager(), (sectionComponent, updatedName) -> {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlaylistEntity entity = playlistListComponent.getPlaylistList().get(position);
                                        entity.setName(updatedName);
                                        playlistListComponent.notifyItemUpdated(entity, position);
                                    }
                                });
                            }, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                        }
                    }
                }, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);

                mMyMusicPlaylistMenuPopup.setPlaylistEntity(playlistListComponent.getPlaylistList().get(position));
                mMyMusicPlaylistMenuPopup.setOnSongsMenuCloseListener(new MyMusicPlaylistMenuPopup.OnSongsMenuCloseListener() {
                    @Override
                    public void onSongsMenuClose() {
                        mMyMusicPlaylistMenuPopup.dismiss();

                    }
                });
                mMyMusicPlaylistMenuPopup.setAddMusicListener(new MyMusicPlaylistMenuPopup.OnAddMusicListener() {
                    @Override
                    public void onAddMusic(PlaylistEntity playlistEntity) {
                        Log.v(TAG, "Add Music");
                        mMyMusicPlaylistMenuPopup.dismiss();
                    }

                    @Override
                    public void onNavigateToSearch() {
                        mMyMusicPlaylistMenuPopup.dismiss();
                        // Closes the menu before switching to the search screen.
                        DialogUtility.viewSearchFragments();
                    }
                });

                mMyMusicPlaylistMenuPopup.setOnSharedListener(new MyMusicPlaylistMenuPopup.OnSharePlaylistListener() {
                    @Override
                    public void onSharePlaylist(String url) {
                        if (getActivity() != null) {
                            // Shows the share acknowledgement with the URL the menu provides, only
                            // while attached to an activity.
                            DialogUtility.showShareToLibraryAcknowledgementPopup(mContext, getActivity().getSupportFragmentManager(), url, null);
                        }
                    }
                });
                mMyMusicPlaylistMenuPopup.setAddMusicFlag(true);
                // Shown with the child fragment manager, so the menu belongs to this fragment.
                mMyMusicPlaylistMenuPopup.show(getChildFragmentManager(), "");
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongsMenuClose() {
        // Dismisses the songs menu when it reports that it closed.
        songsMenuPopup.dismiss();
    }

    /**
     * This method is used to show the respective Playlist details based on the user selection.
     *
     * @param component which component of PlaylistListComponent, type of PlaylistListComponent.
     * @param position  the position of the object
     */
    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent component, int position) {
        // Opens the detail screen for the tapped row when online, or shows the internet popup when
        // offline. Recently played lists also hide the add-to-playlist button there.
        try {
            PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
            Bundle bundle = new Bundle();

            if (PLAYLIST_REQUEST_TYPE == REQUEST_RECENTLY_PLAYED_PLAYLISTS)
                    bundle.putBoolean("not_show_add_to_playlist_button", true);

            if (Utility.isNetworkAvailable(mContext)) {
                // The shared list opens rows as shared playlists and my playlists as user
                // playlists. Other lists decide by the row: type null or "0" opens as admin; owner
                // queue flag "0" opens as user; anything else opens as shared with a right-hand
                // title.
                if (PLAYLIST_REQUEST_TYPE == REQUEST_SHARED_PLAYLISTS) {

                    playlistDetailsFragment = new PlaylistDetailsFragment();
                    playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                    bundle.putString("TITLE", mWindowTitle);
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    bundle.putSerializable("user_stream_playlist_detail", playlistListComponent.getPlaylistList().get(position));
                    playlistDetailsFragment.setArguments(bundle);
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                    }

                } else if (PLAYLIST_REQUEST_TYPE == REQUEST_MY_PLAYLISTS) {
                    playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                    bundle.putString("TITLE", mWindowTitle);
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    bundle.putSerializable("user_stream_playlist_detail", playlistListComponent.getPlaylistList().get(position));
                    playlistDetailsFragment.setArguments(bundle);
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                    }
                } else if (playlistListComponent.getPlaylistList().get(position).getPlaylistType() == null
                        || playlistListComponent.getPlaylistList().get(position).getPlaylistType().equalsIgnoreCase("0")) {//Admin Playlist

                    playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                    bundle.putString("TITLE", mWindowTitle);
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    bundle.putSerializable("user_stream_playlist_detail", playlistListComponent.getPlaylistList().get(position));
                    playlistDetailsFragment.setArguments(bundle);
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                    }
                } else {
                    if(playlistListComponent.getPlaylistList().get(position).getOwnerQueueList() != null
                            && playlistListComponent.getPlaylistList().get(position).getOwnerQueueList().equalsIgnoreCase("0")) {
                        playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                        bundle.putString("TITLE", mWindowTitle);
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                        bundle.putSerializable("user_stream_playlist_detail", playlistListComponent.getPlaylistList().get(position));
                        playlistDetailsFragment.setArguments(bundle);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                        }
                    }else {

                        playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                        bundle.putString("TITLE", mWindowTitle);
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                        // Only this shared-playlist path sets RIGHT_TITLE in the detail arguments.
                        bundle.putBoolean("RIGHT_TITLE", true);
                        bundle.putSerializable("user_stream_playlist_detail", playlistListComponent.getPlaylistList().get(position));
                        playlistDetailsFragment.setArguments(bundle);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                        }
                    }
                }

            } else {
                Utility.showInternetPopup(mContext);
            }
        } catch (IndexOutOfBoundsException e) {
            // A stale position, after the list changed under the tap, is printed and ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onSortingChange(int sortType) {
        // Stores the sort, clears and redraws the list, resets the offset and fetches the first
        // page with the new sort. Reached from the component's sorting control and from the
        // sorting dialog.
        SORT_TYPE = sortType;
        playlistListComponent.refreshList();
        playlistListComponent.notifyDatasetChanged();
        PLAYLISTS_CURRENT_PAGE = 0;
        callPlaylistsData(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
    }

    public void callDeleteStreamingPlaylist(final PlaylistEntity playlistEntity) {
        // A null entity is ignored. Offline, the internet popup is shown and no request is sent.
        if (playlistEntity != null) {
            if (Utility.isNetworkAvailable(mContext)) {
                DeletePlaylistRequest request = new DeletePlaylistRequest();
                request.setPlaylistId(playlistEntity.getPlaylistId());

                request.setPlaylistName(playlistEntity.getName());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The loader names the playlist being deleted in quotes; both manager
                        // callbacks dismiss it.
                        customLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_deleting_playlist) + "\"" + playlistEntity.getName() + "\"");
                        customLoader.show();
                    }
                });
                // The result comes back through onManagerSuccessResponse as a Boolean or an
                // ErrorResponse.
                playlistManager.deleteUserStreamingPlaylist(request, this);
            } else {
                Utility.showInternetPopup(mContext);
            }
        }
    }

    /**
     * Shows the sorting bottom sheet on the activity's fragment manager and sends the chosen type
     * through onSortingChange; it needs an attached activity.
     */
    private void showSortingDialog() {
        SortingOptionDialog bottomSheet = new SortingOptionDialog();
        bottomSheet.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int sortType) {
                Log.v(TAG, "RJ Sort Type - "+sortType);
                onSortingChange(sortType);
            }
        });
        bottomSheet.show(getActivity().getSupportFragmentManager(), "MessageBottomSheet");
    }

    private void setSortingVisibility(Boolean isVisible) {
    }


    private void setSortingListener() {
    }
}
