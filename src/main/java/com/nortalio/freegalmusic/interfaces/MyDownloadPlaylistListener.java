package com.nortalio.freegalmusic.interfaces;

/**
 * Called when the user picks the downloaded-playlist option.
 */
public interface MyDownloadPlaylistListener {

    /**
     * Carries no data; only the choice of this option is reported.
     */
    void onDownloadPlaylistClick();
}
