/*
 * Holds query parameters for a sub-genre list. The constructor fills every field, and toString
 * builds ?offset=..&limit=..&AIData=..&genreName=.. from them.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.utils.Utility;

public class SubGenreListRequest {

    /**
     * With these defaults toString yields ?offset=0&limit=5&AIData=true&genreName= followed by the
     * encoded "Pop".
     */
    public SubGenreListRequest() {
        this.offset = 0;
        this.limit = 5;
        this.AI = true;
        this.genreName = "Pop";
    }

    @SerializedName("offset")
    private Integer offset;

    @SerializedName("limit")
    private Integer limit;

    /**
     * AI has no setter, so the true set by the constructor is what toString prints as AIData.
     */
    @SerializedName("AIData")
    private Boolean AI;

    @SerializedName("genreName")
    private String genreName;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    /**
     * offset and limit are Integer, so setting null makes toString print null for that parameter.
     */
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // genreName is URL encoded, so names with spaces or & keep the query intact.
        return "?offset=" + offset + "" +
                "&limit=" + limit + "" +
                "&AIData=" + AI + "" +
                "&genreName=" + Utility.urlEncode(genreName) + "";
    }

    public Boolean getAiData() {
        return AI;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }
}
