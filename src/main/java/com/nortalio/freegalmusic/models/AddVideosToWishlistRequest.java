/*
 * Holds a video id and provider for adding a video to the wishlist. Both fields carry Gson names,
 * and toString emits the same two keys as JSON text.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVideosToWishlistRequest {
    @SerializedName("videoId")
    @Expose
    private long videoId;
    @SerializedName("provider")
    @Expose
    private long provider;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getProvider() {
        return provider;
    }

    public void setProvider(long provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        // toString builds the JSON by hand instead of going through Gson. A JSONException is only
        // printed, and whatever the object already holds is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", videoId);
            jsonObject.put("provider", provider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(jsonObject);
    }
}
