package com.nortalio.freegalmusic.musicplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.fragments.PlayerFragment;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.CheckStreamingAvailabilityRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The started foreground service that plays the queue in PlayerConstants with a MediaPlayer (the
 * song service of Android 9 and older; SongServiceNewWithExo replaces the player from Android 10).
 * A streamed song is checked with the server before it plays and its streamed time is reported
 * when it pauses, changes or stops; a downloaded song plays from its file. While it runs the
 * service keeps PlayerConstants current, shows the media notification whose buttons go to
 * NotificationBroadcast, and tells the screens of each change through "updateComponentStates".
 */
public class SongService extends Service implements ManagerResponseListener {

    private static final String TAG = "SongService";
    /**
     * Set when the patron closes the player from its notification.
     */
    public static boolean isMusicPlayerDestroy = false;

    /**
     * The same id is used for startForeground and for every notify, so updates replace the
     * foreground notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "player";
    /**
     * What made a streamed-time report (its eventFired): the song ended, another song was
     * chosen, the song was paused, the player was stopped.
     */
    private static final int EVENT_SONG_END = 1;
    private static final int EVENT_SONG_CHANGE = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_STOP = 4;
    /**
     * In milliseconds: the position in PlayerConstants is refreshed once a second.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    MediaPlayer mediaPlayer;
    /**
     * start, seekTo, getCurrentPosition and getDuration are only used while this is true, that is,
     * between onPrepared and the next reset.
     */
    private boolean mediaPlayerPrepared = false;
    /**
     * The song loaded in the player; SONG_NUMBER may already point at the next one.
     */
    private SongEntity playingSong;
    /**
     * True from the moment a URI is handed to the player until the song changes or the queue ends.
     * Time reports and position updates act only while it is set.
     */
    private boolean mediaLoaded = false;
    /**
     * Makes every song with a local path count as downloaded, whatever its own flag says.
     */
    private boolean offlineQueue = false;
    /**
     * The queue in the order it was handed over, to go back to when shuffle is turned off.
     */
    private List<SongEntity> handedQueue = new ArrayList<>();
    /**
     * The streaming check in flight. An answer to any other request object is dropped, so a late
     * answer for a song already skipped never loads it.
     */
    private CheckStreamingAvailabilityRequest pendingCheck;
    private UserManager userManager;
    private ShufflePreferences shufflePreferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isMusicPlayerDestroy = false;
        // Session errors of the manager calls need the screen when there is one.
        userManager = new UserManager(MainActivity.appContext != null ? MainActivity.appContext : this);
        shufflePreferences = new ShufflePreferences(this);
        createPlayer();
        // arg1 is in seconds: 30 seeks to 30000 ms. Any message that is neither SEEK nor PLAY
        // pauses.
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == Controls.SEEK) {
                seekPlayer(msg.arg1 * 1000);
                updatePosition();
            } else if (Controls.PLAY.equals(msg.obj)) {
                play();
            } else {
                pause();
            }
            return true;
        });
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            playSong(EVENT_SONG_CHANGE);
            return true;
        });
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(shuffleReceiver, new IntentFilter("shuffle_begin_action"));
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, NotificationBroadcast.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.str_player_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Reposts itself every second until onDestroy removes the callbacks.
        mainHandler.post(progressRunnable);
    }

    /**
     * Each start hands over a new queue (PlayerConstants.SONGS_LIST, from SONG_NUMBER); a queue
     * played as a whole is shuffled when shuffle is on for its list.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must go to the foreground at once.
        startForeground(NOTIFICATION_ID, buildNotification());
        offlineQueue = intent != null && intent.getBooleanExtra(PlayerFragment.EXTRA_OFFLINE, false);
        // Copied before any shuffle, so turning shuffle off can restore the order the queue was
        // handed over in.
        handedQueue = new ArrayList<>(PlayerConstants.SONGS_LIST);
        if (intent != null && intent.getBooleanExtra(PlayerFragment.EXTRA_PLAY_ALL, false)
                && shufflePreferences.checkShuffleEnable(PlayerConstants.CURRENT_GROUP_ID)) {
            shuffleQueue();
        }
        // Cleared before loading so the player starts the song as soon as it is ready.
        PlayerConstants.SONG_PAUSED = false;
        playSong(EVENT_SONG_CHANGE);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Reported before the player is released, because the report reads the player's position.
        recordStreamTime(EVENT_STOP);
        // This also drops manager answers already posted, so none reaches a released player.
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.SONG_PAUSED = true;
        pendingCheck = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shuffleReceiver);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, NotificationBroadcast.class));
        stopForeground(true);
        sendStateBroadcast("updateComponentStates");
        super.onDestroy();
    }

    /**
     * Loads the song at SONG_NUMBER: a downloaded one from its file at once, a streamed one from
     * its stream URL once the server allows it. The song loaded before gets its streamed time
     * reported first.
     */
    private void playSong(int event) {
        // This must come before playingSong changes, because it reports the song loaded before.
        recordStreamTime(event);
        // An index outside the queue, which includes an empty queue, stops the service.
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size()) {
            stopSelf();
            return;
        }
        SongEntity song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        playingSong = song;
        PlayerConstants.SONG_MEDIA_ID = song.getSongId();
        PlayerConstants.IS_SONG_CHANGED = false;
        // A new song reports its streamed time from zero.
        PlayerConstants.LAST_RECORD_TIME = 0;
        PlayerConstants.PLAYER_CURRENT_TIME = 0;
        PlayerConstants.PLAYER_CURRENT_SONG_DURATION = song.getFullDurationSec() != null ? song.getFullDurationSec() : 0;
        mediaLoaded = false;
        // The previous song stops at once, even while the new one still waits for the server.
        stopPlayer();
        if (isDownloaded(song)) {
            pendingCheck = null;
            sendCheckingMessage(0);
            String path = song.getSongLocalPath();
            // A path with a scheme is used as a URI; a plain path is turned into a file URI.
            loadSong(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        } else {
            // The player bar shows the checking state until the answer comes (arg1 back to 0).
            sendCheckingMessage(1);
            CheckStreamingAvailabilityRequest request = new CheckStreamingAvailabilityRequest();
            request.setSongId(song.getSongId());
            request.setProvider(song.getProvider());
            request.setSongEntity(song);
            if (PlayerConstants.CURRENT_PLAYING_PLAYLISTID > -1) {
                request.setPlaylistId(PlayerConstants.CURRENT_PLAYING_PLAYLISTID);
            }
            // Stored before the call. Only the answer to this very request object can load the
            // song.
            pendingCheck = request;
            userManager.checkStreamingAvailability(request, this);
        }
        updateNotification();
        sendStateBroadcast("updateComponentStates");
    }

    private boolean isDownloaded(SongEntity song) {
        return (offlineQueue || song.isDownloadedSong()) && song.getSongLocalPath() != null && !song.getSongLocalPath().isEmpty();
    }

    private void loadSong(Uri uri) {
        mediaLoaded = true;
        preparePlayer(uri);
    }

    private void play() {
        if (!PlayerConstants.SONG_PAUSED) {
            return;
        }
        PlayerConstants.SONG_PAUSED = false;
        // After the end of the queue or a refusal nothing is loaded, so the song at SONG_NUMBER is
        // loaded again. With a check still pending, the cleared SONG_PAUSED makes it start once
        // loaded.
        if (!mediaLoaded && pendingCheck == null) {
            // The song ended the queue or was refused: it starts again.
            playSong(EVENT_SONG_CHANGE);
            return;
        }
        resumePlayer();
        updateNotification();
        sendStateBroadcast("updateComponentStates");
    }

    private void pause() {
        if (PlayerConstants.SONG_PAUSED) {
            return;
        }
        PlayerConstants.SONG_PAUSED = true;
        // The player is paused first so the position reported is where playback stopped.
        pausePlayer();
        recordStreamTime(EVENT_PAUSE);
        updateNotification();
        sendStateBroadcast("updateComponentStates");
    }

    /**
     * Called by the player at the end of a song: the next one plays, and after the last the
     * player stops at the end of the queue.
     */
    protected void onSongCompleted() {
        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size() - 1) {
            PlayerConstants.SONG_NUMBER++;
            playSong(EVENT_SONG_END);
        } else {
            // Past the last song nothing new loads. The time is reported and the player stays
            // paused on it.
            recordStreamTime(EVENT_SONG_END);
            PlayerConstants.SONG_PAUSED = true;
            // Cleared so that the next play() loads the last song again. It also stops further
            // time reports for it.
            mediaLoaded = false;
            updateNotification();
            sendStateBroadcast("updateComponentStates");
        }
    }

    /**
     * Called by the player when it cannot play the song: the next one is tried.
     */
    protected void onPlayerFailed(String reason) {
        Log.e(TAG, "Song not played: " + reason);
        // A song that fails counts as ended: the next one is tried, and on the last song the
        // player stops at the end of the queue.
        onSongCompleted();
    }

    /**
     * Called by the player when it paused by itself (audio focus lost, headphones unplugged).
     */
    protected void onPlayerPaused() {
        if (!PlayerConstants.SONG_PAUSED) {
            PlayerConstants.SONG_PAUSED = true;
            recordStreamTime(EVENT_PAUSE);
            updateNotification();
            sendStateBroadcast("updateComponentStates");
        }
    }

    /**
     * Reports the seconds of the loaded streamed song played since the last report, at most the
     * song's length; nothing for downloaded songs, no time or no stream token.
     */
    private void recordStreamTime(int event) {
        SongEntity song = playingSong;
        if (song == null || !mediaLoaded || isDownloaded(song)) {
            return;
        }
        updatePosition();
        // Example: position 95 s with the last report at 60 s gives 35 s, and LAST_RECORD_TIME
        // becomes 95. After a seek back the difference is 0 or less, and nothing is reported.
        int streamedTime = PlayerConstants.PLAYER_CURRENT_TIME - PlayerConstants.LAST_RECORD_TIME;
        // The report is capped at the song's length when that length is known.
        if (PlayerConstants.PLAYER_CURRENT_SONG_DURATION > 0 && streamedTime > PlayerConstants.PLAYER_CURRENT_SONG_DURATION) {
            streamedTime = PlayerConstants.PLAYER_CURRENT_SONG_DURATION;
        }
        if (streamedTime <= 0 || song.getSongToken() == null || song.getSongToken().isEmpty()) {
            return;
        }
        RecordPlayerStreamTimeRequest request = new RecordPlayerStreamTimeRequest();
        request.setSongId(song.getSongId());
        request.setProvider(song.getProvider());
        request.setEventFired(event);
        // Queue type and playlist are sent only together, and only when both are set.
        if (PlayerConstants.CURRENT_PLAYING_PLAYLISTID > -1 && PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE > -1) {
            request.setQueueType(PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE);
            request.setPlaylistId(PlayerConstants.CURRENT_PLAYING_PLAYLISTID);
        }
        request.setUserStreamedTime(streamedTime);
        request.setToken(song.getSongToken());
        userManager.recordStreamingTimeForPlayer(request, this);
        // Added only after a report is sent, so the next report counts from here.
        PlayerConstants.LAST_RECORD_TIME += streamedTime;
    }

    /**
     * The managers answer on their network thread; the player is used on the main thread.
     */
    @Override
    public void onManagerSuccessResponse(Object responseObject, Object requestObject) {
        mainHandler.post(() -> {
            // The song is loaded only if the answer belongs to the check still pending; answers to
            // older checks are ignored.
            if (requestObject instanceof CheckStreamingAvailabilityRequest && requestObject == pendingCheck) {
                pendingCheck = null;
                sendCheckingMessage(0);
                if (responseObject instanceof ErrorResponse) {
                    refuseSong(((ErrorResponse) responseObject).getErrorMessage());
                } else {
                    // The stream URL is trimmed before parsing, so spaces around it do not reach
                    // the URI.
                    loadSong(Uri.parse(playingSong.getStreamUrl().trim()));
                    updateNotification();
                    sendStateBroadcast("updateComponentStates");
                }
            } else if (requestObject instanceof RecordPlayerStreamTimeRequest) {
                // The refreshed history shows the song just streamed.
                sendStateBroadcast("refresh_recently_played");
            }
        });
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object requestObject) {
        mainHandler.post(() -> {
            // An error on a check no longer pending is ignored. A failed time report changes
            // nothing and is not retried.
            if (requestObject instanceof CheckStreamingAvailabilityRequest && requestObject == pendingCheck) {
                pendingCheck = null;
                sendCheckingMessage(0);
                refuseSong(errorResponse.getErrorMessage());
            }
        });
    }

    /**
     * The server does not let the song stream (no streaming time left, ...): the player stays
     * paused on it and says why.
     */
    private void refuseSong(String message) {
        // pendingCheck is already null and mediaLoaded is false here, so the next play() asks the
        // server again.
        PlayerConstants.SONG_PAUSED = true;
        Utility.showMessage(this, message);
        updateNotification();
        sendStateBroadcast("updateComponentStates");
    }

    private void sendCheckingMessage(int checking) {
        Handler handler = PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY;
        if (handler != null) {
            // The state goes in arg1, with what fixed at 0.
            handler.sendMessage(handler.obtainMessage(0, checking, 0));
        }
    }

    /**
     * Puts the song playing first and the rest of the queue in a random order.
     */
    private void shuffleQueue() {
        List<SongEntity> queue = new ArrayList<>(PlayerConstants.SONGS_LIST);
        // An index past the end leaves the queue unshuffled.
        if (queue.isEmpty() || PlayerConstants.SONG_NUMBER >= queue.size()) {
            return;
        }
        // The song playing is taken out before the shuffle and put back first, so it keeps playing
        // at index 0.
        SongEntity current = queue.remove(PlayerConstants.SONG_NUMBER);
        Collections.shuffle(queue);
        queue.add(0, current);
        PlayerConstants.SONGS_LIST = queue;
        PlayerConstants.SONG_NUMBER = 0;
    }

    /**
     * Shuffle turned on or off for a list (by its screen or the player): if the queue is that
     * list, the songs after the one playing change order, or go back to the list's order.
     */
    private final BroadcastReceiver shuffleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object groupId = intent.getExtras() != null ? intent.getExtras().get("group_id") : null;
            // The extra must be a Number of the same value as CURRENT_GROUP_ID: an Integer 12
            // matches the group 12 through longValue.
            if (!(groupId instanceof Number) || ((Number) groupId).longValue() != PlayerConstants.CURRENT_GROUP_ID) {
                return;
            }
            if (intent.getBooleanExtra("shuffle_status", false)) {
                shuffleQueue();
            } else if (!handedQueue.isEmpty()) {
                // When the song playing is not in the handed queue, SONG_NUMBER falls back to 0.
                int position = handedQueue.indexOf(playingSong);
                PlayerConstants.SONGS_LIST = new ArrayList<>(handedQueue);
                PlayerConstants.SONG_NUMBER = Math.max(position, 0);
            }
            sendStateBroadcast("shuffle_update_action");
            sendStateBroadcast("updateComponentStates");
        }
    };

    private void sendStateBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Copies the player's position and length (seconds) into PlayerConstants.
     */
    private void updatePosition() {
        if (!mediaLoaded) {
            return;
        }
        // Milliseconds are truncated to whole seconds: 95400 ms gives 95.
        PlayerConstants.PLAYER_CURRENT_TIME = getPlayerPosition() / 1000;
        int duration = getPlayerDuration();
        // An unknown length (-1) keeps the length taken from the song entity.
        if (duration > 0) {
            PlayerConstants.PLAYER_CURRENT_SONG_DURATION = duration / 1000;
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            mainHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private void updateNotification() {
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
    }

    /**
     * The media notification: the song, and previous / play or pause / next / close buttons that
     * NotificationBroadcast handles; a tap opens the app.
     */
    private android.app.Notification buildNotification() {
        SongEntity song = playingSong;
        Intent openApp = new Intent(this, MainActivity.class);
        // Opens the app's main screen: an existing instance comes to the front instead of a new
        // one stacking on top.
        openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification is ongoing only while playing, so it can be swiped away, which fires
        // the close action, only while paused.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(song != null ? song.getTitle() : getString(R.string.app_name))
                .setContentText(song != null && song.getArtist() != null ? song.getArtist().getName() : "")
                .setContentIntent(PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(playerAction("com.nortalio.freegalmusic.delete"))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(!PlayerConstants.SONG_PAUSED)
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.str_player_previous), playerAction("com.nortalio.freegalmusic.previous"));
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(android.R.drawable.ic_media_play, getString(R.string.str_player_play), playerAction("com.nortalio.freegalmusic.play"));
        } else {
            builder.addAction(android.R.drawable.ic_media_pause, getString(R.string.str_player_pause), playerAction("com.nortalio.freegalmusic.pause"));
        }
        builder.addAction(android.R.drawable.ic_media_next, getString(R.string.str_player_next), playerAction("com.nortalio.freegalmusic.next"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.str_player_close), playerAction("com.nortalio.freegalmusic.delete"));
        return builder.build();
    }

    private PendingIntent playerAction(String action) {
        Intent intent = new Intent(action);
        intent.setClass(this, NotificationBroadcast.class);
        // Each action has its own request code, so the pending intents of the buttons stay apart.
        return PendingIntent.getBroadcast(this, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // The player itself: a MediaPlayer here, an ExoPlayer in SongServiceNewWithExo.

    protected void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayerPrepared = true;
            // A pause that comes while the song prepares keeps it from starting; play() starts it
            // later.
            if (!PlayerConstants.SONG_PAUSED) {
                mp.start();
            }
            updatePosition();
        });
        mediaPlayer.setOnCompletionListener(mp -> onSongCompleted());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onPlayerFailed("MediaPlayer error " + what + "/" + extra);
            // Returning true marks the error handled, so MediaPlayer does not call the completion
            // listener as well.
            return true;
        });
    }

    /**
     * Loads the song and plays it once it is ready, unless the player was paused meanwhile.
     */
    protected void preparePlayer(Uri uri) {
        try {
            // setDataSource is only allowed on a reset (idle) MediaPlayer.
            stopPlayer();
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A song that cannot be opened is skipped like a failed one.
            onPlayerFailed(e.toString());
        }
    }

    protected void resumePlayer() {
        // A song still preparing starts once it is ready.
        if (mediaPlayerPrepared) {
            mediaPlayer.start();
        }
    }

    protected void pausePlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    protected void stopPlayer() {
        mediaPlayerPrepared = false;
        mediaPlayer.reset();
    }

    protected void seekPlayer(int milliseconds) {
        if (mediaPlayerPrepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    protected int getPlayerPosition() {
        return mediaPlayerPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    protected int getPlayerDuration() {
        // -1 stands for an unknown length, which updatePosition ignores.
        return mediaPlayerPrepared ? mediaPlayer.getDuration() : -1;
    }

    protected void releasePlayer() {
        mediaPlayer.release();
    }
}
