/*
 * Builds a genre query string from title, sub-genre, AIData, paging and sort settings in toString.
 * The title is sent as genreName; genreId is only held for callers. Both the sorted and unsorted
 * branches check isFromAudioBook, which removes subGenreName and AIData. Title, offset and limit
 * have no defaults and should be set before calling toString, since a null is written as the text
 * null.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenrePlaylistRequest {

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

    /**
     * -1 skips the sort clause; 1 to 4 each pick a sortBy and sortOrder pair.
     */
    private int sortType = -1;

    @Expose
    @SerializedName(value = "subGenreName")
    private String subGenreName = "";

    @SerializedName(value = "AIData")
    private Boolean aiData = false;

    /**
     * When true, toString drops subGenreName and AIData in both branches.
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

    public boolean isFromAudioBook() {
        return isFromAudioBook;
    }

    public void setFromAudioBook(boolean fromAudioBook) {
        isFromAudioBook = fromAudioBook;
    }

    @Override
    public String toString() {

        // Example: title Blues, subGenreName empty, aiData false, offset 0, limit 5, sortType 1,
        // isFromAudioBook false gives
        // ?genreName=Blues&subGenreName=&AIData=false&offset=0&limit=5&sortBy=sortId&sortOrder=DESC.
        if (this.sortType != -1) {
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

            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit + order;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit + order;

        } else {

            // Unsorted output keeps the same audiobook split but ends at limit.
            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit;

        }
    }
}
