package com.nortalio.freegalmusic.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.customviews.EmailNotificationDialog;
import com.nortalio.freegalmusic.customviews.StreamingNotificationDialog;
import com.nortalio.freegalmusic.customviews.TermsAndConditionsDialog;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.fragments.BrowseFragment;
import com.nortalio.freegalmusic.fragments.HomeFragment;
import com.nortalio.freegalmusic.fragments.MyFavoritesFragment;
import com.nortalio.freegalmusic.fragments.MyPlaylistFragment;
import com.nortalio.freegalmusic.fragments.PlayerFragment;
import com.nortalio.freegalmusic.fragments.SearchFragment;
import com.nortalio.freegalmusic.fragments.ViewSongDownloadFragment;
import com.nortalio.freegalmusic.fragments.ViewVideoDownloadFragment;
import com.nortalio.freegalmusic.fragments.ViewWishlistFragment;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.DownloadManager;
import com.nortalio.freegalmusic.managers.NotificationManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ActivateUserRequest;
import com.nortalio.freegalmusic.models.DeviceRegisterRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.activateuser.ActivateUserResponse;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen of a signed-in patron: a bar at the top (the logo on the Home and Search tabs,
 * a back arrow and title on other screens), the screens of the bottom tabs (Home, My Music,
 * Browse, Search) with a back stack of detail screens above each, and the player between the
 * screens and the tabs. After sign-in it opens the terms, streaming notice and email notice while
 * their status in the preferences says they are unanswered.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener,
        FragmentManager.OnBackStackChangedListener, View.OnClickListener, ManagerResponseListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_MY_MUSIC = 1;
    public static final int TAB_BROWSE = 2;
    public static final int TAB_SEARCH = 3;

    /**
     * The running main screen; static helpers and popups use it as their Activity.
     */
    public static Context appContext;
    /**
     * Hosts the player, between the screens and the bottom tabs; gone until something plays.
     */
    public static View frameLayoutMusic;
    public static PlayerFragment playerFragment;
    public BottomNavigationBar mBottomNavigationBar;

    private FreegalNovaPreferences novaPreferences;
    private View rlToolbar, ivLogo, tvLogoName, ivBack, llMyMusic;
    private TextView tvTitle;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are built again from the tabs rather than restored: several of them are
        // singletons that keep their own views.
        super.onCreate(null);
        // A new main screen starts with new tab screens, not those an earlier one left.
        Utility.clearRootFragments();
        setContentView(R.layout.activity_main);
        // Static and replaced by each new main screen. The static helpers below use the views of
        // the one created last.
        appContext = this;
        novaPreferences = new FreegalNovaPreferences(this);

        rlToolbar = findViewById(R.id.rlToolbar);
        ivLogo = findViewById(R.id.ivLogo);
        tvLogoName = findViewById(R.id.tvLogoName);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        llMyMusic = findViewById(R.id.llMyMusic);
        ivBack.setOnClickListener(this);
        findViewById(R.id.tvMySongs).setOnClickListener(this);
        findViewById(R.id.tvMyVideos).setOnClickListener(this);
        findViewById(R.id.tvMyPlaylists).setOnClickListener(this);
        findViewById(R.id.tvMyFavorites).setOnClickListener(this);
        findViewById(R.id.tvMyWishlist).setOnClickListener(this);

        frameLayoutMusic = findViewById(R.id.frameLayoutMusic);
        playerFragment = new PlayerFragment();
        // The player is added outside the back stack and outside R.id.container, so popping detail
        // screens or switching tabs never removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutMusic, playerFragment).commit();
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        mBottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setBarBackgroundColor(R.color.surface_dark);
        mBottomNavigationBar.setActiveColor(R.color.tab_text_active_color);
        mBottomNavigationBar.setInActiveColor(R.color.tab_text_inactive_color);
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.shell_tab_home, R.string.str_tab_home))
                .addItem(new BottomNavigationItem(R.drawable.shell_tab_my_music, R.string.str_tab_my_music))
                .addItem(new BottomNavigationItem(R.drawable.shell_tab_browse, R.string.str_browse))
                .addItem(new BottomNavigationItem(R.drawable.shell_tab_search, R.string.str_tab_search))
                .initialise();
        mBottomNavigationBar.setTabSelectedListener(this);
        // Opens Home directly, so currentTab and the bar are set before any tab is tapped.
        onTabSelected(TAB_HOME);

        // The device registration and card activation replies only show messages. The dialog chain
        // below runs independently of them.
        DownloadManager.getInstance(this).refreshDownloadIds();
        registerDevice();
        // The extra is absent after a normal sign-in. activateSubscription then does nothing.
        activateSubscription(getIntent().getStringExtra("subscriptionId"));
        showTermsAndConditions();
    }

    /**
     * Opens a screen above the current one; back returns to it.
     */
    public void showDetailFragment(Fragment fragment) {
        // Hidden while a detail screen covers My Music. showTabBar shows the entries again when
        // the back stack empties.
        llMyMusic.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The bar of a screen below a tab: a back arrow and the screen's title.
     */
    public void showBack(String title) {
        if (isBrowseShown()) {
            return;
        }
        rlToolbar.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        tvLogoName.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * The bar of the Home and Search tabs: the app's logo and name.
     */
    public void showLogo() {
        if (isBrowseShown()) {
            return;
        }
        rlToolbar.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.VISIBLE);
        tvLogoName.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * Browse has its own title bar: the landing screens of its pages, which set the bar when they
     * are opened as screens of their own, leave it hidden there.
     */
    private boolean isBrowseShown() {
        // True only on Browse's own first screen. Detail screens opened from Browse still set the
        // bar through showBack and showLogo.
        return currentTab == TAB_BROWSE && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * Plays one song: the player shows and takes the song as its queue.
     */
    public static void showMusicToolbar(long playlistId, String title, SongEntity song, boolean offline, boolean playAll) {
        // The song is wrapped in a one-element list, so the player always receives a list queue.
        ArrayList<SongEntity> songs = new ArrayList<>();
        songs.add(song);
        showMusicToolbar(playlistId, title, songs, offline, playAll);
    }

    /**
     * Plays a list of songs (playAll) or the song the player picks from it; playlistId names the
     * album, playlist or list the songs come from, title its name.
     */
    public static void showMusicToolbar(long playlistId, String title, List<SongEntity> songs, boolean offline, boolean playAll) {
        // The screens call this from timer threads too.
        frameLayoutMusic.post(() -> frameLayoutMusic.setVisibility(View.VISIBLE));
        // The player gets its own copy of the list, so later changes to the caller's list do not
        // change the queue.
        playerFragment.play(playlistId, title, new ArrayList<>(songs), offline, playAll);
    }

    public static void showMiniPlayer() {
        playerFragment.showMiniPlayer();
    }

    public static void hideMusicToolbar() {
        playerFragment.hideMiniPlayer();
        // Unlike showMusicToolbar, this touches the view directly, so callers must be on the main
        // thread.
        frameLayoutMusic.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every detail screen of the previous tab before switching. This happens immediately,
        // so the loop below sees only the tab screens.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop above can redraw the bar for the old tab through onBackStackChanged. showTabBar
        // below redraws it for the new one.
        currentTab = position;
        Fragment tab = tabFragment(position);
        // The tab screens stay added and are only hidden, so they keep their views as their
        // singletons expect (Browse's pages cannot be restored into a new view of it).
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment added : fragmentManager.getFragments()) {
            // Only screens in the container are hidden. The player in frameLayoutMusic stays as it
            // is.
            if (added.getId() == R.id.container && added != tab) {
                transaction.hide(added);
            }
        }
        // My Music has no screen. Every tab screen stays hidden and its entries in llMyMusic show
        // instead.
        if (tab != null) {
            transaction = tab.isAdded() ? transaction.show(tab) : transaction.add(R.id.container, tab);
        }
        // commitNow is allowed because this transaction is not added to the back stack. The tab is
        // shown before the bar is set.
        transaction.commitNow();
        showTabBar();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    /**
     * Tapping the tab that is open goes back to its first screen.
     */
    @Override
    public void onTabReselected(int position) {
        // Emptying the back stack triggers onBackStackChanged, which restores the tab's bar.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The first screen of a tab; My Music has none, its entries are part of this screen.
     */
    private Fragment tabFragment(int position) {
        switch (position) {
            case TAB_HOME:
                return HomeFragment.getInstance();
            case TAB_BROWSE:
                return BrowseFragment.getInstance();
            case TAB_SEARCH:
                return SearchFragment.getInstance();
            default:
                return null;
        }
    }

    /**
     * The bar and the My Music entries of the tab's first screen.
     */
    private void showTabBar() {
        llMyMusic.setVisibility(currentTab == TAB_MY_MUSIC ? View.VISIBLE : View.GONE);
        if (currentTab == TAB_BROWSE) {
            // Browse has its own title bar.
            rlToolbar.setVisibility(View.GONE);
        } else if (currentTab == TAB_MY_MUSIC) {
            showBack(getString(R.string.str_tab_my_music));
            // My Music borrows the back bar for its title but has no screen to go back to, so the
            // arrow is hidden after showBack.
            ivBack.setVisibility(View.GONE);
        } else {
            showLogo();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Only back on a tab's first screen. Detail screens set their own bar through showBack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showTabBar();
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle for each click, so no two screens share arguments.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvMySongs:
                Fragment songs = new ViewSongDownloadFragment();
                bundle.putString("TITLE", getString(R.string.str_my_songs));
                songs.setArguments(bundle);
                showDetailFragment(songs);
                break;
            case R.id.tvMyVideos:
                Fragment videos = new ViewVideoDownloadFragment();
                bundle.putString("TITLE", getString(R.string.str_title_musicvideos));
                videos.setArguments(bundle);
                showDetailFragment(videos);
                break;
            case R.id.tvMyPlaylists:
                showDetailFragment(MyPlaylistFragment.getInstance());
                break;
            case R.id.tvMyFavorites:
                showDetailFragment(MyFavoritesFragment.getInstance());
                break;
            case R.id.tvMyWishlist:
                Fragment wishlist = new ViewWishlistFragment();
                bundle.putString("TITLE", getString(R.string.str_title_wishlist));
                wishlist.setArguments(bundle);
                showDetailFragment(wishlist);
                break;
        }
    }

    /**
     * The patron agrees to the terms first; the streaming notice and the email notice follow.
     */
    private void showTermsAndConditions() {
        // Status 1 means the terms still have to be shown. Any other value skips straight to the
        // streaming notice.
        if (novaPreferences.getTermsAndConditionStatus() != 1) {
            showStreamingNotification();
            return;
        }
        TermsAndConditionsDialog termsAndConditionsDialog = new TermsAndConditionsDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        termsAndConditionsDialog.setOnAgreeTermsAndConditionsListListener(new TermsAndConditionsDialog.AgreeTermsAndConditionsListener() {
            @Override
            public void onAgreeTermsAndConditions() {
                // The agreement's reply comes on the network thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStreamingNotification();
                    }
                });
            }
        });
        termsAndConditionsDialog.show();
    }

    private void showStreamingNotification() {
        // As with the terms, only status 1 shows the notice. Otherwise the chain continues to the
        // email notice.
        if (novaPreferences.getStreamingConditionStatus() != 1) {
            showEmailNotification();
            return;
        }
        StreamingNotificationDialog streamingNotificationDialog = new StreamingNotificationDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        streamingNotificationDialog.setOnAgreeTermsAndConditionsListListener(new StreamingNotificationDialog.AgreeTermsAndConditionsListener() {
            @Override
            public void onAgreeTermsAndConditions() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showEmailNotification();
                    }
                });
            }
        });
        streamingNotificationDialog.show();
    }

    private void showEmailNotification() {
        // The last dialog in the chain, with nothing after it.
        if (novaPreferences.getEmailNotificationStatus() == 1) {
            new EmailNotificationDialog(this, android.R.style.Theme_Translucent_NoTitleBar).show();
        }
    }

    /**
     * An activation link opened while signed in activates the card it names.
     */
    private void activateSubscription(String subscriptionId) {
        if (subscriptionId != null && !subscriptionId.isEmpty()) {
            ActivateUserRequest activateUserRequest = new ActivateUserRequest();
            activateUserRequest.setPatronId(subscriptionId);
            new UserManager(this).getActivateUser(activateUserRequest, this);
        }
    }

    /**
     * The push token that the messaging service stored is registered for the patron who signed
     * in, so that the server can reach this device.
     */
    private void registerDevice() {
        // With no stored push token, nothing is registered for this device.
        if (!novaPreferences.getDeviceToken().isEmpty()) {
            DeviceRegisterRequest request = new DeviceRegisterRequest();
            request.setRegisterId(novaPreferences.getDeviceToken());
            // The system type is sent as 1 for this platform, as the messaging service does.
            request.setSystemType(1);
            request.setDeviceId(Utility.getAndroidID(this));
            new NotificationManager(this).registerDevice(request, this);
        }
    }

    @Override
    public void onManagerSuccessResponse(final Object responseObject, final Object object) {
        // Replies come on the network thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResponse(responseObject, object);
            }
        });
    }

    private void showResponse(Object responseObject, Object object) {
        // Only activation replies and errors are shown. Replies to the device registration are
        // ignored.
        if (responseObject instanceof ActivateUserResponse) {
            Utility.showMessage(this, ((ActivateUserResponse) responseObject).getResponseMessage());
        } else if (responseObject instanceof ErrorResponse && object instanceof ActivateUserRequest) {
            Utility.showMessage(this, ((ErrorResponse) responseObject).getErrorMessage());
        }
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object object) {
        // Failures of the device registration stay silent. Only a failed activation is reported.
        if (!(object instanceof ActivateUserRequest)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(errorResponse);
            }
        });
    }

    private void showError(ErrorResponse errorResponse) {
        Utility.showMessage(this, errorResponse.getErrorMessage());
    }
}
