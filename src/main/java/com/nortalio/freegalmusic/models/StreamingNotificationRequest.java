/*
 * Holds one language value and renders it as the query string ?language=..., inserted as given, so
 * an unset language prints ?language=null.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class StreamingNotificationRequest {


    @SerializedName("language")
    private String language;

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    @Override
    public String toString() {
        return "?" +
                "language=" + language + "";
    }
}
