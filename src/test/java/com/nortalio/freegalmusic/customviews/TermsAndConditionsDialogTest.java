/*
 * Drives the terms dialog both ways for a patron who has not agreed yet, signing in twice through
 * the sign-in screen. On the first pass the not-agree control is tapped, and the test expects the
 * sign-in screen to come forward with the saved access token empty. On the second pass the agree
 * control is tapped, and the dialog must close and give way to a different dialog. Each main
 * screen is paused, stopped and destroyed before the next sign-in and at the end.
 */
package com.nortalio.freegalmusic.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The terms a patron who has not agreed to them sees after signing in: not agreeing signs the
 * patron out, agreeing lets the next notice follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TermsAndConditionsDialogTest {

    @Test
    public void notAgreeingSignsThePatronOutAndAgreeingLetsTheStreamingNoticeFollow() {
        ActivityController<EnterLocationActivity> signIn = AppStart.reachSignIn();
        // A patron of another library than the other tests', who has not agreed yet.
        AppStart.typeSignIn(signIn.get(), "lindau", "2001", "9876");
        ActivityController<MainActivity> main = AppStart.next(MainActivity.class);
        AppStart.settle();
        // The latest dialog after settling is taken as the terms dialog, and the tvDontAgree check
        // confirms that it is the terms dialog and not some other notice.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull(terms.findViewById(R.id.tvDontAgree));
        terms.setOwnerActivity(main.get());
        AppStart.screenshot(main.get(), "dialogs-terms");

        terms.findViewById(R.id.tvDontAgree).performClick();
        // Not agreeing must bring the sign-in screen forward, and its controller is kept so that
        // the second sign-in types into that screen.
        ActivityController<EnterLocationActivity> signInAgain = AppStart.next(EnterLocationActivity.class);
        // An empty access token in the preferences is what shows that the patron was signed out.
        assertEquals("", new FreegalNovaPreferences(main.get()).getUserAccessToken());
        // The first main screen is run down before the second sign-in opens a new one.
        main.pause().stop().destroy();

        AppStart.typeSignIn(signInAgain.get(), "lindau", "2001", "9876");
        main = AppStart.next(MainActivity.class);
        AppStart.settle();
        // Not agreeing recorded no agreement, so the same sign-in shows the terms again; this time
        // tvOk is tapped.
        terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tvOk).performClick();
        AppStart.settle();

        assertFalse(terms.isShowing());
        // The dialog shown after agreeing must be a different one: it has no not-agree control but
        // does have its own close cross.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNull(notice.findViewById(R.id.tvDontAgree));
        assertNotNull(notice.findViewById(R.id.iv_cross_terms_and_condition));
        AppStart.answerNotices();
        main.pause().stop().destroy();
    }
}
