package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the patron login, with the
 * patron data under "data".
 */
public class LoginResponse {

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
     * Null when the reply has no "data" key, so check it before reading the token or the statuses,
     * whatever success says.
     */
    @SerializedName("data")
    @Expose
    private LoginData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public LoginData getData() {
        return data;
    }
}
