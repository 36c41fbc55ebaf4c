/*
 * Carries an email address and a popup flag, and toString() builds the JSON body from them.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEmailRequest {

    @Expose
    @SerializedName("email")
    private String email;
    /**
     * A primitive int, so it defaults to 0 and always appears in the output of toString.
     */
    @Expose
    @SerializedName("dontshowpopup")
    private int dontshowpopup;

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The dontshowpopup
     */
    public int getDontshowpopup() {
        return dontshowpopup;
    }

    /**
     * @param dontshowpopup The dontshowpopup
     */
    public void setDontshowpopup(int dontshowpopup) {
        this.dontshowpopup = dontshowpopup;
    }


    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null email is left out of the JSON because org.json removes a key put with null; a
            // JSONException is only printed, and the object as built so far is returned.
            json.put("email", email);
            json.put("dontshowpopup", dontshowpopup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
