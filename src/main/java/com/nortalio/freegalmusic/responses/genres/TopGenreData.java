/*
 * Holds the "topGenres" object of the reply, whose "items" array Gson turns into a list of genre
 * entries; callers reach it through getTopGenres().getItems().
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The recommended top genres.
 */
public class TopGenreData {

    @SerializedName("topGenres")
    @Expose
    private TopGenres topGenres;

    public TopGenres getTopGenres() {
        return topGenres;
    }

    /**
     * The top genre list.
     */
    public static class TopGenres {

        @SerializedName("items")
        @Expose
        private ArrayList<TopGenresEntity> items;

        /**
         * Null rather than empty when the reply has no items key.
         */
        public ArrayList<TopGenresEntity> getItems() {
            return items;
        }
    }
}
