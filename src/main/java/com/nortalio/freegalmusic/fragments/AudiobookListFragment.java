/*
 * Shows a paged, sortable list of audiobooks whose source is picked by an integer request type:
 * new arrivals, top, featured, trending, genre, artist or composer. callAudiobooksData routes an
 * offset and page size to one request builder, which sends a request object to a manager with this
 * fragment as the listener. onManagerSuccessResponse and onManagerErrorResponse recognise results
 * by that request object, update the paging step, paging flag and search token, and refresh the
 * AudioBookListComponent. Pull-to-refresh and sort changes reset the offset to zero and refetch,
 * while scrolling to the end advances the offset by the last response's limit after a delay. The
 * list, offset and paging flags are kept across view destruction and saved instance state in a
 * nested Bundle that onCreateView reads back before deciding whether to fetch.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AudioBookListComponent;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.AudioBookManager;
import com.nortalio.freegalmusic.managers.ComposerManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ArtistDetailsAudiobookRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsAudiobookRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAudiobooksRequest;
import com.nortalio.freegalmusic.models.GenreAudiobookRequest;
import com.nortalio.freegalmusic.models.NewArrivalsAudiobookRequest;
import com.nortalio.freegalmusic.models.TrendingTopAudiobookRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * To create instance of this Fragment class pass the AUDIOBOOK_REQUEST_TYPE, Which gives the list of those audiobooks, Types are listed below
 *
 * @see AudiobookListFragment.REQUEST_TOP_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_NEW_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_FEATURED_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_GENRE_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_ARTIST_AUDIOBOOKS
 * @see AudiobookListFragment.REQUEST_COMPOSER_AUDIOBOOKS
 */

