/*
 * Builds an audiobook landing screen with three sections (featured, new and top audiobooks), each
 * filled by its own AudioBookManager request. onCreate creates the manager and registers a
 * language-change receiver. onCreateView inflates the layout once, wires the sections in initViews
 * and starts the three fetches through callAudioBooksData unless the static isDataLoaded flag is
 * already set. The manager reports back through onManagerSuccessResponse and
 * onManagerErrorResponse, which tell the sections apart by the request object's class and show a
 * no-data message once all three sections are hidden. Footer and item clicks open a list or detail
 * fragment through MainActivity, while pull-to-refresh and the retry label run the fetch again.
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
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AudioBookComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AudioBookManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAudiobooksRequest;
import com.nortalio.freegalmusic.models.NewArrivalsAudiobookRequest;
import com.nortalio.freegalmusic.models.TrendingTopAudiobookRequest;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * One instance serves as the footer and item click listener for all three of its sections and as
 * the manager's response listener. Every callback therefore reaches this object, and the
 * SectionComponent tag or the request class decides which section it concerns.
 */
public class AudioBookLandingFragment extends BaseFragment implements AudioBookComponent.OnFooterClickListener,
        AudioBookComponent.OnAudioBookItemClickListener, ManagerResponseListener {
    public static final String TAG = "AudioBookLandingFragment";
    /**
     * Holds the inflated layout across onCreateView calls. It stays null until the first
     * inflation, and the receiver and onResume test it to know whether the section views exist
     * yet.
     */
    public View audioBookView;
    private Context mContext;
    /**
     * Static, so it is shared by every instance. onCreate resets it to false, which means creating
     * a new instance lets the next onCreateView fetch again.
     */
    public static boolean isDataLoaded;
    private AudioBookManager audioBookManager;
    private SongsMenuPopup songsMenuPopup;
    private TextView tvNoDataAvailable;
    private TextView tvRetry;
    /**
     * Backing field for getInstance. It is public and static, so it outlives any one view and can
     * also be assigned from outside.
     */
    public static AudioBookLandingFragment ourInstance;
    private AudioBookComponent featuredAudioBooks;
    private AudioBookComponent newAudioBooks;
    private AudioBookComponent topAudioBooks;

    /**
     * Creates the instance lazily on the first call and returns that same stored object on every
     * later call while ourInstance stays non-null.
     */
    public static AudioBookLandingFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new AudioBookLandingFragment();
        }
        return ourInstance;
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Offset 0 asks each request for its first page, and AppConstants.PAGE_SIZE sets the limit.
     */
    private final int DEFAULT_OFFSET = 0;

    /**
     * Re-applies all six localized header and footer titles when a language change is broadcast.
     * The guard skips the update before the view is inflated or while the fragment has no
     * activity, because the section fields are only assigned in initViews.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("language_change_action") && audioBookView != null && getActivity() != null) {
                featuredAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_audiobooks));
                featuredAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_audiobooks));
                newAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_new_audiobooks));
                newAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_audiobooks));
                topAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_top_audiobooks));
                topAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_audiobook));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the activity as the context. Later code casts mContext to Activity for
        // runOnUiThread, and the click handlers cast getActivity() to MainActivity, so this
        // fragment has to be hosted by that activity.
        mContext = getActivity();
        audioBookManager = new AudioBookManager(mContext);
        isDataLoaded = false;

        // Register a receiver to receive broadcast when there is change in language value
        IntentFilter actionIntentFilter = new IntentFilter("language_change_action");
        // Registered in onCreate and unregistered in onDestroy with the same mContext. The
        // receiver therefore lives as long as the fragment, not just its view, which is why
        // onReceive checks that the view exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(
                actionIntentFilter));
    }

    @Override
    public void onDestroy() {
        // Must happen before super.onDestroy while mContext still refers to the activity the
        // receiver was registered with.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, view lookup and the first fetch happen only once per instance. Later calls
        // return the same view tree, which keeps the loaded lists and skips another network
        // request.
        if (audioBookView == null) {
            // Inflating with a null root gives the view no parent and no layout params taken from
            // the container. The framework attaches the returned view itself.
            audioBookView = inflater.inflate(R.layout.fragment_audiobook_landing, null);
            swipeRefreshLayout = audioBookView.findViewById(R.id.swipe_container);
            // Sets how far the user must pull, in pixels, before a refresh starts.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            // initViews must run before callAudioBooksData, because the fetch methods call
            // showShimmerLoading on the section fields that initViews assigns.
            initViews();
            if (!isDataLoaded) {
                callAudioBooksData();
            }
        } else {
            // Do not inflate the layout again.
            // Recycle the existing view.
            Log.e(TAG, "Browse Artist already loaded");
        }

        return audioBookView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every onViewCreated, including when the cached view is returned again, so the
        // listener is replaced rather than added a second time.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, each list is cleared through refreshList and any hiding left by
                // earlier errors or offline state is undone before the new fetch. Without the
                // visibility reset, a section hidden by a failed request would stay hidden after a
                // successful refresh.
                if (Utility.isNetworkAvailable(mContext)) {
                    featuredAudioBooks.refreshList();
                    topAudioBooks.refreshList();
                    newAudioBooks.refreshList();
                    featuredAudioBooks.setVisibility(View.VISIBLE);
                    topAudioBooks.setVisibility(View.VISIBLE);
                    newAudioBooks.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callAudioBooksData();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner stops at once in both branches. It does not wait for the responses;
                // the shimmer on each section shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Looks up the three sections and the two message labels, then gives each section its titles
     * plus a SectionComponent tag. That tag comes back in the click callbacks so this fragment can
     * tell which section was tapped.
     */
    private void initViews() {
        featuredAudioBooks = audioBookView.findViewById(R.id.featuredAudioBooks);
        newAudioBooks = audioBookView.findViewById(R.id.newAudioBooks);
        topAudioBooks = audioBookView.findViewById(R.id.topAudioBooks);

        tvNoDataAvailable = audioBookView.findViewById(R.id.tvNoDataAvailable);
        tvNoDataAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());

        tvRetry = audioBookView.findViewById(R.id.tvRetry);
        tvRetry.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // Tapping the retry label runs the same recovery as onRetryClicked, which resets
        // visibility and fetches again.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked();
            }
        });

        // Setup the configuration for the featured audiobooks component
        featuredAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_audiobooks));
        featuredAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_audiobooks));
        // The same tag is passed to both listeners, so a footer tap and an item tap on this
        // section both resolve to the featured branch of their switch.
        featuredAudioBooks.setFooterClickListener(this,
                AppConstants.SectionComponent.BROWSE_FEATURED_AUDIOBOOKS);
        featuredAudioBooks.setOnAudioBookItemClickListener(this,
                AppConstants.SectionComponent.BROWSE_FEATURED_AUDIOBOOKS);

        // Setup the configuration for the new audiobooks component
        newAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_new_audiobooks));
        newAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_audiobooks));
        newAudioBooks.setFooterClickListener(this,
                AppConstants.SectionComponent.BROWSE_NEW_AUDIOBOOKS);
        newAudioBooks.setOnAudioBookItemClickListener(this,
                AppConstants.SectionComponent.BROWSE_NEW_AUDIOBOOKS);

        // Setup the configuration for the top audiobooks component
        topAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_top_audiobooks));
        topAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_audiobook));
        topAudioBooks.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        topAudioBooks.setOnAudioBookItemClickListener(this,
                AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every title from the current resources on each resume, so the labels match the
        // active locale even if a change happened while the fragment was not showing. The guard
        // mirrors the receiver's, since the sections are null before the first inflation.
        if (audioBookView != null && getActivity() != null) {
            featuredAudioBooks.setHeaderTitle(getResources().getString(R.string.str_featured_audiobooks));
            featuredAudioBooks.setFooterTitle(getResources().getString(R.string.str_see_all_audiobooks));
            newAudioBooks.setHeaderTitle(getResources().getString(R.string.str_new_audiobooks));
            newAudioBooks.setFooterTitle(getResources().getString(R.string.str_see_all_new_audiobooks));
            topAudioBooks.setHeaderTitle(getResources().getString(R.string.str_top_audiobooks));
            topAudioBooks.setFooterTitle(getResources().getString(R.string.str_see_all_top_audiobook));
        }
    }

    /**
     * Sends the featured, top and new requests in that order without waiting for any of them. Each
     * one shows its own section's shimmer first, and the results come back separately through the
     * manager callbacks.
     */
    public void callAudioBooksData() {
        if (Utility.isNetworkAvailable(mContext)) {

            // Call for featured audiobooks
            getFeaturedAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            // Call for trending top audiobooks
            getBrowseTopAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            // Call for new audiobooks
            getNewAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);

            // Set as soon as the three requests are sent, not when they finish, so a later
            // onCreateView of this instance will not fetch again even if every request failed. The
            // flag is static and is shared by every instance.
            isDataLoaded = true;
        } else {
            // Offline, all three sections are hidden, and the shared label shows the no-internet
            // text with the retry label next to it. onRetryClicked or a refresh reverses these
            // visibility changes.
            featuredAudioBooks.setVisibility(View.GONE);
            newAudioBooks.setVisibility(View.GONE);
            topAudioBooks.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Maps the tapped section to a list request type and title, then opens an
     * AudiobookListFragment. For example, BROWSE_NEW_AUDIOBOOKS gives REQUEST_NEW_AUDIOBOOKS with
     * the new-audiobooks title.
     */
    @Override
    public void onAudioBookFooterClick(AppConstants.SectionComponent sectionComponent) {
        String TITLE = "";
        String COMPONENT_TITLE = "";
        // The fragment and its request type are set up before the network check, but the fragment
        // is only shown when the device is online.
        AudiobookListFragment fragment = new AudiobookListFragment();
        switch (sectionComponent) {
            case BROWSE_FEATURED_AUDIOBOOKS:
                TITLE = getString(R.string.str_title_audio_books);
                COMPONENT_TITLE = getString(R.string.str_featured_audiobooks);
                fragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_FEATURED_AUDIOBOOKS);
                break;
            case BROWSE_NEW_AUDIOBOOKS:
                TITLE = getString(R.string.str_title_audio_books);
                COMPONENT_TITLE = getString(R.string.str_new_audiobooks);
                fragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_NEW_AUDIOBOOKS);
                break;
            case BROWSE_TOP_AUDIOBOOKS:
                TITLE = getString(R.string.str_title_audio_books);
                COMPONENT_TITLE = getString(R.string.str_top_audiobooks);
                // The top section maps to REQUEST_AUDIOBOOKS, not a request type named after the
                // top section.
                fragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_AUDIOBOOKS);
                break;
            // Any other tag falls back to the featured request type and title.
            default:
                TITLE = getString(R.string.str_title_audio_books);
                COMPONENT_TITLE = getString(R.string.str_featured_audiobooks);
                fragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_FEATURED_AUDIOBOOKS);
                break;
        }
        if (Utility.isNetworkAvailable(mContext)) {
            Bundle bundle = new Bundle();
            // The keys "TITLE" and "COMPONENT_TITLE" are the argument names the opened fragment
            // receives.
            bundle.putString("TITLE", TITLE);
            bundle.putString("COMPONENT_TITLE",
                    COMPONENT_TITLE);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAudioBookItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        String TITLE = "";
        String COMPONENT_TITLE = "";
        AudiobookDetailFragment fragment = new AudiobookDetailFragment();
        Bundle bundle = new Bundle();
        switch (sectionComponent) {
            case BROWSE_FEATURED_AUDIOBOOKS:
                try {
                    if (featuredAudioBooks != null && featuredAudioBooks.getAudiobookList() != null) {
                        if (featuredAudioBooks.getAudiobookList().size() > 0) {
                            // Worked example: with 5 items, position 4 is used and position 5 is
                            // skipped. A negative position passes this test, but get throws
                            // IndexOutOfBoundsException, which the catch below prints and then
                            // continues.
                            if (position < featuredAudioBooks.getAudiobookList().size()) {
                                TITLE = getString(R.string.str_title_audio_books);
                                COMPONENT_TITLE = getString(R.string.str_audiobook_page);
                                bundle.putSerializable("audiobook_detail",
                                        featuredAudioBooks.getAudiobookList().get(position));
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            case BROWSE_NEW_AUDIOBOOKS:
                try {
                    if (newAudioBooks != null && newAudioBooks.getAudiobookList() != null) {
                        if (newAudioBooks.getAudiobookList().size() > 0) {
                            if (position < newAudioBooks.getAudiobookList().size()) {
                                TITLE = getString(R.string.str_title_audio_books);
                                COMPONENT_TITLE = getString(R.string.str_audiobook_page);
                                bundle.putSerializable("audiobook_detail",
                                        newAudioBooks.getAudiobookList().get(position));
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            case BROWSE_TOP_AUDIOBOOKS:
                try {
                    if (topAudioBooks != null && topAudioBooks.getAudiobookList() != null) {
                        if (topAudioBooks.getAudiobookList().size() > 0) {
                            if (position < topAudioBooks.getAudiobookList().size()) {
                                TITLE = getString(R.string.str_title_audio_books);
                                COMPONENT_TITLE = getString(R.string.str_audiobook_page);
                                bundle.putSerializable("audiobook_detail",
                                        topAudioBooks.getAudiobookList().get(position));
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            // An unknown tag sets only the titles, so the bundle carries no "audiobook_detail"
            // entry.
            default:
                TITLE = getString(R.string.str_title_audio_books);
                COMPONENT_TITLE =
                        getString(R.string.str_audiobook_page);


                break;
        }
        // The network check comes after the bundle is filled, so a tap while offline only shows
        // the internet popup.
        if (Utility.isNetworkAvailable(mContext)) {
            bundle.putString("TITLE", TITLE);
            bundle.putString("COMPONENT_TITLE",
                    COMPONENT_TITLE);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object dataObject) {
        Log.e(TAG, "Error in Audiobooks list");
        if (dataObject instanceof FeaturedAudiobooksRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredAudioBooks.setVisibility(View.GONE);
                }
            });

        }

        if (dataObject instanceof NewArrivalsAudiobookRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newAudioBooks.setVisibility(View.GONE);
                }
            });

        }

        if (dataObject instanceof TrendingTopAudiobookRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topAudioBooks.setVisibility(View.GONE);
                }
            });

        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (featuredAudioBooks.getVisibility() == View.GONE && newAudioBooks.getVisibility() == View.GONE && topAudioBooks.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks the whole landing view to redraw after the visibility changes.
                audioBookView.invalidate();
            }
        });
    }

    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object requestObject) {

        if (requestObject instanceof FeaturedAudiobooksRequest) {
            if (dataObject instanceof FeaturedAudiobookData) {
                // Raw ArrayList cast of the audiobook list that the component then holds. It is
                // this list that onAudioBookItemClick later indexes by position.
                ArrayList audiobookList = (ArrayList) ((FeaturedAudiobookData) dataObject).getAudiobooks()
                        .getAudiobookList();
                Log.v(TAG, "Featured Audiobook Size :" + audiobookList.size());
                // The list is handed over on the calling thread. Only the adapter notification and
                // the shimmer change are posted to the UI thread.
                featuredAudioBooks.setAudiobookList(audiobookList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredAudioBooks.notifyDatasetChanged();
                        featuredAudioBooks.hideShimmerLoading();
                    }
                });

            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only error code 4040 keeps the section visible with its shimmer running.
                        // Any other code refreshes the section with whatever list it already has
                        // and stops the shimmer, while the section stays visible.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            featuredAudioBooks.setVisibility(View.VISIBLE);
                            featuredAudioBooks.showShimmerLoading();
                        } else {
                            featuredAudioBooks.notifyDatasetChanged();
                            featuredAudioBooks.hideShimmerLoading();
                        }
                    }
                });

            }
        }

        if (requestObject instanceof NewArrivalsAudiobookRequest) {
            // The new-arrivals request is answered with the same FeaturedAudiobookData type and
            // read the same way as the featured one.
            if (dataObject instanceof FeaturedAudiobookData) {
                ArrayList audiobookList = (ArrayList) ((FeaturedAudiobookData) dataObject).getAudiobooks()
                        .getAudiobookList();
                Log.v(TAG, "New Audiobook Size :" + audiobookList.size());
                newAudioBooks.setAudiobookList(audiobookList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newAudioBooks.notifyDatasetChanged();
                        newAudioBooks.hideShimmerLoading();
                    }
                });

            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            newAudioBooks.setVisibility(View.VISIBLE);
                            newAudioBooks.showShimmerLoading();
                        } else {
                            newAudioBooks.notifyDatasetChanged();
                            newAudioBooks.hideShimmerLoading();
                        }
                    }
                });
            }
        }

        if (requestObject instanceof TrendingTopAudiobookRequest) {
            // Same handling for the top request: the list goes to the top section, and error code
            // 4040 keeps its shimmer showing.
            if (dataObject instanceof FeaturedAudiobookData) {
                ArrayList audiobookList = (ArrayList) ((FeaturedAudiobookData) dataObject).getAudiobooks()
                        .getAudiobookList();
                Log.v(TAG, "Top Audiobook Size :" + audiobookList.size());
                topAudioBooks.setAudiobookList(audiobookList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topAudioBooks.notifyDatasetChanged();
                        topAudioBooks.hideShimmerLoading();
                    }
                });

            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            topAudioBooks.setVisibility(View.VISIBLE);
                            topAudioBooks.showShimmerLoading();
                        } else {
                            topAudioBooks.notifyDatasetChanged();
                            topAudioBooks.hideShimmerLoading();
                        }
                    }
                });

            }
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success path never sets a section to GONE itself, so this shows the no-data
                // text only when earlier errors or the offline branch have already hidden all
                // three sections.
                if (featuredAudioBooks.getVisibility() == View.GONE && newAudioBooks.getVisibility() == View.GONE && topAudioBooks.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioBookView.invalidate();
            }
        });
    }

    /**
     * Starts the shimmer before sending, so the section shows loading until a callback replaces
     * it. The manager is given this fragment as the listener, and the request object itself comes
     * back in the callback to identify the section.
     */
    public void getFeaturedAudiobooks(int offset, int limit) {
        featuredAudioBooks.showShimmerLoading();
        FeaturedAudiobooksRequest request =
                new FeaturedAudiobooksRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        // Each of the three requests is sent with explicit set to true.
        request.setExplicit(true);/*ExplicitContent*/
        audioBookManager.getFeaturedAudiobooks(request, this);
    }

    /**
     * Same pattern as the featured fetch, but it fills the new-audiobooks section.
     */
    public void getNewAudiobooks(int offset, int limit) {
        newAudioBooks.showShimmerLoading();
        NewArrivalsAudiobookRequest request =
                new NewArrivalsAudiobookRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true);/*ExplicitContent*/
        audioBookManager.getNewAudiobooks(request, this);
    }

    /**
     * Same pattern again for the top section, sent through the manager's top-audiobooks call.
     */
    public void getBrowseTopAudiobooks(int offset, int limit) {
        topAudioBooks.showShimmerLoading();
        TrendingTopAudiobookRequest request =
                new TrendingTopAudiobookRequest();
        request.setOffset(offset);
        request.setLimit(limit);
        request.setExplicit(true); /*ExplicitContent*/
        audioBookManager.getTopAudiobooks(request, this);
    }

    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        featuredAudioBooks.setVisibility(View.VISIBLE);
        newAudioBooks.setVisibility(View.VISIBLE);
        topAudioBooks.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callAudioBooksData();
    }
}
