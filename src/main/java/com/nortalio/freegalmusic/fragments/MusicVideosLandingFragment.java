/*
 * Shows a landing screen with three music-video sections (featured, new, top), each filled from
 * its own VideoManager request that starts at offset 0 and asks for AppConstants.PAGE_SIZE items.
 * onCreateView inflates the layout once and keeps it, and it fetches only while the static
 * isDataLoaded flag is false; pull-to-refresh and the retry text reset the section visibility and
 * fetch again. Both manager callbacks tell the sections apart by the class of the request object,
 * then post UI updates through runOnUiThread. Each of those callbacks ends by showing a "no data"
 * message once all three sections are hidden. Item taps open a song menu popup, footer taps open a
 * MusicVideoListFragment for that section, and a local "language_change_action" broadcast and
 * onResume both reapply the localized section titles.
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
import com.nortalio.freegalmusic.customviews.MusicVideoComponent;
import com.nortalio.freegalmusic.customviews.SongMenuPopup;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.VideoManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedMusicVideoRequest;
import com.nortalio.freegalmusic.models.NewArrivalsVideosRequest;
import com.nortalio.freegalmusic.models.TrendingTopMusicVideoRequest;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * This fragment is the footer listener for all three sections and the response listener passed to
 * every VideoManager call. Its own onMusicVideoItemClick does nothing, because each section gets
 * its own anonymous item listener in initViews.
 */
