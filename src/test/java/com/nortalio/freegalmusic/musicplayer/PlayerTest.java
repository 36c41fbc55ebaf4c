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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.PlayedSongsComponent;
import com.nortalio.freegalmusic.customviews.RecentlyPlayedSongsComponent;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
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

    @Test
    public void songTappedInAListPlaysInTheServiceAndShowsInTheMiniPlayer() {
        MainActivity main = AppStart.signIn().get();
        RecyclerView rows = featuredSongRows(main);
        SongEntity song = ((PlayedSongsComponent) main.findViewById(R.id.featuredSongComponent)).getSongList().get(0);

        rows.getChildAt(0).performClick();
        ServiceController<SongServiceNewWithExo> controller = runStartedService();
        SongServiceNewWithExo service = controller.get();

        assertEquals(Collections.singletonList(song.getSongId()), songIds(PlayerConstants.SONGS_LIST));
        AppStart.waitUntil(() -> service.exoPlayer.isPlaying());
        long position = service.exoPlayer.getCurrentPosition();
        AppStart.waitUntil(() -> service.exoPlayer.getCurrentPosition() > position);
        assertEquals(View.VISIBLE, MainActivity.frameLayoutMusic.getVisibility());
        assertEquals(song.getTitle(), ((TextView) main.findViewById(R.id.tvMiniTitle)).getText().toString());

        main.findViewById(R.id.llMiniPlayer).performClick();
        AppStart.settle();
        AppStart.screenshot(main, "player");
        controller.destroy();
    }

    @Test
    public void mediaAndNotificationButtonsPauseSkipAndPlayTheQueue() throws PendingIntent.CanceledException {
        MainActivity main = AppStart.signIn("1002", "2345").get();
        featuredSongRows(main);
        List<SongEntity> songs = ((PlayedSongsComponent) main.findViewById(R.id.featuredSongComponent)).getSongList();
        main.findViewById(R.id.btnStream).performClick();
        ServiceController<SongServiceNewWithExo> controller = runStartedService();
        SongServiceNewWithExo service = controller.get();
        assertEquals(songIds(songs), songIds(PlayerConstants.SONGS_LIST));

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(service.exoPlayer.getPlayWhenReady());
        AppStart.settle();
        assertEquals(0, service.exoPlayer.getCurrentPosition());

        // The notification's own Next button.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(app.getString(R.string.str_player_next))) {
                action.actionIntent.send();
            }
        }
        AppStart.settle();
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(songs.get(1).getSongId(), PlayerConstants.SONG_MEDIA_ID);

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        AppStart.waitUntil(() -> service.exoPlayer.getCurrentPosition() > 0);
        assertEquals(songs.get(1).getTitle(), ((TextView) main.findViewById(R.id.tvMiniTitle)).getText().toString());

        app.sendBroadcast(new Intent("com.nortalio.freegalmusic.delete").setClass(app, NotificationBroadcast.class));
        AppStart.settle();
        assertEquals(SongServiceNewWithExo.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, MainActivity.frameLayoutMusic.getVisibility());
        controller.destroy();
    }

    @Test
    public void streamedSongIsRecordedWithTheServerAndShowsInRecentlyPlayed() {
        MainActivity main = AppStart.signIn("1003", "3456").get();
        featuredSongRows(main).getChildAt(1).performClick();
        SongEntity song = ((PlayedSongsComponent) main.findViewById(R.id.featuredSongComponent)).getSongList().get(1);
        ServiceController<SongServiceNewWithExo> controller = runStartedService();

        AppStart.waitUntil(() -> controller.get().exoPlayer.getPlaybackState() == Player.STATE_ENDED);
        RecentlyPlayedSongsComponent recentlyPlayed = main.findViewById(R.id.featuredPlayedComponent);
        AppStart.waitUntil(() -> !recentlyPlayed.getSongList().isEmpty()
                && recentlyPlayed.getSongList().get(0).getSongId() == song.getSongId());
        controller.destroy();
    }

    private static RecyclerView featuredSongRows(MainActivity main) {
        View component = main.findViewById(R.id.featuredSongComponent);
        RecyclerView rows = component.findViewById(R.id.recycler_view_genres);
        AppStart.waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    private void pressMediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, NotificationBroadcast.class);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        app.sendBroadcast(intent);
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
    private ServiceController<SongServiceNewWithExo> runStartedService() {
        Intent[] started = new Intent[1];
        AppStart.waitUntil(() -> {
            Intent intent = shadowOf(app).getNextStartedService();
            while (intent != null && !SongServiceNewWithExo.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedService();
            }
            started[0] = intent;
            return intent != null;
        });
        ServiceController<SongServiceNewWithExo> controller = Robolectric.buildService(SongServiceNewWithExo.class, started[0]).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, SongServiceNewWithExo.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        return controller;
    }
}
