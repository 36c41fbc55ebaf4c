/*
 * Shows the user's download playlists, read from the local database, and streaming playlists,
 * fetched page by page through PlaylistManager, in two PlaylistListComponent lists switched by a
 * radio group. The radio group's presence depends on the stored library scope. onCreate builds the
 * managers and registers a local broadcast receiver for language changes; onCreateView inflates
 * the layout, binds views in initViews and loads data in callMyMusicData; onViewCreated then
 * attaches the tab, refresh, scroll and load-more listeners. Server results come back through
 * onManagerSuccessResponse and onManagerErrorResponse, which move list and empty-message updates
 * onto the UI thread. Create, rename, delete and share actions go through dialogs and a shared
 * menu popup whose callbacks reload the affected list.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CreatePlaylistDialog;
import com.nortalio.freegalmusic.customviews.CreatePlaylistOptionDialog;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.MyMusicPlaylistMenuPopup;
import com.nortalio.freegalmusic.customviews.PlaylistListComponent;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.MyDownloadPlaylistListener;
import com.nortalio.freegalmusic.interfaces.MyStreamingPlaylistListener;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.DeletePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fragment implements the popup and list-component callback interfaces itself, so both lists
 * and the shared menu popup report back into this one instance. The section value those callbacks
 * carry tells which list, streaming or download, the event came from.
 */
public class MyMusicPlaylistFragment extends BaseFragment implements View.OnClickListener, MyMusicPlaylistMenuPopup.OnAddMusicListener, MyMusicPlaylistMenuPopup.OnDeletePlaylistListener, MyMusicPlaylistMenuPopup.OnRenamePlaylistListener, MyMusicPlaylistMenuPopup.OnSongsMenuCloseListener, ManagerResponseListener, PlaylistListComponent.OnPlaylistItemClickListener, PlaylistListComponent.OnPlaylistMenuClickListener, PlaylistListComponent.OnSortOrderChangeListener {


    private static final String TAG = MyMusicPlaylistFragment.class.getSimpleName();
    /**
     * Every write to this flag in this class sets it to true: when a streaming fetch is started,
     * or when the streaming tab is chosen while online. Being public and static, it is shared by
     * all instances and readable from other classes.
     */
    public static boolean isDataLoaded;
    /**
     * Cached by getInstance; a fragment handed out there is reused with its fields, such as the
     * paging offset and the lists, kept from its previous use.
     */
    public static MyMusicPlaylistFragment ourInstance = null;
    public View myMusicPlaylistView;
    public final int PAGE_SIZE = 100;
    /**
     * Offset 0 marks a fresh first-page load: getUserStreamingPlayList then clears the streaming
     * list and shows its shimmer instead of appending a page.
     */
    public final int DEFAULT_OFFSET = 0;

    private Context mContext;
    private TextView tvCreatePlaylist, tvCurrentPlaylistName, tvNoPlaylistAvailable;

    private PlaylistListComponent userDownloadPlaylist;

    private DatabaseManager databaseManager;

    private MyMusicPlaylistMenuPopup mMyMusicPlaylistMenuPopup;
    private CustomLoader customLoader;
    /**
     * Delay in milliseconds (5 * 1000 = 5000) between a load-more trigger and the request for the
     * next streaming page. It is static and not final, so a change affects every instance.
     */
    public static int STANDARD_DELAY = 5 * 1000;
    private final String[] playlistDefault = new String[]{"Pop Hits", "My Summer Vibes"};
    private final String[] playlistSongCount = new String[]{"30 songs", "30 songs"};
    private LinearLayout llRadioGroup;
    private LinearLayout ll_rootView;
    private final String[] streamingDefault = new String[]{"My Summer Vibes"};
    private final String[] streamSongCount = new String[]{"30 songs"};

    private final int USER_STREAMING_PLAYLIST_CURRENT_PAGE = 0;

    private RadioButton rbStreamingPlaylist, rbDownloadPlaylist;
    /**
     * True while the server reports a further page; set from the response's "next" field in
     * onManagerSuccessResponse and checked by onLoadMore before any further page is requested.
     */
    private boolean isLoadMore = false;
    private RadioGroup rgPlaylistType;
    private PlaylistListComponent userStreamingPlaylist;
    private RecyclerView.Adapter mPlaylistAdapter;
    private RecyclerView.LayoutManager mPlaylistLayoutManager;

    private RecyclerView.Adapter mStreamingAdapter;
    private RecyclerView.LayoutManager mStreamingLayoutManager;
    private FreegalNovaPreferences novaPreferences;

