package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Deletes one of the patron's playlists; toString is the query appended to the DELETE URL.
 * The name is kept for the messages of the screens.
 */
public class DeletePlaylistRequest {

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;
    /**
     * Held only for the messages; toString never sends it.
     */
    @SerializedName("playlistName")
    @Expose
    private String playlistName;

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    @Override
    public String toString() {
        // Only the id goes out; an unset id gives "?playlistId=null".
        return "?playlistId=" + playlistId;
    }
}
