/*
 * Shows one paged list of albums, picked by a request-type code that a caller sets before the view
 * is built. callAlbumsData turns that code into one request model and hands it to a manager, with
 * this fragment as the listener. onManagerSuccessResponse and onManagerErrorResponse accept only
 * those album request classes. They update the list, the server page limit, the search token and
 * the flag that allows loading more. Scrolling, pull-to-refresh, a sort change and a
 * favourite-state broadcast all feed back into callAlbumsData. Around that, the fragment keeps a
 * snapshot Bundle so a view rebuilt from the back stack reuses its list instead of fetching it
 * again.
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
import com.nortalio.freegalmusic.customviews.AlbumListComponent;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.customviews.SortingOptionDialog;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.ComposerManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AlbumSearchRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsAlbumRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsFeaturedAlbumRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsAlbumRequest;
import com.nortalio.freegalmusic.models.DataSource;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.GenreAlbumRequest;
import com.nortalio.freegalmusic.models.GenreTrendingAlbumRequest;
import com.nortalio.freegalmusic.models.NewArrivalAlbumRequest;
import com.nortalio.freegalmusic.models.RecommendedAlbumsRequest;
import com.nortalio.freegalmusic.models.SimilarAlbumRequest;
import com.nortalio.freegalmusic.models.TrendingTopAlbumsRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows a paged list of albums for one of several request types.
 */
public class AlbumListFragment extends BaseFragment implements View.OnClickListener, ManagerResponseListener, AlbumListComponent.OnAlbumItemClickListener, AlbumListComponent.OnAlbumMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, AlbumListComponent.OnSortingChangeListener {

    public static final String TAG = "AlbumListFragment";

    /**
     * Shown in place of the list by showEmptyView, and hidden again when a non-empty response or
     * restored state arrives.
     */
    private TextView tvNoDataFound;
    /**
     * The host activity, captured in onCreate; it is cast to Activity to post view work from
     * manager callbacks, and used to unregister the broadcast receiver in onDestroy.
     */
    private Context mContext;

    /**
     * Holds the album data itself; saveState reads the list back from here, and the empty check
     * after each response looks at its size.
     */
    private AlbumListComponent albumListComponent;
    /**
     * Only supplies the language code for similar-album requests.
     */
    private FreegalNovaPreferences novaPreferences;
    private CustomLoader customLoader;

    //PopUp
    private SongsMenuPopup songsMenuPopup;

    //Header
    private String mHeaderTitle;
    /**
     * Also passed on as TITLE to the album detail screen opened from this list.
     */
    private String mWindowTitle;

    //Media Provider
    private ArrayList<DataSource> dataSourcesList = new ArrayList<>();

    //Request Data
    public static int REQUEST_TOP_ALBUMS = 1;
    /**
     * Request-type codes compared with ALBUM_REQUEST_TYPE in onCreateView, which configures
     * sorting and list mode, and in callAlbumsData, which picks the request; both use first-match
     * if/else chains, so the values must stay distinct.
     */
    public static int REQUEST_NEW_ALBUMS = 2;
    public static int REQUEST_FEATURED_ALBUMS = 3;
    public static int REQUEST_ARTISTS_ALBUMS = 4;
    public static int REQUEST_GENRE_ALBUMS = 5;
    public static int REQUEST_SEARCH_ALBUMS = 6;
    public static int REQUEST_COMPOSER_ALBUMS = 7;
    public static int REQUEST_ARTISTS_FEATURED_ALBUMS = 8;
    public static int REQUEST_MORE_OF_WHAT_YOU_LIKE_ALBUMS = 9;
    public static int REQUEST_FAVOURITE_ALBUMS = 10;
    public static int REQUEST_YOU_MIGHT_ALSO_LIKE_ALBUM = 11;
    public static int REQUEST_TRENDING_GENRE_ALBUMS = 12;
    /**
     * Offset that refresh, sort change and the favourite broadcast reset paging to before
     * reloading.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * -1 means no type was set; callAlbumsData then only installs a dummy adapter, and
     * onCreateView disables sorting. It must be set through setAlbumsRequestType before
     * onCreateView, or restored from the saved bundle.
     */
    private int ALBUM_REQUEST_TYPE = -1;

