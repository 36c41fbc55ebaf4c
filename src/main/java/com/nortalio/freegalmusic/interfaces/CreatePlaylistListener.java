package com.nortalio.freegalmusic.interfaces;

/**
 * Called when a playlist has been created, or the create option has been chosen.
 */
public interface CreatePlaylistListener {

    /**
     * Carries no playlist data; the implementer works from its own state.
     */
    void onCreatePlaylistClick();
}
