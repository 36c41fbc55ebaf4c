/*
 * Shows a paged list of music videos from one of seven sources chosen by a request type, and keeps
 * the list across view re-creation. callMusicVideoData routes an offset and limit to a fetch
 * method. That method builds a request object and passes it to a manager with this fragment as
 * listener. Replies arrive in onManagerSuccessResponse or onManagerErrorResponse, which branch on
 * the second argument's class and set LIMIT, solrToken and isLoadMore. The load-more listener
 * reads those fields to step the offset. The request type must be set before onCreateView, or come
 * from saved state, since that method uses it for sorting and the first load.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongMenuPopup;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.customviews.VideoListComponent;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.ComposerManager;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.VideoManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.ArtistDetailsVideoRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsVideoRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedMusicVideoRequest;
import com.nortalio.freegalmusic.models.GenreVideoRequest;
import com.nortalio.freegalmusic.models.NewArrivalsVideosRequest;
import com.nortalio.freegalmusic.models.TrendingTopMusicVideoRequest;
import com.nortalio.freegalmusic.models.VideoSearchRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as the listener for its own back views, the list component's item, menu and sort events,
 * the popup's close event and every manager request it sends, so all callbacks land on this
 * instance and share its paging fields.
 */
public class MusicVideoListFragment extends BaseFragment implements View.OnClickListener, ManagerResponseListener, VideoListComponent
        .OnSongsItemClickListener, VideoListComponent.OnSongsMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, VideoListComponent
                                                                            .OnSortingChangeListener {
    public static final String TAG = MusicVideoListFragment.class.getSimpleName();
    public static int selectedSongPosition = -1;

    /**
     * Milliseconds the load-more listener waits before sending the next page request. It is
     * public, static and not final, so a change applies to every instance of this fragment.
     */
    public static int STANDARD_DELAY = 2000;

    /**
     * Request type codes compared against VIDEO_REQUEST_TYPE in onCreateView and
     * callMusicVideoData. They are static but not final, so reassigning one changes the routing
     * for all instances.
     */
    public static int REQUEST_TOP_VIDEO = 1;
    public static int REQUEST_NEW_VIDEO = 2;
    public static int REQUEST_FEATURED_VIDEO = 3;
    public static int REQUEST_ARTISTS_VIDEO = 4;
    public static int REQUEST_GENRE_VIDEO = 5;
    public static int REQUEST_SEARCH_VIDEO = 6;
    public static int REQUEST_COMPOSER_VIDEO = 7;
    /**
     * Stays -1 until setVideoRequestType or a restored bundle sets it. -1 matches no code, so
     * sorting is disabled and callMusicVideoData installs the dummy adapter instead of sending a
     * request.
     */
    private int VIDEO_REQUEST_TYPE = -1;

    private CustomLoader customLoader;
    private SongsMenuPopup songsMenuPopup;
    private Context mContext;
    /**
     * Snapshot taken in onDestroyView while the fragment instance lives on without a view. The
     * next onCreateView restores from it and then clears it, and onSaveInstanceState stores it in
     * preference to building a fresh snapshot.
     */
    private Bundle savedState = null;
    /**
     * True after a reply that held at least one video. It is set false by an empty page, by error
     * code 46 and by onManagerErrorResponse. While it is false, the load-more listener only passes
     * false to setIsLoading and sends nothing.
     */
    private boolean isLoadMore = false;
    /**
     * Sort id chosen through onSortingChange. The value -1 means none, and the fetch methods that
     * support sorting then leave the request's sort type unset.
     */
    private int SORT_TYPE = -1;

    private ImageView ibBack;
    private RelativeLayout rlBackLayout;
    private TextView tvWindowTitle;
    private String mWindowTitle;
    private TextView tvHeaderTitle;
    private String mComponentTitle;
    private TextView tvNoDataFound;

    private ArtistManager artistManager;
    private VideoManager videoManager;
    private GenreManager genreManager;
    private UserManager userManager;
    private WishListManager wishListManager;
    private FeaturedArtistEntity artistEntity;
    private GenresEntity genresEntity;
    private SearchManager searchManager;
    private ComposerManager composerManager;
    private ComposerEntity composerEntity;

    private VideoListComponent videoListComponent;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Offset of the first page. A fetch called with this offset shows the shimmer first, so later
     * pages load without blanking the list.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Holds an item offset rather than a page index: load-more adds LIMIT to it, so with a
     * reported limit of 20 it goes 0, 20, 40. It is saved and restored with the view state.
     */
    private int VIDEOS_CURRENT_PAGE = 0;
    /**
     * Page size reported by the most recent successful data reply, used as the step for the next
     * offset. It stays 0 until the first such reply, which is also the first point where
     * isLoadMore can become true. So a load-more step uses a value from a reply or from restored
     * state.
     */
    private int LIMIT = 0;

    /**
     * Paging token copied from every successful data reply. Only getNewMusicVideos sends it back,
     * and only when non-empty. Refresh and sort changes set it to empty so the next new-arrivals
     * request starts without one. It is not part of the saved bundle.
     */
    private String solrToken = "";

    public MusicVideoListFragment() {
        // Default constructor
    }


    /**
     * Must be called before the view is created. onCreateView reads the type to configure sorting
     * and to choose the first request, and onCreate does not read it from the arguments.
     */
    public void setVideoRequestType(int requestTypeVideo) {
        this.VIDEO_REQUEST_TYPE = requestTypeVideo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the whole fragment life. The response callbacks cast it to Activity to reach
        // runOnUiThread, so it has to be the hosting activity.
        mContext = getActivity();
        // Retrieve data from Bundle here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Argument keys TITLE and COMPONENT_TITLE fall back to the generic music videos title
            // when absent, the same value used when there are no arguments at all.
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_title_musicvideos));
            mComponentTitle = bundle.getString("COMPONENT_TITLE", getString(R.string.str_title_musicvideos));

            // Missing keys give null here, unlike the no-arguments path below, which creates empty
            // entities. getArtistVideos and getComposerVideos both check for null before building
            // a request.
            artistEntity = (FeaturedArtistEntity) bundle.getSerializable("artist_detail");
            composerEntity = (ComposerEntity) bundle.getSerializable("composer_detail");
        } else {
            mWindowTitle = getString(R.string.str_title_musicvideos);
            mComponentTitle = getString(R.string.str_title_musicvideos);

            artistEntity = new FeaturedArtistEntity();
            composerEntity = new ComposerEntity();
        }
        // Each manager is created with the activity context, and the fetch methods pass this
        // fragment to them as the response listener.
        videoManager = new VideoManager(mContext);
        artistManager = new ArtistManager(mContext);
        genreManager = new GenreManager(mContext);
        userManager = new UserManager(mContext);
        wishListManager = new WishListManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        searchManager = new SearchManager(mContext);
        composerManager = new ComposerManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view.
        View inflatedView = inflater.inflate(R.layout.fragment_musicvideos_list, null);


        swipeRefreshLayout = inflatedView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        tvWindowTitle = inflatedView.findViewById(R.id.tvWindowTitle);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvHeaderTitle = inflatedView.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        ibBack = inflatedView.findViewById(R.id.ibBack);
        tvNoDataFound = inflatedView.findViewById(R.id.tvDataNotFound);
        tvNoDataFound.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        videoListComponent = inflatedView.findViewById(R.id.videoListComponent);
        // Advanced sorting is selected for every type, but the branch below decides whether
        // sorting is enabled at all.
        videoListComponent.setSortingType(VideoListComponent.ADVANCED_SORT);

        // This must run after the list component is found and before the sort setup and the first
        // load, because it can change VIDEO_REQUEST_TYPE.
        boolean isRestored = savedInstanceState != null || savedState != null;
        // isRestored is computed on the line above because saveState(Bundle) sets savedState to
        // null before returning, and it may also replace VIDEO_REQUEST_TYPE with the restored
        // value.
        saveState(savedInstanceState);

        // Top, new and featured lists get sorting with this fragment as the listener, so a sort
        // change reaches onSortingChange.
        if (VIDEO_REQUEST_TYPE == REQUEST_TOP_VIDEO || VIDEO_REQUEST_TYPE == REQUEST_NEW_VIDEO || VIDEO_REQUEST_TYPE == REQUEST_FEATURED_VIDEO) {
            videoListComponent.setSortingEnable(true);
            videoListComponent.setOnSortingChangeListener(this);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_ARTISTS_VIDEO) {
            videoListComponent.setIsArtistsVideoList(true);
            videoListComponent.setSortingEnable(true);
            videoListComponent.setOnSortingChangeListener(this);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_GENRE_VIDEO) {
            videoListComponent.setIsGenreResult(true);
            videoListComponent.setSortingEnable(true);
            videoListComponent.setOnSortingChangeListener(this);
        } else {
            videoListComponent.setSortingEnable(false);
        }

        rlBackLayout = inflatedView.findViewById(R.id.rlBackLayout);


        setHeaderTitle(mComponentTitle);
        setTvWindowTitle(mWindowTitle);
        // setListeners uses rlBackLayout, so it has to run after that view is looked up above.
        setListeners();


        // A fresh view sends the first request. A restored one sends nothing: it redraws the list
        // that saveState(Bundle) already placed in the component and shows it.
        if (!isRestored) {
            // Load the first page of videos
            callMusicVideoData(VIDEOS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
        } else {
            videoListComponent.notifyDatasetChanged();
            videoListComponent.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        }

        return inflatedView;
    }

    /**
     * Hides the list and shows the no-data text; the success handler calls it once the component's
     * list is found empty.
     */
    public void showEmptyView(){
        videoListComponent.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    /**
     * Restores from the in-memory snapshot left by onDestroyView or, failing that, from the nested
     * bundle stored by onSaveInstanceState. It needs videoListComponent to be found already, since
     * it puts the saved list back into it.
     */
    private void saveState(Bundle savedInstanceState) {
        // An in-memory snapshot wins over the saved-instance bundle, because it is set only when
        // this same instance lost its view.
        if (savedInstanceState != null && savedState == null)
            savedState = savedInstanceState.getBundle("REQUEST_TYPE");

        if (savedState != null) {
            // The outer key REQUEST_TYPE holds the whole nested bundle, while inside it the same
            // key holds the int request type. A missing key reads as 0, which matches no request
            // code.
            setVideoRequestType(savedState.getInt("REQUEST_TYPE"));
            setGenresEntity((GenresEntity) savedState.getSerializable("genre_detail"));
            setArtistEntity((FeaturedArtistEntity) savedState.getSerializable("artist_detail"));
            setComposerEntity((ComposerEntity) savedState.getSerializable("composer_detail"));
            // The list comes back through a raw ArrayList cast. A missing key passes null to
            // setVideoList.
            videoListComponent.setVideoList((ArrayList) savedState.getSerializable("list_data"));
            // Restoring offset, isLoadMore and LIMIT lets the next load-more continue from the
            // saved position. solrToken and SORT_TYPE are not in the bundle, so they keep whatever
            // values this instance holds.
            VIDEOS_CURRENT_PAGE = savedState.getInt("offset");
            isLoadMore = savedState.getBoolean("is_load_more", false);
            LIMIT = savedState.getInt("limit");
        }
        // Cleared so the snapshot is used once; onDestroyView takes a new one the next time the
        // view goes away.
        savedState = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so the state is kept
        // in a field for the next onCreateView.
        savedState = saveState();
    }

    /**
     * Builds the snapshot from the current fields and from the list held by videoListComponent.
     * saveState(Bundle) reads the same keys back.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("REQUEST_TYPE", VIDEO_REQUEST_TYPE);
        state.putSerializable("genre_detail", genresEntity);
        state.putSerializable("artist_detail", artistEntity);
        state.putSerializable("composer_detail", composerEntity);
        state.putSerializable("list_data", videoListComponent.getVideosList());
        state.putInt("offset", VIDEOS_CURRENT_PAGE);
        state.putBoolean("is_load_more", isLoadMore);
        state.putInt("limit", LIMIT);
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // If the view is already destroyed, savedState holds the snapshot taken at that moment and
        // is stored as is. Otherwise a fresh snapshot is built from the live view.
        savedInstanceState.putBundle("REQUEST_TYPE", savedState == null ? saveState() : savedState);
    }

    private void setListeners() {
        ibBack.setOnClickListener(this);
        rlBackLayout.setOnClickListener(this);
        videoListComponent.setOnSongsItemClickListener(this);
        videoListComponent.setOnSongsMenuClickListener(this);
    }

    /**
     * Dispatches on VIDEO_REQUEST_TYPE to the fetch method for that source. Every caller passes
     * AppConstants.PAGE_SIZE as the limit, with offset 0 for a first page or the stepped
     * VIDEOS_CURRENT_PAGE.
     */
    public void callMusicVideoData(int offset, int limit) {
        if (VIDEO_REQUEST_TYPE == REQUEST_NEW_VIDEO) {
            getNewMusicVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_TOP_VIDEO) {
            getBrowseTrendingTopMusicVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_FEATURED_VIDEO) {
            getFeaturedMusicVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_ARTISTS_VIDEO) {
            getArtistVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_GENRE_VIDEO) {
            getGenreVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_SEARCH_VIDEO) {
            searchVideos(offset, limit);
        } else if (VIDEO_REQUEST_TYPE == REQUEST_COMPOSER_VIDEO) {
            getComposerVideos(offset, limit);
        } else {
            // Reached for -1 or any unknown code. No request is sent, so no response callback
            // follows.
            videoListComponent.setDummyAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With network, refresh calls refreshList on the component and resets the token and offset
        // before asking for the page at offset 0. Without network, only the offline popup is shown
        // and the list is left as it was.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    videoListComponent.refreshList();
                    solrToken = "";
                    VIDEOS_CURRENT_PAGE = DEFAULT_OFFSET;
                    callMusicVideoData(VIDEOS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner is stopped straight away rather than on reply; the shimmer shown for
                // offset 0 by the fetch methods marks the reload instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // The list component decides when the pull gesture is allowed and reports it here, and the
        // refresh layout is enabled or disabled to match.
        videoListComponent.setOnEnabledSwipeToRefresh(new VideoListComponent.OnEnabledSwipeToRefresh() {
            @Override
            public void onRefreshEnable(boolean enableStatus) {
                swipeRefreshLayout.setEnabled(enableStatus);
            }
        });

        videoListComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more works only after a non-empty page. In the other case, and when
                // offline, false is passed to setIsLoading on the component and no request goes
                // out.
                if (isLoadMore) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        // The offset is advanced before the delay, so the delayed request reads
                        // the new value: offset 20 with LIMIT 20 asks from 40. The limit sent is
                        // still PAGE_SIZE, not LIMIT.
                        VIDEOS_CURRENT_PAGE = VIDEOS_CURRENT_PAGE + LIMIT;
                        videoListComponent.notifyItemInserted();
                        // notifyItemInserted is called before any data arrives, then the request
                        // is sent STANDARD_DELAY milliseconds later through a Handler on the main
                        // looper.
                        new Handler(Looper.getMainLooper()) {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callMusicVideoData(VIDEOS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                            }
                        }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                    } else {
                        videoListComponent.setIsLoading(false);
                    }
                } else {
                    videoListComponent.setIsLoading(false);
                }
            }
        });
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }


    public void setTvWindowTitle(String title) {
        tvWindowTitle.setText(title);
    }

    public void setGenresEntity(GenresEntity genresEntity) {
        this.genresEntity = genresEntity;
    }

    public FeaturedArtistEntity getArtistEntity() {
        return artistEntity;
    }

    public void setArtistEntity(FeaturedArtistEntity artistEntity) {
        this.artistEntity = artistEntity;
    }

    public void setComposerEntity(ComposerEntity composerEntity) {
        this.composerEntity = composerEntity;
    }

    @Override
    public void onClick(View view) {
        // Both the back icon and the layout around it trigger the hosting activity's back
        // handling.
        switch (view.getId()) {
            case R.id.ibBack: {
                getActivity().onBackPressed();
            }
            break;

            case R.id.rlBackLayout: {
                getActivity().onBackPressed();
            }
            break;
        }
    }


    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        if (mObject instanceof ArtistDetailsVideoRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        } else if (mObject instanceof TrendingTopMusicVideoRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        } else if (mObject instanceof FeaturedMusicVideoRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();

                }
            });
        } else if (mObject instanceof NewArrivalsVideosRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        } else if (mObject instanceof GenreVideoRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        } else if (mObject instanceof VideoSearchRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        } else if (mObject instanceof ComposerDetailsVideoRequest) {
            isLoadMore = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListComponent.notifyDatasetChanged();
                    videoListComponent.hideShimmerLoading();
                }
            });
        }

    }

    @Override
    public void onManagerSuccessResponse(Object response, Object mObject) {
        if (mObject instanceof ArtistDetailsVideoRequest) {
            // A response of any other type skips both blocks and changes no paging field; only the
            // empty-or-list check at the end of the branch runs.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                // A non-empty page enables load-more and goes to setVideoList at once. The redraw
                // and shimmer removal follow 1000 ms later on the main looper.
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    // An empty page ends paging. isLoadMore becomes false and notifyItemRemoved is
                    // called on the current thread, with the full redraw posted to the UI thread.
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                // Only error code 46 stops paging here. For any other code isLoadMore keeps its
                // previous value, so load-more stays active.
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after setVideoList, so the size check sees this reply's data. A null
                    // list leaves both views unchanged, and an empty one switches to the no-data
                    // text.
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof TrendingTopMusicVideoRequest) {
            // Same handling as the artist branch, for top video requests.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof FeaturedMusicVideoRequest) {
            // Same handling as the artist branch, for featured video requests.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof NewArrivalsVideosRequest) {
            // Same handling as the artist branch, for new arrivals; the solrToken stored here is
            // what getNewMusicVideos sends with the next page.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof GenreVideoRequest) {
            // Same handling as the artist branch, for genre video requests.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof VideoSearchRequest) {
            // Same handling as the artist branch, for video search requests.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (mObject instanceof ComposerDetailsVideoRequest) {
            // Same handling as the artist branch, for composer video requests.
            if (response instanceof FeaturedMusicVideoData) {
                FeaturedMusicVideoData featuredMusicVideoData = (FeaturedMusicVideoData) response;
                LIMIT = featuredMusicVideoData.getVideos().getLimit();
                ArrayList musicVideoEntities = (ArrayList) featuredMusicVideoData
                        .getVideos().getMusicVideoEntities();
                solrToken = featuredMusicVideoData.getVideos().getSolrToken();
                Log.v(TAG, "MusicVideoList MusicVideos Size :" + musicVideoEntities.size());
                Log.e(TAG, "New video solrToken : " + solrToken);
                if (musicVideoEntities.size() > 0) {
                    isLoadMore = true;
                    videoListComponent.setVideoList(musicVideoEntities);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                            videoListComponent.hideShimmerLoading();
                        }
                    }, 1000);
                } else {
                    isLoadMore = false;
                    videoListComponent.notifyItemRemoved();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoListComponent.notifyDatasetChanged();
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                Log.e(TAG, "MusicVideoList MusicVideos:- " + errorResponse.getErrorMessage());
                if (errorResponse.getErrorCode() == 46) {
                    isLoadMore = false;
                }
                videoListComponent.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoListComponent.notifyDatasetChanged();
                    }
                });
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListComponent.getVideosList() != null) {
                        if (videoListComponent.getVideosList().size() == 0) {
                            showEmptyView();
                        } else {
                            videoListComponent.setVisibility(View.VISIBLE);
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the shimmer for a first page, then sends a request only when the artist and its id are
     * known. Otherwise nothing is sent and no callback follows.
     */
    public void getArtistVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        if (artistEntity != null
                && artistEntity.getArtistId() != null) {
            ArtistDetailsVideoRequest artistDetailsVideoRequest = new ArtistDetailsVideoRequest();
            artistDetailsVideoRequest.setArtist(artistEntity.getArtistId());
            artistDetailsVideoRequest.setOffset(offset);
            artistDetailsVideoRequest.setLimit(limit);
            // The sort type goes into the request only once a sort has been chosen; with -1 the
            // field is left unset.
            if (SORT_TYPE != -1) {
                artistDetailsVideoRequest.setSortType(SORT_TYPE);
            }
            // The success and error handlers recognise this reply by an ArtistDetailsVideoRequest
            // second argument.
            artistManager.getVideosForArtist(artistDetailsVideoRequest, this);
        }
    }

    /**
     * Featured, top and new-arrival fetches differ only in request class and manager call. All
     * three send explicit as true and the chosen sort, and new arrivals alone also carries
     * solrToken.
     */
    public void getFeaturedMusicVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        FeaturedMusicVideoRequest featuredMusicVideoRequest = new FeaturedMusicVideoRequest();
        featuredMusicVideoRequest.setOffset(offset);
        featuredMusicVideoRequest.setLimit(limit);
        featuredMusicVideoRequest.setExplicit(true);
        if (SORT_TYPE != -1) {
            featuredMusicVideoRequest.setSortType(SORT_TYPE);
        }
        videoManager.getFeaturedMusicVideo(featuredMusicVideoRequest, this);
    }


    public void getBrowseTrendingTopMusicVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        TrendingTopMusicVideoRequest trendingTopMusicVideoRequest = new TrendingTopMusicVideoRequest();
        trendingTopMusicVideoRequest.setOffset(offset);
        trendingTopMusicVideoRequest.setLimit(limit);
        trendingTopMusicVideoRequest.setExplicit(true);
        if (SORT_TYPE != -1) {
            trendingTopMusicVideoRequest.setSortType(SORT_TYPE);
        }
        videoManager.getTopMusicVideos(trendingTopMusicVideoRequest, this);
    }

    /**
     * Carries the paging token only after a reply has supplied one. Refresh and sort changes clear
     * it, so their first page goes out without a token.
     */
    public void getNewMusicVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        NewArrivalsVideosRequest newArrivalsVideosRequest = new NewArrivalsVideosRequest();
        newArrivalsVideosRequest.setOffset(offset);
        newArrivalsVideosRequest.setLimit(limit);
        newArrivalsVideosRequest.setExplicit(true);
        if (SORT_TYPE != -1) {
            newArrivalsVideosRequest.setSortType(SORT_TYPE);
        }
        // Reuse the paging token from the previous response, if any
        if (solrToken != null && !solrToken.isEmpty()) {
            newArrivalsVideosRequest.setSolrToken(solrToken);
        }

        videoManager.getNewMusicVideos(newArrivalsVideosRequest, this);
    }



    /**
     * Needs genresEntity, which comes only from setGenresEntity or restored state, not from the
     * arguments. When it is null, nothing is sent after the shimmer.
     */
    public void getGenreVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenreVideoRequest genreVideoRequest = new GenreVideoRequest();
            genreVideoRequest.setGenreId(genresEntity.getGenreId());
            // The genre title is passed through Utility.urlEncode before it goes into the request,
            // while the genre id is sent as is.
            genreVideoRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            genreVideoRequest.setOffset(offset);
            genreVideoRequest.setLimit(limit);
            genreVideoRequest.setExplicit(true);
            if (SORT_TYPE != -1) {
                genreVideoRequest.setSortType(SORT_TYPE);
            }
            genreManager.getGenreVideos(genreVideoRequest, this);

        }
    }

    /**
     * Every page uses the same literal query, type and label. Only offset and limit change between
     * calls, and no sort type is sent.
     */
    private void searchVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        VideoSearchRequest videoSearchRequest = new VideoSearchRequest();
        videoSearchRequest.setQ("calvin");
        videoSearchRequest.setType("video");
        videoSearchRequest.setLabelStr("Columbia");
        videoSearchRequest.setOffset(offset);
        videoSearchRequest.setLimit(limit);
        videoSearchRequest.setExplicit(true);
        searchManager.searchVideo(videoSearchRequest, this);
    }

    /**
     * Like getArtistVideos, this needs a composer with an id. Unlike the other fetches, it sets
     * neither explicit nor a sort type.
     */
    public void getComposerVideos(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            videoListComponent.showShimmerLoading();
        }
        if (composerEntity != null
                && composerEntity.getComposerId() != null) {
            ComposerDetailsVideoRequest composerDetailsVideoRequest = new ComposerDetailsVideoRequest();
            composerDetailsVideoRequest.setComposerId(composerEntity.getComposerId());
            composerDetailsVideoRequest.setOffset(offset);
            composerDetailsVideoRequest.setLimit(limit);
            composerManager.getVideosForComposer(composerDetailsVideoRequest, this);
        }
    }


    @Override
    public void onSongsMenuClick(int position) {
        try {
            showSongsMenuPopup(SongMenuPopup.NORMAL_SONG, position, videoListComponent.getVideosList().get(position), false, false, "", false, true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongItemClick(int position) {
    }

    /**
     * songsMenuPopup is never assigned in this class, so it is dismissed only when it has been set.
     */
    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null) {
            songsMenuPopup.dismiss();
        }
    }

    /**
     * Changing the sort clears the list and reloads from offset 0. The paging token is cleared
     * here, as on a pull-to-refresh.
     */
    @Override
    public void onSortingChange(int sortId) {
        SORT_TYPE = sortId;
        solrToken = "";
        videoListComponent.refreshList();
        videoListComponent.notifyDatasetChanged();
        // Resetting the offset keeps later load-more steps counting from the new first page rather
        // than from the position reached under the old sort.
        VIDEOS_CURRENT_PAGE = 0;
        callMusicVideoData(0, AppConstants.PAGE_SIZE);
    }
}
