/*
 * Carries a product id and a provider, and toString() turns them into a JSON string.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAlbumToFavRequest {

    @Expose
    @SerializedName("prodId")
    private long prodId;
    @Expose
    @SerializedName("provider")
    private Integer provider;

    /**
     * @return The prodId
     */
    public long getProdId() {
        return prodId;
    }

    /**
     * @param prodId The prodId
     */
    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    /**
     * @return The provider
     */
    public long getProvider() {
        // Unboxes the Integer, so calling this before setProvider throws NullPointerException; the
        // int is widened to the long return type.
        return provider.intValue();
    }

    /**
     * @param provider The provider
     */
    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // prodId is a primitive and is always written, as 0 if never set; a null provider is
            // left out because org.json removes keys put with null.
            json.put("prodId", prodId);
            json.put("provider", provider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
