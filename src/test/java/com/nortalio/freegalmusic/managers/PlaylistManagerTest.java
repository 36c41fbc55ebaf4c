package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.ServerSession.Reply;
import com.nortalio.freegalmusic.models.AddSongsToPlaylistRequest;
import com.nortalio.freegalmusic.models.AdminStreamingPlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.CreatePlaylistRequest;
import com.nortalio.freegalmusic.models.DeletePlaylistRequest;
import com.nortalio.freegalmusic.models.RenamePlaylistRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.AddSongToPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.CreatePlaylistData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.playlists.RenamePlayllistData;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    private final Reply reply = new Reply();

    private List<PlaylistEntity> myPlaylists(PlaylistManager manager) {
        manager.getUserStreamingPlaylists(new UserStreamingPlaylistRequest(), reply);
        return reply.await(FeaturedPlaylistsData.class).getPlaylists().getPlaylistEntity();
    }

    @Test
    public void playlistIsCreatedFilledRenamedListedAndDeleted() throws Exception {
        ServerSession.signIn("1001", "1234");
        PlaylistManager manager = new PlaylistManager(ServerSession.context());
        AdminStreamingPlaylistDetailsRequest library = new AdminStreamingPlaylistDetailsRequest();
        library.setPlaylistId(503);
        manager.getAdminStreamingPlaylistsDetails(library, reply);
        List<SongEntity> songs = reply.await(FeaturedSongsData.class).getSongs().getFeaturedSongsList();

        CreatePlaylistRequest create = new CreatePlaylistRequest();
        create.setName("Road Trip");
        create.setDescription("");
        manager.createStreamingPlaylist(create, reply);
        int playlistId = reply.await(CreatePlaylistData.class).getPlaylistId();

        AddSongsToPlaylistRequest add = new AddSongsToPlaylistRequest();
        add.setPlaylistId(playlistId);
        add.addSongToList(songs.get(0));
        add.addSongToList(songs.get(1));
        manager.addSongIntoPlaylist(add, reply);
        assertTrue(reply.await(AddSongToPlaylistResponse.class).getSuccess());

        RenamePlaylistRequest rename = new RenamePlaylistRequest();
        rename.setPlaylistId(playlistId);
        rename.setName("Long Drive");
        rename.setDescription("");
        manager.renameUserStreamingPlaylist(rename, reply);
        assertEquals("Long Drive", reply.await(RenamePlayllistData.class).getName());

        List<PlaylistEntity> playlists = myPlaylists(manager);
        assertEquals(1, playlists.size());
        assertEquals("Long Drive", playlists.get(0).getName());
        assertEquals(2, playlists.get(0).getSongCount().intValue());

        DeletePlaylistRequest delete = new DeletePlaylistRequest();
        delete.setPlaylistId(playlistId);
        delete.setPlaylistName("Long Drive");
        manager.deleteUserStreamingPlaylist(delete, reply);
        assertTrue(reply.await(Boolean.class));
        assertTrue(myPlaylists(manager).isEmpty());
    }
}
