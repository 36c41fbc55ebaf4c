/*
 * Keeps the offset and limit given to its setters and renders them in toString as a paging query
 * string.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of the wishlist audiobooks.
 */
public class WishlistAudiobooksRequest {

    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // When neither setter is called, both ints are 0 and the result is ?offset=0&limit=0.
        // Offset 30 and limit 30 give ?offset=30&limit=30.
        return "?offset=" + offset + "&limit=" + limit;
    }
}
