/*
 * Shows a landing screen with two album sections, new arrivals and featured, and loads the first
 * page of each through AlbumManager, with this fragment as the listener for both requests.
 * onCreateView inflates the layout only once and keeps it; after that it wires the sections and
 * starts both fetches. Pull-to-refresh and the retry text clear the sections and fetch again. Each
 * manager callback is sorted by the request object passed back with it, which picks the section,
 * and then by the data type, which picks whether to fill the list, keep the shimmer or hide the
 * section. A local "language_change_action" broadcast re-reads the section titles and the search
 * hint; its receiver is registered in onCreate and removed in onDestroy.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.NewArrivalAlbumRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Takes two sets of callbacks from AlbumComponent: the plain footer and album-click callbacks come
 * only from the new arrivals section, and the "Duplicate" ones come only from the featured
 * section, so each section's taps reach their own methods.
 */
public class AlbumLandingFragment extends BaseFragment implements AlbumComponent.OnFooterClickListener, AlbumComponent.OnAlbumClickListener, AlbumComponent.OnDuplicateFooterClickListener, AlbumComponent.OnDuplicateAlbumClickListener, ManagerResponseListener {

    public static final String TAG = "AlbumLandingFragment";
    public static int STANDARD_DELAY = 2000;
    public static boolean isDataLoaded;
    public static int selectedSongPosition = -1;
    /**
     * Offset 0 asks for the first page; getFeaturedAlbums shows its shimmer only for offset 0.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Set from getActivity() in onCreate. Every callback casts it to Activity for runOnUiThread,
     * so it must be set before any fetch starts.
     */
    private Context mContext;
    /**
     * Root view, kept across view recreation. When it is non-null, onCreateView returns it again
     * without inflating or fetching, so data already loaded stays on screen.
     */
    public View newArrivalView;
    private AlbumComponent newArrivalsAlbums;
    private AlbumComponent featuredAlbumComponent;
    private AlbumManager mManager;
    private TextView tvRetry;
    private TextView tvNoDataAvailable, tvSearchBar;
    private FreegalNovaPreferences novaPreferences;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared instance created by getInstance; the constructor does not set it.
     */
    public static AlbumLandingFragment ourInstance;

    public AlbumLandingFragment() {

    }

    /**
     * Does nothing for a null title or a detached fragment. An empty string still reaches
     * showBack, so onCreate's default of "" calls it.
     */
    public void setTitle(String filterBy) {
        if (filterBy != null && getActivity() != null) {
            ((MainActivity) getActivity()).showBack(filterBy);
        }
    }

