/*
 * Shows a paged list of genres that match the text typed in a search field, fetched through
 * SearchManager.searchGenres and answered in onManagerSuccessResponse or onManagerErrorResponse.
 * Each edit is debounced by a 700 ms Timer, after which the offset, limit, list and shared
 * SearchDataSources genre source are reset and the first page is requested. Replies are appended
 * to the shared source, and genresList is then rebuilt from it on the UI thread. Scrolling near
 * the end adds a null placeholder row and fetches the next page after three seconds.
 * setMenuVisibility restores or re-runs the search when the tab becomes visible, and two local
 * broadcasts reset the prompt text.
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
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.interfaces.ClickListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreSearchRequest;
import com.nortalio.freegalmusic.responses.genres.GenreData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.RecyclerTouchListener;
import com.nortalio.freegalmusic.utils.Utility;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Search results listing for genres
 *
 *
 */
public class GenresSearchResultFragment extends BaseFragment implements ManagerResponseListener {

    private static final String TAG = GenresSearchResultFragment.class.getSimpleName();
    private Context mContext;
    private final String[] genresDefaultCategoryList = {"Alternative", "Country", "Dance", "Hip Hop", "Latin"};
    /**
     * Backing list of CustomAdapter. A null entry marks the loading placeholder row. The list is
     * final, so every refresh clears it and refills it in place instead of replacing it.
     */
    private final ArrayList<GenresEntity> genresList = new ArrayList<>();
    private SearchManager searchManager;
    private GenreManager genreManager;

    public View genresView;
    public EditText edtSearchField;
    private RelativeLayout genreLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout defaultLoadingLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private TextView tvNoDataFound;
    /**
     * Both values are refreshed on every onScrolled call and read only there to decide whether to
     * load another page.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Load-more fires once the last completely visible position is within 4 of the item count. For
     * example, with 20 items and position 16 fully visible, 20 <= 16 + 4 holds and the next page
     * is requested.
     */
    private final int visibleThreshold = 4;
    /**
     * The two view types match getItemViewType: 0 for a genre row and 1 for a null placeholder
     * row.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, GENRE_PAGE_COUNT = -1;
    /**
     * Set to true by the scroll listener just before onLoadMore runs, so further scrolling cannot
     * queue another page. It is cleared again in setGenresList, or in onLoadMore when no more
     * pages are expected.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Offset of the first page. getGenresList shows the full-screen shimmer only when asked for
     * this offset.
     */
    public int DEFAULT_OFFSET = 0;
    /**
     * Offset of the next page to fetch. onLoadMore advances it by LIMIT, and a new search resets
     * it to 0.
     */
    private int GENRE_CURRENT_PAGE = DEFAULT_OFFSET;
    /**
     * Milliseconds onLoadMore waits, with the placeholder row visible, before requesting the next
     * page.
     */
    public static int STANDARD_DELAY = 3000;
    /**
     * Page size reported by the server's last non-empty reply. onLoadMore adds it to the offset:
     * with a limit of 20 the offsets go 0, 20, 40.
     */
    private int LIMIT = 0;
    public static GenresSearchResultFragment ourInstance;

    public GenresSearchResultFragment() {
    }

