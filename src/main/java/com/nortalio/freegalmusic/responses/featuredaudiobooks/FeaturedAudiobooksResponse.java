/*
 * Gson fills this object from the JSON reply to an audiobook list call by each field's key; the
 * field named featuredAudiobookData takes the "data" key through its SerializedName, and no
 * setters exist, so once parsed it is only read.
 */
package com.nortalio.freegalmusic.responses.featuredaudiobooks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of every audiobook list call.
 */
public class FeaturedAudiobooksResponse {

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
    private FeaturedAudiobookData featuredAudiobookData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public FeaturedAudiobookData getFeaturedAudiobookData() {
        return featuredAudiobookData;
    }
}
