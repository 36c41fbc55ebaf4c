package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of recently played playlists; the app always asks for the
 * mobile list.
 */
public class RecentlyPlayedPlaylistsRequest {

    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("mobile")
    @Expose
    private boolean mobile;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    /**
     * mobile prints as Java prints a boolean, and it is false when never set, e.g.
     * "?offset=0&limit=10&mobile=false".
     */
    @Override
    public String toString() {
        return "?offset=" + offset + "&limit=" + limit + "&mobile=" + mobile;
    }
}
