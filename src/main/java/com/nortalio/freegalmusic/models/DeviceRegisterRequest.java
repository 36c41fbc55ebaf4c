/*
 * Holds a device registration, made of a register id, a numeric system type and a device id. The
 * fields are named for Gson and are also written as JSON by toString.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegisterRequest {
    @SerializedName("registerId")
    @Expose
    private String registerId;
    @SerializedName("systemType")
    @Expose
    private int systemType;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // With org.json, putting a null string value removes that key, so an unset registerId or
        // deviceId is left out of the output. systemType is an int, so it is always present, as 0
        // if never set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("registerId", registerId);
            jsonObject.put("systemType", systemType);
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the stack trace is printed and the partly filled object is still
        // serialized through JSONObjectInstrumentation.toString.
        return JSONObjectInstrumentation.toString(jsonObject);
    }
}
