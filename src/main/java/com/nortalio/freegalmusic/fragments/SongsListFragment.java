/*
 * Shows one paged, sortable list of songs. An integer request type picks the source: new arrivals,
 * trending, featured, an artist's songs, a genre's songs, search results or a composer's songs.
 * callSongsData dispatches on that type to a builder method, which fills a request object with
 * offset, limit, sort and token and hands it to a manager with this fragment as listener.
 * onManagerSuccessResponse and onManagerErrorResponse then update the list component, the
 * load-more flag, the page limit and the token. setSongsRequestType and the entity setters must be
 * called before the view is created, because onCreateView reads the type to set up sorting and
 * send the first request.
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
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.ComposerManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.ArtistDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsSongsRequest;
import com.nortalio.freegalmusic.models.DataSource;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.models.GenreSongsRequest;
import com.nortalio.freegalmusic.models.NewArrivalSongsRequest;
import com.nortalio.freegalmusic.models.SongSearchRequest;
import com.nortalio.freegalmusic.models.TrendingTopSongRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SongsListFragment extends BaseFragment implements View.OnClickListener,
        SongListComponent.OnStreamClickListener, SongListComponent.OnSongsMenuClickListener,
        SongsMenuPopup.OnSongsMenuCloseListener, ManagerResponseListener,
        SongListComponent.OnSortingChangeListener {

    public static final String TAG = SongsListFragment.class.getSimpleName();
    /**
     * getInstance hands out this one shared instance. Request type, entities, offset, sort and
     * token set on it therefore carry over between uses unless they are reset or overwritten.
     */
    private static final SongsListFragment ourInstance = new SongsListFragment();
    private static CustomLoader customLoader;
    public static int selectedSongPosition = -1;
    /**
     * Codes stored in SONG_REQUEST_TYPE. callSongsData, onCreateView and the item-click source
     * label all branch on them by value.
     */
    public static int REQUEST_TOP_SONG = 1, REQUEST_NEW_SONG = 2, REQUEST_FEATURED_SONG = 3, REQUEST_ARTISTS_SONG = 4, REQUEST_GENRE_SONG = 5, REQUEST_SEARCH_SONG = 6, REQUEST_COMPOSER_SONG = 7;
    /**
     * Milliseconds waited after a load-more trigger before the next page is requested.
     */
    public static int STANDARD_DELAY = 2000;
    private SongListComponent songListComponent;
    private Context mContext;
    private SongsMenuPopup songsMenuPopup;
    private ArrayList<DataSource> dataSourcesList = new ArrayList<>();
    /**
     * Stays -1 until setSongsRequestType is called. With -1 or any unknown code, callSongsData
     * only installs the dummy adapter and sends no request.
     */
    private int SONG_REQUEST_TYPE = -1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String mWindowTitle;
    private String mComponentTitle;
    private SongManager songManager;
    private WishListManager wishListManager;
    private String artistId;
    private ArtistManager artistManager;
    private GenreManager genreManager;
    private PlaylistManager playlistManager;
    private com.nortalio.freegalmusic.responses.genres.GenresEntity genresEntity;
    private UserManager userManager;
    private SearchManager searchManager;
    private final int DEFAULT_OFFSET = 0;
    /**
     * Despite the name this is an item offset, not a page number. It starts at 0 and each
     * load-more adds LIMIT, so with a server limit of 20 the requests use offsets 0, 20, 40.
     */
    private int SONGS_CURRENT_PAGE = DEFAULT_OFFSET;
    /**
     * Snapshot taken in onDestroyView so a rebuilt view can restore its list without refetching.
     * saveState(Bundle) consumes it and clears it.
     */
    private Bundle savedState = null;
    /**
     * Page size reported by the last successful response. It stays 0 until then, but load-more is
     * gated by isLoadMore, which is false until a non-empty page arrives.
     */
    private int LIMIT = 0;
    /**
     * Set true only by a non-empty page. It is cleared by an empty page, by any error callback for
     * a song request, and by an ErrorResponse with the code checked in onManagerSuccessResponse.
     */
    private boolean isLoadMore = false;
    /**
     * -1 means no sort has been chosen; the request builders then leave the sort type unset.
     */
    private int SORT_TYPE = -1;
    /**
     * Continuation token copied from each successful response. Only getNewArrivalSongs sends it
     * back, and only when it is non-empty; refresh and sort changes reset it so a new listing
     * starts without it.
     */
    private String solrToken = "";
    private TextView tvNoDataFound;
    private ComposerManager composerManager;
    private ComposerEntity composerEntity;

    public static SongsListFragment getInstance() {
        return ourInstance;
    }

    public void setSongsRequestType(int SONG_REQUEST_TYPE) {
        this.SONG_REQUEST_TYPE = SONG_REQUEST_TYPE;
    }


    public SongsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every manager below is built with this activity context, and the response callbacks
        // later cast the same context to Activity to reach the UI thread.
        this.mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWindowTitle = getArguments().getString("TITLE", getString(R.string.str_songs));
            mComponentTitle = getArguments().getString("COMPONENT_TITLE", getString(R.string.str_songs));
            artistId = bundle.getString("artist_detail");
            // When arguments exist but lack the composer key, composerEntity becomes null and
            // getComposerSongs sends nothing. Without arguments, an empty ComposerEntity is used
            // instead.
            composerEntity = (ComposerEntity) bundle.getSerializable("composer_detail");
        } else {
            mWindowTitle = getString(R.string.str_songs);
            mComponentTitle = getString(R.string.str_songs);
            composerEntity = new ComposerEntity();
        }
        songManager = new SongManager(mContext);
        artistManager = new ArtistManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        wishListManager = new WishListManager(mContext);
        genreManager = new GenreManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
        searchManager = new SearchManager(mContext);
        composerManager = new ComposerManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs_list, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        tvNoDataFound = view.findViewById(R.id.tvDataNotFound);
        songListComponent = view.findViewById(R.id.songListComponent);
        songListComponent.setSortingType(SongListComponent.ADVANCED_SORT);
        songListComponent.setOnSongsMenuClickListener(this);
        songListComponent.setOnStreamClickListener(this);
        // Sorting controls and the sort listener are wired only for top, new, featured, artist and
        // genre listings. Search, composer and unset types get no sorting, so onSortingChange
        // never fires for them.
        if (SONG_REQUEST_TYPE == REQUEST_TOP_SONG || SONG_REQUEST_TYPE == REQUEST_NEW_SONG ||
                SONG_REQUEST_TYPE == REQUEST_FEATURED_SONG) {
            songListComponent.setSortingEnable(true);
            songListComponent.setOnSortingChangeListener(this);
        } else if (SONG_REQUEST_TYPE == REQUEST_ARTISTS_SONG) {
            songListComponent.setSortingEnable(true);
            songListComponent.setIsArtistSong(true);
            songListComponent.setOnSortingChangeListener(this);
        } else if (SONG_REQUEST_TYPE == REQUEST_GENRE_SONG) {
            songListComponent.setSortingEnable(true);
            songListComponent.setIsGenreResult(true);
            songListComponent.setOnSortingChangeListener(this);
        } else {
            songListComponent.setSortingEnable(false);
        }
        setHeaderTitle(mComponentTitle);
        setTvWindowTitle(mWindowTitle);
        setListeners();
        // Must be computed before saveState(Bundle) runs, because that method clears savedState. A
        // restored view reuses the stored list instead of requesting again.
        boolean isRestored = savedInstanceState != null || savedState != null;
        saveState(savedInstanceState);
        if (!isRestored) {
            // A fresh view sends its first request at the stored offset, which is 0 on first use.
            callSongsData(SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            songListComponent.notifyDatasetChanged();
            songListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }
        return view;
    }

    public void showEmptyView() {
        songListComponent.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    private void saveState(Bundle savedInstanceState) {
        // The in-memory snapshot from onDestroyView wins; the system bundle is read only when no
        // snapshot exists.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("REQUEST_TYPE");
        }

        if (savedState != null) {
            // Restores every field written by saveState() under the same keys. The outer bundle
            // key and the inner int key are both named REQUEST_TYPE.
            setSongsRequestType(savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) savedState.getSerializable("genre_detail"));
            setComposerEntity((ComposerEntity) savedState.getSerializable("composer_detail"));
            songListComponent.setSongList((ArrayList) savedState.getSerializable("list_data"));
            SONGS_CURRENT_PAGE = savedState.getInt("offset");
            isLoadMore = savedState.getBoolean("is_load_more", false);
            LIMIT = savedState.getInt("limit");
        }
        // Cleared so that a later view creation without a new snapshot counts as fresh and fetches
        // again.
        savedState = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Captures the component's current list, offset, limit and paging flag for the next
        // onCreateView.
        savedState = saveState();
    }

    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putInt("REQUEST_TYPE", SONG_REQUEST_TYPE);
        state.putSerializable("genre_detail", genresEntity);
        state.putSerializable("composer_detail", composerEntity);
        state.putSerializable("list_data", songListComponent.getSongList());
        state.putInt("offset", SONGS_CURRENT_PAGE);
        state.putBoolean("is_load_more", isLoadMore);
        state.putInt("limit", LIMIT);
        return state;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // If the view is already destroyed, the onDestroyView snapshot is saved as is. Otherwise a
        // new snapshot is built from the live list.
        outState.putBundle("REQUEST_TYPE", savedState == null ? saveState() : savedState);
    }

    /**
     * Routes the paging parameters to the builder for the current request type. Each builder hands
     * its request to a manager with this fragment as listener, and results come back through
     * onManagerSuccessResponse or onManagerErrorResponse.
     */
    public void callSongsData(int offset, int limit) {
        if (SONG_REQUEST_TYPE == REQUEST_NEW_SONG) {
            getNewArrivalSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_TOP_SONG) {
            getBrowseTrendingTopSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_FEATURED_SONG) {
            getFeaturedSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_ARTISTS_SONG) {
            getArtistSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_GENRE_SONG) {
            getGenreSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_SEARCH_SONG) {
            searchSongs(offset, limit);
        } else if (SONG_REQUEST_TYPE == REQUEST_COMPOSER_SONG) {
            getComposerSongs(offset, limit);
        } else {
            songListComponent.setDummyAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the displayed list, the token and the offset, then loads from
                // offset 0. The spinner is stopped right away whether or not the network was
                // available.
                if (Utility.isNetworkAvailable(mContext)) {
                    songListComponent.refreshList();
                    solrToken = "";
                    SONGS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callSongsData(SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        songListComponent.setOnEnabledSwipeToRefresh(new SongListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean isEnable) {
                // The list component decides when pull-to-refresh may be used.
                swipeRefreshLayout.setEnabled(isEnable);
            }
        });
        songListComponent.setOnSongsItemClickListener(new SongListComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(final int position) {
                // Source label passed to the player for a single tapped song. The composer type
                // and unset types fall through to an empty label.
                String DT_SOURCE_NAME = SONG_REQUEST_TYPE == REQUEST_NEW_SONG ?
                        "New Arrival" : SONG_REQUEST_TYPE ==
                        REQUEST_TOP_SONG ? "Trending" :
                        SONG_REQUEST_TYPE == REQUEST_FEATURED_SONG ?
                                "Featured" : SONG_REQUEST_TYPE == REQUEST_ARTISTS_SONG ?
                                "Artist" : SONG_REQUEST_TYPE == REQUEST_GENRE_SONG ?
                                "Genre" : SONG_REQUEST_TYPE == REQUEST_SEARCH_SONG ?
                                "Search" : "";
                if (Utility.isNetworkAvailable(mContext)) {
                    // A position past the end of the current list is caught and logged instead of
                    // crashing.
                    try {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showMusicToolbar(0, DT_SOURCE_NAME, songListComponent.getSongList().get(position), false,
                                false);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }
            }
        });
        songListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without an earlier non-empty page, or without network, the component's loading
                // state is reset so it can trigger again later.
                if (isLoadMore && Utility.isNetworkAvailable(mContext)) {
                    // The offset grows by the server-reported LIMIT while each request still asks
                    // for AppConstants.PAGE_SIZE items; for example, LIMIT 20 moves the offset
                    // from 20 to 40.
                    SONGS_CURRENT_PAGE = SONGS_CURRENT_PAGE + LIMIT;
                    songListComponent.notifyItemInserted();
                    // The next page is requested on the main thread after STANDARD_DELAY
                    // milliseconds, using the offset as it stands when the message runs.
                    new Handler(Looper.getMainLooper()) {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callSongsData(SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }

                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    songListComponent.setIsLoading(false);
                }
            }
        });
    }

    public void setDataSourcesList(ArrayList<DataSource> dataSourcesList) {
        this.dataSourcesList = dataSourcesList;
    }

    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    public void setComposerEntity(ComposerEntity composerEntity) {
        this.composerEntity = composerEntity;
    }


    public void setHeaderTitle(String title) {
    }

    public void setTvWindowTitle(String title) {
    }

    private void setListeners() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBackLayout:
                // Both back controls delegate to the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.ibBack:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // Only failures of the seven song request types are handled. They stop further paging and
        // hide the loading shimmer on the UI thread, leaving the list that is already shown.
        if (mObject instanceof ArtistDetailsSongsRequest || mObject instanceof TrendingTopSongRequest ||
                mObject instanceof NewArrivalSongsRequest || mObject instanceof FeaturedSongsRequest ||
                mObject instanceof GenreSongsRequest || mObject instanceof SongSearchRequest ||
                mObject instanceof ComposerDetailsSongsRequest) {
            isLoadMore = false;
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
    public void onManagerSuccessResponse(Object mData, Object mObject) {
        if (mObject instanceof ArtistDetailsSongsRequest || mObject instanceof TrendingTopSongRequest ||
                mObject instanceof NewArrivalSongsRequest || mObject instanceof FeaturedSongsRequest ||
                mObject instanceof GenreSongsRequest || mObject instanceof SongSearchRequest ||
                mObject instanceof ComposerDetailsSongsRequest) {
            // Every handled listing is read through FeaturedSongsData, whatever request produced
            // it, and LIMIT and solrToken are overwritten from each such response.
            if (mData instanceof FeaturedSongsData) {
                FeaturedSongsData featuredSongsData = (FeaturedSongsData) mData;
                this.LIMIT = featuredSongsData.getSongs().getLimit();
                solrToken = featuredSongsData.getSongs().getSolrToken();
                Log.e(TAG, "New song solrToken value : " + solrToken);
                ArrayList songsEntities = (ArrayList) featuredSongsData.getSongs().getFeaturedSongsList();
                Log.v(TAG, "Artist Details songs:- " + songsEntities.size());
                songListComponent.getSongList().size();
                // A non-empty page re-enables paging and hands the songs to the component. The
                // list is revealed after 1000 ms, replacing the empty-data text if it was shown.
                if (songsEntities.size() > 0) {
                    isLoadMore = true;
                    songListComponent.setSongList(songsEntities);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                            songListComponent.notifyDatasetChanged();
                            songListComponent.hideShimmerLoading();

                        }
                    }, 1000);
                } else {
                    // An empty page ends the listing: paging stops and the loading footer row is
                    // removed.
                    isLoadMore = false;
                    songListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (mData instanceof ErrorResponse) {
                // Paging stops only for error code 46, but any ErrorResponse removes the footer
                // row.
                if (((ErrorResponse) mData).getErrorCode() == 46)
                    isLoadMore = false;
                songListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        songListComponent.notifyDatasetChanged();
                    }
                });
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (songListComponent.getSongList() != null && songListComponent.getSongList().size() == 0) {
                        showEmptyView();
                    }
                }
            });
        }
    }

    public void setDummyData() {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding fixed sample
        // title and artist pairs. The result goes into dataSourcesList, not into the list
        // component.
        setDataSourcesList(new ArrayList<DataSource>() {{
            add(new DataSource("Still Got Time", "ZAYN ft. PARTYNEXTDOOR"));
            add(new DataSource("Uptown Funk", "Mark Ronson ft. Bruno Mars"));
            add(new DataSource("Play That Song", "Train"));
            add(new DataSource("Greenlight", "Pitbull ft. Flo Rida & LunchMoney Lewis"));
            add(new DataSource("My Way", "Calvin Harris"));
            add(new DataSource("Don’t Let Me Down", "The Chainsmokers ft. Daya"));
        }});
    }

    public void getNewArrivalSongs(int offset, int limit) {
        // Shimmer placeholders appear only for offset 0; later pages show the footer row inserted
        // by load-more. Every request builder below follows the same rule.
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        NewArrivalSongsRequest request = new NewArrivalSongsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        // Explicit content is requested here, and also in the featured, trending, search and genre
        // requests; the artist and composer requests leave it unset.
        request.setExplicit(true);
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        // Only this builder forwards the token.
        if (solrToken != null && !solrToken.isEmpty()) {
            request.setSolrToken(solrToken);
        }
        songManager.getNewSongs(request, this);
    }

    public void getFeaturedSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        FeaturedSongsRequest request = new FeaturedSongsRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        songManager.getFeaturedSongs(request, this);
    }

    public void getBrowseTrendingTopSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        TrendingTopSongRequest request = new TrendingTopSongRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        songManager.getTopSongs(request, this);
    }

    public void getArtistSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        ArtistDetailsSongsRequest request = new ArtistDetailsSongsRequest();
        // artistId comes only from the arguments in onCreate and is not part of the saved state
        // bundle.
        request.setArtist(artistId);
        request.setOffset(offset);
        request.setLimit(limit);
        if (SORT_TYPE != -1) {
            request.setSortType(SORT_TYPE);
        }
        artistManager.getSongsForArtist(request, this);
    }

    private void searchSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        SongSearchRequest request = new SongSearchRequest();
        // The query is the search screen's last text at call time, URL-encoded. Type and genre
        // string are fixed, and no sort type is set for search.
        request.setQ(Utility.urlEncode(SearchFragment.lastSearchedText));
        request.setType("song");
        request.setGenreStr("dance");
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        searchManager.searchSongs(request, this);
    }

    public void getComposerSongs(int offset, int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        // Without a composer id no request is sent, so no response callback follows this call.
        if (composerEntity != null && composerEntity.getComposerId() != null) {
            ComposerDetailsSongsRequest detailsSongsRequest = new ComposerDetailsSongsRequest();
            detailsSongsRequest.setComposerId(composerEntity.getComposerId());
            detailsSongsRequest.setOffset(offset);
            detailsSongsRequest.setLimit(limit);
            composerManager.getSongsForComposer(detailsSongsRequest, this);
        }
    }

    @Override
    public void onSongsMenuClose() {
        songsMenuPopup.dismiss();
    }

    @Override
    public void onSongsMenuClick(int position) {
        try {
            // The menu opens only when the list has items, and an out-of-range position is caught
            // and logged.
            if (songListComponent.getSongList().size() > 0)
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position,
                        songListComponent.getSongList().get(position), false, false,
                        "", false, true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    public void getGenreSongs(final int offset, final int limit) {
        if (offset == 0) {
            songListComponent.showShimmerLoading();
        }
        // Needs a genre set through setGenresEntity or the restored state, otherwise nothing is
        // sent. The genre title is URL-encoded and sent alongside the id.
        if (genresEntity != null) {
            GenreSongsRequest genreSongsRequest = new GenreSongsRequest();
            genreSongsRequest.setGenreId(genresEntity.getGenreId());
            genreSongsRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            genreSongsRequest.setOffset(offset);
            genreSongsRequest.setLimit(limit);
            genreSongsRequest.setExplicit(true);
            if (SORT_TYPE != -1) {
                genreSongsRequest.setSortType(SORT_TYPE);
            }
            genreManager.getGenreSongs(genreSongsRequest, this);
        }
    }

    @Override
    public void onSortingChange(int sortType) {
        // Same reset as pull-to-refresh, but the new sort type is stored first so the reload from
        // offset 0 uses it.
        this.SORT_TYPE = sortType;
        solrToken = "";
        songListComponent.refreshList();
        songListComponent.notifyDatasetChanged();
        SONGS_CURRENT_PAGE = DEFAULT_OFFSET;
        callSongsData(SONGS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
    }

    @Override
    public void onStreamButtonClick() {

        Log.d("TTTE", "Called " + songListComponent.getSongList().size());
        // This timer is cancelled without scheduling anything; a main-looper handler sends the
        // play request after 500 ms.
        Timer timer = new Timer();
        try {
            timer.cancel();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delayed task runs rather than at the press, so a list
                    // emptied in the meantime plays nothing.
                    if (songListComponent.getSongList().size() > 0) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            String DT_SOURCE_NAME = getResources().getString(R.string.trending_songs);
                            // The whole current list goes to the player under the trending label
                            // whatever the request type, after the streaming flag is set and the
                            // current playlist id and type are reset to -1.
                            AppConstants.showContentStreaming = true;
                            PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                            PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                            MainActivity activity = (MainActivity) getActivity();
                            activity.showMusicToolbar(0, DT_SOURCE_NAME, songListComponent.getSongList(), false,
                                    true);
                        } else {
                            Utility.showInternetPopup(mContext);
                        }

                    }
                }
            }, 500);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }
}
