/*
 * Gson fills whichever of the two keys the reply carries, and both use the same Albums shape; the
 * one the reply leaves out stays null, so reading the other getter yields null.
 */
package com.nortalio.freegalmusic.responses.featuredalbums;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An album page ("albums") or the details of one album with its songs ("albumDetails").
 */
public class FeaturedAlbumData {

    @SerializedName("albums")
    @Expose
    private Albums albums;
    @SerializedName("albumDetails")
    @Expose
    private Albums albumDetails;

    public Albums getAlbums() {
        return albums;
    }

    public Albums getAlbumDetails() {
        return albumDetails;
    }

    /**
     * One page of albums; next is the text "null" on the last page.
     */
    public static class Albums {

        /**
         * offset and limit are primitives, so absent keys read as 0.
         */
        @SerializedName("offset")
        @Expose
        private int offset;
        @SerializedName("limit")
        @Expose
        private int limit;
        /**
         * Kept as a String, so the last-page marker is compared as text; a JSON null here would
         * leave the field null instead, so the two cases differ.
         */
        @SerializedName("next")
        @Expose
        private String next;
        @SerializedName("solrToken")
        @Expose
        private String solrToken;
        /**
         * Stays null when the page has no "featuredAlbumEntities" key.
         */
        @SerializedName("featuredAlbumEntities")
        @Expose
        private ArrayList<FeaturedAlbumEntity> featuredAlbumEntities;

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public String getNext() {
            return next;
        }

        public String getSolrToken() {
            return solrToken;
        }

        public ArrayList<FeaturedAlbumEntity> getFeaturedAlbumEntities() {
            return featuredAlbumEntities;
        }
    }
}
