/*
 * When a video finishes, calls checkAndCounituePlayling on VideoPlayerActivity; the finished
 * MediaPlayer passed in is not used.
 */
package com.nortalio.freegalmusic.activities;

import android.media.MediaPlayer;

class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerActivity activity;

    VideoPlayerCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer argMediaPlayer) {
        this.activity.checkAndCounituePlayling();
    }
}
