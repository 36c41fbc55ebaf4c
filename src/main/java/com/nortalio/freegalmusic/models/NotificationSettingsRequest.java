/*
 * Holds a device id and nine notification preference flags, and renders them in one of two forms
 * chosen by requestType: a query string for reading the settings, or a JSON body for writing them.
 * requestType starts as the get value, so callers must call setRequestType with NOTIFICATION_PUT
 * before toString to get the JSON body. The flags are primitives that default to false, so
 * preferences that were never set are sent as false. SerializedName gives Gson the same keys that
 * toString writes by hand.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsRequest {

    /**
     * toString compares requestType with these two values, ignoring case; they are the only values
     * that give non-empty output.
     */
    public  static String NOTIFICATION_GET = "notification_get";
    public  static String NOTIFICATION_PUT = "notification_put";

    /**
     * Expose matters only to a Gson instance built to exclude fields that lack it; the key names
     * here match those in the put body.
     */
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("push_notification_status")
    @Expose
    private boolean push_notification_status;
    @SerializedName("push_weekly_downloads")
    @Expose
    private boolean push_weekly_downloads;
    @SerializedName("email_notification_status")
    @Expose
    private boolean email_notification_status;
    @SerializedName("email_fregal_music_newsletter")
    @Expose
    private boolean email_fregal_music_newsletter;

    @SerializedName("email_survey_and_feedback")
    @Expose
    private boolean email_survey_and_feedback;
    @SerializedName("email_suggested_music")
    @Expose
    private boolean email_suggested_music;
    @SerializedName("email_weekly_downloads")
    @Expose
    private boolean email_weekly_downloads;
    @SerializedName("email_major_release_updates")
    @Expose
    private boolean email_major_release_updates;
    @SerializedName("email_important_software_information")
    @Expose
    private boolean email_important_software_information;

    /**
     * Not annotated and not written into either output; it only picks the output form. It must not
     * be null, because toString calls equalsIgnoreCase on it and would throw NullPointerException.
     */
    private String requestType= "notification_get";

    public boolean isPush_notification_status() {
        return push_notification_status;
    }

    public void setPush_notification_status(boolean push_notification_status) {
        this.push_notification_status = push_notification_status;
    }

    public boolean isPush_weekly_downloads() {
        return push_weekly_downloads;
    }

    public void setPush_weekly_downloads(boolean push_weekly_downloads) {
        this.push_weekly_downloads = push_weekly_downloads;
    }

    public boolean isEmail_notification_status() {
        return email_notification_status;
    }

    public void setEmail_notification_status(boolean email_notification_status) {
        this.email_notification_status = email_notification_status;
    }

    public boolean isEmail_fregal_music_newsletter() {
        return email_fregal_music_newsletter;
    }

    public void setEmail_fregal_music_newsletter(boolean email_fregal_music_newsletter) {
        this.email_fregal_music_newsletter = email_fregal_music_newsletter;
    }

    public boolean isEmail_survey_and_feedback() {
        return email_survey_and_feedback;
    }

    public void setEmail_survey_and_feedback(boolean email_survey_and_feedback) {
        this.email_survey_and_feedback = email_survey_and_feedback;
    }

    public boolean isEmail_suggested_music() {
        return email_suggested_music;
    }

    public void setEmail_suggested_music(boolean email_suggested_music) {
        this.email_suggested_music = email_suggested_music;
    }

    public boolean isEmail_weekly_downloads() {
        return email_weekly_downloads;
    }

    public void setEmail_weekly_downloads(boolean email_weekly_downloads) {
        this.email_weekly_downloads = email_weekly_downloads;
    }

    public boolean isEmail_major_release_updates() {
        return email_major_release_updates;
    }

    public void setEmail_major_release_updates(boolean email_major_release_updates) {
        this.email_major_release_updates = email_major_release_updates;
    }

    public boolean isEmail_important_software_information() {
        return email_important_software_information;
    }

    public void setEmail_important_software_information(boolean email_important_software_information) {
        this.email_important_software_information = email_important_software_information;
    }



    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Any string other than the two constants, in any letter case, makes toString return an empty
     * string.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public String toString() {

        // Example: requestType notification_get and deviceId d1 give ?deviceId=d1; this branch
        // does not read the flags.
        if (requestType.equalsIgnoreCase(NOTIFICATION_GET)) {
            return "?deviceId=" + deviceId;
        }
        else if (requestType.equalsIgnoreCase(NOTIFICATION_PUT)) {
            // Each flag goes in under the same key as its SerializedName, so with only
            // push_notification_status set to true the body holds deviceId, one true and eight
            // false values.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("push_notification_status", push_notification_status);
                jsonObject.put("push_weekly_downloads", push_weekly_downloads);
                jsonObject.put("email_notification_status", email_notification_status);
                jsonObject.put("email_fregal_music_newsletter", email_fregal_music_newsletter);
                jsonObject.put("email_survey_and_feedback", email_survey_and_feedback);
                jsonObject.put("email_suggested_music", email_suggested_music);
                jsonObject.put("email_weekly_downloads", email_weekly_downloads);
                jsonObject.put("email_major_release_updates", email_major_release_updates);
                jsonObject.put("email_important_software_information", email_important_software_information);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        else {
            // Any other request type reaches this branch, and callers get an empty string rather
            // than an exception.
            return "";
        }
    }
}
