/*
 * Shows the Browse screen: a tab strip paired with a ViewPager2 whose pages are the shared landing
 * fragments for trending, new arrivals, genres, playlists, artists, music videos and audio books.
 * The library scope from FreegalNovaPreferences decides the page set: scope 1 drops the playlists
 * page and scope 3 drops the music videos page. Because of this, tab positions shift, and every
 * position-based branch here checks the scope again. Tab labels are set again in onResume and
 * whenever a local "language_change_action" broadcast arrives, through the receiver registered in
 * onCreate and removed in onDestroy. The help icon opens a tutorial chosen from the last selected
 * tab, and the settings icon opens SettingsActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.SettingsActivity;
import com.nortalio.freegalmusic.activities.TutorialsActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class BrowseFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BrowseFragment";
    /**
     * A single shared instance is created by getInstance and dropped with the other root screens,
     * so callers reuse the same fragment object.
     */
    public static BrowseFragment ourInstance;
    /**
     * Set from getActivity() in onCreate and used for resources, preferences and the broadcast
     * manager; onDestroy unregisters through this same context, so it must not be replaced in
     * between.
     */
    private Context mContext;
    private Activity mActivity;
    private View browseView;
    private ImageView ivNeedHelp, ivSettings;
    private TextView tvWindowTitle;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Position of the last tab the user selected, 0 until a selection happens; showTutorials turns
     * it back into a page, so its meaning depends on the library scope.
     */
    private int mCurTabId;

    /**
     * Created in onCreate; getUserLibScope is read again at each use rather than cached, so every
     * layout decision sees the stored value at that moment.
     */
    private FreegalNovaPreferences novaPreferences;

    /**
     * Relabels the title and tabs in the new language without rebuilding the pager, so the current
     * page and tab selection stay as they are.
     */
    private BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the case-insensitive check
            // repeats that test before any view is touched.
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                // The receiver lives from onCreate to onDestroy, so a broadcast can arrive before
                // onCreateView has inflated the views or while no activity is attached; both cases
                // are skipped.
                if (browseView != null && getActivity() != null) {
                    tvWindowTitle.setText(mContext.getResources().getString(R.string.str_browse));
                    // Seven tabs means neither optional page was dropped, so positions follow the
                    // full order; otherwise the scope tells which page is missing. Example: with
                    // scope 1 there are six tabs and position 3 is artists, not playlists.
                    if (tabLayout.getTabCount() == 7) {
                        tabLayout.getTabAt(0).setText(mContext.getResources().getString(R.string.str_trending));
                        tabLayout.getTabAt(1).setText(mContext.getResources().getString(R.string.str_new_arrival));
                        tabLayout.getTabAt(2).setText(mContext.getResources().getString(R.string.str_geners));
                        tabLayout.getTabAt(3).setText(mContext.getResources().getString(R.string.str_playlists));
                        tabLayout.getTabAt(4).setText(mContext.getResources().getString(R.string.str_artist));
                        tabLayout.getTabAt(5).setText(mContext.getResources().getString(R.string.str_music_videos));
                        tabLayout.getTabAt(6).setText(mContext.getResources().getString(R.string.str_audio_books));
                    } else if (novaPreferences.getUserLibScope() == 1) {
                        tabLayout.getTabAt(0).setText(mContext.getResources().getString(R.string.str_trending));
                        tabLayout.getTabAt(1).setText(mContext.getResources().getString(R.string.str_new_arrival));
                        tabLayout.getTabAt(2).setText(mContext.getResources().getString(R.string.str_geners));
                        tabLayout.getTabAt(3).setText(mContext.getResources().getString(R.string.str_artist));
                        tabLayout.getTabAt(4).setText(mContext.getResources().getString(R.string.str_music_videos));
                        tabLayout.getTabAt(5).setText(mContext.getResources().getString(R.string.str_audio_books));
                    } else if (novaPreferences.getUserLibScope() == 3) {
                        tabLayout.getTabAt(0).setText(mContext.getResources().getString(R.string.str_trending));
                        tabLayout.getTabAt(1).setText(mContext.getResources().getString(R.string.str_new_arrival));
                        tabLayout.getTabAt(2).setText(mContext.getResources().getString(R.string.str_geners));
                        tabLayout.getTabAt(3).setText(mContext.getResources().getString(R.string.str_playlists));
                        tabLayout.getTabAt(4).setText(mContext.getResources().getString(R.string.str_artist));
                        tabLayout.getTabAt(5).setText(mContext.getResources().getString(R.string.str_audio_books));
                    }
                }
            }
        }
    };


    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * fields such as mCurTabId persist between uses of the screen.
     */
    public static BrowseFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new BrowseFragment();
        }
        return ourInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so getActivity() returns the host activity here.
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);

        // Register BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter("language_change_action");
        // LocalBroadcastManager delivers only broadcasts sent inside this process, so only the app
        // itself can trigger the relabel.
        LocalBroadcastManager.getInstance(mContext).registerReceiver((languageChangeAction),
                new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears down, matching the registration in onCreate so
        // the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context type throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        browseView = inflater.inflate(R.layout.fragment_browse, container, false);
        tvWindowTitle = browseView.findViewById(R.id.tvWindowTitle);
        // The title is resolved from current resources; onResume and the language receiver set it
        // again when the locale changes.
        tvWindowTitle.setText(mContext.getResources().getString(R.string.str_browse));
        ivNeedHelp = browseView.findViewById(R.id.ivNeedHelp);
        ivSettings = browseView.findViewById(R.id.ivSettings);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tabLayout = browseView.findViewById(R.id.tabLayout);
        viewPager = browseView.findViewById(R.id.viewpager);
        tabLayout = browseView.findViewById(R.id.tabLayout);

        return browseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs are added in the same order that setupViewPager adds pages; the two sequences must
        // stay in step, or a tab would show the wrong page.
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_trending)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_new_arrival)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_geners)));
        // Scope 1 leaves out the playlists tab, which shifts artists, music videos and audio books
        // down one position.
        if (novaPreferences.getUserLibScope() != 1)
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_playlists)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_artists)));
        // Scope 3 leaves out the music videos tab, so audio books moves from position 6 to 5.
        if (novaPreferences.getUserLibScope() != 3)
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_music_videos)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getResources().getString(R.string.str_audio_books)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Keeps every page other than the visible one alive offscreen. Example: seven tabs give a
        // limit of 6, and six tabs give 5, so switching tabs does not recreate pages.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
        // Must run after the tabs above exist, since it binds the adapter and attaches the
        // mediator to this TabLayout.
        setupViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.tab_text_active_color));
        tabLayout.setTabTextColors(mContext.getResources().getColor(R.color.tab_text_inactive_color), mContext.getResources().getColor(R.color.tab_text_active_color));
        // Moves the pager to the chosen tab and records the position in mCurTabId; the help button
        // reads that value later.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Guards against the pager field not yet being assigned when a selection event
                // fires.
                if (viewPager != null)
                    viewPager.setCurrentItem(tab.getPosition());

                switch (tab.getPosition()) {
                    case 0:
                        Log.e("TAG", "Trending");
                        break;
                    case 1:
                        Log.e("TAG", "New Arrival");
                        break;
                    case 2:
                        Log.e("TAG", "Genres");
                        break;
                    case 3:
                        Log.e("TAG", "Playlists");
                        break;
                    case 4:
                        Log.e("TAG", "FeaturedArtists");
                        break;
                    case 5:
                        Log.e("TAG", "Music Videos");
                        break;
                    case 6:
                        Log.e("TAG", "AudioBooks");
                        break;
                }
                // Stored after the log so showTutorials can pick the tutorial for the page the
                // user is now looking at.
                mCurTabId = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both icons share this fragment's onClick, which tells them apart by view id.
        ivNeedHelp.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skips relabelling when the view has not been inflated or the fragment is detached, the
        // same guard as the language receiver.
        if (browseView != null && getActivity() != null) {
            tvWindowTitle.setText(getResources().getString(R.string.str_browse));
            // Same position mapping as the language receiver: seven tabs use the full order, and
            // otherwise scope 1 or 3 decides which page is absent.
            if (tabLayout.getTabCount() == 7) {
                tabLayout.getTabAt(0).setText(getResources().getString(R.string.str_trending));
                tabLayout.getTabAt(1).setText(getResources().getString(R.string.str_new_arrival));
                tabLayout.getTabAt(2).setText(getResources().getString(R.string.str_geners));
                tabLayout.getTabAt(3).setText(getResources().getString(R.string.str_playlists));
                tabLayout.getTabAt(4).setText(getResources().getString(R.string.str_artist));
                tabLayout.getTabAt(5).setText(getResources().getString(R.string.str_music_videos));
                tabLayout.getTabAt(6).setText(getResources().getString(R.string.str_audio_books));
            } else if (novaPreferences.getUserLibScope() == 1) {
                tabLayout.getTabAt(0).setText(getResources().getString(R.string.str_trending));
                tabLayout.getTabAt(1).setText(getResources().getString(R.string.str_new_arrival));
                tabLayout.getTabAt(2).setText(getResources().getString(R.string.str_geners));
                tabLayout.getTabAt(3).setText(getResources().getString(R.string.str_artist));
                tabLayout.getTabAt(4).setText(getResources().getString(R.string.str_music_videos));
                tabLayout.getTabAt(5).setText(getResources().getString(R.string.str_audio_books));
            } else if (novaPreferences.getUserLibScope() == 3) {
                tabLayout.getTabAt(0).setText(getResources().getString(R.string.str_trending));
                tabLayout.getTabAt(1).setText(getResources().getString(R.string.str_new_arrival));
                tabLayout.getTabAt(2).setText(getResources().getString(R.string.str_geners));
                tabLayout.getTabAt(3).setText(getResources().getString(R.string.str_playlists));
                tabLayout.getTabAt(4).setText(getResources().getString(R.string.str_artist));
                tabLayout.getTabAt(5).setText(getResources().getString(R.string.str_audio_books));
            }
        }
    }

    private void setupViewPager(ViewPager2 viewPager) {
        // Building the adapter from this fragment ties the pages to its child fragment manager and
        // lifecycle.
        ViewPagerAdapter adapter1 = new ViewPagerAdapter(this);
        Fragment trendingPageFragment = new TrendingLandingFragment();
        Fragment newRelaesePageFragment = new NewArrivalsLandingFragment();
        Fragment genresPageFragment = new GenresLandingFragment();
        Fragment playListsPageFragment = new PlaylistLandingFragment();
        Fragment fetauredArtistsPageFragment = new ArtistLandingFragment();
        Fragment musicVideosPageFragment = new MusicVideosLandingFragment();
        Fragment audioBooksPageFragment = new AudioBookLandingFragment();

        // Pages come from each landing fragment's getInstance, and the scope checks below mirror
        // those in onViewCreated, so position n of the adapter matches tab n.
        adapter1.addFrag(TrendingLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_trending));
        adapter1.addFrag(NewArrivalsLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_new_arrival));
        adapter1.addFrag(GenresLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_geners));
        if (novaPreferences.getUserLibScope() != 1)
            adapter1.addFrag(PlaylistLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_playlists));
        adapter1.addFrag(ArtistLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_artists));
        if (novaPreferences.getUserLibScope() != 3)
            adapter1.addFrag(MusicVideosLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_music_videos));
        adapter1.addFrag(AudioBookLandingFragment.getInstance(), mContext.getResources().getString(R.string.str_audio_books));

        // Setting the adapter makes getItemCount, not the manually added tabs, the number of pages
        // the pager can show.
        viewPager.setAdapter(adapter1);

       // Attaching the mediator rebuilds the tab strip from the adapter's item count and keeps tab
       // and page selection in sync; the empty callback sets no titles, which is why onResume and
       // the language receiver apply the labels.
       new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        }).attach();


        // A second selection listener that also moves the pager to the tapped tab's position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BrowseFragment.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }



    /**
     * Keeps a fixed, ordered list of ready-made page fragments and serves them by position, so the
     * order of addFrag calls defines the page order.
     */
    public static class ViewPagerAdapter extends FragmentStateAdapter {

        /**
         * Parallel to the title list: index i in both lists describes the same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(BrowseFragment browseFragment) {
            super(browseFragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the fragment stored at that position; the position must be below
            // getItemCount or the list throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        /**
         * Appends the page and its title together so both lists keep the same length; all calls
         * must happen before the adapter is set on the pager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on views other than the two icons fall through without any action.
        switch (view.getId()) {
            case R.id.ivNeedHelp: {
                showTutorials();
                break;
            }
            case R.id.ivSettings: {
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            }
        }
    }

    /**
     * Show Tutorial message based on selected Tab
     */
    private void showTutorials() {
        // Turns the stored tab position back into a page type. Positions 0 to 2 are the same for
        // every scope, and from 3 on the scope decides, because one optional page may be missing.
        switch (mCurTabId) {
            case 0:
                Log.v(TAG, "Trending");
                startTutorialActivity(AppConstants.TutorialsType.BROWSE_TRENDING,
                        R.string.str_browse_trending,
                        R.string.str_here_you_can_discover_todays_most_popular_music,
                        R.mipmap.tutorial_browse_trending);
                break;
            case 1:
                Log.v(TAG, "New Arrival");
                startTutorialActivity(AppConstants.TutorialsType.BROWSE_NEW_ARRIVALS,
                        R.string.str_browse_new_arrivals,
                        R.string.str_here_you_can_discover_todays_newest_music,
                        R.mipmap.tutorial_browse_new_arrivals);
                break;
            case 2:
                Log.v(TAG, "Genres");
                startTutorialActivity(AppConstants.TutorialsType.BROWSE_GENERES,
                        R.string.str_browse_genres,
                        R.string.str_discover_music_based_on_your_desired_music_genre,
                        R.mipmap.tutorial_browse_genres);
                break;
            case 3:
                // With scope 1 the playlists tab is absent, so position 3 is artists; any other
                // scope puts playlists there.
                if (novaPreferences.getUserLibScope() == 1) {
                    Log.v(TAG, "FeaturedArtists");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_ARTISTS,
                            R.string.str_browse_artists,
                            R.string.str_discover_new_and_favrite_artists,
                            R.mipmap.tutorial_browse_artists);
                } else {
                    Log.v(TAG, "Playlists");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_PLAYLISTS,
                            R.string.str_browse_playlists,
                            R.string.str_discover_playlists_for_any_mood,
                            R.mipmap.tutorial_browse_playlist);
                }
                break;
            case 4:
                // Scope 1 shifts music videos to position 4; otherwise position 4 is artists,
                // since playlists sits at 3.
                if (novaPreferences.getUserLibScope() == 1) {
                    Log.v(TAG, "Music Videos");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_MUSIC_VIDEOS,
                            R.string.str_browse_music_videos,
                            R.string.str_discover_popular_music_videos,
                            R.mipmap.tutorial_browse_music_videos);
                } else {
                    Log.v(TAG, "FeaturedArtists");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_ARTISTS,
                            R.string.str_browse_artists,
                            R.string.str_discover_new_and_favrite_artists,
                            R.mipmap.tutorial_browse_artists);
                }
                break;
            case 5:
                // Position 5 is audio books when either optional page was dropped (scope 3 or
                // scope 1); with all seven tabs it is music videos.
                if (novaPreferences.getUserLibScope() == 3) {
                    Log.v(TAG, "AudioBooks");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_AUDIOBOOKS,
                            R.string.str_browse_audiobooks,
                            R.string.str_discover_new_and_favorite_audiobooks,
                            R.mipmap.tutorial_browse_audiobooks);
                } else if (novaPreferences.getUserLibScope() == 1) {
                    Log.v(TAG, "AudioBooks");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_AUDIOBOOKS,
                            R.string.str_browse_audiobooks,
                            R.string.str_discover_new_and_favorite_audiobooks,
                            R.mipmap.tutorial_browse_audiobooks);
                } else {
                    Log.v(TAG, "Music Videos");
                    startTutorialActivity(AppConstants.TutorialsType.BROWSE_MUSIC_VIDEOS,
                            R.string.str_browse_music_videos,
                            R.string.str_discover_popular_music_videos,
                            R.mipmap.tutorial_browse_music_videos);
                }
                break;
            // Only reachable with seven tabs, where audio books is the last page.
            case 6:
                Log.v(TAG, "AudioBooks");
                startTutorialActivity(AppConstants.TutorialsType.BROWSE_AUDIOBOOKS,
                        R.string.str_browse_audiobooks,
                        R.string.str_discover_new_and_favorite_audiobooks,
                        R.mipmap.tutorial_browse_audiobooks);
                break;
        }
    }

    /**
     * Start {@link TutorialsActivity} for selected Tabs
     *
     * @param tutorialType AppConstants.TutorialsType
     * @param title        int
     * @param message      int
     * @param iconId       int
     */
    private void startTutorialActivity(AppConstants.TutorialsType tutorialType, int title, int message, int iconId) {
        // Title and message are resolved to text here, in the current language, before they are
        // passed to TutorialsActivity.
        Intent tutorialIntent = new Intent(mContext, TutorialsActivity.class);
        tutorialIntent.putExtra("TUTORIAL_PARAM", tutorialType);
        tutorialIntent.putExtra("TITLE", getResources().getString(title));
        tutorialIntent.putExtra("MESSAGE", getResources().getString(message));
        // The image resource id travels as its decimal string form, so the receiving activity has
        // to parse it back to an int.
        tutorialIntent.putExtra("TUTORIAL_IMAGE", String.valueOf(iconId));
        startActivity(tutorialIntent);
    }
}
