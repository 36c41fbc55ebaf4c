/*
 * Reports every MediaPlayer error as unhandled by returning false, so MediaPlayer then calls the
 * player's OnCompletionListener.
 */
package com.nortalio.freegalmusic.activities;

import android.media.MediaPlayer;

class VideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerActivity activity;

    VideoPlayerErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        return false;
    }
}
