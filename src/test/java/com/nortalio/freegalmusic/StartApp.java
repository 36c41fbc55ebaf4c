package com.nortalio.freegalmusic;

import android.app.Activity;

import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: it starts the stand-in server, launches the app from
 * SplashActivity and follows its own flow (app token, library sign-in of a patron of the
 * stand-in's catalogue, the notices after sign-in, the main screen), opens each bottom tab and
 * writes a screenshot of every screen it reaches to target/screenshots. Run it with
 * {@code mvn -q test -Dtest=StartApp}; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    /**
     * The qualifiers give a 360 x 740 dp screen at xhdpi (2x), so the screenshots are 720 x 1480
     * pixels.
     */
    @Test
    public void start() {
        ActivityController<SplashActivity> splash = AppStart.launch();
        shot(splash.get(), "1-splash");
        ActivityController<EnterLocationActivity> signIn = AppStart.next(EnterLocationActivity.class);
        AppStart.typeSignIn(signIn.get(), AppStart.LIBRARY, AppStart.CARD, AppStart.PIN);
        // Taken after the Sign in click but before the next screen is built, so it shows the
        // filled form.
        shot(signIn.get(), "2-sign-in");
        ActivityController<MainActivity> main = AppStart.next(MainActivity.class);
        // Settling lets the first notice appear, so 3-terms shows it over the main screen.
        AppStart.settle();
        shot(main.get(), "3-terms");
        AppStart.answerNotices();
        // The array index is the tab position passed to selectTab, so the names follow the bottom
        // bar's order from 0 to 3.
        String[] tabs = {"4-home", "5-my-music", "6-browse", "7-search"};
        for (int tab = 0; tab < tabs.length; tab++) {
            main.get().mBottomNavigationBar.selectTab(tab);
            AppStart.settle();
            shot(main.get(), tabs[tab]);
        }
    }

    private static void shot(Activity activity, String name) {
        System.out.println("Screen: " + AppStart.screenshot(activity, name).getAbsolutePath());
    }
}
