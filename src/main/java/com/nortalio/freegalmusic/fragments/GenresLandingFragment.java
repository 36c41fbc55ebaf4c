/*
 * Shows a two-column grid of genres loaded page by page from GenreManager, with a shimmer
 * placeholder on the first page, pull-to-refresh, scroll-triggered paging and a retry path when
 * offline. onCreateView inflates and caches the view once, initViews wires the RecyclerView, and
 * callGenreData starts the first request through getGenresList. GenreManager replies through
 * onManagerSuccessResponse or onManagerErrorResponse, which update genresList and refresh the
 * adapter on the UI thread. Near the list end, the adapter's scroll listener fires onLoadMore,
 * which adds a null placeholder and requests the next offset after STANDARD_DELAY. setGenresList
 * strips placeholders before appending, and isLoading, isLoadMore, GENRE_CURRENT_PAGE and LIMIT
 * carry the paging state between these calls.
 */
package com.nortalio.freegalmusic.fragments;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ClickListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreListRequest;
import com.nortalio.freegalmusic.responses.genres.GenreData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.utils.RecyclerTouchListener;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GenresLandingFragment extends BaseFragment implements ManagerResponseListener
{
    /**
     * Log tag derived from the class name.
     */
    private static final String TAG = GenresLandingFragment.class.getSimpleName();
    private final String[] genresDefaultCategoryList             = {"Alternative", "Country", "Dance", "Hip Hop", "Latin", "Pop"};
    private Context mContext;

    private FreegalNovaPreferences novaPreferences;

    private GenreManager genreManager;
    private TextView tvRetry;
    private GridLayoutManager              mLayoutManager;
    private RecyclerView.Adapter           mAdapter;
    private RecyclerView                   mRecyclerView;
    private SwipeRefreshLayout             swipeRefreshLayout;
    /**
     * Backing list for CustomAdapter; during paging it may briefly hold null entries as
     * placeholders, which setGenresList removes before appending a new page.
     */
    private final ArrayList<GenresEntity>  genresList                    = new ArrayList<>();
    /**
     * Number of rows from the end at which the scroll listener asks for the next page, e.g. 50
     * items with last visible position 46 triggers because 50 <= 46 + 4.
     */
    private final int                      visibleThreshold              = 4;
    /**
     * Static flag set to true as soon as the first request is sent, before any response has
     * arrived.
     */
    public static boolean                  isDataLoaded                  = false;
    private RelativeLayout                 genreLayout;
    private int                            lastVisibleItem;
    private int                            totalItemCount;
    private final int                      VIEW_TYPE_ITEM                = 0;
    private final int                      VIEW_TYPE_LOADING             = 1;
    /**
     * Milliseconds onLoadMore waits before requesting the next page, so the null placeholder is
     * shown first.
     */
    public static int                      STANDARD_DELAY                = 2000;
    private RelativeLayout                 defaultLoadingLayout;
    public ShimmerLayout                   defaultShimmerLoading;
    public View                            genresView;
    /**
     * Offset of the first page; getGenresList shows the full-screen shimmer only for this offset.
     */
    public int                             DEFAULT_OFFSET                = 0;
    private TextView                       tvNoDataAvailable, tvSearchBar;
    /**
     * Shared instance returned by getInstance; it is created lazily and kept for the process
     * lifetime of this class.
     */
    public static GenresLandingFragment    ourInstance = null;

    /**
     * Returns the shared instance, creating it on the first call; later calls return the same
     * object, so its cached genresView and list survive.
     */
    public static GenresLandingFragment getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new GenresLandingFragment();
        }
        return ourInstance;
    }

    /**
     * Receives the local "language_change_action" broadcast and re-reads localized strings for the
     * toolbar title and search hint; it depends on tvSearchBar having been found in initViews.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equalsIgnoreCase("language_change_action"))
            {
                // Guard against broadcasts arriving while the fragment is detached, when there is
                // no MainActivity to update.
                if (GenresLandingFragment.this.getActivity() != null)
                {
                    ((MainActivity) GenresLandingFragment.this.getActivity()).showBack(getString(R.string.genres));
                    tvSearchBar.setHint(mContext.getResources().getString(R.string.freegal_genres));
                }

            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stores the activity as the context; later callbacks cast mContext back to Activity for
        // runOnUiThread, so it must be an Activity.
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        genreManager = new GenreManager(mContext);
        final IntentFilter intentFilter = new IntentFilter("language_change_action");
        // Registration here is paired with unregisterReceiver in onDestroy, so the receiver stays
        // active across view re-creation.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onCreate, using the same mContext instance.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.e("Nova", TAG + " - OnCreateView");
        // The view is inflated only once and reused afterwards, so returning to this fragment
        // keeps the loaded list and does not fetch again.
        if (genresView == null)
        {
            genresView = inflater.inflate(R.layout.fragment_genres_landing, null);
            swipeRefreshLayout = genresView.findViewById(R.id.swipe_container);
            // A larger pull distance before refresh fires, reducing accidental refreshes while
            // scrolling the grid.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            initViews();
            // initViews must run first because callGenreData touches genreLayout and
            // tvNoDataAvailable, which initViews looks up.
            callGenreData();
        }
        else
        {
            Log.e("Nova", TAG + "AuthenticationData already loaded");
        }
        return genresView;
    }

    /**
     * Starts the first page of 50 items when the network is up; otherwise it replaces the list
     * with a no-connection message and a retry label, which onRetryClicked undoes.
     */
    private void callGenreData()
    {
        if (Utility.isNetworkAvailable(mContext))
        {
            getGenresList(DEFAULT_OFFSET, 50);
            isDataLoaded = true;
        }
        else
        {
            genreLayout.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the genres toolbar title every time the fragment becomes visible again.
        if (getActivity() != null)
        {
            ((MainActivity) getActivity()).showBack(getString(R.string.genres));
        }
    }

    /**
     * Looks up views and builds the grid; the layout manager must be set before CustomAdapter is
     * created because its constructor reads it from mRecyclerView.
     */
    private void initViews()
    {
        mRecyclerView = genresView.findViewById(R.id.recycler_view_genres);
        // Two columns; GridLayoutManager extends LinearLayoutManager, which is what the adapter's
        // scroll listener casts to.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        defaultLoadingLayout = genresView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        genreLayout = genresView.findViewById(R.id.genreLayout);
        tvNoDataAvailable = genresView.findViewById(R.id.tvNoDataAvailable);
        tvNoDataAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvRetry = genresView.findViewById(R.id.tvRetry);
        tvRetry.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // Called after tvRetry and mRecyclerView are found, since setListeners attaches listeners
        // to both.
        setListeners();
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // With no item animator, notifyDataSetChanged refreshes rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new CustomAdapter();
        // Clears cached row views before attaching the adapter so no views from an earlier binding
        // are reused.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mAdapter);
        tvSearchBar = genresView.findViewById(R.id.tvSearchBar);
        // Tapping the search bar opens GenresSearchResultFragment through MainActivity.
        tvSearchBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GenresSearchResultFragment genresSearchResultFragment = new GenresSearchResultFragment();
                if (getActivity() != null)
                {
                    ((MainActivity) getActivity()).showDetailFragment(genresSearchResultFragment);
                }
            }
        });
    }

    /**
     * Wires the grid tap handler and the retry label; long presses are only logged.
     */
    private void setListeners()
    {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, mRecyclerView, new ClickListener()
        {
            @Override
            public void onClick(View view, final int position)
            {
                // Network is checked before opening a detail screen, since the target fragments
                // load remote content; offline taps show the internet popup.
                if (Utility.isNetworkAvailable(mContext))
                {
                    Log.v(TAG, position + " is clicked!");
                    TextView tvGenresCategory = view.findViewById(R.id.tvGenresCategory);
                    // Taps landing on a view without the genre title view are ignored.
                    if (tvGenresCategory != null)
                    {
                        if (Utility.isNetworkAvailable(mContext))
                        {
                            try
                            {
                                // Bounds check guards against taps on positions no longer in the
                                // list after a refresh cleared it.
                                if (genresList.size() > 0 && position < genresList.size())
                                {
                                    // The "Wort/Hörspiele" genre opens the audio book screen only
                                    // for country codes DE or CH; elsewhere it falls through to
                                    // the normal details screen like every other genre.
                                    if (genresList.get(position).getTitle().equalsIgnoreCase("Wort/Hörspiele"))
                                    {
                                        if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") || novaPreferences.getCountryCode().equalsIgnoreCase("CH"))
                                        {
                                            GenresAudioBookFragment genresDetailsFrag = new GenresAudioBookFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("TITLE", getString(R.string.audio_book));
                                            genresDetailsFrag.setArguments(bundle);
                                            if (getActivity() != null)
                                            {
                                                ((MainActivity) getActivity()).showDetailFragment(genresDetailsFrag);
                                            }
                                        }
                                        else
                                        {
                                            GenresDetailsFragment genresDetailsFrag = new GenresDetailsFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("TITLE", getString(R.string.str_title_geners));
                                            // This second put under "TITLE" replaces the string
                                            // set just above, so the details fragment receives the
                                            // genre's own title.
                                            bundle.putString("TITLE", genresList.get(position).getTitle());
                                            bundle.putString("COMPONENT_TITLE", tvGenresCategory.getText().toString());
                                            // The whole GenresEntity is passed, cast to
                                            // Serializable, so the details screen needs no second
                                            // lookup.
                                            bundle.putSerializable("genre_detail", (Serializable) genresList.get(position));
                                            genresDetailsFrag.setArguments(bundle);
                                            if (getActivity() != null)
                                            {
                                                ((MainActivity) getActivity()).showDetailFragment(genresDetailsFrag);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        GenresDetailsFragment genresDetailsFrag = new GenresDetailsFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TITLE", getString(R.string.str_title_geners));
                                        // As above, this overwrites the "TITLE" value with the
                                        // tapped genre's title.
                                        bundle.putString("TITLE", genresList.get(position).getTitle());
                                        bundle.putString("COMPONENT_TITLE", tvGenresCategory.getText().toString());
                                        bundle.putSerializable("genre_detail", (Serializable) genresList.get(position));
                                        genresDetailsFrag.setArguments(bundle);
                                        if (getActivity() != null)
                                        {
                                            ((MainActivity) getActivity()).showDetailFragment(genresDetailsFrag);
                                        }
                                    }

                                }
                            }
                            catch (IndexOutOfBoundsException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                }
                else
                {
                    Utility.showInternetPopup(mContext);
                }
            }

            @Override
            public void onLongClick(View view, int position)
            {
                Log.v(TAG, position + " is long pressed!");

            }
        }));

        // Retry re-runs the initial load through onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onRetryClicked();

            }
        });
    }

    /**
     * Returns the view's on-screen bounds as a Rect, or null when the view is null or the location
     * lookup throws NullPointerException; e.g. a 200x100 view at screen point (10, 40) gives left
     * 10, top 40, right 210, bottom 140.
     */
    public static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        if (v == null)
        {
            return null;
        }
        try
        {
            // Location on the screen
            v.getLocationOnScreen(loc_int);
        }
        catch (NullPointerException npe)
        {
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
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh starts paging over from offset 0, which also brings back the full-screen
        // shimmer through getGenresList.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (Utility.isNetworkAvailable(mContext))
                {
                    // The list is cleared before the request so the new first page is not appended
                    // after old items.
                    genresList.clear();
                    GENRE_CURRENT_PAGE = 0;
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    genreLayout.setVisibility(View.VISIBLE);
                    getGenresList(DEFAULT_OFFSET, 50);
                }
                else
                {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner is stopped at once; progress is shown by the shimmer instead of the
                // refresh indicator.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        ((CustomAdapter) mAdapter).setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                Log.e(TAG, "Genre Load more");
                // Advances the offset by the page size last reported by the server, e.g. LIMIT 50
                // moves the offset from 0 to 50; this happens even when isLoadMore is false.
                GENRE_CURRENT_PAGE += LIMIT;
                if (isLoadMore)
                {
                    // Appends a null placeholder row before the request, so the list grows by one
                    // while the next page loads.
                    notifyItemInserted();

                    // A main-looper Handler delays the request by STANDARD_DELAY milliseconds; the
                    // request uses the updated GENRE_CURRENT_PAGE but always asks for 50 items.
                    new Handler(Looper.getMainLooper())
                    {
                        @Override
                        public void handleMessage(Message msg)
                        {
                            super.handleMessage(msg);
                            getGenresList(GENRE_CURRENT_PAGE, 50);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });
    }

    /**
     * Set by the scroll listener after it fires onLoadMore and cleared only in setGenresList, so
     * at most one page request is triggered per received page.
     */
    private boolean isLoading       = false;
    /**
     * Offset of the next page to request; reset to 0 on refresh.
     */
    private int     GENRE_CURRENT_PAGE = 0;
    /**
     * Page size from the latest GenreData response, used as the step for GENRE_CURRENT_PAGE.
     */
    private int     LIMIT              = 0;
    /**
     * True while the server indicates more pages; onLoadMore requests nothing when it is false.
     */
    private boolean isLoadMore      = false;

    /**
     * Called with each new page: it clears isLoading so scrolling can trigger the next page, drops
     * null placeholders, then appends the new entries in order.
     */
    public void setGenresList(ArrayList<GenresEntity> genreEntityList)
    {
        isLoading = false;
        genresList.removeAll(Collections.singleton(null));
        genresList.addAll(genreEntityList);
    }

    /**
     * Posted to the RecyclerView's queue so the list change and the adapter refresh happen
     * together on the UI thread, outside the scroll callback that triggers it.
     */
    public void notifyItemInserted()
    {
        mRecyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    genresList.add(null);
                    mAdapter.notifyDataSetChanged();
                }
                catch (ArrayIndexOutOfBoundsException ae)
                {
                    ae.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the last entry, normally the trailing null placeholder, if the list is not empty; it
     * does not notify the adapter itself.
     */
    public void notifyItemRemoved()
    {
        mRecyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Equivalent to a non-empty check: size - 1 is -1 only for size 0.
                    if (!(genresList.size() - 1 == -1))
                    {
                        genresList.remove(genresList.size() - 1);
                    }
                }
                catch (ArrayIndexOutOfBoundsException ae)
                {
                    genresList.removeAll(Collections.singleton(null));
                    ae.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the loading state by hiding the shimmer and showing the grid again.
     */
    public void setDummyAdapter()
    {
        hideShimmerLoading();
    }

    /**
     * Hides the grid and runs the shimmer animation in its place; hideShimmerLoading reverses
     * both.
     */
    public void showShimmerLoading()
    {
        mRecyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    public void hideShimmerLoading()
    {
        mRecyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Adapter over genresList that binds each entry to a genre tile and, from its constructor,
     * installs the scroll listener that drives paging.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private OnLoadMoreListener onLoadMoreListener;
        private int                imgPos = 0;

        public CustomAdapter()
        {
            // Read once here, so the layout manager must already be attached to mRecyclerView when
            // this adapter is constructed.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires at most once until setGenresList clears isLoading; isLoading is set
                    // even when no listener is registered yet.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold))
                    {
                        if (onLoadMoreListener != null)
                        {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
        {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Only VIEW_TYPE_ITEM is inflated; getItemViewType returns that type for every
            // position.
            if (viewType == VIEW_TYPE_ITEM)
            {
                View listLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_genres_new_list_item, parent, false);
                return new ViewHolder(listLayout);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (holder instanceof ViewHolder)
            {
                ViewHolder viewHolder = (ViewHolder) holder;

                try
                {
                    // Binding is skipped for positions past the list end, which can occur while
                    // rows are being cleared or appended.
                    if (genresList != null && genresList.size() > 0)
                    {
                        if (position < genresList.size())
                        {
                            // A null or empty title leaves the recycled view's previous text in
                            // place.
                            if (genresList.get(position).getTitle() != null && !genresList.get(position).getTitle().isEmpty())
                            {
                                viewHolder.tvGenresCategory.setText(genresList.get(position).getTitle());
                            }
                            // to get random color for genre
                            Random rnd = new Random();

                            // A new Random on each bind gives a fully opaque color with each
                            // channel in 0 to 255, so a tile's color changes whenever it is
                            // rebound.
                            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                            viewHolder.iv_genres.setBackgroundColor(color);
                        }
                    }
                }
                catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public int getItemCount()
        {
            // Counts every entry, including null placeholders added during paging.
            return genresList.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Holds a row's shimmer layout, looked up by id from the row view.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Caches the title text view and background image view of a genre tile so binding avoids
     * repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View layout;

        public TextView tvGenresCategory ;
        public ShapeableImageView iv_genres ;

        public ViewHolder(View v)
        {
            super(v);
            layout = v;

            tvGenresCategory = v.findViewById(R.id.tvGenresCategory);
            iv_genres = v.findViewById(R.id.iv_genres);
        }
    }

    /**
     * Builds a GenreListRequest with the given offset and limit and hands it to GenreManager with
     * this fragment as listener; the request object comes back in the response callbacks and is
     * matched by type there.
     */
    public void getGenresList(int offset, int limit)
    {
        // Only the first page replaces the grid with the shimmer; later pages rely on the null
        // placeholder row.
        if (offset == DEFAULT_OFFSET)
        {
            showShimmerLoading();
        }

        GenreListRequest genreListRequest = new GenreListRequest();
        genreListRequest.setOffset(offset);
        genreListRequest.setLimit(limit);
        genreManager.getGenresList(genreListRequest, this);

    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, final Object requestObject)
    {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + requestObject);
        // To perform Failure operation
        if (requestObject instanceof GenreListRequest)
        {
            ((Activity) mContext).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                    hideShimmerLoading();
                    genreLayout.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string. str_no_genres_available);
                }
            });

        }

    }

    @Override
    public void onManagerSuccessResponse(final Object dataObject, final Object requestObject)
    {
        if (requestObject instanceof GenreListRequest)
        {
            if (dataObject instanceof GenreData)
            {

                GenreData genreData = (GenreData) dataObject;
                // The cast assumes getGenresEntity returns an ArrayList instance.
                ArrayList<GenresEntity> genresEntityArrayList = (ArrayList<GenresEntity>) genreData.getGenres().getGenresEntity();

                // Stored before paging decisions so the next onLoadMore steps the offset by the
                // server's page size.
                LIMIT = genreData.getGenres().getLimit();
                Log.v(TAG, "Genre List :" + genresEntityArrayList.size());

                int dataCount = genresEntityArrayList.size();
                if (dataCount > 0)
                {
                    // A short page with no next link ends paging; otherwise further pages are
                    // requested on load more.
                    if (dataCount < genreData.getGenres().getLimit() && (genreData.getGenres().getNext() == null || genreData.getGenres().getNext().equalsIgnoreCase("null") || genreData.getGenres().getNext().isEmpty()))
                    {
                        isLoadMore = false;
                    }
                    else
                    {
                        isLoadMore = true;
                    }

                    // The list is updated before the posted notifyDataSetChanged, so the refresh
                    // sees the appended page.
                    setGenresList(genresEntityArrayList);
                    ((Activity) mContext).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mRecyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                            hideShimmerLoading();
                        }
                    });

                }
                else
                {
                    // An empty page ends paging and drops the trailing placeholder through
                    // removeShimmer.
                    isLoadMore = false;
                    removeShimmer();
                }

            }

            // ErrorResponse can also arrive through the success callback; two specific codes are
            // handled and any other code changes nothing.
            if (dataObject instanceof ErrorResponse)
            {
                ((Activity) mContext).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Code 238 is handled like an empty page: paging stops and the last entry
                        // is removed.
                        if (((ErrorResponse) dataObject).getErrorCode() == 238)
                        {
                            isLoadMore = false;
                            removeShimmer();
                        }

                        // Code 4040 puts the grid container back and shows the shimmer.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040)
                        {
                            genreLayout.setVisibility(View.VISIBLE);
                            showShimmerLoading();
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onRetryClicked()
    {
        super.onRetryClicked();
        genreLayout.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callGenreData();
    }

    /**
     * Removes the last list entry, normally the load-more placeholder, and refreshes the adapter;
     * an empty list is left as is.
     */
    public void removeShimmer()
    {
        try
        {
            ((Activity) mContext).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!(genresList.size() - 1 == -1))
                    {
                        // The removal is posted to the RecyclerView's queue, so it runs after this
                        // runnable, including the notifyDataSetChanged on the next line, has
                        // finished.
                        notifyItemRemoved();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Fallback that removes every null placeholder when an ArrayIndexOutOfBoundsException
            // propagates out of the call above.
            genresList.removeAll(Collections.singleton(null));
            e.printStackTrace();
        }
    }
}
