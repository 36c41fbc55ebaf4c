/*
 * Gson fills this from the "data" object of a genre list reply; the page sits under "genres" and
 * stays null when that key is absent.
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A genre page; next is the text "null" on the last page.
 */
public class GenreData {

    @SerializedName("genres")
    @Expose
    private Genres genres;

    public Genres getGenres() {
        return genres;
    }

    /**
     * One page of genres.
     */
    public static class Genres {

        /**
         * offset is a primitive and reads 0 when absent, while limit is boxed and reads null;
         * unboxing a missing limit throws NullPointerException.
         */
        @SerializedName("offset")
        @Expose
        private int offset;
        @SerializedName("limit")
        @Expose
        private Integer limit;
        @SerializedName("next")
        @Expose
        private String next;
        @SerializedName("genresEntity")
        @Expose
        private List<GenresEntity> genresEntity;

        public int getOffset() {
            return offset;
        }

        public Integer getLimit() {
            return limit;
        }

        public String getNext() {
            return next;
        }

        public List<GenresEntity> getGenresEntity() {
            return genresEntity;
        }
    }
}