    //Genre
    private GenresEntity genresEntity;

    //Artist
    private FeaturedArtistEntity artistEntity;

    //Composer
    private ComposerEntity composerEntity;

    //Album
    private FeaturedAlbumEntity albumEntity;

    //Album Components
    private AlbumManager albumManager;
    /**
     * Each manager is built once in onCreate, and each request method calls exactly one of them
     * with this fragment as the listener.
     */
    private ArtistManager artistManager;
    private GenreManager genreManager;
    private PlaylistManager playlistManager;
    private WishListManager wishListManager;
    private ComposerManager composerManager;
    private SearchManager searchManager;

    //Refresh
    private SwipeRefreshLayout swipeRefreshLayout;

    //Offset & Limit
    private int ALBUMS_CURRENT_PAGE = 0;
    /**
     * Page size reported by the server in the last successful page; onLoadMore adds it to the
     * offset. For example, a limit of 20 gives offsets 0, 20, 40. It stays 0 until a page arrives,
     * but isLoadMore is also false until then.
     */
    private int LIMIT = 0;
    /**
     * Milliseconds to wait after showing the loading row before the next page is requested.
     */
    public static int STANDARD_DELAY = 2000;

    //SavedState
    private Bundle savedState = null;

    /**
     * Gate for onLoadMore. Successful pages set it from their size and next link, while an empty
     * page, error code 46 or a manager error clear it.
     */
    private boolean isLoadMore = false;
    /**
     * -1 means no sort was chosen, and every request builder sets a sort type only when this
     * differs from -1; onSortingChange assigns it.
     */
    private int SORT_TYPE = -1;

    /**
     * Token returned with each page; only getNewAlbums sends it back. Refresh, sort change and the
     * favourite broadcast clear it so the reloaded first page starts without it.
     */
    private String solrToken = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * configuration comes from arguments and setters.
     */
    public AlbumListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        customLoader = new CustomLoader(mContext, "");

