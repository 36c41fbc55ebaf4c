/*
 * Holds album ids paired with providers and serializes them in toString as
 * {"ids":[{"prodId":..,"provider":..},...]} using org.json. The nested Id type carries one long
 * product id and one Integer provider, with Gson names matching the same keys.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveAlbumFromFavRequest {

    @SerializedName("ids")
    @Expose
    private List<Id> ids = null;

    public List<Id> getIds() {
        return ids;
    }

    public void setIds(List<Id> ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {

        JSONArray jsonArray = new JSONArray();
        JSONObject mainObject = new JSONObject();

        try {
            // Two ids (5,1) and (9,2) give
            // {"ids":[{"prodId":5,"provider":1},{"prodId":9,"provider":2}]}, and an empty list
            // gives {"ids":[]}.
            for (int i = 0; i < ids.size(); i++) {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("prodId", ids.get(i).getProdId());

                // A null provider makes put drop the key, so that entry carries only prodId.
                jsonObject.put("provider", ids.get(i).getProvider());

                jsonArray.put(jsonObject);
            }

            mainObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObject.toString();
    }


    public static class Id {
        @SerializedName("prodId")
        @Expose
        private long prodId;

        @SerializedName("provider")
        @Expose
        private Integer provider;

        public Id(long prodId, Integer provider) {
            this.prodId = prodId;
            this.provider = provider;
        }

        public Id() {
        }

        public long getProdId() {
            return prodId;
        }

        /**
         * The Integer argument is unboxed and widened to long. A null argument throws
         * NullPointerException.
         */
        public void setProdId(Integer prodId) {
            this.prodId = prodId;
        }

        public Integer getProvider() {
            return provider;
        }

        public void setProvider(Integer provider) {
            this.provider = provider;
        }

    }
}
