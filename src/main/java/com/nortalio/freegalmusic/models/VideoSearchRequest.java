/*
 * Gathers the search text, type, label and paging through setters, and toString joins them with a
 * constant flag=1 into one query string.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the music video search query, optionally narrowed to a label; explicit is never sent.
 */
public class VideoSearchRequest {

    @SerializedName("q")
    @Expose
    private String q;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("labelStr")
    @Expose
    private String labelStr;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;

    public void setQ(String q) {
        this.q = q;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        // Nothing is URL-encoded, so spaces or & in q or labelStr must be encoded before they are
        // set, and an unset label prints as labelStr=null. q "jazz", type "video", no label,
        // offset 0 and limit 10 give ?q=jazz&type=video&labelStr=null&offset=0&limit=10&flag=1.
        return "?q=" + q + "&type=" + type + "&labelStr=" + labelStr + "&offset=" + offset + "&limit=" + limit + "&flag=1";
    }
}
