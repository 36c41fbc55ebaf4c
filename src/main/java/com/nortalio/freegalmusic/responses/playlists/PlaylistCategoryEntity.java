/*
 * Holds one playlist category read by Gson, plus two lists that grow through addCategoryId and
 * addCategoryName. The getters return the live lists, so changes made through them show in this
 * entry.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A playlist category. PlaylistManager merges several categories into one entry and collects
 * their ids and names in the two lists.
 */
public class PlaylistCategoryEntity {

    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Starts empty so the add methods work on an entity made with new; a reply that sends this key
     * replaces the list.
     */
    @SerializedName("categoryIds")
    @Expose
    private ArrayList<Integer> categoryIds = new ArrayList<>();
    @SerializedName("categoryNames")
    @Expose
    private ArrayList<String> categoryNames = new ArrayList<>();

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Integer> getCategoryIds() {
        return categoryIds;
    }

    public ArrayList<String> getCategoryNames() {
        return categoryNames;
    }
    /**
     * Appends without checking for duplicates, so adding an id twice stores it twice.
     */
    public void addCategoryId(int categoryId) {
        categoryIds.add(categoryId);
    }

    public void addCategoryName(String categoryName) {
        categoryNames.add(categoryName);
    }
}