public class AudiobookListFragment extends BaseFragment implements View.OnClickListener
        , ManagerResponseListener, SongsMenuPopup.OnSongsMenuCloseListener, AudioBookListComponent.OnSongsMenuClickListener
        , AudioBookListComponent.OnSongsItemClickListener, AudioBookListComponent.OnSortingChangeListener {
    public static final String TAG = "AudiobookListFragment";


    /**
     * Window title goes to the activity's back bar through setTitle; the component title is passed
     * to setHeaderTitle in onCreateView.
     */
    private String mWindowTitle;
    private String mComponentTitle;

    public static int selectedSongPosition = -1;

    private Context mContext;
    private AudioBookManager audioBookManager;
    private CustomLoader customLoader;

    private AudioBookListComponent audioBookListComponent;

    /**
     * Stays -1 until setAudiobookRequestType is called or saved state is restored; with -1 no
     * branch in callAudiobooksData matches, so nothing is fetched and sorting is disabled.
     */
    private int AUDIOBOOK_REQUEST_TYPE = -1;

    private SwipeRefreshLayout swipeRefreshLayout;

    private SongsMenuPopup songsMenuPopup;
    /**
     * Request type codes compared against AUDIOBOOK_REQUEST_TYPE by the fetch dispatcher, the
     * sorting setup and the detail title choice.
     */
    public static int REQUEST_TOP_AUDIOBOOKS = 1;
    public static int REQUEST_NEW_AUDIOBOOKS = 2;
    public static int REQUEST_FEATURED_AUDIOBOOKS = 3;
    public static int REQUEST_AUDIOBOOKS = 4;
    public static int REQUEST_GENRE_AUDIOBOOKS = 5;
    public static int REQUEST_ARTIST_AUDIOBOOKS = 6;
    public static int REQUEST_COMPOSER_AUDIOBOOKS = 7;

    private PlaylistManager playlistManager;
    private UserManager userManager;
    private GenreManager genreManager;
    private ArtistManager artistManager;
    private ComposerManager composerManager;
    private GenresEntity genresEntity;
    private FeaturedArtistEntity artistEntity;
    /**
     * Holds an item offset rather than a page number: it starts at 0 and each load-more adds LIMIT
     * to it.
     */
    private int AUDIOBOOKS_CURRENT_PAGE = 0;
    /**
     * Milliseconds the load-more listener waits before sending the next page request.
     */
    public static int STANDARD_DELAY = 2000;
    /**
     * Paging step taken from the last successful response; it is 0 before any response, but
     * isLoadMore is also false then, so onLoadMore never adds a zero step.
     */
    private int LIMIT = 0;
    private ComposerEntity composerEntity;
    /**
     * Offset of the first page; a request at this offset shows the shimmer, and refresh resets the
     * offset to it.
     */
    private final int DEFAULT_OFFSET = 0;
    private TextView tvNoDataFound;

    /**
     * Snapshot taken in onDestroyView and applied by the next onCreateView, so a view rebuilt from
     * the back stack reuses the loaded list instead of fetching again.
     */
    private Bundle savedState = null;
    /**
     * Gate for load-more: set true by a non-empty page, false by an empty page, a failed request
     * or error code 46.
     */
    private boolean isLoadMore = false;
    /**
     * Sort code chosen in the sort popup; -1 means the requests carry no sort type.
     */
    private int SORT_TYPE = -1;
    /**
     * Token copied from each successful response and sent back only by the new-arrivals request;
     * refresh and sort changes clear it so the next query starts fresh.
     */
    private String solrToken = "";


    /**
     * Does nothing once detached from the activity; an empty title falls back to the audio_book
     * string.
     */
    private void setTitle(String mWindowTitle) {
        if (getActivity() != null) {
            if (mWindowTitle.isEmpty()) {
                ((MainActivity) getActivity()).showBack(getString(R.string.audio_book));
            } else {
                ((MainActivity) getActivity()).showBack(mWindowTitle);
            }
        }
    }

    /**
     * Creates the managers with the hosting activity as context and reads titles and the genre,
     * artist and composer entities from the arguments, then sets the activity title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        audioBookManager = new AudioBookManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
        genreManager = new GenreManager(mContext);
        artistManager = new ArtistManager(mContext);
        composerManager = new ComposerManager(mContext);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default strings apply only when the key is absent from the arguments.
            mWindowTitle = arguments.getString("TITLE", getString(R.string.str_audiobooks));
            mComponentTitle = arguments.getString("COMPONENT_TITLE", getString(R.string.audio_book));
            genresEntity = (GenresEntity) arguments.getSerializable("genre_detail");
            artistEntity = (FeaturedArtistEntity) arguments.getSerializable("artist_detail");
            // The composer entity is read with the untyped get and cast, unlike the other two
            // entities.
            composerEntity = (ComposerEntity) arguments.get("composer_detail");
            setTitle(mWindowTitle);
        } else {
            // Without arguments genresEntity stays null and artist and composer get empty
            // entities, whose ids the artist, top and composer request builders check before
            // sending anything.
            mWindowTitle = getString(R.string.str_audiobooks);
            mComponentTitle = getString(R.string.str_audiobooks);
            artistEntity = new FeaturedArtistEntity();
            composerEntity = new ComposerEntity();
            setTitle(mWindowTitle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root parameters are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_audiobook_list, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The pull must travel 400 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        tvNoDataFound = view.findViewById(R.id.tvDataNotFound);

        audioBookListComponent = (AudioBookListComponent) view.findViewById(R.id.audiobookListComponent);
        setHeaderTitle(mComponentTitle);
        setTvWindowTitle(mWindowTitle);
        setListeners();
        // Every type except composer (and the unset -1) enables the sort control with this
        // fragment as its listener; artist and genre lists also set their own display flag on the
        // component.
        if (AUDIOBOOK_REQUEST_TYPE == REQUEST_TOP_AUDIOBOOKS ||
                AUDIOBOOK_REQUEST_TYPE == REQUEST_NEW_AUDIOBOOKS ||
                AUDIOBOOK_REQUEST_TYPE == REQUEST_FEATURED_AUDIOBOOKS) {
            audioBookListComponent.setSortingEnable(true);
            audioBookListComponent.setOnSortingChangeListener(this);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_ARTIST_AUDIOBOOKS) {
            audioBookListComponent.setIsArtistAudiobookList(true);
            audioBookListComponent.setSortingEnable(true);
            audioBookListComponent.setOnSortingChangeListener(this);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_GENRE_AUDIOBOOKS) {
            audioBookListComponent.setIsGenreResult(true);
            audioBookListComponent.setSortingEnable(true);
            audioBookListComponent.setOnSortingChangeListener(this);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_AUDIOBOOKS) {
            audioBookListComponent.setSortingEnable(true);
            audioBookListComponent.setOnSortingChangeListener(this);
        } else {
            audioBookListComponent.setSortingEnable(false);
        }

        // Read before saveState runs, because saveState clears savedState; this tells apart a view
        // rebuilt from the back stack from a fresh start.
        boolean hasKeptState = savedState != null;
        saveState(savedInstanceState);
        // Only a fresh start with no saved or kept state fetches page one; otherwise the restored
        // list is shown again and the empty view hidden.
        if (savedInstanceState == null && !hasKeptState) {
            callAudiobooksData(AUDIOBOOKS_CURRENT_PAGE, AppConstants.PAGE_SIZE);

        } else {
            audioBookListComponent.notifyDatasetChanged();
            audioBookListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);

        }
        return view;
    }

    /*Below method is used to show no data found view !!*/
    public void showEmptyView() {
        // Posts to the UI thread because it is called from manager callbacks, and is skipped once
        // the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audioBookListComponent.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);

                }
            });
        }
    }
