/*
 * Describes a genre query by title, sub-genre, paging and sort, and renders it as a query string
 * in toString. Title fills genreName, while genreId is kept for callers through its getter.
 * isFromAudioBook decides in both branches whether subGenreName and AIData are sent, and sortType
 * decides whether a sort clause ends the string. Title, offset and limit start as null and are to
 * be set before toString, since a null is concatenated as the text null.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreArtistRequest {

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
     * -1 means no sort; toString maps 1 to 4 to sort clauses and adds nothing for other codes.
     */
    private int sortType = -1;

    @Expose
    @SerializedName(value = "subGenreName")
    private String subGenreName = "";

    @SerializedName(value = "AIData")
    private Boolean aiData = false;

    /**
     * Default false keeps subGenreName and AIData in the query.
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

        // The sort clause is worked out first and then appended to whichever form isFromAudioBook
        // selects.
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

            // Example: title Pop, offset 10, limit 10, sortType 2, isFromAudioBook true gives
            // ?genreName=Pop&offset=10&limit=10&sortBy=mostRecent&sortOrder=DESC.
            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit + order;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset
                        + "&limit=" + limit + order;

        } else {

            // Same two forms as above without the sort clause.
            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit;
        }
    }
}
