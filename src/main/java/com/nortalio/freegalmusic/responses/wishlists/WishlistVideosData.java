/*
 * Gson reads the videos key into a Videos object holding the page limit and the MusicVideoEntity
 * items. It mirrors the song page in WishlistResponseData, but under the keys videos and items.
 */
package com.nortalio.freegalmusic.responses.wishlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import java.util.ArrayList;

/**
 * A page of wishlist videos.
 */
public class WishlistVideosData {

    @SerializedName("videos")
    @Expose
    private Videos videos;

    public Videos getVideos() {
        return videos;
    }

    /**
     * One page of wishlist videos.
     */
    public static class Videos {

        @SerializedName("limit")
        @Expose
        private int limit;
        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("items")
        @Expose
        private ArrayList<MusicVideoEntity> items;

        public int getLimit() {
            return limit;
        }

        public ArrayList<MusicVideoEntity> getItems() {
            return items;
        }
    }
}
