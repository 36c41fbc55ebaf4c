package com.nortalio.freegalmusic.servicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.ServerSession.Reply;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.VideoManager;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.FeaturedMusicVideoRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import musicserver.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class RestWebServiceManagerTest {

    /**
     * A 4040 reply makes the app renew its token with the refresh token and send the request
     * again.
     */
    @Test
    public void expiredAppTokenIsRenewedAndTheRequestReplayed() throws Exception {
        MusicServer server = ServerSession.signIn("1004", "4567");
        String expired = ServerSession.preferences().getAppAuthToken();
        server.expireAppTokens();
        Reply reply = new Reply();
        new AlbumManager(ServerSession.context()).getFeaturedAlbums(new FeaturedAlbumsRequest(), reply);

        assertEquals(4, reply.await(FeaturedAlbumData.class).getAlbums().getFeaturedAlbumEntities().size());
        assertNotEquals(expired, ServerSession.preferences().getAppAuthToken());
    }

    /**
     * Requests of two screens that meet an expired token are replayed after the renewal, each to
     * its own listener.
     */
    @Test
    public void requestsReplayedAfterTheRenewalReachTheirOwnListeners() throws Exception {
        MusicServer server = ServerSession.signIn("1004", "4567");
        server.expireAppTokens();
        Reply albums = new Reply();
        Reply videos = new Reply();
        new AlbumManager(ServerSession.context()).getFeaturedAlbums(new FeaturedAlbumsRequest(), albums);
        new VideoManager(ServerSession.context()).getFeaturedMusicVideo(new FeaturedMusicVideoRequest(), videos);

        assertEquals(4, albums.await(FeaturedAlbumData.class).getAlbums().getFeaturedAlbumEntities().size());
        assertEquals(3, videos.await(FeaturedMusicVideoData.class).getVideos().getMusicVideoEntities().size());
        // The replay loop goes on after the last reply; the queue it clears is shared by the process.
        AppStart.waitUntil(() -> ((List<?>) ReflectionHelpers.getStaticField(RestWebServiceManager.class, "requestObjects")).isEmpty());
    }

    /**
     * A search typed after the app's token ran out shows what the replayed search found.
     */
    @Test
    public void aSearchMetByAnExpiredTokenShowsWhatTheReplayFound() {
        MainActivity main = AppStart.signIn().get();
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_SEARCH);
        AppStart.settle();
        AppStart.server().expireAppTokens();

        ((EditText) main.findViewById(R.id.edtSearchBar)).setText("coast");

        AppStart.waitUntil(() -> AppStart.texts(main.findViewById(R.id.container)).contains("Coastline"));
        AppStart.waitUntil(() -> ((List<?>) ReflectionHelpers.getStaticField(RestWebServiceManager.class, "requestObjects")).isEmpty());
    }

    /**
     * Under maintenance the server answers code 286: a screen's request shows the maintenance
     * dialog with the server's message.
     */
    @Test
    public void aReplyUnderMaintenanceShowsTheMaintenanceDialogWithTheServersMessage() {
        MainActivity main = AppStart.signIn().get();
        String message = "The music service is down for maintenance until 6 am";
        AppStart.server().setMaintenance(message);
        try {
            main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
            AppStart.settle();

            Dialog dialog = AppStart.shownDialog();
            assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains(message));
            dialog.findViewById(android.R.id.button1).performClick();
        } finally {
            AppStart.server().setMaintenance(null);
        }
    }
}
