package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request model for library details. The domain is sent as the subdomain query parameter.
 */
public class LibraryDetailRequest {
    @SerializedName("libraryDomain")
    private String libraryDomain = "nglp";

    /**
     * Despite its name, this getter returns the library domain.
     */
    public String getLibraryId() {
        return libraryDomain;
    }

    public void setLibraryDomain(String libraryDomain) {
        this.libraryDomain = libraryDomain;
    }


    @Override
    public String toString() {
        // Example: with the default domain the query is "?subdomain=nglp".
        return "?subdomain=" + libraryDomain;
    }
}
