/*
 * Runs an artist search screen: typed or spoken text is debounced, sent as a paged
 * ArtistSearchRequest through SearchManager, and each reply fills an ArtistListComponent from the
 * shared SearchDataSources artist source. Paging state lives in ARTISTS_CURRENT_PAGE, LIMIT,
 * SORT_TYPE and isLoadMore, which the text watcher, the sort listener, the load-more listener and
 * the two manager callbacks all read and write. Work started from the Timer thread or from the
 * manager callbacks posts its view changes through runOnUiThread. Two local broadcasts are
 * received, one to reapply localized labels and one to empty the list, and resetSearch sends the
 * second. The view is inflated once and reused, so onViewCreated swaps out any earlier text
 * watcher before adding a new one.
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
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.ArtistListComponent;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.ArtistSearchRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the list's item-click and sort-change handler, wired in initViews, and as the response
 * listener passed with each search request.
 */
public class ArtistSearchResultFragment extends BaseFragment implements ArtistListComponent.OnSongsItemClickListener, ManagerResponseListener, ArtistListComponent.OnSortingChangeListener {
    public final String TAG = ArtistSearchResultFragment.class.getSimpleName();
    private View searchView;
    public EditText edtSearchField;
    private SearchManager searchManager;
    public String sArtistSearchQuery;
    private ArtistSearchRequest artistRequest;
    private ArtistListComponent artistComponent;
    private Context mContext;
    /**
     * Wait in milliseconds before a load-more page is requested; 3000 is three seconds.
     */
    public int STANDARD_DELAY = 3000;
    public boolean isDataLoaded = false;
    private final int DEFAULT_OFFSET = 0;
    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * fragment is created. On RESULT_OK the first recognised phrase goes into the search field
     * with the cursor at its end; setting the text fires the text watcher, so a spoken query
     * starts a search the same way typed text does.
     */
    ActivityResultLauncher<Intent> recognizeSpeechResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();

                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                                    // EXTRA_RESULTS lists candidate phrases with the recognizer's
                                    // best match first.
                                    String query = matches.get(0);

