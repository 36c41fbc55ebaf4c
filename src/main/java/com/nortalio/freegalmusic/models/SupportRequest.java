/*
 * Holds the patron's text and serializes it in toString as a JSON object with a single message
 * key.
 */
package com.nortalio.freegalmusic.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a support message: the patron's text.
 */
public class SupportRequest {

    /**
     * Starts empty, so a request whose setter was never called sends {"message":""}.
     */
    private String message = "";

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
