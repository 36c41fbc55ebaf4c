/*
 * Searches the catalogue for albums as the user types in a search field and shows the results in
 * an AlbumListComponent, with paging, sorting, voice input and a clear button. Each edit cancels
 * any in-flight request and restarts a 700 ms Timer; when it fires, paging and sort state are
 * reset and callAlbumData sends the first page through SearchManager, which calls back
 * onManagerSuccessResponse or onManagerErrorResponse. Pages are kept in the SearchDataSources
 * singleton, so results survive view recreation and are restored when the tab becomes visible
 * again in setMenuVisibility. Scrolling to the end adds LIMIT to the offset and asks for the next
 * page after STANDARD_DELAY, while isLoadMore, switched by each response, decides whether that
 * request is made. Local broadcasts for language change and clearing keep the visible texts and
 * the list in step.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.AlbumSearchRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumSearchResultFragment extends BaseFragment implements
        AlbumListComponent.OnAlbumItemClickListener,
        AlbumListComponent.OnAlbumMenuClickListener,
        SongsMenuPopup.OnSongsMenuCloseListener, ManagerResponseListener,
        AlbumListComponent.OnSortingChangeListener {
    /**
     * Filled lazily by getInstance; it is an instance field, so each fragment caches its own
     * separately created fragment.
     */
    public AlbumSearchResultFragment ourInstance = null;


    /**
     * Trimmed field text, stored after each edit only while the fragment is user-visible;
     * searchAlbums uses it ahead of the field text, and setMenuVisibility compares it with
     * lastSearchedText.
     */
    public String sAlbumSearchQuery;
    /**
     * Read by setMenuVisibility: when it differs from sAlbumSearchQuery it becomes the query and a
     * fresh first page is fetched.
     */
    public String lastSearchedText;
    private Context mContext;
    private View searchView;
    private AlbumListComponent albumComponent;
    /**
     * Offset of the first page; searchAlbums shows the shimmer placeholder only for this offset.
     */
    private final int DEFAULT_OFFSET = 0;
    private SearchManager searchManager;
    /**
     * Milliseconds onLoadMore waits before asking for the next page.
     */
    public int STANDARD_DELAY = 3000;
    private TextView tvNoSongsAvailable;
    private SongsMenuPopup songsMenuPopup;
    EditText edtSearchField;
    public boolean isDataLoaded = false;
    /**
     * Registered in the constructor because activity-result launchers must be registered before
     * the fragment is started.
     */
    ActivityResultLauncher<Intent> recognizeSpeechResultLauncher;


    /**
     * Refreshes the localized header, placeholder and hint when the language changes; the
     * searchView and activity checks keep it from touching views before onCreateView has run or
     * after the fragment is detached.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action") &&
                    searchView != null && getActivity() != null) {
                albumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_albums));
                tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                edtSearchField.setHint(mContext.getResources().getString(R.string.str_albums));
            }
        }
    };

    /**
     * Registers the speech launcher; the callback writes the recognised text into the search
     * field, and nothing happens when the result code is not RESULT_OK.
     */
    public AlbumSearchResultFragment() {
        // Required empty public constructor
        recognizeSpeechResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                                // Takes the first entry of the recognizer's result list, which the
                                // recognizer orders with its best guess first.
                                String mSpeechText = matches.get(0);
                                // Setting the text fires the TextWatcher, so spoken input starts
                                // the same debounced search as typing.
                                edtSearchField.setText(mSpeechText);
                                // Puts the cursor after the text, e.g. at index 4 for "jazz".
                                edtSearchField.setSelection(mSpeechText.length());

                            }
                        }
                    }
                });
    }

    /**
     * Page size reported by the last non-empty response; onLoadMore adds it to the offset.
     */
    private int LIMIT = 0;
    /**
     * Holds an offset in items, not a page number: with LIMIT 20 the requests go out at 0, 20, 40.
     */
    private int ALBUMS_CURRENT_PAGE = 0;

    public AlbumSearchResultFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new AlbumSearchResultFragment();
        }
        return ourInstance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept as context because later code casts it to Activity to call
        // runOnUiThread.
        mContext = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback in case onAttach left the context null.
        if (mContext == null)
            mContext = getActivity();
        searchManager = new SearchManager(mContext);

        IntentFilter inFilter = new IntentFilter(
                "language_change_action");
        // LocalBroadcastManager delivers only in-process broadcasts; the action string must match
        // the one checked in onReceive.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                languageChangeAction, new IntentFilter(inFilter));

        IntentFilter inFilters = new IntentFilter(
                "clear_button_action");
        // This fragment also sends this action itself in sendClearButttonBroadcast, so it receives
        // its own clear broadcast.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                clearButtonAction, new IntentFilter(inFilters));

    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers registered in onCreate, so neither fires after the fragment
        // is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clearButtonAction);
        super.onDestroy();
    }

    /**
     * On a clear broadcast, empties and hides the list and brings back the placeholder text and
     * hint.
     */
    private final BroadcastReceiver clearButtonAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("clear_button_action") &&
                    searchView != null && getActivity() != null) {
                albumComponent.setVisibility(View.GONE);
                albumComponent.refreshList();
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                edtSearchField.setHint(mContext.getResources().getString(R.string.str_albums));
            }
        }
    };

    private Boolean isStarted = false;

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused, so views are looked up and listeners attached only
        // on the first call; onViewCreated still runs every time.
        if (searchView == null) {
            searchView = inflater.inflate(R.layout.fragment_search_album_result, null);
            albumComponent = (AlbumListComponent) searchView.findViewById(R.id.albumComponent);
            tvNoSongsAvailable = (TextView) searchView
                    .findViewById(R.id.tvNoSongsAvailable);

            initViews();
            setListeners();
        }
        return searchView;
    }

    /**
     * Casts the host to MainActivity for its back bar, wires this fragment as the list's click,
     * menu and sort listener, and loads any albums already held by SearchDataSources.
     */
    public void initViews() {
        ((MainActivity) getActivity()).showBack(getResources().getString(R.string.str_search_albums));
        edtSearchField = (EditText) searchView.findViewById(R.id.edtSearchBar);
        albumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_albums));
        albumComponent.setOnAlbumItemClickListener(this);
        albumComponent.setOnAlbumsMenuClickListener(this);
        albumComponent.setSortingEnable(true);
        albumComponent.setIsSearchResult(true);
        albumComponent.setOnSortingChangeListener(this);
        // Clears the component's current list before pointing it at the shared source's list.
        albumComponent.getAlbumList().clear();
        albumComponent.setAlbumList(SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList());
        albumComponent.notifyDatasetChanged();
    }

    private void setListeners() {
        // Every edit cancels the pending request and reschedules the search, so only a pause in
        // typing reaches the network.
        edtSearchField.addTextChangedListener(new TextWatcher() {
            // One Timer per watcher, replaced on each edit.
            private Timer albumTimer = new Timer();
            // Debounce delay: typing "rock" quickly schedules four tasks, each cancelling the one
            // before, so only the last fires, 700 ms after the final key.
            private final long DELAY = 700; // milliseconds

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The right-hand icon is the clear icon while there is text and the other icon
                // when empty; the touch listener reads this to choose between clearing and voice
                // input.
                if (edtSearchField.getText().toString().length() > 0) {
                    edtSearchField.requestFocus();
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_clear_black, 0);

                } else {
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_call_search, 0);
                }
                // Drops any request still in flight so an older reply cannot fill the list for
                // newer text.
                cancelRequest();

            }

            public void afterTextChanged(final Editable editable) {
                // A cancelled Timer cannot schedule again, so a new one is made after cancelling.
                albumTimer.cancel();
                albumTimer = new Timer();
                albumTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the timer thread, not the UI thread, so paging and
                                // sort state are reset here and all view work is posted through
                                // runOnUiThread. The request is sent from there, after the list
                                // is reset, as its reply fills the list on Volley's thread.
                                if (edtSearchField.getText().toString().length() > 0) {
                                    // -1 means no sort type is put on the request.
                                    SORT_TYPE = -1;
                                    ALBUMS_CURRENT_PAGE = 0;
                                    LIMIT = 0;
                                    if (mContext != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (albumComponent != null) {
                                                    albumComponent.refreshList();
                                                }
                                                // The shimmer is shown only when online;
                                                // callAlbumData handles the offline case itself with
                                                // a popup.
                                                if (Utility.isNetworkAvailable(mContext)) {
                                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                                    albumComponent.setVisibility(View.VISIBLE);
                                                    albumComponent.showShimmerLoading(); ;
                                                }
                                                callAlbumData();
                                            }
                                        });
                                    }
                                }
                            }
                        },
                        DELAY
                );
                // Stored after scheduling, so the task, which runs 700 ms later, reads the latest
                // text through searchAlbums.
                if (getUserVisibleHint()) {
                    sAlbumSearchQuery = edtSearchField.getText().toString().trim();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


        });

        // Handles taps on the right-hand icon: with text it clears the search, when empty it
        // starts speech recognition.
        edtSearchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edtSearchField.requestFocus();
                edtSearchField.setCursorVisible(true);

                // Index of the right drawable in the left, top, right, bottom array that
                // getCompoundDrawables returns.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Counts a touch as an icon tap when its x reaches the icon's left edge less
                    // 50 px of slack, e.g. right 1000 and icon width 48 accept x from 902.
                    if (event.getRawX() >= (edtSearchField.getRight() - edtSearchField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - 50)) {
                        if (edtSearchField.getText().toString().length() > 0)
                        {
                            // Clearing the text fires the watcher, whose task then sees empty text
                            // and sends nothing; resetSearch then clears the stored results.
                            edtSearchField.setText("");
                            edtSearchField.requestFocus();
                            Log.e("Edit", "cancel btn clicked");
                            resetSearch();
                        }
                        else
                        {
                            displaySpeechRecognizer();

                        }
                        // Consuming the up event keeps the field from treating an icon tap as a
                        // normal tap.
                        return true;
                    }
                }
                // Other touches fall through to the EditText's own handling.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null && getActivity() != null) {

            // Reapplies localized texts in case the language changed while the fragment was
            // paused.
            albumComponent.setHeaderTitle(getResources().getString(R.string.str_albums));
            tvNoSongsAvailable.setText(getString(R.string.str_your_search_results_will_appear_here));
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set on every onViewCreated, replacing any earlier listener on the reused component.
        albumComponent.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Advances by the last page size: with offset 20 and LIMIT 20 the next request
                // asks for offset 40.
                ALBUMS_CURRENT_PAGE = ALBUMS_CURRENT_PAGE + LIMIT;
                if (isLoadMore) {
                    // Tells the component an item was inserted before the delayed fetch; an empty
                    // or failed reply later calls notifyItemRemoved.
                    albumComponent.notifyItemInserted();
                    // The Handler runs on the main looper, and the offset is read from the field
                    // when the message is handled after STANDARD_DELAY, not when it is posted.
                    android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            searchAlbums(ALBUMS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }

        });
    }

    @Override
    public void onAlbumClick(final int position) {
        // Hides the keyboard before moving to the detail screen or showing the offline popup.
        Utility.hideKeyboardFrom(edtSearchField);
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (albumComponent != null
                        && albumComponent.getAlbumList() != null
                        && albumComponent.getAlbumList().size() > 0) {
                    // The bounds check and the catch below keep a stale position from opening a
                    // missing album; an index error is only logged.
                    if (position < albumComponent.getAlbumList().size()) {
                        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                        Bundle bundle = new Bundle();
                        // Keys read by AlbumDetailFragment; the chosen album is passed as a
                        // Serializable under "album_detail".
                        bundle.putString("TITLE", getString(R.string.str_albums));
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                        bundle.putSerializable("album_detail", albumComponent.getAlbumList()
                                .get(position));
                        albumDetailFragment.setArguments(bundle);

                        ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAlbumMenuClick(int position) {
        try {
            if (albumComponent != null
                    && albumComponent.getAlbumList() != null
                    && albumComponent.getAlbumList().size() > 0) {
                if (position < albumComponent.getAlbumList().size()) {
                    // category and showSongsMenuPopup come from BaseFragment; the album at this
                    // position is passed in.
                    category = "album";
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, albumComponent.getAlbumList()
                            .get(position), false, false, "", false, true);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the load-more flag is saved; the results themselves are kept in SearchDataSources.
        outState.putBoolean("is_load_more", isLoadMore);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is missing, which stops paging until a non-empty page
            // arrives.
            isLoadMore = savedInstanceState.getBoolean("is_load_more", false);
        }
    }

    private void callAlbumData() {
        // Always asks for the first page; offline, the list is hidden and the popup shown on the
        // UI thread, since this can be reached from the timer's task.
        if (Utility.isNetworkAvailable(mContext)) {
            searchAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    Utility.showInternetPopup(mContext);
                }
            });
        }
    }

    private void searchAlbums(final int currentPage, final int pageSize) {

        // The shimmer is only for a fresh search, so loading more keeps the current rows on
        // screen.
        if (currentPage == DEFAULT_OFFSET && mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumComponent.showShimmerLoading();
                }
            });
        }
        // A new request object each call, kept so cancelRequest can cancel the latest one.
        albumRequest = new AlbumSearchRequest();
        // The stored query, or else the fallback taken from the edit field, is URL-encoded.
        if (sAlbumSearchQuery != null && !sAlbumSearchQuery.isEmpty()) {
            albumRequest.setQ(Utility.urlEncode(sAlbumSearchQuery));

        } else if (!edtSearchField.getText().toString().trim().isEmpty()) {
            albumRequest.setQ(Utility.urlEncode(edtSearchField.getText().toString().trim()));
        } else {
            // With no stored query and an empty field, an empty q is sent.
            albumRequest.setQ("");
        }
        albumRequest.setType("album");
        albumRequest.setExplicit(true);
        // currentPage is an item offset, passed as is; pageSize comes from AppConstants.PAGE_SIZE.
        albumRequest.setOffset(currentPage);
        albumRequest.setLimit(pageSize);
        // The sort type is sent only after onSortingChange has set one.
        if (SORT_TYPE != -1) {
            albumRequest.setSortType(SORT_TYPE);
        }
        // Passes this fragment as listener, so the reply arrives in onManagerSuccessResponse or
        // onManagerErrorResponse.
        searchManager.searchAlbum(albumRequest, this);
    }

    private AlbumSearchRequest albumRequest;

    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * Starts true; set false by an error or an empty page and back to true by a non-empty page,
     * and gates onLoadMore.
     */
    private boolean isLoadMore = true;

    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse,
                                       Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // Stops further paging, then swaps the list for the no-results message.
        isLoadMore = false;
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object obj, Object mObject) {
        // Only replies to an AlbumSearchRequest are handled; the reply is either album data or an
        // ErrorResponse.
        if (mObject instanceof AlbumSearchRequest) {
            if (obj instanceof FeaturedAlbumData) {

                try {

                    FeaturedAlbumData response = (FeaturedAlbumData) obj;
                    // A non-empty page updates LIMIT, stores the albums and shows them; an empty
                    // one ends paging.
                    if (response.getAlbums().getFeaturedAlbumEntities().size() > 0) {
                        LIMIT = response.getAlbums().getLimit();
                        List<FeaturedAlbumEntity> featuredAlbum = response.getAlbums().getFeaturedAlbumEntities();

                        // The cast assumes the response list is an ArrayList; if it is not, the
                        // catch below shows the no-results message.
                        ArrayList<FeaturedAlbumEntity> results = (ArrayList<FeaturedAlbumEntity>) featuredAlbum;

                        Log.v(TAG, "Searched Albums Size :" + results.size());

                        // Offset 0 marks a new search or sort, so earlier pages are dropped before
                        // this one is stored; later pages are added to them.
                        if (((AlbumSearchRequest) mObject).getOffset() == 0) {
                            SearchDataSources.getInstance().getSearchAlbumSource().clearAlbumSource();
                        }
                        // Records the response's offset and limit with this page;
                        // setMenuVisibility reads them back to restore paging.
                        SearchDataSources.getInstance().setSearchAlbumSource(response.getAlbums().getOffset(),
                                response.getAlbums().getLimit(), 0, results);

                        isLoadMore = true;
                        albumComponent.refreshList();
                        albumComponent.setAlbumList(SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList());

                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                    albumComponent.setVisibility(View.VISIBLE);
                                    // View updates go to the UI thread; the shimmer is hidden
                                    // after the new rows are bound.
                                    albumComponent.notifyDatasetChanged();
                                    albumComponent.hideShimmerLoading();
                                }
                            });
                        }
                    } else {
                        // An empty page ends paging: with rows present the inserted row from
                        // onLoadMore is removed, otherwise only the shimmer is hidden.
                        isLoadMore = false;
                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (albumComponent.getAlbumList().size() > 0) {
                                        albumComponent.notifyItemRemoved();
                                        albumComponent.notifyDatasetChanged();
                                    } else {
                                        albumComponent.notifyDatasetChanged();
                                        albumComponent.hideShimmerLoading();
                                    }
                                }
                            });
                        }
                        // Both the component and the shared source empty means a first page with
                        // no matches, so the no-results message replaces the list.
                        if (albumComponent.getAlbumList().size() == 0
                                && SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList().size() == 0) {
                            if (mContext != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        albumComponent.setVisibility(View.GONE);
                                        tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                                        tvNoSongsAvailable.setVisibility(View.VISIBLE);

                                    }
                                });
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure while reading the reply falls back to the no-results message.
                    e.printStackTrace();
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                albumComponent.setVisibility(View.GONE);
                                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                            }
                        });
                    }
                }
            } else if (obj instanceof ErrorResponse) {

                // An ErrorResponse passed as success is handled like an empty page, without
                // showing the no-results message.
                isLoadMore = false;
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (albumComponent.getAlbumList().size() > 0) {
                                albumComponent.notifyItemRemoved();
                                albumComponent.notifyDatasetChanged();
                            } else {
                                albumComponent.notifyDatasetChanged();
                                albumComponent.hideShimmerLoading();
                            }
                        }
                    });

                }
            }
        }
    }

    public void cancelRequest() {
        // Does nothing until a first request exists; afterwards each keystroke cancels it and
        // shows the placeholder until the debounced search shows the list again.
        if (albumRequest != null) {
            searchManager.cancelRequest(albumRequest, this);
            Log.e(TAG, "albumSearchRequest cancelled");
            albumComponent.setVisibility(View.GONE);
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Used as the hook for this tab becoming visible: it either starts a new search, restores
        // cached results or shows the placeholder.
        if (menuVisible) {
            mContext = getActivity();
            Utility.hideKeyboardFrom(edtSearchField);
            Log.e("Nova", "Album Query: " + sAlbumSearchQuery + " & And LastQuery :" + lastSearchedText);
            // A changed query, e.g. stored "rock" against last "jazz", clears the list, adopts
            // "jazz" and fetches its first page unsorted.
            if (sAlbumSearchQuery != null && !sAlbumSearchQuery.equalsIgnoreCase(lastSearchedText)) {
                albumComponent.refreshList();
                albumComponent.notifyDatasetChanged();
                sAlbumSearchQuery = lastSearchedText;
                albumComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);
                SORT_TYPE = -1;
                callAlbumData();
            } else if (albumComponent != null
                    && SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList().size() > 0) {
                albumComponent.refreshList();
                LIMIT = SearchDataSources.getInstance().getSearchAlbumSource().getLimit();
                ALBUMS_CURRENT_PAGE = SearchDataSources.getInstance().getSearchAlbumSource().getOffset();
                ArrayList<FeaturedAlbumEntity> entityArrayList = SearchDataSources.getInstance().getSearchAlbumSource()
                        .getAlbumList();

                albumComponent.setAlbumList(entityArrayList);
                albumComponent.notifyDatasetChanged();

                tvNoSongsAvailable.setVisibility(View.GONE);
                albumComponent.setVisibility(View.VISIBLE);
            } else if (albumComponent != null
                    && SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList().size() == 0
                    && edtSearchField.getText().toString().trim() != null && !edtSearchField.getText().toString().trim().isEmpty()) {

                Log.e(TAG, "Album datasource is zero");
                albumComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);
                callAlbumData();
            } else if (tvNoSongsAvailable != null && albumComponent != null) {
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                albumComponent.setVisibility(View.GONE);
            }

        }
    }

    /**
     * -1 means unsorted; set by onSortingChange and reset to -1 by each new search.
     */
    private int SORT_TYPE = -1;

    @Override
    public void onSortingChange(int sortedType) {
        // A new sort restarts from offset 0, and offset 0 makes the reply replace the stored
        // pages.
        SORT_TYPE = sortedType;
        albumComponent.refreshList();
        albumComponent.notifyDatasetChanged();
        ALBUMS_CURRENT_PAGE = 0;
        callAlbumData();
    }

    public void resetSearch() {
        // Clears the shared search results, empties the field without focus or keyboard, then
        // broadcasts the clear so every registered receiver resets.
        SearchDataSources.getInstance().clearAllDataSource();
        edtSearchField.setText("");
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        hideKeyboard(mContext);
        sendClearButttonBroadcast();

    }

    private void displaySpeechRecognizer() {
        // Free-form model for arbitrary speech; the result is handled by the launcher's callback
        // registered in the constructor.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizeSpeechResultLauncher.launch(intent);
    }


    public void hideKeyboard(Context ctx) {
        // ctx must be an Activity; the keyboard is hidden through the focused view's window token,
        // and nothing happens if no view has focus.
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void sendClearButttonBroadcast() {
        // Action string matches the filter registered in onCreate and checked by
        // clearButtonAction.
        Intent inFilters = new Intent();
        inFilters.setAction("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(inFilters);
    }


}
