package com.nortalio.freegalmusic.responses.songsample;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address of a song's sample preview.
 */
public class StreamData {

    /**
     * Null when the reply has no streamUrl; check it before use.
     */
    @SerializedName("streamUrl")
    @Expose
    private String streamUrl;

    public String getStreamUrl() {
        return streamUrl;
    }
}
