/*
 * Gson maps the top-level keys of the verification reply onto the three fields, and success is the
 * only one exposed through a getter.
 */
package com.nortalio.freegalmusic.responses.verificationemail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the email verification.
 */
public class EmailVerificationResponse {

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
     * Returns null, not false, when the reply lacks a success key.
     */
    public Boolean getSuccess() {
        return success;
    }
}
