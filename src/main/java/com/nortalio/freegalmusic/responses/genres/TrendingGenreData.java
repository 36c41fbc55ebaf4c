/*
 * Holds the "trendingGenres" object of the reply, whose "items" array becomes a list of trending
 * genre entries; callers read it through getTrendingGenres().getItems().
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The trending genres.
 */
public class TrendingGenreData {

    @SerializedName("trendingGenres")
    @Expose
    private TrendingGenres trendingGenres;

    public TrendingGenres getTrendingGenres() {
        return trendingGenres;
    }

    /**
     * The trending genre list.
     */
    public static class TrendingGenres {

        @SerializedName("items")
        @Expose
        private ArrayList<TrendingGenresEntity> items;

        /**
         * Null, not an empty list, when the reply carries no items key.
         */
        public ArrayList<TrendingGenresEntity> getItems() {
            return items;
        }
    }
}
