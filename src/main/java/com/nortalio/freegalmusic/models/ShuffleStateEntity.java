/*
 * Pairs a group id with a shuffle on or off flag. Gson maps both fields to the same key names, and
 * toString writes them with org.json.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuffleStateEntity {

    @SerializedName("groupId")
    private long groupId;

    @SerializedName("shuffleState")
    private boolean shuffleState;

    /**
     * Leaves groupId at 0 and shuffleState false until the setters are called.
     */
    public ShuffleStateEntity() {
    }

    public ShuffleStateEntity(long groupId, boolean shuffleState) {
        this.groupId = groupId;
        this.shuffleState = shuffleState;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isShuffleState() {
        return shuffleState;
    }

    public void setShuffleState(boolean shuffleState) {
        this.shuffleState = shuffleState;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        // Both values are primitives, so put always receives a value. Group 3 with shuffle on
        // gives groupId 3 and shuffleState true.
        try {
            jsonObject.put("groupId",groupId);

            jsonObject.put("shuffleState",shuffleState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
