/*
 * Gson-mapped reply of the notification email calls, carrying only the three status fields; they
 * are set by reflection and read through getters.
 */
package com.nortalio.freegalmusic.responses.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the notification email
 * calls.
 */
public class EmailNotificationResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;

    /**
     * Boxed: null when the reply has no success key, and unboxing that throws.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
