/*
 * Each test signs in, opens a playlist action through the app's screens or by calling
 * DialogUtility directly, fills and confirms the sheet, and checks the result on screen or in the
 * database. Names carry System.nanoTime() so each test's playlist name is unique and no other
 * playlist matches. openPlaylistMenu holds the shared path to a streaming playlist's menu. The
 * mainScreen field lets the After method end each test's main screen.
 */
package com.nortalio.freegalmusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.DialogSteps;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The create, rename, delete and share sheets DialogUtility opens for a patron's playlists, most from
 * a playlist's menu on the list of My Music's streaming playlists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DialogUtilityTest {

    /**
     * Each test assigns this when its main screen opens; a test that fails before that leaves it
     * null for closeMainScreen.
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
    public void aPlaylistRenamedFromItsMenuShowsItsNewName() {
        String name = "Sunday " + System.nanoTime();
        MainActivity main = openPlaylistMenu(name);

        DialogSteps.top().findViewById(R.id.RlRenamePlaylist).performClick();
        AppStart.settle();
        View rename = DialogSteps.top();
        // The rename sheet opens with the current name filled in; the new name is typed over it.
        assertEquals(name, ((TextView) rename.findViewById(R.id.edtPlaylistName)).getText().toString());
        ((EditText) rename.findViewById(R.id.edtPlaylistName)).setText("Monday " + name);
        AppStart.screenshot(main, "dialogs-rename");
        rename.findViewById(R.id.RlConfirm).performClick();

        // The list reloads asynchronously after confirming, so the new name is polled for in the
        // container.
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Monday " + name));
    }

    @Test
    public void aDownloadPlaylistKeepsItsNameWhenOnlyItsDescriptionIsChanged() {
        mainScreen = AppStart.signIn("1002", "2345");
        MainActivity main = mainScreen.get();
        String name = "Road trip " + System.nanoTime();
        DatabaseManager database = new DatabaseManager(main);
        database.insertDownloadPlaylist(name, "", () -> { });
        // showRenamePopup is called directly with a download playlist and no-op callbacks,
        // skipping the screens that lead to it.
        DialogUtility.showRenamePopup(downloadPlaylist(database, name), main, main.getSupportFragmentManager(),
                (section, newName) -> { }, AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS);
        AppStart.settle();

        View rename = DialogSteps.top();
        assertEquals(name, ((TextView) rename.findViewById(R.id.edtPlaylistName)).getText().toString());
        ((EditText) rename.findViewById(R.id.edtPlaylistDesc)).setText("Songs for the drive");
        rename.findViewById(R.id.RlConfirm).performClick();
        AppStart.settle();

        // Looking the playlist up by its old name only succeeds if the name was kept; otherwise
        // downloadPlaylist fails the test.
        assertEquals("Songs for the drive", downloadPlaylist(database, name).getDescription());
    }

    @Test
    public void aNewDownloadPlaylistIsAcknowledged() {
        // A library of downloads only: its patrons make download playlists.
        AppStart.typeSignIn(AppStart.reachSignIn().get(), "hillcrest", "3001", "1111");
        mainScreen = AppStart.next(MainActivity.class);
        MainActivity main = mainScreen.get();
        AppStart.answerNotices();
        new DatabaseManager(main).insertDownloadPlaylist("Road Trip", "", () -> {
        });
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyPlaylists).performClick();
        AppStart.settle();
        // The download playlists' footer opens their full list, where the create button is.
        main.findViewById(R.id.downloadPlaylistsComponent).findViewById(R.id.tvFooterTitle).performClick();
        AppStart.settle();
        main.findViewById(R.id.tvCreatePlaylist).performClick();
        AppStart.settle();

        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edtPlaylistName)).setText("Rainy Days");
        create.findViewById(R.id.tvCreate).performClick();
        AppStart.settle();

        // After create, the latest dialog must be the acknowledgement, and it must name the new
        // playlist.
        Dialog acknowledgement = ShadowDialog.getLatestDialog();
        assertTrue(acknowledgement.isShowing());
        assertTrue(AppStart.texts(acknowledgement.getWindow().getDecorView()).contains("Rainy Days"));
    }

    private static PlaylistEntity downloadPlaylist(DatabaseManager database, String name) {
        // Returns the first exact name match; a missing name fails the test with an AssertionError
        // instead of returning null.
        for (PlaylistEntity playlist : database.getAllDownloadPlaylist()) {
            if (name.equals(playlist.getName())) {
                return playlist;
            }
        }
        throw new AssertionError("No download playlist " + name);
    }

    @Test
    public void aPlaylistIsDeletedOnceThePatronConfirms() {
        String name = "Old mix " + System.nanoTime();
        MainActivity main = openPlaylistMenu(name);

        DialogSteps.top().findViewById(R.id.RlDeletePlaylist).performClick();
        AppStart.settle();
        // The expected text joins two resource strings around the name, with a space before the
        // question-mark string.
        assertEquals(main.getString(R.string.are_you_sure_you_want_delete) + name + " " + main.getString(R.string.playlist_qn_mark),
                ((TextView) DialogSteps.top().findViewById(R.id.tvDeleteMsg)).getText().toString());
        AppStart.screenshot(main, "dialogs-delete");
        DialogSteps.top().findViewById(R.id.RlDelete).performClick();
        AppStart.settle();
        // The success sheet must be closed before the list is checked for the name's removal.
        assertTrue(AppStart.texts(DialogSteps.top()).contains(main.getString(R.string.str_successfully_deleted_the_playlist)));
        DialogSteps.top().findViewById(R.id.RlClose).performClick();

        AppStart.waitUntil(() -> !AppStart.texts(container(main)).contains(name));
    }

    @Test
    public void aPlaylistSharedFromItsMenuIsAcknowledged() {
        String name = "For everyone " + System.nanoTime();
        MainActivity main = openPlaylistMenu(name);

        DialogSteps.top().findViewById(R.id.RlSharePlaylist).performClick();
        AppStart.settle();

        assertTrue(AppStart.texts(DialogSteps.top()).contains(main.getString(R.string.str_lib_share)));
        AppStart.screenshot(main, "dialogs-share");
    }

    /**
     * Signs in, makes the playlist and opens its menu from My Music, My Playlists (pulled down to
     * reload, as the screen keeps what it showed before), all streaming playlists.
     */
    private MainActivity openPlaylistMenu(String name) {
        mainScreen = AppStart.signIn("1002", "2345");
        MainActivity main = mainScreen.get();
        DialogSteps.createPlaylist(main, name);
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyPlaylists).performClick();
        AppStart.settle();
        SwipeRefreshLayout swipe = container(main).findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains(name));
        container(main).findViewById(R.id.myStreamingPlaylistsComponent).findViewById(R.id.tvFooterTitle).performClick();
        // The component disappearing shows the full list of streaming playlists has replaced the
        // summary; the name must also be listed there.
        AppStart.waitUntil(() -> container(main).findViewById(R.id.myStreamingPlaylistsComponent) == null
                && AppStart.texts(container(main)).contains(name));
        // Taps the menu icon in the row that shows the name.
        DialogSteps.tapInRow(container(main), name, R.id.ivSongMenu);
        return main;
    }

    private static View container(MainActivity main) {
        return main.findViewById(R.id.container);
    }
}
