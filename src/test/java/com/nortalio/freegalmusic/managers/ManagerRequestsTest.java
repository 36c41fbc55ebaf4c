/*
 * Signs in as card 1003 before each test, then calls one method of each manager with a filled
 * request model and reads the answer through one Reply listener. await turns the answer into the
 * given model class. Each test sets paging, sorting or filter fields and asserts the titles,
 * counts or fields that come back for them. The last test shows a refused call arriving as
 * ErrorResponse and an accepted one as a String, both on the same Reply.
 */
package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.ServerSession.Reply;
import com.nortalio.freegalmusic.models.AddEmailRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.FeaturedMusicVideoRequest;
import com.nortalio.freegalmusic.models.NewArrivalsAudiobookRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.models.SearchAllRequest;
import com.nortalio.freegalmusic.models.SongSampleRequest;
import com.nortalio.freegalmusic.models.SubGenreListRequest;
import com.nortalio.freegalmusic.responses.bannerdetails.BannerData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.genres.SubGenreData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.searchall.AllData;
import com.nortalio.freegalmusic.responses.songsample.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One call of each manager family against the stand-in server: the request goes out as its model's
 * toString() says (the answer follows its paging, sorting and filters) and the reply comes back to
 * the listener as the manager's model.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerRequestsTest {

    /**
     * JUnit builds a new test-class instance for every test, so each test starts with its own
     * Reply.
     */
    private final Reply reply = new Reply();

    @Before
    public void signIn() throws Exception {
        // @Before runs before every test, so each manager call is made in this patron's session.
        ServerSession.signIn("1003", "3456");
    }

    /**
     * Titles are kept in list order, so the equality checks below also check the order of the
     * returned songs.
     */
    private static List<String> songTitles(List<SongEntity> songs) {
        return songs.stream().map(SongEntity::getTitle).collect(Collectors.toList());
    }

    @Test
    public void featuredAlbumsComeSortedAndPagedAsAsked() {
        FeaturedAlbumsRequest request = new FeaturedAlbumsRequest();
        // Limit 2 must come back as the page's limit, with exactly two albums in the order the
        // test expects for sort type 3.
        request.setLimit(2);
        request.setSortType(3);
        new AlbumManager(ServerSession.context()).getFeaturedAlbums(request, reply);

        FeaturedAlbumData data = reply.await(FeaturedAlbumData.class);
        assertEquals(2, data.getAlbums().getLimit());
        assertEquals(List.of("Blue Hour", "Four Seasons Revisited"), data.getAlbums().getFeaturedAlbumEntities().stream()
                .map(album -> album.getTitle()).collect(Collectors.toList()));
    }

    @Test
    public void artistSongsAreTheNamedArtists() {
        ArtistDetailsSongsRequest request = new ArtistDetailsSongsRequest();
        request.setArtist("Cobalt");
        request.setOffset(0);
        request.setLimit(10);
        request.setSortType(4);
        new ArtistManager(ServerSession.context()).getSongsForArtist(request, reply);

        FeaturedSongsData data = reply.await(FeaturedSongsData.class);
        // Only the three songs of the named artist come back, in the order the assertion lists.
        assertEquals(List.of("Smoke Rings", "Midnight Walk", "Blue Hour"), songTitles(data.getSongs().getFeaturedSongsList()));
    }

    @Test
    public void newAudiobooksComeNewestFirst() {
        NewArrivalsAudiobookRequest request = new NewArrivalsAudiobookRequest();
        request.setOffset(0);
        request.setLimit(10);
        new AudioBookManager(ServerSession.context()).getNewAudiobooks(request, reply);

        FeaturedAudiobookData data = reply.await(FeaturedAudiobookData.class);
        assertEquals("A Short History of Maps", data.getAudiobooks().getAudiobookList().get(0).getTitle());
        // With a limit of 10, a size of three shows that the whole list fits in one page.
        assertEquals(3, data.getAudiobooks().getAudiobookList().size());
    }

    @Test
    public void homeBannersAreThoseOfThePatronsLibrary() {
        // A new RecentlyPlayedRequest with no fields set is what getBannerInfo takes here.
        new BannerInfoManager(ServerSession.context()).getBannerInfo(new RecentlyPlayedRequest(), reply);

        BannerData data = reply.await(BannerData.class);
        assertEquals("album", data.getLeft().get(0).getType());
        assertEquals("Playlists", data.getHomequicklink().get(0).getImageLabel());
        // When no maintenance banner is set, the field is null rather than an empty object.
        assertNull(data.getMaintenanceBanner());
    }

    @Test
    public void subGenresAreThoseOfTheGenre() {
        SubGenreListRequest request = new SubGenreListRequest();
        request.setGenreName("Jazz");
        request.setOffset(0);
        request.setLimit(10);
        new GenreManager(ServerSession.context()).getSubGenresList(request, reply);

        SubGenreData data = reply.await(SubGenreData.class);
        // The genre name filters the answer to Jazz's sub-genres, in the order the assertion
        // lists.
        assertEquals(List.of("Swing", "Bebop"), data.getSubGenres().getSubGenresList().stream()
                .map(subGenre -> subGenre.getTitle()).collect(Collectors.toList()));
    }

    @Test
    public void searchAllFindsTheTextInEachSection() {
        SearchAllRequest request = new SearchAllRequest();
        request.setQ("blue");
        request.setType("all");
        request.setOffset(0);
        request.setLimit(10);
        new SearchManager(ServerSession.context()).searchAll(request, reply);

        AllData data = reply.await(AllData.class);
        assertEquals("Blue Hour", data.getAlbums().getFeaturedAlbumEntities().get(0).getTitle());
        assertEquals("Blue Hour", data.getSongs().getFeaturedSongsList().get(0).getTitle());
        // The artists section is an empty list, not null, when nothing in it matches "blue".
        assertTrue(data.getArtists().getFeaturedArtistList().isEmpty());
    }

    @Test
    public void songSampleUrlServesAudio() throws Exception {
        SongSampleRequest request = new SongSampleRequest();
        request.setSongId(100101);
        request.setProvider(1);
        new SongManager(ServerSession.context()).getSongSampleUrl(request, reply);

        StreamData data = reply.await(StreamData.class);
        // The stream URL is opened and its first four bytes are read; "RIFF" is the header that
        // starts a RIFF file such as WAV audio.
        try (InputStream in = new URL(data.getStreamUrl()).openStream()) {
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void featuredVideosAreTheFeaturedOnes() {
        new VideoManager(ServerSession.context()).getFeaturedMusicVideo(new FeaturedMusicVideoRequest(), reply);

        FeaturedMusicVideoData data = reply.await(FeaturedMusicVideoData.class);
        // A request with no paging fields set brings back three featured videos.
        assertEquals(3, data.getVideos().getMusicVideoEntities().size());
    }

    @Test
    public void composerSongsAreTheComposers() {
        ComposerDetailsSongsRequest request = new ComposerDetailsSongsRequest();
        request.setComposerId(3);
        request.setOffset(0);
        request.setLimit(10);
        new ComposerManager(ServerSession.context()).getSongsForComposer(request, reply);

        FeaturedSongsData data = reply.await(FeaturedSongsData.class);
        // Composer id 3 selects these three songs, in this order.
        assertEquals(List.of("Nocturne No 1", "Nocturne No 2", "Ballade"), songTitles(data.getSongs().getFeaturedSongsList()));
    }

    /**
     * A reply with success=false and a code reaches the listener as an ErrorResponse with the
     * server's code and message.
     */
    @Test
    public void malformedNotificationEmailIsRefusedWithCodeAndMessage() {
        NotificationManager manager = new NotificationManager(ServerSession.context());
        AddEmailRequest request = new AddEmailRequest();
        request.setEmail("not-an-email");
        manager.addNotificationEmail(request, reply);

        // The refused address answers with code 400 and the server's message, both carried on the
        // ErrorResponse.
        ErrorResponse error = reply.await(ErrorResponse.class);
        assertEquals(400, error.getErrorCode());
        assertEquals("Please enter the email in a valid format", error.getErrorMessage());

        // The same manager and Reply are reused; a well-formed address is answered with a plain
        // String message that names the address.
        request.setEmail("cara@library.example");
        manager.addNotificationEmail(request, reply);
        assertEquals("A verification link was sent to cara@library.example", reply.await(String.class));
    }
}
