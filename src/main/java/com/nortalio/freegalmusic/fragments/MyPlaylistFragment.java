/*
 * Builds a My Playlists screen from three stacked sections: recently played playlists, the user's
 * own streaming playlists, and playlists saved as downloads. The two online sections are filled by
 * paged requests sent through PlaylistManager. Replies come back to onManagerSuccessResponse or
 * onManagerErrorResponse together with an object of the request class, and that class alone
 * decides which section a reply updates. The downloaded section is read straight from the local
 * database. Each online section keeps its own offset, server page limit and a flag that allows
 * more pages. Swipe refresh and retry reload the sections, and item or footer clicks open detail
 * or list fragments through MainActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.DownloadedPlaylistComponent;
import com.nortalio.freegalmusic.customviews.MyStreamingPlaylistsComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedPlaylistsComponent;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RecentlyPlayedPlaylistsRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the listener for every section, so manager replies and the item and footer clicks of all
 * three components come back into this one fragment.
 */
public class MyPlaylistFragment extends BaseFragment implements ManagerResponseListener, RecentlyPlayedPlaylistsComponent.OnRecentlyPlayedPlaylistsItemClickListener, RecentlyPlayedPlaylistsComponent.OnRecentlyPlayedPlaylistsFooterClickListener, MyStreamingPlaylistsComponent.OnMyStreamingPlaylistsItemClickListener, MyStreamingPlaylistsComponent.OnMyStreamingPlaylistsFooterClickListener, PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener {
    private static final String TAG = "MyPlaylistFragment";
    /**
     * A single shared instance is created when the class loads and is returned by getInstance.
     * Together with the cached myPlaylistView, this lets the same fragment and view tree be shown
     * again without rebuilding.
     */
    private static final MyPlaylistFragment ourInstance = new MyPlaylistFragment();
    /**
     * Inflated once in onCreateView and returned unchanged on later calls, so views and list
     * contents survive when the fragment is shown again. onDestroyView detaches it from its parent
     * so it can be placed into a new container.
     */
    private View myPlaylistView;
    /**
     * Wait in milliseconds between a load more trigger and the next page request. The loading
     * footer row is inserted first and stays visible for the whole wait.
     */
    public static int STANDARD_DELAY = 5000;
    /**
     * Read in onCreateView, where a false value makes the first inflation call
     * callMyPlaylistsData. It is static, so its value is shared by every instance and outlives any
     * one view.
     */
    public static boolean isDataLoaded = false;

    /**
     * Offset of the first page for both online sections. An offset of 0 also makes the request
     * methods show shimmer loading instead of relying on a footer row.
     */
    private final int DEFAULT_OFFSET = 0;
    private FreegalNovaPreferences novaPreferences;
    private DatabaseManager databaseManager;
    private TextView tvRetry, tvNoDataAvailable, tvCurrentPlaylistName, tvNoPlaylistAvailable;
    private PlaylistManager playlistManager;
    /**
     * Set in onCreate from getActivity and again in onAttach. It is cast to Activity throughout
     * for runOnUiThread, so it must be the hosting activity whenever a reply arrives.
     */
    private Context mContext;
    private RecentlyPlayedPlaylistsComponent recentlyPlayedPlaylistsComponent;
    private MyStreamingPlaylistsComponent myStreamingPlaylistsComponent;
    private DownloadedPlaylistComponent mDownloadedPlaylistComponent;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static MyPlaylistFragment getInstance() {

        return ourInstance;
    }

