/*
 * Stores paging, a type string and a sort choice, and renders a query string in toString. toString
 * uses offset, limit and sortType; the type field is read only through its getter. Unlike the
 * neighbouring request classes, the unsorted form still asks for descending order. Defaults are
 * offset 0, limit 10 and type favorite.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedPlaylistRequest {
    @SerializedName(value = "offset")
    private Integer offset = 0;

    @SerializedName(value = "limit")
    private Integer limit = 10;

    @SerializedName(value = "type")
    private String type = "favorite";

    /**
     * -1 selects the unsorted branch of toString, which still appends sortOrder=DESC.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Example: sortType 4 with defaults gives ?offset=0&limit=10&sortBy=A-Z&sortOrder=DESC. A
        // code outside 1 to 4 leaves sort empty and, unlike -1, adds no sortOrder at all.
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
            // Default output for an untouched instance: ?offset=0&limit=10&sortOrder=DESC.
            return "?offset=" + offset + "&limit=" + limit + "&sortOrder=DESC";
        }
    }
}
