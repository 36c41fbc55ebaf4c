package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of adding an album to the
 * favourites, with the added album under "data".
 */
public class AddAlbumToFavResponse {

    /**
     * Boxed, so a reply without the key leaves it null rather than false.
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
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * May return null; unboxing it straight into a condition throws NullPointerException.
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
     * The added album.
     */
    public static class Data {

        /**
         * A single object, not a list, despite the plural key.
         */
        @SerializedName("albums")
        @Expose
        private Album albums;

        public Album getAlbums() {
            return albums;
        }
    }

    /**
     * The album's product id.
     */
    public static class Album {

        /**
         * Primitive, so a missing prodId reads as 0.
         */
        @SerializedName("prodId")
        @Expose
        private long prodId;

        public long getProdId() {
            return prodId;
        }
    }
}
