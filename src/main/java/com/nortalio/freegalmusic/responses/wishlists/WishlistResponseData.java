/*
 * Gson nests two objects here: the reply's songs key becomes a Songs object holding the page limit
 * and a list of SongEntity. SongEntity is the same type the recently played replies use.
 */
package com.nortalio.freegalmusic.responses.wishlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

/**
 * A page of wishlist songs.
 */
public class WishlistResponseData {

    @SerializedName("songs")
    @Expose
    private Songs songs;

    public Songs getSongs() {
        return songs;
    }

    /**
     * One page of wishlist songs.
     */
    public static class Songs {

        /**
         * The field is a primitive int, so a missing limit key reads as 0 rather than null.
         */
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("wishlistSongEntities")
        @Expose
        private ArrayList<SongEntity> wishlistSongEntities;

        public int getLimit() {
            return limit;
        }

        public ArrayList<SongEntity> getWishlistSongEntities() {
            return wishlistSongEntities;
        }
    }
}
