/*
 * Gson fills this envelope from the app token reply. The nested "data" object becomes an
 * AuthenticationData, and it is read through the getters.
 */
package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the app token request, with
 * the tokens under "data".
 */
public class AppAuthenticationResponse {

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
     * Null when the reply carries no "data" object, for instance on a failed request, so callers
     * check success before reading the tokens.
     */
    @SerializedName("data")
    @Expose
    private AuthenticationData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public AuthenticationData getData() {
        return data;
    }
}
