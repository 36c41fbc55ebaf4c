/*
 * Builds the body of a refresh-token request. The constructor replaces the initial clientId with
 * the result of Utility.encodeBase64 on it, and it keeps clientSecret as initialized. The caller
 * sets refreshToken, and grantType stays "refresh_token" unless changed. toString writes all four
 * into an org.json JSONObject.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenRequest {

    @SerializedName("clientId")
    @Expose
    private String clientId = "YOUR_CLIENT_ID";

    @SerializedName("clientSecret")
    @Expose
    private String clientSecret = "YOUR_CLIENT_SECRET";

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    @SerializedName("grantType")
    @Expose
    private String grantType = "refresh_token";

    /**
     * Field initializers run before this body, so generateClientId reads the initial clientId text
     * rather than null. A value passed to setClientId later is stored as given, without that
     * encoding step.
     */
    public RefreshTokenRequest() {
        clientId = generateClientId();
        clientSecret = generateClientSecretKey();
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    @Override
    public String toString() {

        JSONObject jsonObject = new JSONObject();

        // JSONObject.put with a null value drops the key, so a request whose refreshToken was
        // never set has no "refreshToken" key.
        try {
            jsonObject.put("grantType", grantType);

            jsonObject.put("clientId", clientId);

            jsonObject.put("clientSecret", clientSecret);

            jsonObject.put("refreshToken", refreshToken);
        } catch (JSONException e) {

            // A failed put is only logged, and the keys added before it are still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private String generateClientId() {
        String clientId = "";

        clientId = Utility.encodeBase64(this.clientId);

        return clientId;
    }

    /**
     * Returns the current field unchanged, so clientSecret keeps its initializer's value.
     */
    private String generateClientSecretKey() {
        String clientSecret = "";

        clientSecret = this.clientSecret;

        return clientSecret;
    }

}
