package com.nortalio.freegalmusic.musicplayer;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack with its play position paced by the sample rate on the test's clock
 * (Robolectric's own plays all it is given at once): a song takes its length to play while the
 * test moves the clock on.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long playedFrames;
    private long lastMs = -1;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.uptimeMillis();
        // The first call only records the time; paused spans move it without adding frames.
        if (lastMs >= 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            // 250 ms at 44100 Hz adds 11025 frames; multiplying first avoids truncation.
            playedFrames += (now - lastMs) * track.getSampleRate() / 1000;
        }
        lastMs = now;
        // Never past the frames the track has been given.
        playedFrames = Math.min(playedFrames, super.getPlaybackHeadPosition());
        return (int) playedFrames;
    }
}