public class MusicVideosLandingFragment extends BaseFragment implements MusicVideoComponent.OnFooterClickListener,
        MusicVideoComponent.OnMusicVideoItemClickListener, ManagerResponseListener {

    public static final String TAG = "MusicVideosLandingFragment";

    /**
     * Cached root view. Once it is non-null, onCreateView returns it without inflating again, so
     * the section and message views found in initViews stay the same objects for the life of this
     * instance.
     */
    public View musicVideoView;
    /**
     * Set to the hosting activity in onCreate. The callbacks cast it to Activity to reach
     * runOnUiThread, and the same context is used to register and unregister the receiver.
     */
    private Context mContext;
    /**
     * A single shared instance, handed back by getInstance. The reference is cleared when this
     * instance is destroyed, so it does not outlive its activity.
     */
    public static MusicVideosLandingFragment ourInstance;
    private MusicVideoComponent featuredMusicVideos;

    private VideoManager videoManager;
    private MusicVideoComponent newMusicVideos;
    private MusicVideoComponent topMusicVideos;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Every landing fetch starts at the first item, and no later page is requested from this
     * screen.
     */
    private final int DEFAULT_OFFSET = 0;
    private TextView tvNoDataAvailable;
    private TextView tvRetry;
    /**
     * Static, and cleared in onDestroy. Once it is set, a newly inflated view does not fetch
     * again until a refresh or a retry calls callMusicVideosData, or the instance is destroyed.
     */
    public static boolean isDataLoaded;

    /**
     * Returns the shared instance, creating a new one when none exists yet or after onDestroy has
     * cleared the reference.
     */
    public static MusicVideosLandingFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new MusicVideosLandingFragment();
        }
        return ourInstance;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment after its state is
     * restored.
     */
    public MusicVideosLandingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        videoManager = new VideoManager(mContext);
        // The receiver also checks the action itself, case-insensitively, before touching any
        // views.
        IntentFilter intentFilter =
                new IntentFilter("language_change_action");
        // Registered with the activity's LocalBroadcastManager on every onCreate, and
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(languageChangeAction, new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreate, so the receiver stops updating titles after
        // this instance is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        // The static reference is cleared only when it still points at this instance, so a newer
        // instance already handed out by getInstance is not dropped.
        if (ourInstance == this) {
            ourInstance = null;
        }
        isDataLoaded = false;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view setup run once; later calls reuse the cached tree and skip the fetch
        // check as well.
        if (musicVideoView == null) {
            musicVideoView = inflater.inflate(R.layout.fragment_music_videos_landing, null);
            swipeRefreshLayout = (SwipeRefreshLayout) musicVideoView.findViewById(R.id.swipe_container);
            // A longer pull is needed before a refresh starts; the distance is in pixels.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            initViews();
            // A fresh inflation fetches only when no earlier load has been started, since
            // isDataLoaded is static and shared.
            if (!isDataLoaded) {
                callMusicVideosData();
            }
        }
        return musicVideoView;
    }

    /**
     * Looks up the three sections and the two message views, sets each section's titles, and wires
     * its footer and item listeners. Each footer listener carries the section's enum, which
     * onMusicVideoFooterClick uses to decide which list to open.
     */
    private void initViews() {

        featuredMusicVideos = musicVideoView.findViewById(R.id.featuredMusicVideos);
        newMusicVideos = musicVideoView.findViewById(R.id.newMusicVideos);
        topMusicVideos = musicVideoView.findViewById(R.id.topMusicVideos);
        tvNoDataAvailable = musicVideoView.findViewById(R.id.tvNoDataAvailable);
        tvNoDataAvailable.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvRetry = musicVideoView.findViewById(R.id.tvRetry);
        tvRetry.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        // Tapping retry goes through onRetryClicked, the same path the base class exposes, so the
        // sections are made visible again before refetching.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        featuredMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_music_videos));
        featuredMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_music_videos));
        // The enum passed here comes back in onMusicVideoFooterClick and selects the request type
        // and title for the list screen.
        featuredMusicVideos.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_FEATURED_MUSIC_VIDEOS);
        featuredMusicVideos.setOnMusicVideoClickListener(new MusicVideoComponent.OnMusicVideoItemClickListener() {
            @Override
            public void onMusicVideoItemClick(int position) {
                try {
                    // The bounds check keeps get() in range: with 5 videos, position 5 fails
                    // position < size and nothing opens, while position 2 opens the popup for the
                    // third video. The catch is a further guard if the list shrinks between the
                    // check and the get.
                    if (null != featuredMusicVideos && null != featuredMusicVideos.getMusicVideoList()
                            && featuredMusicVideos.getMusicVideoList().size() > 0 && position < featuredMusicVideos.getMusicVideoList().size()){
                        // The popup gets the tapped video itself, not only its index, so it does
                        // not depend on the list staying unchanged afterwards.
                        showSongsMenuPopup(SongMenuPopup.NORMAL_SONG, position, featuredMusicVideos.getMusicVideoList().get(position),
                                false, false, "", false, true);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        newMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_new_music_videos));
        newMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_music_videos));
        newMusicVideos.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_NEW_MUSIC_VIDEOS);
        newMusicVideos.setOnMusicVideoClickListener(new MusicVideoComponent.OnMusicVideoItemClickListener() {
            @Override
            public void onMusicVideoItemClick(int position) {
                try {
                    // Same bounds check as the featured section, applied to the new-videos list.
                    if (null != newMusicVideos && null != newMusicVideos.getMusicVideoList()
                            && newMusicVideos.getMusicVideoList().size() > 0 && position < newMusicVideos.getMusicVideoList().size()) {
                        showSongsMenuPopup(SongMenuPopup.NORMAL_SONG, position, newMusicVideos.getMusicVideoList().get(position),
                                false, false, "", false, true);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        topMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_top_music_videos));
        topMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_music_videos));
        topMusicVideos.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_MUSIC_VIDEOS);
        topMusicVideos.setOnMusicVideoClickListener(new MusicVideoComponent.OnMusicVideoItemClickListener() {
            @Override
            public void onMusicVideoItemClick(int position) {
                try {
                    // Same bounds check as the featured section, applied to the top-videos list.
                    if (null != topMusicVideos && null != topMusicVideos.getMusicVideoList()
                            && topMusicVideos.getMusicVideoList().size() > 0 && position < topMusicVideos.getMusicVideoList().size()) {
                        showSongsMenuPopup(SongMenuPopup.NORMAL_SONG, position, topMusicVideos.getMusicVideoList().get(position),
                                false, false, "", false, true);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads all six section titles from resources so they follow the new language. It skips the
     * update when the view has not been inflated yet or the fragment is no longer attached.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (musicVideoView != null && getActivity() != null) {
                    featuredMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_music_videos));
                    featuredMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_music_videos));
                    newMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_new_music_videos));
                    newMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_new_music_videos));
                    topMusicVideos.setHeaderTitle(mContext.getResources().getString(R.string.str_top_music_videos));
                    topMusicVideos.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_music_videos));
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (musicVideoView != null && getActivity() != null) {
            featuredMusicVideos.setHeaderTitle(getResources().getString(R.string.str_featured_music_videos));
            featuredMusicVideos.setFooterTitle(getResources().getString(R.string.str_see_all_music_videos));
            newMusicVideos.setHeaderTitle(getResources().getString(R.string.str_new_music_videos));
            newMusicVideos.setFooterTitle(getResources().getString(R.string.str_see_all_new_music_videos));
            topMusicVideos.setHeaderTitle(getResources().getString(R.string.str_top_music_videos));
            topMusicVideos.setFooterTitle(getResources().getString(R.string.str_see_all_top_music_videos));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The refresh listener is attached to the cached SwipeRefreshLayout each time a view is
        // created; setting it again simply replaces the earlier listener.
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, the sections' lists are cleared, all three sections are shown, the
                // message and retry views are hidden, and the data is fetched again. When offline,
                // only the internet popup appears, and the lists on screen are kept.
                if (Utility.isNetworkAvailable(mContext)) {
                    featuredMusicVideos.refreshList();
                    topMusicVideos.refreshList();
                    newMusicVideos.refreshList();
                    featuredMusicVideos.setVisibility(View.VISIBLE);
                    topMusicVideos.setVisibility(View.VISIBLE);
                    newMusicVideos.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    callMusicVideosData();
                } else {
                    Utility.showInternetPopup(mContext);
                }
                // The spinner stops in both branches as soon as the requests are issued; the
                // shimmer inside each section shows progress from there on.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Left empty on purpose, because item taps are handled by the per-section listeners set in
     * initViews.
     */
    @Override
    public void onMusicVideoItemClick(int position) {
    }

    @Override
    public void onMusicVideoFooterClick(AppConstants.SectionComponent sectionComponent) {
        // The list fragment is built first and is simply discarded if the network check below
        // fails.
        MusicVideoListFragment musicVideoListFragment = new MusicVideoListFragment();
        String toolbarTitle;
        String componentTitle;
        // Only the request type and the component title change per section; the toolbar title is
        // the same in every case. An unrecognized value falls back to the featured list.
        switch (sectionComponent) {
            case BROWSE_FEATURED_MUSIC_VIDEOS:
                musicVideoListFragment.setVideoRequestType(MusicVideoListFragment.REQUEST_FEATURED_VIDEO);
                toolbarTitle = getString(R.string.str_title_musicvideos);
                componentTitle = getString(R.string.str_featured_music_videos);
                break;

            case BROWSE_NEW_MUSIC_VIDEOS:
                musicVideoListFragment.setVideoRequestType(MusicVideoListFragment.REQUEST_NEW_VIDEO);
                toolbarTitle = getString(R.string.str_title_musicvideos);
                componentTitle = getString(R.string.str_new_music_videos);
                break;

            case BROWSE_TOP_MUSIC_VIDEOS:
                musicVideoListFragment.setVideoRequestType(MusicVideoListFragment.REQUEST_TOP_VIDEO);
                toolbarTitle = getString(R.string.str_title_musicvideos);
                componentTitle = getString(R.string.str_top_music_videos);
                break;

            default:
                musicVideoListFragment.setVideoRequestType(MusicVideoListFragment.REQUEST_FEATURED_VIDEO);
                toolbarTitle = getString(R.string.str_title_musicvideos);
                componentTitle = getString(R.string.str_featured_music_videos);
                break;
        }

        // Both titles are passed as arguments under the keys "TITLE" and "COMPONENT_TITLE" before
        // the fragment is handed to MainActivity for display.
        if (Utility.isNetworkAvailable(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", toolbarTitle);
            bundle.putString("COMPONENT_TITLE", componentTitle);
            musicVideoListFragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(musicVideoListFragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * When online, it issues the three requests one after another and sets isDataLoaded right
     * after issuing them, not when they answer. A failed load therefore still counts as loaded
     * until a refresh, a retry or onDestroy. When offline, it hides the sections, shows the
     * no-internet text with the retry view, and leaves isDataLoaded unchanged.
     */
    public void callMusicVideosData(){
        if (Utility.isNetworkAvailable(mContext)){
            getFeaturedMusicVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getNewMusicVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            getBrowseTrendingTopMusicVideos(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            isDataLoaded = true;
        } else {
            featuredMusicVideos.setVisibility(View.GONE);
            newMusicVideos.setVisibility(View.GONE);
            topMusicVideos.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Finds the failed section by the class of mObject and hides it, then shows the "no data" text
     * if all three sections are now hidden. The runnables are handed to runOnUiThread in this
     * order, so the all-hidden check always sees the hide from the same call.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse mError, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mError);
        Log.v(TAG, "mObject:- " + mObject);
        // Each failure hides only its own section, so one failed request does not blank the whole
        // screen.
        if (mObject instanceof FeaturedMusicVideoRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredMusicVideos.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof NewArrivalsVideosRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newMusicVideos.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof TrendingTopMusicVideoRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topMusicVideos.setVisibility(View.GONE);
                }
            });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: if featured failed earlier (GONE) and top fails now while new still
                // shows its list, the message stays hidden; it appears only when the last visible
                // section is hidden too.
                if (featuredMusicVideos.getVisibility() == View.GONE && newMusicVideos.getVisibility() == View.GONE &&
                        topMusicVideos.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests a redraw of the whole landing view after the visibility changes.
                musicVideoView.invalidate();
            }
        });
    }

    /**
     * mData is either the loaded FeaturedMusicVideoData or an ErrorResponse, and mObject tells
     * which section it belongs to. The list is handed to the section on the calling thread, and
     * only the adapter notify and the shimmer changes are posted to the UI thread.
     */
    @Override
    public void onManagerSuccessResponse(final Object mData, Object mObject) {
        if (mObject instanceof FeaturedMusicVideoRequest) {
            if (mData instanceof FeaturedMusicVideoData) {
                // All three request types are answered with FeaturedMusicVideoData, so each branch
                // below reads the entity list the same way.
                ArrayList musicList = (ArrayList) ((FeaturedMusicVideoData) mData).getVideos().getMusicVideoEntities();
                Log.v(TAG, "Featured MusicVideos Size :" + musicList.size());

                featuredMusicVideos.setMusicVideosList(musicList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredMusicVideos.notifyDatasetChanged();
                        featuredMusicVideos.hideShimmerLoading();
                    }
                });

            } else if (mData instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its shimmer running. Any
                        // other code stops the shimmer and shows whatever list the section already
                        // holds, which is empty after a refresh.
                        if ((((ErrorResponse) mData).getErrorCode()) == 4040) {
                            featuredMusicVideos.setVisibility(View.VISIBLE);
                            featuredMusicVideos.showShimmerLoading();
                        } else {
                            featuredMusicVideos.notifyDatasetChanged();
                            featuredMusicVideos.hideShimmerLoading();
                        }
                    }
                });
            }

        }
        if (mObject instanceof NewArrivalsVideosRequest) {
            // Same handling as the featured branch, applied to the new-arrivals section.
            if (mData instanceof FeaturedMusicVideoData) {
                ArrayList musicList = (ArrayList) ((FeaturedMusicVideoData) mData).getVideos().getMusicVideoEntities();
                Log.v(TAG, "New Arrivals MusicVideos Size :" + musicList.size());

                newMusicVideos.setMusicVideosList(musicList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newMusicVideos.notifyDatasetChanged();
                        newMusicVideos.hideShimmerLoading();
                    }
                });

            } else if (mData instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same 4040 rule as the featured branch.
                        if ((((ErrorResponse) mData).getErrorCode()) == 4040) {
                            newMusicVideos.setVisibility(View.VISIBLE);
                            newMusicVideos.showShimmerLoading();
                        } else {
                            newMusicVideos.notifyDatasetChanged();
                            newMusicVideos.hideShimmerLoading();
                        }
                    }
                });
            }
        }

        if (mObject instanceof TrendingTopMusicVideoRequest) {
            // Same handling as the featured branch, applied to the trending section.
            if (mData instanceof FeaturedMusicVideoData) {

                ArrayList musicList = (ArrayList) ((FeaturedMusicVideoData) mData).getVideos().getMusicVideoEntities();
                Log.v(TAG, "Trending MusicVideos Size :" + musicList.size());

                topMusicVideos.setMusicVideosList(musicList);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topMusicVideos.notifyDatasetChanged();
                        topMusicVideos.hideShimmerLoading();
                    }
                });

            } else if (mData instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same 4040 rule as the featured branch.
                        if ((((ErrorResponse) mData).getErrorCode()) == 4040) {
                            topMusicVideos.setVisibility(View.VISIBLE);
                            topMusicVideos.showShimmerLoading();
                        } else {
                            topMusicVideos.notifyDatasetChanged();
                            topMusicVideos.hideShimmerLoading();
                        }
                    }
                });
            }
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success path never hides a section itself, so this shows the message only
                // when earlier errors or the offline path have already hidden all three.
                if (featuredMusicVideos.getVisibility() == View.GONE && newMusicVideos.getVisibility() == View.GONE &&
                        topMusicVideos.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraws the landing view once the posted list updates have been applied.
                musicVideoView.invalidate();
            }
        });
    }

    /**
     * Starts the shimmer before the request, and the success callback stops it. The callbacks
     * recognize this request by matching mObject against FeaturedMusicVideoRequest.
     */
    public void getFeaturedMusicVideos(int offset, int limit){
        featuredMusicVideos.showShimmerLoading();
        FeaturedMusicVideoRequest featuredMusicVideoRequest = new FeaturedMusicVideoRequest();
        featuredMusicVideoRequest.setOffset(offset);
        featuredMusicVideoRequest.setLimit(limit);
        // The explicit flag is set to true on all three landing requests.
        featuredMusicVideoRequest.setExplicit(true);
        videoManager.getFeaturedMusicVideo(featuredMusicVideoRequest, this);
    }

    /**
     * Same pattern as getFeaturedMusicVideos. The callbacks identify this request through
     * NewArrivalsVideosRequest.
     */
    public void getNewMusicVideos(int offset, int limit){
        newMusicVideos.showShimmerLoading();
        NewArrivalsVideosRequest newArrivalsVideosRequest = new NewArrivalsVideosRequest();
        newArrivalsVideosRequest.setOffset(offset);
        newArrivalsVideosRequest.setLimit(limit);
        newArrivalsVideosRequest.setExplicit(true);
        videoManager.getNewMusicVideos(newArrivalsVideosRequest, this);
    }

    /**
     * Same pattern as getFeaturedMusicVideos. The callbacks identify this request through
     * TrendingTopMusicVideoRequest.
     */
    public void getBrowseTrendingTopMusicVideos(int offset, int limit){
        topMusicVideos.showShimmerLoading();
        TrendingTopMusicVideoRequest trendingTopMusicVideoRequest = new TrendingTopMusicVideoRequest();
        trendingTopMusicVideoRequest.setOffset(offset);
        trendingTopMusicVideoRequest.setLimit(limit);
        trendingTopMusicVideoRequest.setExplicit(true);
        videoManager.getTopMusicVideos(trendingTopMusicVideoRequest, this);
    }

    @Override
    public void onRetryClicked() {
        super.onRetryClicked();
        featuredMusicVideos.setVisibility(View.VISIBLE);
        newMusicVideos.setVisibility(View.VISIBLE);
        topMusicVideos.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callMusicVideosData();
    }
}
