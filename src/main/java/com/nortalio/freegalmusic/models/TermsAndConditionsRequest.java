package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the terms text in the given language.
 */
public class TermsAndConditionsRequest {

    @SerializedName("language")
    @Expose
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Without setLanguage the query is "?language=null", not an empty language.
     */
    @Override
    public String toString() {
        return "?language=" + language;
    }
}
