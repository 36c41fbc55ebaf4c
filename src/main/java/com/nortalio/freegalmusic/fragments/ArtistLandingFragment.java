/*
 * Builds the artist browse screen: three ArtistComponent sections (featured, new and top) inside a
 * swipe-to-refresh container, a search bar, and a no-data message with a retry button.
 * onCreateView inflates the layout once and keeps it in artistView, then callArtistsData sends
 * paged requests through ArtistManager with this fragment as the ManagerResponseListener. Results
 * come back to onManagerSuccessResponse or onManagerErrorResponse, which tell the sections apart
 * by the type of the request object, then fill or hide the matching section and post view changes
 * through runOnUiThread. Tapping an item or a section footer puts titles into a Bundle and hands a
 * detail or list fragment to MainActivity. Between onCreate and onDestroy, a local language-change
 * broadcast makes the screen reapply its localized titles.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedArtistsRequest;
import com.nortalio.freegalmusic.models.NewArrivalArtistRequest;
import com.nortalio.freegalmusic.models.TrendingTopArtistRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class ArtistLandingFragment extends BaseFragment implements ArtistComponent.OnFooterClickListener, ArtistComponent.OnArtistItemClickListener, ManagerResponseListener {
    /**
     * Cached root view. Once it is set, later onCreateView calls return it without inflating again
     * or refetching, so the section contents survive when the fragment is detached and
     * re-attached.
     */
    public View artistView;
    /**
     * The activity captured in onCreate. It is used for resources, network checks and
     * LocalBroadcastManager, and it is cast to Activity for runOnUiThread, so it must be set
     * before onCreateView or any manager callback runs.
     */
    private Context mContext;
    /**
     * Offset of the first page, used for each section request made by callArtistsData.
     */
    private final int DEFAULT_OFFSET = 0;
    public static final String TAG = "ArtistLandingFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArtistComponent featuredArtists, newArtists, topArtists;
    private TextView tvSearchBar, tvNoDataAvailable, tvRetry;
    /**
     * Static holder filled lazily by getInstance. Because it is static, it outlives any one
     * screen.
     */
    public static ArtistLandingFragment ourInstance;
    private ArtistManager artistManager;
    public static int STANDARD_DELAY = 3000;
    /**
     * Static flag shared by every instance. onCreateView fetches data only while it is false, and
     * callArtistsData sets it back to false after sending its requests.
     */
    public static boolean isDataLoaded = false;
    /**
     * Reapplies the localized header and footer titles of all three sections and the search hint
     * when the "language_change_action" local broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case, so "LANGUAGE_CHANGE_ACTION" also
            // matches.
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                // The section fields are assigned only after onCreateView has built artistView,
                // and getActivity is non-null only while the fragment is attached. Without this
                // guard, a broadcast arriving before the view exists would dereference null
                // components.
                if (artistView != null && getActivity() != null) {
                    featuredArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_artists));
                    featuredArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
                    newArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_artists));
                    newArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_artists));
                    topArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_artists));
                    topArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
                    tvSearchBar.setHint(mContext.getResources().getString(R.string.str_artist));
                }
            }
        }
    };

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ArtistLandingFragment() {
    }

    /**
     * Set the toolbar title with passed title
     * @param strTitle : The title which user want to set.
     */
    public void setTitle(String strTitle)
    {
        //Set the title in header
        if(strTitle != null && getActivity() != null)
        {
            ((MainActivity)getActivity()).showBack(strTitle);
        }
    }

    /**
     * Sets up the context and manager that the view and the callbacks rely on, applies an optional
     * toolbar title, and starts listening for language changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        artistManager = new ArtistManager(mContext);
        // The arguments are optional. A bundle without "TITLE" yields "", which is non-null, so
        // setTitle still calls showBack with an empty title.
        Bundle bundle = getArguments();
        if (bundle != null) {
            //Get the title here
            String strTitle = bundle.getString("TITLE", "");
            setTitle(strTitle);
        }

        //Intent filter to receive the event for language changes
        IntentFilter intentFilter = new IntentFilter("language_change_action");
        // Registering with the app-local LocalBroadcastManager means only broadcasts sent through
        // that same manager reach this receiver.
        LocalBroadcastManager.getInstance(mContext).
                registerReceiver(languageChangeAction, new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so the receiver does not outlive the fragment
        // and touch its views.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    /**
     * Return the instance of the ArtistLandingFragment
     *
     * @return : The current instance of ArtistLandingFragment
     */
    public static ArtistLandingFragment getInstance() {
        // Lazily creates one shared instance. The check and the assignment are not synchronized.
        if (ourInstance == null) {
            ourInstance = new ArtistLandingFragment();
        }
        return ourInstance;
    }

    /**
     * Inflates the layout only the first time and returns the cached artistView after that.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (artistView == null) {
            // Inflating with a null parent means any layout_* attributes on the root are not
            // applied at this point.
            artistView = inflater.inflate(R.layout.fragment_artists_landing, null);
            swipeRefreshLayout = (SwipeRefreshLayout) artistView.findViewById(R.id.swipe_container);
            // Sets how far the user must pull down before a refresh starts.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            initViews();
            // Data is fetched only while the static isDataLoaded flag is false.
            if (!isDataLoaded) {
                callArtistsData();
            }
        } else {
            // Logged at error level whenever the cached view is reused.
            Log.e(TAG, "Browse Artist already loaded");
        }

        return artistView;
    }


    /**
     * Looks up the views and wires their listeners. Each section receives its own SectionComponent
     * constant, and that same constant comes back in onArtistFooterClick and onArtistItemClick to
     * identify which section was tapped.
     */
    private void initViews() {
        featuredArtists = artistView.findViewById(R.id.featuredArtists);
        newArtists = artistView.findViewById(R.id.newArtists);
        topArtists = artistView.findViewById(R.id.topArtists);
        tvNoDataAvailable = artistView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = artistView.findViewById(R.id.tvRetry);
        // Retry runs the same restore-and-refetch path as onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onRetryClicked();
            }
        });

        tvSearchBar = artistView.findViewById(R.id.tvSearchBar);
        // The search bar is only a click target here. It opens ArtistSearchResultFragment through
        // MainActivity.showDetailFragment, which needs the fragment to be attached to a
        // MainActivity.
        tvSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistSearchResultFragment fragment = new ArtistSearchResultFragment();
                ((MainActivity) getActivity()).showDetailFragment(fragment);

            }
        });

        featuredArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_artists));
        featuredArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_artists));
        // The constant passed here is the one the footer and item callbacks switch on, so a wrong
        // constant would route taps to another section's list.
        featuredArtists.setFooterClickListener(ArtistLandingFragment.this, AppConstants.SectionComponent.BROWSE_ARTISTS_FEATURED_ARTISTS);
        featuredArtists.setOnArtistItemClickListener(ArtistLandingFragment.this, AppConstants.SectionComponent.BROWSE_ARTISTS_FEATURED_ARTISTS);

        newArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_new_artists));
        newArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_artists));
        newArtists.setFooterClickListener(ArtistLandingFragment.this,AppConstants.SectionComponent.BROWSE_ARTISTS_NEW_ARTISTS);
        newArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.BROWSE_ARTISTS_NEW_ARTISTS);


        topArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_artists));
        topArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
        topArtists.setFooterClickListener(ArtistLandingFragment.this,AppConstants.SectionComponent.BROWSE_ARTISTS_TOP_ARTISTS);
        topArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.BROWSE_ARTISTS_TOP_ARTISTS);

    }

    /**
     * When online, requests the first page (offset 0, AppConstants.PAGE_SIZE items) for each
     * section. getTopArtists has an empty body, so only the featured and new requests reach
     * ArtistManager. When offline, hides all sections, shows the no-internet text and the retry
     * button, and pops up the internet dialog.
     */
    public void callArtistsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getFeaturedArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getTopArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getNewArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            // The flag is reset only after the requests have been sent, and only on the online
            // path.
            isDataLoaded = false;
        } else {
            featuredArtists.setVisibility(View.GONE);
            newArtists.setVisibility(View.GONE);
            topArtists.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }

    }

    /**
     * The refresh listener is attached here because swipeRefreshLayout is created in onCreateView,
     * which runs before this method.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clears each section, makes it visible again and hides any earlier
                        // message before fetching, so stale rows do not remain if a response
                        // fails.
                        if (Utility.isNetworkAvailable(mContext)) {
                            featuredArtists.refreshList();
                            topArtists.refreshList();
                            newArtists.refreshList();
                            featuredArtists.setVisibility(View.VISIBLE);
                            topArtists.setVisibility(View.VISIBLE);
                            newArtists.setVisibility(View.VISIBLE);
                            tvNoDataAvailable.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.GONE);
                            callArtistsData();
                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                        // The spinner stops as soon as the requests are sent, not when they
                        // finish. Loading progress is then shown by each section's own shimmer.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


    }

    /**
     * Chooses the section's list, checks that the position is inside it, and stores the chosen
     * item under "artist_detail" together with two titles. For example, with position 5 on a list
     * of 5, the check fails, so the bundle carries no "artist_detail" and both titles stay empty.
     * Navigation still goes ahead when online.
     */
    @Override
    public void onArtistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        Bundle bundle = new Bundle();
        String strToolbarTitle = "";
        String strTitle = "";
        try {
            switch (sectionComponent) {
                case BROWSE_ARTISTS_FEATURED_ARTISTS:
                    if (this.featuredArtists != null && this.featuredArtists.getArtistList() != null &&
                            this.featuredArtists.getArtistList().size() > 0 && position < this.featuredArtists.getArtistList().size()) {
                        strToolbarTitle = getString(R.string.str_featured_artists);
                        strTitle = getString(R.string.str_featured_artist);
                        // The list item must implement Serializable. A ClassCastException here is
                        // not caught by the handler below, which catches only
                        // IndexOutOfBoundsException.
                        bundle.putSerializable("artist_detail", (Serializable) this.featuredArtists.getArtistList().get(position));
                    }
                    break;
                case BROWSE_ARTISTS_TOP_ARTISTS:
                    if (this.topArtists != null && this.topArtists.getArtistList() != null &&
                            this.topArtists.getArtistList().size() > 0 && position < this.topArtists.getArtistList().size()) {
                        strToolbarTitle = getString(R.string.str_top_artists);
                        strTitle = getString(R.string.str_title_artists);
                        bundle.putSerializable("artist_detail", (Serializable) this.topArtists.getArtistList().get(position));
                    }
                    break;
                case BROWSE_ARTISTS_NEW_ARTISTS:
                    if (this.newArtists != null && this.newArtists.getArtistList() != null &&
                            this.newArtists.getArtistList().size() > 0 && position < this.newArtists.getArtistList().size()) {
                        strToolbarTitle = getString(R.string.str_new_artists);
                        strTitle = getString(R.string.str_new_artist);
                        bundle.putSerializable("artist_detail", (Serializable) this.newArtists.getArtistList().get(position));
                    }
                    break;
                // Any other section value falls back to the featured list, with the playlists
                // string as its title.
                default:
                    if (this.featuredArtists != null && this.featuredArtists.getArtistList() != null &&
                            this.featuredArtists.getArtistList().size() > 0 && position < this.featuredArtists.getArtistList().size()) {
                        strToolbarTitle = getString(R.string.str_featured_artists);
                        strTitle = getString(R.string.str_title_playlists);
                        bundle.putSerializable("artist_detail", (Serializable) this.featuredArtists.getArtistList().get(position));
                    }
            }
        } catch (IndexOutOfBoundsException e) {
            // An index error is only printed. Execution then continues to navigation with whatever
            // the bundle already holds.
            e.printStackTrace();
        }

        // The network check runs after the bundle is built. Here "TITLE" gets the singular heading
        // and "COMPONENT_TITLE" gets the section name.
        if (Utility.isNetworkAvailable(mContext)) {
            bundle.putString("TITLE", strTitle);
            bundle.putString("COMPONENT_TITLE", strToolbarTitle);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Turns on the shimmer, then sends a paged request. ArtistManager passes the same request
     * object back as mObject, and that is how the response handlers know this result belongs to
     * the featured section.
     */
    public void getFeaturedArtists(int offset, int limit) {
        featuredArtists.showShimmerLoading();
        FeaturedArtistsRequest featuredArtistsRequest = new FeaturedArtistsRequest();
        featuredArtistsRequest.setOffset(offset);
        featuredArtistsRequest.setLimit(limit);
        artistManager.getFeaturedArtists(featuredArtistsRequest, ArtistLandingFragment.this);
    }

    /**
     * This body is empty, so callArtistsData sends no request for the top section and calls no
     * shimmer on it.
     */
    public void getTopArtists(int offset, int limit) {
        //Top artists api call is not in use now
    }

    /**
     * Same pattern as getFeaturedArtists. The NewArrivalArtistRequest type routes the response to
     * the newArtists section.
     */
    public void getNewArtists(int offset, int limit) {
        newArtists.showShimmerLoading();
        NewArrivalArtistRequest newArrivalArtistRequest = new NewArrivalArtistRequest();
        newArrivalArtistRequest.setOffset(offset);
        newArrivalArtistRequest.setLimit(limit);
        artistManager.getNewArtists(newArrivalArtistRequest, ArtistLandingFragment.this);
    }


    /**
     * Hides the section whose request type matches mObject, then shows the no-data text if all
     * three sections are hidden. Each view change is posted through runOnUiThread on the activity
     * held in mContext.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        // Routing depends only on the runtime type of the request. An mObject of any other type
        // hides nothing, but it still triggers the all-hidden check below.
        if (mObject instanceof FeaturedArtistsRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredArtists.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof TrendingTopArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topArtists.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof NewArrivalArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newArtists.setVisibility(View.GONE);
                }
            });

        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread keeps these runnables in the order they were posted, so this check
                // sees the hides queued above. Unlike the success path, nothing here hides the
                // message again.
                if (topArtists.getVisibility() == View.GONE && newArtists.getVisibility() == View.GONE &&
                        featuredArtists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forces the root view to redraw after the visibility changes.
                artistView.invalidate();
            }
        });

    }

    /**
     * dataObject can be a FeaturedArtistsData or an ErrorResponse. All three sections parse the
     * same FeaturedArtistsData shape and read getFeaturedArtistList.
     */
    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {
        //Check for featuredArtists response
        if (mObject instanceof FeaturedArtistsRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) dataObject;
                // Raw ArrayList cast. The list is given to the component on the calling thread,
                // and the adapter refresh and shimmer removal are posted to the UI thread
                // afterwards.
                ArrayList featuredArtistList = (ArrayList) featuredArtistsData.getArtists().getFeaturedArtistList();
                Log.v(TAG, "Featured Artists Size :" + featuredArtistList.size());
                featuredArtists.setArtistsList(featuredArtistList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredArtists.notifyDatasetChanged();
                        featuredArtists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer running, and
                        // any other code hides it. For example, 4040 leaves the featured section
                        // showing placeholders, while 500 sets it to GONE.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredArtists.setVisibility(View.VISIBLE);
                            featuredArtists.showShimmerLoading();
                        } else {
                            featuredArtists.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        //Check for topArtists response
        if (mObject instanceof TrendingTopArtistRequest) {
            // The same parsing as the featured branch, but driven by a TrendingTopArtistRequest.
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) dataObject;
                ArrayList trendingTopArtistList = (ArrayList) featuredArtistsData.getArtists().getFeaturedArtistList();
                Log.v(TAG, "Trending Top Artists Size :" + trendingTopArtistList.size());
                topArtists.setArtistsList(trendingTopArtistList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topArtists.notifyDatasetChanged();
                        topArtists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same 4040 rule as the featured branch, applied to topArtists.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            topArtists.setVisibility(View.VISIBLE);
                            topArtists.showShimmerLoading();
                        } else {
                            topArtists.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }

        //Check for newArtists response
        if (mObject instanceof NewArrivalArtistRequest) {
            // A NewArrivalArtistRequest result is also read from
            // FeaturedArtistsData.getArtists().getFeaturedArtistList().
            if (dataObject instanceof FeaturedArtistsData) {
                FeaturedArtistsData featuredArtistsData = (FeaturedArtistsData) dataObject;
                ArrayList trendingNewArtistList = (ArrayList) featuredArtistsData.getArtists().getFeaturedArtistList();
                Log.v(TAG, "Trending New Artists Size :" + trendingNewArtistList.size());
                newArtists.setArtistsList(trendingNewArtistList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newArtists.notifyDatasetChanged();
                        newArtists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same 4040 rule, applied to newArtists.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newArtists.setVisibility(View.VISIBLE);
                            newArtists.showShimmerLoading();
                        } else {
                            newArtists.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the error path, this hides the message when any section is visible. For
                // example, with featured GONE and new VISIBLE, the no-data text is cleared.
                if (topArtists.getVisibility() == View.GONE && newArtists.getVisibility() == View.GONE &&
                        featuredArtists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                } else {
                    tvNoDataAvailable.setVisibility(View.GONE);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted last, so the redraw follows the visibility and data updates queued above.
                artistView.invalidate();
            }
        });

    }


    /**
     * Maps the tapped section to an ArtistListFragment request type and two titles. Here the
     * toolbar title goes under "TITLE" and the section name under "COMPONENT_TITLE".
     */
    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent sectionComponent) {
        ArtistListFragment fragment = new ArtistListFragment();
        String strToolBarTitle = "";
        String strTitle = "";
        switch (sectionComponent) {
            case BROWSE_ARTISTS_FEATURED_ARTISTS:
                strToolBarTitle = getString(R.string.str_featured_artists);
                strTitle = getString(R.string.str_featured_artists);
                fragment.setArtistsRequestType(ArtistListFragment.REQUEST_FEATURED_ARTISTS);
                break;
            case BROWSE_ARTISTS_TOP_ARTISTS:
                strToolBarTitle = getString(R.string.str_title_artists);
                strTitle=getString(R.string.str_top_artists);
                fragment.setArtistsRequestType(ArtistListFragment.REQUEST_TOP_ARTISTS);
                break;
            case BROWSE_ARTISTS_NEW_ARTISTS:
                strToolBarTitle = getString(R.string.str_new_artists);
                strTitle=getString(R.string.str_new_artists);
                fragment.setArtistsRequestType(ArtistListFragment.REQUEST_NEW_ARTISTS);
                break;
            // Any other section falls back to REQUEST_TOP_ARTISTS with the playlists string as the
            // toolbar title.
            default:
                strToolBarTitle = getString(R.string.str_title_playlists);
                strTitle=getString(R.string.str_featured_artists);
                fragment.setArtistsRequestType(ArtistListFragment.REQUEST_TOP_ARTISTS);
                break;

        }

        // The request type is set on the fragment before the network check, but the fragment is
        // shown only when a connection is available. Offline, only the popup appears.
        if (Utility.isNetworkAvailable(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", strToolBarTitle);
            bundle.putString("COMPONENT_TITLE", strTitle);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }

    }

    /**
     * Restores all sections and hides the message and retry button before refetching. If the
     * device is still offline, callArtistsData hides the sections again and shows the no-internet
     * text.
     */
    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        featuredArtists.setVisibility(View.VISIBLE);
        newArtists.setVisibility(View.VISIBLE);
        topArtists.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callArtistsData();
    }
}
