/*
 * Drives MainActivity through AppStart's sign-in and waiting helpers to the first featured album
 * or an audiobook, and taps play controls. runStartedService then does the system's part by
 * building the song service from the intent the app started. Assertions read the service's
 * ExoPlayer together with PlayerConstants, whose static queue, index, media id and pause flag the
 * screens and the service share. The activity and service controllers are kept in fields so
 * tearDown can end both. Helpers find song rows, send media-button broadcasts and turn song lists
 * into ordered id lists for comparison.
 */
package com.nortalio.freegalmusic.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.SongShuffleAndSortComponent;
import com.nortalio.freegalmusic.fragments.ArtistDetailsFragment;
import com.nortalio.freegalmusic.fragments.AudiobookDetailFragment;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.responses.authentication.RecordStreamingTimeResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedSongsComponent;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Playback from the app's song lists through SongServiceNewWithExo (the service of Android 10 and
 * later), its controls and what it reports to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PacedAudioTrack.class)
public class PlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set through signIn, or directly in the streaming-time test, which signs in step by step.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Set only in runStartedService, so it stays null in a test that fails before the service is
     * built.
     */
    private ServiceController<SongServiceNewWithExo> serviceController;

    /**
     * Ends the service and the main screen as the system would, so the next test starts anew
     * (the app's tab screens are single instances).
     */
    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so these fields are null unless this test got
        // far enough to set them.
        if (serviceController != null) {
            serviceController.destroy();
        }
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void songTappedInAListPlaysInTheServiceAndShowsInTheMiniPlayer() {
        MainActivity main = signIn();
        SongShuffleAndSortComponent album = openFirstFeaturedAlbum(main);
        SongEntity song = album.getSongList().get(1);

        // Row 1 is tapped rather than row 0, so the media id check shows that the tapped song is
        // the one playing, not merely the album's first.
        songRows(album).getChildAt(1).performClick();
        SongServiceNewWithExo service = runStartedService();

        // The whole album becomes the queue in the album's order, not just the tapped song.
        assertEquals(songIds(album.getSongList()), songIds(PlayerConstants.SONGS_LIST));
        assertEquals(song.getSongId(), PlayerConstants.SONG_MEDIA_ID);
        AppStart.waitUntil(() -> service.exoPlayer.isPlaying());
        long position = service.exoPlayer.getCurrentPosition();
        // isPlaying alone could hold with a stalled track; a later position that is greater proves
        // frames are being consumed.
        AppStart.waitUntil(() -> service.exoPlayer.getCurrentPosition() > position);
        // frameLayoutMusic is static on MainActivity, so it is read without the instance.
        assertEquals(View.VISIBLE, MainActivity.frameLayoutMusic.getVisibility());
        assertEquals(song.getTitle(), ((TextView) main.findViewById(R.id.tvMiniTitle)).getText().toString());

        AppStart.screenshot(main, "player_mini");
        // Tapping the mini player opens the full player; settle lets its layout run before the
        // second screenshot.
        main.findViewById(R.id.llMiniPlayer).performClick();
        AppStart.settle();
        AppStart.screenshot(main, "player");
    }

    @Test
    public void mediaAndNotificationButtonsPauseSkipAndPlayTheQueue() throws PendingIntent.CanceledException {
        MainActivity main = signIn("1002", "2345");
        List<SongEntity> songs = openFirstFeaturedAlbum(main).getSongList();
        // FlPlay starts the album from its first song, so Next below is expected to land on index
        // 1.
        main.findViewById(R.id.FlPlay).performClick();
        SongServiceNewWithExo service = runStartedService();
        assertEquals(songIds(songs), songIds(PlayerConstants.SONGS_LIST));

        // The key event goes through NotificationBroadcast, the same path a headset or lock-screen
        // button takes.
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(service.exoPlayer.getPlayWhenReady());
        long pausedAt = service.exoPlayer.getCurrentPosition();
        AppStart.settle();
        // The position taken at pause must not move after the clock runs on, so the player really
        // stopped rather than only the flag changing.
        assertEquals(pausedAt, service.exoPlayer.getCurrentPosition());

        // The notification's own Next button.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Actions are matched by their label from resources, so only the Next action's
        // PendingIntent is fired.
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(app.getString(R.string.str_player_next))) {
                action.actionIntent.send();
            }
        }
        AppStart.settle();
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(songs.get(1).getSongId(), PlayerConstants.SONG_MEDIA_ID);

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        // The position is reset by Next, so a position past zero shows the second song has started
        // after PLAY.
        AppStart.waitUntil(() -> service.exoPlayer.getCurrentPosition() > 0);
        assertEquals(songs.get(1).getTitle(), ((TextView) main.findViewById(R.id.tvMiniTitle)).getText().toString());

        // The notification's delete action, sent directly to NotificationBroadcast, must stop the
        // service and hide the mini player.
        app.sendBroadcast(new Intent("com.nortalio.freegalmusic.delete").setClass(app, NotificationBroadcast.class));
        AppStart.settle();
        assertEquals(SongServiceNewWithExo.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, MainActivity.frameLayoutMusic.getVisibility());
    }

    @Test
    public void streamedSongIsRecordedWithTheServerAndShowsInRecentlyPlayed() {
        MainActivity main = signIn("1003", "3456");
        SongShuffleAndSortComponent album = openFirstFeaturedAlbum(main);
        SongEntity song = album.getSongList().get(1);
        songRows(album).getChildAt(1).performClick();
        SongServiceNewWithExo service = runStartedService();
        assertEquals(song.getSongId(), PlayerConstants.SONG_MEDIA_ID);

        // The album plays on after the song.
        AppStart.waitUntil(() -> PlayerConstants.SONG_MEDIA_ID != song.getSongId());
        // Back leaves the album; the recently played list is then polled, as the report and the
        // list refresh arrive asynchronously.
        main.onBackPressed();
        AppStart.settle();
        RecentlyPlayedSongsComponent recentlyPlayed = main.findViewById(R.id.featuredPlayedComponent);
        AppStart.waitUntil(() -> songIds(recentlyPlayed.getSongList()).contains(song.getSongId()));
    }

    @Test
    public void songIsNotPlayedOnceTheDaysStreamingTimeIsUsed() {
        EnterLocationActivity signIn = AppStart.reachSignIn().get();
        AppStart.typeSignIn(signIn, "lindau", "2001", "9876");
        // This test signs in step by step with a library name, so it sets mainController itself
        // instead of using signIn.
        mainController = AppStart.next(MainActivity.class);
        AppStart.answerNotices();
        SongShuffleAndSortComponent album = openFirstFeaturedAlbum(mainController.get());
        SongEntity song = album.getSongList().get(0);
        // The library allows an hour a day; each report counts at most the song's length.
        for (int i = 0; i < 3600 / song.getFullDurationSec() + 1; i++) {
            RecordPlayerStreamTimeRequest request = new RecordPlayerStreamTimeRequest();
            request.setSongId(song.getSongId());
            request.setProvider(song.getProvider());
            request.setUserStreamedTime(song.getFullDurationSec());
            request.setToken(song.getSongToken());
            ServerSession.Reply reply = new ServerSession.Reply();
            new UserManager(app).recordStreamingTimeForPlayer(request, reply);
            // Each report waits for the server's reply, so every report is recorded before the tap
            // below.
            reply.await(RecordStreamingTimeResponse.class);
        }

        songRows(album).getChildAt(0).performClick();
        // The service still starts; the assertions below show it refused the song: a toast, the
        // paused flag and no media item loaded.
        SongServiceNewWithExo service = runStartedService();
        AppStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have used today's streaming time", ShadowToast.getTextOfLatestToast());
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(null, service.exoPlayer.getCurrentMediaItem());
    }

    @Test
    public void playerGoesToTheArtistOfTheSongPlaying() {
        MainActivity main = signIn("1004", "4567");
        SongShuffleAndSortComponent album = openFirstFeaturedAlbum(main);
        SongEntity song = album.getSongList().get(0);
        songRows(album).getChildAt(0).performClick();
        runStartedService();
        main.findViewById(R.id.llMiniPlayer).performClick();
        // The More button in the full player opens its menu as a dialog, read below as the latest
        // dialog.
        main.findViewById(R.id.tvPlayerMore).performClick();
        AppStart.settle();

        ShadowDialog.getLatestDialog().findViewById(R.id.ll_artist_page).performClick();
        AppStart.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ArtistDetailsFragment);
        // The artist screen gets the artist as a serializable argument under "artist_detail"; only
        // the ids are compared.
        assertEquals(song.getArtist().getArtistId(), ((FeaturedArtistEntity) shown.getArguments().getSerializable("artist_detail")).getArtistId());
        // The full player must close so the artist screen is not hidden behind it.
        assertEquals(View.GONE, main.findViewById(R.id.llFullPlayer).getVisibility());
    }

    @Test
    public void shuffleInThePlayerReordersTheAlbumQueueAndTheAlbumScreenFollows() {
        MainActivity main = signIn();
        SongShuffleAndSortComponent album = openFirstFeaturedAlbum(main);
        List<Long> albumOrder = songIds(album.getSongList());
        album.findViewById(R.id.FlPlay).performClick();
        SongServiceNewWithExo service = runStartedService();
        assertEquals(albumOrder, songIds(PlayerConstants.SONGS_LIST));

        main.findViewById(R.id.llMiniPlayer).performClick();
        main.findViewById(R.id.tvPlayerShuffle).performClick();
        AppStart.settle();
        // Shuffle keeps the current first song in place and only reorders the rest: the first id
        // is unchanged and the set of ids is the same.
        assertEquals(albumOrder.get(0), songIds(PlayerConstants.SONGS_LIST).get(0));
        assertEquals(new HashSet<>(albumOrder), new HashSet<>(songIds(PlayerConstants.SONGS_LIST)));
        // The album screen's shuffle label follows the player's state: white while shuffle is on,
        // orange text once it is off.
        assertEquals(app.getColor(R.color.white), ((TextView) album.findViewById(R.id.tvShuffle)).getCurrentTextColor());

        main.findViewById(R.id.tvPlayerShuffle).performClick();
        AppStart.settle();
        // A second tap restores the exact album order, not just the same set.
        assertEquals(albumOrder, songIds(PlayerConstants.SONGS_LIST));
        assertEquals(app.getColor(R.color.orange_text), ((TextView) album.findViewById(R.id.tvShuffle)).getCurrentTextColor());
    }

    @Test
    public void anAudiobookFromBrowseShowsItsChaptersAndATappedChapterPlays() {
        MainActivity main = signIn();
        AppStart.openBrowsePage(main, R.string.str_audio_books);
        AppStart.click(main.findViewById(R.id.featuredAudioBooks), "The Lighthouse Keeper");
        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AudiobookDetailFragment);
        SongShuffleAndSortComponent audiobook = main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.songShuffleSortComponent);
        AppStart.waitUntil(() -> AppStart.texts(audiobook).containsAll(List.of("Chapter 1: The Storm", "Chapter 2: The Lamp", "Chapter 3: The Ship")));

        AppStart.click(audiobook, "Chapter 2: The Lamp");
        SongServiceNewWithExo service = runStartedService();

        assertEquals(200102L, PlayerConstants.SONG_MEDIA_ID);
        AppStart.waitUntil(() -> service.exoPlayer.isPlaying());
        assertEquals("Chapter 2: The Lamp", ((TextView) main.findViewById(R.id.tvMiniTitle)).getText().toString());
    }

    /**
     * With no arguments the no-argument AppStart.signIn is used; otherwise the first two values
     * are card and PIN, extras are ignored, and a single value throws
     * ArrayIndexOutOfBoundsException.
     */
    private MainActivity signIn(String... cardAndPin) {
        mainController = cardAndPin.length == 0 ? AppStart.signIn() : AppStart.signIn(cardAndPin[0], cardAndPin[1]);
        return mainController.get();
    }

    private static SongShuffleAndSortComponent openFirstFeaturedAlbum(MainActivity main) {
        RecyclerView albums = main.findViewById(R.id.featuredAlbumComponent).findViewById(R.id.recycler_view_genres);
        // Rows appear only after the featured albums load, so the first row is waited for before
        // it is clicked.
        AppStart.waitUntil(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();
        AppStart.settle();
        SongShuffleAndSortComponent album = main.findViewById(R.id.songShuffleSortComponent);
        // More than two rows means rows 0 and 1 exist for the taps, and a song follows row 1 for
        // the test that waits for the album to play on.
        AppStart.waitUntil(() -> songRows(album).getChildCount() > 2);
        return album;
    }

    private static RecyclerView songRows(SongShuffleAndSortComponent album) {
        // The same id is used by the featured albums list, so the search is scoped to the album
        // component.
        return album.findViewById(R.id.recycler_view_genres);
    }

    private void pressMediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, NotificationBroadcast.class);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        app.sendBroadcast(intent);
        // settle lets the broadcast reach the receiver and the service act before the caller
        // asserts.
        AppStart.settle();
    }

    private static List<Long> songIds(List<SongEntity> songs) {
        List<Long> ids = new ArrayList<>();
        for (SongEntity song : songs) {
            ids.add(song.getSongId());
        }
        return ids;
    }

    /**
     * Does what the system does with the song service the app started: creates and starts it,
     * and lists it among the app's running services.
     */
    private SongServiceNewWithExo runStartedService() {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] started = new Intent[1];
        AppStart.waitUntil(() -> {
            Intent intent = shadowOf(app).getNextStartedService();
            while (intent != null && !SongServiceNewWithExo.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedService();
            }
            started[0] = intent;
            return intent != null;
        });
        // startCommand(0, 1) delivers the app's intent to onStartCommand with flags 0 and start id
        // 1.
        serviceController = Robolectric.buildService(SongServiceNewWithExo.class, started[0]).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, SongServiceNewWithExo.class);
        // setServices replaces the shadow's list with this single entry, so any ActivityManager
        // query for running services sees the song service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        return serviceController.get();
    }
}
