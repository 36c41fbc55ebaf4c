package com.nortalio.freegalmusic.interfaces;

/**
 * Called once the user has confirmed that a playlist (or a song of it) is to be deleted.
 */
public interface OnDeletePlaylistListener {

    /**
     * Fired only after confirmation, so the implementer need not ask again.
     */
    void onDeletePlaylist();
}
