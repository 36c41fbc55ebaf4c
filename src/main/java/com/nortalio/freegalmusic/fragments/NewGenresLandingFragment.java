/*
 * Builds a genres landing screen with three grid sections: top genres, all genres and trending
 * genres. Each section has its own list, adapter and shimmer placeholder. onCreateView inflates
 * the layout once, wires views and adapters through initViews, then sends three requests through
 * GenreManager with this fragment as the ManagerResponseListener. Replies reach
 * onManagerSuccessResponse or onManagerErrorResponse, which dispatch on the request's class, fill
 * the matching list, refresh its adapter on the UI thread and hide its placeholder.
 * Pull-to-refresh and the retry text clear state and repeat the same requests, while item taps
 * open a GenresDetailsFragment through MainActivity.
 */
package com.nortalio.freegalmusic.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.interfaces.ClickListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreListRequest;
import com.nortalio.freegalmusic.models.GenreTopListRequest;
import com.nortalio.freegalmusic.models.TopGenreListRequest;
import com.nortalio.freegalmusic.models.TrendingGenreListRequest;
import com.nortalio.freegalmusic.responses.genres.GenreData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.genres.TopGenreData;
import com.nortalio.freegalmusic.responses.genres.TopGenresEntity;
import com.nortalio.freegalmusic.responses.genres.TrendingGenreData;
import com.nortalio.freegalmusic.responses.genres.TrendingGenresEntity;
import com.nortalio.freegalmusic.utils.RecyclerTouchListener;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Kept as a lazily created static singleton with a cached root view. Returning to the screen
 * through getInstance therefore reuses the loaded lists and views instead of inflating and
 * fetching again.
 */
public class NewGenresLandingFragment extends BaseFragment implements ManagerResponseListener {
    private static final String TAG = NewGenresLandingFragment.class.getSimpleName();
    /**
     * Shared instance handed out by getInstance. It keeps every view and list it holds for as long
     * as this static field refers to it.
     */
    public static NewGenresLandingFragment ourInstance;
    /**
     * Delay in milliseconds between appending the load-more marker and requesting the next
     * all-genres page in the Handler posted by onLoadMore.
     */
    public static int STANDARD_DELAY = 2000;
    private final String[] genresDefaultCategoryList = new String[]{
            "Alternative",
            "Country",
            "Dance",
            "Hip Hop",
            "Latin",
            "Pop"
    };
    /**
     * Backing list of CustomAdapter. It may hold null entries, because notifyItemInserted appends
     * one as a loading marker. setGenresList strips every null before adding a new page.
     */
    private final ArrayList<GenresEntity> genresList = new ArrayList<>();
    /**
     * Backing lists for TopGenresAdapter and TrendingGenresAdapter. They are appended to only by
     * their setters and cleared on pull-to-refresh.
     */
    private final ArrayList<TopGenresEntity> mTopGenresList = new ArrayList<>();
    private final ArrayList<TrendingGenresEntity> mTrendingGenresList = new ArrayList<>();
    /**
     * Lookahead for load-more: a scroll triggers it once totalItemCount <= lastVisibleItem + 4.
     * For example, with 8 items it fires when the last visible position reaches 4, because 8 <= 4
     * + 4.
     */
    private final int visibleThreshold = 4;
    /**
     * Every adapter's getItemViewType returns VIEW_TYPE_ITEM, so each onCreateViewHolder always
     * takes its item branch.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Offset that getGenresList treats as a first load, which is when all three shimmer
     * placeholders are shown.
     */
    public int DEFAULT_OFFSET = 0;
    /**
     * Root view inflated once in onCreateView and returned on later calls. A non-null value means
     * views, adapters and the first requests were already set up.
     */
    public View genresView;
    public ShimmerLayout defaultShimmerLoading;
    public ShimmerLayout topDefaultShimmerLoading;
    public ShimmerLayout trendingDefaultShimmerLoading;
    /**
     * Static flag set to true when a request is sent, not when its data arrives. Each of the three
     * call*Data methods sets it while online.
     */
    public static boolean isDataLoaded;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView mTopGenresRecyclerView;
    private RecyclerView mTrendingGenresRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.Adapter mTopGenresAdapter;
    private RecyclerView.Adapter mTrendingGenresAdapter;
    private GridLayoutManager mGenresLayoutManager;
    private GridLayoutManager mTopGenresLayoutManager;
    private GridLayoutManager mTrendingGenresLayoutManager;
    private RelativeLayout defaultLoadingLayout;
    private RelativeLayout topDefaultLoadingLayout;
    private RelativeLayout trendingDefaultLoadingLayout;
    private TextView tvSearchBar;
    private TextView mTvAllGenresViewAll;
    private RelativeLayout genreLayout;
    private TextView tvNoDataAvailable;
    private TextView tvRetry;
    private GenreManager genreManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scroll bookkeeping shared by the scroll listeners of all three adapters. isLoading blocks
     * repeated load-more triggers until one of the set*List methods resets it to false.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;
    /**
     * Registered in onCreate and unregistered in onDestroy on the local broadcast bus. On a
     * language change it re-applies the localized toolbar title and search hint, so they follow
     * the new locale without recreating the view.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is matched case-insensitively against the same string used to build the
            // IntentFilter in onCreate.
            if (action.equalsIgnoreCase("language_change_action")) {
                // Skipped while detached, since getString and the MainActivity cast both need a
                // host activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showBack(getString(R.string.genres));
                    tvSearchBar.setHint(mContext.getResources().getString(R.string.freegal_genres));
                }
            }
        }
    };
    /**
     * Offset of the next all-genres page. onLoadMore advances it by LIMIT, and pull-to-refresh
     * resets it to 0.
     */
    private int GENRE_CURRENT_PAGE = 0;
    /**
     * Page size reported by the last all-genres response, used as the offset step. For example,
     * with LIMIT 8, GENRE_CURRENT_PAGE goes 0, 8, 16 over successive load-more callbacks.
     */
    private int LIMIT = 0;
    /**
     * Gate for the delayed page fetch in the load-more callback. It is written by the response
     * handlers for every request type.
     */
    private boolean isLoadMore = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NewGenresLandingFragment getInstance() {
        if (null == ourInstance) {
            ourInstance = new NewGenresLandingFragment();
        }
        return ourInstance;
    }

