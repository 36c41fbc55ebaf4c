package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The terms (or streaming notice) text, HTML, shown by the terms dialogs.
 */
public class TermsAndConditionsData {

    /**
     * HTML for both the terms and the streaming notice, and null when the key is absent.
     */
    @SerializedName("terms")
    @Expose
    private String terms;

    public String getTerms() {
        return terms;
    }
}
