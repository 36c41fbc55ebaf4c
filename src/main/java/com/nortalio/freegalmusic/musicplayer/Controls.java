package com.nortalio.freegalmusic.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nortalio.freegalmusic.activities.FreegalNovaApplication;

/**
 * Player commands from the rows, the player bar, the menus and the media buttons. Each one goes
 * to the running song service through the handlers it sets in PlayerConstants; with no service
 * running there is nothing to control and the command is dropped.
 */
public class Controls {

    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    /**
     * What of a PLAY_PAUSE_HANDLER message that moves the song to arg1 seconds.
     */
    public static final int SEEK = 1;

    public static void playControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, PLAY);
    }

    public static void pauseControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, PAUSE);
    }

    /**
     * Moves to the next song of the queue; after the last one the queue starts again.
     */
    public static void nextFromRemoteControl(Context context) {
        changeSong(1);
    }

    /**
     * Moves to the previous song of the queue; before the first one it goes to the last.
     */
    public static void previousFromRemoteControl(Context context) {
        changeSong(-1);
    }

    /**
     * Stops the song service; the queue stays, so the player bar can start it again.
     */
    public static void stopControl(Context context) {
        context.stopService(new Intent(context, FreegalNovaApplication.getServiceClass()));
    }

    /**
     * Moves the song playing to the given second (from the player's seek bar).
     */
    public static void seekControl(Context context, int seconds) {
        Handler handler = PlayerConstants.PLAY_PAUSE_HANDLER;
        if (handler != null) {
            // arg1 carries the seconds. what SEEK keeps this message apart from play and pause,
            // which use what 0 with the command text.
            handler.sendMessage(handler.obtainMessage(SEEK, seconds, 0));
        }
    }

    private static void changeSong(int step) {
        int size = PlayerConstants.SONGS_LIST.size();
        // A size of 0 would make the % below throw an ArithmeticException. With no handler, the
        // index is left unchanged.
        if (PlayerConstants.SONG_CHANGE_HANDLER == null || size == 0) {
            return;
        }
        // Java's % keeps the sign of the left side, so size is added to wrap backwards: index 0,
        // step -1, size 5 gives (-1 % 5 + 5) % 5 = 4.
        PlayerConstants.SONG_NUMBER = ((PlayerConstants.SONG_NUMBER + step) % size + size) % size;
        // Sent only after SONG_NUMBER has changed, since the message itself carries no index.
        sendMessage(PlayerConstants.SONG_CHANGE_HANDLER, null);
    }

    private static void sendMessage(Handler handler, String message) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, message));
        }
    }
}