    /**
     * Computes the view's bounds in screen coordinates: left and top come from
     * getLocationOnScreen, and right and bottom add the width and height. For example, a 100x40
     * view at (20, 300) gives Rect(20, 300, 120, 340). Returns null for a null view, or when the
     * location lookup throws NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity. Later code casts it to Activity for runOnUiThread, so it
        // must stay an activity context, not an application context.
        mContext = getActivity();
        genreManager = new GenreManager(mContext);

        IntentFilter filter = new IntentFilter("language_change_action");
        // Registered in onCreate so the receiver lives for the whole fragment, matching the
        // unregister in onDestroy rather than the view lifecycle.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(filter));
    }

    @Override
    public void onDestroy() {
        // Uses the same mContext captured in onCreate, so the same LocalBroadcastManager instance
        // releases the receiver before the fragment is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Nova", TAG + " - OnCreateView");

        // Only the first call inflates and sends requests. Later calls return the cached view with
        // its lists and adapters intact.
        if (genresView == null) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against the container.
            genresView = inflater.inflate(R.layout.fragment_new_genres_landing, null);
            swipeRefreshLayout = genresView.findViewById(R.id.swipe_container);
            // Raises the pull distance needed to start a refresh to 500, so short drags on the
            // grids don't trigger a reload.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);// Colors for ProgressBar's Animation

            // initViews must run before the call*Data methods. Their offline path touches
            // genreLayout, tvNoDataAvailable and tvRetry, and the replies refresh adapters that
            // initViews creates.
            initViews();
            callTopGenreData();
            callGenreData();
            callTrendingGenreData();
        } else {
            Log.e("Nova", TAG + "AuthenticationData already loaded");
        }

        return genresView;
    }

    /**
     * Requests the all-genres section when online. Offline, it hides the content, shows the
     * no-internet message with the retry text, and opens the internet popup.
     */
    private void callGenreData() {
        if (Utility.isNetworkAvailable(mContext)) {

            // Starts at DEFAULT_OFFSET, so getGenresList shows the shimmer placeholders before the
            // request goes out.
            getGenresList(DEFAULT_OFFSET, 8);
            isDataLoaded = true;
        } else {
            genreLayout.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets MainActivity's toolbar to the genres title with back navigation on every resume.
        // This is skipped when the fragment has no host activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBack(getString(R.string.genres));
        }
    }

