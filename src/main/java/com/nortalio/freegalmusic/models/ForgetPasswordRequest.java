/*
 * Wraps the email given at construction and writes it in toString as the JSON body with its single
 * email key.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a PIN reminder request: the email the patron registered with.
 */
public class ForgetPasswordRequest {
    @SerializedName("email")
    private String email;

    public ForgetPasswordRequest(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null email removes the key, leaving the body as {}.
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
