package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.wishlists.WishlistResponseData;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the wishlist songs call
 * (WishListFragment).
 */
public class GetAllFavListResponse {

    /**
     * Null when the reply lacks it.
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
     * Gson fills the fields inherited from WishlistResponseData, so the page's shape is defined
     * there; Data adds none.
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
     * A page of wishlist songs; WishListFragment reads it as WishlistResponseData.
     */
    public static class Data extends WishlistResponseData {

    }
}
