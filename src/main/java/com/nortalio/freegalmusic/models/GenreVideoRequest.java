package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for a page of music videos of a genre; the title goes out as genreName,
 * URL-encoded by the caller. genreId and explicit are never sent.
 */
public class GenreVideoRequest {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("genreId")
    @Expose
    private Integer genreId;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    /**
     * -1 means no sort; see toString for the codes.
     */
    private int sortType = -1;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stored, but never part of the query.
     */
    public void setGenreId(Integer genreId) {
        this.genreId = genreId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public String toString() {
        String sortBy = "";
        // Only values 1 to 4 add sort parameters, as for the other list screens.
        if (sortType == 1) {
            // Codes 5 and 6, which the search requests map to relevance and popularity, send no
            // sort here.
            sortBy = "&sortBy=sortId&sortOrder=DESC";
        } else if (sortType == 2) {
            sortBy = "&sortBy=mostRecent&sortOrder=DESC";
        } else if (sortType == 3) {
            sortBy = "&sortBy=A-Z&sortOrder=ASC";
        } else if (sortType == 4) {
            sortBy = "&sortBy=A-Z&sortOrder=DESC";
        }
        // No flag parameter, unlike the search requests; title Jazz, offset 20, limit 10, sortType
        // 2 gives "?genreName=Jazz&offset=20&limit=10&sortBy=mostRecent&sortOrder=DESC".
        return "?genreName=" + title + "&offset=" + offset + "&limit=" + limit + sortBy;
    }
}
