/*
 * Shows a paged, sortable list of artists on a pull-to-refresh screen, loading each page from one
 * of several managers chosen by a request type that the caller sets before the view is built.
 * callArtistsData picks a request builder from that type, and the manager answers through
 * onManagerSuccessResponse or onManagerErrorResponse. The success handler hands the artists to
 * ArtistListComponent and updates the shared paging state: the load-more flag, the server-reported
 * LIMIT and the solr token. Refresh and sort changes reset the offset and token and start again
 * from offset zero, while load-more moves the offset forward by LIMIT after a fixed delay. The
 * list and paging state are packed into a Bundle when the view is destroyed and restored in
 * onCreateView, so a view rebuilt on the same fragment instance shows the loaded list instead of
 * fetching it again.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.ArtistListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.customviews.SortingOptionDialog;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.ArtistSearchRequest;
import com.nortalio.freegalmusic.models.DataSource;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedArtistsRequest;
import com.nortalio.freegalmusic.models.GenreArtistRequest;
import com.nortalio.freegalmusic.models.NewArrivalArtistRequest;
import com.nortalio.freegalmusic.models.RecommendedArtistsRequest;
import com.nortalio.freegalmusic.models.SimilarArtistRequest;
import com.nortalio.freegalmusic.models.TrendingTopArtistRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the manager response listener for every artist request it sends, and as the click and
 * sort-change listener for its ArtistListComponent.
 */
