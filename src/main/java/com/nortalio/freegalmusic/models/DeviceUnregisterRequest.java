/*
 * Takes the push registration id and device id at construction and writes them in toString as a
 * JSON body with org.json; there are no setters, so the values are fixed once built.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for unregistering this device's push token.
 */
public class DeviceUnregisterRequest {

    @SerializedName("registerId")
    @Expose
    private String registerId;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public DeviceUnregisterRequest(String registerId, String deviceId) {
        this.registerId = registerId;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null argument removes its key, so the body then lacks registerId or deviceId
            // instead of carrying null.
            jsonObject.put("registerId", registerId);
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
