package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The common reply envelope (success, responseCode, responseMessage) of removing an album from the
 * favourites, with the removed albums under "data".
 */
public class RemoveAlbumFromFavResponse {

    /**
     * Boxed, so a missing key reads as null, and unboxing it in a condition throws a
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    /**
     * Null when the reply has no "data", so check it before calling getAlbums.
     */
    @SerializedName("data")
    @Expose
    private Data data;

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
     * The removed albums.
     */
    public static class Data {

        @SerializedName("albums")
        @Expose
        private List<Album> albums;

        public List<Album> getAlbums() {
            return albums;
        }
    }

    /**
     * The album's product id.
     */
    public static class Album {

        /**
         * A primitive, so an album without prodId reads as 0.
         */
        @SerializedName("prodId")
        @Expose
        private long prodId;

        public long getProdId() {
            return prodId;
        }
    }
}
