/*
 * Carries the wishlist entry ids to remove. They go out either as the Gson field wishlistIds or as
 * a query string built by toString.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WishListRemoveSongRequest {
    @SerializedName("wishlistIds")
    @Expose
    private ArrayList<Integer> wishlistIds;

    public WishListRemoveSongRequest() {
    }

    public WishListRemoveSongRequest(ArrayList<Integer> wishlistIds) {
        this.wishlistIds = wishlistIds;
    }

    public ArrayList<Integer> getWishlistIds() {
        return wishlistIds;
    }

    public void setWishlistIds(ArrayList<Integer> wishlistIds) {
        this.wishlistIds = wishlistIds;
    }

    @Override
    public String toString() {
        // A null list is first filled by setDummyData, so toString changes the object and never
        // formats null.
        if (this.wishlistIds == null) {
            setDummyData();
        }
        // Example: the list [5, 7] prints as "[5, 7]", which becomes 5,7 and gives
        // ?wishlistIds=5,7. An empty list gives ?wishlistIds=.
        String id  = this.wishlistIds.toString().replace("[", "").replace("]", "").replace(" ", "");
        return "?wishlistIds="+id;
    }

    public void setDummyData(){
        wishlistIds = new ArrayList<Integer>(){
            {add(8914274); add(8914275);}
        };
    }
}
