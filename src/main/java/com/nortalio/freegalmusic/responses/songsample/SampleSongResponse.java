/*
 * Gson maps the sample preview reply onto these fields. The preview address is reached through
 * getData and then StreamData's getStreamUrl.
 */
package com.nortalio.freegalmusic.responses.songsample;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the sample preview call.
 */
public class SampleSongResponse {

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
     * Null when the reply carries no data key, so chaining getData().getStreamUrl() needs a null
     * check first.
     */
    @SerializedName("data")
    @Expose
    private StreamData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public StreamData getData() {
        return data;
    }
}
