/*
 * Carries paging, explicit flag and sort choice for a request and renders them as a query string
 * in toString. Setters only store values; the string is built fresh on each toString call from
 * offset, limit and sortType, so the latest values set before that call are the ones sent.
 * Defaults are offset 0, limit 10 and explicit true.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedMusicVideoRequest {
    @SerializedName(value = "offset")
    private Integer offset = 0;

    @SerializedName(value = "limit")
    private Integer limit = 10;
    @SerializedName(value = "explicit")
    private Boolean explicit = true;
    /**
     * Kept at -1 unless a caller picks a sort; toString recognises 1, 2, 3 and 4.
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
        // With defaults and sortType 2 the result is
        // ?offset=0&limit=10&sortBy=mostRecent&sortOrder=DESC. An unmatched code such as 5 keeps
        // sort empty, giving just ?offset=0&limit=10.
        if (getSortType() != -1) {
            String sort = "";
            switch (getSortType()) {
                case 1:
                    sort = "&sortBy=sortId&sortOrder=DESC";
                    break;
                case 2:
                    sort = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 3:
                    sort = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    sort = "&sortBy=A-Z&sortOrder=DESC";
                    break;
            }
            return "?offset=" + offset + "&limit=" + limit + sort;
        } else {
            return "?offset=" + offset + "&limit=" + limit;
        }
    }
}
