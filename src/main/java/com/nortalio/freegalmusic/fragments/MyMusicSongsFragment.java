/*
 * Lists the patron's downloaded songs in a MyMusicSongComponent that offers play, shuffle, a
 * per-song menu and item taps, and keeps that list in step with two local broadcasts. onCreate
 * registers receivers for song removal and language changes, and onDestroy unregisters them on the
 * same context. onViewCreated routes the component's callbacks to this fragment and then loads
 * songs from DatabaseManager, either at once or after a one-second delay that may first ask for
 * storage permission. The loaded list is held in songEntity and handed to the component. The
 * removal receiver deletes the song's file and playlist entries, drops it from that list and asks
 * the component to refresh. Shuffle state is kept in ShufflePreferences under the number
 * 999999998, which also tags the shuffle broadcast and the play call.
 */
package com.nortalio.freegalmusic.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.MyMusicSongComponent;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyMusicSongsFragment extends BaseFragment implements MyMusicSongComponent.OnSongShuffleListener
        , MyMusicSongComponent.OnSongsMenuClickListener, MyMusicSongComponent.OnSongsItemClickListener
        , MyMusicSongComponent.OnPlayClickListener, ManagerResponseListener {

    private static final String TAG = MyMusicSongsFragment.class.getSimpleName();
    /**
     * Shared instance handed out by getInstance; being static, it keeps its cached view and song
     * list for as long as the class is loaded.
     */
    public static MyMusicSongsFragment ourInstance;
    private TextView tvShuffle, tvNoSongsAvailable, tvSearchForSong;
    private FrameLayout FlShuffle;
    private Context mContext;
    private DatabaseManager databaseManager;
    private ShufflePreferences shufflePreferences;
    private FreegalNovaPreferences novaPreferences;
    private MyMusicSongComponent mSongShuffleAndSortComponent;
    /**
     * Filled by showDownloadedSong and passed to the component; onSongsMenuClick indexes into it
     * and the removal receiver edits it, so it stays null until the first load.
     */
    private ArrayList<SongEntity> songEntity;
    /**
     * Root view, inflated once and reused; onResume and the language receiver treat a non-null
     * value as proof that the component has been looked up.
     */
    public View myMusicSong;
    /**
     * Re-applies the translated header and button titles on a "language_change_action" broadcast,
     * but only once the view exists and while the fragment is attached, since getResources throws
     * on a detached fragment.
     */
    private final BroadcastReceiver languageChangeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("language_change_action")) {
                if (myMusicSong != null && getActivity() != null) {
                    mSongShuffleAndSortComponent.setHeaderTitle(getResources().getString(R.string.str_my_songs));
                    mSongShuffleAndSortComponent.setButtonTitles(getResources().getString(R.string.play), getResources().getString(R.string.str_shuffle));

                }
            }

        }
    };

    //---getInstance-------------

    public static MyMusicSongsFragment getInstance() {
        // Created on first call only; every later call returns the same fragment with whatever
        // view and list it already holds.
        if (ourInstance == null) {
            ourInstance = new MyMusicSongsFragment();
        }
        return ourInstance;
    }

    //------onCreate----------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for the database, the preferences and both
        // receiver registrations, so this needs the fragment to be attached.
        mContext = getActivity();
        databaseManager = new DatabaseManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);
        shufflePreferences = new ShufflePreferences(mContext);
        // Receivers are registered in onCreate, so they stay live from creation to onDestroy
        // whether or not the view is on screen.
        IntentFilter mFilter = new IntentFilter("SONG_REMOVE_FROM_MY_MUSIC");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(SongDownloadedListener, new IntentFilter(mFilter));
        mFilter = new IntentFilter("language_change_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(languageChangeAction, new IntentFilter(mFilter));
        Utility.dismissAlertDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers from onCreate on the same LocalBroadcastManager before the
        // fragment is torn down.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(SongDownloadedListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(languageChangeAction);
        super.onDestroy();
    }

    //---onCreateView-----------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs initViews; later calls return the cached view, so
        // the initial shuffle styling is not re-run from preferences.
        if (myMusicSong == null) {
            myMusicSong = inflater.inflate(R.layout.fragment_mymusic_songs, null);
            initViews();
        }

        return myMusicSong;
    }

    //---------initViews----------------------
    private void initViews() {
        ((MainActivity) getActivity()).showBack(getString(R.string.str_my_songs));

        // The play and shuffle controls live inside the component; the shuffle text and its frame
        // are fetched from it so this fragment can restyle them.
        mSongShuffleAndSortComponent = myMusicSong.findViewById(R.id.myMusicSongsShuffleComponent);
        tvNoSongsAvailable = myMusicSong.findViewById(R.id.tvNoSongsAvailable);
        tvSearchForSong = myMusicSong.findViewById(R.id.tvSearchForSong);
        mSongShuffleAndSortComponent.showHidePlay(true);
        mSongShuffleAndSortComponent.showHideShuffle(true);
        tvShuffle = mSongShuffleAndSortComponent.getTvShuffle();
        FlShuffle = mSongShuffleAndSortComponent.getFlShuffle();

        // Styles shuffle from the saved flag: enabled gives white text and icon on orange inside
        // the red curved frame, disabled gives orange text on the selected background inside the
        // plain frame; onSongShuffle switches between the same two looks.
        if (tvShuffle != null) {
            if (shufflePreferences.checkShuffleEnable(999999998)) {
                tvShuffle.setTextColor(mContext.getResources().getColor(android.R.color.white));
                tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                tvShuffle.setBackgroundColor(mContext.getResources().getColor(R.color.orange_text));
                FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_red);
            } else {
                tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                tvShuffle.setBackgroundResource(R.drawable.selected_shuffle_background);
                FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, as the language receiver does, so titles also reflect a language
        // change that happened while the fragment was paused.
        if (myMusicSong != null && getActivity() != null) {
            mSongShuffleAndSortComponent.setHeaderTitle(getResources().getString(R.string.str_my_songs));
            mSongShuffleAndSortComponent.setButtonTitles(getResources().getString(R.string.play), getResources().getString(R.string.str_shuffle));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four component callbacks route back to this fragment, so taps, menu, shuffle and
        // play are handled by the methods below.
        mSongShuffleAndSortComponent.setOnSongsItemClickListener(this);
        mSongShuffleAndSortComponent.setOnSongShuffleListener(this);
        mSongShuffleAndSortComponent.setOnSongsMenuClickListener(this);
        mSongShuffleAndSortComponent.setOnPlayClickListener(this);
        // From API 23 the load goes through askPermissionLoadSongs and its delay; below 23 the
        // songs load straight away.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Log.e("MyMusic Song", "Permission is asked in setUserVisibleHint method");
            askPermissionLoadSongs();
        } else {
            showDownloadedSong();
        }
    }

    // Loads the songs after a short delay, asking for storage permission below Android 13
    private void askPermissionLoadSongs() {
        // Handler() binds to the looper of the calling thread, here the main thread, so the run
        // body can touch views after its 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showDownloadedSong();
                } else {
                    // The permission library shows a denial message under the app name; songs load
                    // only from onPermissionGranted.
                    TedPermission.with(MainActivity.appContext).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setDeniedTitle(R.string.app_name)
                            .setDeniedMessage(R.string.string_download_song_permission)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    showDownloadedSong();
                                }

                                // On denial nothing is loaded and no empty-state text is set here.
                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {
                                }
                            })
                            .check();
                }
            }
        }, 1000);
    }

    /**
     * Manager successes are ignored; errors below are only logged.
     */
    @Override
    public void onManagerSuccessResponse(Object object, Object mObject) {
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse ErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + ErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
    }

    //----------------------showDownloadedSong-----------------------

    public void showDownloadedSong() {
        Log.e("showDownloadedSong", "showDownloadedSong");
        // Songs from the old storage location come first; on API 29 (Q) and up the Q query's songs
        // are appended after them.
        songEntity = databaseManager.getAllDownloadedSongForPatron_Old_Location(mContext);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            songEntity.addAll(databaseManager.getAllDownloadedSongForPatron_Q(mContext));
        }
        // A non-empty list shows the component and hides both texts; otherwise the component
        // becomes invisible and the no-songs text shows, while tvSearchForSong is left as it was.
        if (songEntity != null && songEntity.size() > 0) {
            mSongShuffleAndSortComponent.hideShimmerLoading();
            mSongShuffleAndSortComponent.setShowFooter(false);
            mSongShuffleAndSortComponent.setHeaderTitle(MainActivity.appContext.getResources().getString(R.string.str_my_songs));
            mSongShuffleAndSortComponent.setSongList(songEntity);
            mSongShuffleAndSortComponent.notifyDatasetChanged();
            mSongShuffleAndSortComponent.showSongList();
            tvNoSongsAvailable.setVisibility(View.GONE);
            tvSearchForSong.setVisibility(View.GONE);
            mSongShuffleAndSortComponent.setVisibility(View.VISIBLE);

            // Play and shuffle need two or more songs: with one song both are hidden, with three
            // both show.
            if (songEntity.size() == 1) {
                mSongShuffleAndSortComponent.showHidePlay(false);
                mSongShuffleAndSortComponent.showHideShuffle(false);
            } else {
                mSongShuffleAndSortComponent.showHidePlay(true);
                mSongShuffleAndSortComponent.showHideShuffle(true);
            }
        } else {
            mSongShuffleAndSortComponent.setVisibility(View.INVISIBLE);
            tvNoSongsAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles "SONG_REMOVE_FROM_MY_MUSIC": the intent carries the removed SongEntity as the
     * serializable extra "removeSongEntity", whose local file and playlist entries are deleted
     * before it is dropped from the list.
     */
    BroadcastReceiver SongDownloadedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("SONG_REMOVE_FROM_MY_MUSIC")) {
                SongEntity songEntity = (SongEntity) intent.getSerializableExtra("removeSongEntity");
                databaseManager.deleteSongFile(songEntity.getSongLocalPath());
                databaseManager.deleteSongFromPlaylist(songEntity.getSongId());
                if (MyMusicSongsFragment.this.songEntity != null)
                    MyMusicSongsFragment.this.songEntity.remove(songEntity);
                if (mSongShuffleAndSortComponent != null) {
                    mSongShuffleAndSortComponent.notifyDatasetChanged();
                }
            }

            //UpdateUi
            if (MyMusicSongsFragment.this.songEntity != null && MyMusicSongsFragment.this.songEntity.size() == 0) {
                if (mSongShuffleAndSortComponent != null) {
                    mSongShuffleAndSortComponent.setVisibility(View.INVISIBLE);
                    tvNoSongsAvailable.setVisibility(View.VISIBLE);
                }
            }

            if (MyMusicSongsFragment.this.songEntity != null && MyMusicSongsFragment.this.songEntity.size() == 1) {
                if (mSongShuffleAndSortComponent != null) {
                    mSongShuffleAndSortComponent.showHidePlay(false);
                    mSongShuffleAndSortComponent.showHideShuffle(false);
                }
            }
        }
    };

    /**
     * Toggles shuffle: when off it applies the enabled look, stores 999999998 and broadcasts true;
     * when on it restores the plain look, removes the entry and broadcasts false.
     */
    @Override
    public void onSongShuffle() {
        if (!shufflePreferences.checkShuffleEnable(999999998)) {
            tvShuffle.setTextColor(mContext.getResources().getColor(android.R.color.white));
            tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
            tvShuffle.setBackgroundColor(mContext.getResources().getColor(R.color.orange_text));
            FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_red);
            shufflePreferences.addShuffleEntity(mContext, 999999998);
            sendShuffleMidStreamingBroadcast(true, 999999998);
        } else {
            tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
            tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
            tvShuffle.setBackgroundResource(R.drawable.selected_shuffle_background);
            FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
            shufflePreferences.removeShuffleEntity(mContext, 999999998);
            sendShuffleMidStreamingBroadcast(false, 999999998);
        }
    }

    //Send Shuffle Broadcast while streaming PlayList
    public void sendShuffleMidStreamingBroadcast(boolean status, long playlist_id) {
        // The intent carries "shuffle_status" and a long "group_id" under action
        // "shuffle_begin_action", so receivers must read the id with getLongExtra;
        // LocalBroadcastManager delivers it only inside this app.
        Intent intent = new Intent();
        intent.putExtra("shuffle_status", status);
        intent.putExtra("group_id", playlist_id);
        intent.setAction("shuffle_begin_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onSongsMenuClick(int position) {
        try {
            // The position indexes the fragment's own list; an out-of-range position is caught and
            // printed instead of crashing.
            showMySongsMenuPopup(position, songEntity.get(position), true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //--------onSongItemClick---------------

    @Override
    public void onSongItemClick(int position) {
        try {
            // Reads the song from the component's list rather than songEntity and opens it in the
            // toolbar player with id 0 and the My Songs title; an out-of-range position is skipped
            // or caught.
            if (position <= mSongShuffleAndSortComponent.getSongList().size() - 1 && mSongShuffleAndSortComponent.getSongList() != null && mSongShuffleAndSortComponent.getSongList().size() > 0 && position < mSongShuffleAndSortComponent.getSongList().size()) {
                String SONG_TITLE = getString(R.string.str_my_songs);
                MainActivity.showMusicToolbar(0, SONG_TITLE, mSongShuffleAndSortComponent.getSongList().get(position), true, false);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    //---------onPlayClicked----------------
    @Override
    public void onPlayClicked() {
        Log.e(TAG, "MyMusic songs Play btn clicked");
        try {
            if (mSongShuffleAndSortComponent.getSongList() != null && mSongShuffleAndSortComponent.getSongList().size() > 0) {
                // Passes the component's whole list under 999999998, the same number that keys the
                // shuffle flag and the broadcast's group_id.
                MainActivity.showMusicToolbar(999999998, getString(R.string.str_my_songs), mSongShuffleAndSortComponent.getSongList(), true, true);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
