package com.nortalio.freegalmusic.musicplayer;

import android.os.Handler;

import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's shared state: the queue, the song playing and its times, and the handlers through
 * which the screens and Controls reach the song service. The service keeps these values current
 * while it runs; the screens read them to draw their rows.
 */
public class PlayerConstants {
    /**
     * The queue the song service plays.
     */
    public static List<SongEntity> SONGS_LIST = new ArrayList<>();
    /**
     * Index in SONGS_LIST of the song playing (or last played).
     */
    public static int SONG_NUMBER = 0;
    /**
     * Position in the tapped list to start from, -1 for the first song (or a shuffled start).
     * The player reads it once for each new queue and then resets it.
     */
    public static int SELECTED_SONG_NUMBER = -1;
    /**
     * Id of the song the service has loaded.
     */
    public static long SONG_MEDIA_ID;
    /**
     * True while playback is paused (or not started).
     */
    public static boolean SONG_PAUSED = true;
    /**
     * Set by the rows when a tap replaces the song of a running service; the service clears it
     * once the new song starts.
     */
    public static boolean IS_SONG_CHANGED = false;
    /**
     * Playlist and queue type reported with the streamed time; -1 when the queue is no playlist.
     */
    public static Integer CURRENT_PLAYING_PLAYLISTID = -1;
    /**
     * Both must be above -1 for a streamed-time report to carry the queue type and playlist. A
     * streaming check needs only the playlist id.
     */
    public static int CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
    /**
     * Id of the album, audiobook, playlist or list the queue came from; its shuffle state is kept
     * in ShufflePreferences under this id.
     */
    public static long CURRENT_GROUP_ID = -1;
    /**
     * Where the queue came from ("Recently Played", an album title, ...), shown by the player.
     */
    public static String CURRENT_SOURCE_TITLE = "";
    /**
     * Position and length of the song playing, in seconds.
     */
    public static int PLAYER_CURRENT_TIME;
    /**
     * Starts as the song's full length from its entity (0 when it has none). It is replaced by the
     * player's own length once the player reports one.
     */
    public static int PLAYER_CURRENT_SONG_DURATION;
    /**
     * Position (in seconds) up to which the song's streamed time was reported.
     */
    public static int LAST_RECORD_TIME;
    /**
     * Row position a song list is working through.
     */
    public static int getAdapterPosition;
    /**
     * Tells the player bar that the stream of a song is being checked (arg1 = 1) or that the
     * check is over (arg1 = 0). Set by the player bar.
     */
    public static Handler SONG_CHECKING_STREAM_AVAILABILITY;
    /**
     * Set by the running song service: play or pause (msg.obj "play" / "pause"), and start the
     * song at SONG_NUMBER.
     */
    public static Handler PLAY_PAUSE_HANDLER;
    /**
     * Any message starts the song at SONG_NUMBER. Both handlers are set back to null when the
     * service is destroyed.
     */
    public static Handler SONG_CHANGE_HANDLER;
}
