/*
 * Gson fills this from the "data" object of a song list reply; the page sits under "songs" and its
 * entries are the same SongEntity type the album and audiobook entities hold.
 */
package com.nortalio.freegalmusic.responses.featuredsongs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

/**
 * A song page (featured, new, top, search, playlist songs, ...).
 */
public class FeaturedSongsData {

    @SerializedName("songs")
    @Expose
    private Songs songs;

    public Songs getSongs() {
        return songs;
    }

    /**
     * One page of songs.
     */
    public static class Songs {

        /**
         * Primitive, so an absent key reads as 0; there is no offset or next key on this page.
         */
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("solrToken")
        @Expose
        private String solrToken;
        @SerializedName("featuredSongsList")
        @Expose
        private ArrayList<SongEntity> featuredSongsList;

        public int getLimit() {
            return limit;
        }

        public String getSolrToken() {
            return solrToken;
        }

        public ArrayList<SongEntity> getFeaturedSongsList() {
            return featuredSongsList;
        }
    }
}
