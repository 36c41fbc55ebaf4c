/*
 * Describes a genre query by title, sub-genre, paging and sort, and renders it as a query string
 * in toString. The title becomes the genreName parameter; genreId is stored but read only through
 * its getter. Offset, limit, title and explicit have no defaults, so they are to be set before
 * toString, where a null is written as the text null. The isFromAudioBook flag trims the sub-genre
 * and AIData parameters, but only when no sort is chosen.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreAlbumRequest {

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
     * -1 means unsorted; only codes 3 and 4 add a sort clause here.
     */
    private int sortType = -1;

    @Expose
    @SerializedName(value = "subGenreName")
    private String subGenreName = "";

    @SerializedName(value = "AIData")
    private Boolean aiData = false;

    /**
     * Plain field with no Gson annotation; consulted only in the unsorted branch of toString.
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

        // Sorted branch ignores isFromAudioBook and always includes subGenreName and AIData.
        // Example: title Rock, defaults for subGenreName and aiData, offset 0, limit 20, sortType
        // 3 gives
        // ?genreName=Rock&subGenreName=&AIData=false&offset=0&limit=20&sortBy=A-Z&sortOrder=ASC.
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

            // Example: title Jazz, offset 0, limit 10, isFromAudioBook true gives
            // ?genreName=Jazz&offset=0&limit=10.
            if (isFromAudioBook)
                return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit;
            else
                return "?genreName=" + title + "&subGenreName=" + subGenreName + "&AIData=" + aiData + "&offset=" + offset + "&limit=" + limit;
        }

    }
}
