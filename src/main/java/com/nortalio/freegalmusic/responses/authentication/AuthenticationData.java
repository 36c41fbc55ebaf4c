/*
 * Holds the four values of the "data" object in the app token reply, each filled by Gson under its
 * serialized name and read through a getter.
 */
package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app tokens issued by the server; RestWebServiceManager stores them after a renewal.
 */
public class AuthenticationData {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    /**
     * Kept as a String rather than a number, so a caller needing the lifetime as a number must
     * parse it.
     */
    @SerializedName("expiresIn")
    @Expose
    private String expiresIn;
    /**
     * Like the other fields, it stays null when the key is absent from the reply.
     */
    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;
    @SerializedName("tokenType")
    @Expose
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
