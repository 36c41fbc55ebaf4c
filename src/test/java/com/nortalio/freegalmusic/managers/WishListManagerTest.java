package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.ServerSession.Reply;
import com.nortalio.freegalmusic.models.AddSongsToWishlistRequest;
import com.nortalio.freegalmusic.models.AlbumAudiobookDetailsRequest;
import com.nortalio.freegalmusic.models.GetAllFavListResponse;
import com.nortalio.freegalmusic.models.RemoveSongFromWishlistRequest;
import com.nortalio.freegalmusic.models.WishlistSongsRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.wishlists.AddSongToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveSongFromWishlistResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WishListManagerTest {

    private final Reply reply = new Reply();

    private List<SongEntity> wishlist(WishListManager manager) {
        WishlistSongsRequest request = new WishlistSongsRequest();
        request.setOffset(0);
        request.setLimit(10);
        manager.getWishlist(request, reply);
        return reply.await(GetAllFavListResponse.Data.class).getSongs().getWishlistSongEntities();
    }

    @Test
    public void songIsAddedListedAndRemoved() throws Exception {
        ServerSession.signIn("1002", "2345");
        AlbumAudiobookDetailsRequest album = new AlbumAudiobookDetailsRequest();
        album.setAlbumId(1003);
        album.setProvider(2);
        new AlbumManager(ServerSession.context()).getAlbumOrAudiobookDetails(album, reply);
        SongEntity song = reply.await(FeaturedAlbumData.class).getAlbumDetails().getFeaturedAlbumEntities().get(0).getSongs().get(1);
        WishListManager manager = new WishListManager(ServerSession.context());

        AddSongsToWishlistRequest add = new AddSongsToWishlistRequest();
        add.setType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        add.setContentType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        add.addSongToWishlistList(song);
        manager.addSongIntoWishlist(add, reply);
        assertTrue(reply.await(AddSongToWishlistResponse.class).getSuccess());
        List<SongEntity> listed = wishlist(manager);
        assertEquals(1, listed.size());
        assertEquals(song.getSongId(), listed.get(0).getSongId());

        RemoveSongFromWishlistRequest remove = new RemoveSongFromWishlistRequest();
        remove.setContentType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        remove.addSongToList(song);
        manager.removeSongFromWishlist(remove, reply);
        assertTrue(reply.await(RemoveSongFromWishlistResponse.class).getSuccess());
        assertTrue(wishlist(manager).isEmpty());
    }
}
