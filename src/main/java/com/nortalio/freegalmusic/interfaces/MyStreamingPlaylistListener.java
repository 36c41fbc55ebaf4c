package com.nortalio.freegalmusic.interfaces;

/**
 * Called when the user picks the streaming-playlist option.
 */
public interface MyStreamingPlaylistListener {

    /**
     * Carries no data; only the choice of this option is reported.
     */
    void onStreamingPlaylistClick();
}
