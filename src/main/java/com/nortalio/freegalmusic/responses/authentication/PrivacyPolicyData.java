package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The privacy policy text (HTML) shown by ShowPrivacyPolicyDialog.
 */
public class PrivacyPolicyData {

    /**
     * HTML, not plain text, and null when the key is absent.
     */
    @SerializedName("privacyPolicy")
    @Expose
    private String privacyPolicy;

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
