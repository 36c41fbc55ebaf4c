/*
 * Gson fills this from the "data" object of an audiobook list reply; the page sits under
 * "audiobooks" and is null when that key is absent.
 */
package com.nortalio.freegalmusic.responses.featuredaudiobooks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An audiobook page.
 */
public class FeaturedAudiobookData {

    @SerializedName("audiobooks")
    @Expose
    private Audiobooks audiobooks;

    public Audiobooks getAudiobooks() {
        return audiobooks;
    }

    /**
     * One page of audiobooks.
     */
    public static class Audiobooks {

        /**
         * Primitive, so an absent key reads as 0; unlike the album and artist pages this one
         * carries no offset or next key.
         */
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("solrToken")
        @Expose
        private String solrToken;
        @SerializedName("audiobookList")
        @Expose
        private ArrayList<AudiobookEntity> audiobookList;

        public int getLimit() {
            return limit;
        }

        public String getSolrToken() {
            return solrToken;
        }

        public ArrayList<AudiobookEntity> getAudiobookList() {
            return audiobookList;
        }
    }
}
