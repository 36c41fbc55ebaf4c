/*
 * Gathers the artist id, paging and language through setters, and toString renders them as a query
 * string that starts with "?" and keeps its keys in a fixed order.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the artists like a given one; explicit is never sent.
 */
public class SimilarArtistRequest {

    @SerializedName("artistId")
    @Expose
    private String artistId;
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

    /**
     * The id is appended unchanged, so any characters that need escaping must be escaped before it
     * is set.
     */
    public void setArtistId(String artistId) {
        this.artistId = artistId;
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
        // Nothing is URL-encoded and an unset string prints as "null". Artist "B7", offset 20,
        // limit 10 and language "es" yield ?artistId=B7&offset=20&limit=10&language=es.
        return "?artistId=" + artistId + "&offset=" + offset + "&limit=" + limit + "&language=" + language;
    }
}