/*==========<< Below method is used to restore fragment state >>=======*/
    private void saveState(Bundle bundle) {
        // A snapshot kept from onDestroyView takes priority; the saved instance bundle is read
        // only when none is kept.
        if (bundle != null && savedState == null)
            savedState = bundle.getBundle("REQUEST_TYPE");
        if (savedState != null) {
            setAudiobookRequestType(savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) savedState.getSerializable("genre_detail"));
            setComposerEntity((ComposerEntity) savedState.getSerializable("composer_detail"));
            // Restores the request type, genre, composer, list, offset, paging flag and step
            // together, so paging resumes where it stopped.
            audioBookListComponent.setAudioBookList((ArrayList) savedState.getSerializable("list_data"));
            AUDIOBOOKS_CURRENT_PAGE = savedState.getInt("offset");
            isLoadMore = savedState.getBoolean("is_load_more", false);
            LIMIT = savedState.getInt("limit");

        }
        // Cleared after use so the same snapshot is applied only once.
        savedState = null;


    }

    public void setAudiobookRequestType(int type) {
        AUDIOBOOK_REQUEST_TYPE = type;
    }

/*<<==========< Below method is used to set onclicklistener >>============*/
    private void setListeners() {
        audioBookListComponent.setOnSongsMenuClickListener(this);
        audioBookListComponent.setOnSongsItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires pull-to-refresh, the component's swipe toggle and load-more paging after the view
        // exists.
        super.onViewCreated(view, savedInstanceState);

        /*<<========<< Here below code is used for Swipe refresh ...>>==========*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a network the list, token and offset are reset and page one is requested;
                // without one only the no-internet popup is shown.
                if (Utility.isNetworkAvailable(mContext)) {
                    audioBookListComponent.refreshList();
                    solrToken = "";
                    AUDIOBOOKS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callAudiobooksData(AUDIOBOOKS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // Stops the spinner in both branches, since the list shows its own shimmer while
                // loading.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        /*<<========<< Here below code is used to swipe enable or disable ...>>==========*/
        audioBookListComponent.setOnEnabledSwipeToRefresh(new AudioBookListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean enabled) {
                // Lets the component switch pull-to-refresh on or off as it scrolls.
                swipeRefreshLayout.setEnabled(enabled);
            }
        });

        /*<<========<< Here below code is used to load more data when user scroll ...>>==========*/
        audioBookListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only while the last page was non-empty and the network is up;
                // otherwise the component is told loading finished.
                if (isLoadMore && Utility.isNetworkAvailable(mContext)) {
                    // For example, with LIMIT 20 the offset goes 0, 20, 40 on successive scrolls
                    // to the end.
                    AUDIOBOOKS_CURRENT_PAGE = AUDIOBOOKS_CURRENT_PAGE + LIMIT;
                    audioBookListComponent.notifyItemInserted();
                    // The next page is requested on the main looper after STANDARD_DELAY (2000
                    // ms), reading the offset when the message fires.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callAudiobooksData(AUDIOBOOKS_CURRENT_PAGE, AppConstants.PAGE_SIZE);

                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    audioBookListComponent.setIsLoading(false);
                }
            }
        });
    }

    public GenresEntity getGenresEntity() {
        return genresEntity;
    }

    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    public void setComposerEntity(ComposerEntity composerEntity) {
        this.composerEntity = composerEntity;
    }

    @Override
    public void onClick(View view) {
        // Both back views finish through the activity's back handling.
        switch (view.getId()) {
            case R.id.rlBackLayout:
            case R.id.ibBack:
                getActivity().onBackPressed();
                break;
        }
    }

    public void setHeaderTitle(String componentTitle) {

    }

    public void setTvWindowTitle(String mWindowTitle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Snapshots state as the view is torn down, before the component's list would be lost with
        // it.
        savedState = saveState();
    }

    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        // The keys match those read in saveState(Bundle); the artist entity is not part of the
        // snapshot.
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_TYPE", AUDIOBOOK_REQUEST_TYPE);
        bundle.putSerializable("genre_detail", genresEntity);
        bundle.putSerializable("composer_detail", composerEntity);
        bundle.putSerializable("list_data", audioBookListComponent.getAudioBookList());
        bundle.putInt("offset", AUDIOBOOKS_CURRENT_PAGE);
        bundle.putBoolean("is_load_more", isLoadMore);
        bundle.putInt("limit", LIMIT);
        return bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the snapshot nested under the key REQUEST_TYPE, which is the same string used for
        // the int inside it; when the view is already destroyed the kept snapshot is reused
        // instead of reading the component.
        outState.putBundle("REQUEST_TYPE", savedState == null ? saveState() : savedState);
    }

    public void callAudiobooksData(int pageOffset, int pageLimit) {
        // Maps the request type to its builder; an unmatched type sends no request.
        if (AUDIOBOOK_REQUEST_TYPE == REQUEST_NEW_AUDIOBOOKS) {
            getNewAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_TOP_AUDIOBOOKS) {
            getBrowseTopAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_FEATURED_AUDIOBOOKS) {
            getFeaturedAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_GENRE_AUDIOBOOKS) {
            getGenreAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_ARTIST_AUDIOBOOKS) {
            getArtistAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_COMPOSER_AUDIOBOOKS) {
            getComposerAudiobooks(pageOffset, pageLimit);
        } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_AUDIOBOOKS) {
            getTrendingAudiobooks(pageOffset, pageLimit);
        }
    }

    /**
     * Builds a focusable, wrap-content popup from the sort option layout and returns it unshown
     * with no background.
     */
    public PopupWindow getSortOptionList() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate the layout of the popup window
        View popupView = layoutInflater.inflate(R.layout.layout_song_sort_option, null, false);
        // Elevation is set only on API 21 and later, where PopupWindow supports it.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(2.5f);
        }
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    /**
     * @param view location to check
     * @return a rectangle area of targeting view, in screen coordinates. The area includes the view's padding.
     */
    public static Rect locateView(View view) {
        // Example: a view at screen position (10, 200) sized 300 by 50 gives the rect left 10, top
        // 200, right 310, bottom 250.
        int[] loc_int = new int[2];
        if (view == null) return null;
        try {
            view.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + view.getWidth();
        location.bottom = location.top + view.getHeight();
        return location;
    }

    /*==============<<===========FEATURED AUDIOBOOK ===========>>================*/
    public void getFeaturedAudiobooks(int offset, int limit) {
        // The shimmer appears only for the first page, so load-more keeps the visible rows.
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();

        }
        FeaturedAudiobooksRequest request = new FeaturedAudiobooksRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        // Featured, new-arrival and the other requests that set it always ask with explicit set to
        // true.
        request.setExplicit(true);
        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);
        audioBookManager.getFeaturedAudiobooks(request, this);
    }

    /**
     * ======================< Request for new audiobook list>===============
     */
    public void getNewAudiobooks(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();
        }
        NewArrivalsAudiobookRequest request = new NewArrivalsAudiobookRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);
        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);
        // The token from the previous response is passed on only when non-empty, so after a reset
        // the query is sent without one.
        if (solrToken != null && !solrToken.isEmpty()) {
            request.setSolrToken(solrToken);
        }
        audioBookManager.getNewAudiobooks(request, this);
    }

    /*==============<<===========GET BROWSE TOP AUDIOBOOK REQUEST ===========>>================*/
    public void getBrowseTopAudiobooks(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();

        }
        // The top list is fetched through the artist manager with an artist request, and nothing
        // is sent unless artistEntity has an id.
        if (this.artistEntity != null && this.artistEntity.getArtistId() != null) {
            ArtistDetailsAudiobookRequest request = new ArtistDetailsAudiobookRequest();
            request.setArtist(this.artistEntity.getArtistId());
            request.setOffset(offset);
            request.setLimit(limit);
            artistManager.getAudiobooksForArtist(request, this);
        }
    }

    /*==============<======== Below method is use for requesting GENRE Audiobooks request >=========>================*/
    public void getGenreAudiobooks(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();
        }
        GenreAudiobookRequest request = new GenreAudiobookRequest();
        // The genre is a fixed title string; only offset and limit change between calls, and no
        // sort type is sent.
        request.setTitle("Wort/Hörspiele");
        request.setOffset(offset);
        request.setLimit(limit);
        genreManager.getGenreAudiobooks(request, this);
    }

    /*==============<<===========ARTIST AUDIOBOOK REQUEST ===========>>================*/
    public void getArtistAudiobooks(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();

        }
        // Sends the sort type when one is chosen; without an artist id no request is made.
        if (this.artistEntity != null && this.artistEntity.getArtistId() != null) {
            ArtistDetailsAudiobookRequest request = new ArtistDetailsAudiobookRequest();
            request.setArtist(this.artistEntity.getArtistId());
            request.setOffset(offset);
            request.setLimit(limit);
            if (SORT_TYPE != -1)
                request.setSortType(SORT_TYPE);
            artistManager.getAudiobooksForArtist(request, this);
        }
    }

    /*==============<<===========TRENDING TOP AUDIOBOOKREQUEST ===========>>================*/
    public void getTrendingAudiobooks(int offset, int limit) {
        // Unlike the other builders, the shimmer is shown on every call, including load-more
        // pages.
        audioBookListComponent.showShimmerLoading();
        TrendingTopAudiobookRequest request = new TrendingTopAudiobookRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        if (SORT_TYPE != -1)
            request.setSortType(SORT_TYPE);
        audioBookManager.getTopAudiobooks(request, this);
    }

    public void getComposerAudiobooks(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            audioBookListComponent.showShimmerLoading();

        }
        // Requires a composer id and sends no sort type, matching the sort control being disabled
        // for this type.
        if (this.composerEntity != null && this.composerEntity.getComposerId() != null) {
            ComposerDetailsAudiobookRequest request = new ComposerDetailsAudiobookRequest();
            request.setComposerId(this.composerEntity.getComposerId());
            request.setOffset(offset);
            request.setLimit(limit);
            composerManager.getAudiobooksForComposer(request, this);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse response, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + response);
        Log.v(TAG, "mObject:- " + mObject);
        // Only failures of this fragment's own request types stop paging and clear the shimmer.
        if (mObject instanceof TrendingTopAudiobookRequest || mObject instanceof GenreAudiobookRequest || mObject instanceof NewArrivalsAudiobookRequest ||
                mObject instanceof FeaturedAudiobooksRequest || mObject instanceof ComposerDetailsAudiobookRequest || mObject instanceof ArtistDetailsAudiobookRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audioBookListComponent.notifyDatasetChanged();
                    audioBookListComponent.hideShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object response, Object mObject) {

        // Every request type is expected to answer with the same FeaturedAudiobookData shape, so
        // one branch handles them all.
        if (mObject instanceof TrendingTopAudiobookRequest || mObject instanceof GenreAudiobookRequest || mObject instanceof NewArrivalsAudiobookRequest ||
                mObject instanceof FeaturedAudiobooksRequest || mObject instanceof ComposerDetailsAudiobookRequest || mObject instanceof ArtistDetailsAudiobookRequest) {
            if (response instanceof FeaturedAudiobookData) {
                FeaturedAudiobookData responseData = (FeaturedAudiobookData) response;
                // The limit the server reports becomes the step for the next load-more offset.
                LIMIT = responseData.getAudiobooks().getLimit();
                ArrayList list = (ArrayList) responseData.getAudiobooks().getAudiobookList();
                // The token is replaced on every response, even with null, so getNewAudiobooks
                // always uses the latest one.
                solrToken = responseData.getAudiobooks().getSolrToken();
                Log.v(TAG, "Audiobooks list Size :" + list.size());
                Log.e(TAG, "New Audio book solrToken : " + solrToken);
                if (list.size() > 0) {
                    isLoadMore = true;
                    audioBookListComponent.setAudioBookList(list);
                    // The dataset refresh and shimmer hiding run 1000 ms later on the main looper,
                    // after the list has been handed to the component.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            audioBookListComponent.notifyDatasetChanged();
                            audioBookListComponent.hideShimmerLoading();
                        }
                    }, 1000);

                } else {
                    // An empty page ends paging and tells the component an item was removed before
                    // refreshing on the UI thread.
                    isLoadMore = false;
                    audioBookListComponent.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioBookListComponent.notifyDatasetChanged();
                        }
                    });

                }

            } else if (response instanceof ErrorResponse) {
                // Only error code 46 stops further paging; other codes leave isLoadMore as it was.
                if (((ErrorResponse) response).getErrorCode() == 46) {
                    isLoadMore = false;
                }
                audioBookListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audioBookListComponent.notifyDatasetChanged();
                    }
                });

            }
            // The empty view appears only when the component's list exists and has no items; a
            // null list falls through to showing the list.
            if (audioBookListComponent.getAudioBookList() != null && audioBookListComponent.getAudioBookList().size() == 0) {
                showEmptyView();
            } else {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audioBookListComponent.setVisibility(View.VISIBLE);
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                });
            }
        }


    }


    @Override
    public void onSongsMenuClose() {
        // Closes the songs menu popup when the component signals it closed; a null popup is
        // ignored.
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    @Override
    public void onSongsMenuClick(int position) {
        try {
            // An empty list opens no menu, and a position beyond the list is caught and printed
            // instead of crashing.
            if (audioBookListComponent.getAudioBookList().size() > 0) {
                // Sets the category to audiobook before opening the menu popup for the chosen
                // item.
                category = "audiobook";
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, audioBookListComponent.getAudioBookList().get(position), false, false, "", false, true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongItemClick(int position) {
        try {
            AudiobookDetailFragment audiobookDetailFragment = new AudiobookDetailFragment();
            Bundle bundle = new Bundle();
            // Composer lists put no TITLE in the bundle; artist lists reuse the genres title
            // string.
            if (AUDIOBOOK_REQUEST_TYPE == REQUEST_NEW_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.str_audiobooks));
            } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_TOP_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.str_audiobooks));
            } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_FEATURED_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.str_audiobooks));
            } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_GENRE_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.str_title_geners));
            } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_ARTIST_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.str_title_geners));
            } else if (AUDIOBOOK_REQUEST_TYPE == REQUEST_AUDIOBOOKS) {
                bundle.putString("TITLE", getString(R.string.trending_audio_book_));
            }
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_audiobook_page));
            // The list item is cast to Serializable so it can travel in the detail fragment's
            // arguments.
            bundle.putSerializable("audiobook_detail", (Serializable) audioBookListComponent.getAudioBookList().get(position));
            audiobookDetailFragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(audiobookDetailFragment);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSortingChange(int type) {
        // A new sort clears the list and token and refetches from offset 0, which also brings back
        // the first-page shimmer.
        SORT_TYPE = type;
        audioBookListComponent.refreshList();
        audioBookListComponent.notifyDatasetChanged();
        solrToken = "";
        AUDIOBOOKS_CURRENT_PAGE = 0;
        callAudiobooksData(AUDIOBOOKS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
    }
}
