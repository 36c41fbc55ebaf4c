/*
 * Each test signs a patron in, switches the main screen to the Browse tab and opens either
 * Settings or a tutorial from its icons. It then checks the patron details loaded into Settings,
 * the refusal of a malformed email in the email dialog, the labels after a language change and
 * back, the tutorial's title, picture and close, and a logout followed by a fresh sign-in. The
 * main screen's controller is kept in a field so the @After step can destroy whichever main screen
 * a test ends with.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.DialogSteps;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Settings and the tutorials, opened after sign-in from the Browse screen's icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SettingsActivityTest {

    /**
     * Set by openBrowse, which every test reaches, and replaced in the logout test by the main
     * screen its second sign-in opens.
     */
    private ActivityController<MainActivity> mainScreen;

    /**
     * The tab screens are kept for the whole process: the next test's main screen takes them over.
     */
    @After
    public void closeMainScreen() {
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void settingsShowTheSignedInPatronsDetails() {
        SettingsActivity settings = openSettings();

        // The details load after Settings opens, so the test waits for the patron's name before
        // reading all texts under the refresh layout once.
        AppStart.waitUntil(() -> AppStart.texts(settings.findViewById(R.id.swipeRefreshLayout)).contains("Dev Hale"));
        List<String> texts = AppStart.texts(settings.findViewById(R.id.swipeRefreshLayout));
        // The card line is the str_card_number format filled with 1004, the card this test signed
        // in with.
        assertTrue(texts.contains(settings.getString(R.string.str_card_number, "1004")));
        assertTrue(texts.contains("Riverside Public Library"));
        AppStart.screenshot(settings, "settings");
    }

    @Test
    public void aMalformedNotificationEmailIsRefused() {
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.tvNotificationEmail).performClick();
        // The latest dialog is the one the email row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEmailAddress)).setText("dev.hale.example.org");
        dialog.findViewById(R.id.tvSubmit).performClick();
        AppStart.settle();

        // A refused address keeps the dialog open and puts the validation message in the dialog's
        // own error view.
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.str_please_enter_email_in_valid_format),
                ((TextView) dialog.findViewById(R.id.tvErrorMessage)).getText().toString());
        // A plain Dialog has no owner of its own; the screenshot draws the owner's dialog.
        dialog.setOwnerActivity(settings);
        AppStart.screenshot(settings, "settings-email");
    }

    @Test
    public void anotherLanguageRelabelsTheSettings() {
        SettingsActivity settings = openSettings();

        // The window title and language row are read right after the choice, so the relabelling
        // has already happened when chooseLanguage returns.
        chooseLanguage(settings, "Deutsch");
        assertEquals("Einstellungen", ((TextView) settings.findViewById(R.id.tvWindowTitle)).getText().toString());
        assertEquals("Sprache: Deutsch", ((TextView) settings.findViewById(R.id.tvLanguage)).getText().toString());
        AppStart.screenshot(settings, "settings-language");

        // Switching back checks that the labels follow the choice in both directions.
        chooseLanguage(settings, "English");
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tvWindowTitle)).getText().toString());
    }

    @Test
    public void theTutorialShowsTheTabsPictureTitleAndExplanation() {
        MainActivity main = openBrowse();
        main.findViewById(R.id.ivNeedHelp).performClick();
        TutorialsActivity tutorial = AppStart.next(TutorialsActivity.class).get();

        // From Browse the tutorial opens on the trending page; its picture is identified by the
        // resource the drawable was created from.
        assertEquals(main.getString(R.string.str_browse_trending), ((TextView) tutorial.findViewById(R.id.tvTutorialTitle)).getText().toString());
        assertEquals(R.mipmap.tutorial_browse_trending, shadowOf(((ImageView) tutorial.findViewById(R.id.ivTutorialImage)).getDrawable()).getCreatedFromResId());
        AppStart.screenshot(tutorial, "tutorial");
        tutorial.findViewById(R.id.tvGotIt).performClick();
        // Got it finishes the tutorial and returns to the main screen.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndTheSignInOpensTheMainScreenAgain() {
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.tvLogout).performClick();
        EnterLocationActivity signIn = AppStart.next(EnterLocationActivity.class).get();

        // Logout clears the stored patron token and finishes Settings.
        assertTrue(new FreegalNovaPreferences(settings).getUserAccessToken().isEmpty());
        assertTrue(settings.isFinishing());
        // The old main screen is destroyed before signing in again, so the main screen opened next
        // takes over the kept tab screens.
        mainScreen.pause().stop().destroy();
        AppStart.typeSignIn(signIn, AppStart.LIBRARY, "1004", "4567");
        // Reassigned so that the @After step destroys this new main screen rather than the one
        // already destroyed.
        mainScreen = AppStart.next(MainActivity.class);
        AppStart.settle();
        assertEquals(View.GONE, signIn.findViewById(R.id.tvErrorMessage).getVisibility());
        // No error on the sign-in and no activity started after the main screen reached through
        // next.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void chooseLanguage(SettingsActivity settings, String language) {
        settings.findViewById(R.id.tvLanguage).performClick();
        AppStart.settle();
        // The language list shows as the top sheet or dialog, and the choice is tapped by its
        // visible text.
        AppStart.click(DialogSteps.top(), language);
        AppStart.settle();
    }

    private MainActivity openBrowse() {
        mainScreen = AppStart.signIn("1004", "4567");
        // TAB_BROWSE is the tab whose header holds the settings and help icons used by the tests.
        mainScreen.get().mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
        AppStart.settle();
        return mainScreen.get();
    }

    private SettingsActivity openSettings() {
        openBrowse().findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = AppStart.next(SettingsActivity.class).get();
        // Settling lets Settings start loading its data before the test reads it.
        AppStart.settle();
        return settings;
    }
}
