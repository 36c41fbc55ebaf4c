/*
 * Builds a search query for composer results. Type, q, offset, limit and flag go into
 * ?type=...&q=...&offset=...&limit=...&flag=..., and an optional sort suffix follows. The flag
 * starts at 1 and is always sent.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComposerSearchRequest {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("q")
    private String q;
    @Expose
    @SerializedName("offset")
    private Integer offset;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("flag")
    private int flag = 1;
    /**
     * -1 leaves out sorting. Codes 2, 3 and 4 add a suffix, while 1 or any other code adds an
     * empty one.
     */
    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        if (getSortType() != -1) {
            int sort = getSortType();
            String sortBy = "";
            if (sort == 2) {
                sortBy = "&sortBy=mostRecent&sortOrder=DESC";
            } else if (sort == 3) {
                sortBy = "&sortBy=A-Z&sortOrder=ASC";
            } else if (sort == 4) {
                sortBy = "&sortBy=A-Z&sortOrder=DESC";
            }

            // Type and q are concatenated as stored, with no encoding step here, and an unset
            // offset or limit appears as the text null. Example: type composer, q bach, offset 0,
            // limit 20 and sort 3 give
            // ?type=composer&q=bach&offset=0&limit=20&flag=1&sortBy=A-Z&sortOrder=ASC.
            return "?type=" + type + "&q=" + q + "&offset=" + offset + "&limit=" + limit + "&flag=" + flag + sortBy;
        } else {
            return "?type=" + type + "&q=" + q + "&offset=" + offset + "&limit=" + limit + "&flag=" + flag;
        }
    }
}
