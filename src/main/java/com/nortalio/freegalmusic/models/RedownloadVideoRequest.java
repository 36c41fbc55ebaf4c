/*
 * Carries a video id and provider, both fixed by the constructor unless a setter changes them, and
 * renders them as a two-key JSON object for a redownload call.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedownloadVideoRequest {
    @SerializedName("videoId")
    @Expose
    long videoId;

    @SerializedName("provider")
    @Expose
    int provider;

    public RedownloadVideoRequest(long videoId, int provider) {
        this.videoId = videoId;
        this.provider = provider;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Both values are primitives, so no null can appear. For example, videoId 7 and provider 2
        // give {"videoId":7, "provider":2}.
        return "{\"videoId\":"+videoId+","+
                " \"provider\":"+provider+"}";
    }
}
