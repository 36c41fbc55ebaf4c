/*
 * Shows the playing song in two forms, a compact bar and an expanded panel, both drawn from the
 * static state in PlayerConstants. play() copies a song list into PlayerConstants, picks the start
 * index and starts the song service as a foreground service. After that, the buttons send play,
 * pause, next, previous and seek through Controls. Redraws come from local broadcasts on two
 * actions, from a one-second polling runnable that runs only between onResume and onPause, and
 * from a main-thread handler in PlayerConstants that swaps the play button for a spinner.
 * Expanding resizes MainActivity.frameLayoutMusic so the panel covers the space left by the other
 * children of its parent.
 */
package com.nortalio.freegalmusic.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.MusicPlayerNavigationPopup;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

/**
 * The player in MainActivity's frameLayoutMusic: a mini bar (artwork, title, artist, play/pause,
 * next) that expands on a tap into the full player (artwork, title, seek bar with times,
 * shuffle, previous, play/pause, next, close, and the "go to artist / album" sheet). It hands
 * the queue to the song service and draws what the service keeps in PlayerConstants.
 */
public class PlayerFragment extends Fragment {

    /**
     * Intent extra of the song service: true when the queue is downloaded songs.
     */
    public static final String EXTRA_OFFLINE = "offline";
    /**
     * Intent extra of the song service: true when the whole list plays (and may be shuffled).
     */
    public static final String EXTRA_PLAY_ALL = "play_all";
    /**
     * Period in milliseconds of the polled redraw of the seek bar and the times, so 1000 gives one
     * refresh per second.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private View mRootView, llMiniPlayer, llFullPlayer;
    private ImageView ivMiniArtwork, ivMiniPlayPause, ivPlayerArtwork, ivPlayerPlayPause;
    private TextView tvMiniTitle, tvMiniArtist, tvPlayerTitle, tvPlayerArtist, tvPlayingFrom,
            tvPlayerCurrentTime, tvPlayerDuration, tvPlayerShuffle;
    private ProgressBar pbMiniChecking;
    private SeekBar sbPlayer;
    private ShufflePreferences shufflePreferences;
    /**
     * Runs the progress poll and also moves play() calls from other threads onto the main thread.
     * onPause removes only progressRunnable, so play calls that are already queued still run.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the full panel shows; showMiniPlayer reads it so the bar is not made visible
     * underneath the panel.
     */
    private boolean isExpanded = false;
    /**
     * True while the user drags the seek bar; updateProgress does nothing then, so the polled
     * position does not pull the thumb back under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Id of the song whose artwork was last requested, so Glide loads artwork only when the song
     * changes and not on every broadcast; -1 makes the first redraw load it.
     */
    private long artworkSongId = -1;
    /**
     * Kept so togglePlayPause can restart a stopped service with the same offline flag that play()
     * was given.
     */
    private boolean queueOffline = false;

    public PlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because requireContext throws while the fragment is not yet
        // attached.
        shufflePreferences = new ShufflePreferences(requireContext());
        // The screens send arg1 = 1 before a song starts; the service sends arg1 = 0 once its
        // stream check is over.
        PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY = new Handler(Looper.getMainLooper(), msg -> {
            // showChecking does nothing until onCreateView has run.
            showChecking(msg.arg1 == 1);
            return true;
        });
        // Both actions lead to the same full redraw. The receiver is registered here and removed
        // in onDestroy, so it stays registered while the fragment is paused or has no view.
        IntentFilter filter = new IntentFilter("updateComponentStates");
        filter.addAction("shuffle_update_action");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(playerStateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_player, container, false);
        llMiniPlayer = mRootView.findViewById(R.id.llMiniPlayer);
        llFullPlayer = mRootView.findViewById(R.id.llFullPlayer);
        ivMiniArtwork = mRootView.findViewById(R.id.ivMiniArtwork);
        tvMiniTitle = mRootView.findViewById(R.id.tvMiniTitle);
        tvMiniArtist = mRootView.findViewById(R.id.tvMiniArtist);
        pbMiniChecking = mRootView.findViewById(R.id.pbMiniChecking);
        ivMiniPlayPause = mRootView.findViewById(R.id.ivMiniPlayPause);
        ivPlayerArtwork = mRootView.findViewById(R.id.ivPlayerArtwork);
        tvPlayerTitle = mRootView.findViewById(R.id.tvPlayerTitle);
        tvPlayerArtist = mRootView.findViewById(R.id.tvPlayerArtist);
        tvPlayingFrom = mRootView.findViewById(R.id.tvPlayingFrom);
        sbPlayer = mRootView.findViewById(R.id.sbPlayer);
        tvPlayerCurrentTime = mRootView.findViewById(R.id.tvPlayerCurrentTime);
        tvPlayerDuration = mRootView.findViewById(R.id.tvPlayerDuration);
        tvPlayerShuffle = mRootView.findViewById(R.id.tvPlayerShuffle);
        ivPlayerPlayPause = mRootView.findViewById(R.id.ivPlayerPlayPause);