    /**
     * Creates the shared instance on first call and returns that same object on every later call.
     */
    public static AlbumLandingFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new AlbumLandingFragment();
        }
        return ourInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the fragment to be attached; both the preferences and the manager are built from
        // this context.
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        // manager that loads album data from server
        mManager = new AlbumManager(mContext);

        // get all passed parameters to the fragments and process accordingly
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are optional; with no "TITLE" entry the default "" is still passed on to
            // setTitle.
            setTitle(bundle.getString("TITLE", ""));
        }
        IntentFilter intentFilter = new IntentFilter("language_change_action");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same local
        // manager reach the receiver. It is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, using the context captured in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and starts loading. Later calls return the kept
        // view, and the log line records the reuse.
        if (newArrivalView == null) {
            // With a null root, the layout_ attributes on the layout's root are not resolved
            // against the container.
            newArrivalView = inflater.inflate(R.layout.fragment_album_landing, null);
            swipeRefreshLayout = newArrivalView.findViewById(R.id.swipe_container);
            // Setting the distance that triggers the refresh of activation indicator.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            // Setting the Appearance of the Activation Indicator
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // Must come before the fetch, because getNewAlbums and getFeaturedAlbums call
            // showShimmerLoading on the components that initView looks up.
            initView();
            callNewAndFeatureAlbums();
        } else {
            Log.e("New Arrivals", TAG + "AuthenticationData already loaded");
        }
        return newArrivalView;
    }

    /**
     * Looks up the views and sets the header and footer titles. Both footers use the same "see
     * all" string. Each section gets its own set of listeners.
     */
    private void initView() {
        newArrivalsAlbums = newArrivalView.findViewById(R.id.newArrivalAlbumComponent);
        featuredAlbumComponent = newArrivalView.findViewById(R.id.featuredAlbumComponent);

        newArrivalsAlbums.setHeaderTitle(mContext.getResources().getString(R.string.str_new_albums));
        newArrivalsAlbums.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

        featuredAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
        featuredAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

        // New arrivals reports through onAlbumFooterClick and onAlbumItemClick.
        newArrivalsAlbums.setFooterClickListener(this);
        newArrivalsAlbums.setOnAlbumItemClickListener(this);
        // Featured reports through the Duplicate callbacks, so both sections can share one
        // listener object and still be told apart.
        featuredAlbumComponent.setDuplicateFooterClickListener(this);
        featuredAlbumComponent.setOnDuplicateAlbumItemClickListener(this);

        tvNoDataAvailable = newArrivalView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = newArrivalView.findViewById(R.id.tvRetry);
        // Sends retry taps to onRetryClicked, which makes both sections visible again before
        // fetching.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        // On search bar click open the search result fragment
        tvSearchBar = newArrivalView.findViewById(R.id.tvSearchBar);
        tvSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new search fragment and passes it to MainActivity to show.
                AlbumSearchResultFragment fragment = new AlbumSearchResultFragment();
                ((MainActivity) getActivity()).showDetailFragment(fragment);
            }
        });
    }

    /**
     * Sets the section titles again on every resume, so strings that changed while the screen was
     * paused are shown. Skipped when no view exists yet or the fragment is detached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (newArrivalView != null && getActivity() != null) {
            newArrivalsAlbums.setHeaderTitle(getResources().getString(R.string.str_new_albums));
            newArrivalsAlbums.setFooterTitle(getResources().getString(R.string.str_see_all_new_albums));

            featuredAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
            featuredAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

        }
    }

    /**
     * swipeRefreshLayout comes from the first inflation, so this sets the listener on the same
     * kept layout each time the view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, the refresh empties both lists and shows both sections again before
                // fetching, so a section hidden after an earlier error can show fresh results.
                if (Utility.isNetworkAvailable(mContext)) {
                    newArrivalsAlbums.refreshList();
                    newArrivalsAlbums.setVisibility(View.VISIBLE);
                    featuredAlbumComponent.refreshList();
                    featuredAlbumComponent.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callNewAndFeatureAlbums();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The pull indicator stops right after the requests are sent; the shimmer then
                // shows that loading is still going on.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Both requests ask for offset 0 and AppConstants.PAGE_SIZE. Offline, both sections are hidden
     * and the no-internet text is shown with the retry option, plus a popup.
     */
    public void callNewAndFeatureAlbums() {
        if (Utility.isNetworkAvailable(mContext)) {
            getNewAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getFeaturedAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        } else {
            newArrivalsAlbums.setVisibility(View.GONE);
            featuredAlbumComponent.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAlbumFooterClick() {
        // The network is checked before opening the full list, which loads its own data.
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment fragment = new AlbumListFragment();
            // The request type tells AlbumListFragment to page through new albums instead of
            // featured ones.
            fragment.setAlbumsRequestType(AlbumListFragment.REQUEST_NEW_ALBUMS);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_new_albums));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Opens the detail screen for the tapped new-arrival album. An index past the end is skipped;
     * for example, with 5 albums, position 5 does nothing. A negative index reaches get() and its
     * IndexOutOfBoundsException is caught and printed.
     */
    @Override
    public void onAlbumItemClick(int position) {
        try {
            if (newArrivalsAlbums != null && newArrivalsAlbums.getAlbumList() != null && newArrivalsAlbums.getAlbumList().size() > 0) {
                if (position < newArrivalsAlbums.getAlbumList().size()) {
                    AlbumDetailFragment fragment = new AlbumDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.str_new_albums_));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                    // The album goes to the detail fragment under the key "album_detail". The cast
                    // needs the list element to implement Serializable.
                    bundle.putSerializable("album_detail", (Serializable) newArrivalsAlbums.getAlbumList().get(position));
                    fragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Featured counterpart of onAlbumFooterClick. It uses REQUEST_FEATURED_ALBUMS and the featured
     * title, while COMPONENT_TITLE is filled with the new-albums string.
     */
    @Override
    public void onDuplicateAlbumFooterClick() {
        if (Utility.isNetworkAvailable(mContext)) {
            AlbumListFragment fragment = new AlbumListFragment();
            fragment.setAlbumsRequestType(AlbumListFragment.REQUEST_FEATURED_ALBUMS);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_featured_albums));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Featured counterpart of onAlbumItemClick with the same bounds handling; only the TITLE
     * string differs.
     */
    @Override
    public void onDuplicateAlbumItemClick(int position) {
        try {
            if (featuredAlbumComponent != null && featuredAlbumComponent.getAlbumList() != null && featuredAlbumComponent.getAlbumList().size() > 0) {
                if (position < featuredAlbumComponent.getAlbumList().size()) {
                    AlbumDetailFragment fragment = new AlbumDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.str_featured_album));
                    bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                    bundle.putSerializable("album_detail", (Serializable) featuredAlbumComponent.getAlbumList().get(position));
                    fragment.setArguments(bundle);
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shimmer whatever the offset is, then sends the request. The same request object
     * comes back as mObject in the manager callbacks, which is how they know it belongs to new
     * arrivals.
     */
    public void getNewAlbums(int offset, int limit) {
        newArrivalsAlbums.showShimmerLoading();
        NewArrivalAlbumRequest newArrivalAlbumRequest = new NewArrivalAlbumRequest();
        newArrivalAlbumRequest.setOffset(offset);
        newArrivalAlbumRequest.setLimit(limit);
        newArrivalAlbumRequest.setExplicit(true);
        mManager.getNewAlbums(newArrivalAlbumRequest, this);
    }

    public void getFeaturedAlbums(int offset, int limit) {
        // The shimmer shows only when loading the first page, so a later page would leave the
        // items already loaded visible.
        if (offset == 0) {
            featuredAlbumComponent.showShimmerLoading();
        }

        FeaturedAlbumsRequest featuredAlbumRequest = new FeaturedAlbumsRequest();
        featuredAlbumRequest.setOffset(offset);
        featuredAlbumRequest.setLimit(limit);
        featuredAlbumRequest.setExplicit(true);
        mManager.getFeaturedAlbums(featuredAlbumRequest, this);
    }

    /**
     * Hides the section whose request failed. Then, once both sections are hidden, it shows "no
     * data available". For example, if featured fails first, only featured is hidden; when new
     * arrivals then fails, both are GONE and the message appears.
     */
    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, final Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        if (mObject instanceof FeaturedAlbumsRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredAlbumComponent.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof NewArrivalAlbumRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArrivalsAlbums.setVisibility(View.GONE);
                }
            });
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnables run in the order they were posted, so this check sees the hide
                // from the runnable above.
                if (newArrivalsAlbums.getVisibility() == View.GONE && featuredAlbumComponent.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for the whole screen to be redrawn after the visibility changes.
                newArrivalView.invalidate();
            }
        });
    }

    /**
     * The request type in mObject picks the section. Both request types can return
     * FeaturedAlbumData. An ErrorResponse can also come back as dataObject through this success
     * path.
     */
    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {
        // Fetch endpoint for New Arrivals Albums by Explicit Filter
        if (mObject instanceof NewArrivalAlbumRequest) {
            if (dataObject instanceof FeaturedAlbumData) {

                // The list is set on the calling thread; the adapter is only notified inside the
                // runnable posted to the UI thread.
                ArrayList arrayList = (ArrayList) ((FeaturedAlbumData) dataObject).getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "New Arrivals Albums Size3 :" + arrayList.size());

                // Unlike the featured section, an empty result replaces the new-arrivals list as
                // well.
                newArrivalsAlbums.setAlbumList(arrayList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArrivalsAlbums.notifyDatasetChanged();
                        newArrivalsAlbums.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer. Any other
                        // code hides it.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newArrivalsAlbums.setVisibility(View.VISIBLE);
                            newArrivalsAlbums.showShimmerLoading();
                        } else {
                            newArrivalsAlbums.notifyDatasetChanged();
                            newArrivalsAlbums.hideShimmerLoading();
                            newArrivalsAlbums.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        // Fetch endpoint for Featured Albums by Explicit Filter
        if (mObject instanceof FeaturedAlbumsRequest) {
            if (dataObject instanceof FeaturedAlbumData) {

                ArrayList arrayList = (ArrayList) ((FeaturedAlbumData) dataObject).getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "Featured Albums Size :" + arrayList.size());

                // An empty featured result does not replace the current list; the adapter is
                // notified, the shimmer hidden and the list scrolled to the end of the list it
                // already has.
                if (arrayList.size() > 0) {
                    featuredAlbumComponent.setAlbumList(arrayList);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredAlbumComponent.notifyDatasetChanged();
                            featuredAlbumComponent.hideShimmerLoading();
                        }
                    });
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            featuredAlbumComponent.notifyItemRemoved();
                            featuredAlbumComponent.notifyDatasetChanged();
                            featuredAlbumComponent.hideShimmerLoading();
                            featuredAlbumComponent.scrollToPosition(featuredAlbumComponent.getAlbumList().size());
                        }
                    });
                }
            } else if (dataObject instanceof ErrorResponse) {
                // Error code 4040 keeps the featured section loading; any other error code, 46
                // (no records) among them, keeps the albums already shown or hides the section.
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredAlbumComponent.setVisibility(View.VISIBLE);
                            featuredAlbumComponent.showShimmerLoading();
                        } else {

                            if (featuredAlbumComponent.getAlbumList().size() > 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        featuredAlbumComponent.notifyItemRemoved();
                                        featuredAlbumComponent.notifyDatasetChanged();
                                        featuredAlbumComponent.scrollToPosition(featuredAlbumComponent.getAlbumList().size());
                                    }
                                });
                            } else {
                                featuredAlbumComponent.notifyDatasetChanged();
                                featuredAlbumComponent.hideShimmerLoading();
                                featuredAlbumComponent.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

        // When the callback arrives on a background thread, the runnables above may not have run
        // yet, so this check reads visibility set before this response. It shows the message
        // without setting its text, so whatever text was last set there is shown.
        if (newArrivalsAlbums.getVisibility() == View.GONE && featuredAlbumComponent.getVisibility() == View.GONE) {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newArrivalView.invalidate();
            }
        });
    }

    /**
     * click on retry button
     */
    @Override
    public void onRetryClicked() {
        // Makes both sections visible and hides the message and retry text before fetching. If the
        // device is still offline, callNewAndFeatureAlbums hides the sections again.
        super.onRetryClicked();
        newArrivalsAlbums.setVisibility(View.VISIBLE);
        featuredAlbumComponent.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callNewAndFeatureAlbums();
    }

    /**
     * Receive language change event and update view
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case. The updates happen only while the
            // view exists and the fragment is attached.
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (newArrivalView != null) {
                    if (getActivity() != null) {
                        newArrivalsAlbums.setHeaderTitle(mContext.getResources().getString(R.string.str_new_albums));
                        newArrivalsAlbums.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

                        featuredAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_albums));
                        featuredAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_albums));

                        // The search hint is changed only here; onResume does not set it again.
                        tvSearchBar.setHint(mContext.getResources().getString(R.string.str_albums));
                    }
                }
            }
        }
    };
}
