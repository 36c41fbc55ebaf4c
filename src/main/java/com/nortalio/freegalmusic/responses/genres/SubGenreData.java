/*
 * Gson fills this from a sub genre reply's JSON; the list sits two levels down, under "subGenres"
 * then "subGenresList", and either level is null when its key is absent.
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The sub genres of a genre.
 */
public class SubGenreData {

    @SerializedName("subGenres")
    @Expose
    private SubGenres subGenres;

    public SubGenres getSubGenres() {
        return subGenres;
    }

    /**
     * The sub genre list.
     */
    public static class SubGenres {

        @SerializedName("subGenresList")
        @Expose
        private ArrayList<SubGenresEntity> subGenresList;

        public ArrayList<SubGenresEntity> getSubGenresList() {
            return subGenresList;
        }
    }
}