        // The whole bar expands the player, while its play/pause and next buttons handle their own
        // taps; the bar and the panel share one play/pause handler.
        llMiniPlayer.setOnClickListener(v -> expandPlayer());
        ivMiniPlayPause.setOnClickListener(v -> togglePlayPause());
        ivPlayerPlayPause.setOnClickListener(v -> togglePlayPause());
        mRootView.findViewById(R.id.tvMiniNext).setOnClickListener(v -> changeSong(true));
        mRootView.findViewById(R.id.tvPlayerNext).setOnClickListener(v -> changeSong(true));
        mRootView.findViewById(R.id.tvPlayerPrevious).setOnClickListener(v -> changeSong(false));
        mRootView.findViewById(R.id.tvPlayerClose).setOnClickListener(v -> closePlayer());
        mRootView.findViewById(R.id.tvPlayerMore).setOnClickListener(v -> showNavigationPopup());
        tvPlayerShuffle.setOnClickListener(v -> toggleShuffle());
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, only the time label follows the thumb, using the same
                // units as PLAYER_CURRENT_TIME because the bar's max and progress come from
                // PlayerConstants.
                if (fromUser) {
                    tvPlayerCurrentTime.setText(UtilFunctions.getHoursMinDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // The seek goes to the service once, when the finger lifts, rather than on each
                // move of the thumb.
                Controls.seekControl(getContext(), seekBar.getProgress());
            }
        });
        // Wraps the fragment's whole area: taps on the full player do not fall through to the
        // screen below it.
        llFullPlayer.setOnClickListener(v -> {
        });
        // Draws the current state as soon as the view exists, so a queue that is already playing
        // shows at once.
        updatePlayerViews();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // post rather than postDelayed gives an immediate refresh; the runnable then reposts
        // itself every PROGRESS_INTERVAL.
        progressHandler.post(progressRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the self-reposting chain, so no polling happens while the fragment is not resumed.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(playerStateReceiver);
    }

    /**
     * Makes the songs the player's queue and starts the song service on it. With playAll the
     * whole list plays from PlayerConstants.SELECTED_SONG_NUMBER (or from the start), and the
     * service shuffles it when shuffle is on for playlistId; otherwise songs holds the one song
     * tapped.
     */
    public void play(long playlistId, String title, ArrayList<SongEntity> songs, boolean offline, boolean playAll) {
        // The screens call this from timer threads too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call, with the same arguments, on the main thread and returns at
            // once; the queue changes only when the posted call runs.
            progressHandler.post(() -> play(playlistId, title, songs, offline, playAll));
            return;
        }
        // An empty or null list leaves the current queue and service untouched.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // SELECTED_SONG_NUMBER is used once: it is read and then reset to -1, so a later call does
        // not reuse an old start.
        int start = PlayerConstants.SELECTED_SONG_NUMBER;
        PlayerConstants.SELECTED_SONG_NUMBER = -1;
        PlayerConstants.SONGS_LIST = new ArrayList<>(songs);
        // Example: with 10 songs and playAll, a start of 3 gives SONG_NUMBER 3, while a start of
        // -1 or 12 gives 0. Without playAll it is always 0, the single song tapped.
        PlayerConstants.SONG_NUMBER = playAll && start >= 0 && start < songs.size() ? start : 0;
        PlayerConstants.CURRENT_GROUP_ID = playlistId;
        // A null title becomes empty, so the "playing from" text never formats null.
        PlayerConstants.CURRENT_SOURCE_TITLE = title != null ? title : "";
        queueOffline = offline;
        showMiniPlayer();
        // The intent carries only the two flags, so PlayerConstants must hold the queue before the
        // service starts.
        startSongService(playAll);
    }

    public void showMiniPlayer() {
        // Before onCreateView, mRootView is null and this call changes nothing.
        if (mRootView == null) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        // While expanded, the bar stays hidden; only the views are redrawn.
        if (!isExpanded) {
            llMiniPlayer.setVisibility(View.VISIBLE);
        }
        updatePlayerViews();
    }

    public void hideMiniPlayer() {
        // Collapses first so the container's height goes back to wrap-content before the view is
        // hidden.
        closePlayer();
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the full player back to the mini bar.
     */
    public void closePlayer() {
        // Set before the null check so the state is correct even when there is no view yet.
        isExpanded = false;
        if (mRootView == null) {
            return;
        }
        llFullPlayer.setVisibility(View.GONE);
        llMiniPlayer.setVisibility(View.VISIBLE);
        // Undoes the height set in expandPlayer.
        setContainerExpanded(false);
    }

    private void expandPlayer() {
        isExpanded = true;
        llMiniPlayer.setVisibility(View.GONE);
        llFullPlayer.setVisibility(View.VISIBLE);
        setContainerExpanded(true);
        updatePlayerViews();
    }

    /**
     * The full player takes the room of the screen's content as well (the sibling that fills
     * the rest of MainActivity's column), between the top bar and the bottom bar.
     */
    private void setContainerExpanded(boolean expanded) {
        // A static view of MainActivity that can be null or have no layout params; either way,
        // nothing is resized.
        View container = MainActivity.frameLayoutMusic;
        if (container == null || container.getLayoutParams() == null) {
            return;
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (expanded) {
            ViewGroup parent = (ViewGroup) container.getParent();
            // The sum uses heights from the last layout pass, so the parent must already have been
            // laid out.
            height = parent.getHeight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                boolean fills = child.getLayoutParams() instanceof LinearLayout.LayoutParams
                        && ((LinearLayout.LayoutParams) child.getLayoutParams()).weight > 0;
                // Skips the container itself, GONE children and weighted children. Example: parent
                // 1920, a 150 bar and a 200 bar, with the weighted content skipped, gives 1920 -
                // 150 - 200 = 1570.
                if (child != container && child.getVisibility() != View.GONE && !fills) {
                    height -= child.getHeight();
                }
            }
        }
        // Changes the existing params in place, so requestLayout is needed for the new height to
        // take effect.
        container.getLayoutParams().height = height;
        container.requestLayout();
    }

    private void startSongService(boolean playAll) {
        // The application context keeps the start independent of whether this fragment is still
        // attached.
        Context context = FreegalNovaApplication.getAppContext();
        Intent intent = new Intent(context, FreegalNovaApplication.getServiceClass());
        intent.putExtra(EXTRA_OFFLINE, queueOffline);
        intent.putExtra(EXTRA_PLAY_ALL, playAll);
        // On newer Android versions, a service started this way must call startForeground soon
        // after; ContextCompat uses a plain start on older versions.
        ContextCompat.startForegroundService(context, intent);
    }

    private boolean isServiceRunning() {
        // Checks the service by its class name.
        return UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), getContext());
    }

    /**
     * Plays or pauses the running service; once the service has stopped, play starts the queue
     * again at the song shown.
     */
    private void togglePlayPause() {
        // With no running service, play restarts it with playAll false and the stored offline
        // flag; an empty queue does nothing.
        if (!isServiceRunning()) {
            if (!PlayerConstants.SONGS_LIST.isEmpty()) {
                startSongService(false);
            }
        } else if (PlayerConstants.SONG_PAUSED) {
            Controls.playControl(getContext());
        } else {
            Controls.pauseControl(getContext());
        }
    }

    private void changeSong(boolean next) {
        // Next and previous do nothing while the service is stopped.
        if (!isServiceRunning()) {
            return;
        }
        if (next) {
            Controls.nextFromRemoteControl(getContext());
        } else {
            Controls.previousFromRemoteControl(getContext());
        }
    }

    /**
     * Turns shuffle on or off for the queue's list, the same way its screen's shuffle button does.
     */
    private void toggleShuffle() {
        // CURRENT_GROUP_ID is the playlistId last passed to play().
        long groupId = PlayerConstants.CURRENT_GROUP_ID;
        // The new state is the opposite of the stored one for this group.
        boolean shuffle = !shufflePreferences.checkShuffleEnable(groupId);
        if (shuffle) {
            shufflePreferences.addShuffleEntity(getContext(), groupId);
        } else {
            shufflePreferences.removeShuffleEntity(getContext(), groupId);
        }
        // This fragment's receiver does not listen for this action, so the redraw below is done
        // directly.
        Intent intent = new Intent("shuffle_begin_action");
        intent.putExtra("shuffle_status", shuffle);
        intent.putExtra("group_id", groupId);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        updatePlayerViews();
    }

    /**
     * Offers the artist and the album (or audiobook) of the song playing.
     */
    private void showNavigationPopup() {
        // The song is captured when the popup opens, so both listeners act on that song even if
        // the queue moves on.
        final SongEntity song = currentSong();
        if (song == null || getActivity() == null) {
            return;
        }
        MusicPlayerNavigationPopup popup = new MusicPlayerNavigationPopup();
        popup.setAudiobook(song.isAudiobookSong());
        // A missing artist or album shows as an empty name, and its listener then does nothing.
        popup.setArtistName(song.getArtist() != null ? song.getArtist().getName() : "");
        popup.setAlbumName(song.getAlbum() != null ? song.getAlbum().getTitle() : "");
        popup.setOnGoToArtistPageListener(() -> {
            if (song.getArtist() == null) {
                return;
            }
            ArtistDetailsFragment fragment = new ArtistDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_artist));
            bundle.putString("COMPONENT_TITLE", song.getArtist().getName());
            bundle.putSerializable("artist_detail", song.getArtist());
            fragment.setArguments(bundle);
            openDetail(fragment);
        });
        popup.setOnGoToAlbumPageListener(() -> {
            if (song.getAlbum() == null) {
                return;
            }
            AlbumDetailFragment fragment = new AlbumDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("album_detail", song.getAlbum());
            fragment.setArguments(bundle);
            openDetail(fragment);
        });
        // Shown through the activity's fragment manager, under a fixed tag.
        popup.show(getActivity().getSupportFragmentManager(), "MusicPlayerNavigationPopup");
    }

    private void openDetail(Fragment fragment) {
        // Collapses first so the detail screen is not covered by the expanded panel.
        closePlayer();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        }
    }

    private void showChecking(boolean checking) {
        if (mRootView == null) {
            return;
        }
        // The spinner takes the place of the bar's play/pause button while the stream is checked.
        pbMiniChecking.setVisibility(checking ? View.VISIBLE : View.GONE);
        ivMiniPlayPause.setVisibility(checking ? View.GONE : View.VISIBLE);
    }

    private SongEntity currentSong() {
        // Returns null for an empty queue or an index past its end, so callers skip drawing.
        if (PlayerConstants.SONGS_LIST.isEmpty() || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size()) {
            return null;
        }
        return PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
    }

    /**
     * Draws the song, play state, shuffle state and times from PlayerConstants.
     */
    private void updatePlayerViews() {
        SongEntity song = currentSong();
        // getString and requireContext below need an attached fragment, and broadcasts can arrive
        // when no view exists.
        if (mRootView == null || song == null || !isAdded()) {
            return;
        }
        String artist = song.getArtist() != null ? song.getArtist().getName() : "";
        tvMiniTitle.setText(song.getTitle());
        tvMiniArtist.setText(artist);
        tvPlayerTitle.setText(song.getTitle());
        tvPlayerArtist.setText(artist);
        tvPlayingFrom.setText(getString(R.string.str_player_playing_from, PlayerConstants.CURRENT_SOURCE_TITLE));
        // Shows the action a tap will take: the play icon while paused and the pause icon while
        // playing.
        int playPause = PlayerConstants.SONG_PAUSED ? R.mipmap.icon_play : R.mipmap.icon_pause;
        ivMiniPlayPause.setImageResource(playPause);
        ivPlayerPlayPause.setImageResource(playPause);
        boolean shuffle = shufflePreferences.checkShuffleEnable(PlayerConstants.CURRENT_GROUP_ID);
        tvPlayerShuffle.setBackgroundResource(shuffle ? R.drawable.drawable_button_curve_cornor_orange : R.drawable.drawable_button_curve_cornor);
        tvPlayerShuffle.setTextColor(ContextCompat.getColor(requireContext(), shuffle ? R.color.white : R.color.orange_text));
        // Artwork reloads only when the song id changes.
        if (artworkSongId != song.getSongId()) {
            artworkSongId = song.getSongId();
            // Uses the song's own image, then the album's, and otherwise null.
            String imageUrl = song.getImageUrl() != null ? song.getImageUrl()
                    : song.getAlbum() != null ? song.getAlbum().getImageUrl() : null;
            Glide.with(this).load(imageUrl).placeholder(R.mipmap.icon_song_default).into(ivMiniArtwork);
            Glide.with(this).load(imageUrl).placeholder(R.mipmap.icon_song_default).into(ivPlayerArtwork);
        }
        // Times are also refreshed on each redraw, not only by the poll.
        updateProgress();
    }

    private void updateProgress() {
        if (mRootView == null || isSeeking) {
            return;
        }
        // The max is set before the progress so the new position is not clamped to the old max;
        // for example, an old max of 180000 would cut a new position of 200000.
        sbPlayer.setMax(PlayerConstants.PLAYER_CURRENT_SONG_DURATION);
        sbPlayer.setProgress(PlayerConstants.PLAYER_CURRENT_TIME);
        tvPlayerCurrentTime.setText(UtilFunctions.getHoursMinDuration(PlayerConstants.PLAYER_CURRENT_TIME));
        tvPlayerDuration.setText(UtilFunctions.getHoursMinDuration(PlayerConstants.PLAYER_CURRENT_SONG_DURATION));
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself each time; removeCallbacks in onPause breaks the loop.
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either registered action triggers a full redraw from PlayerConstants.
            updatePlayerViews();
        }
    };
}
