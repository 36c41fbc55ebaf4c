package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the songs of a library (admin) playlist.
 */
public class AdminStreamingPlaylistDetailsRequest {

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // An unset playlistId prints as the text null, giving "?playlistId=null".
        return "?playlistId=" + playlistId;
    }
}
