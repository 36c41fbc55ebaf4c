package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the terms and streaming-notice
 * agreements; the listener gets its message.
 */
public class AgreeTermsAndConditionsResponse {

    /**
     * The fields are boxed: a reply without success leaves null, and unboxing that null in a
     * condition throws.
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

    public Boolean getSuccess() {
        return success;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
