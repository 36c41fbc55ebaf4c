/*
 * Maps the "recentlyPlayed" object of a reply to a page with a limit and a list of SongEntity
 * items, reached through getRecentlyPlayed().getFeaturedRecentlyPlayedList().
 */
package com.nortalio.freegalmusic.responses.recentlyplayed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of recently played songs.
 */
public class FeaturedRecentlyPlayedData {

    @SerializedName("recentlyPlayed")
    @Expose
    private RecentlyPlayed recentlyPlayed;

    public RecentlyPlayed getRecentlyPlayed() {
        return recentlyPlayed;
    }

    /**
     * One page of recently played songs.
     */
    public static class RecentlyPlayed {

        /**
         * Primitive, so 0 when the key is missing.
         */
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("featuredRecentlyPlayedList")
        @Expose
        private ArrayList<SongEntity> featuredRecentlyPlayedList;

        public int getLimit() {
            return limit;
        }

        /**
         * Null rather than empty when the reply has no list key.
         */
        public ArrayList<SongEntity> getFeaturedRecentlyPlayedList() {
            return featuredRecentlyPlayedList;
        }
    }
}