    /**
     * Finds views, attaches the touch and retry listeners, and installs the three adapters. Order
     * matters: tvRetry must be found before setListeners runs. Each layout manager must also be
     * set before its adapter is constructed, because the adapter constructors read
     * getLayoutManager().
     */
    private void initViews() {
        mRecyclerView = genresView.findViewById(R.id.recycler_view_genres);
        mTopGenresRecyclerView = genresView.findViewById(R.id.rv_top_genres);
        mTrendingGenresRecyclerView = genresView.findViewById(R.id.rv_trending_genres);

        // Each section gets its own two-column grid. GridLayoutManager extends
        // LinearLayoutManager, which is why the adapter constructors can cast to
        // LinearLayoutManager.
        mGenresLayoutManager = new GridLayoutManager(mContext, 2);
        mTopGenresLayoutManager = new GridLayoutManager(mContext, 2);
        mTrendingGenresLayoutManager = new GridLayoutManager(mContext, 2);

        defaultLoadingLayout = genresView.findViewById(R.id.defaultLoading);
        topDefaultLoadingLayout = genresView.findViewById(R.id.defaultLoading_top_genres);
        trendingDefaultLoadingLayout = genresView.findViewById(R.id.defaultLoading_trending);

        // All three placeholder layouts contain a child with the same shimmerLayout id, so each is
        // looked up inside its own container rather than from the root view.
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        topDefaultShimmerLoading = topDefaultLoadingLayout.findViewById(R.id.shimmerLayout);
        trendingDefaultShimmerLoading = trendingDefaultLoadingLayout.findViewById(R.id.shimmerLayout);

        genreLayout = genresView.findViewById(R.id.genreLayout);
        tvNoDataAvailable = genresView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = genresView.findViewById(R.id.tvRetry);

        setListeners();
        setTopGenresItemClickListeners();
        setTrendingGenresItemClickListeners();

        // The layout manager is set before CustomAdapter is constructed. The adapter's constructor
        // captures it for its scroll listener, and a null manager there would break that listener.
        mRecyclerView.setLayoutManager(mGenresLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Item animations are off, so notifyDataSetChanged refreshes swap rows in place without
        // animating them.
        mRecyclerView.setItemAnimator(null);

        mAdapter = new CustomAdapter();
        // Clearing the recycled pool drops any cached holders before the adapter is attached.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mAdapter);

        setTopGenresAdapter();
        setTrendingGenresAdapter();

        // Tapping the search bar opens GenresSearchResultFragment as a detail screen through
        // MainActivity, when attached.
        tvSearchBar = genresView.findViewById(R.id.tvSearchBar);
        tvSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenresSearchResultFragment fragment = new GenresSearchResultFragment();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }
        });


        // The view-all link opens GenresLandingFragment as a detail screen through MainActivity,
        // when attached.
        mTvAllGenresViewAll = genresView.findViewById(R.id.tv_view_all_genres);
        mTvAllGenresViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenresLandingFragment fragment = new GenresLandingFragment();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }
        });
    }

    /**
     * Attaches the tap handler for the all-genres grid and the retry handler. A tap opens
     * GenresDetailsFragment for genresList[position] only when online, when the tapped row has a
     * tvGenresCategory view, and when the position is inside the list.
     */
    private void setListeners() {

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (Utility.isNetworkAvailable(mContext)) {
                    Log.v(TAG, position + " is clicked!");

                    TextView tvGenresCategory = view.findViewById(R.id.tvGenresCategory);
                    if (tvGenresCategory != null) {
                        // The network is checked again here after the outer check. Either offline
                        // outcome shows the same internet popup.
                        if (Utility.isNetworkAvailable(mContext)) {
                            try {
                                // Skips positions the list no longer has, for example after a
                                // refresh cleared it. The IndexOutOfBoundsException catch covers a
                                // list shrinking between check and read.
                                if (genresList != null &&
                                        genresList.size() > 0 && position < genresList.size()) {
                                    GenresDetailsFragment fragment = new GenresDetailsFragment();
                                    Bundle args = new Bundle();
                                    args.putString("TITLE", getString(R.string.str_title_geners));
                                    // Bundle keeps one value per key, so this second TITLE put
                                    // replaces the first, and the detail screen receives the
                                    // genre's own title.
                                    args.putString("TITLE", genresList.get(position).getTitle());
                                    // COMPONENT_TITLE is read from the row's displayed text, not
                                    // from the model.
                                    args.putString("COMPONENT_TITLE", tvGenresCategory.getText().toString());
                                    // The entity is passed as a Serializable under genre_detail.
                                    // This path sets no genre_detail_type, unlike the top and
                                    // trending handlers.
                                    args.putSerializable("genre_detail", (Serializable) genresList.get(position));
                                    fragment.setArguments(args);
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).showDetailFragment(fragment);
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                Log.v(TAG, position + " is long pressed!");
            }
        }));

        // setTopGenresItemClickListeners and setTrendingGenresItemClickListeners set the same
        // retry action again later. Each setOnClickListener replaces the previous one, so the
        // result is one handler calling onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // swipeRefreshLayout and mAdapter already exist here because onCreateView ran initViews
        // before returning the view. The listeners are attached again each time the view is
        // re-attached.
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Lists are cleared before the requests so new pages replace the old rows
                    // instead of appending to them. GENRE_CURRENT_PAGE returns to the first page.
                    genresList.clear();
                    mTopGenresList.clear();
                    mTrendingGenresList.clear();
                    GENRE_CURRENT_PAGE = 0;

                    // Restores the content area in case an earlier offline or error state hid it.
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    genreLayout.setVisibility(View.VISIBLE);
                    getTopGenresList(0, 6);
                    getGenresList(0, 8);
                    getTrendingGenresList(0, 6);
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner is stopped right away in both branches. During the reload, progress
                // appears only through the placeholders that getGenresList shows at offset 0.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // Load more for the genres list
        ((CustomAdapter) mAdapter).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Genre Load more");
                // The offset advances by the last page size before the gate check, so it moves on
                // every callback. For example, with LIMIT 8, GENRE_CURRENT_PAGE 0 becomes 8.
                GENRE_CURRENT_PAGE = GENRE_CURRENT_PAGE + LIMIT;
                if (isLoadMore) {
                    // Appends a null loading marker first. After STANDARD_DELAY (2000 ms), a
                    // main-looper Handler requests the page, and setGenresList strips the marker
                    // when that page arrives.
                    notifyItemInserted();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getGenresList(GENRE_CURRENT_PAGE, 50);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });
    }


    /**
     * Removes all null loading markers, then appends the new page, and clears isLoading so
     * scrolling can trigger another load-more. It does not notify the adapter; callers post that
     * refresh on the UI thread.
     */
    public void setGenresList(ArrayList<GenresEntity> genresList) {
        this.isLoading = false;
        this.genresList.removeAll(Collections.singleton(null));
        this.genresList.addAll(genresList);
    }

    /**
     * Same as setGenresList, but for the top-genres list. isLoading is shared, so data for any
     * section re-enables load-more.
     */
    public void setTopGenresList(ArrayList<TopGenresEntity> genresList) {
        this.isLoading = false;
        this.mTopGenresList.removeAll(Collections.singleton(null));
        this.mTopGenresList.addAll(genresList);
    }

    /**
     * Trending counterpart of setTopGenresList, with the same marker stripping and isLoading
     * reset.
     */
    public void setTrendingGenresList(ArrayList<TrendingGenresEntity> genresList) {
        this.isLoading = false;
        this.mTrendingGenresList.removeAll(Collections.singleton(null));
        this.mTrendingGenresList.addAll(genresList);
    }

    public void notifyItemInserted() {
        // Posted to the RecyclerView's queue, so the marker is added and the adapter refreshed on
        // the UI thread after any pending layout pass.
        mRecyclerView.post(new Runnable() {
            public void run() {
                try {
                    genresList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        // Posted like notifyItemInserted. The test size - 1 != -1 means the list is non-empty, so
        // an empty list is left alone, and the last element is removed otherwise. The catch strips
        // all null markers instead.
        mRecyclerView.post(new Runnable() {
            public void run() {
                try {
                    int size = genresList.size();
                    if (size - 1 != -1) {
                        genresList.remove(genresList.size() - 1);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    genresList.removeAll(Collections.singleton(null));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates to hideShimmerLoading.
     */
    public void setDummyAdapter() {
        hideShimmerLoading();
    }

    /**
     * Shows all three placeholders and starts their animations. Callers are a first all-genres
     * load and ErrorResponse replies with code 4040.
     */
    public void showShimmerLoading() {
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        topDefaultLoadingLayout.setVisibility(View.VISIBLE);
        trendingDefaultLoadingLayout.setVisibility(View.VISIBLE);

        defaultShimmerLoading.startShimmerAnimation();
        topDefaultShimmerLoading.startShimmerAnimation();
        trendingDefaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Hides only the all-genres placeholder but makes all three grids visible. The top and
     * trending placeholders are hidden separately when their own data or errors arrive.
     */
    public void hideShimmerLoading() {
        defaultLoadingLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        mTopGenresRecyclerView.setVisibility(View.VISIBLE);
        mTrendingGenresRecyclerView.setVisibility(View.VISIBLE);

        defaultShimmerLoading.stopShimmerAnimation();
    }

    public void showTopShimmerLoading() {
        topDefaultLoadingLayout.setVisibility(View.VISIBLE);
        topDefaultShimmerLoading.stopShimmerAnimation();
    }

    public void showTrendingShimmerLoading() {
        trendingDefaultLoadingLayout.setVisibility(View.VISIBLE);
        trendingDefaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Called when top-genres data or an error for its request arrives on the UI thread.
     */
    public void hideTopShimmerLoading() {
        topDefaultLoadingLayout.setVisibility(View.GONE);
        topDefaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Called when trending-genres data or an error for its request arrives on the UI thread.
     */
    public void hideTrendingShimmerLoading() {
        trendingDefaultLoadingLayout.setVisibility(View.GONE);
        trendingDefaultShimmerLoading.stopShimmerAnimation();
    }


    /**
     * Only offset affects behaviour here: at DEFAULT_OFFSET the placeholders are shown. The
     * request sent is a GenreTopListRequest with limit 8, so its reply is handled by the
     * GenreTopListRequest branches of the two response callbacks.
     */
    public void getGenresList(int offset, int initialLoadCount) {
        if (offset == DEFAULT_OFFSET) {
            showShimmerLoading();
        }

        GenreTopListRequest request = new GenreTopListRequest();
        request.setLimit(8);

        genreManager.getGenresTopList(request, this);
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        // Dispatches on the request object's class, and each branch posts its UI changes with
        // runOnUiThread on the host activity. All-genres failures replace the content with the
        // no-genres message. Top and trending failures only refresh their grid and hide their
        // placeholder.
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        if (mObject instanceof GenreListRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The pool is cleared before notifyDataSetChanged so rows are rebuilt rather
                    // than recycled from old holders.
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                    hideShimmerLoading();

                    // Unlike the offline path, this branch does not make tvRetry visible.
                    genreLayout.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_genres_available);
                }
            });
        }
        if (mObject instanceof GenreTopListRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                    hideShimmerLoading();

                    genreLayout.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_genres_available);
                }
            });
        }
        // Top and trending failures leave genreLayout as it is, so the other sections stay on
        // screen.
        if (mObject instanceof TopGenreListRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopGenresRecyclerView.getRecycledViewPool().clear();
                    mTopGenresAdapter.notifyDataSetChanged();
                    hideTopShimmerLoading();
                }
            });
        }
        if (mObject instanceof TrendingGenreListRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTrendingGenresRecyclerView.getRecycledViewPool().clear();
                    mTrendingGenresAdapter.notifyDataSetChanged();
                    hideTrendingShimmerLoading();
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object dataObject, Object request) {
        // Handles successes for all four request types, plus ErrorResponse objects delivered
        // through this success path. List updates happen on the calling thread. Adapter refreshes
        // and visibility changes are posted with runOnUiThread.
        if (request instanceof GenreListRequest) {
            if (dataObject instanceof GenreData) {
                GenreData data = (GenreData) dataObject;
                ArrayList<GenresEntity> genres = (ArrayList<GenresEntity>) data.getGenres().getGenresEntity();
                // The page size comes from the response, not the request, and is stored in LIMIT
                // for the next load-more step.
                LIMIT = data.getGenres().getLimit();
                Log.v(TAG, "Genre List :" + genres.size());

                int currentDataCount = genres.size();

                // An empty page ends paging and calls removeShimmer, which drops the last
                // genresList element when the list isn't empty.
                if ((currentDataCount) > 0) {
                    if ((currentDataCount == data.getGenres().getLimit().intValue() && data.getGenres().getNext() != null) ||
                            (currentDataCount < data.getGenres().getLimit().intValue() && !data.getGenres().getNext().equalsIgnoreCase("null") && !data.getGenres().getNext().isEmpty())) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = false;
                    }
                    // Appends the page, after stripping loading markers, before the UI refresh is
                    // posted.
                    setGenresList(genres);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                            hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    removeShimmer();
                }
            }
            // For code 238, paging ends and removeShimmer runs. For code 4040, the content area is
            // shown again with the placeholders running. Other codes change nothing.
            if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 238) {
                            isLoadMore = false;
                            removeShimmer();
                        }

                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            genreLayout.setVisibility(View.VISIBLE);
                            showShimmerLoading();
                        }
                    }
                });
            }
        }

        // Replies to getGenresList arrive here, because that method sends a GenreTopListRequest.
        // The handling matches the GenreListRequest branch above.
        if (request instanceof GenreTopListRequest) {
            if (dataObject instanceof GenreData) {
                GenreData data = (GenreData) dataObject;
                ArrayList<GenresEntity> genres = (ArrayList<GenresEntity>) data.getGenres().getGenresEntity();
                LIMIT = data.getGenres().getLimit();
                Log.v(TAG, "Genre List :" + genres.size());

                int currentDataCount = genres.size();

                if ((currentDataCount) > 0) {
                    // Same paging test as the GenreListRequest branch. A null next with a short
                    // page counts as no next page.
                    if ((currentDataCount == data.getGenres().getLimit().intValue() && data.getGenres().getNext() != null) ||
                            (currentDataCount < data.getGenres().getLimit().intValue() && data.getGenres().getNext() != null && !data.getGenres().getNext().equalsIgnoreCase("null") && !data.getGenres().getNext().isEmpty())) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = false;
                    }
                    setGenresList(genres);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                            hideShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    removeShimmer();
                }
            }
            if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 238) {
                            isLoadMore = false;
                            removeShimmer();
                        }

                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            genreLayout.setVisibility(View.VISIBLE);
                            showShimmerLoading();
                        }
                    }
                });
            }
        }

        // Top genres are not paged. A non-empty list is appended and shown, and only the top
        // placeholder is hidden.
        if (request instanceof TopGenreListRequest) {
            if (dataObject instanceof TopGenreData) {
                TopGenreData data = (TopGenreData) dataObject;
                ArrayList<TopGenresEntity> genres = (ArrayList<TopGenresEntity>) data.getTopGenres().getItems();
                Log.v(TAG, "TOP Genre List :" + genres.size());

                int currentDataCount = genres.size();

                if ((currentDataCount) > 0) {
                    isLoadMore = false;
                    setTopGenresList(genres);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTopGenresRecyclerView.getRecycledViewPool().clear();
                            mTopGenresAdapter.notifyDataSetChanged();
                            hideTopShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    // An empty top list also goes through removeShimmer, which acts on genresList,
                    // not mTopGenresList.
                    removeShimmer();
                }
            }
            if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 238) {
                            isLoadMore = false;
                            removeShimmer();
                        }

                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            genreLayout.setVisibility(View.VISIBLE);
                            showShimmerLoading();
                        }
                    }
                });
            }
        }

        // Trending genres follow the top-genres branch exactly, but with their own list, adapter
        // and placeholder.
        if (request instanceof TrendingGenreListRequest) {
            if (dataObject instanceof TrendingGenreData) {
                TrendingGenreData data = (TrendingGenreData) dataObject;
                ArrayList<TrendingGenresEntity> genres = (ArrayList<TrendingGenresEntity>) data.getTrendingGenres().getItems();
                Log.v(TAG, "TRENDING Genre List :" + genres.size());

                int currentDataCount = genres.size();

                if ((currentDataCount) > 0) {
                    isLoadMore = false;
                    setTrendingGenresList(genres);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTrendingGenresRecyclerView.getRecycledViewPool().clear();
                            mTrendingGenresAdapter.notifyDataSetChanged();
                            hideTrendingShimmerLoading();
                        }
                    });
                } else {
                    isLoadMore = false;
                    removeShimmer();
                }
            }
            if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 238) {
                            isLoadMore = false;
                            removeShimmer();
                        }

                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            genreLayout.setVisibility(View.VISIBLE);
                            showShimmerLoading();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRetryClicked() {
        // The error views are hidden first so callGenreData can show them again if the device is
        // still offline.
        super.onRetryClicked();

        genreLayout.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);

        // Retry reloads the all-genres list and, when online, the top and trending sections.
        callGenreData();
        if (Utility.isNetworkAvailable(mContext)) {
            getTopGenresList(0, 6);
            getTrendingGenresList(0, 6);
        }
    }

    /**
     * Posts to the UI thread. When genresList is non-empty, it calls notifyItemRemoved, which
     * posts the removal again through the RecyclerView, and then refreshes the adapter. The
     * ArrayIndexOutOfBoundsException catch strips null markers.
     */
    public void removeShimmer() {
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int size = genresList.size();
                    if (size - 1 != -1) {
                        notifyItemRemoved();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            genresList.removeAll(Collections.singleton(null));
            e.printStackTrace();
        }
    }

    /**
     * Holder for a loading row. It keeps the shimmerLayout child of the inflated view.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Same offline handling as callGenreData, but online it requests six top genres from offset 0.
     */
    private void callTopGenreData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getTopGenresList(0, 6);
            isDataLoaded = true;
        } else {
            genreLayout.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Copies offset and limit into a TopGenreListRequest and sends it through
     * GenreManager.getGenresTopList. The reply arrives in the TopGenreListRequest branches.
     */
    public void getTopGenresList(int offset, int initialLoadCount) {
        TopGenreListRequest request = new TopGenreListRequest();
        request.setOffset(offset);
        request.setLimit(initialLoadCount);

        genreManager.getGenresTopList(request, this);
    }

    /**
     * Trending counterpart of callTopGenreData, with the same offline views and popup.
     */
    private void callTrendingGenreData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getTrendingGenresList(0, 6);
            isDataLoaded = true;
        } else {
            genreLayout.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Sends a TrendingGenreListRequest. The request carries no offset or limit from the arguments.
     */
    public void getTrendingGenresList(int offset, int initialLoadCount) {
        TrendingGenreListRequest request = new TrendingGenreListRequest();

        genreManager.getTrendingGenresList(request, this);
    }

    /**
     * The layout manager is set before TopGenresAdapter is constructed, because the constructor
     * reads it.
     */
    private void setTopGenresAdapter() {
        mTopGenresRecyclerView.setLayoutManager(mTopGenresLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mTopGenresRecyclerView.addItemDecoration(itemDecoration);
        mTopGenresRecyclerView.setItemAnimator(null);
        mTopGenresAdapter = new TopGenresAdapter();
        mTopGenresRecyclerView.getRecycledViewPool().clear();
        mTopGenresRecyclerView.setAdapter(mTopGenresAdapter);
    }

    /**
     * Same tap handling as setListeners, but for mTopGenresList. It tags the detail screen with
     * genre_detail_type top_genres.
     */
    private void setTopGenresItemClickListeners() {
        mTopGenresRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, mTopGenresRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (Utility.isNetworkAvailable(mContext)) {
                    Log.v(TAG, position + " is clicked!");

                    TextView tvGenresCategory = view.findViewById(R.id.tvGenresCategory);
                    if (tvGenresCategory != null) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            try {
                                if (mTopGenresList != null &&
                                        mTopGenresList.size() > 0 && position < mTopGenresList.size()) {
                                    GenresDetailsFragment fragment = new GenresDetailsFragment();
                                    Bundle args = new Bundle();
                                    args.putString("TITLE", getString(R.string.str_title_geners));
                                    // Replaces the TITLE value put on the previous line with the
                                    // genre title.
                                    args.putString("TITLE", mTopGenresList.get(position).getTitle());
                                    args.putString("COMPONENT_TITLE", tvGenresCategory.getText().toString());
                                    args.putString("genre_detail_type", "top_genres");
                                    args.putSerializable("genre_detail", (Serializable) mTopGenresList.get(position));
                                    fragment.setArguments(args);
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).showDetailFragment(fragment);
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                Log.v(TAG, position + " is long pressed!");
            }
        }));

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
    }

    /**
     * Adapter for the top-genres grid, backed by mTopGenresList. Each bound row gets the genre
     * title and a numbered artwork image loaded with Glide.
     */
    public class TopGenresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnLoadMoreListener onLoadMoreListener;
        private int imgPos = 0;

        public TopGenresAdapter() {
            // The layout manager comes from mTopGenresRecyclerView, and the scroll listener is
            // added to mRecyclerView. The counters it writes are the fragment-wide fields.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mTopGenresRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires once per loading cycle: isLoading stays true until a set*List call,
                    // and the callback runs only if setOnLoadMoreListener supplied one. For
                    // example, with 6 items and last visible position 2, 6 <= 2 + 4, so it fires.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view and set it as the view holder
            if (viewType == VIEW_TYPE_ITEM) {
                View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_genres_new_list_item, parent, false);
                return new NewGenresLandingFragment.ViewHolder(holder);
            }
            // Other view types get null, but getItemViewType here always returns VIEW_TYPE_ITEM.
            return null;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof NewGenresLandingFragment.ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                try {
                    // Bounds check, so a bind after the list shrank is skipped instead of reading
                    // past the end.
                    if (mTopGenresList != null &&
                            mTopGenresList.size() > 0 && position < mTopGenresList.size()) {


                        // A null or empty title leaves whatever text the recycled holder already
                        // showed.
                        if (mTopGenresList.get(position).getTitle() != null
                                && !mTopGenresList.get(position).getTitle().isEmpty()) {
                            viewHolder.tvGenresCategory.setText(mTopGenresList.get(position).getTitle());
                        }

                        // imgPos cycles from 1 to 30 per adapter instance: starting from 0, binds
                        // give 1, 2, up to 30, then 1 again. It follows bind order, not position,
                        // so a row may get a different image when rebound.
                        if (imgPos != 30) {
                            imgPos = imgPos + 1;
                        } else {
                            imgPos = 1;
                        }

                        Log.d("random NO", "" + imgPos);

                        String imgUrl = "https://media.example/music/prod/EN/assets/genre/top_genre_"
                                + imgPos + ".jpg";

                        // Glide is bound to the application context, so loads are not tied to this
                        // fragment's lifecycle. All image forms are disk-cached, center-cropped
                        // and cross-faded in.
                        Glide.with(mContext.getApplicationContext())
                                .load(imgUrl)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(viewHolder.iv_genres);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            int TYPE;
            TYPE = VIEW_TYPE_ITEM;
            return TYPE;
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count is exactly mTopGenresList's size, with no extra loading row.
            return mTopGenresList.size();
        }
    }

    /**
     * As in setTopGenresAdapter, the manager is set before TrendingGenresAdapter reads it.
     */
    private void setTrendingGenresAdapter() {
        mTrendingGenresRecyclerView.setLayoutManager(mTrendingGenresLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mTrendingGenresRecyclerView.addItemDecoration(itemDecoration);
        mTrendingGenresRecyclerView.setItemAnimator(null);
        mTrendingGenresAdapter = new TrendingGenresAdapter();
        mTrendingGenresRecyclerView.getRecycledViewPool().clear();
        mTrendingGenresRecyclerView.setAdapter(mTrendingGenresAdapter);
    }

    /**
     * Trending counterpart of setTopGenresItemClickListeners. It tags the detail screen with
     * genre_detail_type trending_genres and reads mTrendingGenresList.
     */
    private void setTrendingGenresItemClickListeners() {
        mTrendingGenresRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, mTrendingGenresRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (Utility.isNetworkAvailable(mContext)) {
                    Log.v(TAG, position + " is clicked!");

                    TextView tvGenresCategory = view.findViewById(R.id.tvGenresCategory);
                    if (tvGenresCategory != null) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            try {
                                if (mTrendingGenresList != null &&
                                        mTrendingGenresList.size() > 0 && position < mTrendingGenresList.size()) {
                                    GenresDetailsFragment fragment = new GenresDetailsFragment();
                                    Bundle args = new Bundle();
                                    args.putString("TITLE", getString(R.string.str_title_geners));
                                    args.putString("TITLE", mTrendingGenresList.get(position).getTitle());
                                    args.putString("COMPONENT_TITLE", tvGenresCategory.getText().toString());
                                    args.putString("genre_detail_type", "trending_genres");
                                    args.putSerializable("genre_detail", (Serializable) mTrendingGenresList.get(position));
                                    fragment.setArguments(args);
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).showDetailFragment(fragment);
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                Log.v(TAG, position + " is long pressed!");
            }
        }));

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
    }

    /**
     * Trending-genres adapter with the same binding, image cycling and scroll wiring as
     * TopGenresAdapter, backed by mTrendingGenresList.
     */
    public class TrendingGenresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnLoadMoreListener onLoadMoreListener;
        private int imgPos = 0;

        public TrendingGenresAdapter() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mTrendingGenresRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view and set it as the view holder
            if (viewType == VIEW_TYPE_ITEM) {
                View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trending_genres_new_list_item, parent, false);
                return new NewGenresLandingFragment.ViewHolder(holder);
            }
            return null;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof NewGenresLandingFragment.ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                try {
                    if (mTrendingGenresList != null &&
                            mTrendingGenresList.size() > 0 && position < mTrendingGenresList.size()) {


                        if (mTrendingGenresList.get(position).getTitle() != null
                                && !mTrendingGenresList.get(position).getTitle().isEmpty()) {
                            viewHolder.tvGenresCategory.setText(mTrendingGenresList.get(position).getTitle());
                        }

                        // This counter is separate from TopGenresAdapter's, so each grid's image
                        // sequence starts from 1 on its own.
                        if (imgPos != 30) {
                            imgPos = imgPos + 1;
                        } else {
                            imgPos = 1;
                        }

                        Log.d("random NO", "" + imgPos);

                        String imgUrl = "https://media.example/music/prod/EN/assets/genre/top_genre_"
                                + imgPos + ".jpg";

                        Glide.with(mContext.getApplicationContext())
                                .load(imgUrl)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(viewHolder.iv_genres);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            int TYPE;
            TYPE = VIEW_TYPE_ITEM;
            return TYPE;
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mTrendingGenresList.size();
        }
    }

    /**
     * Adapter for the all-genres grid, backed by genresList. Rows show the title over a random
     * solid colour. Its scroll listener drives the load-more callback set in onViewCreated.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnLoadMoreListener onLoadMoreListener;
        private int imgPos = 0;

        public CustomAdapter() {
            // Reads mRecyclerView's layout manager, which initViews sets before constructing this
            // adapter.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Same trigger rule as the other adapters. This is the listener whose callback
                    // is set, in onViewCreated.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }


        @Override
        public int getItemViewType(int position) {
            int TYPE;
            TYPE = VIEW_TYPE_ITEM;
            return TYPE;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view and set it as the view holder
            if (viewType == VIEW_TYPE_ITEM) {
                View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genres_new_list_item, parent, false);
                return new NewGenresLandingFragment.ViewHolder(holder);
            } else {
                return null;
            }
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof NewGenresLandingFragment.ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                try {
                    if (genresList != null &&
                            genresList.size() > 0 && position < genresList.size()) {

                        if (genresList.get(position).getTitle() != null
                                && !genresList.get(position).getTitle().isEmpty()) {
                            viewHolder.tvGenresCategory.setText(genresList.get(position).getTitle());
                        }

                        // A new random opaque colour is chosen on every bind, so a row changes
                        // colour each time it is rebound. For example, channel draws 10, 200 and
                        // 30 give 0xFF0AC81E.
                        Random rnd = new Random();
                        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                        viewHolder.iv_genres.setBackgroundColor(color);

                        // imgPos advances the same way as in the other adapters, but here it is
                        // only logged.
                        if (imgPos != 30) {
                            imgPos = imgPos + 1;
                        } else {
                            imgPos = 1;
                        }

                        Log.d("random NO", "" + imgPos);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count includes any null loading marker appended by notifyItemInserted.
            return genresList.size();
        }
    }

    /**
     * Shared by all three adapters, so each item layout must contain views with the ids
     * tvGenresCategory and iv_genres. A missing id leaves the matching field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public TextView tvGenresCategory;
        public ShapeableImageView iv_genres;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            tvGenresCategory = v.findViewById(R.id.tvGenresCategory);
            iv_genres = v.findViewById(R.id.iv_genres);
        }
    }

}
