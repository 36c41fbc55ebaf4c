/*
 * Signs a patron in, downloads the first song through DownloadManagerTest's helpers, taps it in My
 * Music's song list, and then builds and starts the song service from the intent that tap
 * recorded. It passes once the player's position has moved past zero and its current item's URI is
 * the downloaded file's.
 */
package com.nortalio.freegalmusic.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.MyMusicSongComponent;
import com.nortalio.freegalmusic.managers.DownloadManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A downloaded song tapped in My Music plays from its file, with no streaming check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class OfflinePlaybackTest {

    @Test
    public void downloadedSongPlaysFromItsFile() {
        MainActivity main = AppStart.signIn("1004", "4567").get();
        DownloadManagerTest.downloadFirstSong(main);
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMySongs).performClick();
        MyMusicSongComponent mySongs = DownloadManagerTest.mySongs(main);
        // The path is read from the list entry before the tap, so the expected URI does not depend
        // on what the service chose.
        String path = mySongs.getSongList().get(0).getSongLocalPath();

        DownloadManagerTest.rows(mySongs).getChildAt(0).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // Robolectric only records started services, and getNextStartedService removes each intent
        // it returns. Polling therefore skips any other service until the song service's intent
        // comes up, which is then used to build it.
        AppStart.waitUntil(() -> {
            started[0] = shadowOf(app).getNextStartedService();
            return started[0] != null && SongServiceNewWithExo.class.getName().equals(started[0].getComponent().getClassName());
        });
        SongServiceNewWithExo service = Robolectric.buildService(SongServiceNewWithExo.class, started[0]).create().startCommand(0, 1).get();

        // With PacedAudioTrack the position only moves as the test's clock runs on, so a position
        // past zero shows real playback.
        AppStart.waitUntil(() -> service.exoPlayer.getCurrentPosition() > 0);
        assertEquals(Uri.fromFile(new File(path)), service.exoPlayer.getCurrentMediaItem().playbackProperties.uri);
    }
}
