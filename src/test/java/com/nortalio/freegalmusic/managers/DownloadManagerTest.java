/*
 * Signs in with card 1004, opens Home's first featured album and downloads its first song from the
 * song menu. From there it checks the completed sheet, My Music's songs, a download playlist made
 * from that song, and the removal of the download with its file. The static helpers
 * openFirstAlbum, waitForCompletion, mySongs and rows are also used by DownloadIDCacheTest. Every
 * list is read through the RecyclerView with id recycler_view_genres inside its component, and top
 * reads the whole window of the latest dialog.
 */
package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.MyMusicSongComponent;
import com.nortalio.freegalmusic.customviews.SongShuffleAndSortComponent;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Songs downloaded from their menu: the progress sheet, My Music's songs, download playlists and
 * removing a download (playing them offline: musicplayer.OfflinePlaybackTest). They sign in as a
 * patron of their own (card 1004), whose downloads the stand-in server counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DownloadManagerTest {

    @Test
    public void songDownloadedFromItsMenuCompletesInTheSheetAndIsListedInMyMusic() {
        MainActivity main = AppStart.signIn("1004", "4567").get();
        SongEntity song = downloadFirstSong(main);
        Dialog sheet = waitForCompletion(main);
        // A completed sheet shows its progress bar at 100.
        assertEquals(100, ((ProgressBar) sheet.findViewById(R.id.progress_bar)).getProgress());
        AppStart.screenshot(main, "downloads-complete-sheet");

        sheet.findViewById(R.id.rl_view_download).performClick();
        MyMusicSongComponent mySongs = mySongs(main);

        // rl_view_download must switch the bottom bar to the My Music tab.
        assertEquals(MainActivity.TAB_MY_MUSIC, main.mBottomNavigationBar.getCurrentSelectedPosition());
        // The first row of My Songs is expected to be the song just downloaded.
        SongEntity downloaded = mySongs.getSongList().get(0);
        assertEquals(song.getTitle(), downloaded.getTitle());
        // The local path must lie under Music/ followed by DatabaseManager.DIRECTORY_PATH, and the
        // file must be non-empty, so bytes were actually written.
        assertTrue(downloaded.getSongLocalPath().contains("Music/" + DatabaseManager.DIRECTORY_PATH + "/"));
        assertTrue(new File(downloaded.getSongLocalPath()).length() > 0);
        AppStart.screenshot(main, "downloads-my-songs");
    }

    @Test
    public void downloadPlaylistMadeFromADownloadedSongOpensWithIt() {
        MainActivity main = AppStart.signIn("1004", "4567").get();
        SongEntity song = downloadFirstSong(main);
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMySongs).performClick();
        rows(mySongs(main)).getChildAt(0).findViewById(R.id.ivSongMenu).performClick();
        AppStart.settle();
        // The menu path goes add to playlist, then create playlist, then type the name, then
        // create, with a settle after each tap so the next dialog is on top.
        top().findViewById(R.id.RlAddtoPlaylist).performClick();
        AppStart.settle();
        top().findViewById(R.id.RlCreatePlaylist).performClick();
        AppStart.settle();
        ((EditText) top().findViewById(R.id.edtPlaylistName)).setText("Offline mix");
        top().findViewById(R.id.tvCreate).performClick();
        AppStart.settle();

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyPlaylists).performClick();
        // The download playlists component and its rows may appear late, so both are polled for.
        AppStart.waitUntil(() -> main.findViewById(R.id.downloadPlaylistsComponent) != null
                && rows(main.findViewById(R.id.downloadPlaylistsComponent)).getChildCount() > 0);
        RecyclerView playlists = rows(main.findViewById(R.id.downloadPlaylistsComponent));
        assertTrue(AppStart.texts(playlists).contains("Offline mix"));
        // Opening the first playlist row must show a screen that lists the downloaded song.
        playlists.getChildAt(0).performClick();

        AppStart.waitUntil(() -> AppStart.texts(main.findViewById(R.id.container)).contains(song.getTitle()));
        AppStart.screenshot(main, "downloads-playlist");
    }

    @Test
    public void removedDownloadLeavesMyMusicAndItsFileIsDeleted() {
        MainActivity main = AppStart.signIn("1004", "4567").get();
        downloadFirstSong(main);
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMySongs).performClick();
        MyMusicSongComponent mySongs = mySongs(main);
        // The file is taken before removal, while the row still gives its local path.
        File file = new File(mySongs.getSongList().get(0).getSongLocalPath());

        rows(mySongs).getChildAt(0).findViewById(R.id.ivSongMenu).performClick();
        AppStart.settle();
        top().findViewById(R.id.RlRemoveDownload).performClick();
        AppStart.settle();

        assertFalse(file.exists());
        // The no-songs text must be visible, so this patron must have no other downloaded song
        // left.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoSongsAvailable).getVisibility());
        AppStart.screenshot(main, "downloads-removed");
    }

    /**
     * Downloads the first song of Home's first featured album from its menu and waits until the
     * progress sheet shows the download done.
     */
    public static SongEntity downloadFirstSong(MainActivity main) {
        // The album is opened and its first row's menu used to start the download; the returned
        // entity is the song in that first row.
        SongShuffleAndSortComponent album = openFirstAlbum(main);
        rows(album).getChildAt(0).findViewById(R.id.ivSongMenu).performClick();
        AppStart.settle();
        top().findViewById(R.id.RlDownloads).performClick();
        waitForCompletion(main);
        return album.getSongList().get(0);
    }

    static SongShuffleAndSortComponent openFirstAlbum(MainActivity main) {
        RecyclerView albums = rows(main.findViewById(R.id.featuredAlbumComponent));
        // The featured albums may arrive after sign-in, so the click waits for at least one row.
        AppStart.waitUntil(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();
        AppStart.waitUntil(() -> main.findViewById(R.id.songShuffleSortComponent) != null
                && rows(main.findViewById(R.id.songShuffleSortComponent)).getChildCount() > 0);
        return main.findViewById(R.id.songShuffleSortComponent);
    }

    /**
     * The progress sheet, once it shows the download done.
     */
    public static Dialog waitForCompletion(MainActivity main) {
        // A one-element array carries the dialog out of the lambda, because a lambda may only
        // capture effectively final locals.
        Dialog[] sheet = new Dialog[1];
        AppStart.waitUntil(() -> {
            // The sheet is looked up by tag on each poll, since the popup may be created after
            // this call starts.
            DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadInitiatePopup");
            sheet[0] = popup != null ? popup.getDialog() : null;
            // Done means that the popup has a dialog and that the dialog's ll_success view is
            // visible.
            return sheet[0] != null && sheet[0].findViewById(R.id.ll_success).getVisibility() == View.VISIBLE;
        });
        return sheet[0];
    }

    public static MyMusicSongComponent mySongs(MainActivity main) {
        AppStart.waitUntil(() -> main.findViewById(R.id.myMusicSongsShuffleComponent) != null
                && rows(main.findViewById(R.id.myMusicSongsShuffleComponent)).getChildCount() > 0);
        return main.findViewById(R.id.myMusicSongsShuffleComponent);
    }

    public static RecyclerView rows(View component) {
        // Every component in these tests keeps its rows in a RecyclerView with this same id.
        return component.findViewById(R.id.recycler_view_genres);
    }

    private static View top() {
        // The decor view spans the dialog's whole window, so findViewById on it searches all of
        // the dialog's content.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
