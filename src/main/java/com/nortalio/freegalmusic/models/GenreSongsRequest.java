/*
 * Describes a genre query by title, sub-genre, paging and sort, and renders it as a query string
 * in toString. The title is sent as genreName, while genreId and explicit are only read through
 * getters. isFromAudioBook trims subGenreName and AIData, but only when no sort is chosen; with a
 * sort they are always present. Title, offset and limit start as null and are to be set before
 * toString, where a null becomes the text null.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreSongsRequest {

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
     * -1 means unsorted; only 3 and 4 add sort parameters, so other codes match no case and add
     * none.
     */
    private int sortType = -1;

    @Expose
    @SerializedName(value = "subGenreName")
    private String subGenreName = "";

    @SerializedName(value = "AIData")
    private Boolean aiData = false;

    /**
     * Checked only when sortType is -1.
     */
    private boolean isFromAudioBook;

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

    public void setSubGenreName(String subGenre) {
        this.subGenreName = subGenre;
    }

    public Boolean getAiData() {
        return aiData;
    }

    public void setAiData(Boolean aiData) {
        this.aiData = aiData;
    }

    public boolean isFromAudioBook() {
        return isFromAudioBook;
    }

    public void setFromAudioBook(boolean fromAudioBook) {
        isFromAudioBook = fromAudioBook;
    }

    @Override
    public String toString() {

        // Sorted branch ignores isFromAudioBook. Example: title Country, subGenreName Folk, aiData
        // true, offset 0, limit 10, sortType 4 gives
        // ?genreName=Country&subGenreName=Folk&AIData=true&offset=0&limit=10&sortBy=A-Z&sortOrder=DESC.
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
            return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit + order;

        } else {

            // With isFromAudioBook true the query shrinks to genreName, offset and limit.
            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit;
        }
    }
}
