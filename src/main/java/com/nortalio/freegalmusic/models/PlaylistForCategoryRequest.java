/*
 * Collects category ids and paging settings and renders them as a hand-built JSON request body in
 * toString. addCategory adds to a list, getCategoryList turns that list into a JSON array with
 * Gson, and toString places the array under the categoryId key. sortBy and sortOrder are added
 * only when sortType has been changed from -1.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.nortalio.freegalmusic.utils.AppConstants;

import java.util.ArrayList;

public class PlaylistForCategoryRequest {

    int playlistRequestId=0;
    int offset=0;
    int limit= AppConstants.PAGE_SIZE;
    ArrayList<Category> categoryList= new ArrayList<>();

    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }
    /**
     * Adds one Category per id, in order; repeated calls and duplicate ids build up, because
     * nothing clears or deduplicates the list.
     */
    public void addCategory(ArrayList<Integer>catId)
    {
        for (int id: catId)
        {

            categoryList.add(new Category(id));
        }

    }

   /**
    * Gson reads fields, not getters, so each entry is written as {"id":n}: ids 3 and 8 give
    * [{"id":3},{"id":8}], and an empty list gives [].
    */
   public String getCategoryList()
   {
       Gson gson = new GsonBuilder().create();
       JsonArray myCustomArray = gson.toJsonTree(categoryList).getAsJsonArray();
      return myCustomArray.toString();


   }

    public int getPlaylistRequestId() {
        return playlistRequestId;
    }

    public void setPlaylistRequestId(int playlistRequestId) {
        this.playlistRequestId = playlistRequestId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }




    /**
     * A non-static inner class, so each instance is tied to an enclosing request.
     */
    public class Category
    {

        int id;

        public Category(int id)
        {
            this.id=id;

        }

        public int getCategoryId() {
            return id;
        }

        public void setCategoryId(int id) {
            this.id = id;
        }
    }



    @Override
    public String toString() {


        // Example: category 3, sortType 2, offset 0 and limit 20 give
        // {"categoryId":[{"id":3}],"sortBy":"mostRecent","sortOrder":"DESC","offset":0,"limit":20}.
        // A sortType outside -1 and 1 to 4 writes empty sortBy and sortOrder strings.
        if (getSortType() != -1) {

            String sortBy = "";
            String sortOrder = "";

            // Using if-else logic to determine sortBy and sortOrder based on the value of sortType
            if (getSortType() == 1) {
                sortBy = "sortId";
                sortOrder = "DESC";
            } else if (getSortType() == 2) {
                sortBy = "mostRecent";
                sortOrder = "DESC";
            } else if (getSortType() == 3) {
                sortBy = "A-Z";
                sortOrder = "ASC";
            } else if (getSortType() == 4) {
                sortBy = "A-Z";
                sortOrder = "DESC";
            }

            String request = "{\"categoryId\":" + getCategoryList() + ",\"sortBy\":\"" + sortBy + "\",\"sortOrder\":\"" + sortOrder + "\",\"offset\":" + offset + ",\"limit\":" + limit + "}";
            return request;

        } else {
            String request = "{\"categoryId\":" + getCategoryList() + ",\"offset\":" + offset + ",\"limit\":" + limit + "}";
            return request;
        }
    }


}
