/*
 * Carries a video id and a provider, both required by the only constructor, and renders them as
 * JSON text in toString.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadVideoRequest {

    /**
     * The fields are package-private, so code in the same package can read them without the
     * getters.
     */
    @SerializedName("videoId")
    @Expose
    long videoId;
    @SerializedName("provider")
    @Expose
    int provider;

    public DownloadVideoRequest(long videoId, int provider) {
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
        // Built by hand: videoId 7 and provider 2 give {"videoId":7, "provider":2}.
        return "{" +
                "\"videoId\":" + videoId +
                ", \"provider\":" + provider +
                '}';
    }
}