        // Titles fall back to the generic albums string when their keys are missing. The three
        // entities are null when their keys are absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_albums));
            mHeaderTitle = bundle.getString("COMPONENT_TITLE", getString(R.string.str_albums));
            artistEntity = (FeaturedArtistEntity) bundle.getSerializable("artist_detail");
            composerEntity = (ComposerEntity) bundle.getSerializable("composer_detail");
            albumEntity=(FeaturedAlbumEntity) bundle.getSerializable("album_detail");
            setTitle(mWindowTitle);
        } else {
            // Without arguments, empty artist and composer entities are created, so the request
            // builders that null-check them still run; albumEntity is left null.
            mWindowTitle = getString(R.string.str_albums);
            mHeaderTitle = getString(R.string.str_albums);
            artistEntity = new FeaturedArtistEntity();
            composerEntity = new ComposerEntity();
            setTitle(mWindowTitle);
        }

        albumManager = new AlbumManager(mContext);
        artistManager = new ArtistManager(mContext);
        genreManager = new GenreManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        wishListManager = new WishListManager(mContext);
        searchManager = new SearchManager(mContext);
        composerManager = new ComposerManager(mContext);
        novaPreferences=new FreegalNovaPreferences(mContext);

        // The receiver is registered here and removed in onDestroy, so it spans the whole fragment
        // instance, including periods when the view is destroyed.
        IntentFilter filter = new IntentFilter("player_fav_state");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(favBroadcast, new IntentFilter(filter));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; it must run before the instance is discarded,
        // or the manager keeps a reference to favBroadcast.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(favBroadcast);
        super.onDestroy();
    }

    /**
     * An empty title shows the generic albums string. The host must be MainActivity, because of
     * the cast.
     */
    private void setTitle(String windowTitle) {
        if (getActivity() != null)
            if (windowTitle.isEmpty()) {
                ((MainActivity) getActivity()).showBack(getString(R.string.str_albums));
            } else {
                ((MainActivity) getActivity()).showBack(windowTitle);
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_album_list, null);

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Pull distance in pixels needed before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        setSortingListener();

        albumListComponent = view.findViewById(R.id.albumListComponent);

        // Must be read before saveState(Bundle), because that call clears savedState. It is true
        // when this same instance rebuilds its view after onDestroyView, for example on returning
        // from the album detail screen.
        boolean hasKeptState = savedState != null;
        // Restores the type, entities, list and paging first, so the type chain below and the
        // fetch decision see the restored values.
        saveState(savedInstanceState);

        // Top, new, featured, both artist types, genre and search turn sorting on and listen for
        // changes. Artist types also set artist-list mode, genre sets genre mode and search sets
        // search mode. All other types turn sorting off.
        if (ALBUM_REQUEST_TYPE == REQUEST_TOP_ALBUMS) {
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_NEW_ALBUMS) {
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_FEATURED_ALBUMS) {
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_ARTISTS_ALBUMS) {
            albumListComponent.setIsArtistAlbumList(true);
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_ARTISTS_FEATURED_ALBUMS) {
            albumListComponent.setIsArtistAlbumList(true);
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_GENRE_ALBUMS) {
            albumListComponent.setIsGenreResult(true);
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_SEARCH_ALBUMS) {
            albumListComponent.setIsSearchResult(true);
            albumListComponent.setSortingEnable(true);
            albumListComponent.setOnSortingChangeListener(this);
        } else {
            albumListComponent.setSortingEnable(false);
        }
        // The advanced sort style is applied for every type, including those whose sorting was
        // just disabled.
        albumListComponent.setSortingType(AlbumListComponent.ADVANCED_SORT);

        tvNoDataFound = view.findViewById(R.id.tvDataNotFound);

        setHeaderTitle(mHeaderTitle);
        setTvWindowTitle(mWindowTitle);
        setListeners();

        // Only a fresh view with no snapshot fetches the first page. Otherwise the restored list
        // is redrawn and shown with no network call.
        if (savedInstanceState == null && !hasKeptState) {
            callAlbumsData(ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            albumListComponent.notifyDatasetChanged();
            albumListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Called after a response leaves the list empty; it swaps the list for the no-data text.
     */
    public void showEmptyView() {
        albumListComponent.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the in-memory snapshot from onDestroyView and falls back to the bundle nested under
     * "REQUEST_TYPE" in the system state. The keys mirror saveState(). If the inner "REQUEST_TYPE"
     * int is missing, Bundle returns 0, which matches no request type.
     */
    private void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null && this.savedState == null) {
            this.savedState = savedInstanceState.getBundle("REQUEST_TYPE");
        }
        if (this.savedState != null) {
            setAlbumsRequestType(this.savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) this.savedState.getSerializable("genre_detail"));
            setComposerEntity((ComposerEntity) this.savedState.getSerializable("composer_detail"));
            // Puts the previously loaded albums back into the component, so nothing is fetched
            // again.
            albumListComponent.setAlbumList((ArrayList<FeaturedAlbumEntity>) this.savedState.getSerializable("list_data"));
            ALBUMS_CURRENT_PAGE = this.savedState.getInt("offset");
            isLoadMore = this.savedState.getBoolean("is_load_more", false);
            LIMIT = this.savedState.getInt("limit");
            // This visibility is provisional: the type chain in onCreateView runs after this call
            // and sets sorting again.
            albumListComponent.setSortingEnable(this.savedState.getBoolean("show_sort", false));
        }
        // Cleared so a snapshot is applied only once; onDestroyView creates the next one.
        this.savedState = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance survives on the back stack while its view is destroyed. The
        // snapshot kept here lets the next onCreateView restore the list without a request.
        savedState = saveState();
    }

    /**
     * Captures everything saveState(Bundle) restores. artistEntity and albumEntity are not stored
     * here; they come back from the arguments in onCreate.
     */
    private Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_TYPE", ALBUM_REQUEST_TYPE);
        bundle.putSerializable("genre_detail", genresEntity);
        bundle.putSerializable("composer_detail", composerEntity);
        bundle.putSerializable("list_data", albumListComponent.getAlbumList());
        bundle.putInt("offset", ALBUMS_CURRENT_PAGE);
        bundle.putBoolean("is_load_more", isLoadMore);
        bundle.putInt("limit", LIMIT);
        bundle.putBoolean("show_sort", albumListComponent.getSortVisible());
        return bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nests the snapshot under "REQUEST_TYPE", the key saveState(Bundle) reads. It reuses the
        // stored snapshot when the view is already gone, otherwise it builds one from the live
        // component.
        outState.putBundle("REQUEST_TYPE", savedState != null ? savedState : saveState());
    }

    /**
     * Must be called before the view is created; onCreateView and callAlbumsData both branch on
     * this value.
     */
    public void setAlbumsRequestType(int type) {
        ALBUM_REQUEST_TYPE = type;
    }

    /**
     * Needed by the genre and trending-genre requests, which send nothing while it is null.
     */
    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    public ComposerEntity getComposerEntity() {
        return composerEntity;
    }

    public void setComposerEntity(ComposerEntity composerEntity) {
        this.composerEntity = composerEntity;
    }

    private void setListeners() {
        albumListComponent.setOnAlbumItemClickListener(this);
        albumListComponent.setOnAlbumsMenuClickListener(this);
    }

    /**
     * Dispatches on ALBUM_REQUEST_TYPE to one request builder. For example, type 2 with offset 20
     * calls getNewAlbums(20, limit). Every builder shows the shimmer only when the offset is 0. An
     * unknown type installs the dummy adapter and sends no request.
     */
    public void callAlbumsData(int offset, int limit) {

        if (ALBUM_REQUEST_TYPE == REQUEST_NEW_ALBUMS) {
            setSortingVisibility(true);
            getNewAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_TOP_ALBUMS) {
            getBrowseTrendingTopAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_FEATURED_ALBUMS) {
            setSortingVisibility(true);
            getFeaturedAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_ARTISTS_ALBUMS) {
            getArtistAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_GENRE_ALBUMS) {
            setSortingVisibility(true);
            getGenreAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_SEARCH_ALBUMS) {
            searchAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_COMPOSER_ALBUMS) {
            getComposerAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_ARTISTS_FEATURED_ALBUMS) {
            getArtistFeaturedAlbums(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_MORE_OF_WHAT_YOU_LIKE_ALBUMS) {
            getMoreOfWhat(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_FAVOURITE_ALBUMS) {
            getFavouriteAlbum(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_YOU_MIGHT_ALSO_LIKE_ALBUM) {
            getSimilarAlbum(offset, limit);
        } else if (ALBUM_REQUEST_TYPE == REQUEST_TRENDING_GENRE_ALBUMS) {
            setSortingVisibility(true);
            getGenreTrendingAlbums(offset, limit);
        } else {
            albumListComponent.setDummyAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a network, it clears the list, the token and the offset, then asks for the first
        // page. Without one, it shows the offline popup. Either way the spinner stops at once, and
        // the shimmer shows progress instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    albumListComponent.refreshList();
                    solrToken="";
                    ALBUMS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callAlbumsData(ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Lets the list component turn the pull gesture on or off.
        albumListComponent.setOnEnabledSwipeToRefresh(new AlbumListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean enable) {
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        // Runs only while isLoadMore is true and a network is present. It advances the offset by
        // the server LIMIT, inserts a loading row and requests after STANDARD_DELAY. For example,
        // with LIMIT 20 and offset 20 the next call uses offset 40. Otherwise it clears the
        // loading flag so the list can ask again later.
        albumListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadMore && Utility.isNetworkAvailable(mContext)) {
                    ALBUMS_CURRENT_PAGE += LIMIT;
                    albumListComponent.notifyItemInserted();
                    // A main-looper Handler whose only message triggers the next page request; the
                    // delayed empty message acts as a timer.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callAlbumsData(ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    albumListComponent.setIsLoading(false);
                }
            }
        });
    }

    public void setDataSourcesList(ArrayList<DataSource> dataSourcesList) {
        this.dataSourcesList = dataSourcesList;
    }


    /**
     * Both back controls hand off to the activity's back handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
            case R.id.rlBackLayout:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Reacts only to the album request classes this fragment sends. It stops further paging and
     * hides the shimmer, posting through runOnUiThread so the view work happens on the main thread
     * whichever thread delivers the callback.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        if (mObject instanceof ArtistDetailsAlbumRequest ||
                mObject instanceof TrendingTopAlbumsRequest ||
                mObject instanceof NewArrivalAlbumRequest ||
                mObject instanceof FeaturedAlbumsRequest ||
                mObject instanceof GenreAlbumRequest ||
                mObject instanceof AlbumSearchRequest ||
                mObject instanceof ComposerDetailsAlbumRequest ||
                mObject instanceof GenreTrendingAlbumRequest ||
                mObject instanceof ArtistDetailsFeaturedAlbumRequest ||
                mObject instanceof RecommendedAlbumsRequest ||
                mObject instanceof SimilarAlbumRequest
        ) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumListComponent.notifyDatasetChanged();
                    albumListComponent.hideShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object mResponse, Object mObject) {

        // Uses the same class filter as the error path, so responses to other requests that share
        // this listener are ignored.
        if (mObject instanceof ArtistDetailsAlbumRequest ||
                mObject instanceof TrendingTopAlbumsRequest ||
                mObject instanceof NewArrivalAlbumRequest ||
                mObject instanceof FeaturedAlbumsRequest ||
                mObject instanceof GenreAlbumRequest ||
                mObject instanceof AlbumSearchRequest ||
                mObject instanceof ComposerDetailsAlbumRequest ||
                mObject instanceof GenreTrendingAlbumRequest ||
                mObject instanceof ArtistDetailsFeaturedAlbumRequest ||
                mObject instanceof RecommendedAlbumsRequest ||
                mObject instanceof SimilarAlbumRequest
        ) {

            // Every page refreshes LIMIT and solrToken, so the next offset step and the next
            // new-albums request use the latest server values.
            if (mResponse instanceof FeaturedAlbumData) {
                FeaturedAlbumData albumData = (FeaturedAlbumData) mResponse;
                LIMIT = albumData.getAlbums().getLimit();
                ArrayList<FeaturedAlbumEntity> data = (ArrayList<FeaturedAlbumEntity>) albumData.getAlbums().getFeaturedAlbumEntities();
                solrToken = albumData.getAlbums().getSolrToken();
                Log.v(TAG, "AlbumList Albums Size :" + data.size());
                Log.e(TAG,"New Album SolrToken : " + solrToken);

                if (data.size() > 0) {

                    // Paging stops only when the page is shorter than the limit and next is "null"
                    // or empty. For example, with limit 20: 12 albums and "null" stops; 20 albums
                    // keeps going whatever next says; 12 albums with a non-empty next keeps going.
                    if (data.size() < albumData.getAlbums().getLimit() && (albumData.getAlbums().getNext().equalsIgnoreCase("null") || albumData.getAlbums().getNext().isEmpty())) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = true;
                    }

                    albumListComponent.setAlbumList(data);
                    // Redraw and shimmer removal wait 1000 ms on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            albumListComponent.notifyDatasetChanged();
                            albumListComponent.hideShimmerLoading();
                        }
                    }, 1000L);

                } else {
                    // An empty page ends paging and removes the loading row.
                    isLoadMore = false;
                    albumListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            albumListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (mResponse instanceof ErrorResponse) {
                // An ErrorResponse can arrive as the success payload. Codes other than 46 leave
                // isLoadMore unchanged, so a later scroll can try again.
                ErrorResponse errorResponse = (ErrorResponse) mResponse;
                // 46: no further records
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                albumListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumListComponent.notifyDatasetChanged();
                    }
                });
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (albumListComponent.getAlbumList()!=null&&albumListComponent.getAlbumList().size() == 0) {
                        showEmptyView();
                    } else {
                        albumListComponent.setVisibility(View.VISIBLE);
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Builds the request from albumEntity taken from the arguments. The setters run inside the
     * try, so any exception is printed and the request is still sent to the manager.
     */
    public void getSimilarAlbum(int offset, int limit) {
        if (offset == 0) {
            albumListComponent.showShimmerLoading();
        }
        SimilarAlbumRequest similarAlbumRequest=new SimilarAlbumRequest();
        try {
            similarAlbumRequest.setAlbumId(String.valueOf(albumEntity.getAlbumId()));
            similarAlbumRequest.setProvider(albumEntity.getProvider());
            similarAlbumRequest.setExplicit(true);
            similarAlbumRequest.setOffset(offset);
            similarAlbumRequest.setLimit(limit);
            similarAlbumRequest.setLanguage(novaPreferences.getLanguageCode());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        albumManager.getSimilarAlbums(similarAlbumRequest, AlbumListFragment.this);
    }

    /**
     * The artist id is set only when artistEntity exists, and the sort type only when one was
     * chosen.
     */
    public void getArtistAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        ArtistDetailsAlbumRequest artistDetailsAlbumRequest = new ArtistDetailsAlbumRequest();

        if (artistEntity != null)
            artistDetailsAlbumRequest.setArtist(artistEntity.getArtistId());

        artistDetailsAlbumRequest.setOffset(offset);
        artistDetailsAlbumRequest.setLimit(limit);

        if (SORT_TYPE != -1)
            artistDetailsAlbumRequest.setSortType(SORT_TYPE);

        artistManager.getAlbumForArtist(artistDetailsAlbumRequest, this);
    }

    /**
     * Sends only offset and limit to the playlist manager, with no sort or explicit flag.
     */
    public void getMoreOfWhat(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        RecommendedAlbumsRequest albumsRequest = new RecommendedAlbumsRequest();
        albumsRequest.setOffset(offset);
        albumsRequest.setLimit(limit);
        playlistManager.getMoreOfWhat(albumsRequest, this);
    }

    /**
     * Reuses FeaturedAlbumsRequest for favourites, so the response passes the same class filter as
     * featured albums.
     */
    public void getFavouriteAlbum(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();

        FeaturedAlbumsRequest albumsRequest = new FeaturedAlbumsRequest();
        albumsRequest.setOffset(offset);
        albumsRequest.setLimit(limit);
        albumManager.getFavouriteAlbums(albumsRequest, this);
    }

    /**
     * Same shape as getArtistAlbums, but routed to the artist manager's featured-albums call.
     */
    public void getArtistFeaturedAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        ArtistDetailsFeaturedAlbumRequest artistDetailsAlbumRequest = new ArtistDetailsFeaturedAlbumRequest();

        if (artistEntity != null)
            artistDetailsAlbumRequest.setArtist(artistEntity.getArtistId());

        artistDetailsAlbumRequest.setOffset(offset);
        artistDetailsAlbumRequest.setLimit(limit);

        if (SORT_TYPE != -1)
            artistDetailsAlbumRequest.setSortType(SORT_TYPE);

        artistManager.getFeaturedAlbumForArtist(artistDetailsAlbumRequest, this);
    }

    /**
     * The explicit flag is always true; the sort type is added only when chosen.
     */
    public void getBrowseTrendingTopAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        TrendingTopAlbumsRequest request = new TrendingTopAlbumsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);

        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);

        albumManager.getTopAlbums(request, this);
    }

    /**
     * The only builder that sends solrToken. It is left out while the token is null or empty, such
     * as after a refresh; later pages send the token returned with the previous page.
     */
    public void getNewAlbums(int offset, int limit) {
        if (offset == 0){
            albumListComponent.showShimmerLoading();
        }
        NewArrivalAlbumRequest request = new NewArrivalAlbumRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);

        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);

        if (solrToken!=null && !solrToken.isEmpty()){
            request.setSolrToken(solrToken);
        }

        albumManager.getNewAlbums(request, this);
    }

    /**
     * Same shape as the top-albums request, sent to the featured-albums call.
     */
    public void getFeaturedAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        FeaturedAlbumsRequest request = new FeaturedAlbumsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);

        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);

        albumManager.getFeaturedAlbums(request, this);
    }


    /**
     * Nothing is requested when genresEntity is null. The genre title is URL-encoded before it
     * goes into the request.
     */
    public void getGenreAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        if (genresEntity != null) {
            GenreAlbumRequest request = new GenreAlbumRequest();
            request.setGenreId(genresEntity.getGenreId());
            request.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            request.setOffset(offset);
            request.setLimit(limit);
            request.setExplicit(true);

            if (SORT_TYPE != -1)
                request.setSortType(SORT_TYPE);

            genreManager.getGenreAlbums(request, this);
        }
    }



    /**
     * The query is SearchFragment's static lastSearchedText, URL-encoded, with the type fixed to
     * album.
     */
    private void searchAlbums(int offset, int limit) {

        if (offset == 0)
            albumListComponent.showShimmerLoading();
        AlbumSearchRequest request = new AlbumSearchRequest();
        request.setQ(Utility.urlEncode(SearchFragment.lastSearchedText));
        request.setType("album");
        request.setExplicit(true);
        request.setOffset(offset);
        request.setLimit(limit);

        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);

        searchManager.searchAlbum(request, this);
    }

    /**
     * Sends a request only when both the entity and its composer id are non-null; no sort type is
     * applied.
     */
    public void getComposerAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        if (composerEntity != null && composerEntity.getComposerId() != null) {
            ComposerDetailsAlbumRequest request = new ComposerDetailsAlbumRequest();
            request.setComposerId(composerEntity.getComposerId());
            request.setOffset(offset);
            request.setLimit(limit);
            composerManager.getAlbumForComposer(request, this);
        }
    }

    /**
     * The empty-list guard and the caught IndexOutOfBoundsException cover taps on positions the
     * list no longer holds. category is set to album before the popup opens.
     */
    @Override
    public void onAlbumMenuClick(int position) {
        try {
            if (albumListComponent.getAlbumList().size() > 0) {
                category = "album";
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, albumListComponent.getAlbumList().get(position), false, false, "", false, true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the window title, the album-page header and the tapped album under the same keys this
     * fragment reads in onCreate. A stale position is caught and only printed.
     */
    @Override
    public void onAlbumClick(int position) {
        try {
            AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", mWindowTitle);
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
            bundle.putSerializable("album_detail", (Serializable) albumListComponent.getAlbumList().get(position));
            albumDetailFragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the popup only when one is held.
     */
    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * SORT_TYPE is stored first so the builders reached through callAlbumsData include it. The
     * token, list and offset are then reset so the sorted results start again at the first page.
     */
    @Override
    public void onSortingChange(int sortType) {
        SORT_TYPE = sortType;
        solrToken = "";
        albumListComponent.refreshList();
        albumListComponent.notifyDatasetChanged();
        ALBUMS_CURRENT_PAGE = DEFAULT_OFFSET;
        callAlbumsData(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
    }

    /**
     * Sends only the URL-encoded genre title, with the AI-data flag on; it needs genresEntity and
     * sends nothing without it.
     */
    public void getGenreTrendingAlbums(int offset, int limit) {
        if (offset == 0)
            albumListComponent.showShimmerLoading();
        if (genresEntity != null) {
            GenreTrendingAlbumRequest request = new GenreTrendingAlbumRequest();
            request.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            request.setOffset(offset);
            request.setLimit(limit);
            request.setExplicit(true);
            request.setAiData(true);

            if (SORT_TYPE != -1)
                request.setSortType(SORT_TYPE);

            genreManager.getGenreTrendingAlbums(request, this);
        }
    }

    private void showSortingDialog() {
        SortingOptionDialog bottomSheetDialog = new SortingOptionDialog();
        bottomSheetDialog.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int position) {
                Log.v(TAG, "RJ Sort Type - " + position);
                onSortingChange(position);
            }
        });
        bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "MessageBottomSheet");
    }

    private void setSortingListener() {
    }

    private void setSortingVisibility(Boolean value) {
    }

    /**
     * When the player reports a favourite change, it reloads from the first page with a cleared
     * token. It does nothing until onCreateView has created the list component.
     */
    private final BroadcastReceiver favBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("player_fav_state")) {
                if (albumListComponent != null) {
                    albumListComponent.refreshList();
                    solrToken = "";
                    ALBUMS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callAlbumsData(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                }
            }
        }
    };

    public void setHeaderTitle(String headerTitle) {
    }

    public void setTvWindowTitle(String windowTitle) {
    }
}
