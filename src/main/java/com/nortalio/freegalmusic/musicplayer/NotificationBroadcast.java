/*
 * Routes media-button presses and this app's notification actions to the matching Controls
 * playback calls, and tears playback down on the delete action. onReceive stores its context in
 * the static mContext. The static sendComponentStateBroadcast uses that context to reach
 * LocalBroadcastManager, so it depends on onReceive having run at least once. The play/pause
 * toggle reads the shared PlayerConstants.SONG_PAUSED flag. The delete path sets SongService and
 * PlayerConstants flags before stopping the service class supplied by FreegalNovaApplication.
 */
package com.nortalio.freegalmusic.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;

public class NotificationBroadcast extends BroadcastReceiver {

    /**
     * Shared by every instance and overwritten on each onReceive. The last context received is the
     * one that sendComponentStateBroadcast uses.
     */
    public static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = null;
            // Only key-down events get past this check, and the key-up of the same press returns
            // early, so each press acts once. If the intent carries no key event, event stays null
            // and the media-button branch does nothing.
            if (intent.getExtras()!=null && intent.getExtras().get(Intent.EXTRA_KEY_EVENT) != null) {
                event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return;
                }
            }
            if(event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Controls.playControl(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Controls.pauseControl(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                        Controls.nextFromRemoteControl(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Controls.previousFromRemoteControl(context);
                        break;
                    // A headset-hook press takes the same toggle path as play/pause. A song that
                    // is not paused gets paused, and otherwise playback resumes.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // Toggle between play and pause based on the current state
                        if (!PlayerConstants.SONG_PAUSED)
                            Controls.pauseControl(context);
                        else
                            Controls.playControl(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Controls.stopControl(context);
                        break;
                }
            }
        }
        else if (intent.getAction().equals("com.nortalio.freegalmusic.play")) {
            Controls.playControl(context);
        } else if (intent.getAction().equals("com.nortalio.freegalmusic.pause")) {
            Controls.pauseControl(context);
        } else if (intent.getAction().equals("com.nortalio.freegalmusic.next")) {
            Controls.nextFromRemoteControl(context);
        } else if (intent.getAction().equals("com.nortalio.freegalmusic.delete")) {
            // Hides the music toolbar and sets the destroy and song-changed flags before stopping
            // the service. It then sends the local refresh broadcast.
            MainActivity.hideMusicToolbar();
            SongService.isMusicPlayerDestroy = true;
            PlayerConstants.IS_SONG_CHANGED = false;
            context.stopService(new Intent(context, FreegalNovaApplication.getServiceClass()));
            sendComponentStateBroadcast();
        } else if (intent.getAction().equals("com.nortalio.freegalmusic.previous")) {
            Controls.previousFromRemoteControl(context);
        } else if (intent.getAction().equals("com.nortalio.freegalmusic.player")) {
            // The player action needs no handling here
        }
    }

    /***
     * Notifies local listeners that the component states need to be refreshed.
     */
    public static void sendComponentStateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("updateComponentStates");
        // Sends updateComponentStates through the context stored by the most recent onReceive.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }



    /****
     * Returns the class name of this receiver.
     *
     * @return the fully qualified class name
     */
    public String ComponentName() {
        // Reads the runtime class, so a subclass would report its own name.
        return getClass().getName();
    }
}
