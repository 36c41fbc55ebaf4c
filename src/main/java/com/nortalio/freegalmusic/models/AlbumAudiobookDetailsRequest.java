package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the details (with songs) of one album or audiobook.
 */
public class AlbumAudiobookDetailsRequest {

    @SerializedName("albumId")
    @Expose
    private long albumId;
    @SerializedName("provider")
    @Expose
    private int provider;

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Both are primitives, so unset values go out as 0; albumId 12 with provider 1 gives
        // "?albumId=12&provider=1".
        return "?albumId=" + albumId + "&provider=" + provider;
    }
}
