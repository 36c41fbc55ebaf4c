/*
 * Gson-mapped reply of the playlist categories call, nested three deep: data holds an
 * "otherplaylistsCategories" object whose "items" array becomes the category list, read through
 * getData().getOtherplaylistsCategories().getItems(). Each level is null when its key is absent,
 * so every step needs a check.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the playlist categories
 * call.
 */
public class PlaylistCategoryResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Boxed: null when the reply has no success key.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Data getData() {
        return data;
    }

    /**
     * The categories reply.
     */
    public static class Data {

        /**
         * Gson matches keys case-sensitively, so this lower-case spelling must match the reply's
         * key exactly.
         */
        @SerializedName("otherplaylistsCategories")
        @Expose
        private Categories otherplaylistsCategories;

        public Categories getOtherplaylistsCategories() {
            return otherplaylistsCategories;
        }
    }

    /**
     * The category list.
     */
    public static class Categories {

        @SerializedName("items")
        @Expose
        private ArrayList<PlaylistCategoryEntity> items;

        public ArrayList<PlaylistCategoryEntity> getItems() {
            return items;
        }
    }
}