    private final BroadcastReceiver recentlyPlayedStates = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equalsIgnoreCase("refresh_recently_played");
        }
    };


    /**
     * Resets both online section headers when a language change is broadcast locally. The strings
     * come from mContext, so the text follows whatever locale that context has at the moment of
     * the broadcast.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                recentlyPlayedPlaylistsComponent.setHeaderTitle(mContext.getString(R.string.recently_played_playlists));
                myStreamingPlaylistsComponent.setHeaderTitle(mContext.getString(R.string.my_playlists));
            }
        }
    };

    /**
     * Offset of the next recently played page. onLoadMore adds the last reply's limit to it, so
     * with a start of 0 and a reply limit of 10 the next requests ask from offset 10, then 20.
     */
    private int RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE = 0;
    /**
     * Page size reported by the last recently played reply that carried playlists. It stays 0
     * until then, but onLoadMore cannot advance before that reply because the load more flag is
     * set in the same branch.
     */
    private int RECENT_PLAYLED_PLAYLIST_LIMIT = 0;
    /**
     * Becomes true only after a recently played page with at least one playlist. An empty page or
     * error code 46 sets it false, and onLoadMore then stops asking for pages.
     */
    private boolean isRecenltyPlayedPlaylistsLoadMore = false;
    /**
     * Offset of the next My Playlists page, advanced in onLoadMore by MY_STREAMING_PLAYLIST_LIMIT
     * in the same way as the recently played offset.
     */
    private int MY_STREAMING_PLAYLIST_CURRENT_PAGE = 0;
    private int MY_STREAMING_PLAYLIST_LIMIT = 0;
    /**
     * Becomes true only when a non-empty My Playlists page has a next field other than the text
     * null. An empty page or error code 46 or 168 sets it false.
     */
    private boolean isMyStreamingLoadMore = false;

    public MyPlaylistFragment() {
        // Required empty constructor
    }

    /**
     * Builds the helpers that need a context and registers both local receivers. onDestroy
     * unregisters the same two, so they stay registered for the fragment's whole life and not only
     * while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        databaseManager = new DatabaseManager(mContext);
        // Applies the stored language code before any view is inflated, so the strings read in
        // initViews are looked up afterwards.
        Utility.changeLanguage(novaPreferences.getLanguageCode(), mContext);
        playlistManager = new PlaylistManager(mContext);


        // The filter is copied into a new IntentFilter before registering, and only this one
        // action reaches the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_recently_played");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(recentlyPlayedStates,
                new IntentFilter(filter));


        // Only the language change action is delivered to languageChangeAction, matching the
        // string it tests.
        IntentFilter languageFilter = new IntentFilter();
        languageFilter.addAction("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction,
                new IntentFilter(languageFilter));
    }

    /**
     * Unregisters the exact receiver instances registered in onCreate, before the superclass tears
     * the fragment down.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(recentlyPlayedStates);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("Nova", "MyPlaylistFragment Fragment - OnCreateView");
        // The view tree is built only on the first call. Later calls return the cached tree with
        // its list contents, and no request is sent from here.
        if (myPlaylistView == null) {
            myPlaylistView = inflater.inflate(R.layout.fragment_myplaylist, container, false);
            swipeRefreshLayout=myPlaylistView.findViewById(R.id.swipe_container);
            // The user must pull 500 pixels before the refresh listener set in onViewCreated
            // fires.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // initViews must run before callMyPlaylistsData, because the request methods and
            // replies write into the components it looks up.
            initViews();
            if(!isDataLoaded){
               // Call Apis
                callMyPlaylistsData();
            }
        } else {
            Log.e("Nova", "MyPlaylistFragment already loaded");
        }

        return myPlaylistView;
    }

    /**
     * Views inits
     */
    void initViews() {

        ((MainActivity) getActivity()).showBack(getString(R.string.my_playlists));
        // Each section starts with its footer hidden. showBack runs first and relies on the host
        // activity being a MainActivity, since getActivity is cast without a check.
        recentlyPlayedPlaylistsComponent = myPlaylistView.findViewById(R.id.recentlyPlayedPlaylistComponent);
        recentlyPlayedPlaylistsComponent.setShowFooter(false);

        myStreamingPlaylistsComponent = myPlaylistView.findViewById(R.id.myStreamingPlaylistsComponent);
        myStreamingPlaylistsComponent.setShowFooter(false);

        mDownloadedPlaylistComponent = myPlaylistView.findViewById(R.id.downloadPlaylistsComponent);
        mDownloadedPlaylistComponent.setShowFooter(false);

        tvNoDataAvailable =  myPlaylistView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = myPlaylistView.findViewById(R.id.tvRetry);
        // Retry hides the error views and reloads both online sections through onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked();
            }
        });

        recentlyPlayedPlaylistsComponent.setHeaderTitle(mContext.getResources().getString(R.string.recently_played_playlists));
        recentlyPlayedPlaylistsComponent.setFooterTitle(getString(R.string.str_see_all_playlists));

        // Every section passes this fragment as its listener. The section constants given here
        // come back in the click callbacks, but those callbacks ignore them.
        recentlyPlayedPlaylistsComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        recentlyPlayedPlaylistsComponent.setItemClickListener(this, AppConstants.SectionComponent.RECOMMENDED_ARTISTS);


        myStreamingPlaylistsComponent.setHeaderTitle(mContext.getResources().getString(R.string.my_playlists));
        myStreamingPlaylistsComponent.setFooterTitle(getString(R.string.str_see_all_playlists));

        myStreamingPlaylistsComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        myStreamingPlaylistsComponent.setItemClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);

        mDownloadedPlaylistComponent.setHeaderTitle(getString(R.string.str_my_download_playlists));
        mDownloadedPlaylistComponent.setFooterTitle(getString(R.string.str_see_all_playlists));
        mDownloadedPlaylistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        mDownloadedPlaylistComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);

    }

    /**
     * Replaces mContext with the attaching context. This runs before onCreate, so mContext is
     * already set when onCreate reads getActivity again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Also runs onDestroyView, so the cached view is removed from its parent whenever the fragment
     * is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onDestroyView();
    }

    /**
     * Removes the cached view from its parent so that onCreateView can return the same view into a
     * new container. A view can have only one parent, and adding it again while it is still
     * attached would throw.
     */
    @Override
    public void onDestroyView() {
        if (myPlaylistView != null && myPlaylistView.getParent() != null) {
            ((ViewGroup) myPlaylistView.getParent()).removeView(myPlaylistView);
        }
        super.onDestroyView();

    }

   /**
    * The listeners are set here and not in initViews, so they are set again on each view creation,
    * even when onCreateView returned the cached view.
    */
   @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears and reloads only when a network is available. Lists and all four
                // paging counters are reset first, so each section asks for offset 0 and shows
                // shimmer while the first page loads.
                if(Utility.isNetworkAvailable(mContext)) {
                    recentlyPlayedPlaylistsComponent.refreshList();
                    myStreamingPlaylistsComponent.refreshList();
                    RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE= 0 ;
                    RECENT_PLAYLED_PLAYLIST_LIMIT=0;
                    MY_STREAMING_PLAYLIST_CURRENT_PAGE= 0 ;
                    MY_STREAMING_PLAYLIST_LIMIT=0;

                    recentlyPlayedPlaylistsComponent.setVisibility(View.VISIBLE);
                    myStreamingPlaylistsComponent.setVisibility(View.VISIBLE);

                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callMyPlaylistsData();


                }
                else
                    Utility.showInternetPopup(mContext);
                // The swipe spinner stops at once in both cases, because the sections show their
                // own shimmer while loading.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        recentlyPlayedPlaylistsComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                // Both conditions are needed: without the flag paging has ended, and without a
                // network the request would fail. In the other case the component's loading state
                // is cleared so that a later scroll can trigger it again.
                if (isRecenltyPlayedPlaylistsLoadMore && Utility.isNetworkAvailable(mContext)) {
                    // Example: with the offset at 0 and a reply limit of 10, this yields 10. The
                    // request then asks for AppConstants.PAGE_SIZE items from offset 10.
                    RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE = RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE + RECENT_PLAYLED_PLAYLIST_LIMIT;
                    // Adds the loading footer row that a later empty or error reply removes with
                    // notifyItemRemoved.
                    recentlyPlayedPlaylistsComponent.notifyItemInserted();
                    // A main looper handler delays the request by STANDARD_DELAY. The offset field
                    // is read when the message runs, not when it is posted.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getRecentlyPlayedPlaylists(RECENT_PLAYLED_PLAYLIST_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    recentlyPlayedPlaylistsComponent.setIsLoading(false);
                }
            }
        });
        // Same paging scheme as the recently played section, using the My Playlists offset, limit
        // and flag.
        myStreamingPlaylistsComponent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Featured Playlist Called");
                if (isMyStreamingLoadMore && Utility.isNetworkAvailable(mContext)) {
                    // Example: after a reply with limit 20 and the offset at 20, the next request
                    // asks from offset 40.
                    MY_STREAMING_PLAYLIST_CURRENT_PAGE = MY_STREAMING_PLAYLIST_CURRENT_PAGE + MY_STREAMING_PLAYLIST_LIMIT;
                    myStreamingPlaylistsComponent.notifyItemInserted();
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            getUserStreamingPlayList(MY_STREAMING_PLAYLIST_CURRENT_PAGE, AppConstants.PAGE_SIZE);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                } else {
                    myStreamingPlaylistsComponent.setIsLoading(false);
                }
            }
        });

    }

    /**
     * With a network available, it sends the first page request for both online sections and
     * reloads the downloaded playlists. Without one, the two online sections are hidden, the no
     * connection text and retry are shown, and a popup appears. Those view changes are run through
     * runOnUiThread.
     */
    public void callMyPlaylistsData()
    {
        if (Utility.isNetworkAvailable(mContext)) {
            getRecentlyPlayedPlaylists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getUserStreamingPlayList(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            // Downloaded playlists come from the local database, so they are reloaded only in this
            // branch, together with the network requests.
            callDownloadedPlaylist();
            FeaturedFragment.isDataLoaded=true;

        } else {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                    myStreamingPlaylistsComponent.setVisibility(View.GONE);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
                    tvRetry.setVisibility(View.VISIBLE);
                    Utility.showInternetPopup(mContext);
                }
            });
        }

    }
    /**
     * Reads the downloaded playlists synchronously from DatabaseManager, without any network call.
     * The list is cleared and shimmer is shown before the read, and shimmer is hidden in both
     * outcomes. The section is shown only when at least one playlist exists and is hidden for an
     * empty result.
     */
    public void callDownloadedPlaylist() {
        mDownloadedPlaylistComponent.clearList();
        mDownloadedPlaylistComponent.showShimmerLoading();
        ArrayList<PlaylistEntity> downloadPlaylist = databaseManager.getAllDownloadPlaylist();
        Log.d("DownloadPlaylist count:", ""+ downloadPlaylist.size());
        if (downloadPlaylist.size() >0) {
            mDownloadedPlaylistComponent.setVisibility(View.VISIBLE);
            mDownloadedPlaylistComponent.hideShimmerLoading();
            mDownloadedPlaylistComponent.setPlaylistList(downloadPlaylist);
            mDownloadedPlaylistComponent.notifyDatasetChanged();
        } else {
            mDownloadedPlaylistComponent.hideShimmerLoading();
            mDownloadedPlaylistComponent.setVisibility(View.GONE);
        }
    }
    /**
     * Header titles are set again on each resume, so a language change made while the fragment was
     * away still shows. The getActivity check keeps getResources from being called while the
     * fragment is detached, where it would throw.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Nova", "Feature Resume");

        if (getActivity() != null) {
            recentlyPlayedPlaylistsComponent.setHeaderTitle(getResources().getString(R.string.recently_played_playlists));
            myStreamingPlaylistsComponent.setHeaderTitle(getResources().getString(R.string.my_playlists));


        }

    }

    /**
     * Requests one page from the given offset. Only the first page, at offset 0, shows shimmer,
     * while later pages rely on the footer row added by onLoadMore. The reply is matched back to
     * this section by its RecentlyPlayedPlaylistsRequest type in the response handlers.
     */
    public void getRecentlyPlayedPlaylists(int offset, int limit) {
        if(offset==0) {
            recentlyPlayedPlaylistsComponent.showShimmerLoading();
        }
        RecentlyPlayedPlaylistsRequest recentlyPlayedPlaylistsRequest = new RecentlyPlayedPlaylistsRequest();
        recentlyPlayedPlaylistsRequest.setOffset(offset);
        recentlyPlayedPlaylistsRequest.setLimit(limit);
        recentlyPlayedPlaylistsRequest.setMobile(true);
        playlistManager.getRecentlyPlayedPlaylists(recentlyPlayedPlaylistsRequest, this);

    }

    /**
     * Same pattern as getRecentlyPlayedPlaylists for the user's own streaming playlists, but
     * without the mobile flag. Replies are matched by the UserStreamingPlaylistRequest type.
     */
    public void getUserStreamingPlayList(int offset,int limit)
    {
        if(offset==0)
        {
            myStreamingPlaylistsComponent.showShimmerLoading();
        }
        UserStreamingPlaylistRequest streamingPlaylistRequest=new UserStreamingPlaylistRequest();
        streamingPlaylistRequest.setOffset(offset);
        streamingPlaylistRequest.setLimit(limit);
        playlistManager.getUserStreamingPlaylists(streamingPlaylistRequest,this);
    }
    /**
     * Hides the section whose request failed and stops its paging. The final runnable is handed to
     * runOnUiThread after the hiding runnables, so it sees their result and shows the no data text
     * once both sections are hidden. Example: a recently played failure while My Playlists is
     * still visible only hides the first section.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        if(mObject instanceof RecentlyPlayedPlaylistsRequest)
        {
            isRecenltyPlayedPlaylistsLoadMore=false;

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                }

            });
        }
         // This check is separate from the one above, so the request object's class alone selects
         // which section is hidden.
         if (mObject instanceof UserStreamingPlaylistRequest)
            {
                isMyStreamingLoadMore=false;

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myStreamingPlaylistsComponent.setVisibility(View.GONE);
                    }

                });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(recentlyPlayedPlaylistsComponent.getVisibility()==View.GONE &&
                        myStreamingPlaylistsComponent.getVisibility()==View.GONE
                        )
                {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Handles both page data and ErrorResponse objects delivered as data, section by section. A
     * page with items fills the section and updates its load more flag. An empty page or an error
     * removes the footer row when items are shown, or hides the section. The closing check shows
     * the no data text once both online sections are hidden.
     */
    @Override
    public void onManagerSuccessResponse(final Object data, Object mObject) {
        if (mObject instanceof RecentlyPlayedPlaylistsRequest) {
            if(data instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsResponse = ((FeaturedPlaylistsData) data);
                // The reply's limit becomes the step that the next onLoadMore adds to the offset.
                RECENT_PLAYLED_PLAYLIST_LIMIT = ((FeaturedPlaylistsData) data).getPlaylists().getLimit();
                final ArrayList<PlaylistEntity> recentlyPlayedPlayListsList = (ArrayList<PlaylistEntity>) featuredPlaylistsResponse.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "RecentlyPlayedPlaylistsRequest in HOMEFRAGMENT:" +recentlyPlayedPlayListsList.size());

                // Any non-empty page allows another load more. Unlike My Playlists, the next field
                // is not consulted, so paging here ends only with an empty page or error code 46.
                if (recentlyPlayedPlayListsList.size() > 0) {
                    isRecenltyPlayedPlaylistsLoadMore=true;
                    recentlyPlayedPlaylistsComponent.setPlaylistList(recentlyPlayedPlayListsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                            recentlyPlayedPlaylistsComponent.hideShimmerLoading();

                        }

                    });
                } else {
                    isRecenltyPlayedPlaylistsLoadMore=false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page ends paging. The loading footer row added by
                            // onLoadMore is removed, and the items already shown are kept.
                            // When no items are shown yet, the section is hidden instead.
                            if (recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                                recentlyPlayedPlaylistsComponent.notifyItemRemoved();
                                recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                            } else {
                                recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                                recentlyPlayedPlaylistsComponent.hideShimmerLoading();
                                recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                            }

                        }
                    });

                }

            }
            else if(data instanceof ErrorResponse)
            {
                ErrorResponse errorResponse=(ErrorResponse)data;
                // Only error code 46 stops paging here. Other codes leave the flag as it was, so a
                // later scroll may try again.
                if(errorResponse.getErrorCode()==46) {
                    isRecenltyPlayedPlaylistsLoadMore = false;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For code 4040 nothing in the view changes, and the footer row and
                        // shimmer stay as they are. Any other code removes the footer row when
                        // items are shown, or hides the empty section.
                        if (((ErrorResponse)data).getErrorCode() != 4040) {
                            if (recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recentlyPlayedPlaylistsComponent.notifyItemRemoved();
                                        recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                                    }
                                });
                            } else {
                                recentlyPlayedPlaylistsComponent.notifyDatasetChanged();
                                recentlyPlayedPlaylistsComponent.hideShimmerLoading();
                                recentlyPlayedPlaylistsComponent.setVisibility(View.GONE);
                            }
                        }

                    }
                });


            }
        }
        // Checked independently of the block above, so a reply is handled only by the branch that
        // matches its request class.
        if (mObject instanceof UserStreamingPlaylistRequest) {
            if(data instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData featuredPlaylistsResponse = ((FeaturedPlaylistsData) data);
                // Stored as the offset step for the next My Playlists load more.
                MY_STREAMING_PLAYLIST_LIMIT = ((FeaturedPlaylistsData) data).getPlaylists().getLimit();
                final ArrayList<PlaylistEntity> streamingPlayListsList = (ArrayList<PlaylistEntity>) featuredPlaylistsResponse.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + streamingPlayListsList.size());
                if (streamingPlayListsList.size() > 0) {
                    // Paging continues only when the next field is not the text null, compared
                    // ignoring case. getNext must return a string here because equalsIgnoreCase is
                    // called on it. Example: a 12 item page with next null shows the 12 items and
                    // stops further loads.
                    isMyStreamingLoadMore=!featuredPlaylistsResponse.getPlaylists().getNext().equalsIgnoreCase("null");
                    myStreamingPlaylistsComponent.setPlaylistList(streamingPlayListsList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            myStreamingPlaylistsComponent.notifyDatasetChanged();
                            myStreamingPlaylistsComponent.hideShimmerLoading();
                        }

                    });

                } else {
                    isMyStreamingLoadMore=false;
                    // The footer row is removed if items are shown; otherwise the section is
                    // hidden. Both are done on the UI thread.
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myStreamingPlaylistsComponent.getPlaylistList().size() > 0) {
                                myStreamingPlaylistsComponent.notifyItemRemoved();
                                myStreamingPlaylistsComponent.notifyDatasetChanged();
                            } else {
                                myStreamingPlaylistsComponent.notifyDatasetChanged();
                                myStreamingPlaylistsComponent.hideShimmerLoading();
                                myStreamingPlaylistsComponent.setVisibility(View.GONE);
                            }
                        }

                    });

                }
            }
            else if(data instanceof ErrorResponse)
            {
                ErrorResponse errorResponse=(ErrorResponse)data;
                // Codes 46 and 168 end paging for this section. Any other code leaves the flag
                // unchanged, so scrolling can request again.
                if(errorResponse.getErrorCode() == 46 || errorResponse.getErrorCode() == 168) {
                    isMyStreamingLoadMore = false;
                }
                // On every error reply, whether or not paging stops, the loading footer row is
                // removed if items are shown; otherwise the section is hidden.
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myStreamingPlaylistsComponent.getPlaylistList().size() > 0) {
                            myStreamingPlaylistsComponent.notifyItemRemoved();
                            myStreamingPlaylistsComponent.notifyDatasetChanged();
                        } else {
                            myStreamingPlaylistsComponent.notifyDatasetChanged();
                            myStreamingPlaylistsComponent.hideShimmerLoading();
                            myStreamingPlaylistsComponent.setVisibility(View.GONE);
                        }
                    }

                });


            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after every reply, success or error, for either section. When both online
                // sections are hidden, the no data message takes their place. The downloaded
                // section is not part of this test.
                if(recentlyPlayedPlaylistsComponent.getVisibility()==View.GONE &&
                        myStreamingPlaylistsComponent.getVisibility()==View.GONE
                )
                {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Shows both online sections again and hides the error views before reloading, so the replies
     * can fill them. If the network is still missing, callMyPlaylistsData hides the sections again
     * and shows the connection message.
     */
    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        recentlyPlayedPlaylistsComponent.setVisibility(View.VISIBLE);
        myStreamingPlaylistsComponent.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callMyPlaylistsData();
    }

    // fn triggered when footer is clicked in recently played component
    @Override
    public void onRecentlyPlayedPlaylistsFooterClick(AppConstants.SectionComponent sectionComponent) {
        // Opens the full recently played list. The SCREEN argument passes PlaylistListFragment the
        // constant for this list.
        Fragment fragment = new PlaylistListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.recently_played_playlists));
        bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_RECENTLY_PLAYED_PLAYLISTS);
        fragment.setArguments(bundle);
        // The fragment is shown only while attached, since getActivity returns null otherwise.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        }


    }

    /**
     * Without a network, only a popup is shown. Otherwise the detail mode is picked from the
     * clicked entry. Type "1" opens an admin playlist without the add to playlist button. For
     * other types, an owner queue list of "0" opens it as the user's own playlist, and any other
     * value, including null, opens it as a shared playlist.
     */
    @Override
    public void onRecentlyPlayedPlaylistsItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        String ownerQueueList;
        String playlistType;

        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (recentlyPlayedPlaylistsComponent != null && recentlyPlayedPlaylistsComponent.getPlaylistList() != null && recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0) {
                    // A position at or past the end of the list does nothing, so a click on the
                    // loading footer row opens no detail.
                    if (position < recentlyPlayedPlaylistsComponent.getPlaylistList().size()) {
                        Fragment fragment = new PlaylistDetailsFragment();
                        Bundle bundle = new Bundle();
                        playlistType = ((PlaylistEntity) recentlyPlayedPlaylistsComponent.getPlaylistList().get(position)).getType();
                        // getType must not return null here, since equalsIgnoreCase is called on
                        // its result.
                        if (playlistType.equalsIgnoreCase("1")) {
                            ((PlaylistDetailsFragment) fragment).setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                            bundle.putString("TITLE", getString(R.string.recently_played_playlist));
                            bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                            bundle.putBoolean("not_show_add_to_playlist_button", true);
                            bundle.putSerializable("user_stream_playlist_detail", (Serializable) recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                            fragment.setArguments(bundle);
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).showDetailFragment(fragment);

                            }
                        }


                        else {
                            ownerQueueList = ((PlaylistEntity) recentlyPlayedPlaylistsComponent.getPlaylistList().get(position)).getOwnerQueueList();
                            if(ownerQueueList != null && ownerQueueList.equalsIgnoreCase("0"))
                            {
                                if (recentlyPlayedPlaylistsComponent.getPlaylistList().size() > 0 && position < recentlyPlayedPlaylistsComponent.getPlaylistList().size()) {
                                    ((PlaylistDetailsFragment) fragment).setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                                    bundle.putString("TITLE", getString(R.string.my_playlist));
                                    bundle.putSerializable("user_stream_playlist_detail", (Serializable) recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                                    fragment.setArguments(bundle);
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).showDetailFragment(fragment);

                                    }
                                }
                            }
                            else
                            {

                                ((PlaylistDetailsFragment) fragment).setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                                bundle.putString("TITLE", getString(R.string.recently_played_playlist));
                                bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                                bundle.putBoolean("RIGHT_TITLE",true);
                                bundle.putBoolean("not_show_add_to_playlist_button", true);
                                bundle.putSerializable("user_stream_playlist_detail", (Serializable) recentlyPlayedPlaylistsComponent.getPlaylistList().get(position));
                                fragment.setArguments(bundle);
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).showDetailFragment(fragment);

                                }
                            }
                        }

                    }
                }
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                // An index error from the list is printed and the click is otherwise ignored.
                indexOutOfBoundsException.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void OnMyStreamingPlaylistsFooterClick(AppConstants.SectionComponent sectionComponent) {
        // Opens the full list of the user's streaming playlists, passing the My Playlists constant
        // as SCREEN.
        Fragment fragment = new PlaylistListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.my_playlists));
        bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_MY_PLAYLISTS);
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        }

    }

    @Override
    public void OnMyStreamingPlaylistsItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        // Always opens the clicked entry as a user playlist. Unlike the recently played click,
        // there is no network check before the detail opens.
        Fragment fragment = new PlaylistDetailsFragment();
        Bundle bundle = new Bundle();
        try {
            // The position must be below the list size, or the click does nothing.
            if (myStreamingPlaylistsComponent.getPlaylistList().size() > 0 && position < myStreamingPlaylistsComponent.getPlaylistList().size()) {
                ((PlaylistDetailsFragment) fragment).setPlaylistType(PlaylistDetailsFragment.TYPE_USER_PLAYLIST);
                bundle.putString("TITLE", getString(R.string.my_playlist));
                bundle.putSerializable("user_stream_playlist_detail", (Serializable) myStreamingPlaylistsComponent.getPlaylistList().get(position));
                fragment.setArguments(bundle);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            indexOutOfBoundsException.printStackTrace();
        }

    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
        {
            try {
                // Opens MyMusicPlaylistFragment with the download playlist section key. Any
                // exception while building or showing it is printed and swallowed.
                Fragment fragment = new MyMusicPlaylistFragment();
                Bundle bundle = new Bundle();
                bundle.putString("playlist_section", "mymusic_download_playlist");
                fragment.setArguments(bundle);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        try {
            // Opens the clicked downloaded playlist in download mode. It is passed under its own
            // argument key, not the streaming key used by the other two sections.
            Fragment fragment = new PlaylistDetailsFragment();
            Bundle bundle = new Bundle();
        // Clicks outside the list, such as on a footer row, are ignored by this size and position
        // check.
        if (mDownloadedPlaylistComponent.getPlaylistList().size() > 0 && position < mDownloadedPlaylistComponent.getPlaylistList().size()) {
            ((PlaylistDetailsFragment) fragment).setPlaylistType(PlaylistDetailsFragment.TYPE_DOWNLOAD_PLAYLIST);
            bundle.putString("TITLE", getString(R.string.str_my_download_playlists));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
            bundle.putBoolean("RIGHT_TITLE",true);
            bundle.putSerializable("download_stream_playlist_detail", (Serializable) mDownloadedPlaylistComponent.getPlaylistList().get(position));
            fragment.setArguments(bundle);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showDetailFragment(fragment);
            }
        }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            indexOutOfBoundsException.printStackTrace();
        }
    }
}