    /**
     * Lazily creates one instance on first call and keeps it in the static ourInstance, so later
     * calls return that same fragment.
     */
    public static GenresSearchResultFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new GenresSearchResultFragment();
        }
        return ourInstance;
    }

    /**
     * Full-screen shimmer that stands in for the list while a first page loads.
     */
    public ShimmerLayout defaultShimmerLoading;

    @Override
    public void onAttach(Context context) {
        // Caches the host activity as mContext. The runOnUiThread calls below cast it to Activity.
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the activity in case onAttach left mContext null. Both managers and the
        // broadcast registrations below need a context.
        if (mContext == null) {
            mContext = getActivity();
        }
        genreManager = new GenreManager(mContext);
        searchManager = new SearchManager(mContext);

        IntentFilter languageFilter = new IntentFilter("language_change_action");
        // The receivers are registered for the fragment's whole lifetime, not its view's, and are
        // unregistered in onDestroy with the same context.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageFilter));

        IntentFilter clearFilter = new IntentFilter("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(clearButtonAction, new IntentFilter(clearFilter));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clearButtonAction);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and kept in genresView, so initViews and its listeners
        // run a single time even when the view is requested again. The null root means no parent
        // layout params are applied at inflation.
        if (genresView == null) {
            genresView = inflater.inflate(R.layout.fragment_search_genres_result, null);
            initViews();
        }
        return genresView;
    }

    /**
     * Compared case-insensitively with the current query in onViewCreated and setMenuVisibility to
     * decide whether the query must be replaced and searched again.
     */
    public String lastSearchedText;
    /**
     * Registered while the fragment is being constructed, as AndroidX requires for
     * registerForActivityResult. On RESULT_OK the first recognized phrase is put into the search
     * field with the cursor at its end. That change fires the TextWatcher, which runs the
     * debounced search.
     */
    ActivityResultLauncher<Intent> recognizeSpeechResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Speech recognizers return their candidate phrases ordered by
                            // confidence, so index 0 is the best match.
                            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            String result1 = results.get(0);
                            edtSearchField.setText(result1);
                            edtSearchField.setSelection(result1.length());
                        }
                    }
                }
            });

    /**
     * Wires the views once: a vertical LinearLayoutManager with dividers, the paging scroll
     * listener, the adapter, tap handling and the search field listeners. getActivity must be a
     * MainActivity for the header call.
     */
    private void initViews() {
        ((MainActivity) getActivity()).showBack(getString(R.string.str_search_genres));

        edtSearchField = genresView.findViewById(R.id.edtSearchBar);
        mRecyclerView = genresView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        defaultLoadingLayout = (RelativeLayout) genresView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = defaultLoadingLayout.findViewById(R.id.shimmerLayout);
        genreLayout = (RelativeLayout) genresView.findViewById(R.id.genreLayout);
        tvNoDataFound = genresView.findViewById(R.id.tvNoDataFound);

        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new CustomScrollListener());
        mAdapter = new CustomAdapter();
        // Discards any pooled view holders before the adapter is attached, so no holder from an
        // earlier adapter is reused.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mAdapter);

        // The list's only click listener: a tap on a row opens that genre's detail screen.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.v(TAG, position + " is clicked!");
                // Only rows whose view contains tvGenresCategory react to a tap; any other row is
                // ignored.
                TextView genreTitle = view.findViewById(R.id.tvGenresCategory);
                if (genreTitle != null) {

                    Utility.hideKeyboardFrom(edtSearchField);

                    // to check whether the network is available
                    if (Utility.isNetworkAvailable(mContext)) {
                        try {
                            // Guards against a position outside the current list, which is also
                            // refilled from the response callback. For example, tapping row 5
                            // right after the list was cleared does nothing.
                            if (genresList != null &&
                                    genresList.size() > 0 &&
                                    (position < genresList.size())) {
                                GenresDetailsFragment detailFragment =
                                        new GenresDetailsFragment();
                                // The detail screen receives the genre's title, the row's visible
                                // text and the whole GenresEntity as a Serializable under
                                // "genre_detail".
                                Bundle bundle = new Bundle();
                                bundle.putString("TITLE", getString(R.string.str_title_geners));
                                // Because this is the same key, it replaces the value put just
                                // above, so "TITLE" ends up holding the genre's own title.
                                bundle.putString("TITLE", genresList.get(position).getTitle());
                                bundle.putString("COMPONENT_TITLE", genreTitle.getText().toString());
                                bundle.putSerializable("genre_detail", genresList.get(position));
                                detailFragment.setArguments(bundle);
                                ((MainActivity) getActivity()).showDetailFragment(detailFragment);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else // Display this dialog in case when the user doesnt have Network
                        Utility.showInternetPopup(mContext);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                Log.v(TAG, position + " is long pressed!");
            }
        }));
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the prompt text on every resume, but only once the view exists and the fragment
        // is attached.
        if (genresView != null && getActivity() != null) {
            tvNoDataFound.setText(getString(R.string.str_your_search_results_will_appear_here));
        }
    }


    /**
     * Focuses the field, shows its cursor and forces the soft keyboard open through
     * InputMethodManager.toggleSoftInput.
     */
    private void showKeyboard() {
        edtSearchField.requestFocus();
        edtSearchField.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After trim the query is never null. If it differs from lastSearchedText, ignoring case,
        // the shared static query is replaced by lastSearchedText.
        sGenreSearchQuery = edtSearchField.getText().toString().trim();
        if (sGenreSearchQuery != null && !sGenreSearchQuery.equalsIgnoreCase(lastSearchedText)) {
            Log.e("SEARCH", "SEARCH GENRE called onviewCreated" + lastSearchedText);

            sGenreSearchQuery = lastSearchedText;
        }
        // The listener lives in the fragment rather than the adapter, and CustomScrollListener
        // calls it only when onLoadMoreListener is non-null.
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Genre Load more");
                // The offset advances before isLoadMore is checked. Example: LIMIT 20 and offset
                // 20 give a request at offset 40.
                GENRE_CURRENT_PAGE = GENRE_CURRENT_PAGE + LIMIT;
                // When more pages are expected, a placeholder row is appended and the fetch waits
                // STANDARD_DELAY on the main looper. Otherwise isLoading is cleared so a later
                // scroll can try again.
                if (isLoadMore) {
                    notifyItemInserted();
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getGenresList(GENRE_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    private void setListeners() {
        edtSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The right-hand icon becomes the clear icon while the field has text and the
                // voice icon when it is empty. The touch listener below uses the same split to
                // clear the text or start speech input.
                if (edtSearchField.getText().toString().length() > 0) {
                    edtSearchField.requestFocus();
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_search_grey_icon,
                            0, R.drawable.ic_clear_black, 0);
                } else {
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_search_grey_icon,
                            0, R.drawable.ic_call_search, 0);
                }
                // Every keystroke cancels the request in flight, so a reply for older text cannot
                // fill the list after the text has changed.
                cancelRequest();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A cancelled Timer cannot schedule again, hence the new instance. Each change
                // restarts the 700 ms wait: typing "rock" quickly sends one search, 700 ms after
                // the last letter.
                genreTimer.cancel();
                genreTimer = new Timer();
                genreTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer thread, not the UI thread. Any view change made
                        // from here is posted with runOnUiThread, which sends the request
                        // after the list is reset, as its reply fills the list on Volley's thread.
                        if (edtSearchField.getText().toString().length() > 0) {
                            // A new query always starts from offset 0, with no known limit and an
                            // empty shared source, so no pages from an earlier query survive.
                            GENRE_CURRENT_PAGE = 0;
                            LIMIT = 0;
                            SearchDataSources.getInstance().getSearchGenreSource().clearGenreSource();
                            if (mContext != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearGenreData();
                                        mAdapter.notifyDataSetChanged();
                                        if (Utility.isNetworkAvailable(mContext)) {
                                            tvNoDataFound.setVisibility(View.GONE);
                                            genreLayout.setVisibility(View.VISIBLE);
                                            showShimmerLoading();
                                        }
                                        callSearchGenres();
                                    }
                                });
                            }
                        }
                    }
                }, DELAY);

                // The query is taken synchronously, 700 ms before the timer fires, so the request
                // built in getGenresList sees the new text. Only the tab visible to the user
                // writes this shared static query.
                if (getUserVisibleHint()) {
                    sGenreSearchQuery = edtSearchField.getText().toString().trim();
                }
            }
        });

        // Any touch focuses the field. On ACTION_UP, a touch inside the right icon's width plus 50
        // px of the field's right edge clears the text if there is any, or otherwise starts voice
        // input. Example: right 1000 and icon width 48 give x >= 902. Returning true consumes only
        // that icon tap.
        edtSearchField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                edtSearchField.requestFocus();
                edtSearchField.setCursorVisible(true);
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (edtSearchField.getRight() - edtSearchField.
                            getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - 50)) {
                        if (edtSearchField.getText().toString().length() > 0) {
                            edtSearchField.setText("");
                            edtSearchField.requestFocus();
                            Log.e("Edit", "cancel btn clicked");
                            resetSearch();
                        } else {
                            displaySpeechRecognizer();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the genre rows, and any null placeholders in the list, together with the paging
        // flag so onViewStateRestored can rebuild the list.
        outState.putSerializable("genresList", genresList);
        outState.putBoolean("is_load_more", isLoadMore);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // setGenresList appends, so restored rows are added after whatever genresList already
            // holds.
            setGenresList((ArrayList<GenresEntity>) savedInstanceState.getSerializable("genresList"));
            mAdapter.notifyDataSetChanged();
            isLoadMore = savedInstanceState.getBoolean("is_load_more", false);
        }
    }

    /**
     * Clears isLoading, removes every null placeholder and appends the given rows without clearing
     * first. Example: [a, b, null] plus [c] gives [a, b, c]. Callers that need a full replace call
     * clearGenreData beforehand.
     */
    public void setGenresList(ArrayList<GenresEntity> genresList) {
        isLoading = false;
        this.genresList.removeAll(Collections.singleton(null));
        this.genresList.addAll(genresList);
    }

    public void notifyItemInserted() {
        // Posting to the RecyclerView defers the change until after the current scroll callback
        // and runs it on the UI thread. The null entry renders as a LoadingViewHolder.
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
        this.mRecyclerView.post(new Runnable() {
            public void run() {
                try {
                    // Drops the last entry, which is expected to be the placeholder appended by
                    // notifyItemInserted.
                    genresList.remove(genresList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        });
    }

    /**
     * Hides the list and the message view and runs the full-screen shimmer while the first page
     * loads. hideShimmerLoading below reverses this.
     */
    public void showShimmerLoading() {
        mRecyclerView.setVisibility(View.GONE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
        tvNoDataFound.setVisibility(View.GONE);
    }

    public void hideShimmerLoading() {
        mRecyclerView.setVisibility(View.VISIBLE);
        defaultLoadingLayout.setVisibility(View.GONE);
        defaultShimmerLoading.stopShimmerAnimation();
    }

    /**
     * Renders genresList: non-null entries become title rows and null entries become shimmer
     * placeholder rows.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public CustomAdapter() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        }

        @Override
        public int getItemViewType(int position) {
            // A position holding null gets VIEW_TYPE_LOADING. Every other position, including any
            // past the end of the list, gets VIEW_TYPE_ITEM.
            return genresList.size() > 0 && position < genresList.size() && genresList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_genres_list_item, parent, false);
                return new ViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_genre_item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            // getItemViewType only yields 0 or 1, so one of the branches above always returns
            // first.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A title row shows its title only when the entry has a non-null, non-empty title.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Set the TextView value for the genreslist item
                if (genresList != null && genresList.size() > 0 && position < genresList.size() && genresList.get(position).getTitle() != null && !genresList.get(position).getTitle().isEmpty()) {
                    viewHolder.tvGenresCategory.
                            setText(genresList.get(position).getTitle());
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).shimmerLayout.startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // The count includes placeholder rows, so the placeholder occupies the last position
            // while a page loads.
            return (genresList != null && genresList.size() > 0) ? genresList.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView tvGenresCategory;

        public ViewHolder(View view) {
            super(view);
            layout = view;
            tvGenresCategory = view.findViewById(R.id.tvGenresCategory);
        }
    }

    /**
     * Debounce timer restarted on each text change. The delay below is the quiet period, in
     * milliseconds, before a search is sent.
     */
    private Timer genreTimer = new Timer();
    private final long DELAY = 700;

    /**
     * Builds an entity with genre id 1 and the given title.
     */
    public GenresEntity setDummyData(String mTiltle) {
        GenresEntity genresEntity = new GenresEntity();
        genresEntity.setGenreId(1);
        genresEntity.setTitle(mTiltle);
        return genresEntity;
    }

    /**
     * The most recent request built by getGenresList. cancelRequest uses it to cancel through
     * SearchManager.
     */
    private GenreSearchRequest genreSearchRequest;

    public static boolean isDataLoaded = false;

    /**
     * Static, so it is shared by every instance of this class. getGenresList sends it in
     * preference to the field's own text.
     */
    public static String sGenreSearchQuery = "";

    public void setHeaderTitle(String titleId) {
    }

    /**
     * Once any request has been built, each call cancels it and swaps the results panel for the
     * message view. The debounced timer task shows the panel again if the field still has text.
     */
    public void cancelRequest() {
        if (genreSearchRequest != null) {
            searchManager.cancelRequest(genreSearchRequest, this);
            Log.e(TAG, "genreSearchRequest cancelled");

            genreLayout.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a fresh search at offset 0 with the app's page size. Without a network it shows the
     * message view and the connectivity popup instead.
     */
    public void callSearchGenres() {
        if (Utility.isNetworkAvailable(mContext)) {
            Log.e("Nova", "Search Genre called");
            getGenresList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            genreLayout.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Checks the network, shows the full-screen shimmer only for the first page, builds a "genre"
     * request with query, offset and limit, and hands it to SearchManager. The reply comes back
     * through the two onManager callbacks below.
     */
    public void getGenresList(int offSetValue, int pageLimit) {

        if (!Utility.isNetworkAvailable(mContext)) {
            Utility.showInternetPopup(mContext);
            return;
        }

        // runOnUiThread is used because this method is also reached from the delayed main-looper
        // Handler and from the debounce path.
        if (offSetValue == DEFAULT_OFFSET && mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShimmerLoading();
                }
            });
        }
        genreSearchRequest = new GenreSearchRequest();
        genreSearchRequest.setType("genre");

        // Query precedence: the shared static query comes first, then the field's trimmed text;
        // either is URL-encoded. An empty query is used when neither has text.
        if (sGenreSearchQuery != null && !sGenreSearchQuery.isEmpty())
            genreSearchRequest.setQ(Utility.urlEncode(sGenreSearchQuery));
        else if (!edtSearchField.getText().toString().trim().isEmpty())
            genreSearchRequest.setQ(Utility.urlEncode(edtSearchField.getText().toString().trim()));
        else
            genreSearchRequest.setQ("");

        genreSearchRequest.setOffset(offSetValue);
        genreSearchRequest.setLimit(pageLimit);

        // A value of -1 leaves the sort type unset on the request.
        if (SORT_TYPE != -1)
            genreSearchRequest.setSortType(SORT_TYPE);

        searchManager.searchGenres(genreSearchRequest, this);
    }


    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // The reply can arrive after the fragment has been detached, so the UI update runs only
        // while an activity is present.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    genreLayout.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataFound.setText(R.string.str_no_search_results_available);
                }
            });
        }
    }

    private boolean isLoadMore = true;
    private int SORT_TYPE = -1;

    @Override
    public void onManagerSuccessResponse(Object mResponseBody, Object mObject) {

        // Only replies to a GenreSearchRequest are handled here. A body can be a GenreData page or
        // an ErrorResponse.
        if (mObject instanceof GenreSearchRequest) {
            if (mResponseBody instanceof GenreData) {
                GenreData genreData = ((GenreData) mResponseBody);
                // A non-empty page means the paging loop continues. An empty page means the end of
                // the results was reached.
                if (genreData.getGenres().getGenresEntity().size() > 0) {
                    // LIMIT keeps its previous value when the server omits the limit.
                    if (genreData.getGenres().getLimit() != null)
                        LIMIT = genreData.getGenres().getLimit();
                    final List<GenresEntity> dataList = genreData.getGenres()
                            .getGenresEntity();
                    // The cast requires the parsed list to be an ArrayList.
                    final ArrayList<GenresEntity> genresEntities = (ArrayList<GenresEntity>) dataList;

                    // A reply at offset 0 belongs to a new search, so earlier pages are dropped
                    // before this one is stored.
                    if (((GenreSearchRequest) mObject).getOffset() == 0) {
                        SearchDataSources.getInstance().getSearchGenreSource().clearGenreSource();
                    }
                    // The shared source keeps this page's offset and limit. setMenuVisibility
                    // reads them back to resume paging when the tab is shown again.
                    SearchDataSources.getInstance().setSearchGenreSource(genreData.getGenres().getOffset(), genreData.getGenres().getLimit(), 0, genresEntities);
                    isLoadMore = true;
                    // Rebuilding from the shared source leaves genresList with every page fetched
                    // so far and no placeholder row.
                    clearGenreData();
                    setGenresList(SearchDataSources.getInstance().getSearchGenreSource().getGenreList());
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                genreLayout.setVisibility(View.VISIBLE);
                                tvNoDataFound.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                                hideShimmerLoading();
                            }
                        });
                    }
                }
                //No more data
                else {
                    // Stopping isLoadMore makes the next onLoadMore skip the fetch. Existing rows
                    // only lose their trailing placeholder, while an empty list just drops the
                    // shimmer.
                    isLoadMore = false;
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (genresList.size() > 0)
                                    removeShimmer();
                                else {
                                    mAdapter.notifyDataSetChanged();
                                    hideShimmerLoading();
                                }
                            }
                        });
                    }
                    // The no-results message appears only when both the visible list and the
                    // shared source are empty, as after an empty first page.
                    if (genresList.size() == 0 && SearchDataSources.getInstance().getSearchGenreSource().getGenreList().size() == 0) {
                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    genreLayout.setVisibility(View.GONE);
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setText(R.string.str_no_search_results_available);
                                }
                            });
                        }
                    }
                }
            }


            // An ErrorResponse delivered as a success body also ends paging. It removes the
            // placeholder when rows exist, or otherwise shows the message view.
            if (mResponseBody instanceof ErrorResponse) {
                isLoadMore = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (genresList.size() > 0)
                            removeShimmer();
                        else {
                            mAdapter.notifyDataSetChanged();
                            hideShimmerLoading();
                            removeShimmer();
                            if (genresList.size() == 0) {
                                Log.e("Nova", "In Genre List zero");
                                mRecyclerView.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Removal is posted twice, once through runOnUiThread and again inside notifyItemRemoved. The
     * size check only skips removal when the list is empty.
     */
    public void removeShimmer() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((genresList.size() - 1) != -1) {
                            notifyItemRemoved();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // On failure, every null placeholder is stripped directly from the list.
            genresList.removeAll(Collections.singleton(null));
            ex.printStackTrace();
        }
    }

    /**
     * Used here as the tab-visibility signal. With an empty field, all shared sources are cleared
     * and the prompt is shown. If the query differs from lastSearchedText, a fresh search runs.
     * Otherwise the list is restored from the shared genre source, or searched again if that
     * source is empty but the field has text.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser) {
            mContext = getActivity();
            Utility.hideKeyboardFrom(edtSearchField);
            Log.e("SEARCH", "SEARCH ARTIST =" + lastSearchedText);


            if (edtSearchField.getText().toString().trim().isEmpty()) {
                SearchDataSources.getInstance().clearAllDataSource();
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            genreLayout.setVisibility(View.GONE);
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            tvNoDataFound.setText(R.string.str_your_search_results_will_appear_here);
                        }
                    });
                }
            } else if (sGenreSearchQuery != null && !sGenreSearchQuery.equalsIgnoreCase(lastSearchedText)) {
                Log.e("SEARCH", "SEARCH ARTIST called" + lastSearchedText);
                sGenreSearchQuery = lastSearchedText;
                genreLayout.setVisibility(View.VISIBLE);
                tvNoDataFound.setVisibility(View.GONE);
                // The list is cleared right after the request is sent. The reply arrives later
                // through onManagerSuccessResponse, which rebuilds the list itself.
                callSearchGenres();
                clearGenreData();
            } else {
                Log.e(TAG, "setVisibleHint else");
                Log.e(TAG, "size:" + SearchDataSources.getInstance().getSearchGenreSource().getGenreList().size());
                if (SearchDataSources.getInstance().getSearchGenreSource().getGenreList().size() > 0) {
                    // set GENRE data source here
                    clearGenreData();
                    // Restoring the stored limit and offset lets scrolling continue paging from
                    // the last page fetched instead of from 0.
                    LIMIT = SearchDataSources.getInstance().getSearchGenreSource().getLimit();
                    GENRE_CURRENT_PAGE = SearchDataSources.getInstance().getSearchGenreSource().getOffset();
                    setGenresList(SearchDataSources.getInstance().getSearchGenreSource().getGenreList());
                    mAdapter.notifyDataSetChanged();
                    tvNoDataFound.setVisibility(View.GONE);
                    genreLayout.setVisibility(View.VISIBLE);
                    Log.e(TAG, "setVisibleHint else inside if");
                } else {
                    if (SearchDataSources.getInstance().getSearchGenreSource().getGenreList().size() == 0 && edtSearchField.getText().toString().trim() != null && !edtSearchField.getText().toString().trim().isEmpty()) {
                        Log.e(TAG, "genre datasource is zero");
                        // call genre api here
                        genreLayout.setVisibility(View.VISIBLE);
                        tvNoDataFound.setVisibility(View.GONE);
                        callSearchGenres();
                        clearGenreData();
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        genreLayout.setVisibility(View.GONE);
                        Log.e(TAG, "setVisibleHint else inside else");
                    }
                }
            }
        }
    }

    /**
     * Empties the backing list without notifying the adapter. Callers refresh or hide the list
     * themselves.
     */
    public void clearGenreData() {
        try {
            if (genresList != null) {
                genresList.clear();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Checks after each scroll whether the last completely visible row is near the end and, if no
     * load is pending, asks for the next page.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView,
                               int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);

            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

           // Example: 24 items with position 20 fully visible give 24 <= 24, so isLoading is set
           // and onLoadMore runs once until a reply or a no-more-data result clears the flag.
           if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Holder for the null placeholder row. Its shimmer is started in onBindViewHolder.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Hides results, clears the list and shows the prompt, but only once the view exists and the
     * fragment is attached. resetSearch sends this same action, so this fragment also receives its
     * own broadcast.
     */
    private BroadcastReceiver clearButtonAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("clear_button_action") && genresView != null && getActivity() != null) {
                genreLayout.setVisibility(View.GONE);
                clearGenreData();
                tvNoDataFound.setVisibility(View.VISIBLE);
                tvNoDataFound.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
            }
        }
    };

    /**
     * Reloads the field hint and the prompt from resources, so both appear in the newly selected
     * language.
     */
    private BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action") && genresView != null && getActivity() != null) {
                edtSearchField.setHint(mContext.getResources().getString(R.string.freegal_genres));
                tvNoDataFound.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
            }
        }
    };

    /**
     * Resetting the search results and clearing the clear button
     */
    public void resetSearch() {
        // Clearing the text fires the TextWatcher, whose timer task then does nothing because the
        // field is empty. The broadcast then resets every screen listening for the clear action.
        SearchDataSources.getInstance().clearAllDataSource();
        edtSearchField.setText("");
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        hideKeyboard(mContext);
        sendClearButttonBroadcast();
    }

    /**
     * Asks for free-form speech. The recognized text returns through
     * recognizeSpeechResultLauncher's callback.
     */
    private void displaySpeechRecognizer() {
        recognizeSpeechResultLauncher.launch(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    /**
     * Hides the soft keyboard using the window of the activity's currently focused view, and does
     * nothing when no view has focus.
     */
    public void hideKeyboard(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) ctx).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app registered for
     * "clear_button_action" get it.
     */
    public void sendClearButttonBroadcast() {
        Intent intent = new Intent();
        intent.setAction("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
