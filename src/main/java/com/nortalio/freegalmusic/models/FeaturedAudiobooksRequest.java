/*
 * Holds paging, explicit-content and sort settings for one request and turns them into a URL query
 * string through toString. Callers fill the fields through the setters and then call toString,
 * which reads only offset, limit and sortType. Offset starts at 0, limit at 10 and explicit at
 * true, so an untouched instance yields a first page of ten.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedAudiobooksRequest {
    @SerializedName(value = "offset")
    private Integer offset = 0;

    @SerializedName(value = "limit")
    private Integer limit = 10;

    @SerializedName(value = "explicit")
    private Boolean explicit = true;

    /**
     * Sentinel -1 means no sort clause is added; toString maps 1 to 4 to a sortBy and sortOrder
     * pair.
     */
    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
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

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        // Example: offset 20, limit 10, sortType 3 gives
        // ?offset=20&limit=10&sortBy=A-Z&sortOrder=ASC. Any value other than -1 and 1 to 4 leaves
        // order empty, so the output equals the unsorted form.
        if (getSortType() != -1) {
            String order = "";
            switch (getSortType()) {
                case 1:
                    order = "&sortBy=sortId&sortOrder=DESC";
                    break;
                case 2:
                    order = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 3:
                    order = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    order = "&sortBy=A-Z&sortOrder=DESC";
                    break;
            }
            return "?offset=" + offset + "&limit=" + limit + order;
        } else {
            return "?offset=" + offset + "&limit=" + limit;
        }
    }
}
