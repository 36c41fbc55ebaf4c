/*
 * Holds playlist ids paired with a playlist type string and serializes them in toString as
 * {"ids":[{"playlistId":..,"playlistType":..},...]} using org.json. The nested Id type holds one
 * entry, with Gson names matching the same keys.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemovePlaylistFromFavRequest {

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
            // One entry with playlistId 12 and playlistType "x" gives
            // {"ids":[{"playlistId":12,"playlistType":"x"}]}, and an empty list gives {"ids":[]}.
            for (int i = 0; i < ids.size(); i++) {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("playlistId", ids.get(i).getPlaylistId());

                // Because put with null drops the key, a null playlistId or playlistType leaves
                // that key out of the entry.
                jsonObject.put("playlistType", ids.get(i).getPlaylistType());

                jsonArray.put(jsonObject);
            }

            mainObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObject.toString();
    }


    /**
     * Both fields are reference types and the no-argument constructor leaves them null, so such an
     * entry serializes as an empty object.
     */
    public static class Id {

        @SerializedName("playlistId")
        @Expose
        private Integer playlistId;

        @SerializedName("playlistType")
        @Expose
        private String playlistType;

        public Id(Integer playlistId, String playlistType) {
            this.playlistId = playlistId;
            this.playlistType = playlistType;
        }

        public Id() {
        }

        public Integer getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(Integer playlistId) {
            this.playlistId = playlistId;
        }

        public String getPlaylistType() {
            return playlistType;
        }

        public void setPlaylistType(String playlistType) {
            this.playlistType = playlistType;
        }
    }
}
