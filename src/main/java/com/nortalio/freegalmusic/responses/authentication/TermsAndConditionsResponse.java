package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the terms and
 * streaming-notice calls, with the text under "data".
 */
public class TermsAndConditionsResponse {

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
     * Null when the reply has no "data" key. The same class serves both the terms call and the
     * streaming-notice call.
     */
    @SerializedName("data")
    @Expose
    private TermsAndConditionsData data;

    public Boolean getSuccess() {
        return success;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public TermsAndConditionsData getData() {
        return data;
    }
}
