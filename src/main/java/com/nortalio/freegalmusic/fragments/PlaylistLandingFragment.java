/*
 * Builds a playlist browse screen with a featured section, a library-shared section, an audiobook
 * section shown only for country codes DE or CH, and one extra section for each playlist category
 * the server returns. onCreateView inflates the layout once and calls callPlaylistsData. That
 * method sends paged requests through PlaylistManager and GenreManager, passing this fragment as
 * the ManagerResponseListener. onManagerSuccessResponse and onManagerErrorResponse pick the
 * section to update by the type of the request object, and post view changes to the activity's UI
 * thread. The category response makes populateCategories add tagged PlaylistComponent views and
 * then request each category's playlists, which showPlaylistForCategory later finds by tag and
 * fills. Footer and item taps open list or detail fragments through MainActivity, and a local
 * "language_change_action" broadcast or onResume re-applies the localized titles.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.AllSharedPlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.GenrePlaylistRequest;
import com.nortalio.freegalmusic.models.PlaylistCategoryRequest;
import com.nortalio.freegalmusic.models.PlaylistForCategoryRequest;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistCategoryEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * The fragment is the footer listener and the item listener for the three fixed sections, and it
 * is the response listener for every request it sends. The SectionComponent value given at
 * registration tells the callbacks which section fired.
 */
public class PlaylistLandingFragment extends BaseFragment implements PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener, ManagerResponseListener {
    public static final String TAG = "PlaylistLandingFragment";
    /**
     * Shared instance handed out by getInstance. onDestroy clears it only while it still points at
     * the fragment being destroyed, so a newer instance is not dropped by an older one.
     */
    public static PlaylistLandingFragment ourInstance;
    public static int STANDARD_DELAY = 3000;
    /**
     * Offset 0 marks the first page. Only a first-page request puts its section back into shimmer
     * loading; later pages leave the shown rows in place.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * Static flag, so it is shared by every instance. It is set to true once callPlaylistsData has
     * sent its requests with a network available, and no shown code resets it.
     */
    public static boolean isDataLoaded;
    /**
     * Cached root view. Because onCreateView returns it again when it is already set, the sections
     * and their loaded rows survive the fragment's view being re-created.
     */
    public View playlistView;
    /**
     * Holds the fixed sections plus the category components added at runtime.
     * showPlaylistForCategory finds those components here by tag.
     */
    public LinearLayout ll_playlist_container;
    private Context mContext;
    private PlaylistManager playlistManager;
    private GenreManager genreManager;
    /**
     * The three fixed sections. Each one is bound in initViews to its own SectionComponent value,
     * which is how the shared click callbacks tell them apart.
     */
    private PlaylistComponent featuredPlaylists, sharedPlaylists, mAudioBook;
    /**
     * tvNoDataAvailable shows either the no-internet text or the no-data text, depending on which
     * path made it visible.
     */
    private TextView tvNoDataAvailable, tvRetry, tvSearchBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FreegalNovaPreferences novaPreferences;
    /**
     * Creates the fragment on the first call. Later calls return the same object until onDestroy
     * clears the static field.
     */
    public static PlaylistLandingFragment getInstance() {
        if (ourInstance != null) {
            return ourInstance;
        } else {
            ourInstance = new PlaylistLandingFragment();

            return ourInstance;
        }
    }

    /**
     * Use this method to initialize variables{@link BaseFragment}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for the managers, for resources and for the
        // UI-thread posts. Those posts cast it to Activity.
        mContext = getActivity();
        playlistManager = new PlaylistManager(mContext);
        genreManager = new GenreManager(mContext);
        novaPreferences= new FreegalNovaPreferences(mContext);
        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
        // long as the fragment rather than its view. The IntentFilter copy constructor gives a
        // second filter with the same action.
        IntentFilter mPlaybackIntentFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(mPlaybackIntentFilter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and data requested only on the first call. Later calls only log
        // and return the cached view, so leaving this screen and coming back does not reload it.
        if (playlistView == null) {
            playlistView = inflater.inflate(R.layout.fragment_playlist_landing, null);
            swipeRefreshLayout = playlistView.findViewById(R.id.swipe_container);
            // Sets a longer pull distance, in pixels, before a refresh fires. The value is 500.
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

            ll_playlist_container = playlistView.findViewById(R.id.ll_playlist_container);

            // TITLE is an optional argument. When it is missing, the empty default still reaches
            // setTitle and the back header.
            Bundle args = getArguments();
            if (args != null)
                setTitle(args.getString("TITLE", ""));

            // initViews must run before callPlaylistsData. The fetch helpers call
            // showShimmerLoading on the section fields, which are only assigned in initViews.
            initViews();
            callPlaylistsData();
        } else {
            Log.e("Nova", "Browse Playlist already loaded");
        }
        return playlistView;
    }

    /**
     * Does nothing when the title is null or the fragment has no activity. Otherwise it assumes
     * the host is MainActivity.
     */
    public void setTitle(String title) {
        if (title != null && getActivity() != null)
            ((MainActivity) getActivity()).showBack(title);
    }

