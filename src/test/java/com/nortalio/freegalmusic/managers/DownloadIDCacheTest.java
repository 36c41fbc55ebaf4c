/*
 * Signs in through the sign-in screen as a patron of a downloads-only library with a weekly limit
 * of three. Using DownloadManager, the test downloads the first three songs of Home's first
 * featured album, then checks that a fourth new song is refused with a toast while the first song
 * downloads again. The DownloadManagerTest helpers open the album, wait for the progress sheet and
 * read My Songs.
 */
package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.SongShuffleAndSortComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The weekly download limit, and the songs DownloadIDCache marks as downloaded before, which the
 * server lets the patron download again outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadIDCacheTest {

    @Test
    public void overTheWeeklyLimitANewSongIsRefusedAndOneDownloadedBeforeDownloadsAgain() {
        // A library of downloads only, three a week.
        EnterLocationActivity signIn = AppStart.reachSignIn().get();
        AppStart.typeSignIn(signIn, "hillcrest", "3001", "1111");
        MainActivity main = AppStart.next(MainActivity.class).get();
        AppStart.answerNotices();
        SongShuffleAndSortComponent album = DownloadManagerTest.openFirstAlbum(main);
        for (int i = 0; i < 3; i++) {
            DownloadManager.getInstance(main).downloadSong(main, album.getSongList().get(i));
            // Each finished sheet is closed with rl_close before the next download starts.
            DownloadManagerTest.waitForCompletion(main).findViewById(R.id.rl_close).performClick();
        }

        DownloadManager.getInstance(main).downloadSong(main, album.getSongList().get(3));
        // A refused download leaves no progress sheet behind, so the test waits for the tagged
        // fragment to be gone before it reads the toast.
        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("DownloadInitiatePopup") == null);
        assertEquals("You have reached this week's download limit", ShadowToast.getTextOfLatestToast());

        // Song 0 is already among the three downloaded, so it must complete even though the limit
        // has been reached.
        DownloadManager.getInstance(main).downloadSong(main, album.getSongList().get(0));
        DownloadManagerTest.waitForCompletion(main).findViewById(R.id.rl_view_download).performClick();
        // The count is three and not four: downloading song 0 again adds no new row to My Songs.
        assertEquals(3, DownloadManagerTest.mySongs(main).getSongList().size());
    }
}
