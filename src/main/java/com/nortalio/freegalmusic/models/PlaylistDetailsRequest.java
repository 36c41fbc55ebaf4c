package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the details of one playlist, in the given language.
 */
public class PlaylistDetailsRequest {

    @SerializedName("playlistId")
    @Expose
    private int playlistId;
    @SerializedName("language")
    @Expose
    private String language;

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The query is written by hand, so a language never set goes out as the text "null" and a
     * playlistId never set goes out as 0.
     */
    @Override
    public String toString() {
        return "?playlistId=" + playlistId + "&language=" + language;
    }
}
