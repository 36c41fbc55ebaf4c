/*
 * Collects the album id, provider, paging and language through setters, and toString joins them
 * into a query string that starts with "?" and keeps its keys in a fixed order.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the albums like a given one; explicit is never sent.
 */
public class SimilarAlbumRequest {

    @SerializedName("albumId")
    @Expose
    private String albumId;
    @SerializedName("provider")
    @Expose
    private Integer provider;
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

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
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
        // Values are concatenated as they are, with no URL encoding, and an unset albumId,
        // provider or language prints as "null". Album "A1", provider 2, offset 0, limit 20 and
        // language "en" give ?albumId=A1&provider=2&offset=0&limit=20&language=en.
        return "?albumId=" + albumId + "&provider=" + provider + "&offset=" + offset + "&limit=" + limit
                + "&language=" + language;
    }
}
