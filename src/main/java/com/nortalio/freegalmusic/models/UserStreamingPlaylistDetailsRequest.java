/*
 * Holds the playlist id and paging values given to its setters, and toString turns them into a
 * query string with three parameters.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of the songs of the patron's own playlist; explicit is never
 * sent.
 */
public class UserStreamingPlaylistDetailsRequest {

    /**
     * This is a boxed Integer, so it stays null until setPlaylistId is called, while the int
     * paging fields start at 0.
     */
    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        // An unset playlistId prints as "null". Playlist 42 with offset 25 and limit 25 gives
        // ?playlistId=42&offset=25&limit=25.
        return "?playlistId=" + playlistId + "&offset=" + offset + "&limit=" + limit;
    }
}
