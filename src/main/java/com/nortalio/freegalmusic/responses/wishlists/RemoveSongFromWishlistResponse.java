package com.nortalio.freegalmusic.responses.wishlists;

/**
 * Reply to removing songs from the wishlist or favourites; the song menu reads it as a
 * RemoveFromWishlistResponse.
 */
public class RemoveSongFromWishlistResponse extends RemoveFromWishlistResponse {

}
