/*
 * Both keys map onto the same Artists shape, so the one artist of an image call is read through an
 * Artists object and its featuredArtistList; whichever key the reply omits stays null.
 */
package com.nortalio.freegalmusic.responses.featuredartists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An artist page ("artists"), or the one artist of an artist-image call ("artist").
 */
public class FeaturedArtistsData {

    @SerializedName("artists")
    @Expose
    private Artists artists;
    @SerializedName("artist")
    @Expose
    private Artists artist;

    public Artists getArtists() {
        return artists;
    }

    public Artists getArtist() {
        return artist;
    }

    /**
     * One page of artists.
     */
    public static class Artists {

        /**
         * offset and limit are primitives, so absent keys read as 0; unlike the album page there
         * is no "next" key here.
         */
        @SerializedName("offset")
        @Expose
        private int offset;
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("solrToken")
        @Expose
        private String solrToken;
        /**
         * Stays null when the reply has no "featuredArtistList" key.
         */
        @SerializedName("featuredArtistList")
        @Expose
        private ArrayList<FeaturedArtistEntity> featuredArtistList;

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public String getSolrToken() {
            return solrToken;
        }

        public ArrayList<FeaturedArtistEntity> getFeaturedArtistList() {
            return featuredArtistList;
        }
    }
}