                                    edtSearchField.setText(query);
                                    edtSearchField.setSelection(query.length());
                                }
                            }
                        }
                    });
    private TextView tvNoSongsAvailable;
    /**
     * Holds an item offset, not a page number: load-more adds LIMIT to it, so with a limit of 20
     * it goes 0, 20, 40.
     */
    private int ARTISTS_CURRENT_PAGE = 0;
    /**
     * Copied from each non-empty reply; while it is 0, a load-more leaves the offset unchanged.
     */
    private int LIMIT = 0;
    /**
     * Not assigned inside this class; when non-empty it refills the field on view restore, and
     * setMenuVisibility compares it with sArtistSearchQuery.
     */
    public String lastSearchedText;

    /**
     * Reapplies the header, placeholder and hint strings after a language switch; the searchView
     * and activity checks skip the update before the view exists or once the fragment is detached.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (searchView != null && getActivity() != null) {
                    artistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_artists));
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                    edtSearchField.setHint(mContext.getResources().getString(R.string.str_artist));
                }
            }
        }
    };
    /**
     * Hides and empties the list and shows the placeholder; resetSearch sends this same action, so
     * this fragment also receives its own clear.
     */
    private final BroadcastReceiver clearButtonAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("clear_button_action")) {
                if (searchView != null && getActivity() != null) {
                    artistComponent.setVisibility(View.GONE);
                    artistComponent.refreshList();
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                    edtSearchField.setHint(mContext.getResources().getString(R.string.str_artist));
                }
            }
        }
    };
    /**
     * -1 means no sort chosen, in which case searchArtist leaves the sort field out of the
     * request.
     */
    private int SORT_TYPE = -1;
    private Boolean isStarted = false;
    /**
     * Set true by a non-empty reply and false by an empty reply or an error, so load-more stops
     * once the server returns no more artists.
     */
    private boolean isLoadMore = true;
    private TextWatcher searchWatcher;

    /**
     * The first call creates a new fragment and stores it in ourInstance; later calls on the same
     * object return that stored fragment rather than this one.
     */
    public ArtistSearchResultFragment getInstance() {
        ArtistSearchResultFragment ourInstance;
        if (this.ourInstance == null) {
            ourInstance = new ArtistSearchResultFragment();
            this.ourInstance = ourInstance;
        } else
            ourInstance = this.ourInstance;
        return ourInstance;
    }

    public ArtistSearchResultFragment ourInstance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity; later code casts mContext to Activity to call runOnUiThread.
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null)
            mContext = getActivity();
        // Receivers are registered here and removed in onDestroy, so they stay active across view
        // recreation; their searchView checks cover the times when no view exists.
        searchManager = new SearchManager(mContext);
        IntentFilter filterLangChange = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(filterLangChange));

        IntentFilter filterClearButton = new IntentFilter("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(clearButtonAction, new IntentFilter(filterClearButton));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clearButtonAction);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so later onCreateView calls return the same view and
        // initViews runs only once per fragment instance.
        if (searchView == null) {
            searchView = inflater.inflate(R.layout.fragment_search_artist_result, null);

            artistComponent = searchView.findViewById(R.id.artistComponent);
            tvNoSongsAvailable = searchView.findViewById(R.id.tvNoSongsAvailable);

            initViews();
        }
        return searchView;
    }

    /**
     * Focuses the field and forces the soft keyboard open; onResume calls it every time the
     * fragment resumes.
     */
    private void showKeyboard() {
        edtSearchField.requestFocus();
        edtSearchField.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the header and placeholder strings from the current resources on every resume.
        if (searchView != null && getActivity() != null) {
            artistComponent.setHeaderTitle(getResources().getString(R.string.str_title_artists));
            tvNoSongsAvailable.setText(getString(R.string.str_your_search_results_will_appear_here));

        }
        showKeyboard();
    }

    /**
     * Sets the title bar, header and listeners, then binds the list to whatever the shared search
     * source already holds, so returning to the screen shows earlier results without a new
     * request.
     */
    public void initViews() {
        ((MainActivity) getActivity()).showBack(getResources().getString(R.string.str_search_artists));
        edtSearchField = searchView.findViewById(R.id.edtSearchBar);

        artistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_search_artists));
        artistComponent.setOnSongsItemClickListener(this);
        artistComponent.setSortingEnable(true);
        artistComponent.setIsSearchResult(true);
        artistComponent.setOnSortingChangeListener(this);

        artistComponent.getArtistsList().clear();
        SearchDataSources.ArtistSearchSource artistSearchSource = SearchDataSources.getInstance().getSearchArtistSource();
        artistComponent.setArtistsList(artistSearchSource.getArtistList());
        artistComponent.notifyDatasetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Advances the offset by LIMIT first; only if more pages are possible does it add a
        // loading row and ask for the next page. Example: LIMIT 20, offset 0 becomes 20, and
        // searchArtist(20, PAGE_SIZE) runs three seconds later.
        artistComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ARTISTS_CURRENT_PAGE = ARTISTS_CURRENT_PAGE + LIMIT;
                if (isLoadMore) {
                    artistComponent.notifyItemInserted();
                    // The handler is bound to the main looper, so handleMessage runs on the UI
                    // thread; the single empty message is delivered after STANDARD_DELAY.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            searchArtist(ARTISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });

        // Without this step a reused view would keep the old watcher too, and every edit would
        // start two searches.
        if (searchWatcher != null) {
            edtSearchField.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The right drawable shows a clear icon while the field has text and a voice icon
                // when it is empty; the touch listener hit-tests that same drawable.
                if (edtSearchField.getText().toString().length() > 0) {
                    edtSearchField.requestFocus();
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_clear_black, 0);
                } else {
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_call_search, 0);
                }
                // Every keystroke cancels the request in flight, so a reply to an older query
                // cannot fill the list.
                cancelRequest();
            }

            private final long DELAY = 700; // milliseconds
            private Timer artistTimer = new Timer();

            // Debounces typing: the search only starts once input pauses for DELAY.
            @Override
            public void afterTextChanged(Editable s) {
                // A cancelled Timer cannot schedule again, so each edit makes a new one; typing
                // "a" then "b" quickly cancels the first task, and only one search runs, 700 ms
                // after the last key.
                artistTimer.cancel();
                artistTimer = new Timer();
                artistTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's background thread, so view changes
                                // below are posted through runOnUiThread. The request is sent from
                                // there, after the list is reset, as its reply fills the list on
                                // Volley's thread. The empty-field check stops a cleared box from
                                // searching.
                                if (edtSearchField.getText().toString().length() > 0) {
                                    // A new query restarts paging at offset 0 with the default
                                    // sort.
                                    SORT_TYPE = -1;
                                    ARTISTS_CURRENT_PAGE = 0;
                                    LIMIT = 0;
                                    if(mContext!=null){
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            public void run() {
                                                if(artistComponent!=null) {
                                                    artistComponent.refreshList();
                                                }
                                                if(Utility.isNetworkAvailable(mContext)){
                                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                                    artistComponent.setVisibility(View.VISIBLE);

                                                    artistComponent.showShimmerLoading();
                                                }
                                                callSearchArtists();
                                            }
                                        });
                                    }
                                }
                            }
                        },
                        DELAY
                );
                // Runs at once, before the timer fires, so by the time the search starts
                // sArtistSearchQuery already holds the new trimmed text; searchArtist prefers it
                // to the field text. It is stored only while the fragment is visible to the user.
                if (getUserVisibleHint()) {
                    sArtistSearchQuery = edtSearchField.getText().toString().trim();

                }
            }
        };
        edtSearchField.addTextChangedListener(searchWatcher);

        // Any touch focuses the field and shows its cursor; only a release over the right drawable
        // is taken over.
        edtSearchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtSearchField.requestFocus();
                edtSearchField.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap on the right drawable: clear the text, or start voice input when empty
                    if (event.getRawX() >= (edtSearchField.getRight() - edtSearchField.getCompoundDrawables()[2].getBounds().width() - 50)) {
                        if (edtSearchField.getText().toString().length() > 0) {
                            edtSearchField.setText("");
                            edtSearchField.requestFocus();
                            Log.e("Edit", "cancel btn clicked");
                            // Clearing the text above already fires the watcher, which cancels the
                            // request; resetSearch then clears the shared results and sends the
                            // clear broadcast.
                            resetSearch();
                        } else {
                            displaySpeechRecognizer();
                        }
                        // Consuming the event keeps the tap from being handled as an ordinary
                        // touch on the text field.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the load-more flag so paging is still allowed or blocked after recreation.
        outState.putBoolean("is_load_more", isLoadMore);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is absent, which blocks load-more until the next
            // non-empty reply.
            isLoadMore = savedInstanceState.getBoolean("is_load_more", false);
        }

        if (lastSearchedText != null && (!lastSearchedText.isEmpty())) {
            // Setting the text fires the watcher, so restoring a previous query also searches for
            // it again.
            edtSearchField.setText(lastSearchedText.trim());
            edtSearchField.setSelection(lastSearchedText.trim().length());
        }
    }

    @Override
    public void onSongItemClick(int position) {
        Utility.hideKeyboardFrom(edtSearchField);

        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (artistComponent != null && artistComponent.getArtistsList() != null && artistComponent.getArtistsList().size() > 0) {
                    // Taps past the end of the list are ignored; an index error thrown despite
                    // this check is printed and the tap is dropped.
                    if (position < artistComponent.getArtistsList().size()) {
                        ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", getString(R.string.str_artist));
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_artist_page));
                        bundle.putSerializable("artist_detail", (Serializable) artistComponent.getArtistsList().get(position));

                        artistDetailsFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Always starts from offset 0; when offline, the view changes are posted to the UI thread
     * because this can be reached off the main thread.
     */
    private void callSearchArtists() {

        if (Utility.isNetworkAvailable(mContext)) {
            Log.e("Nova", "Search Artist called");
            searchArtist(0, AppConstants.PAGE_SIZE);
        } else {
            if(getActivity()!=null && artistComponent!=null  && tvNoSongsAvailable!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        artistComponent.setVisibility(View.GONE);
                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                        Utility.showInternetPopup(mContext);
                    }
                });
            }
        }
    }

    /**
     * An offset of 0 means a fresh search and shows the shimmer; later pages rely on the loading
     * row added by load-more instead.
     */
    private void searchArtist(int offset, int limit) {
        if(offset==0){
            if(mContext!=null){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        artistComponent.showShimmerLoading();
                    }
                });
            }
        }
        artistRequest = new ArtistSearchRequest();
        // The stored query, or else the field text, is URL-encoded before sending. An empty query
        // is still sent as "".
        if (sArtistSearchQuery != null && (!sArtistSearchQuery.isEmpty())) {
            artistRequest.setQ(Utility.urlEncode(sArtistSearchQuery));
        } else if(!edtSearchField.getText().toString().trim().isEmpty()){
            artistRequest.setQ(Utility.urlEncode(edtSearchField.getText().toString().trim()));
        }
        else{
            artistRequest.setQ("");
        }
        // The sort is sent only after the user has picked one through onSortingChange.
        if (SORT_TYPE != -1) {
            artistRequest.setSortType(SORT_TYPE);
        }
        artistRequest.setType("artist");
        artistRequest.setOffset(offset);
        artistRequest.setLimit(limit);
        // The reply arrives in onManagerSuccessResponse or onManagerErrorResponse, with this
        // request as the request object.
        searchManager.searchArtist(artistRequest, this);
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse mErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        isLoadMore = false;
        if(mContext!=null){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    artistComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object mObject, Object mRequestObject) {
        // The request type is checked first, then the payload type, because an ErrorResponse can
        // also arrive through this success path.
        if (mRequestObject instanceof ArtistSearchRequest) {
            if (mObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData mData = (FeaturedArtistsData) mObject;
                if (mData.getArtists().getFeaturedArtistList().size() > 0) {
                    // The server's limit becomes the step that the next load-more adds to the
                    // offset.
                    LIMIT = mData.getArtists().getLimit();
                    ArrayList<FeaturedArtistEntity> latestArtists = (ArrayList<FeaturedArtistEntity>) mData.getArtists().getFeaturedArtistList();
                    Log.v(TAG, "Searched Artists Size :" + latestArtists.size());
                    // Only a first page clears the shared source, so a new query or sort does not
                    // mix with old results; later pages are passed on without clearing.
                    if (((ArtistSearchRequest) mRequestObject).getOffset() == 0) {
                        SearchDataSources.ArtistSearchSource artistSearchSource = SearchDataSources.getInstance().getSearchArtistSource();
                        artistSearchSource.clearArtistSource();
                    }
                    SearchDataSources.getInstance().setSearchArtistSource(mData.getArtists().getOffset(), mData.getArtists().getLimit(), 0, latestArtists);
                    isLoadMore = true;
                    // The component is rebound to the shared source's list; the redraw itself is
                    // posted to the UI thread.
                    artistComponent.refreshList();
                    SearchDataSources.ArtistSearchSource artistSearchSource = SearchDataSources.getInstance().getSearchArtistSource();
                    artistComponent.setArtistsList(artistSearchSource.getArtistList());
                    if(mContext!=null){
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                tvNoSongsAvailable.setVisibility(View.GONE);
                                artistComponent.setVisibility(View.VISIBLE);
                                artistComponent.notifyDatasetChanged();
                                artistComponent.hideShimmerLoading();
                            }
                        });
                    }
                } else {
                    // An empty page ends paging. When items are already shown, the loading row
                    // added by load-more is removed; when nothing is shown, the shimmer is hidden
                    // instead.
                    isLoadMore = false;
                    if(mContext!=null){
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                if(artistComponent.getArtistsList().size()>0){
                                    artistComponent.notifyItemRemoved();
                                    artistComponent.notifyDatasetChanged();
                                }
                                else {
                                    artistComponent.notifyDatasetChanged();
                                    artistComponent.hideShimmerLoading();
                                }
                            }
                        });
                    }
                    // Shows the no-results message only when both the component's list and the
                    // shared source are empty, that is, when the first page came back empty.
                    if (artistComponent.getArtistsList().size() == 0 && SearchDataSources.getInstance().getSearchArtistSource().getArtistList().size() == 0) {
                        if(mContext!=null){
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    artistComponent.setVisibility(View.GONE);
                                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            } else if (mObject instanceof ErrorResponse) {
                // An ErrorResponse payload ends paging and clears the loading row or shimmer like
                // an empty page, but shows no message.
                isLoadMore = false;
                if(mContext!=null){
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if(artistComponent.getArtistsList().size()>0){
                                artistComponent.notifyItemRemoved();
                                artistComponent.notifyDatasetChanged();
                            }
                            else {
                                artistComponent.notifyDatasetChanged();
                                artistComponent.hideShimmerLoading();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Does nothing until a first request exists; otherwise it cancels that request through the
     * manager and shows the placeholder in place of the list.
     */
    public void cancelRequest() {
        if (artistRequest != null) {
            this.searchManager.cancelRequest(artistRequest, this);
            Log.e(TAG, "artistSearchRequest cancelled");
            artistComponent.setVisibility(View.GONE);
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Utility.hideKeyboardFrom(edtSearchField);
            if (sArtistSearchQuery != null && (!sArtistSearchQuery.equalsIgnoreCase(lastSearchedText))) {
                artistComponent.refreshList();
                artistComponent.notifyDatasetChanged();
                sArtistSearchQuery = lastSearchedText;
                artistComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);

                SORT_TYPE = -1;

                callSearchArtists();
            } else if (artistComponent != null && SearchDataSources.getInstance().getSearchArtistSource().getArtistList().size() > 0) {
                artistComponent.refreshList();
                // Restores LIMIT and the offset from the shared source so the next load-more
                // continues after the stored results.
                LIMIT = SearchDataSources.getInstance().getSearchArtistSource().getLimit();
                ARTISTS_CURRENT_PAGE = SearchDataSources.getInstance().getSearchArtistSource().getOffset();
                ArrayList<FeaturedArtistEntity> artistsSource = SearchDataSources.getInstance().getSearchArtistSource().getArtistList();
                artistComponent.setArtistsList(artistsSource);
                artistComponent.notifyDatasetChanged();
                tvNoSongsAvailable.setVisibility(View.GONE);
                artistComponent.setVisibility(View.VISIBLE);
            } else if (artistComponent != null && SearchDataSources.getInstance().getSearchArtistSource().getArtistList().size() == 0 &&
                    edtSearchField.getText().toString().trim() !=null && (! edtSearchField.getText().toString().trim().isEmpty())) {
                artistComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);
                callSearchArtists();
            } else {
                if (tvNoSongsAvailable != null && artistComponent != null) {
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    artistComponent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSortingChange(int SORT_TYPE) {
        this.SORT_TYPE = SORT_TYPE;
        artistComponent.refreshList();
        artistComponent.notifyDatasetChanged();
        ARTISTS_CURRENT_PAGE = 0;
        callSearchArtists();
    }

    /**
     * Clears every shared search source and the field; the empty text makes the watcher cancel the
     * request and skip its timed search. It then drops focus, hides the keyboard and broadcasts
     * the clear action.
     */
    public void resetSearch() {
        SearchDataSources.getInstance().clearAllDataSource();
        edtSearchField.setText("");
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        hideKeyboard(mContext);
        sendClearButttonBroadcast();
    }

    /**
     * Hides the keyboard using the focused view's window token, and does nothing when no view has
     * focus.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = ((Activity) context).getCurrentFocus();
        if (currentFocusedView == null) {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    public void sendClearButttonBroadcast() {
        Intent clearSearchText = new Intent();
        clearSearchText.setAction("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(clearSearchText);
    }

    /**
     * Asks for free-form speech; the spoken text is returned to recognizeSpeechResultLauncher's
     * callback.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizeSpeechResultLauncher.launch(intent);
    }

}
