/*
 * Gson fills the id and title from a genre's JSON by their keys, and Serializable lets the object
 * travel in a Bundle.
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A genre; passed to the genre screens in a Bundle.
 */
public class GenresEntity implements Serializable {

    /**
     * Boxed, so a missing key reads null; setGenreId takes an int, so it can never set null back.
     */
    @SerializedName("genreId")
    @Expose
    private Integer genreId;
    @SerializedName("title")
    @Expose
    private String title;

    public Integer getGenreId() {
        return genreId;
    }

    public void setGenreId(int genreId) {
        this.genreId = genreId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
