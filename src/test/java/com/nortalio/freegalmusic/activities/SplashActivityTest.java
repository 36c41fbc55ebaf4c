/*
 * Starts SplashActivity in two states. With no patron token stored, it fetches an app token of
 * type Bearer and moves on to sign-in; with a patron token already stored, it goes to
 * MainActivity.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutAPatronTheAppAuthenticatesItselfAndOpensTheSignIn() {
        AppStart.launch();

        AppStart.next(EnterLocationActivity.class);
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(RuntimeEnvironment.getApplication());
        // The app token is stored by the time the sign-in screen is reached.
        assertFalse(preferences.getAppAuthToken().isEmpty());
        assertEquals("Bearer", preferences.getAppTokenType());
    }

    @Test
    public void aSignedInPatronGoesStraightToTheMainScreen() {
        // Called before the token is stored and the splash is built, so a server is up when the
        // splash starts.
        AppStart.server();
        new FreegalNovaPreferences(RuntimeEnvironment.getApplication()).setUserAccessToken("token-of-the-last-session");

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polls for; the wait ends at the
        // first activity the splash starts.
        AppStart.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
