/*
 * Runs the search screen. Each edit of the text field starts a 700 ms timer, and when it fires, a
 * search-all request goes through SearchManager. The reply arrives in onManagerSuccessResponse,
 * which stores the results in the SearchDataSources singleton and fills four section components
 * (artists, songs, albums, playlists), hiding empty ones and showing a placeholder text when none
 * remain. The clear icon resets the field, cancels the request and sends a local
 * "clear_button_action" broadcast, which this fragment's own receiver handles. Static fields carry
 * the query and the field text, and setMenuVisibility either sends a new search or redraws the
 * sections from stored results when the fragment becomes visible. Item and footer taps open detail
 * or list fragments through MainActivity.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.SongComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.SearchManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.SearchAllRequest;
import com.nortalio.freegalmusic.responses.searchall.AllData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the item and footer callbacks of all four section components and the manager response
 * callback, so one object receives row taps, "see all" taps and the search reply.
 */
public class SearchFragment extends BaseFragment implements ArtistComponent.OnArtistItemClickListener,
        ArtistComponent.OnFooterClickListener,
        SongComponent.OnSongsItemClickListener,
        SongComponent.OnSongsMenuClickListener,
        SongComponent.OnFooterClickListener,
        AlbumComponent.OnAlbumClickListener,
        AlbumComponent.OnFooterClickListener,
        PlaylistComponent.OnPlaylistItemClickListener,
        PlaylistComponent.OnFooterClickListener,
        ManagerResponseListener {
    /**
     * Trimmed query that was last sent or adopted. It is null until first set and is set to empty
     * by the clear receiver. setMenuVisibility compares it with the field text to choose between a
     * new request and a redraw, and getAllSearch sends it in preference to the field text.
     */
    public static String sAllSearchQuery;
    /**
     * Static and reassigned in initViews on every inflation, so the text watcher, touch handler,
     * timer task and static readers all reach the most recently inflated field.
     */
    public static EditText edtSearchField;
    /**
     * Created when the class loads; getInstance always returns this same object, while instances
     * built through the public constructor share only the static fields with it.
     */
    private static final SearchFragment ourInstance = new SearchFragment();
    private FreegalNovaPreferences novaPreferences;
    /**
     * Offset of the first page; callSearchData always requests offset 0 with
     * AppConstants.PAGE_SIZE items.
     */
    private final int DEFAULT_OFFSET = 0;
    private ArtistComponent searchArtistSongComponent;
    private SongComponent searchSongComponent;
    private AlbumComponent searchAlbumComponent;
    private PlaylistComponent searchPlaylistComponent;
    /**
     * Last request handed to SearchManager. cancelRequest uses it to cancel and does nothing while
     * it is still null, that is, before the first search.
     */
    private SearchAllRequest searchAllRequest;
    private SearchManager searchManager;
    private View browseView;
    /**
     * Set in onCreate to the same activity as mContext; the network checks in callSearchData, the
     * timer task and the artist and album click handlers read it.
     */
    public static Context sSearchContext;
    private Context mContext;
    private TextView tvNoSongsAvailable;
    /**
     * Mirror of sAllSearchQuery, written only by updateAllPagesSearchQuery.
     */
    public static String lastSearch;
    /**
     * Raw, untrimmed field text, saved on every edit and whenever the fragment becomes visible;
     * onViewStateRestored writes it back, trimmed, into a recreated field.
     */
    public static String lastSearchedText;

    /**
     * Registered in a field initializer, during construction, because the activity result API
     * requires registration before the fragment is created. On RESULT_OK the recognized text
     * replaces the field text, which fires the text watcher, so spoken input starts a search
     * exactly like typed input.
     */
    ActivityResultLauncher<Intent> recognizeSpeechResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                    if (o.getResultCode() == Activity.RESULT_OK) {
                        Intent mData = o.getData();
                        if (o.getResultCode() == Activity.RESULT_OK) {
                            // EXTRA_RESULTS lists candidates best first and only index 0 is used.
                            // For example, ["hello adele", "hello a dell"] puts "hello adele" in
                            // the field with the cursor at 11.
                            ArrayList<String> result = mData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            String spokenText = result.get(0);
                            edtSearchField.setText(spokenText);
                            edtSearchField.setSelection(spokenText.length());
                        }
                    }
                }
            });

    public static SearchFragment getInstance() {
        return ourInstance;
    }

    public SearchFragment() {
    }

    /**
     * Re-reads every header, footer, hint and placeholder string after a "language_change_action"
     * broadcast. The browseView and activity check skips the work before the first inflation or
     * while the fragment is detached, because the component fields are only set in initViews.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (browseView != null && getActivity() != null) {
                searchArtistSongComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_search_artists));
                searchArtistSongComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
                searchSongComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_songs));
                searchSongComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_songs));
                searchAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_albums));
                searchAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
                searchPlaylistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_mymusic_playlists));
                searchPlaylistComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
                edtSearchField.setHint(mContext.getResources().getString(R.string.freegal_music));
                tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));

            }
        }
    };

    /**
     * Runs before onCreateView, so mContext, the preferences and the manager exist when initViews
     * reads them. Both local receivers are registered here and removed in onDestroy, so they stay
     * registered while the view is destroyed and recreated; each receiver therefore checks
     * browseView and the activity first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be an Activity: many methods cast it to Activity to call runOnUiThread, and
        // hideKeyboard casts it to read the focused view.
        mContext = getActivity();

        sSearchContext = getActivity();

        novaPreferences = new FreegalNovaPreferences(mContext);

        IntentFilter languageChangeFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(languageChangeFilter));

        searchManager = new SearchManager(mContext);

        novaPreferences = new FreegalNovaPreferences(mContext);

        // resetSearch fires this same action through sendClearButttonBroadcast, so a tap on the
        // clear icon also ends up in clearButtonAction.
        IntentFilter clearFilter = new IntentFilter("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(clearButtonAction, new IntentFilter(clearFilter));

    }

    /**
     * Unregisters both receivers with the same mContext that registered them, before the base
     * class teardown runs.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clearButtonAction);
        super.onDestroy();
    }

    /**
     * Empties the shared search results held by the SearchDataSources singleton; the timer task
     * and the clear receiver both call it.
     */
    public void clearSearchDataSource() {
        SearchDataSources.getInstance().clearAllDataSource();
    }

    /**
     * Inflates without attaching, because the container adds the returned view, then binds and
     * configures the components before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browseView = inflater.inflate(R.layout.fragment_search, container, false);
        initViews();
        return browseView;
    }

    /**
     * Binds the four section components and the placeholder, sets their localized titles and
     * registers this fragment as their item and footer listener. The song section shows at most
     * three rows, does not scroll and has no play button. The artist and playlist listeners are
     * registered with SectionComponent.DEFAULT.
     */
    private void initViews() {
        ((MainActivity) getActivity()).showLogo();

        edtSearchField = browseView.findViewById(R.id.edtSearchBar);
        searchArtistSongComponent = (ArtistComponent) browseView.findViewById(R.id.searchArtistSongComponent);
        searchSongComponent = (SongComponent) browseView.findViewById(R.id.searchSongComponent);
        searchSongComponent.hidePlayButton();
        searchAlbumComponent = (AlbumComponent) browseView.findViewById(R.id.searchAlbumComponent);
        searchPlaylistComponent = (PlaylistComponent) browseView.findViewById(R.id.searchPlaylistComponent);

        tvNoSongsAvailable = (TextView) browseView.findViewById(R.id.tvNoSongsAvailable);
        tvNoSongsAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        searchArtistSongComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_search_artists));
        searchArtistSongComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
        searchArtistSongComponent.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        searchArtistSongComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);

        searchSongComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_songs));
        // Caps the song preview at three rows; the footer opens the full list through
        // onSongListFooterClick.
        searchSongComponent.setDefaultContentLimit(3);
        searchSongComponent.setScrollEnable(false);
        searchSongComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_songs));
        searchSongComponent.setOnSongsItemClickListener(this);
        searchSongComponent.setOnSongsMenuClickListener(this);
        searchSongComponent.setFooterClickListener(this);

        searchAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_albums));
        searchAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        searchAlbumComponent.setOnAlbumItemClickListener(this);
        searchAlbumComponent.setFooterClickListener(this);

        searchPlaylistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_mymusic_playlists));
        searchPlaylistComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        searchPlaylistComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        searchPlaylistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);

        // Sets only the initial state: any scope other than 1, such as 0 or 2, starts the playlist
        // section as GONE. getAllSearch and the reload branch of setMenuVisibility can later set
        // that section VISIBLE.
        if (novaPreferences.getUserLibScope() != 1) {
            searchPlaylistComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the same strings as the language receiver, so a language change made while the
     * fragment was paused shows on return. The getActivity check keeps getResources from running
     * while the fragment is detached.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (browseView != null && getActivity() != null) {
            searchArtistSongComponent.setHeaderTitle(getResources().getString(R.string.str_title_search_artists));
            searchArtistSongComponent.setFooterTitle(getResources().getString(R.string.str_see_all_artists));

            searchSongComponent.setHeaderTitle(getResources().getString(R.string.str_songs));
            searchSongComponent.setFooterTitle(getResources().getString(R.string.str_see_all_songs));

            searchAlbumComponent.setHeaderTitle(getResources().getString(R.string.str_albums));
            searchAlbumComponent.setFooterTitle(getResources().getString(R.string.str_see_all_albums));

            searchPlaylistComponent.setHeaderTitle(getResources().getString(R.string.str_mymusic_playlists));
            searchPlaylistComponent.setFooterTitle(getResources().getString(R.string.str_see_all_playlists));

            edtSearchField.setHint(getResources().getString(R.string.freegal_music));
            tvNoSongsAvailable.setText(getString(R.string.str_your_search_results_will_appear_here));
        }
    }

    /**
     * Wires the debounced text watcher, the touch handler for the trailing icon and the keyboard
     * action handler once the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        // Every touch focuses the field and shows the cursor. Only an ACTION_UP on the trailing
        // icon is consumed; every other event returns false, so the EditText still handles typing
        // and cursor placement itself.
        edtSearchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edtSearchField.requestFocus();
                edtSearchField.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right drawable: clear text or start voice search
                    if (event.getRawX() >= (edtSearchField.getRight() - edtSearchField.getCompoundDrawables()[2].getBounds().width() - 50)) {

                        // With text present the end icon is the clear icon, so resetSearch runs;
                        // with an empty field the end icon is the other one, and the tap opens
                        // speech recognition.
                        if (edtSearchField.getText().toString().length() > 0) {
                            edtSearchField.setText("");
                            edtSearchField.requestFocus();
                            Log.e("Edit", "cancel btn clicked");
                            resetSearch();
                        } else {
                            displaySpeechRecognizer();
                        }

                        // Returning true consumes the tap, so it does not also move the cursor.
                        return true;
                    }
                }

                return false;
            }
        });

        // Handles only IME_ACTION_DONE, which drops focus and hides the cursor and keyboard; no
        // search is sent from here because the watcher already searches after the delay. Returning
        // false for other actions leaves them to the default handling.
        edtSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edtSearchField.clearFocus();
                    edtSearchField.setCursorVisible(false);
                    hideKeyboard(mContext);
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Runs after onViewCreated, so the watcher is already attached and restoring the text
     * schedules a search after the delay. The cursor goes to the end of the trimmed text: " adele
     * " becomes "adele" with the selection at 5.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (lastSearchedText != null && !lastSearchedText.isEmpty()) {
            edtSearchField.setText(lastSearchedText.trim());
            edtSearchField.setSelection(lastSearchedText.trim().length());
        }
    }

    /**
     * Failure callback from SearchManager. View changes are posted through runOnUiThread, so they
     * run on the main thread whichever thread delivers the callback; all sections hide and the
     * placeholder shows the no-results text.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    searchAlbumComponent.setVisibility(View.GONE);
                    searchArtistSongComponent.setVisibility(View.GONE);
                    searchSongComponent.setVisibility(View.GONE);
                    searchPlaylistComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);

                }
            });
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    browseView.requestLayout();
                }
            });
        }
    }

    /**
     * Acts only on replies to a SearchAllRequest. An AllData result replaces the shared data
     * source and each component's list, then a posted runnable shows or hides the sections; an
     * ErrorResponse gets the failure display. An exception, such as a NullPointerException when a
     * section of AllData is null, is printed and leaves the views as they were.
     */
    @Override
    public void onManagerSuccessResponse(Object mObject, Object mObject1) {
        if (mObject1 instanceof SearchAllRequest) {
            if (mObject instanceof AllData) {
                try {

                    AllData allData = (AllData) mObject;

                    // The size logs also work as null checks: a missing section throws here,
                    // before the shared data source is cleared, so the previous results stay in
                    // place.
                    ArrayList<?> artistsList = (ArrayList<?>) allData.getArtists().getFeaturedArtistList();
                    Log.v(TAG, "Searched artists Size :" + artistsList.size());

                    ArrayList<?> songsList = (ArrayList<?>) allData.getSongs().getFeaturedSongsList();
                    Log.v(TAG, "Searched songs Size :" + songsList.size());

                    ArrayList<?> albumsList = (ArrayList<?>) allData.getAlbums().getFeaturedAlbumEntities();
                    Log.v(TAG, "Searched Albums Size :" + albumsList.size());

                    ArrayList<?> playlistList = (ArrayList<?>) allData.getPlaylists().getPlaylistEntity();
                    Log.v(TAG, "Searched playlist Size :" + playlistList.size());


                    // Clearing and then setting replaces the singleton's content; the component
                    // lists below are read back from the singleton, not from allData, so they
                    // follow whatever setAllDataSource stores.
                    SearchDataSources.getInstance().clearAllDataSource();
                    SearchDataSources.getInstance().setAllDataSource(allData);


                    // Each component list is emptied before the new list is set. These calls run
                    // on the callback's thread, while notifyDatasetChanged and the visibility
                    // changes are posted to the main thread below.
                    searchAlbumComponent.getAlbumList().clear();
                    searchAlbumComponent.setAlbumList(SearchDataSources.getInstance().getSearchAlbumSource()
                            .getAlbumList());


                    searchArtistSongComponent.getArtistList().clear();
                    searchArtistSongComponent.setArtistsList(SearchDataSources.getInstance().getSearchArtistSource()
                            .getArtistList());


                    searchSongComponent.getSongList().clear();
                    searchSongComponent.setSongList(SearchDataSources.getInstance().getSearchSongSource()
                            .getSongList());

                    searchPlaylistComponent.getPlaylistList().clear();
                    searchPlaylistComponent.setPlaylistList(SearchDataSources.getInstance().getSearchPlaylistSource()
                            .getPlaylist());


                    // Sections with results get their adapter refreshed and their shimmer hidden;
                    // empty ones go GONE. For example, 2 artists, 0 songs, 5 albums and 0
                    // playlists leave artists and albums visible and hide songs and playlists.
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (SearchDataSources.getInstance().getSearchAlbumSource()
                                        .getAlbumList().size() > 0) {
                                    searchAlbumComponent.notifyDatasetChanged();
                                    searchAlbumComponent.hideShimmerLoading();
                                } else {
                                    searchAlbumComponent.setVisibility(View.GONE);
                                }

                                if (SearchDataSources.getInstance().getSearchArtistSource()
                                        .getArtistList().size() > 0) {
                                    searchArtistSongComponent.notifyDatasetChanged();
                                    searchArtistSongComponent.hideShimmerLoading();
                                } else {
                                    searchArtistSongComponent.setVisibility(View.GONE);
                                }
                                if (SearchDataSources.getInstance().getSearchSongSource()
                                        .getSongList().size() > 0) {
                                    searchSongComponent.notifyDatasetChanged();
                                    searchSongComponent.hideShimmerLoading();
                                } else {
                                    searchSongComponent.setVisibility(View.GONE);
                                }
                                if (SearchDataSources.getInstance().getSearchPlaylistSource()
                                        .getPlaylist().size() > 0) {
                                    searchPlaylistComponent.notifyDatasetChanged();
                                    searchPlaylistComponent.hideShimmerLoading();
                                } else {
                                    searchPlaylistComponent.setVisibility(View.GONE);
                                }
                                // When all four sections are GONE, including a playlist section
                                // hidden earlier by the scope check, the placeholder that
                                // getAllSearch hid is shown again with the no-results text.
                                if (searchAlbumComponent.getVisibility() == View.GONE &&
                                        searchArtistSongComponent.getVisibility() == View.GONE &&
                                        searchSongComponent.getVisibility() == View.GONE &&
                                        searchPlaylistComponent.getVisibility() == View.GONE) {
                                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                                }
                                // Repeats the empty check against the components' own lists
                                // instead of the data source; when all four are empty, every
                                // section is hidden and the no-results text is shown.
                                if (searchAlbumComponent.getAlbumList().size() == 0 &&
                                        searchArtistSongComponent.getArtistList().size() == 0 &&
                                        searchSongComponent.getSongList().size() == 0 &&
                                        searchPlaylistComponent.getPlaylistList().size() == 0) {

                                    searchAlbumComponent.setVisibility(View.GONE);
                                    searchArtistSongComponent.setVisibility(View.GONE);
                                    searchSongComponent.setVisibility(View.GONE);
                                    searchPlaylistComponent.setVisibility(View.GONE);
                                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                                    tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mObject instanceof ErrorResponse) {
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAlbumComponent.setVisibility(View.GONE);
                            searchArtistSongComponent.setVisibility(View.GONE);
                            searchSongComponent.setVisibility(View.GONE);
                            searchPlaylistComponent.setVisibility(View.GONE);
                            tvNoSongsAvailable.setVisibility(View.VISIBLE);
                            tvNoSongsAvailable.setText(R.string.str_no_search_results_available);
                        }
                    });
                }
            }
        }
        // Runs for every reply, including replies that are not for a SearchAllRequest, so the view
        // is measured again after any visibility changes queued above.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    browseView.requestLayout();
                }
            });
        }
    }

    /**
     * Full reset behind the clear icon: it empties the shared results and the field, hides the
     * keyboard, broadcasts the clear action and cancels the request in flight. Turning focusable
     * off and back on drops any remaining focus. toggleSoftInput then flips the keyboard's
     * visibility rather than forcing it open, so the outcome depends on whether the keyboard was
     * showing.
     */
    public void resetSearch() {
        SearchDataSources.getInstance().clearAllDataSource();
        edtSearchField.setText("");// clears the text field
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        //if editView is focused hide keyboard
        hideKeyboard(mContext);
        // fire clear broadcast to the search components
        sendClearButttonBroadcast();
        // cancelRequest hides all sections and shows the placeholder; the clear receiver, run from
        // the local broadcast, sets the placeholder text and sets sAllSearchQuery to empty.
        cancelRequest();
        edtSearchField.clearFocus();
        edtSearchField.setCursorVisible(false);
        edtSearchField.setFocusableInTouchMode(false);
        edtSearchField.setFocusable(false);
        edtSearchField.setFocusableInTouchMode(true);
        edtSearchField.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Handles the clear action: it empties the shared results, sets sAllSearchQuery to empty and
     * hides all sections behind the "results will appear here" text. Because the stored query is
     * then empty but not null, the next visible pass of setMenuVisibility treats any non-blank
     * field text as a new query.
     */
    private final BroadcastReceiver clearButtonAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("clear_button_action")) {
                if (browseView != null && getActivity() != null) {

                    clearSearchDataSource();

                    sAllSearchQuery = "";

                    searchArtistSongComponent.setVisibility(View.GONE);
                    searchSongComponent.setVisibility(View.GONE);
                    searchAlbumComponent.setVisibility(View.GONE);
                    searchPlaylistComponent.setVisibility(View.GONE);
                    tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));

                }
            }
        }
    };

    /**
     * Acts only when the fragment becomes visible; nothing happens when it is hidden. It records
     * the field text, adds a watcher through setListeners and hides the keyboard, then takes one
     * of three paths. Blank text clears the results and shows the placeholder. Text that differs
     * from sAllSearchQuery, or any text when the query is null, sends a new search. Text equal to
     * the stored query redraws the sections from the shared data source without a request.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            lastSearchedText = edtSearchField.getText().toString();
            setListeners();
            Utility.hideKeyboardFrom(edtSearchField);
            // Whitespace-only text such as "   " trims to empty, so it counts as blank.
            if (edtSearchField.getText().toString().trim().isEmpty()) {
                SearchDataSources.getInstance().clearAllDataSource();
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAlbumComponent.setVisibility(View.GONE);
                            searchArtistSongComponent.setVisibility(View.GONE);
                            searchSongComponent.setVisibility(View.GONE);
                            searchPlaylistComponent.setVisibility(View.GONE);
                            tvNoSongsAvailable.setVisibility(View.VISIBLE);
                            tvNoSongsAvailable.setText(R.string.str_your_search_results_will_appear_here);
                        }
                    });
                }
            } else {
                // The comparison ignores case and trims the field text. A stored "Adele" and a
                // field holding " adele " count as the same and take the reload path, while "adele
                // 21" sends a new search.
                if (sAllSearchQuery != null && !sAllSearchQuery.equalsIgnoreCase(edtSearchField.getText().toString().trim())) {
                    Log.e("Nova", "setvisiblehint if");
                    sAllSearchQuery = edtSearchField.getText().toString().trim();
                    updateAllPagesSearchQuery();
                    if (mContext != null) {
                        callSearchData();
                    }
                } else if (sAllSearchQuery == null && !edtSearchField.getText().toString().isEmpty()) {
                    Log.e("Nova", "sAllSearchQuery is null");
                    sAllSearchQuery = edtSearchField.getText().toString().trim();
                    updateAllPagesSearchQuery();
                    if (mContext != null) {
                        callSearchData();
                    }
                } else {
                    Log.e("Nova", "All Search Reload");
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("psk", "called setvisible hint else");
                                // Each section with a non-null, non-empty stored list is
                                // refreshed, refilled, notified and made visible; sections with
                                // null or empty lists are left as they are.
                                if (SearchDataSources.getInstance().getSearchArtistSource()
                                        .getArtistList() != null) {
                                    if (SearchDataSources.getInstance().getSearchArtistSource()
                                            .getArtistList().size() > 0) {
                                        searchArtistSongComponent.refreshList();
                                        searchArtistSongComponent.setArtistsList(SearchDataSources.getInstance()
                                                .getSearchArtistSource().getArtistList());
                                        searchArtistSongComponent.notifyDatasetChanged();
                                        searchArtistSongComponent.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (SearchDataSources.getInstance().getSearchSongSource().getSongList() != null) {
                                    if (SearchDataSources.getInstance().getSearchSongSource().getSongList()
                                            .size() > 0) {
                                        searchSongComponent.refreshList();
                                        searchSongComponent.setSongList(SearchDataSources.getInstance()
                                                .getSearchSongSource().getSongList());
                                        searchSongComponent.notifyDatasetChanged();
                                        searchSongComponent.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList()
                                        != null) {
                                    if (SearchDataSources.getInstance().getSearchAlbumSource().getAlbumList()
                                            .size() > 0) {
                                        searchAlbumComponent.refreshList();
                                        searchAlbumComponent.setAlbumList(SearchDataSources.getInstance()
                                                .getSearchAlbumSource().getAlbumList());
                                        searchAlbumComponent.notifyDatasetChanged();
                                        searchAlbumComponent.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (SearchDataSources.getInstance().getSearchPlaylistSource()
                                        .getPlaylist() != null) {

                                    if (SearchDataSources.getInstance().getSearchPlaylistSource()
                                            .getPlaylist().size() > 0) {
                                        searchPlaylistComponent.refreshList();

                                        searchPlaylistComponent.setPlaylistList(SearchDataSources.getInstance()
                                                .getSearchPlaylistSource().getPlaylist());

                                        searchPlaylistComponent.notifyDatasetChanged();

                                        searchPlaylistComponent.setVisibility(View.VISIBLE);

                                    }

                                }
                                // The placeholder is hidden only if at least one section is
                                // visible after this pass, whether it was shown here or was
                                // already visible.
                                if (searchArtistSongComponent.getVisibility() == View.VISIBLE ||
                                        searchSongComponent.getVisibility() == View.VISIBLE ||
                                        searchAlbumComponent.getVisibility() == View.VISIBLE ||
                                        searchPlaylistComponent.getVisibility() == View.VISIBLE) {
                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Checks connectivity with the static context and then asks for page 0. Offline, it posts a
     * runnable that hides every section, resets the placeholder text and shows the internet popup.
     * Both the timer thread and setMenuVisibility call it.
     */
    private void callSearchData() {
        Log.e("psk", "called searchdata");
        if (Utility.isNetworkAvailable(sSearchContext)) {
            getAllSearch(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchArtistSongComponent.setVisibility(View.GONE);
                        searchSongComponent.setVisibility(View.GONE);
                        searchAlbumComponent.setVisibility(View.GONE);
                        searchPlaylistComponent.setVisibility(View.GONE);
                        tvNoSongsAvailable.setText(mContext.getString(R.string.str_your_search_results_will_appear_here));
                        Utility.showInternetPopup(mContext);
                    }
                });
            }
        }
    }

    /**
     * Posts a runnable that shows each GONE section with its shimmer, then builds and sends the
     * request on the calling thread. When the caller is the timer thread, the posted runnable can
     * run after the request has already been sent.
     */
    private void getAllSearch(final int offset, final int limit) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvNoSongsAvailable.setVisibility(View.GONE);
                    if (searchArtistSongComponent.getVisibility() == View.GONE) {
                        searchArtistSongComponent.setVisibility(View.VISIBLE);
                        searchArtistSongComponent.showShimmerLoading();
                    }
                    if (searchSongComponent.getVisibility() == View.GONE) {
                        searchSongComponent.setVisibility(View.VISIBLE);
                        searchSongComponent.showShimmerLoading();
                    }
                    if (searchAlbumComponent.getVisibility() == View.GONE) {
                        searchAlbumComponent.setVisibility(View.VISIBLE);
                        searchAlbumComponent.showShimmerLoading();
                    }
                    if (searchPlaylistComponent.getVisibility() == View.GONE) {
                        searchPlaylistComponent.setVisibility(View.VISIBLE);
                        searchPlaylistComponent.showShimmerLoading();
                    }

                }
            });
        }
        searchAllRequest = new SearchAllRequest();
        // The stored query takes precedence; either text is URL-encoded. The field text is used
        // only when there is no stored query, and an empty query is sent when both are blank.
        if (sAllSearchQuery != null && !sAllSearchQuery.isEmpty()) {
            // For example, a stored query "rock" is sent URL-encoded even if the field now shows
            // "rock and roll", whenever the watcher did not adopt the new text.
            searchAllRequest.setQ(Utility.urlEncode(sAllSearchQuery));
        } else if (!edtSearchField.getText().toString().trim().isEmpty()) {
            searchAllRequest.setQ(Utility.urlEncode(edtSearchField.getText().toString().trim()));
        } else {
            searchAllRequest.setQ("");
        }
        // Type, offset, limit and the explicit flag are set on every call. The request is kept in
        // searchAllRequest for cancelRequest, and SearchManager reports back through this
        // fragment's ManagerResponseListener methods.
        searchAllRequest.setType("all");
        searchAllRequest.setOffset(offset);
        searchAllRequest.setLimit(limit);
        searchAllRequest.setExplicit(true);
        searchManager.searchAll(searchAllRequest, SearchFragment.this);
    }

    /**
     * Passes the last request and this listener to SearchManager to cancel, then shows the
     * placeholder and hides all sections. onTextChanged calls it on every edit, so typing hides
     * the results until the next reply arrives. It changes views directly, so it must be called on
     * the main thread.
     */
    public void cancelRequest() {
        if (searchAllRequest != null) {
            searchManager.cancelRequest(searchAllRequest, SearchFragment.this);
            Log.e(TAG, "searchAllRequest cancelled");
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
            searchArtistSongComponent.setVisibility(View.GONE);
            searchSongComponent.setVisibility(View.GONE);
            searchAlbumComponent.setVisibility(View.GONE);
            searchPlaylistComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Copies sAllSearchQuery into lastSearch; call it after every change to sAllSearchQuery so the
     * two stay equal.
     */
    public void updateAllPagesSearchQuery() {
        lastSearch = sAllSearchQuery;
    }

    /**
     * Adds a TextWatcher with its own Timer. Each edit cancels the pending task and schedules a
     * new one 700 ms later, so only the last edit of a burst searches. For example, typing "a",
     * "d" and "e" 200 ms apart sends one search, 700 ms after the "e".
     */
    private void setListeners() {

        edtSearchField.addTextChangedListener(new TextWatcher() {
            // A cancelled Timer cannot schedule again, so afterTextChanged cancels the old Timer,
            // which discards its pending task and thread, and creates a new one before scheduling.
            private Timer allTimer = new Timer();
            private final long DELAY = 700; // in ms

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Saved before the delay, so onViewStateRestored can restore the latest text even
                // if no search has run yet.
                lastSearchedText = edtSearchField.getText().toString();
                // debounce: restart the timer on every change
                allTimer.cancel();
                allTimer = new Timer();
                allTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {

                                // Runs on the Timer's thread and reads the field when the timer
                                // fires, so it sees the final text; blank text sends nothing.
                                if (edtSearchField.getText().toString().trim().length() > 0) {
                                    // Clears the previous results from the shared data source
                                    // before the new search is sent, as its reply fills the source
                                    // on Volley's thread.
                                    clearSearchDataSource();
                                    callSearchData();
                                    // Posted after callSearchData. When online, it makes sure
                                    // every section is visible. When offline, callSearchData has
                                    // already queued the runnable that hides them, and this one
                                    // changes nothing.
                                    if (mContext != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Utility.isNetworkAvailable(sSearchContext)) {
                                                    tvNoSongsAvailable.setVisibility(View.GONE);
                                                    if (searchArtistSongComponent.getVisibility() == View.GONE) {
                                                        searchArtistSongComponent.setVisibility(View.VISIBLE);
                                                    }
                                                    if (searchSongComponent.getVisibility() == View.GONE) {
                                                        searchSongComponent.setVisibility(View.VISIBLE);
                                                    }
                                                    if (searchAlbumComponent.getVisibility() == View.GONE) {
                                                        searchAlbumComponent.setVisibility(View.VISIBLE);
                                                    }
                                                    if (searchPlaylistComponent.getVisibility() == View.GONE) {
                                                        searchPlaylistComponent.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        },
                        DELAY
                );
                // Only while getUserVisibleHint is true does the typed text become sAllSearchQuery
                // at once. Otherwise the stored query stays old, and setMenuVisibility later sees
                // a different query and sends a search.
                if (SearchFragment.this.getUserVisibleHint()) {
                    sAllSearchQuery = edtSearchField.getText().toString().trim();
                    updateAllPagesSearchQuery();
                }
            }

            // Runs before afterTextChanged on each edit. With text present the end icon becomes
            // the clear icon; on an empty field it becomes the icon that opens speech input
            // through the touch handler. Every edit then asks SearchManager to cancel the request
            // in flight.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (edtSearchField.getText().toString().length() > 0) {
                    edtSearchField.requestFocus();
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_clear_black, 0);
                } else {
                    edtSearchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey_icon, 0, R.drawable.ic_call_search, 0);
                }
                cancelRequest();
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view; with no
     * focused view there is no token, so it returns without doing anything. The cast means the
     * context passed in must be an Activity.
     */
    public void hideKeyboard(Context activity) {
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) activity).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Sends the clear action through LocalBroadcastManager, so any receiver registered locally for
     * "clear_button_action", including this fragment's clearButtonAction, gets it.
     */
    public void sendClearButttonBroadcast() {
        Intent intent = new Intent();
        intent.setAction("clear_button_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Starts the system recognizer with the free-form language model; the result returns to
     * recognizeSpeechResultLauncher. If no activity can handle the intent, launch throws
     * ActivityNotFoundException.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizeSpeechResultLauncher.launch(intent);
    }

    /**
     * Opens artist details for the tapped row, passing that row's object as a Serializable under
     * "artist_detail". Offline, it shows the internet popup instead. A position past the end of
     * the list, for example after the list was cleared, is caught and ignored.
     */
    @Override
    public void onArtistItemClick(AppConstants.SectionComponent sectionComponent, final int position) {
        Utility.hideKeyboardFrom(edtSearchField);
        if (Utility.isNetworkAvailable(sSearchContext)) {
            try {
                ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.str_artist));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_artist_page));
                bundle.putSerializable("artist_detail", (Serializable) searchArtistSongComponent.getArtistList().get(position));
                artistDetailsFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }


    /**
     * Same flow as onArtistItemClick, for the album row under "album_detail".
     */
    @Override
    public void onAlbumItemClick(final int position) {
        Utility.hideKeyboardFrom(edtSearchField);
        if (Utility.isNetworkAvailable(sSearchContext)) {
            try {
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.album));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                bundle.putSerializable("album_detail", (Serializable) searchAlbumComponent.getAlbumList().get(position));
                albumDetailFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Checks the bounds before indexing, so an out-of-range position does nothing. It opens the
     * row as an admin-type playlist, with "not_show_add_to_playlist_button" set to true, and only
     * when the fragment is still attached to an activity.
     */
    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {

        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (searchPlaylistComponent != null &&
                        searchPlaylistComponent.getPlaylistList() != null &&
                        searchPlaylistComponent.getPlaylistList().size() > 0 &&
                        position < searchPlaylistComponent.getPlaylistList().size()) {

                    PlaylistDetailsFragment playlistDetailFragment = new PlaylistDetailsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("not_show_add_to_playlist_button", true);
                    // The playlist type is set on the fragment object itself; only the flags,
                    // titles and playlist travel in the bundle.
                    playlistDetailFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);

                    bundle.putString("TITLE", getString(R.string.lbl_playlist));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    bundle.putSerializable("user_stream_playlist_detail", (Serializable) searchPlaylistComponent.getPlaylistList().get(position));
                    playlistDetailFragment.setArguments(bundle);

                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showDetailFragment(playlistDetailFragment);
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Opens the full artist list in search mode. Only the request type and titles are passed from
     * here, and no network check is made.
     */
    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent sectionComponent) {
        ArtistListFragment artistListFragment = new ArtistListFragment();
        artistListFragment.setArtistsRequestType(ArtistListFragment.REQUEST_SEARCH_ARTISTS);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.artists_));
        bundle.putString("COMPONENT_TITLE", getString(R.string.str_top_artists));
        artistListFragment.setArguments(bundle);
        ((MainActivity) getActivity()).showDetailFragment(artistListFragment);
    }

    /**
     * Sets the global AppConstants.PlayingFromSource to "Search" before handing the tapped song to
     * MainActivity.showMusicToolbar; an out-of-range position is caught and ignored.
     */
    @Override
    public void onSongItemClick(int position) {
        AppConstants.PlayingFromSource = "Search";
        try {
            ((MainActivity) getActivity()).showMusicToolbar(0L,
                    "Search", searchSongComponent.getSongList().get(position),
                    false, false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the inherited category field to "album" before opening the song menu popup for the
     * tapped song as a NORMAL_SONG.
     */
    @Override
    public void onSongsMenuClick(int position) {
        category = "album";
        try {
            showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG,
                    position, searchSongComponent.getSongList().get(position),
                    false, false, "", false, true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full album list in search mode. Its component title is the album section's current
     * header, so it follows the active language.
     */
    @Override
    public void onAlbumFooterClick() {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_SEARCH_ALBUMS);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.str_albums));
        bundle.putString("COMPONENT_TITLE", searchAlbumComponent.getHeaderTitle());
        albumListFragment.setArguments(bundle);
        ((MainActivity) getActivity()).showDetailFragment(albumListFragment);
    }

    /**
     * Opens the full playlist list; the search mode travels in the bundle as "SCREEN" instead of
     * through a setter, and the screen opens only while the fragment is attached.
     */
    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.str_playlist));

        bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_SEARCH_PLAYLISTS);
        playlistListFragment.setArguments(bundle);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(playlistListFragment);
        }
    }

    /**
     * Opens the full song list through RecentlyPlayedFragment, with 6 passed as "SCREEN" in the
     * bundle.
     */
    @Override
    public void onSongListFooterClick() {
        RecentlyPlayedFragment recentlyPlayedFragment = new RecentlyPlayedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.str_songs));
        bundle.putInt("SCREEN", 6);
        recentlyPlayedFragment.setArguments(bundle);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(recentlyPlayedFragment);
        }
    }
}
