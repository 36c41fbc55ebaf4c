/*
 * Collects a playlist name and description through setters and serializes them in toString as a
 * JSON object with org.json, which is the request body.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for creating a playlist of the patron.
 */
public class CreatePlaylistRequest {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes that key, so a name or description never set is left
            // out of the body rather than sent as null.
            jsonObject.put("name", name);
            jsonObject.put("description", description);
        } catch (JSONException e) {
            // A failed put is only printed; toString still returns the keys put before it.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
