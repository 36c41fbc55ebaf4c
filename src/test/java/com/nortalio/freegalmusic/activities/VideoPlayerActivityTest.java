/*
 * The first test downloads the first featured music video from Browse through the row's dialog and
 * opens it from My Music's downloaded videos. It then checks that the player got a non-empty local
 * file, started it and shows its title. The second test builds the player from an intent carrying
 * three videos and a start position. It then fires ShadowVideoView's completion listener to check
 * that each end moves on and that the last one finishes the activity. Row lookups and waiting for
 * the download come from DownloadManagerTest.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.customviews.MusicVideoComponent;
import com.nortalio.freegalmusic.managers.DownloadManagerTest;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloaded music videos play one after the other from the one opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VideoPlayerActivityTest {

    @Test
    public void musicVideoDownloadedFromBrowseOpensInThePlayerFromMyMusic() {
        MainActivity main = AppStart.signIn("1004", "4567").get();
        AppStart.openBrowsePage(main, R.string.str_music_videos);
        // The component is inflated and then filled once the page's data arrives, so the wait
        // needs both the view and at least one row.
        AppStart.waitUntil(() -> main.findViewById(R.id.featuredMusicVideos) != null
                && DownloadManagerTest.rows(main.findViewById(R.id.featuredMusicVideos)).getChildCount() > 0);
        // The entity is read before the tap so that its title can be compared with what the player
        // shows.
        MusicVideoEntity video = ((MusicVideoComponent) main.findViewById(R.id.featuredMusicVideos)).getMusicVideoList().get(0);
        DownloadManagerTest.rows(main.findViewById(R.id.featuredMusicVideos)).getChildAt(0).performClick();
        AppStart.settle();
        // The latest dialog is the one the row tap opened; its downloads row starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.RlDownloads).performClick();
        // Once the download is done, the close control on the returned view is clicked.
        DownloadManagerTest.waitForCompletion(main).findViewById(R.id.rl_close).performClick();

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyVideos).performClick();
        AppStart.waitUntil(() -> main.findViewById(R.id.downloadedVideoComponent) != null
                && DownloadManagerTest.rows(main.findViewById(R.id.downloadedVideoComponent)).getChildCount() > 0);
        DownloadManagerTest.rows(main.findViewById(R.id.downloadedVideoComponent)).getChildAt(0).performClick();
        // Under Robolectric a tap only records the Intent, so building the activity from it is
        // what opens the player with the extras My Music set.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // A non-empty file at the player's path shows that it plays the downloaded copy.
        assertTrue(new File(videoView.getVideoPath()).length() > 0);
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        assertEquals(video.getTitle(), ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        AppStart.screenshot(player, "video-player");
    }

    @Test
    public void eachVideoThatEndsGoesOnToTheNextUntilTheListEnds() {
        ArrayList<MusicVideoEntity> videos = new ArrayList<>();
        // Three videos titled Video 1 to Video 3 with paths video1.mp4 to video3.mp4.
        for (int i = 1; i <= 3; i++) {
            MusicVideoEntity video = new MusicVideoEntity();
            video.setTitle("Video " + i);
            video.setMusicVideoLocalPath("/sdcard/Movies/video" + i + ".mp4");
            videos.add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEOS, videos);
        // Position 1 counts from zero, so the player starts on the second entry, video2.mp4, as
        // the next assert shows.
        intent.putExtra(VideoPlayerActivity.EXTRA_POSITION, 1);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoView));

        assertEquals("/sdcard/Movies/video2.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Calling the listener directly is how the test ends the current video; from index 1 the
        // player moves to index 2, video3.mp4, and updates the title.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/Movies/video3.mp4", player.getVideoPath());
        assertEquals("Video 3", ((TextView) activity.findViewById(R.id.tvVideoTitle)).getText().toString());
        // Index 2 is the last entry, so its end leaves no next video and the activity finishes.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}
