package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in patron of a login reply: the user access token, the patron and library that the
 * session belongs to, and the status of the terms, streaming notice and email notice (1 while the
 * patron still has to answer them).
 */
public class LoginData {

    /**
     * The user access token of this patron session, apart from the app tokens held in
     * AuthenticationData.
     */
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    /**
     * patronId is a string while libraryId is an Integer; both keep the types the server sends.
     */
    @SerializedName("patronId")
    @Expose
    private String patronId;
    @SerializedName("libraryId")
    @Expose
    private Integer libraryId;
    @SerializedName("libraryName")
    @Expose
    private String libraryName;
    @SerializedName("libScope")
    @Expose
    private Integer libScope;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("availableDownload")
    @Expose
    private Integer availableDownload;
    /**
     * The three status fields are boxed. A missing key leaves null, and status == 1 then unboxes
     * and throws NullPointerException, so check for null first.
     */
    @SerializedName("termsAndConditionStatus")
    @Expose
    private Integer termsAndConditionStatus;
    @SerializedName("streamingConditionStatus")
    @Expose
    private Integer streamingConditionStatus;
    @SerializedName("emailNotificationStatus")
    @Expose
    private Integer emailNotificationStatus;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPatronId() {
        return patronId;
    }

    public Integer getLibraryId() {
        return libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public Integer getLibScope() {
        return libScope;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getAvailableDownload() {
        return availableDownload;
    }

    public Integer getTermsAndConditionStatus() {
        return termsAndConditionStatus;
    }

    public Integer getStreamingConditionStatus() {
        return streamingConditionStatus;
    }

    public Integer getEmailNotificationStatus() {
        return emailNotificationStatus;
    }
}
