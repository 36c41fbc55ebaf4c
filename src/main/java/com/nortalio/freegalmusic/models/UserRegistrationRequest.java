/*
 * Takes all six registration fields in its constructor and has no setters. toString serializes the
 * fields as a flat JSON object whose keys match the @SerializedName names.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a patron registration: the library, the card number and PIN the patron will sign in
 * with, and the patron's name and email.
 */
public class UserRegistrationRequest {
    @SerializedName("libraryId")
    private Integer libraryId;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("pin")
    private String pin;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;

    public UserRegistrationRequest(Integer libraryId, String cardNumber, String pin, String firstName, String lastName, String email) {
        this.libraryId = libraryId;
        this.cardNumber = cardNumber;
        this.pin = pin;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    @Override
    public String toString() {
        // Each field goes under a fixed key. A null field is left out of the object instead of
        // being sent as null, because JSONObject.put removes a key whose value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("libraryId", libraryId);
            jsonObject.put("cardNumber", cardNumber);
            jsonObject.put("pin", pin);
            jsonObject.put("firstName", firstName);
            jsonObject.put("lastName", lastName);
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
