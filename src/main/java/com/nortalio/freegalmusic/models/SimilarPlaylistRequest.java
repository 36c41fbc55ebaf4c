/*
 * Gathers the playlist id and type, paging and language through setters, and toString joins them
 * into a query string that starts with "?" and keeps its keys in a fixed order.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the playlists like a given one; explicit is never sent.
 */
public class SimilarPlaylistRequest {

    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("playlistType")
    @Expose
    private String playlistType;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    @SerializedName("language")
    @Expose
    private String language;

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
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

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        // playlistType follows playlistId, values are appended unencoded, and an unset string
        // prints as "null". Id "9", type "u", offset 0, limit 15 and language "en" give
        // ?playlistId=9&playlistType=u&offset=0&limit=15&language=en.
        return "?playlistId=" + playlistId + "&playlistType=" + playlistType + "&offset=" + offset + "&limit=" + limit
                + "&language=" + language;
    }
}
