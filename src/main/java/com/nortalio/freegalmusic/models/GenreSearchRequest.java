/*
 * Holds a typed search query with paging, a numeric flag and a sort choice, and renders them as a
 * query string in toString. The string always lists type, q, offset, limit and flag in that order
 * and appends a sort clause only for recognised codes. Type, q, offset and limit start as null and
 * should be set before toString, because Java writes a null as the text null. flag defaults to 1.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreSearchRequest {

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "q")
    private String q;

    @Expose
    @SerializedName(value = "offset")
    private Integer offset;

    @Expose
    @SerializedName(value = "limit")
    private Integer limit;

    @Expose
    @SerializedName(value = "flag")
    private int flag = 1;

    /**
     * -1 means no sort; this class recognises only codes 2, 3 and 4.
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

        // Example: type album, q love, offset 0, limit 10, flag 1, sortType 3 gives
        // ?type=album&q=love&offset=0&limit=10&flag=1&sortBy=A-Z&sortOrder=ASC. Code 1 is not
        // handled here, so it yields the same string as the unsorted form.
        if (getSortType() != -1) {
            String sort = "";
            switch (getSortType()) {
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

            return "?type=" + type + "&q=" + q + "&offset=" + offset + "&limit=" + limit + "&flag=" + flag + sort;
        } else

            return "?type=" + type + "&q=" + q + "&offset=" + offset + "&limit=" + limit + "&flag=" + flag;
    }
}
