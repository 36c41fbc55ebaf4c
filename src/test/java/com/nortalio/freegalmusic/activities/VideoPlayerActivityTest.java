package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

/**
 * Downloaded music videos play one after the other from the one opened.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void eachVideoThatEndsGoesOnToTheNextUntilTheListEnds() {
        ArrayList<MusicVideoEntity> videos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            MusicVideoEntity video = new MusicVideoEntity();
            video.setTitle("Video " + i);
            video.setMusicVideoLocalPath("/sdcard/Movies/video" + i + ".mp4");
            videos.add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEOS, videos);
        intent.putExtra(VideoPlayerActivity.EXTRA_POSITION, 1);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoView));

        assertEquals("/sdcard/Movies/video2.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/Movies/video3.mp4", player.getVideoPath());
        assertEquals("Video 3", ((TextView) activity.findViewById(R.id.tvVideoTitle)).getText().toString());
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}
