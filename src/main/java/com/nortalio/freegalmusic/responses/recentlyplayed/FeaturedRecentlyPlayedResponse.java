/*
 * Gson-mapped reply shared by the recently played calls; the status fields and the page under
 * "data" are set by reflection, and getFeaturedRecentlyPlayedData() returns that page.
 */
package com.nortalio.freegalmusic.responses.recentlyplayed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the recently played
 * calls.
 */
public class FeaturedRecentlyPlayedResponse {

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
    private FeaturedRecentlyPlayedData featuredRecentlyPlayedData;

    /**
     * Boxed: null when the reply lacks the key, so check before unboxing.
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

    public FeaturedRecentlyPlayedData getFeaturedRecentlyPlayedData() {
        return featuredRecentlyPlayedData;
    }
}
