/*
 * Holds a composer id and a page window of offset and limit, and writes them as a URL query in
 * toString; the keys are written by hand, so the Gson annotations do not shape this query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of a composer's audiobooks.
 */
public class ComposerDetailsAudiobookRequest {

    @SerializedName("composerId")
    @Expose
    private Integer composerId;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;

    public void setComposerId(Integer composerId) {
        this.composerId = composerId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // With id 5, offset 0 and limit 25 this gives ?composerId=5&offset=0&limit=25; an id never
        // set prints as null, offset and limit as 0.
        return "?composerId=" + composerId + "&offset=" + offset + "&limit=" + limit;
    }
}