public class ArtistListFragment extends BaseFragment implements View.OnClickListener, ManagerResponseListener,
        ArtistListComponent.OnSongsMenuClickListener, ArtistListComponent.OnSongsItemClickListener,
        ArtistListComponent.OnSortingChangeListener {

    public static final String TAG = "ArtistListFragment";
    private String mWindowTitle, mComponentTitle;
    private ArrayList<DataSource> dataSourcesList = new ArrayList<>();
    private ArtistListComponent artistListComponent;
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request type codes compared against ARTISTS_REQUEST_TYPE in onCreateView and
     * callArtistsData; they are public static fields, not constants.
     */
    public static int REQUEST_TOP_ARTISTS = 1, REQUEST_NEW_ARTISTS = 2;
    public static int REQUEST_FEATURED_ARTISTS = 3, REQUEST_ARTISTS = 4, REQUEST_GENRE_ARTISTS = 5, REQUEST_SEARCH_ARTISTS = 6, REQUEST_RECOMMENDED_ARTISTS = 7, REQUEST_YOU_MIGHT_ALSO_LIKE_ARTIST = 8;
    /**
     * Stays -1 until setArtistsRequestType is called or state is restored; with -1, sorting is
     * disabled and callArtistsData only installs the dummy adapter.
     */
    private int ARTISTS_REQUEST_TYPE = -1;
    private TextView tvNoDataFound;
    private ArtistManager artistManager;
    private GenreManager genreManager;
    private FeaturedArtistEntity artistEntity;
    private GenresEntity genresEntity;
    /**
     * Holds an item offset rather than a page index, because load-more adds LIMIT to it; with
     * LIMIT 20 the requests go to offsets 0, 20, 40 and so on.
     */
    private int ARTISTS_CURRENT_PAGE = 0;
    private final int DEFAULT_OFFSET = 0;
    private Bundle savedState = null;
    /**
     * Delay in milliseconds between a load-more trigger and the request it sends.
     */
    public static int STANDARD_DELAY = 2000;
    private FreegalNovaPreferences novaPreferences;
    private SearchManager searchManager;
    private PlaylistManager playlistManager;
    /**
     * Page size reported by the last successful response; it stays 0 until a response arrives, and
     * load-more uses it as the offset step.
     */
    private int LIMIT = 0;
    /**
     * True only while the last non-empty page was at least as large as its reported limit; error
     * responses and empty pages set it to false.
     */
    private boolean isLoadMore = false;
    /**
     * -1 means the user has not chosen a sort, so no sort type is put on the requests.
     */
    private int SORT_TYPE = -1;
    /**
     * Token taken from each successful response; only the new-artists request sends it back, and
     * refresh or a sort change clears it.
     */
    private String solrToken = "";

    /**
     * An empty title falls back to the albums string; the host activity must be a MainActivity for
     * the cast.
     */
    private void setTitle(String mTitle) {
        if (getActivity() != null) {
            if (mTitle.isEmpty())
                ((MainActivity) getActivity()).showBack(getString(R.string.str_albums));
            else
                ((MainActivity) getActivity()).showBack(mTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).showBack(getString(R.string.str_featured_artists));
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key falls back to the artist string when missing.
            mWindowTitle = getArguments().getString("TITLE", getString(R.string.str_artist));
            mComponentTitle = getArguments().getString("COMPONENT_TITLE", getString(R.string.str_artist));
            // artist_detail is read later by getSimilarArtist and genre_detail by getGenreArtists;
            // either may be null when the caller did not supply it.
            artistEntity = (FeaturedArtistEntity) getArguments().getSerializable("artist_detail");
            genresEntity = (GenresEntity) getArguments().getSerializable("genre_detail");
            setTitle(mWindowTitle);
        } else {
            mWindowTitle = getString(R.string.str_artist);
            mComponentTitle = getString(R.string.str_artist);
            setTitle(mWindowTitle);
        }
        // Each manager is built with the activity context and is later given this fragment as its
        // response listener.
        artistManager = new ArtistManager(mContext);
        genreManager = new GenreManager(mContext);
        searchManager = new SearchManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_list, null);

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Pull distance in pixels needed before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        tvNoDataFound = view.findViewById(R.id.tvDataNotFound);

        artistListComponent = view.findViewById(R.id.artistListComponent);

        // Reads the request type as set before the view is built; a restored state can still
        // change sorting visibility afterwards through the show_sort flag in saveState.
        if (ARTISTS_REQUEST_TYPE == REQUEST_TOP_ARTISTS || ARTISTS_REQUEST_TYPE == REQUEST_NEW_ARTISTS || ARTISTS_REQUEST_TYPE == REQUEST_FEATURED_ARTISTS) {
            artistListComponent.setSortingEnable(true);
            artistListComponent.setOnSortingChangeListener(this);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_GENRE_ARTISTS) {
            artistListComponent.setIsGenreResult(true);
            artistListComponent.setSortingEnable(true);
            artistListComponent.setOnSortingChangeListener(this);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_SEARCH_ARTISTS) {
            artistListComponent.setIsSearchResult(true);
            artistListComponent.setIsGenreResult(true);
            artistListComponent.setSortingEnable(true);
            artistListComponent.setOnSortingChangeListener(this);
        } else {
            artistListComponent.setSortingEnable(false);
        }

        setHeaderTitle(mComponentTitle);
        setTvWindowTitle(mWindowTitle);
        setSortingListener();
        setListeners();
        // Captured before saveState runs, because saveState consumes the kept bundle and sets the
        // field back to null.
        boolean hasKeptState = savedState != null;
        saveState(savedInstanceState);
        // Fetches the first page only for a brand-new view; a restored view redraws the list that
        // saveState put back and does no network call.
        if (savedInstanceState == null && !hasKeptState) {
            callArtistsData(ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            artistListComponent.notifyDatasetChanged();
            artistListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }


        return view;
    }

    public void showEmptyView() {
        tvNoDataFound.setVisibility(View.VISIBLE);
        artistListComponent.setVisibility(View.GONE);
    }

    /**
     * Takes the nested bundle from the system state only when no bundle was kept in the field, so
     * a bundle kept at onDestroyView wins. The request type, genre, list, offset, load-more flag,
     * limit and sort visibility are read back under the keys that saveState() writes.
     */
    private void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("REQUEST_TYPE");
        }
        if (savedState != null) {
            setArtistsRequestType(savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) savedState.getSerializable("genre_detail"));
            // Unchecked cast of the serialized list written by saveState().
            artistListComponent.setArtistsList((ArrayList<FeaturedArtistEntity>) savedState.getSerializable("list_data"));
            ARTISTS_CURRENT_PAGE = savedState.getInt("offset");
            isLoadMore = savedState.getBoolean("is_load_more", false);
            LIMIT = savedState.getInt("limit");
            artistListComponent.setSortingEnable(savedState.getBoolean("show_sort", false));
        }

        // Clearing the field lets the next onDestroyView capture fresh state, and makes
        // onSaveInstanceState build a new bundle while the view is alive.
        savedState = null;
    }

    private void setListeners() {
        artistListComponent.setOnSongsMenuClickListener(this);
        artistListComponent.setOnSongsItemClickListener(this);
    }

    /**
     * currentPage is passed on as the request offset; REQUEST_ARTISTS and any unknown type only
     * install the dummy adapter and send nothing.
     */
    public void callArtistsData(int currentPage, int perPage) {
        if (ARTISTS_REQUEST_TYPE == REQUEST_NEW_ARTISTS) {
            setSortingVisibility(true);
            getNewArtists(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_TOP_ARTISTS) {
            getBrowseTrendingTopArtists(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_FEATURED_ARTISTS) {
            setSortingVisibility(true);
            getFeaturedArtists(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_RECOMMENDED_ARTISTS) {
            getRecommendedArtists(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_YOU_MIGHT_ALSO_LIKE_ARTIST) {
            getSimilarArtist(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_ARTISTS) {
            artistListComponent.setDummyAdapter();
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_GENRE_ARTISTS) {
            getGenreArtists(currentPage, perPage);
        } else if (ARTISTS_REQUEST_TYPE == REQUEST_SEARCH_ARTISTS) {
            setSortingVisibility(true);
            searchArtist(currentPage, perPage);
        } else {
            artistListComponent.setDummyAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On refresh with a network connection, the list is cleared and the token and offset are
        // reset, so the request at offset 0 also shows the shimmer. The spinner is stopped at once
        // either way, leaving progress display to the shimmer.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    artistListComponent.refreshList();
                    solrToken = "";
                    ARTISTS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callArtistsData(ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                } else
                    Utility.showInternetPopup(mContext);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Lets the list component turn pull-to-refresh on or off.
        artistListComponent.setOnEnabledSwipeToRefresh(new ArtistListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnabled) {
                swipeRefreshLayout.setEnabled(isEnabled);
            }
        });

        artistListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only when the last page was full and the device is online. The offset
                // is moved forward before the delayed call, for example from 20 to 40 with LIMIT
                // 20. Otherwise the component's loading flag is cleared so it can trigger again
                // later.
                if (isLoadMore && Utility.isNetworkAvailable(mContext)) {
                    ARTISTS_CURRENT_PAGE = ARTISTS_CURRENT_PAGE + LIMIT;
                    artistListComponent.notifyItemInserted();
                    // The message carries no data; the handler only postpones the request by
                    // STANDARD_DELAY on the main thread and removes the item inserted above before
                    // calling callArtistsData.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            artistListComponent.notifyItemRemoved();
                            callArtistsData(ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else
                    artistListComponent.setIsLoading(false);
            }
        });
    }

    /**
     * Must be called before onCreateView so that the sorting setup and the first fetch use the
     * right request type.
     */
    public void setArtistsRequestType(int ARTISTS_REQUEST_TYPE) {
        this.ARTISTS_REQUEST_TYPE = ARTISTS_REQUEST_TYPE;
    }

    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    @Override
    public void onClick(View v) {
        // The back button and the back layout both pop through the activity's back handling.
        switch (v.getId()) {
            case R.id.ibBack:
            case R.id.rlBackLayout:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the list and paging state on the fragment instance, since the view is gone but the
        // fragment may come back from the back stack.
        savedState = saveState();
    }

    /**
     * Writes the same keys that saveState(Bundle) reads back; the list is stored as a
     * Serializable.
     */
    private Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_TYPE", ARTISTS_REQUEST_TYPE);
        bundle.putSerializable("genre_detail", genresEntity);
        bundle.putSerializable("list_data", artistListComponent.getArtistsList());
        bundle.putInt("offset", ARTISTS_CURRENT_PAGE);
        bundle.putBoolean("is_load_more", isLoadMore);
        bundle.putInt("limit", LIMIT);
        bundle.putBoolean("show_sort", artistListComponent.getSortVisible());
        return bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nests the state under the "REQUEST_TYPE" key. The bundle kept at onDestroyView is
        // preferred, since it already reflects the last view.
        outState.putBundle("REQUEST_TYPE", savedState == null ? saveState() : savedState);
    }

    /****************************************
     ******* Call APIs functions ( START)
     ****************************************/

    public void getBrowseTrendingTopArtists(int offset, int perPage) {
        // Only the first page shows the shimmer; later pages come through the load-more path.
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        TrendingTopArtistRequest trendingTopArtistRequest = new TrendingTopArtistRequest();
        trendingTopArtistRequest.setOffset(offset);
        trendingTopArtistRequest.setLimit(perPage);
        // The sort type is sent only after the user has picked one.
        if (SORT_TYPE != -1) {
            trendingTopArtistRequest.setSortType(SORT_TYPE);
        }
        artistManager.getTopArtists(trendingTopArtistRequest, this);
    }

    public void getNewArtists(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        NewArrivalArtistRequest newArrivalArtistRequest = new NewArrivalArtistRequest();
        newArrivalArtistRequest.setOffset(offset);
        newArrivalArtistRequest.setLimit(perPage);
        if (SORT_TYPE != -1) {
            newArrivalArtistRequest.setSortType(SORT_TYPE);
        }
        // An empty token, as after a refresh or sort change, is left off the request; later pages
        // send the token from the previous response.
        if (solrToken != null && !solrToken.isEmpty()) {
            newArrivalArtistRequest.setSolrToken(solrToken);
        }
        artistManager.getNewArtists(newArrivalArtistRequest, this);
    }

    public void getSimilarArtist(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        SimilarArtistRequest similarArtistRequest = new SimilarArtistRequest();
        // Without artist_detail, reading the artist id throws and is caught here, so the request
        // is still sent with none of these fields set.
        try {
            similarArtistRequest.setArtistId(String.valueOf(artistEntity.getArtistId()));
            similarArtistRequest.setExplicit(true);
            similarArtistRequest.setOffset(offset);
            similarArtistRequest.setLimit(perPage);
            similarArtistRequest.setLanguage(novaPreferences.getLanguageCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        artistManager.getSimilarArtist(similarArtistRequest, this);
    }

    public void getRecommendedArtists(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        RecommendedArtistsRequest recommendedArtistsRequest = new RecommendedArtistsRequest();
        recommendedArtistsRequest.setOffset(offset);
        recommendedArtistsRequest.setLimit(perPage);
        // Recommended artists go through the playlist manager and never carry a sort type.
        playlistManager.getRecommededArtists(recommendedArtistsRequest, this);
    }

    public void getFeaturedArtists(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        FeaturedArtistsRequest featuredArtistsRequest = new FeaturedArtistsRequest();
        featuredArtistsRequest.setOffset(offset);
        featuredArtistsRequest.setLimit(perPage);
        if (SORT_TYPE != -1) {
            featuredArtistsRequest.setSortType(SORT_TYPE);
        }
        artistManager.getFeaturedArtists(featuredArtistsRequest, this);
    }

    public void getGenreArtists(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        GenreArtistRequest genreArtistRequest = new GenreArtistRequest();
        // With a genre, the id, the URL-encoded title and a default sort type of 1 are sent.
        // Without one, the request is flagged as audiobook with a fixed title. In both cases a
        // user-chosen SORT_TYPE set below replaces the default.
        if (genresEntity != null) {
            genreArtistRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                String title = Utility.urlEncode(genresEntity.getTitle());
                genreArtistRequest.setTitle(title);
            }
            genreArtistRequest.setOffset(offset);
            genreArtistRequest.setLimit(perPage);
            genreArtistRequest.setSortType(1);
        } else {
            setSortingVisibility(true);
            genreArtistRequest.setFromAudioBook(true);
            genreArtistRequest.setTitle("Wort/Hörspiele");
            genreArtistRequest.setOffset(offset);
            genreArtistRequest.setLimit(perPage);
        }
        if (SORT_TYPE != -1) {
            genreArtistRequest.setSortType(SORT_TYPE);
        }
        genreManager.getGenreArtists(genreArtistRequest, this);
    }

    private void searchArtist(int offset, int perPage) {
        if (offset == DEFAULT_OFFSET)
            artistListComponent.showShimmerLoading();

        ArtistSearchRequest songsSearchRequest = new ArtistSearchRequest();
        // The query is the static last text from SearchFragment, so results follow whatever was
        // searched last there.
        songsSearchRequest.setQ(Utility.urlEncode(SearchFragment.lastSearchedText));
        songsSearchRequest.setType("artist");
        songsSearchRequest.setOffset(offset);
        songsSearchRequest.setLimit(perPage);
        if (SORT_TYPE != -1) {
            songsSearchRequest.setSortType(SORT_TYPE);
        }
        searchManager.searchArtist(songsSearchRequest, this);
    }

    /*****************************************
     *******  Call APIs functions ( END)
     ****************************************/

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        // Handles only this fragment's request types; it stops paging and refreshes the list and
        // shimmer on the UI thread, since the callback is not assumed to run there.
        if (mObject instanceof TrendingTopArtistRequest || mObject instanceof NewArrivalArtistRequest
                || mObject instanceof FeaturedArtistsRequest || mObject instanceof GenreArtistRequest
                || mObject instanceof ArtistSearchRequest || mObject instanceof RecommendedArtistsRequest
                || mObject instanceof SimilarArtistRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    artistListComponent.notifyDatasetChanged();
                    artistListComponent.hideShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object mResponse, Object mObject) {
        if (mObject instanceof TrendingTopArtistRequest || mObject instanceof NewArrivalArtistRequest
                || mObject instanceof FeaturedArtistsRequest || mObject instanceof GenreArtistRequest
                || mObject instanceof ArtistSearchRequest || mObject instanceof RecommendedArtistsRequest
                || mObject instanceof SimilarArtistRequest) {
            // Other response types fall through to the empty-view check below without touching the
            // list.
            if (mResponse instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) mResponse;
                // Stored for the next load-more offset step.
                LIMIT = featuredArtistsData.getArtists().getLimit();
                ArrayList<FeaturedArtistEntity> featuredArtistEntities = (ArrayList<FeaturedArtistEntity>) featuredArtistsData.getArtists().getFeaturedArtistList();
                solrToken = featuredArtistsData.getArtists().getSolrToken();
                Log.v(TAG, "ArtistListFragment :" + featuredArtistEntities.size() + " ARTISTS_REQUEST_TYPE = " + ARTISTS_REQUEST_TYPE);
                Log.e(TAG, "Artist solr token = " + solrToken);
                if (featuredArtistEntities.size() > 0) {
                    // A full page means more may follow: with a limit of 20, 20 items keep
                    // load-more on, while 13 items turn it off.
                    isLoadMore = featuredArtistEntities.size() >= featuredArtistsData.getArtists().getLimit();
                    artistListComponent.setArtistsList(featuredArtistEntities);
                    // Redraws the list and hides the shimmer after one second on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            artistListComponent.notifyDatasetChanged();
                            artistListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    // An empty page ends paging and removes the trailing load-more item.
                    isLoadMore = false;
                    artistListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            artistListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (mResponse instanceof ErrorResponse) {
                // Only error code 46 stops paging; other codes leave isLoadMore as it was, so a
                // later scroll can retry.
                if (((ErrorResponse) mResponse).getErrorCode() == 46) {
                    isLoadMore = false;
                }
                artistListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        artistListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after every handled response: an empty list shows the no-data text,
                    // while a null or non-empty list keeps the list visible.
                    if (artistListComponent.getArtistsList() != null && artistListComponent.getArtistsList().size() == 0) {
                        showEmptyView();
                    } else {
                        artistListComponent.setVisibility(View.VISIBLE);
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                }
            });
        }


    }

    @Override
    public void onSongsMenuClick(int position) {
        // category comes from BaseFragment and is set before the popup opens for the tapped
        // artist.
        category = "artist";
        showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, artistListComponent.getArtistsList().get(position), false,
                true, mContext.getResources().getString(R.string.str_album_only), false, false);

    }

    @Override
    public void onSongItemClick(int position) {

        if (Utility.isNetworkAvailable(mContext)) {
            try {
                // With artists loaded, opens the details of the tapped artist; otherwise opens the
                // details screen with a generic title and no artist. A position past the end of
                // the list throws IndexOutOfBoundsException, which is caught and logged.
                if (artistListComponent != null && artistListComponent.getArtistsList() != null && artistListComponent.getArtistsList().size() > 0) {
                    ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", mWindowTitle);
                    bundle.putString("COMPONENT_TITLE", ((FeaturedArtistEntity) artistListComponent.getArtistsList().get(position)).getName());
                    bundle.putSerializable("artist_detail", (Serializable) artistListComponent.getArtistsList().get(position));
                    artistDetailsFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
                } else {
                    ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", mWindowTitle);
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_artist_page));
                    artistDetailsFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    public void setDataSourcesList(ArrayList<DataSource> dataSourcesList) {
        this.dataSourcesList = dataSourcesList;
    }

    public void setHeaderTitle(String headerTitle) {
    }

    public void setTvWindowTitle(String tvWindowTitle) {
    }

    //sorting options
    private void setSortingListener() {
    }

    @Override
    public void onSortingChange(int sortType) {
        // A new sort clears the token and the list and resets the offset, then fetches from offset
        // 0 so the shimmer shows again.
        SORT_TYPE = sortType;
        solrToken = "";
        artistListComponent.refreshList();
        artistListComponent.notifyDatasetChanged();
        ARTISTS_CURRENT_PAGE = DEFAULT_OFFSET;
        callArtistsData(ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
    }

    private void setSortingVisibility(Boolean isVisible) {
    }

    /**
     * Shows the sort options as a dialog and passes the chosen type to onSortingChange.
     */
    private void showSortingDialog() {
        SortingOptionDialog fragment = new SortingOptionDialog();
        fragment.setSortingListener(new SortingSelectionListener() {
            @Override
            public void onSortingSelected(int sortType) {
                Log.v(TAG, "RJ Sort Type - " + sortType);
                onSortingChange(sortType);
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "MessageBottomSheet");
    }
}
