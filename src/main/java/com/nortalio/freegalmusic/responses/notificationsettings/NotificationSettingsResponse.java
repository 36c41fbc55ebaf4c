package com.nortalio.freegalmusic.responses.notificationsettings;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the notification
 * settings calls; data holds the switches by their request names.
 */
public class NotificationSettingsResponse {

    /**
     * Boxed: null when the key is missing, and unboxing it then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("data")
    @Expose
    private JsonObject data;

    public Boolean getSuccess() {
        return success;
    }

    /**
     * JsonObject.get returns null for a switch name the reply lacks, so check each value before
     * reading it.
     */
    public JsonObject getData() {
        return data;
    }
}
