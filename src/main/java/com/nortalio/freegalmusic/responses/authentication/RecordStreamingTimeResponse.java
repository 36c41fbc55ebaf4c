/*
 * Gson fills this envelope from the streamed-time report reply. Only success and responseCode can
 * be read back through getters.
 */
package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the streamed-time report.
 */
public class RecordStreamingTimeResponse {

    /**
     * Null when the key is absent, so unboxing it without a check can throw.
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

    public Integer getResponseCode() {
        return responseCode;
    }
}
