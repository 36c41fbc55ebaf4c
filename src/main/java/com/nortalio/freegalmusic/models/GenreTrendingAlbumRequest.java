/*
 * Holds a genre query with title, sub-genre, AIData, paging and sort, and renders it as a query
 * string in toString. It has no audiobook flag, so subGenreName and AIData are always sent. The
 * title feeds genreName; genreId and explicit are only exposed through getters. Title, offset and
 * limit start as null and should be set before toString, since Java writes a null as the text
 * null.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreTrendingAlbumRequest {

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "genreId")
    private Integer genreId;

    @Expose
    @SerializedName(value = "offset")
    private Integer offset;

    @Expose
    @SerializedName(value = "limit")
    private Integer limit;

    @Expose
    @SerializedName(value = "explicit")
    private Boolean explicit;
    /**
     * -1 selects the unsorted form; only codes 3 and 4 add an A-Z clause.
     */
    private int sortType = -1;
    @Expose
    @SerializedName(value = "subGenreName")
    private String subGenreName = "";
    @SerializedName(value = "AIData")
    private Boolean aiData = false;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getGenreId() {
        return genreId;
    }

    public void setGenreId(Integer genreId) {
        this.genreId = genreId;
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
        return this.explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    public String getSubGenreName() {
        return subGenreName;
    }

    public void setSubGenreName(String subGenreName) {
        this.subGenreName = subGenreName;
    }

    public Boolean getAiData() {
        return aiData;
    }

    public void setAiData(Boolean aiData) {
        this.aiData = aiData;
    }

    @Override
    public String toString() {

        // Example: title Latin, subGenreName empty, aiData false, offset 30, limit 15, sortType 3
        // gives
        // ?genreName=Latin&subGenreName=&AIData=false&offset=30&limit=15&sortBy=A-Z&sortOrder=ASC.
        // Any code other than 3 or 4 gives the same string as the unsorted branch.
        if (this.sortType != -1) {
            String order = "";
            switch (getSortType()) {
                case 3:
                    order = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    order = "&sortBy=A-Z&sortOrder=DESC";
                    break;
            }
            return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset
                    + "&limit=" + limit + order;
        } else {
            return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit;
        }
    }
}
