/*
 * Signs in to a library of downloads only, opens the first featured album, opens the first song's
 * menu and taps its sample row. It then checks that a MediaPlayer was started on the server's
 * sample URL for that song's id. ShadowMediaPlayer is configured before anything runs, so every
 * player the app creates can be prepared and is collected for the asserts.
 */
package com.nortalio.freegalmusic.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample of a song, played from the song's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsMenuPopupTest {

    @Test
    public void sampleFromTheServerPlaysFromASongsMenu() {
        // Robolectric's MediaPlayer plays any source it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are added in creation order, so players.get(0) is the first player the app
        // creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A library of downloads only: its songs offer their sample.
        EnterLocationActivity signIn = AppStart.reachSignIn().get();
        AppStart.typeSignIn(signIn, "hillcrest", "3001", "1111");
        MainActivity main = AppStart.next(MainActivity.class).get();
        AppStart.answerNotices();
        // The featured albums list sits inside its component under the shared recycler view id.
        RecyclerView albums = main.findViewById(R.id.featuredAlbumComponent).findViewById(R.id.recycler_view_genres);
        AppStart.waitUntil(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();
        AppStart.settle();
        SongShuffleAndSortComponent album = main.findViewById(R.id.songShuffleSortComponent);
        RecyclerView songs = album.findViewById(R.id.recycler_view_genres);
        AppStart.waitUntil(() -> songs.getChildCount() > 0);
        // The id is read from the album's song list before the menu opens, to build the expected
        // URL.
        long songId = album.getSongList().get(0).getSongId();
        songs.getChildAt(0).findViewById(R.id.ivSongMenu).performClick();
        AppStart.settle();

        Dialog menu = ShadowDialog.getLatestDialog();
        View sample = menu.findViewById(R.id.rl_mediaAction);
        assertEquals(View.VISIBLE, sample.getVisibility());
        sample.performClick();
        // Playback starts after an asynchronous prepare, so the test waits until a player exists
        // and reports STARTED.
        AppStart.waitUntil(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // toDataSource wraps the URL the same way the shadow stores it; a song id of 7 would give
        // the base URL followed by media/sample/7.wav.
        assertEquals(DataSource.toDataSource(AppStart.server().getBaseUrl() + "media/sample/" + songId + ".wav"), players.get(0).getDataSource());
    }
}
