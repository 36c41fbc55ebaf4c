/*
 * Carries the logout fields for patron, library, register and device, with Gson names taken from
 * SerializedName. toString gives only a query string holding the device id, so a URL built from it
 * carries just that one value.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutRequest {

    @SerializedName("patronId")
    private String patronId;
    @SerializedName("libraryId")
    private  String libraryId;
    @SerializedName("registerId")
    @Expose
    private String registerId;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;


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


    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * deviceId is joined in as it is, with no encoding; a null deviceId gives ?deviceId=null, as
     * Java string concatenation does.
     */
    @Override
    public String toString() {

        return "?deviceId="+deviceId;
    }
}
