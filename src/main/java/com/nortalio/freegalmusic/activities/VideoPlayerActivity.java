package com.nortalio.freegalmusic.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import java.util.ArrayList;

/**
 * Plays downloaded music videos one after the other, from the one tapped to the end of the
 * list; the song player is paused meanwhile. Opened with EXTRA_VIDEOS (an ArrayList of
 * MusicVideoEntity with their local paths) and EXTRA_POSITION.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEOS = "video_list";
    public static final String EXTRA_POSITION = "position";

    private VideoView videoView;
    private TextView tvVideoTitle;
    private ArrayList<MusicVideoEntity> videoList = new ArrayList<>();
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.videoView);
        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        // Without the extra the list stays empty and playVideo closes the player at once.
        if (getIntent().getSerializableExtra(EXTRA_VIDEOS) != null) {
            videoList = (ArrayList<MusicVideoEntity>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new VideoPlayerCompletionListener(this));
        videoView.setOnErrorListener(new VideoPlayerErrorListener(this));
        // The song player is paused only when its service is running.
        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), this)) {
            Controls.pauseControl(this);
        }
        playVideo();
    }

    /**
     * Plays the video at the current position; past the end of the list the player closes.
     */
    private void playVideo() {
        // This also guards a bad EXTRA_POSITION: with three videos, position 3 or -1 closes the
        // player instead of throwing.
        if (position < 0 || position >= videoList.size()) {
            finish();
            return;
        }
        MusicVideoEntity video = videoList.get(position);
        tvVideoTitle.setText(video.getTitle());
        videoView.setVideoPath(video.getMusicVideoLocalPath());
        videoView.start();
    }

    /**
     * A video ended (or failed): the next one of the list plays.
     */
    void checkAndCounituePlayling() {
        // After the last video, position equals the list size, so playVideo finishes.
        position++;
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video halts while the player is not in front.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video and releases its playback resources as the screen goes.
        videoView.stopPlayback();
    }
}
