/*
 * Puts SongService's playback hooks onto one ExoPlayer. createPlayer builds the player and routes
 * its end, pause and error events to the base class's onSongCompleted, onPlayerPaused and
 * onPlayerFailed. The other overrides map load, resume, pause, stop, seek, position, duration and
 * release directly onto that player. createPlayer has to run before any other hook, because each
 * hook dereferences exoPlayer.
 */
package com.nortalio.freegalmusic.musicplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

/**
 * The song service of Android 10 and later (see FreegalNovaApplication.getServiceClass): the
 * same service as SongService, playing through an ExoPlayer instead of a MediaPlayer.
 */
public class SongServiceNewWithExo extends SongService {

    /**
     * Null until createPlayer builds it. Every other override uses this same instance.
     */
    SimpleExoPlayer exoPlayer;

    @Override
    protected void createPlayer() {
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        // Playback pauses while another app holds the audio focus or the headphones come out.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build(), true);
        exoPlayer.setHandleAudioBecomingNoisy(true);
        // Events from the player come back through this one listener, so the base class learns of
        // them without polling.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // STATE_ENDED is reached once the loaded item has played to its end.
                if (state == Player.STATE_ENDED) {
                    onSongCompleted();
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // When pausePlayer calls setPlayWhenReady(false), ExoPlayer reports the reason
                // USER_REQUEST, so that pause is skipped here. Only pauses started by the player
                // itself reach onPlayerPaused, such as losing audio focus or the headphones coming
                // out.
                if (!playWhenReady && reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                    onPlayerPaused();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The base class receives the error only as its string form.
                onPlayerFailed(error.toString());
            }
        });
    }

    @Override
    protected void preparePlayer(Uri uri) {
        // setMediaItem replaces whatever was loaded before, so each call loads exactly one track.
        exoPlayer.setMediaItem(MediaItem.fromUri(uri));
        // The start state follows the shared SONG_PAUSED flag. A track loaded while that flag is
        // set is prepared but waits instead of playing.
        exoPlayer.setPlayWhenReady(!PlayerConstants.SONG_PAUSED);
        exoPlayer.prepare();
    }

    @Override
    protected void resumePlayer() {
        // Only playWhenReady changes, so the loaded item and its position are kept across a pause
        // and resume.
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void pausePlayer() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void stopPlayer() {
        exoPlayer.stop();
    }

    @Override
    protected void seekPlayer(int milliseconds) {
        // The int in milliseconds is widened to the long that seekTo takes.
        exoPlayer.seekTo(milliseconds);
    }

    @Override
    protected int getPlayerPosition() {
        // The long position is narrowed to int, which holds up to about 596 hours of milliseconds.
        return (int) exoPlayer.getCurrentPosition();
    }

    @Override
    protected int getPlayerDuration() {
        long duration = exoPlayer.getDuration();
        // getDuration gives C.TIME_UNSET until the length is known, for example before prepare has
        // finished. That case becomes -1 for callers.
        return duration == C.TIME_UNSET ? -1 : (int) duration;
    }

    @Override
    protected void releasePlayer() {
        exoPlayer.release();
    }
}
