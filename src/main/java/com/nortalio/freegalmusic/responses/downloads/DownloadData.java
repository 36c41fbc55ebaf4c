package com.nortalio.freegalmusic.responses.downloads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the server answers to a download or re-download: the download's id, the URL its file is
 * fetched from and how many downloads the patron has left this week.
 */
public class DownloadData {

    /**
     * A primitive long, so a reply without downloadId reads as 0, not null.
     */
    @SerializedName("downloadId")
    @Expose
    private long downloadId;
    @SerializedName("downloadUrl")
    @Expose
    private String downloadUrl;
    /**
     * Boxed, so it is null when the reply omits the count.
     */
    @SerializedName("downloadsLeft")
    @Expose
    private Integer downloadsLeft;

    public long getDownloadId() {
        return downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getDownloadsLeft() {
        return downloadsLeft;
    }
}
