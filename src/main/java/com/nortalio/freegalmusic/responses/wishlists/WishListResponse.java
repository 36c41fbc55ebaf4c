/*
 * Gson maps the reply for a page of wishlist songs onto these fields. The songs themselves sit one
 * level down, in WishlistResponseData.Songs.
 */
package com.nortalio.freegalmusic.responses.wishlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the wishlist song pages.
 */
public class WishListResponse {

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
    private WishlistResponseData wishlistResponseData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public WishlistResponseData getWishlistResponseData() {
        return wishlistResponseData;
    }
}
