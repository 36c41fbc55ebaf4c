/*
 * Holds a single limit and writes it in toString as a query such as ?limit=5; a limit never set
 * prints as 0.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the top genres.
 */
public class GenreTopListRequest {

    @SerializedName("limit")
    @Expose
    private int limit;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "?limit=" + limit;
    }
}
