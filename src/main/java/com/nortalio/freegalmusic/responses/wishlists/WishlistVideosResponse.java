/*
 * Gson maps the reply for a page of wishlist videos onto these fields. getData leads to
 * WishlistVideosData, and from there to the page of videos.
 */
package com.nortalio.freegalmusic.responses.wishlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the wishlist video pages.
 */
public class WishlistVideosResponse {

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
     * Null when the reply has no data key, so getData().getVideos() needs a guard before the page
     * is read.
     */
    @SerializedName("data")
    @Expose
    private WishlistVideosData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public WishlistVideosData getData() {
        return data;
    }
}