    private PlaylistManager playlistManager;
    /**
     * PLAYLISTS_CURRENT_PAGE holds the offset of the last requested page, not a page number.
     * onLoadMore adds LIMIT to it, where LIMIT is the limit echoed by the last successful
     * streaming response; with a limit of 100 the offsets run 0, 100, 200.
     */
    private int PLAYLISTS_CURRENT_PAGE = 0, LIMIT = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Optional "playlist_section" argument read in onCreate; onViewCreated uses it to preselect a
     * tab, and it stays null when the fragment has no arguments.
     */
    private String selectedPlaylistSection = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MyMusicPlaylistFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new MyMusicPlaylistFragment();
        }
        return ourInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the Context everywhere and is cast to Activity for runOnUiThread,
        // so the host must be an Activity; the next line's cast also requires it to be
        // MainActivity, or a ClassCastException is thrown.
        mContext = getActivity();
        ((MainActivity) getActivity()).showBack(getString(R.string.str_my_download_playlists));

        // These are created here, before onCreateView, because callMyMusicData and initViews,
        // which run from onCreateView, read novaPreferences and databaseManager.
        playlistManager = new PlaylistManager(mContext);
        databaseManager = new DatabaseManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);
        if (getArguments() != null) {
            selectedPlaylistSection = getArguments().getString("playlist_section");
        }


        IntentFilter intentFilter = new IntentFilter("language_change_action");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the fragment instance. The filter passed is a copy made from intentFilter.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(intentFilter));

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view fields exist only after onCreateView, so this guard skips re-localizing labels
        // when onResume runs without a view or without an attached activity.
        if (myMusicPlaylistView != null && getActivity() != null) {
            tvCreatePlaylist.setText(getResources().getString(R.string.str_create_a_playlist));
            userDownloadPlaylist.setHeaderTitle(getResources().getString(R.string.str_my_download_playlists));
            userStreamingPlaylist.setHeaderTitle(getResources().getString(R.string.str_my_streaming_playlists));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews must bind every view before callMyMusicData, which checks radio
        // buttons and fills the lists.
        myMusicPlaylistView = inflater.inflate(R.layout.layout_mymusic_playlist, container, false);
        swipeRefreshLayout = myMusicPlaylistView.findViewById(R.id.swipe_container);
        // The user must pull this far, in pixels, before a refresh is triggered.
        swipeRefreshLayout.setDistanceToTriggerSync(500);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        initViews();
        callMyMusicData();
        return myMusicPlaylistView;
    }

    /**
     * Both components start with their built-in empty view disabled, because the empty state is
     * shown through tvNoPlaylistAvailable in showNoPlaylistMessage.
     */
    public void initViews() {
        ll_rootView = myMusicPlaylistView.findViewById(R.id.ll_rootView);
        llRadioGroup = myMusicPlaylistView.findViewById(R.id.llRadioGroup);
        rgPlaylistType = myMusicPlaylistView.findViewById(R.id.rgPlaylistType);
        rbStreamingPlaylist = myMusicPlaylistView.findViewById(R.id.rbStreamingPlaylist);
        rbStreamingPlaylist.setText(mContext.getResources().getString(R.string.string_streaming));
        rbDownloadPlaylist = myMusicPlaylistView.findViewById(R.id.rbDownloadPlaylist);
        rbDownloadPlaylist.setText(mContext.getResources().getString(R.string.str_download));
        tvNoPlaylistAvailable = myMusicPlaylistView.findViewById(R.id.tvNoPlaylistAvailable);
        tvCurrentPlaylistName = myMusicPlaylistView.findViewById(R.id.tvCurrentPlaylistName);
        tvCreatePlaylist = myMusicPlaylistView.findViewById(R.id.tvCreatePlaylist);
        userStreamingPlaylist = myMusicPlaylistView.findViewById(R.id.userStreamPlaylistComponent);
        userStreamingPlaylist.enableEmptyView(false);
        userStreamingPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_my_streaming_playlists));
        userStreamingPlaylist.hideTopSeprator(false);
        userStreamingPlaylist.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
        userStreamingPlaylist.setOnPlaylistMenuClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
        userDownloadPlaylist = myMusicPlaylistView.findViewById(R.id.userDownloadPlaylistComponent);
        userDownloadPlaylist.enableEmptyView(false);
        userDownloadPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_my_download_playlists));
        userDownloadPlaylist.hideTopSeprator(false);
        // Called only after the radio group, the root layout, tvCreatePlaylist and both radio
        // buttons are bound, since manageTopHeaderLayout changes all of them.
        manageTopHeaderLayout(novaPreferences.getUserLibScope());
        userDownloadPlaylist.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS);
        userDownloadPlaylist.setOnPlaylistMenuClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS);
        // Only the download list gets the sort listener; its callback, getOriginalOrderList,
        // reloads the rows from the database.
        userDownloadPlaylist.setOnSortOrderChangeListener(this);
        setListener();
    }

    /**
     * Scope 1 leaves only downloads and scope 3 leaves only streaming: each removes the radio
     * group from the root layout and gives tvCreatePlaylist a centered weight of 0.4 in its place.
     * Scope 2 keeps both tabs, and any other value changes nothing.
     */
    public void manageTopHeaderLayout(int scope) {
        switch (scope) {
            case 1:
                LinearLayout.LayoutParams paramsDownlaod = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsDownlaod.weight = 0.0f;
                llRadioGroup.setLayoutParams(paramsDownlaod);
                llRadioGroup.setVisibility(View.GONE);
                // The group is detached from the layout but still exists, so rgPlaylistType and
                // the radio buttons remain usable. The setChecked below runs before onViewCreated
                // registers the group's change listener, so it only sets the state and starts no
                // load.
                ll_rootView.removeView(llRadioGroup);
                LinearLayout.LayoutParams paramsForDownload = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsForDownload.weight = 0.4f;
                paramsForDownload.gravity = Gravity.CENTER;
                tvCreatePlaylist.setLayoutParams(paramsForDownload);
                rbDownloadPlaylist.setChecked(true);
                break;
            case 2:
                // Both tabs stay visible
                break;
            case 3:
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 0.0f;
                llRadioGroup.setLayoutParams(params);
                llRadioGroup.setVisibility(View.GONE);
                ll_rootView.removeView(llRadioGroup);
                LinearLayout.LayoutParams paramsForStream = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsForStream.weight = 0.4f;
                paramsForStream.gravity = Gravity.CENTER;
                tvCreatePlaylist.setLayoutParams(paramsForStream);
                rbStreamingPlaylist.setChecked(true);
                break;
        }
    }

    private void setListener() {
        tvCreatePlaylist.setOnClickListener(this);
    }

    /**
     * Loads data according to the library scope. Scope 2 reads downloads from the database and
     * then requests streaming. Scope 1 reads downloads only. Scope 3 requests streaming only. Any
     * other scope loads nothing.
     */
    public void callMyMusicData() {
        if (novaPreferences.getUserLibScope() == 2) {
            rbStreamingPlaylist.setChecked(true);
            // The streaming button is checked first, so this call ends in showNoPlaylistMessage
            // for the streaming tab. With no streaming rows yet, it hides both lists and shows the
            // streaming message. The offset-0 fetch below then hides the message and the download
            // list again and shows the streaming shimmer.
            callDownloadedPlaylist();
            if (Utility.isNetworkAvailable(mContext)) {
                Log.e("Nova", "call from callMyMusic");
                getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                isDataLoaded = true;

            } else {
                // The offline popup appears only when the fragment is flagged as visible to the
                // user; otherwise the offline case passes silently.
                if (getUserVisibleHint()) {
                    Utility.showInternetPopup(mContext);
                }
            }
        } else if (novaPreferences.getUserLibScope() == 1) {

            rbDownloadPlaylist.setChecked(true);
            callDownloadedPlaylist();
        } else if (novaPreferences.getUserLibScope() == 3) {
            rbStreamingPlaylist.setChecked(true);
            //Call Streaming Playlist
            if (Utility.isNetworkAvailable(mContext)) {
                getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                isDataLoaded = true;

            } else {
                if (getUserVisibleHint()) {
                    Utility.showInternetPopup(mContext);
                }
            }
        }
    }

    /**
     * Picks the state from the checked radio button. When that list is empty, both lists are
     * hidden and a message for that section is shown; otherwise that list is shown and the other
     * is hidden. With no button checked, nothing changes.
     */
    public void showNoPlaylistMessage() {
        int selectedId = rgPlaylistType.getCheckedRadioButtonId();
        switch (selectedId) {
            case R.id.rbStreamingPlaylist:
                if (userStreamingPlaylist.getPlaylistList().size() == 0 && userStreamingPlaylist.getPlaylistList().size() == 0) {
                    userStreamingPlaylist.setVisibility(View.GONE);
                    userDownloadPlaylist.setVisibility(View.GONE);
                    tvNoPlaylistAvailable.setText(mContext.getResources().getString(R.string.str_no_streaming_playlist_message));
                    tvNoPlaylistAvailable.setVisibility(View.VISIBLE);
                } else {
                    userStreamingPlaylist.setVisibility(View.VISIBLE);
                    tvCurrentPlaylistName.setVisibility(View.GONE);
                    userDownloadPlaylist.setVisibility(View.GONE);
                    tvNoPlaylistAvailable.setVisibility(View.GONE);
                }
                break;
            case R.id.rbDownloadPlaylist:
                if (userDownloadPlaylist.getPlaylistList().size() == 0 && userDownloadPlaylist.getPlaylistList().size() == 0) {
                    userDownloadPlaylist.setVisibility(View.GONE);
                    userStreamingPlaylist.setVisibility(View.GONE);
                    tvNoPlaylistAvailable.setText(mContext.getResources().getString(R.string.str_no_download_playlist_message));
                    tvNoPlaylistAvailable.setVisibility(View.VISIBLE);
                } else {
                    userDownloadPlaylist.setVisibility(View.VISIBLE);
                    userStreamingPlaylist.setVisibility(View.GONE);
                    tvNoPlaylistAvailable.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after callMyMusicData and before the group's change listener is registered
        // below. It therefore only changes which button is checked and requests nothing; the
        // visibility set earlier stays until the next showNoPlaylistMessage or tab change.
        if (selectedPlaylistSection != null) {
            if (selectedPlaylistSection.equals("mymusic_streaming_playlist")) {
                rbStreamingPlaylist.setChecked(true);
            } else if (selectedPlaylistSection.equals("mymusic_download_playlist")) {
                rbDownloadPlaylist.setChecked(true);
            }
        }
        // Swipe-to-refresh is enabled only while the list is scrolled to its top, so pulling down
        // in the middle of a list scrolls it instead of reloading.
        userStreamingPlaylist.setOnScrollChangeListener(new PlaylistListComponent.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isScrollToTop) {
                swipeRefreshLayout.setEnabled(isScrollToTop);
            }
        });
        userDownloadPlaylist.setOnScrollChangeListener(new PlaylistListComponent.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isScrollToTop) {
                swipeRefreshLayout.setEnabled(isScrollToTop);
            }
        });
        // Switching tabs shows the chosen list and hides the other. The download tab reloads from
        // the database only when its list is empty, and that reload ends in showNoPlaylistMessage.
        // An offline switch to an empty streaming tab shows the popup, when visible, and the
        // no-playlist message.
        rgPlaylistType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                switch (index) {
                    case R.id.rbStreamingPlaylist:
                        userStreamingPlaylist.setVisibility(View.VISIBLE);
                        userDownloadPlaylist.setVisibility(View.GONE);
                        if (userStreamingPlaylist.getPlaylistList().size() == 0) {
                            if (Utility.isNetworkAvailable(mContext)) {
                                Log.e("Nova", "call from check streaming");
                                isDataLoaded = true;
                            } else {
                                if (getUserVisibleHint()) {
                                    Utility.showInternetPopup(mContext);
                                }
                                showNoPlaylistMessage();
                            }
                        } else {
                            showNoPlaylistMessage();
                        }
                        break;
                    case R.id.rbDownloadPlaylist:
                        userDownloadPlaylist.setVisibility(View.VISIBLE);
                        userStreamingPlaylist.setVisibility(View.GONE);
                        if (userDownloadPlaylist.getPlaylistList().size() == 0) {
                            callDownloadedPlaylist();
                        } else {
                            showNoPlaylistMessage();
                        }
                        break;
                }
            }
        });
        // The streaming tab clears its list and refetches from offset 0 only when online. The
        // download tab always reloads from the database. The spinner is stopped right away; the
        // streaming list shows its own shimmer until the response arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (rbStreamingPlaylist.isChecked()) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        userStreamingPlaylist.refreshList();
                        getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                        isDataLoaded = true;

                    } else {
                        if (getUserVisibleHint()) {
                            Utility.showInternetPopup(mContext);
                        }
                    }
                } else if (rbDownloadPlaylist.isChecked()) {
                    userDownloadPlaylist.refreshList();
                    callDownloadedPlaylist();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A further page is requested only when the last response reported one and the network is
        // up. Otherwise setIsLoading(false) ends the component's loading state so it can trigger
        // again. Example: LIMIT 100 at offset 0 moves the offset to 100, and that page is
        // requested 5000 ms later.
        userStreamingPlaylist.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadMore) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        PLAYLISTS_CURRENT_PAGE = PLAYLISTS_CURRENT_PAGE + LIMIT;
                        userStreamingPlaylist.notifyItemInserted();
                        // Each load-more creates a new Handler on the main looper. The delayed
                        // message runs getUserStreamingPlayList with PLAYLISTS_CURRENT_PAGE as
                        // read when the message is handled, not when it was posted.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                getUserStreamingPlayList(PLAYLISTS_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                    } else {
                        userStreamingPlaylist.setIsLoading(false);
                    }
                } else {
                    userStreamingPlaylist.setIsLoading(false);
                }
            }
        });

        // One popup is built per view creation and reused for every menu click;
        // onPlaylistMenuClick sets its section-specific listeners and entity before each show.
        mMyMusicPlaylistMenuPopup = new MyMusicPlaylistMenuPopup();
        mMyMusicPlaylistMenuPopup.setOnSongsMenuCloseListener(this);
        mMyMusicPlaylistMenuPopup.setAddMusicListener(this);
    }

    @Override
    public void onClick(View view) {
        // The create action follows the library scope: scope 3 opens the streaming dialog
        // directly, scope 1 opens the download dialog, and scope 2 first asks which type to
        // create. Any other scope does nothing.
        switch (view.getId()) {
            case R.id.tvCreatePlaylist:
                Log.v(TAG, "Create a Playlist");
                if (novaPreferences.getUserLibScope() == 3) {
                    //Streaming Playlist
                    showStreamPlaylistDialog();
                } else if (novaPreferences.getUserLibScope() == 1) {
                    //Download Playlist
                    showDownloadPlaylistDialog();
                } else if (novaPreferences.getUserLibScope() == 2) {
                    // Tab Visbile
                    createPlaylist();
                }
                break;
        }
    }

    /**
     * The option dialog offers both types; each choice opens a CreatePlaylistDialog of that type.
     * Its create callback reloads the matching list on the UI thread: downloads from the database,
     * and streaming from offset 0.
     */
    private void createPlaylist() {
        CreatePlaylistOptionDialog dialog = new CreatePlaylistOptionDialog(mContext);
        dialog.setMyDownloadPlaylistListener(new MyDownloadPlaylistListener() {
            @Override
            public void onDownloadPlaylistClick() {
                CreatePlaylistDialog dialog = new CreatePlaylistDialog();
                dialog.setPlaylistType(CreatePlaylistDialog.DOWNLOAD_PLAYLIST);
                dialog.setCreatePlaylistListener(new CreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylistClick() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userDownloadPlaylist.clearList();
                                callDownloadedPlaylist();
                            }
                        });
                    }
                });
                dialog.show(getChildFragmentManager(), "");
            }
        });
        dialog.setMyStreamingPlaylistListener(new MyStreamingPlaylistListener() {
            @Override
            public void onStreamingPlaylistClick() {
                CreatePlaylistDialog dialog = new CreatePlaylistDialog();
                dialog.setPlaylistType(CreatePlaylistDialog.STREAMING_PLAYLIST);
                dialog.setCreatePlaylistListener(new CreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylistClick() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userStreamingPlaylist.clearList();
                                getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                            }
                        });
                    }
                });
                dialog.show(getChildFragmentManager(), "");
            }
        });
        dialog.show();
    }

    /**
     * After a download playlist is created, the list is cleared and re-read from the database on
     * the UI thread, so the new row appears without a pull-to-refresh.
     */
    public void showDownloadPlaylistDialog() {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.setPlaylistType(CreatePlaylistDialog.DOWNLOAD_PLAYLIST);
        dialog.setCreatePlaylistListener(new CreatePlaylistListener() {
            @Override
            public void onCreatePlaylistClick() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userDownloadPlaylist.clearList();
                        callDownloadedPlaylist();
                    }
                });
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * After a streaming playlist is created, the list is refetched from offset 0, which also
     * resets visibility and shows the shimmer until the server answers.
     */
    public void showStreamPlaylistDialog() {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.setPlaylistType(CreatePlaylistDialog.STREAMING_PLAYLIST);
        dialog.setCreatePlaylistListener(new CreatePlaylistListener() {
            @Override
            public void onCreatePlaylistClick() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userStreamingPlaylist.clearList();
                        getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                    }
                });
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Playlist Menu Click Listener
     */

    @Override
    public void onPlaylistMenuClick(AppConstants.SectionComponent section, int position) {
        // Both branches show the popup only for a position inside the current list, and pass the
        // section so the delete and rename callbacks receive it back. Because the popup is shared,
        // listeners set in the streaming branch, such as the share listener, stay attached when a
        // download playlist is opened later.
        switch (section) {
            case MY_MUSIC_MY_STREAMING_PLAYLISTS:
                try {
                    // An out-of-range position or an empty list shows nothing. The catch below
                    // logs an index failure that still occurs and likewise shows nothing.
                    if (userStreamingPlaylist != null && userStreamingPlaylist.getPlaylistList() != null && userStreamingPlaylist.getPlaylistList().size() > 0 && position < userStreamingPlaylist.getPlaylistList().size()) {
                        mMyMusicPlaylistMenuPopup.setOnDeletePlaylistListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                        mMyMusicPlaylistMenuPopup.setOnRenamePlaylistListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                        mMyMusicPlaylistMenuPopup.setPlaylistEntity((PlaylistEntity) userStreamingPlaylist.getPlaylistList().get(position));
                        mMyMusicPlaylistMenuPopup.setOnPlaylistShareListener(new MyMusicPlaylistMenuPopup.OnPlaylistShareListener() {
                            @Override
                            public void onPlaylistShared() {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userStreamingPlaylist.clearList();
                                        getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                                    }
                                });
                            }
                        });
                        // The add-music flag is true for streaming playlists and false for
                        // download playlists; the popup receives it before each show.
                        mMyMusicPlaylistMenuPopup.setAddMusicFlag(true);
                        mMyMusicPlaylistMenuPopup.show(getChildFragmentManager(), "");
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                break;
            case MY_MUSIC_MY_DOWNLOAD_PLAYLISTS:
                try {
                    if (userDownloadPlaylist != null && userDownloadPlaylist.getPlaylistList() != null && userDownloadPlaylist.getPlaylistList().size() > 0 && position < userDownloadPlaylist.getPlaylistList().size()) {
                        mMyMusicPlaylistMenuPopup.setOnDeletePlaylistListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS);
                        mMyMusicPlaylistMenuPopup.setOnRenamePlaylistListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS);
                        mMyMusicPlaylistMenuPopup.setPlaylistEntity((PlaylistEntity) userDownloadPlaylist.getPlaylistList().get(position));
                        mMyMusicPlaylistMenuPopup.setAddMusicFlag(false);
                        mMyMusicPlaylistMenuPopup.show(getChildFragmentManager(), "");
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * MyMusicPlaylistMenuPopup Listener
     */
    @Override
    public void onSongsMenuClose() {
        // Closing the song menu only dismisses the shared popup; no list is reloaded.
        mMyMusicPlaylistMenuPopup.dismiss();
    }

    @Override
    public void onAddMusic(PlaylistEntity playlistEntity) {
        Log.v(TAG, "Add Music");
        mMyMusicPlaylistMenuPopup.dismiss();
    }

    @Override
    public void onNavigateToSearch() {
        // The popup is dismissed before the search screen is opened.
        mMyMusicPlaylistMenuPopup.dismiss();
        DialogUtility.viewSearchFragments();
    }

    @Override
    public void onRenamePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent section) {
        Log.v(TAG, "RenamePlaylist");
        mMyMusicPlaylistMenuPopup.dismiss();
        // The refresh after renaming reloads the list of the section that was renamed.
        DialogUtility.showRenamePopup(playlistEntity, mContext, getActivity().getSupportFragmentManager(), (renamePlaylistStatus, playlistName) -> {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("rename", playlistName);
                    setRenamedPlaylistEntity(playlistName);
                    if (section == AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS) {
                        userStreamingPlaylist.clearList();
                        getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                    } else {
                        // callDownloadedPlaylist clears the download list itself, so this branch
                        // needs no separate clearList.
                        callDownloadedPlaylist();
                    }
                }
            });
        }, section);
    }

    // Renaming a download playlist entity is not implemented; does nothing
    private void setRenamedPlaylistEntity(String name) {

    }

    @Override
    public void onDeletePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent section) {
        Log.v(TAG, "DeletePlaylist");
        mMyMusicPlaylistMenuPopup.dismiss();
        String message;
        message = getString(R.string.are_you_sure_you_want_delete) + playlistEntity.getName() + " " + getString(R.string.playlist_qn_mark);
        // The confirmation is shown only while attached to an activity, because it uses that
        // activity's fragment manager; a detached fragment shows nothing and deletes nothing.
        if (getActivity() != null) {
            DialogUtility.showDeleteConfirmationPopup(message, mContext, getActivity().getSupportFragmentManager(), () -> {

                // Streaming playlists use callDeleteStreamingPlaylist. Otherwise this deletes
                // only the download playlist from the local database.
                if (section == AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS) {
                    callDeleteStreamingPlaylist(playlistEntity);
                    return;
                }
                databaseManager.deleteDownloadPlaylist(playlistEntity.getPlaylistId());
                // By this point the download playlist row is already deleted; if the fragment has
                // detached meanwhile, no acknowledgement or reload follows.
                if (getActivity() != null) {
                    DialogUtility.showDeleteAcknowledgementPopup(getString(R.string.str_successfully_deleted_the_playlist), mContext, getActivity().getSupportFragmentManager(), new OnDeletePlaylistListener() {
                        @Override
                        public void onDeletePlaylist() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callDownloadedPlaylist();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Playlist Item Click Listener
     */
    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent section, int position) {
        // Opens the detail screen for the tapped playlist. Streaming playlists need the network,
        // and offline taps show the popup. Download playlists open offline. The two sections use
        // different bundle keys and playlist types.
        PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
        Bundle bundle = new Bundle();
        switch (section) {
            case MY_MUSIC_MY_STREAMING_PLAYLISTS:
                if (Utility.isNetworkAvailable(mContext)) {
                    try {
                        if (userStreamingPlaylist.getPlaylistList().size() > 0 && position < userStreamingPlaylist.getPlaylistList().size()) {
                            playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                            bundle.putString("TITLE", getString(R.string.str_my_streaming_playlists));
                            bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                            bundle.putBoolean("RIGHT_TITLE", true);
                            // The list entry is cast to Serializable to travel in the bundle; an
                            // entry that is not Serializable makes this throw ClassCastException.
                            bundle.putSerializable("user_stream_playlist_detail", (Serializable) userStreamingPlaylist.getPlaylistList().get(position));
                            playlistDetailsFragment.setArguments(bundle);
                            ((MainActivity)getActivity()).showDetailFragment(playlistDetailsFragment);
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                } else {
                    Utility.showInternetPopup(mContext);
                }
                break;
            case MY_MUSIC_MY_DOWNLOAD_PLAYLISTS:
                try {
                    if (userDownloadPlaylist.getPlaylistList().size() > 0 && position < userDownloadPlaylist.getPlaylistList().size()) {
                        playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_DOWNLOAD_PLAYLIST);
                        bundle.putString("TITLE", getString(R.string.downloaded_playlists));
                        bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                        bundle.putBoolean("RIGHT_TITLE", true);
                        bundle.putSerializable("download_stream_playlist_detail", (Serializable) userDownloadPlaylist.getPlaylistList().get(position));
                        playlistDetailsFragment.setArguments(bundle);
                        ((MainActivity)getActivity()).showDetailFragment(playlistDetailsFragment);
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null && customLoader.isShowing()) {
                    customLoader.dismiss();
                }
            }
        });
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
    }

    @Override
    public void onManagerSuccessResponse(Object mObject, Object pObject) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null && customLoader.isShowing()) {
                    customLoader.dismiss();
                }
            }
        });

        if (pObject instanceof UserStreamingPlaylistRequest) {
            if (mObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsData = (FeaturedPlaylistsData) mObject;
                // Saved for onLoadMore, which advances the offset by this limit before requesting
                // the next page.
                LIMIT = featuredPlaylistsData.getPlaylists().getLimit();
                ArrayList<PlaylistEntity> arrPlaylistEntity = (ArrayList<PlaylistEntity>) featuredPlaylistsData.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + arrPlaylistEntity.size());
                if (arrPlaylistEntity.size() > 0) {
                    // Expects getNext() to return a string; the text "null", in any letter case,
                    // marks the last page and stops load-more.
                    isLoadMore = !featuredPlaylistsData.getPlaylists().getNext().equalsIgnoreCase("null");
                    userStreamingPlaylist.setPlaylistList(arrPlaylistEntity);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userStreamingPlaylist.notifyDatasetChanged();
                            userStreamingPlaylist.hideShimmerLoading();
                            showNoPlaylistMessage();
                        }
                    });

                } else {
                    //If data not there, hide the loader progress bar and maintain the last state
                    isLoadMore = false;
                    userStreamingPlaylist.notifyItemRemoved();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            userStreamingPlaylist.notifyDatasetChanged();
                            showNoPlaylistMessage();
                        }
                    });
                }
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                // Only these two error codes stop further paging; any other error leaves
                // isLoadMore as it was, so a later scroll can request again.
                if ((errorResponse.getErrorCode() == 46) || errorResponse.getErrorCode() == 168) {
                    isLoadMore = false;
                }
                userStreamingPlaylist.notifyItemRemoved();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userStreamingPlaylist.notifyDatasetChanged();
                        showNoPlaylistMessage();
                    }
                });
            }
        }

        // A Boolean result answers a delete request: an acknowledgement popup is shown with the
        // playlist name kept in the request, then the streaming list is refetched from offset 0.
        if (pObject instanceof DeletePlaylistRequest) {
            if (mObject instanceof Boolean) {
                DeletePlaylistRequest deletePlaylistRequest = (DeletePlaylistRequest) pObject;
                DialogUtility.showCreatePlaylistAcknowledgementPopup(deletePlaylistRequest.getPlaylistName(), getChildFragmentManager(), mContext, deletePlaylistRequest.getPlaylistName());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userStreamingPlaylist.clearList();
                        getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                    }
                });
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
            }
        }
    }

    /**
     * List Sorting and Order Listener
     */
    @Override
    public void getOriginalOrderList() {
        ArrayList<PlaylistEntity> playlistEntities = databaseManager.getAllDownloadPlaylist();
        userDownloadPlaylist.clearList();
        userDownloadPlaylist.setPlaylistList(playlistEntities);
        userDownloadPlaylist.notifyDatasetChanged();
        userDownloadPlaylist.setHeightAccordingToData();
    }

    /**
     * Get Downloaded Playlist Data from Database
     */
    public void callDownloadedPlaylist() {
        userDownloadPlaylist.clearList();
        userDownloadPlaylist.showShimmerLoading();
        ArrayList<PlaylistEntity> downloadPlaylistResponse = databaseManager.getAllDownloadPlaylist();
        if (downloadPlaylistResponse.size() > 0) {
            userDownloadPlaylist.hideShimmerLoading();
            userDownloadPlaylist.setPlaylistList(downloadPlaylistResponse);
            userDownloadPlaylist.notifyDatasetChanged();
            userDownloadPlaylist.setHeightAccordingToData();
        } else {
            userDownloadPlaylist.hideShimmerLoading();
        }
        if (downloadPlaylistResponse.size() > 1) {
            userDownloadPlaylist.setSortingEnable(false);
        } else {
            userDownloadPlaylist.setSortingEnable(false);
        }
        showNoPlaylistMessage();
    }

    /**
     * Get Streaming Playlist Data from Server
     */
    public void getUserStreamingPlayList(int offset, int limit) {
        if (offset == 0) {
            tvCurrentPlaylistName.setVisibility(View.GONE);
            tvNoPlaylistAvailable.setVisibility(View.GONE);
            userDownloadPlaylist.setVisibility(View.GONE);
            userStreamingPlaylist.setVisibility(View.VISIBLE);
            userStreamingPlaylist.clearList();
            userStreamingPlaylist.showShimmerLoading();
        }
        UserStreamingPlaylistRequest userStreamingPlaylistRequest = new UserStreamingPlaylistRequest();
        userStreamingPlaylistRequest.setOffset(offset);
        userStreamingPlaylistRequest.setLimit(limit);

        playlistManager.getUserStreamingPlaylists(userStreamingPlaylistRequest, this);
    }

    /**
     * Playlist Delete Streaming Playlists
     *
     * @param mPlaylistEntity the streaming playlist to delete
     */
    public void callDeleteStreamingPlaylist(PlaylistEntity mPlaylistEntity) {

        if (mPlaylistEntity != null) {
            if (Utility.isNetworkAvailable(mContext)) {
                DeletePlaylistRequest deletePlaylistRequest = new DeletePlaylistRequest();
                deletePlaylistRequest.setPlaylistId(mPlaylistEntity.getPlaylistId());
                deletePlaylistRequest.setPlaylistName(mPlaylistEntity.getName());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each delete replaces the customLoader field; both response callbacks
                        // check that it exists and is showing before dismissing it.
                        customLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_deleting_playlist) + "\"" + mPlaylistEntity.getName() + "\"");
                        customLoader.show();
                    }
                });
                playlistManager.deleteUserStreamingPlaylist(deletePlaylistRequest, this);
            } else {
                Utility.showInternetPopup(mContext);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }


    /**
     * Binds the row views of a playlist item by id. The class is an inner class, not static, so
     * every holder keeps a reference to the enclosing fragment and can only be created through an
     * instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivMediaAction, ivSongMenu;
        public TextView tvContentTitle, tvContentDesc;
        public RelativeLayout rl_mediaAction;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            tvContentTitle = v.findViewById(R.id.tvContentTitle);
            tvContentDesc = v.findViewById(R.id.tvContentDesc);
            ivSongMenu = v.findViewById(R.id.ivSongMenu);
            rl_mediaAction = v.findViewById(R.id.rl_mediaAction);
            ivMediaAction = v.findViewById(R.id.ivMediaAction);
        }
    }

    /**
     * On the "language_change_action" broadcast, the button label, both list headers and both tab
     * labels are re-read from resources. The guard skips this while no view exists or the fragment
     * is detached.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (myMusicPlaylistView != null && getActivity() != null) {
                    tvCreatePlaylist.setText(mContext.getResources().getString(R.string.str_create_a_playlist));
                    userDownloadPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_my_download_playlists));
                    userStreamingPlaylist.setHeaderTitle(mContext.getResources().getString(R.string.str_my_streaming_playlists));
                    rbStreamingPlaylist.setText(mContext.getResources().getString(R.string.string_streaming));
                    rbDownloadPlaylist.setText(mContext.getResources().getString(R.string.str_download));
                }
            }
        }
    };
}
