/*
 * Signs in with a PIN the server refuses and checks the result: the server's error text is shown,
 * the sign-in stays open, no activity is started and no patron token is stored.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterLocationActivityTest {

    @Test
    public void aWrongPinShowsTheServersRefusalAndStaysOnTheSignIn() {
        EnterLocationActivity signIn = AppStart.reachSignIn().get();

        AppStart.typeSignIn(signIn, AppStart.LIBRARY, AppStart.CARD, "0000");
        TextView error = signIn.findViewById(R.id.tvErrorMessage);
        // The refusal arrives asynchronously, so the test waits for the error view to become
        // visible before reading its text.
        AppStart.waitUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals("The card number or PIN is not correct", error.getText().toString());
        assertFalse(signIn.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", new FreegalNovaPreferences(signIn).getUserAccessToken());
    }
}
