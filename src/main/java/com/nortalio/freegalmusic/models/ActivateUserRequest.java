/*
 * Holds a patron id, and toString() renders it as a one-field JSON object.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateUserRequest {

    @SerializedName("patronId")
    private String patronId;

    public String getPatronId() {
        return patronId;
    }

    public void setPatronId(String patronId) {
        this.patronId = patronId;
    }

    @Override
    public String toString() {
        // org.json drops a key that is put with a null value, so an unset patronId gives {}.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("patronId", patronId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest.toString();
    }
}
