/*
 * Lists the patron's downloaded videos under a titled header with a back arrow, built from the
 * fragment_view_videos layout. onCreate picks the title from the "TITLE" argument, falling back to
 * the songs title string. initViews fills the header, wires the back controls and then loads the
 * videos from DatabaseManager into a DownloadedMusicVideoComponent. A tap on a video opens
 * VideoPlayerActivity with the full list and the tapped index.
 */
package com.nortalio.freegalmusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.activities.VideoPlayerActivity;
import com.nortalio.freegalmusic.customviews.DownloadedMusicVideoComponent;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;

import java.util.ArrayList;

public class ViewVideoDownloadFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private ImageView ibBack;
    private TextView tvWindowTitle;
    private View videoView;
    private String mWindowTitle;


    //----------------------onCreate-----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Bundle.getString with a default also returns the default when the key is missing or
            // maps to null, so the title is always set.
            mWindowTitle = bundle.getString("TITLE", getString(R.string.str_title_songs));
        } else {
            mWindowTitle = getString(R.string.str_title_songs);
        }
    }

    //-----------------onCreateView-------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its video list are built only on the first call, so videos downloaded later
        // appear only after the fragment is recreated.
        if (videoView == null) {
            videoView = inflater.inflate(R.layout.fragment_view_videos, container, false);
            initViews();
        }
        return videoView;
    }

    //-----------------initViews-------------------------

    private void initViews() {
        tvWindowTitle = videoView.findViewById(R.id.tvWindowTitle);
        tvWindowTitle.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        ibBack = videoView.findViewById(R.id.ibBack);

        // An empty title leaves the layout's header text.
        if(mWindowTitle!=null && !mWindowTitle.isEmpty()) {
            setTvWindowTitle(mWindowTitle);
        }
        setListeners();
        showDownloadedVideos();
    }

    //-------showDownloadedVideos----------------

    /**
     * Lists the patron's downloaded videos; a tapped one plays in VideoPlayerActivity, followed by
     * the rest of the list.
     */
    private void showDownloadedVideos() {
        // Held in a final local so the click listener uses the same list the component shows,
        // keeping positions aligned between the two.
        final ArrayList<MusicVideoEntity> videos = new DatabaseManager(mContext).getAllDownloadedVideoForPatron_Q(mContext);
        DownloadedMusicVideoComponent videoComponent = videoView.findViewById(R.id.downloadedVideoComponent);
        videoComponent.setDownloadType("Videos");
        videoComponent.setMusicVideoEntity(videos);
        videoComponent.setShowFooter(false);
        videoComponent.showSongList();
        videoComponent.setOnSongsItemClickListener(new DownloadedMusicVideoComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(int position) {
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                // The ArrayList goes in as a Serializable extra, so each MusicVideoEntity must
                // itself be serializable or the launch fails.
                intent.putExtra(VideoPlayerActivity.EXTRA_VIDEOS, videos);
                // The position is the tapped row, so the player starts at that index of the passed
                // list; for example, a tap on the third row sends 2.
                intent.putExtra(VideoPlayerActivity.EXTRA_POSITION, position);
                startActivity(intent);
            }
        });
    }

    //-------setListeners----------------

    private void setListeners() {
        ibBack.setOnClickListener(this);
        tvWindowTitle.setOnClickListener(this);
    }


    //-------tvWindowTitle----------------

    public void setTvWindowTitle(String windowTitle) {
        this.tvWindowTitle.setText(windowTitle);
    }

    //-------onClick----------------

    @Override
    public void onClick(View view) {
        // The arrow and the title both lead back through the activity's back handling.
        switch (view.getId()) {
            case R.id.ibBack:
                getActivity().onBackPressed();
                break;
            case R.id.tvWindowTitle:
                getActivity().onBackPressed();
                break;
        }

    }
}
