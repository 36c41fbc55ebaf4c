/*
 * Holds the two login identifiers and a library id, and turns them into a JSON object string in
 * toString using org.json, with the same keys that the SerializedName annotations give Gson.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
    @SerializedName("identifier1")
    private  String identifier1;
    @SerializedName("identifier2")
    private String identifier2;
    @SerializedName("libraryId")
    private   Integer libraryId;

    /**
     * Both identifiers start as empty strings, but libraryId stays null until setLibraryId or the
     * three-argument constructor supplies it.
     */
    public LoginRequest()
   {
     identifier1="";
     identifier2="";

   }



    public String getIdentifier1() {
        return identifier1;
    }

    public void setIdentifier1(String identifier1) {
        this.identifier1 = identifier1;
    }

    public String getIdentifier2() {
        return identifier2;
    }

    public void setIdentifier2(String identifier2) {
        this.identifier2 = identifier2;
    }

    public Integer getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(Integer libraryId) {
        this.libraryId = libraryId;
    }

    public LoginRequest(String identifier1, String identifier2, Integer libraryId)
    {
            this.identifier1=identifier1;
            this.identifier2=identifier2;
            this.libraryId=libraryId;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // If any put throws JSONException, the stack trace is printed and the object built so far
        // is still returned, so later keys may be missing.
        try {
            jsonObject.put("identifier1", identifier1);
            jsonObject.put("identifier2", identifier2);
            jsonObject.put("libraryId", libraryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
