/*
 * Gson-mapped reply shared by the music video list calls; the status fields and the page under
 * "data" are set by reflection, and getFeaturedMusicVideoData() hands the page out.
 */
package com.nortalio.freegalmusic.responses.musicvideos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of every music video list
 * call.
 */
public class FeaturedMusicVideoResponse {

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
    private FeaturedMusicVideoData featuredMusicVideoData;

    /**
     * Boxed: null when the key is absent, so test for null before unboxing.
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

    public FeaturedMusicVideoData getFeaturedMusicVideoData() {
        return featuredMusicVideoData;
    }
}
