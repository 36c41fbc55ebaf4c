/*
 * Holds one library domain, serialized by Gson as libraryDomain, and renders it in toString as a
 * subdomain query parameter, defaulting to nglp.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class LibraryDetailRequest {
    @SerializedName("libraryDomain")
    private String libraryDomain = "nglp";

    public String getLibraryDomain() {
        return libraryDomain;
    }

    public void setLibraryDomain(String libraryDomain) {
        this.libraryDomain = libraryDomain;
    }


    @Override
    public String toString() {
        // The query key is subdomain even though the JSON key is libraryDomain; the default gives
        // ?subdomain=nglp.
        return "?subdomain=" + libraryDomain;
    }
}
