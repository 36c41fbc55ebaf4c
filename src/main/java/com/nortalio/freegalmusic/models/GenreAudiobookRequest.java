package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of audiobooks of a genre; the title goes out as genreName,
 * URL-encoded by the caller.
 */
public class GenreAudiobookRequest {

    /**
     * Serialized as title, but toString sends it as genreName; changing the annotation does not
     * change the query.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit;
    }
}
