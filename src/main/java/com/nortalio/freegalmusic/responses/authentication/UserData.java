package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The patron's details. The items are kept as raw JSON because UserManager passes them on
 * untouched.
 */
public class UserData {

    /**
     * May hold any JSON shape and is null when the key is absent; nothing here checks its form.
     */
    @SerializedName("items")
    @Expose
    private JsonElement items;

    public JsonElement getItems() {
        return items;
    }
}
