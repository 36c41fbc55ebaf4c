/*
 * Gson fills this object from the JSON reply to the home banners call by each field's key, with
 * the banner lists nested in the BannerData under "data"; it has no setters, so once parsed it is
 * only read.
 */
package com.nortalio.freegalmusic.responses.bannerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the home banners call.
 */
public class GetBannerDetailsResponse {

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
    private BannerData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public BannerData getData() {
        return data;
    }
}
