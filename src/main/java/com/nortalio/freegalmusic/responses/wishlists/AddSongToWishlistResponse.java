package com.nortalio.freegalmusic.responses.wishlists;

/**
 * Reply to adding songs to the wishlist or favourites; the song menu reads it as an
 * AddToWishlistResponse.
 */
public class AddSongToWishlistResponse extends AddToWishlistResponse {

}
