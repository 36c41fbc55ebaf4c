/*
 * Shows paged playlist search results below a search field, with debounced typing, voice input,
 * sorting and load-more paging. Each edit restarts a 700 ms timer. When it fires with non-empty
 * text, paging state is reset, the list is cleared on the UI thread and a first-page request is
 * sent through SearchManager, whose callbacks fill the list or show a no-results message. Pages
 * build up in the shared SearchDataSources playlist source, which the list component displays and
 * which setMenuVisibility reads to restore results when the page is shown again. Local broadcasts
 * for a language change and for the clear button relabel or empty the view, and resetSearch sends
 * the clear broadcast itself.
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
import com.nortalio.freegalmusic.customviews.PlaylistListComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.PlaylistSearchRequest;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the item, menu and sorting listener of its own list component, and as the listener
 * that receives search responses.
 */
public class PlaylistSearchResultFragment extends BaseFragment implements
        PlaylistListComponent.OnPlaylistMenuClickListener,
        PlaylistListComponent.OnPlaylistItemClickListener,
        ManagerResponseListener,
        PlaylistListComponent.OnSortingChangeListener {


    private final static String TAG = "PlaylistSearchResultFra";

    /**
     * sPlaylistSearchQuery is taken from the field while the fragment is visible and wins over the
     * raw field text in searchPlaylist. lastSearchedText is only read here: it is restored into
     * the field and compared in setMenuVisibility.
     */
    public String sPlaylistSearchQuery, lastSearchedText;
    private SearchManager searchManager;
    private Context mContext;
    /**
     * Filled lazily by getInstance; being an instance field, each fragment object keeps its own.
     */
    public PlaylistSearchResultFragment ourInstance;

    private TextView tvNoSongsAvailable;
    private View playlistView;
    public EditText edtSearchField;

    private PlaylistListComponent playlistComponent;
    /**
     * Offset of the first page, also used as the message code of the delayed load-more message.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Milliseconds that load-more waits, with the loading row already inserted, before requesting
     * the next page.
     */
    public int STANDARD_DELAY = 3000;
    /**
     * Last request built by searchPlaylist; cancelRequest uses it and does nothing while it is
     * still null.
     */
    private PlaylistSearchRequest playlistRequest;
    public boolean isDataLoaded = false;

    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started.
     */
    ActivityResultLauncher<Intent> recognizeSpeechResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    Intent data = activityResult.getData();
                    // Only a successful result is used. The first entry of RecognizerIntent's
                    // result list replaces the field text, and that fires the search watcher, so a
                    // spoken query is searched like a typed one.
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        String queryInSpeechText = data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
                        edtSearchField.setText(queryInSpeechText);
                        // Puts the cursor after the recognized text.
                        edtSearchField.setSelection(queryInSpeechText.length());
                    }
                }
            }
    );

    /**
     * Re-reads the localized labels after a language change; the guard skips this before the view
     * is inflated or while detached.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (playlistView != null && getActivity() != null) {
                    playlistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_playlists));
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                    edtSearchField.setHint(mContext.getResources().getString(R.string.search_hint));
                }
            }
        }
    };

    /**
     * Hides and empties the list and shows the placeholder. resetSearch sends this same action, so
     * this fragment reacts to its own clear button too.
     */
    private final BroadcastReceiver clearButtonAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("clear_button_action")) {
                if (playlistView != null && getActivity() != null) {
                    playlistComponent.setVisibility(View.GONE);
                    playlistComponent.refreshList();
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));

                }
            }
        }
    };

    public PlaylistSearchResultFragment() {
    }

    /**
     * Returns the stored fragment, creating it on the first call.
     */
    public PlaylistSearchResultFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new PlaylistSearchResultFragment();
        }
        return ourInstance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is later cast to Activity for runOnUiThread, so it must be the host activity.
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback in case onAttach left the context unset.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Both receivers are registered here and unregistered in onDestroy, so they outlive view
        // recreation and stay active for the fragment's whole lifetime.
        searchManager = new SearchManager(mContext);
        IntentFilter intentFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).
                registerReceiver(languageChangeAction, new IntentFilter(intentFilter));

        IntentFilter intentFilterClear = new IntentFilter("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).
                registerReceiver(clearButtonAction, new IntentFilter(intentFilterClear));
    }

    @Override
    public void onDestroy() {
        // Unregisters through the same context the receivers were registered with in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clearButtonAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews and the listener setup in
        // onViewCreated reuse the same widgets. Each re-attach replaces the TextWatcher and
        // OnLoadMoreListener on them.
        if (playlistView == null) {
            playlistView = inflater.inflate(R.layout.fragment_search_playlist_result, null);
            playlistComponent = playlistView.findViewById(R.id.playlistComponent);
            tvNoSongsAvailable = playlistView.findViewById(R.id.tvNoSongsAvailable);
            // Must run after playlistComponent and tvNoSongsAvailable are found. It also looks up
            // edtSearchField, which onViewCreated and onResume depend on.
            initViews();
        }
        return playlistView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabels on every resume so a locale changed while paused is picked up.
        if(playlistView!=null && getActivity()!=null){
            playlistComponent.setHeaderTitle(getResources().getString(R.string.str_title_playlists));
            tvNoSongsAvailable.setText(getString(R.string.str_your_search_results_will_appear_here));
        }
        showKeyboard();
        ((MainActivity) getActivity()).showBack(getResources().getString(R.string.str_search_playlists));
    }

    /**
     * Wires the component callbacks and loads it from the shared search source, so results fetched
     * earlier reappear when the view is first inflated.
     */
    private void initViews() {
        playlistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_playlists));
        playlistComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        playlistComponent.setOnPlaylistMenuClickListener(this, AppConstants.SectionComponent.DEFAULT);
        playlistComponent.setSortingEnable(true);
        playlistComponent.setIsSearchResult(true);
        playlistComponent.setOnSortingChangeListener(this);
        // Empties the list the component currently holds before pointing it at the shared source
        // list.
        playlistComponent.getPlaylistList().clear();
        playlistComponent.setPlaylistList(SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist());
        playlistComponent.notifyDatasetChanged();
        edtSearchField = playlistView.findViewById(R.id.edtSearchBar);
    }


    /**
     * Despite its name this is an item offset, not a page number. Each load-more adds LIMIT, so
     * with LIMIT 20 the requests use offsets 20, 40, 60 and so on.
     */
    private int PLAYLISTS_CURRENT_PAGE = 0;
    /**
     * Page size reported by the last non-empty response. While it is 0, load-more keeps requesting
     * offset 0.
     */
    private int LIMIT = 0;
    /**
     * -1 means no sort type is sent with the request.
     */
    private int SORT_TYPE = -1;
    /**
     * Cleared on an error or an empty page, which stops load-more requests; set again by any
     * non-empty page.
     */
    private boolean isLoadMore = true;
    /**
     * Kept so that a recreated view can remove the old watcher before a new one is added.
     */
    private TextWatcher searchWatcher;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playlistComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset grows on every call, even when isLoadMore is false and no request
                // follows.
                PLAYLISTS_CURRENT_PAGE = PLAYLISTS_CURRENT_PAGE + LIMIT;
                if (isLoadMore) {
                    // Adds the loading row shown during the delay. The empty-page and error
                    // branches of the response handler call notifyItemRemoved for it.
                    playlistComponent.notifyItemInserted();
                    // The offset is read when the delayed message runs, not when it is posted, so
                    // a reset in between changes which page is requested.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            searchPlaylist(PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(DEFAULT_OFFSET, STANDARD_DELAY);
                }
            }
        });

        // Prevents two watchers, and two searches per edit, after the view is recreated.
        if (searchWatcher != null) {
            edtSearchField.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the clear icon when there is text and the other right icon when empty; the
                // touch handler relies on this right drawable to choose between clearing and voice
                // input.
                if (edtSearchField.getText().toString().length() > 0) {
                    edtSearchField.requestFocus();
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_search_grey_icon, 0, R.drawable.ic_clear_black, 0);

                } else {
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_search_grey_icon, 0, R.drawable.ic_call_search, 0);

                }
                // Every keystroke cancels the request in flight and shows the placeholder until
                // the debounced search runs.
                cancelRequest();

            }

            private final long DELAY = 700; // in ms
            private Timer timer = new Timer();

            @Override
            public void afterTextChanged(final Editable editable) {
                // A cancelled Timer cannot schedule again, so a new one is made each time. Typing
                // "abc" with 200 ms between keys leaves only the task scheduled after "c", which
                // runs 700 ms later.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // fired when the text stopped being changed for DELAY milliseconds

                                if (edtSearchField.getText().toString().length() > 0) {
                                    // Runs on the Timer's background thread. A new query resets
                                    // sort, paging position and page size so that paging starts
                                    // again from offset 0. The list views are then touched only
                                    // inside runOnUiThread, which sends the request after the list
                                    // is reset, as its reply fills the list on Volley's thread.
                                    SORT_TYPE = -1;
                                    PLAYLISTS_CURRENT_PAGE = 0;
                                    LIMIT = 0;
                                    if (mContext != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (playlistComponent != null) {
                                                    playlistComponent.clearList();
                                                }
                                                if (Utility.isNetworkAvailable(mContext)) {
                                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                                    playlistComponent.setVisibility(View.VISIBLE);
                                                    playlistComponent.showShimmerLoading();
                                                }
                                                callSearchPlaylist();
                                            }
                                        });
                                    }
                                }
                            }
                        },
                        DELAY
                );
                // Stores the trimmed query right away, before the timer fires, and only while the
                // fragment is visible.
                if (getUserVisibleHint()) {
                    sPlaylistSearchQuery = edtSearchField.getText().toString().trim();
                }
            }
        };
        edtSearchField.addTextChangedListener(searchWatcher);

        edtSearchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtSearchField.requestFocus();
                edtSearchField.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {


                    // Counts a tap as a right-icon tap when it lands within the icon width plus 50
                    // px of the field's right edge. With getRight 1000 and an icon 48 wide, any
                    // rawX of 902 or more counts.
                    if (event.getRawX() >= (edtSearchField.getRight() - edtSearchField.getCompoundDrawables()[2].getBounds().width()) - 50) {
                        // your action for drawable click event
                        if (edtSearchField.getText().toString().length() > 0) {
                            // Clearing the text also fires the watcher, which cancels any request;
                            // resetSearch then clears the data and the focus.
                            edtSearchField.setText("");
                            edtSearchField.requestFocus();
                            Log.e("Edit", "cancel btn clicked");
                            resetSearch();

                        } else {
                            // With an empty field, the right icon starts voice input instead.
                            displaySpeechRecognizer();
                        }
                        // Consumes the tap so the EditText does not also handle it.
                        return true;
                    }
                }
                // Any other touch falls through to the EditText's normal handling.
                return false;
            }
        });


    }


    private void showKeyboard() {
        edtSearchField.requestFocus();
        edtSearchField.setCursorVisible(true);
        // Uses getActivity, so this only works while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Always requests the first page. When offline it instead hides the list and shows the
     * connection popup on the UI thread.
     */
    private void callSearchPlaylist() {
        if (Utility.isNetworkAvailable(mContext)) {
            searchPlaylist(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playlistComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);

                    Utility.showInternetPopup(mContext);
                }
            });
        }
    }

    /**
     * The shimmer is only shown for offset 0, because load-more pages use the inserted loading row
     * instead.
     */
    public void searchPlaylist(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playlistComponent.showShimmerLoading();
                    }
                });
            }
        }

        playlistRequest = new PlaylistSearchRequest();
        // A query stored from the text watcher, or else the text taken straight from the field,
        // is URL-encoded.
        if (sPlaylistSearchQuery != null && !sPlaylistSearchQuery.isEmpty()) {
            playlistRequest.setQ(Utility.urlEncode(sPlaylistSearchQuery));
        } else if (!edtSearchField.getText().toString().trim().isEmpty()) {
            playlistRequest.setQ(Utility.urlEncode(edtSearchField.getText().toString().trim()));
        } else {
            playlistRequest.setQ("");

        }
        // The sort type is sent only after onSortingChange has set one.
        if (SORT_TYPE != -1) {
            playlistRequest.setSortType(SORT_TYPE);
        }
        playlistRequest.setType("playlist");
        playlistRequest.setOffset(offset);
        playlistRequest.setLimit(limit);
        // This request object returns in onManagerSuccessResponse as mObject, where its offset
        // decides whether the shared source is cleared.
        searchManager.searchPlaylists(playlistRequest, this);
    }

    @Override
    public void onPlaylistMenuClick(AppConstants.SectionComponent sectionComponent, int position) {

        // Besides the bounds check, the catch covers the list shrinking between the size check and
        // get.
        try {
            if (playlistComponent != null && playlistComponent.getPlaylistList() != null &&
                    playlistComponent.getPlaylistList().size() > 0 &&
                    position < playlistComponent.getPlaylistList().size()) {
                category = "playlist";
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG,
                        position,
                        playlistComponent.getPlaylistList().get(position),
                        false, false, "", false, true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        Utility.hideKeyboardFrom(edtSearchField);
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (playlistComponent != null && playlistComponent.getPlaylistList() != null &&
                        playlistComponent.getPlaylistList().size() > 0 &&
                        position < playlistComponent.getPlaylistList().size()) {
                    PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
                    fragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                    Bundle args = new Bundle();
                    args.putString("TITLE", getString(R.string.str_title_featured));
                    args.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    args.putSerializable("user_stream_playlist_detail", (Serializable) playlistComponent.getPlaylistList().get(position));
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        isLoadMore = false;
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                    playlistComponent.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onManagerSuccessResponse(Object object, Object mObject) {
        if (mObject instanceof PlaylistSearchRequest) {
            if (object instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData playlistData = (FeaturedPlaylistsData) object;
                {
                    if (playlistData.getPlaylists().getPlaylistEntity().size() > 0) {
                        // Adopts the page size the server returned, which load-more then adds to
                        // the offset.
                        LIMIT = playlistData.getPlaylists().getLimit();
                        ArrayList playlists = (ArrayList)
                                playlistData.getPlaylists().getPlaylistEntity();
                        Log.v(TAG, "PlaylistList Playlists Size :" + playlists.size());
                        // A first-page response clears the shared source first, so a new query or
                        // sort does not mix with old results.
                        if (((PlaylistSearchRequest) mObject).getOffset() == DEFAULT_OFFSET) {
                            SearchDataSources.getInstance().getSearchPlaylistSource().clearPlaylistSource();
                        }
                        SearchDataSources.getInstance().setSearchPlaylistSource(
                                playlistData.getPlaylists().getOffset(),
                                playlistData.getPlaylists().getLimit(),
                                DEFAULT_OFFSET, playlists);
                        isLoadMore = true;
                        // The list data is swapped on the response thread; only the notify and
                        // shimmer calls are posted to the UI thread.
                        playlistComponent.refreshList();
                        playlistComponent.setPlaylistList(SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist());

                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playlistComponent.notifyDatasetChanged();
                                    playlistComponent.hideShimmerLoading();
                                }
                            });
                        }
                    } else {
                        // An empty page means the end was reached. If items are shown, the
                        // load-more loading row is removed; otherwise only the shimmer is hidden.
                        isLoadMore = false;
                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (playlistComponent.getPlaylistList().size() > 0) {
                                        playlistComponent.notifyItemRemoved();
                                        playlistComponent.notifyDatasetChanged();
                                    } else {
                                        playlistComponent.notifyDatasetChanged();
                                        playlistComponent.hideShimmerLoading();
                                    }

                                }
                            });
                        }
                        // The no-results message is shown only when both the component list and
                        // the shared source are empty, so an empty later page keeps the earlier
                        // results.
                        if (playlistComponent.getPlaylistList().size() == 0 && SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist().size() == 0) {
                            if (mContext != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        playlistComponent.setVisibility(View.GONE);
                                        tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                                        tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }
            } else if (object instanceof ErrorResponse) {
                // An ErrorResponse delivered as a success stops paging like an empty page, but
                // shows no message.
                isLoadMore = false;
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playlistComponent.getPlaylistList().size() > 0) {
                                playlistComponent.notifyItemRemoved();
                                playlistComponent.notifyDatasetChanged();
                            } else {
                                playlistComponent.notifyDatasetChanged();
                                playlistComponent.hideShimmerLoading();
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing until a first search has built a request; afterwards each call also swaps the
     * list for the placeholder.
     */
    public void cancelRequest() {
        if (playlistRequest != null) {
            searchManager.cancelRequest(playlistRequest, this);
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
            playlistComponent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the paging flag; the results survive in SearchDataSources.
        outState.putBoolean("is_load_more", isLoadMore);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is missing.
            isLoadMore = savedInstanceState.getBoolean("is_load_more", false);
        }
        // Restoring the text fires the watcher, so the last query is searched again after the
        // debounce delay.
        if (lastSearchedText != null && !lastSearchedText.isEmpty()) {
            edtSearchField.setText(lastSearchedText.trim());
            edtSearchField.setSelection(lastSearchedText.trim().length());
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Refreshed here because this can be called before onAttach has set the context.
            mContext = getActivity();
            Utility.hideKeyboardFrom(edtSearchField);
            // Compared without case, so a stored "rock" and a last "Rock" count as the same and
            // trigger no reload.
            if (sPlaylistSearchQuery != null && !sPlaylistSearchQuery.equalsIgnoreCase(lastSearchedText)) {
                playlistComponent.refreshList();
                playlistComponent.notifyDatasetChanged();
                // If lastSearchedText is null, searchPlaylist falls back to the field text.
                sPlaylistSearchQuery = lastSearchedText;
                playlistComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);
                SORT_TYPE = -1;
                callSearchPlaylist();
            } else if (playlistComponent != null && SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist().size() > 0) {
                playlistComponent.refreshList();
                // Restores the page size and offset from the cache so load-more continues where it
                // stopped.
                LIMIT = SearchDataSources.getInstance().getSearchPlaylistSource().getLimit();
                PLAYLISTS_CURRENT_PAGE = SearchDataSources.getInstance().getSearchPlaylistSource().getOffset();
                playlistComponent.setPlaylistList(SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist());
                playlistComponent.notifyDatasetChanged();
                tvNoSongsAvailable.setVisibility(View.GONE);
                playlistComponent.setVisibility(View.VISIBLE);
            } else if (playlistComponent != null && SearchDataSources.getInstance().getSearchPlaylistSource().getPlaylist().size() == 0 &&
                    edtSearchField.getText().toString().trim() != null &&
                    !edtSearchField.getText().toString().trim().isEmpty()) {
                Log.e(TAG, "playlist datasource is zero");
                playlistComponent.setVisibility(View.VISIBLE);
                tvNoSongsAvailable.setVisibility(View.GONE);
                callSearchPlaylist();
            } else if (tvNoSongsAvailable != null && playlistComponent != null) {
                tvNoSongsAvailable.setVisibility(View.VISIBLE);
                playlistComponent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSortingChange(int sortingType) {
        SORT_TYPE = sortingType;
        playlistComponent.refreshList();
        playlistComponent.notifyDatasetChanged();
        PLAYLISTS_CURRENT_PAGE = 0;
        callSearchPlaylist();
    }


    /**
     * Reset Search, clear data and text in edit text and hide keyboard
     */
    public void resetSearch() {
        // Clears every search data source, not only the playlist one. Setting empty text fires the
        // watcher, which cancels any request, before the clear broadcast empties the list.
        SearchDataSources.getInstance().clearAllDataSource();
        edtSearchField.setText("");
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        hideKeyboard(mContext);
        sendClearButttonBroadcast();
    }

    /**
     * The parameter shadows the field; callers pass the host activity, because it is cast to
     * Activity.
     */
    public void hideKeyboard(Context mContext) {

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ((Activity) mContext).getCurrentFocus();
        //If no view currently has focus, there is nothing to hide
        if (view == null) {
            return;
        }
        // Hides the keyboard using the token of the focused view's window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void sendClearButttonBroadcast() {
        Intent intent = new Intent();
        intent.setAction("clear_button_action");
        // Delivered locally, including to this fragment's own clearButtonAction receiver.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    // Create an intent that can start the Speech Recognizer activity
    private void displaySpeechRecognizer() {
        // Asks for free-form speech; the result arrives in the recognizeSpeechResultLauncher
        // callback.
        recognizeSpeechResultLauncher.launch(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

}
