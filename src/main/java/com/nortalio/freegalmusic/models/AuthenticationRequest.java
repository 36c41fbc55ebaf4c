/*
 * Assembles client-credentials authentication fields. The constructor fixes the grant type to
 * client_credentials, then derives clientId and clientSecret through two private helpers that read
 * the very fields they replace. toString emits JSON keyed clientId, clientSecret and grantType,
 * which differ from the snake_case names given to Gson.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.utils.Utility;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequest {
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;

    /**
     * The field assignments must come before the helper calls. generateClientId Base64-encodes the
     * current clientId, and generateClientSecretKey returns the current clientSecret unchanged.
     */
    public AuthenticationRequest() {
        this.grantType = "client_credentials";
        this.clientId = "";
        this.clientSecret = "YOUR_CLIENT_SECRET";
        this.clientId = generateClientId();
        this.clientSecret = generateClientSecretKey();
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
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

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("clientSecret", clientSecret);
            jsonObject.put("grantType", grantType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Encoding goes through Utility.encodeBase64, and in the constructor the result overwrites
     * clientId.
     */
    private String generateClientId() {
        return Utility.encodeBase64(clientId);
    }

    private String generateClientSecretKey() {
        return clientSecret;
    }
}