    /**
     * This use for initList all UI id,{@link BaseFragment}
     */
    private void initViews() {
        featuredPlaylists = playlistView.findViewById(R.id.featuredPlaylists);
        sharedPlaylists = playlistView.findViewById(R.id.sharedPlaylists);
        mAudioBook = playlistView.findViewById(R.id.audioBook);
        tvNoDataAvailable = playlistView.findViewById(R.id.tvNoDataAvailable);
        tvRetry = playlistView.findViewById(R.id.tvRetry);
        // Retry is only made visible by the offline path of callPlaylistsData. Tapping it reloads
        // through onRetryClicked.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked();
            }
        });
        tvSearchBar = playlistView.findViewById(R.id.tvSearchBar);
        tvSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap on the search bar creates a new search fragment and pushes it as a
                // detail screen.
                PlaylistSearchResultFragment playlistSearchResultFragment=new PlaylistSearchResultFragment();
                ((MainActivity)getActivity()).showDetailFragment(playlistSearchResultFragment);
            }
        });

        featuredPlaylists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_playlists));
        featuredPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        // The same SectionComponent value is passed to both listeners. It comes back in
        // onPlaylistFooterClick and onPlaylistItemClick, which switch on it to find the section's
        // list.
        featuredPlaylists.setFooterClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);
        featuredPlaylists.setOnPlaylistItemClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);

        // The shared-section header joins the current library name and a localized word with a
        // space. The same string is rebuilt in onResume, in the language receiver and in the
        // shared footer and item handlers.
        sharedPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName()+" "+mContext.getResources().getString(R.string.str_playlist));
        sharedPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        sharedPlaylists.setFooterClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_SHARED);
        sharedPlaylists.setOnPlaylistItemClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_SHARED);

        // The audiobook header is set only here. onResume and the language receiver refresh only
        // the featured and shared titles.
        mAudioBook.setHeaderTitle(getString(R.string.audio_book_playlist));
        mAudioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        mAudioBook.setFooterClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        mAudioBook.setOnPlaylistItemClickListener(PlaylistLandingFragment.this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Titles are refreshed only once the view exists and the fragment is attached. Localized
        // strings are re-read in case the language changed while the screen was hidden.
        if (playlistView != null) {
            if (getActivity() != null) {
                featuredPlaylists.setHeaderTitle(getResources().getString(R.string.str_featured_playlists));
                featuredPlaylists.setFooterTitle(getResources().getString(R.string.str_see_all_playlists));
                sharedPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + getResources().getString(R.string.str_playlist));
                sharedPlaylists.setFooterTitle(getResources().getString(R.string.str_see_all_playlists));
            }
        }
    }

    /**
     * Builds a genre playlist request with a fixed genre title and the audiobook flag set. Its
     * answer is routed by the GenrePlaylistRequest type in the response handlers. For example,
     * offset 0 shows shimmer first, while an offset equal to one page size only appends.
     */
    public void getAudioBookPlaylist(int pageOffset, int pageSize) {
        if(pageOffset == DEFAULT_OFFSET)
            mAudioBook.showShimmerLoading();
        GenrePlaylistRequest genrePlaylistRequest = new GenrePlaylistRequest();
        genrePlaylistRequest.setTitle("Wort/H\u00f6rspiele");
        genrePlaylistRequest.setFromAudioBook(true);
        genrePlaylistRequest.setOffset(pageOffset);
        genrePlaylistRequest.setLimit(pageSize);
        genreManager.getGenrePlaylist(genrePlaylistRequest, this);
    }

    /*
    Generic Call to fetch playlist categories.
     */
    public void callPlaylistCategories() {
        // Requests only the first page of categories, at offset 0 with PAGE_SIZE entries. Without
        // a network it shows the internet popup and sends nothing.
        if (Utility.isNetworkAvailable(mContext)) {
            PlaylistCategoryRequest playlistCategoryRequest = new PlaylistCategoryRequest();
            playlistCategoryRequest.setLimit(AppConstants.PAGE_SIZE);
            playlistCategoryRequest.setOffset(0);
            // The category list comes back as an ArrayList in onManagerSuccessResponse, which
            // hands it to populateCategories.
            playlistManager.getAllPlaylistCategories(playlistCategoryRequest, this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {

        // Opens the full list for the section whose footer was tapped. SCREEN tells
        // PlaylistListFragment which request to make, and TITLE and COMPONENT_TITLE become its
        // header texts.
        PlaylistListFragment fragment = new PlaylistListFragment();
        Bundle bundle = new Bundle();
        String headerTitle = "";
        String componentTitle = "";
        switch (sectionComponent) {
            case BROWSE_PLAYLISTS_FEATURED:
                bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_FEATURED_PLAYLISTS);
                headerTitle = mContext.getResources().getString(R.string.str_featured_playlist);
                componentTitle = mContext.getResources().getString(R.string.str_featured_playlist);
                break;
            // The shared header repeats the library-name prefix used on the landing section, while
            // the component title is the generic shared-playlists string.
            case BROWSE_PLAYLISTS_SHARED:
                bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_SHARED_PLAYLISTS);
                headerTitle = novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist);
                componentTitle = mContext.getResources().getString(R.string.str_shared_playlists);
                break;
            // The audiobook case sets no component title, so COMPONENT_TITLE is put as an empty
            // string.
            case BROWSE_TOP_AUDIOBOOKS:
                bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_GENRE_PLAYLISTS);
                headerTitle = mContext.getResources().getString(R.string.audio_book_playlist);
                break;
            // The default case sets no SCREEN value. Instead it sets the fragment's request type
            // directly to the normal-playlist type.
            default:
                headerTitle = mContext.getResources().getString(R.string.str_title_playlists);
                fragment.setPlaylistsRequestType(PlaylistListFragment.TYPE_NORMAL_PLAYLIST);
                componentTitle = mContext.getResources().getString(R.string.str_featured_playlist);
                break;
        }
        // The network is checked only after the bundle is built. Offline, nothing navigates and
        // the arguments are dropped.
        if (Utility.isNetworkAvailable(mContext)) {
            bundle.putString("TITLE", headerTitle);
            bundle.putString("COMPONENT_TITLE", componentTitle);
            fragment.setArguments(bundle);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showDetailFragment(fragment);
            }
        } else {
            Utility.showInternetPopup(mContext);

        }

    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int playlistIndex) {
        // Opens the detail screen for one tapped playlist. The index is checked against the
        // section's current list before it is read, and the catch blocks also guard against the
        // list shrinking in between.
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        Bundle bundle = new Bundle();
        String headerTitle = "", componentTitle = "";
        switch (sectionComponent) {
            case BROWSE_PLAYLISTS_FEATURED:
                try {
                    if ((featuredPlaylists != null) &&
                            (featuredPlaylists.getPlaylistList() != null) &&
                            (featuredPlaylists.getPlaylistList().size() > 0) &&
                            (playlistIndex < featuredPlaylists.getPlaylistList().size())) {
                        // Featured and audiobook items use the admin playlist type and the
                        // "user_stream_playlist_detail" key.
                        headerTitle = mContext.getResources().getString(R.string.str_featured_playlist_);
                        componentTitle = mContext.getResources().getString(R.string.str_playlist_page);
                        fragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                        bundle.putSerializable("user_stream_playlist_detail", featuredPlaylists.getPlaylistList().get(playlistIndex));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                break;
            case BROWSE_PLAYLISTS_SHARED:
                try {
                    if ((sharedPlaylists != null) &&
                            (sharedPlaylists.getPlaylistList() != null) &&
                            (sharedPlaylists.getPlaylistList().size() > 0) &&
                            (playlistIndex < sharedPlaylists.getPlaylistList().size())) {
                        // Shared items use a different key, "shared_stream_playlist_detail", and
                        // the shared type, so PlaylistDetailsFragment reads them as library-shared
                        // playlists.
                        headerTitle = novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.playlist);
                        componentTitle = mContext.getResources().getString(R.string.str_playlist_page);
                        fragment.setPlaylistType(PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST);
                        bundle.putSerializable("shared_stream_playlist_detail", sharedPlaylists.getPlaylistList().get(playlistIndex));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

                break;
            case BROWSE_TOP_AUDIOBOOKS:
                try {
                    if ((mAudioBook != null) &&
                            (mAudioBook.getPlaylistList() != null) &&
                            (mAudioBook.getPlaylistList().size() > 0) &&
                            (playlistIndex < mAudioBook.getPlaylistList().size())) {
                        headerTitle = mContext.getResources().getString(R.string.audio_book_playlist);
                        componentTitle = mContext.getResources().getString(R.string.str_playlist_page);
                        fragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                        bundle.putSerializable("user_stream_playlist_detail", mAudioBook.getPlaylistList().get(playlistIndex));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

                break;
            // The default case puts no playlist into the bundle. Only the titles are set.
            default:
                headerTitle = mContext.getResources().getString(R.string.str_title_playlists);
                componentTitle = mContext.getResources().getString(R.string.str_playlist_page);
                break;
        }
        // As in the footer handler, the network check comes after the bundle is filled. Offline
        // taps only show the popup.
        if (Utility.isNetworkAvailable(mContext)) {
            bundle.putString("TITLE", headerTitle);
            bundle.putString("COMPONENT_TITLE", componentTitle);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);
        }

    }

    /**
     * Sends the first page of featured and shared playlists and the category list, all at offset 0
     * with PAGE_SIZE. The responses arrive later through the listener callbacks.
     */
    public void callPlaylistsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getFeaturedPlaylists(0, AppConstants.PAGE_SIZE);
            getAllSharedPlaylists(0, AppConstants.PAGE_SIZE);
            callPlaylistCategories();
            // The audiobook section is requested and shown only when the stored country code is DE
            // or CH, compared case-insensitively. For any other code, such as US, it is hidden and
            // never fetched.
            if (novaPreferences.getCountryCode().equalsIgnoreCase("DE") ||
                    novaPreferences.getCountryCode().equalsIgnoreCase("CH")) {
                getAudioBookPlaylist(0, AppConstants.PAGE_SIZE);
                mAudioBook.setVisibility(View.VISIBLE);
            } else
                mAudioBook.setVisibility(View.GONE);
            isDataLoaded = true;
        } else {
            featuredPlaylists.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setText(R.string.str_there_is_no_internet_connection);
            tvRetry.setVisibility(View.VISIBLE);
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On pull-to-refresh the container is cleared, which drops the category components from
        // the last load. Only the two fixed sections are added back, at indexes 0 and 1.
        // callPlaylistsData then appends the new category components after them.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (Utility.isNetworkAvailable(mContext)) {
                            ll_playlist_container.removeAllViews();
                            ll_playlist_container.addView(featuredPlaylists, 0);
                            ll_playlist_container.addView(sharedPlaylists, 1);
                            // Clears the old rows before the new data comes, so a section does not
                            // show stale playlists next to shimmer.
                            featuredPlaylists.refreshList();
                            sharedPlaylists.refreshList();

                            featuredPlaylists.setVisibility(View.VISIBLE);
                            sharedPlaylists.setVisibility(View.VISIBLE);
                            tvNoDataAvailable.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.GONE);
                            callPlaylistsData();
                        } else {
                            Utility.showInternetPopup(mContext);
                        }

                        // Runs on both paths right away. The spinner stops at once, and the
                        // sections' own shimmer shows the loading state instead.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );
    }

    /**
     * Adds one section per category on the UI thread, in list order, with a top margin of 50. The
     * tag "PlaylistCategory" plus the category id is the key that showPlaylistForCategory later
     * uses to find the section.
     */
    public void populateCategories(final ArrayList<PlaylistCategoryEntity> playlistCategoryList) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < playlistCategoryList.size(); i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 50, 0, 0);

                    final String categoryName = playlistCategoryList.get(i).getName();
                    final Bundle args = new Bundle();
                    final PlaylistComponent playlistComponent = new PlaylistComponent(mContext);

                    // Both branches set the view id to the loop index. For example, the third
                    // category gets id 2.
                    if(i == 0)  playlistComponent.setId(i);
                    else{
                        playlistComponent.setId(i);
                    }

                    // The component keeps the category's id list. The footer handler later passes
                    // it on as "playlist_category".
                    playlistComponent.setCategoryId(playlistCategoryList.get(i).getCategoryIds());
                    playlistComponent.setTag("PlaylistCategory" + playlistCategoryList.get(i).getCategoryId());

                    String headerTitle = "";
                    // The header is chosen by the first category name. If it contains "Mood", the
                    // mood header is used; if it contains "Artist", the artist header is used. For
                    // any other name the header is not set and TITLE is an empty string. With no
                    // names, TITLE is not put at all.
                    if (playlistCategoryList.get(i).getCategoryNames().size() > 0) {
                        if (playlistCategoryList.get(i).getCategoryNames().get(0).contains("Mood")) {
                            headerTitle = mContext.getResources().getString(R.string.str_mood_activity_playlist);
                            playlistComponent.setHeaderTitle(headerTitle);
                        } else if (playlistCategoryList.get(i).getCategoryNames().get(0).contains("Artist")) {
                            headerTitle = mContext.getResources().getString(R.string.str_artist_playlist);
                            playlistComponent.setHeaderTitle(headerTitle);
                        }
                        args.putString("TITLE", headerTitle);
                    }
                    playlistComponent.setFooterTitle(MainActivity.appContext.getResources().getString(R.string.str_see_all_playlists));
                    // The footer listener captures this category's name, args bundle and
                    // component, so each category opens its own list with SCREEN set to the
                    // category-playlists request.
                    playlistComponent.setFooterClickListener(new PlaylistComponent.OnFooterClickListener() {
                                                                 @Override
                                                                 public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
                                                                     PlaylistListFragment fragment = new PlaylistListFragment();
                                                                     args.putInt("SCREEN", PlaylistListFragment.REQUEST_CATEGORY_PLAYLISTS);
                                                                     final String categoryNames = categoryName;
                                                                     if (Utility.isNetworkAvailable(mContext)) {
                                                                         args.putString("COMPONENT_TITLE", categoryNames);
                                                                         args.putIntegerArrayList("playlist_category", playlistComponent.getCategoryId());//set data from playlistComponent's categoryId.
                                                                         fragment.setArguments(args);
                                                                         ((MainActivity) getActivity()).showDetailFragment(fragment);
                                                                     } else {
                                                                         Utility.showInternetPopup(mContext);
                                                                     }

                                                                 }
                                                             }, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED
                    );
                    // The item listener reuses the same per-category args bundle. It adds the
                    // tapped playlist under "user_stream_playlist_detail" and uses the category
                    // name as the component title.
                    playlistComponent.setOnPlaylistItemClickListener(new PlaylistComponent.OnPlaylistItemClickListener() {
                        @Override
                        public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
                            PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
                            String componentTitle = categoryName;
                            if (Utility.isNetworkAvailable(mContext)) {
                                // Navigates only when the position is inside the component's
                                // current list. An empty list means the tap does nothing.
                                if ((playlistComponent.getPlaylistList().size() > 0) && (position < playlistComponent.getPlaylistList().size())) {
                                    args.putSerializable("user_stream_playlist_detail", playlistComponent.getPlaylistList().get(position));
                                    fragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                                    args.putString("COMPONENT_TITLE", componentTitle);
                                    fragment.setArguments(args);
                                    ((MainActivity) getActivity()).showDetailFragment(fragment);
                                }

                            } else {
                                Utility.showInternetPopup(mContext);
                            }
                        }
                    }, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);
                    // Each new section starts in shimmer, which stays until its playlists arrive
                    // in showPlaylistForCategory.
                    playlistComponent.showShimmerLoading();
                    ll_playlist_container.addView(playlistComponent, params);
                }
                // Requests are sent only after every section is added to the container. A response
                // can then always find its tagged view.
                callPlaylistForCategory(playlistCategoryList);
            }
        });

    }

    /**
     * Fetches one page of featured playlists. A first-page call also puts the section back into
     * shimmer.
     */
    public void getFeaturedPlaylists(int pageOffset, int pageSize) {
        if(pageOffset == DEFAULT_OFFSET)
            featuredPlaylists.showShimmerLoading();
        FeaturedPlaylistRequest featuredPlaylistRequest = new FeaturedPlaylistRequest();
        featuredPlaylistRequest.setOffset(pageOffset);
        featuredPlaylistRequest.setLimit(pageSize);
        playlistManager.getFeaturedPlaylists(featuredPlaylistRequest, this);
    }

    /**
     * Same paging rule as the featured fetch, for the library-shared section.
     */
    public void getAllSharedPlaylists(int pageOffset, int pageSize) {
        if(pageOffset == DEFAULT_OFFSET)
            sharedPlaylists.showShimmerLoading();
        AllSharedPlaylistRequest allSharedPlaylistRequest = new AllSharedPlaylistRequest();
        allSharedPlaylistRequest.setOffset(pageOffset);
        allSharedPlaylistRequest.setLimit(pageSize);
        playlistManager.getAllSharedPlaylist(allSharedPlaylistRequest, this);
    }

    /**
     * Sends one request per category. Each request carries that category's id as its request id,
     * so the response can be matched back to the section tagged with the same id.
     */
    public void callPlaylistForCategory(final ArrayList<PlaylistCategoryEntity> playlistCategoryList) {
        for (PlaylistCategoryEntity playlistCategoryEntity : playlistCategoryList) {
            PlaylistForCategoryRequest playlistForCategoryRequest = new PlaylistForCategoryRequest();
            playlistForCategoryRequest.setPlaylistRequestId(playlistCategoryEntity.getCategoryId());
            playlistForCategoryRequest.addCategory(playlistCategoryEntity.getCategoryIds());
            playlistForCategoryRequest.setOffset(DEFAULT_OFFSET);
            playlistForCategoryRequest.setLimit(AppConstants.PAGE_SIZE);
            playlistManager.getPlaylistForCategory(playlistForCategoryRequest, this);
        }

    }

    /**
     * Fills the category section whose tag matches the request id. A null or empty list keeps the
     * section's earlier rows but still ends the shimmer, so an empty or failed answer does not
     * leave it loading.
     */
    public void showPlaylistForCategory(final PlaylistForCategoryRequest playlistRequest, final ArrayList<PlaylistEntity> playlistEntityArrayList) {
        if (ll_playlist_container != null) {
            PlaylistComponent playlistComponent = (PlaylistComponent) ll_playlist_container.findViewWithTag("PlaylistCategory" + playlistRequest.getPlaylistRequestId());
            if (playlistEntityArrayList != null && playlistEntityArrayList.size() > 0) {
                playlistComponent.setPlaylistList(playlistEntityArrayList);
            }
            playlistComponent.notifyDatasetChanged();
            playlistComponent.hideShimmerLoading();
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object data) {
        // Each failed request hides only its own section. A failed category request is only
        // logged, and the category sections stay as they are.
        if(data instanceof GenrePlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAudioBook.setVisibility(View.GONE);
                }
            });
        }
        if (data instanceof FeaturedPlaylistRequest) {
            Log.e(TAG, "Error in Featured Playlist data");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredPlaylists.setVisibility(View.GONE);
                }
            });
        }
        if (data instanceof AllSharedPlaylistRequest) {
            Log.e(TAG, "Error in All shared Playlist data");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharedPlaylists.setVisibility(View.GONE);
                }
            });
        }
        if (data instanceof PlaylistCategoryRequest) {
            Log.e(TAG, "Error in Playlist Category");
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (featuredPlaylists.getVisibility() == View.GONE && sharedPlaylists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                }
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playlistView.invalidate();
            }
        });
    }

    /**
     * Routes each response by the type of its request object. Several "success" answers carry an
     * ErrorResponse as the data, so each branch checks the data type. List setters run on the
     * calling thread, and view refreshes are posted to the UI thread.
     */
    @Override
    public void onManagerSuccessResponse(final Object dataObject, final Object requestObject) {
        if(requestObject instanceof GenrePlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                final ArrayList<PlaylistEntity> playlists = ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Genres Playlist Size :" + playlists.size());
                // An empty audiobook list hides the section instead of showing an empty row. A
                // non-empty list replaces the rows and ends the shimmer.
                if (playlists.size() > 0) {
                    mAudioBook.setPlaylistList(playlists);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playlists.size() == 0) {
                            mAudioBook.setVisibility(View.GONE);
                        } else {
                            mAudioBook.notifyDatasetChanged();
                            mAudioBook.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the audiobook section visible and puts it back
                        // into shimmer. Any other error code hides the section.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040)
                        {
                            mAudioBook.setVisibility(View.VISIBLE);
                            mAudioBook.showShimmerLoading();
                        }
                        else
                            mAudioBook.setVisibility(View.GONE);
                    }
                });

            }
        }
        if (requestObject instanceof FeaturedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                final ArrayList<PlaylistEntity> playlists = ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + playlists.size());
                // The featured list is replaced even when it is empty. Unlike the audiobook
                // branch, the section then stays visible with no rows.
                featuredPlaylists.setPlaylistList(playlists);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredPlaylists.notifyDatasetChanged();
                        featuredPlaylists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With error code 4040 the featured section stays in shimmer. Any other
                        // code ends the shimmer and keeps the rows already there.
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            featuredPlaylists.setVisibility(View.VISIBLE);
                            featuredPlaylists.showShimmerLoading();
                        }
                        else {
                            featuredPlaylists.notifyDatasetChanged();
                            featuredPlaylists.hideShimmerLoading();
                        }
                    }
                });
            }

            // The check runs on the calling thread at once, so it sees the visibility left by
            // earlier events, such as the offline path or an error hide. It does not see the
            // runnables posted just above.
            if (featuredPlaylists.getVisibility() == View.GONE) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvNoDataAvailable.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        if (requestObject instanceof AllSharedPlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                final ArrayList<PlaylistEntity> playlists = ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                Log.v(TAG, "All Shared Playlist Size :" + playlists.size());
                // Same handling as the featured branch, for the library-shared section.
                sharedPlaylists.setPlaylistList(playlists);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sharedPlaylists.notifyDatasetChanged();
                        sharedPlaylists.hideShimmerLoading();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 gives the same shimmer behaviour here as for featured;
                        // any other code ends the shimmer.
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            sharedPlaylists.setVisibility(View.VISIBLE);
                            sharedPlaylists.showShimmerLoading();
                        }
                        else {
                            sharedPlaylists.notifyDatasetChanged();
                            sharedPlaylists.hideShimmerLoading();
                        }
                    }
                });
            }

            if (sharedPlaylists.getVisibility() == View.GONE) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvNoDataAvailable.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        if (requestObject instanceof PlaylistCategoryRequest) {
            if (dataObject instanceof ArrayList) {
                // An ArrayList response to a category request is taken as a list of category
                // entities. populateCategories then adds the sections on the UI thread.
                final ArrayList<PlaylistCategoryEntity> playlistCategories = (ArrayList<PlaylistCategoryEntity>) dataObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCategories(playlistCategories);
                    }
                });
            }
        }

        if (requestObject instanceof PlaylistForCategoryRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                final PlaylistForCategoryRequest playlistRequest = (PlaylistForCategoryRequest) requestObject;
                final ArrayList<PlaylistEntity> playlistListData = ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlaylistForCategory(playlistRequest, playlistListData);
                    }
                });
            } else if (dataObject instanceof ErrorResponse){
                // A category error is turned into an empty list, so showPlaylistForCategory still
                // ends that section's shimmer.
                final PlaylistForCategoryRequest playlistRequest = (PlaylistForCategoryRequest) requestObject;
                final ArrayList<PlaylistEntity> playlistListData = new ArrayList<>();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlaylistForCategory(playlistRequest, playlistListData);
                    }
                });
            }
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playlistView.invalidate();
            }
        });
    }

    @Override
    public void onRetryClicked() {
        // Undoes the offline state set by callPlaylistsData, with the featured section shown again
        // and the message and retry hidden, and then sends all the requests again.
        super.onRetryClicked();
        featuredPlaylists.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        callPlaylistsData();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate. The static instance is cleared only while it still
        // refers to this fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        if (ourInstance == this) {
            ourInstance = null;
        }
        super.onDestroy();
    }

    /**
     * On a language change it re-reads the localized featured and shared titles and the search
     * hint. It acts only while the view exists and the fragment is attached, because it touches
     * view fields set in initViews.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action") && playlistView != null) {
                if (getActivity() != null) {
                    featuredPlaylists.setHeaderTitle(mContext.getResources().getString(R.string.str_featured_playlists));
                    featuredPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
                    sharedPlaylists.setHeaderTitle(novaPreferences.getCurrentLibraryName() + " " + mContext.getResources().getString(R.string.str_playlist));
                    sharedPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
                    tvSearchBar.setHint(mContext.getResources().getString(R.string.str_playlist));

                }
            }
        }
    };
}
