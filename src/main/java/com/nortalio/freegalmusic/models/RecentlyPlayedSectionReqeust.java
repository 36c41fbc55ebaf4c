/*
 * Holds a page window of offset and limit plus an explicit flag; toString turns only the window
 * into a URL query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of the recently played screen; explicit is never sent.
 */
public class RecentlyPlayedSectionReqeust {

    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;

    /**
     * Returns the offset last set, or 0 before any setOffset call.
     */
    public int getOffset() {
        return offset;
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
        // With offset 40 and limit 20 this gives ?offset=40&limit=20, whatever explicit holds.
        return "?offset=" + offset + "&limit=" + limit;
    }
}
