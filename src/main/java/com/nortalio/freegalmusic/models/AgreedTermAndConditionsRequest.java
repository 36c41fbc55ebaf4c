/*
 * Carries a patron id and a library id under the Gson keys patronId and libraryId, as plain
 * strings with no checks. toString gives a readable label-and-quotes form, not JSON.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class AgreedTermAndConditionsRequest {

    @SerializedName("patronId")
    private String patronId;

    @SerializedName("libraryId")
    private String libraryId;

    public String getPatronId() {
        return patronId;
    }

    public void setPatronId(String patronId) {
        this.patronId = patronId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    @Override
    public String toString() {
        return "LogoutRequest{" +
                "patronId='" + patronId + '\'' +
                ", libraryId='" + libraryId + '\'' +
                '}';
    }
}
