/*
 * Shows one playlist's header (artwork, title, description, song count, total duration) above its
 * song list, and a row of similar playlists. Songs come from a source picked by the static
 * PLAYLIST_TYPE. User, admin and shared streaming playlists are fetched through PlaylistManager,
 * recently played songs through SongManager, and downloaded playlists are read directly from
 * DatabaseManager. Requests pass this fragment as the ManagerResponseListener, and
 * onManagerSuccessResponse routes each reply by the class of its request payload, hopping to the
 * UI thread before touching views. Two local broadcast receivers are registered in onCreate and
 * unregistered in onDestroy; they keep the shuffle button and the song count in step with changes
 * made elsewhere.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.MyMusicPlaylistMenuPopup;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.PlaylistSongComponent;
import com.nortalio.freegalmusic.customviews.SongRemovePlaylistPopup;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddPlaylistFavResponse;
import com.nortalio.freegalmusic.models.AddPlaylistToFavRequest;
import com.nortalio.freegalmusic.models.AdminStreamingPlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.DeletePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.PlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.models.RemovePlaylistFavResponse;
import com.nortalio.freegalmusic.models.RemovePlaylistFromFavRequest;
import com.nortalio.freegalmusic.models.RemoveSongFromPlaylistRequest;
import com.nortalio.freegalmusic.models.SharedLibCheckStreamingRequest;
import com.nortalio.freegalmusic.models.SharedPlaylistRequest;
import com.nortalio.freegalmusic.models.SimilarPlaylistRequest;
import com.nortalio.freegalmusic.models.StreamPlaylistOrderingRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistDetailsRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistDetailData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.playlists.RemoveSongFromPlaylistResponse;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own listener for song menu clicks, the remove-song popup, sort-order events,
 * the stream and play buttons, manager replies, and clicks on the similar-playlists footer and
 * items.
 */
public class PlaylistDetailsFragment extends BaseFragment implements PlaylistSongComponent.OnSongsMenuClickListener,
        SongsMenuPopup.OnSongsMenuCloseListener, View.OnClickListener, ManagerResponseListener,
        SongRemovePlaylistPopup.OnSongsRemoveFromPlaylistListener, PlaylistSongComponent.OnSortOrderChangeListener, PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener {

    private static final String TAG = "PlaylistDetailsFragment";
    /**
     * Offset of the first page; the detail loaders show shimmer and hide the playlist buttons only
     * when asked for this offset.
     */
    private final int DEFAULT_OFFSET = 0;
    private final int USER_STREAMING_PLAYLIST_DETAILS_CURRENT_PAGE = DEFAULT_OFFSET;
    private final int ADMIN_STREAMING_PLAYLIST_DETAILS_CURRENT_PAGE = DEFAULT_OFFSET;
    /**
     * Static, so one loader reference is shared by every instance of this fragment. Each request
     * path stores a new CustomLoader here, and the response handlers dismiss whichever loader is
     * stored at that moment.
     */
    private static CustomLoader customLoader;
    /**
     * Text for tvHeaderTitle, read from the "COMPONENT_TITLE" argument or the generic playlists
     * string.
     */
    private String mHeaderTitle;
    /**
     * Toolbar title passed to MainActivity.showBack, read from the "TITLE" argument or the generic
     * playlists string.
     */
    private String mWindowTitle;
    private Context mContext;
    private ImageView ibBack, ivContent;
    private TextView tvHeaderTitle, tvContentTitle, tvSongsCount, tvSongsDuration, tvDescription, tvShuffle;
    private Button btnStream;
    private FrameLayout FlPlay, FlShuffle, FlNext;
    private FragmentCallBacks fragmentCallBacks;
    /**
     * Holds the song list that the play, remove, save-order and sort paths all read through
     * getSongList. It also owns the shuffle, play, favourite and sort controls that this fragment
     * shows and hides.
     */
    public PlaylistSongComponent playlistSongSortComponent;
    /**
     * The "you might also like" row, filled by the SimilarPlaylistRequest reply and hidden for
     * downloaded playlists.
     */
    private PlaylistComponent similarPlaylistComponent;
    private PlaylistManager playlistManager;
    private FreegalNovaPreferences novaPreferences;
    private ShufflePreferences shufflePreferences;
    private WishListManager wishListManager;
    private UserManager userManager;
    private DatabaseManager databaseManager;
    private SongManager songManager;
    private ArtistManager artistManager;
    /**
     * Confirmation popup used to remove a song from non-streaming playlists; a new one is built on
     * every song menu click.
     */
    private SongRemovePlaylistPopup mSongRemovePlaylistPopup;
    /**
     * Cached root view. onCreateView inflates and loads data only while this is null, so a
     * fragment coming back from the back stack reuses the same view and its loaded list.
     */
    private View playlistDetailsView;
    /**
     * The playlist on screen. It is set from the arguments, replaced by setTopInfo when full
     * details arrive, and restored by saveState. Its id keys the shuffle preference, the database
     * queries and every server request.
     */
    private PlaylistEntity playlistEntity;
    private MyMusicPlaylistMenuPopup mMyMusicPlaylistMenuPopup;
    private ImageView mIvAddToPlaylist;
    /**
     * Snapshot taken in onDestroyView. onSaveInstanceState writes it out in preference to a fresh
     * one, and saveState(Bundle) consumes it and then clears it.
     */
    private Bundle savedState;
    /**
     * Index of the song whose menu was opened in a user playlist; -1 until then. The
     * remove-success branch and the sort_and_remove receiver both use it to find the song to drop.
     */
    private int selectedSongPosition = -1;
    private boolean isDataLoaded = false;
    /**
     * Set by getSortOrder. It picks the "re-ordered" message over the "saved" message when the
     * StreamPlaylistOrderingRequest reply arrives, and is reset there.
     */
    private boolean isOrderChangeFlag = false;

    private boolean mRightTitle;
    private SongsMenuPopup songsMenuPopup;
    /**
     * Type codes compared against PLAYLIST_TYPE to choose the loader, the song click listeners,
     * the menus, the favourite type and the stream button behaviour.
     */
    public static int TYPE_USER_PLAYLIST = 1;

    public static int TYPE_NORMAL_PLAYLIST = 2;
    public static int TYPE_ADMIN_PLAYLIST = 3;
    public static int TYPE_SHARED_PLAYLIST = 4;
    public static int TYPE_DOWNLOAD_PLAYLIST = 5;
    public static int TYPE_RECENTLY_PLAYED_PLAYLIST = 6;
    private AppBarLayout appBarLayout;
    /**
     * True only while the app bar offset is 0, i.e. fully expanded; the scroll toggle uses it to
     * flip the bar.
     */
    private boolean isAppBarOpen = false;
    public static int STANDARD_DELAY = 5000;
    /**
     * Static and shared by every instance. It is -1 until set, and -1 falls into the else branches
     * that use download-playlist behaviour. Most methods read this rather than ownPlaylistType,
     * which is why onResume writes it back.
     */
    public static int PLAYLIST_TYPE = -1;
    /**
     * This instance's own type, copied from PLAYLIST_TYPE in onCreate so onResume can restore the
     * static value after another instance changed it.
     */
    private int ownPlaylistType = -1;
    private boolean isRecenltyPlayedLoadMore = false;
    /**
     * From the "not_show_add_to_playlist_button" argument. When true it also stops
     * getSimilarPlaylists from sending a request.
     */
    private boolean notToShowAddToPlaylistButton;
    private String artistId = "";

    /**
     * Sets both the instance copy and the static type. onCreate copies the static value, so this
     * must be called before the fragment is created, as onPlaylistItemClick does. The static write
     * takes effect at once for every instance.
     */
    public void setPlaylistType(int playlistType) {
        ownPlaylistType = playlistType;
        PLAYLIST_TYPE = playlistType;
    }

    /**
     * windowTitle must be non-null because isEmpty is called on it; an empty title falls back to
     * the generic playlists title. Nothing happens if the fragment is not attached to an activity.
     */
    private void setTitle(String windowTitle) {
        if (getActivity() != null) {
            if (windowTitle.isEmpty()) {
                ((MainActivity) getActivity()).showBack(getString(R.string.str_title_playlists));
            } else {
                ((MainActivity) getActivity()).showBack(windowTitle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Snapshot of the static type at creation, restored in onResume.
        ownPlaylistType = PLAYLIST_TYPE;
        novaPreferences = new FreegalNovaPreferences(mContext);
        shufflePreferences = new ShufflePreferences(mContext);
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        wishListManager = new WishListManager(mContext);
        databaseManager = new DatabaseManager(mContext);
        songManager = new SongManager(mContext);
        artistManager = new ArtistManager(mContext);

        Bundle args = getArguments();
        if (args != null) {
            // The resource defaults apply only when a key is absent from the arguments.
            mWindowTitle = args.getString("TITLE", mContext.getResources().getString(R.string.str_title_playlists));
            mHeaderTitle = args.getString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_title_playlists));
            mRightTitle = args.getBoolean("RIGHT_TITLE", false);
            setTitle(mWindowTitle);
            notToShowAddToPlaylistButton = args.getBoolean("not_show_add_to_playlist_button");
            // The playlist comes under one of three keys. The user key is also used for admin
            // playlists opened from the similar-playlists row, since onPlaylistItemClick passes
            // them under "user_stream_playlist_detail".
            if (args.containsKey("user_stream_playlist_detail")) {
                playlistEntity = (PlaylistEntity) args.getSerializable("user_stream_playlist_detail");
                // An entity without an image URL is treated as partial. Full details are fetched,
                // and the PlaylistDetailsRequest branch of onManagerSuccessResponse then redraws
                // the header through setTopInfo.
                if (playlistEntity.getImageUrl() == null) {
                    getPlaylistDetails(playlistEntity.getPlaylistId());
                }
            } else if (args.containsKey("shared_stream_playlist_detail")) {
                playlistEntity = (PlaylistEntity) args.getSerializable("shared_stream_playlist_detail");
                // Clearing the description makes onViewCreated hide the description view for
                // shared playlists.
                playlistEntity.setDescription(null);
            } else {
                // With neither streaming key present, the download key is read; if that key is
                // also missing, playlistEntity ends up null.
                playlistEntity = (PlaylistEntity) args.getSerializable("download_stream_playlist_detail");
            }

        } else {
            mWindowTitle = mContext.getResources().getString(R.string.str_title_playlists);
            mHeaderTitle = mContext.getResources().getString(R.string.str_title_playlists);
            // Without arguments an empty PlaylistEntity is used, so later getter calls have an
            // object to work on.
            playlistEntity = new PlaylistEntity();
            setTitle(mWindowTitle);
        }
        // Both receivers are registered with LocalBroadcastManager, so they see only in-process
        // broadcasts; onDestroy unregisters both.
        IntentFilter updateStateFilter = new IntentFilter("shuffle_update_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this.updateShuffleState, new IntentFilter(updateStateFilter));

        IntentFilter updateSortAndRemoveAction = new IntentFilter("sort_and_remove_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this.updateSortAndRemoveAction, new IntentFilter(updateSortAndRemoveAction));

        // When the database reports isSameSortOrder for this playlist, each downloaded song gets
        // its list index as its sort order. The order is the one returned by
        // getAllSongForDownloadPlaylistViaSongId; for example, three songs become 0, 1 and 2.
        if (playlistEntity != null && playlistEntity.getPlaylistId() != null) {
            if (databaseManager.isSameSortOrder(playlistEntity.getPlaylistId())) {
                ArrayList<SongEntity> list = this.databaseManager.getAllSongForDownloadPlaylistViaSongId(playlistEntity.getPlaylistId());
                for (int i = 0; i < list.size(); i++) {
                    this.databaseManager.updatePlaylistSongSortOrder(list.get(i), i, playlistEntity.getPlaylistId());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Memory saver
        if (playlistDetailsView == null) {
            // The order below matters. initViews binds the views that setListeners and saveState
            // use. saveState may then replace PLAYLIST_TYPE, playlistEntity and the song list
            // before the type branch reads PLAYLIST_TYPE.
            playlistDetailsView = inflater.inflate(R.layout.fragment_playlist_details, null);
            initViews();
            setListeners();
            saveState(savedInstanceState);
            // User playlists show the "more" icon in place of add-to-playlist and load from the
            // server. Sort and shuffle stay hidden until manageStreamButtonVisibility sees the
            // song count, and this fragment receives sort-order events.
            if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
                mIvAddToPlaylist.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_button_my_playlist));
                callUserStreamingPlayListDetailsData();
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
                playlistSongSortComponent.setOnSortOrderChangeListener(this);
                playlistSongSortComponent.setShowDownloadRestricted(true);
            } else if (PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST) {
                callAdminStreamingPlayListDetailsData();
                playlistSongSortComponent.showHideShuffle(false);
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.setShowDownloadRestricted(true);
            } else if (PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
                callSharedPlaylistData();
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
                playlistSongSortComponent.setShowDownloadRestricted(true);
            } else if (PLAYLIST_TYPE == TYPE_RECENTLY_PLAYED_PLAYLIST) {
                callRecentlyPlayedSong();
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
                playlistSongSortComponent.setShowDownloadRestricted(true);
            } else {
                // Downloaded playlists and any unset type read their songs from the local database
                // synchronously, so there is no shimmer and the list can be shown right away.
                playlistSongSortComponent.setShowFooter(false);
                playlistSongSortComponent.showSongList();
                playlistSongSortComponent.notifyDatasetChanged();
                playlistSongSortComponent.setOnSortOrderChangeListener(this);
                callUserDownloadPlaylistDetails();
            }

            // Sends a request only for non-user playlists and when the add-to-playlist flag is
            // false.
            getSimilarPlaylists();

        } else

        {
            // A cached view is returned as is, with no reload of songs or similar playlists.
            Log.e("Nova", "MyMusicData already loaded");
        }

        return playlistDetailsView;
    }

    /**
     * A broadcast receiver implementation to get the sort and remove event
     */
    private final BroadcastReceiver updateSortAndRemoveAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Positions up to the last index pass the check. A position beyond the list is
            // skipped, and an IndexOutOfBoundsException from the component is caught and logged.
            if (intent.getAction().equalsIgnoreCase("sort_and_remove_action")) {
                // Remove song from Playlist and Download Playlist
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (selectedSongPosition <= playlistSongSortComponent.getSongList().size() - 1) {
                                playlistSongSortComponent.notifyItemDeleted(selectedSongPosition);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        tvSongsCount.setText(playlistSongSortComponent.getSongList().size() + " " + mContext.getString(R.string.str_title_songs));
                                    }
                                });
                            }

                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    };

    /**
     * Sends the id list that setListeners built for this playlist. The reply is handled in the
     * RemovePlaylistFromFavRequest branch, which dismisses this loader. With no network only the
     * internet popup is shown.
     */
    public void removePlaylistFromFav(PlaylistEntity entity) {
        if (Utility.isNetworkAvailable(mContext)) {
            RemovePlaylistFromFavRequest request = new RemovePlaylistFromFavRequest();
            request.setIds(entity.getIds());
            customLoader = new CustomLoader(mContext, "Removing from Favorite");
            customLoader.show();
            wishListManager.removePlaylistIntoFav(request, this);
        } else
            Utility.showInternetPopup(mContext);
    }


    /**
     * The playlist type sent here is the favourite type chosen in setListeners: "1" for shared and
     * user playlists, "0" for admin ones. The reply lands in the AddPlaylistToFavRequest branch.
     */
    public void addPlaylistToFav(PlaylistEntity entity) {
        if (Utility.isNetworkAvailable(mContext)) {
            AddPlaylistToFavRequest request = new AddPlaylistToFavRequest();
            request.setPlaylistId(entity.getPlaylistId());
            request.setPlaylistType(entity.getPlaylistType());
            customLoader = new CustomLoader(mContext, "Adding To Favorite");
            customLoader.show();
            Log.d("Playlist Fav", request.toString());
            wishListManager.addPlaylistIntoFav(request, this);
        } else
            Utility.showInternetPopup(mContext);
    }

    /**
     * Tells any local receiver of "shuffle_begin_action" that shuffle was switched for this
     * playlist id, so playback already under way can follow the new setting.
     */
    public void sendShuffleMidStreamingBroadcast(boolean isShuffleOn, long entityId) {
        Intent intent = new Intent();
        intent.putExtra("group_id", entityId);
        intent.putExtra("shuffle_status", isShuffleOn);
        intent.setAction("shuffle_begin_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Description scrollable inside the app bar
        tvDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    appBarLayout.setEnabled(false);
                }
                return false;
            }
        });

        //For scrolling down
        playlistSongSortComponent.setOnScrollChangeListener(new PlaylistSongComponent.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean scrollState, boolean toggleState) {
                if (!toggleState) {
                    appBarLayout.setExpanded(scrollState, true);
                } else if (toggleState) {
                    appBarLayout.setExpanded(!isAppBarOpen, true);
                }
            }
        });

        playlistSongSortComponent.FlShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffle state is kept in ShufflePreferences, keyed by playlist id. A click flips
                // the stored state, restyles the button (white text on orange when on, orange text
                // on the plain background when off) and broadcasts the new state.
                if (!shufflePreferences.checkShuffleEnable(playlistEntity.getPlaylistId())) {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                    playlistSongSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                    shufflePreferences.addShuffleEntity(mContext, playlistEntity.getPlaylistId());
                    sendShuffleMidStreamingBroadcast(true, playlistEntity.getPlaylistId());
                } else {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                    playlistSongSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                    shufflePreferences.removeShuffleEntity(mContext, playlistEntity.getPlaylistId());
                    sendShuffleMidStreamingBroadcast(false, playlistEntity.getPlaylistId());
                }
            }
        });
        // Fills the header from the entity as it stands. If details are still being fetched,
        // setTopInfo later redraws it with the same rules.
        if (playlistEntity != null) {
            if (playlistEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.drawable.user_playlist_icon);
            }
            if (playlistEntity.getName() != null)
                tvContentTitle.setText(playlistEntity.getName());
            if (playlistEntity.getDescription() != null) {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(playlistEntity.getDescription());
            } else {
                tvDescription.setVisibility(View.GONE);
            }
            // The count is set only when the entity carries one; streaming loads and removals
            // overwrite it from the list size.
            if (playlistEntity.getSongCount() != null)
                tvSongsCount.setText(playlistEntity.getSongCount() + " " + mContext.getResources().getString(R.string.str_title_songs));
        } else {
            ivContent.setImageDrawable(getResources().getDrawable(R.drawable.user_playlist_icon));
            tvContentTitle.setText("Mood Boost");
        }

        // Streaming types label the button "stream". All other types label it "play" and force it
        // enabled with the square background.
        if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST || PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST || PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
            btnStream.setText(mContext.getResources().getString(R.string.str_stream));
        } else {
            btnStream.setText(mContext.getResources().getString(R.string.play));
            btnStream.setEnabled(true);
            btnStream.setClickable(true);
            btnStream.setBackgroundResource(R.drawable.btn_square_background);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the static type back to this instance's value after another
        // PlaylistDetailsFragment had changed it, so the methods here act on their own type again.
        PLAYLIST_TYPE = ownPlaylistType;
    }

    /**
     * Show Hide stream button
     */
    public void manageStreamButtonVisibility() {
        if (FlPlay != null && playlistSongSortComponent != null) {
            if (playlistSongSortComponent.getSongList().size() == 0) {
                playlistSongSortComponent.showHideShuffle(false);
                tvShuffle.setVisibility(View.GONE);
                playlistSongSortComponent.mRlPlay.setVisibility(View.GONE);
            } else {
                if (novaPreferences.getUserLibScope() == 2 ||
                        novaPreferences.getUserLibScope() == 3) {
                    playlistSongSortComponent.showHideShuffle(true);
                    tvShuffle.setVisibility(View.VISIBLE);
                    playlistSongSortComponent.mRlPlay.setVisibility(View.VISIBLE);
                } else {
                    playlistSongSortComponent.showHideShuffle(false);
                    tvShuffle.setVisibility(View.GONE);
                    playlistSongSortComponent.mRlPlay.setVisibility(View.GONE);
                }
            }
        }
        // The type checks below run even when the null check above failed, since they sit outside
        // it.
        if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST && playlistSongSortComponent.getSongList().size() > 0) {
            if (playlistSongSortComponent.getSongList().size() == 1) {
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
            } else {
                playlistSongSortComponent.showHideSortBy(true);
                playlistSongSortComponent.showHideShuffle(true);
            }
        }

        if (PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST) {
            if (playlistSongSortComponent.getSongList().size() <= 1) {
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
            } else {
                playlistSongSortComponent.showHideSortBy(true);
            }
        }

        if (PLAYLIST_TYPE == TYPE_DOWNLOAD_PLAYLIST) {
            // Passing true hides the add-to-playlist button; the method's flag is inverted.
            setAddPlaylistButtonVisibility(true);
            playlistSongSortComponent.mRlFavButton.setVisibility(View.GONE);
            similarPlaylistComponent.setVisibility(View.GONE);
            if (playlistSongSortComponent.getSongList().size() == 0) {
                playlistSongSortComponent.showHideShuffle(false);
                tvShuffle.setVisibility(View.GONE);
                playlistSongSortComponent.mRlPlay.setVisibility(View.GONE);
            } else {
                playlistSongSortComponent.showHideShuffle(true);
                tvShuffle.setVisibility(View.VISIBLE);
                playlistSongSortComponent.mRlPlay.setVisibility(View.VISIBLE);
            }
        }
        // Reports whether sorting makes sense: true only with two or more songs.
        onSortOrderChange(playlistSongSortComponent.getSongList().size() <= 1 ? false : true);
    }

    /**
     * Reads the downloaded songs for this playlist from the database and marks the list as local.
     * It then sets the count, adjusts the buttons and sums durations, which for this type reads
     * each file's metadata. Sort and shuffle follow the same one-song rule as user playlists.
     */
    public void callUserDownloadPlaylistDetails() {
        playlistSongSortComponent.setDownloadedSongList(true);
        playlistSongSortComponent.setSongList(databaseManager.getAllSongForDownloadPlaylist(playlistEntity.getPlaylistId()));
        playlistSongSortComponent.notifyDatasetChanged();
        tvSongsCount.setText(playlistSongSortComponent.getSongList().size() + " " + mContext.getResources().getString(R.string.str_title_songs));
        manageStreamButtonVisibility();
        calculateEntityFullDurationSec(playlistSongSortComponent.getSongList());
        if (playlistSongSortComponent.getSongList().size() > 0) {
            if (playlistSongSortComponent.getSongList().size() == 1) {
                playlistSongSortComponent.showHideSortBy(false);
                playlistSongSortComponent.showHideShuffle(false);
            } else {
                playlistSongSortComponent.showHideSortBy(true);
                playlistSongSortComponent.showHideShuffle(true);
            }
        }
    }

    /**
     * Asks for the first page. The reply goes through the branch shared with user streaming
     * playlists. Without network only the internet popup appears and the shimmer is never started.
     */
    public void callSharedPlaylistData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getSharedPlayListDetails(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            isDataLoaded = true;
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Requests the first page of PAGE_SIZE songs; the reply is handled by the
     * UserStreamingPlaylistDetailsRequest branch.
     */
    public void callUserStreamingPlayListDetailsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getUserStreamingPlayListDetails(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            isDataLoaded = true;
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Requests the admin playlist's songs; the reply is handled by the
     * AdminStreamingPlaylistDetailsRequest branch.
     */
    public void callAdminStreamingPlayListDetailsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getAdminStreamingPlayListDetails(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
            isDataLoaded = true;
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Used by saveState(Bundle) when restoring; it does not redraw the header.
     */
    public void setPlaylistEntity(PlaylistEntity playListEntity) {
        this.playlistEntity = playListEntity;
    }

    private void setListeners() {
        btnStream.setOnClickListener(this);

        // The component reports the new favourite state. For shared and user playlists the type is
        // forced to "1", and for admin playlists to "0"; other types keep the component's value.
        // True adds the playlist to favourites, false removes it.
        playlistSongSortComponent.setFavPlaylistClick(new PlaylistSongComponent.OnFavoriteButton() {
            @Override
            public void onFavoritePlaylistClick(boolean isFav, String favType) {
                if (PLAYLIST_TYPE == PlaylistDetailsFragment.TYPE_SHARED_PLAYLIST || PLAYLIST_TYPE == PlaylistDetailsFragment.TYPE_USER_PLAYLIST) {
                    favType = "1";
                } else if (PLAYLIST_TYPE == PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST) {
                    favType = "0";
                }
                if (isFav) {

                    playlistEntity.setPlaylistType(favType);
                    Log.d("Playlist Fav", playlistEntity.getPlaylistId() + " " + playlistEntity.getPlaylistType());
                    addPlaylistToFav(playlistEntity);
                } else {
                    // Removal is keyed by a one-element list of (playlist id, favourite type),
                    // stored on the entity for removePlaylistFromFav to read.
                    List<RemovePlaylistFromFavRequest.Id> list = new ArrayList<>();
                    list.add(new RemovePlaylistFromFavRequest.Id(playlistEntity.getPlaylistId(), favType));
                    playlistEntity.setIds(list);
                    Log.d("Playlist Fav", "" + playlistEntity.toString());
                    removePlaylistFromFav(playlistEntity);

                }
            }
        });

        // The listener is picked from PLAYLIST_TYPE as it stands when setListeners runs. In
        // onCreateView that is before saveState restores a saved type. Every variant posts a
        // Message with arg1 1 and arg2 0 to PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY,
        // shows the mini player and starts the list at the tapped position. Only this user variant
        // checks the network first.
        if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
            playlistSongSortComponent.setOnSongsItemClickListener(new PlaylistSongComponent.OnSongsItemClickListener() {

                @Override
                public void onSongItemClick(final int songPosition) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Message m = new Message();
                                m.arg1 = 1;
                                m.arg2 = 0;
                                PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(m);

                                MainActivity.showMiniPlayer();
                            }
                        });

                        String titleString = "";
                        if (playlistEntity != null) {
                            titleString = playlistEntity.getName();
                        }
                        // These globals describe what is playing. sendRecordPlayerTime sends the
                        // playlist id and queue type only when both are above -1. User and shared
                        // playlists use queue type 2, and admin playlists use 1.
                        PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                        PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 2;
                        PlayerConstants.SELECTED_SONG_NUMBER = songPosition;
                        ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                }

            });


        } else if (PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST) {
            playlistSongSortComponent.setOnSongsItemClickListener(new PlaylistSongComponent.OnSongsItemClickListener() {

                @Override
                public void onSongItemClick(final int songPosition) {
                    ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.arg1 = 1;
                            m.arg2 = 0;
                            PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(m);
                            MainActivity.showMiniPlayer();
                        }
                    });
                    String titleString = "";
                    if (playlistEntity != null) {
                        titleString = playlistEntity.getName();
                    }
                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                    // Admin playlists use queue type 1.
                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 1;
                    PlayerConstants.SELECTED_SONG_NUMBER = songPosition;
                    ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                }

            });

        } else if (PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
            playlistSongSortComponent.setOnSongsItemClickListener(new PlaylistSongComponent.OnSongsItemClickListener() {

                @Override
                public void onSongItemClick(final int songPosition) {
                    ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.arg1 = 1;
                            m.arg2 = 0;
                            PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(m);
                            MainActivity.showMiniPlayer();
                        }
                    });
                    String titleString = "";
                    if (playlistEntity != null) {
                        titleString = playlistEntity.getName();
                    }
                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 2;
                    PlayerConstants.SELECTED_SONG_NUMBER = songPosition;
                    ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                }

            });

        } else {
            // Downloaded, recently played and unset types play as local content. Id and queue type
            // are -1, so playback time reports omit them, and showMusicToolbar gets id 0 with the
            // local flag true.
            playlistSongSortComponent.setOnSongsItemClickListener(new PlaylistSongComponent.OnSongsItemClickListener() {

                @Override
                public void onSongItemClick(final int songPosition) {

                    ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.arg1 = 1;
                            m.arg2 = 0;
                            PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(m);

                            MainActivity.showMiniPlayer();
                        }
                    });

                    String titleString = "";
                    if (playlistEntity != null) {
                        titleString = playlistEntity.getName();
                    }
                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                    PlayerConstants.SELECTED_SONG_NUMBER = songPosition;
                    ((MainActivity) getActivity()).showMusicToolbar(0, titleString, playlistSongSortComponent.getSongList(), true, true);
                }
            });
        }


        // For user playlists this is the "more" menu (rename, delete, share, add music). For other
        // types it opens the add-to-playlist sheet for the whole playlist.
        mIvAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
                    showMyPlaylistMoreOption(playlistEntity);
                } else {
                    showAddToPlaylistBottomSheet(playlistEntity);
                }
            }
        });

    }

    /**
     * Builds the user-playlist menu. Delete dismisses the menu, asks for confirmation, then calls
     * callDeleteStreamingPlaylist. Rename updates the title view and the entity on the UI thread.
     * Add music only closes the menu; navigate-to-search opens search. Share shows the share
     * acknowledgement with the link. A null entity shows nothing.
     */
    private void showMyPlaylistMoreOption(PlaylistEntity playlistEntity) {
        mMyMusicPlaylistMenuPopup = new MyMusicPlaylistMenuPopup();
        if (playlistEntity != null) {
            try {
                mMyMusicPlaylistMenuPopup.setOnDeletePlaylistListener(new MyMusicPlaylistMenuPopup.OnDeletePlaylistListener() {
                    @Override
                    public void onDeletePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent callingComponent) {
                        Log.d("onDeletePlaylist", "");
                        mMyMusicPlaylistMenuPopup.dismiss();
                        String str = getString(R.string.are_you_sure_you_want_delete) + playlistEntity.getName() + " " + getString(R.string.playlist_qn_mark);
                        if (getActivity() != null) {
                            DialogUtility.showDeleteConfirmationPopup(str, mContext, getActivity().getSupportFragmentManager(), () -> {
                                callDeleteStreamingPlaylist(playlistEntity);
                            });
                        }
                    }
                }, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                mMyMusicPlaylistMenuPopup.setOnRenamePlaylistListener(new MyMusicPlaylistMenuPopup.OnRenamePlaylistListener() {
                    @Override
                    public void onRenamePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent callingComponent) {
                        mMyMusicPlaylistMenuPopup.dismiss();
                        if (getActivity() != null) {
                            // The rename dialog is told which section it serves: download
                            // playlists or streaming playlists, depending on the type.
                            DialogUtility.showRenamePopup(playlistEntity, mContext, getActivity().getSupportFragmentManager(), (object, newPlaylistName) -> {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        tvContentTitle.setText(newPlaylistName);
                                        Log.d("rename", newPlaylistName);
                                        setRenamedPlaylistEntity(newPlaylistName);
                                    }
                                });
                            }, PLAYLIST_TYPE == TYPE_DOWNLOAD_PLAYLIST ? AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS : AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                        }
                    }
                }, AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS);
                mMyMusicPlaylistMenuPopup.setPlaylistEntity(playlistEntity);
                mMyMusicPlaylistMenuPopup.setOnSongsMenuCloseListener(new MyMusicPlaylistMenuPopup.OnSongsMenuCloseListener() {

                    @Override
                    public void onSongsMenuClose() {
                        mMyMusicPlaylistMenuPopup.dismiss();
                    }
                });
                mMyMusicPlaylistMenuPopup.setAddMusicListener(new MyMusicPlaylistMenuPopup.OnAddMusicListener() {
                    @Override
                    public void onAddMusic(PlaylistEntity playlistEntity) {
                        Log.v(TAG, "Add Music");
                        mMyMusicPlaylistMenuPopup.dismiss();
                    }

                    @Override
                    public void onNavigateToSearch() {
                        mMyMusicPlaylistMenuPopup.dismiss();
                        DialogUtility.viewSearchFragments();
                    }
                });
                mMyMusicPlaylistMenuPopup.setOnSharedListener(new MyMusicPlaylistMenuPopup.OnSharePlaylistListener() {
                    @Override
                    public void onSharePlaylist(String shareLink) {
                        if (getActivity() != null) {
                            DialogUtility.showShareToLibraryAcknowledgementPopup(mContext, getActivity().getSupportFragmentManager(), shareLink, null);
                        }
                    }
                });
                mMyMusicPlaylistMenuPopup.setAddMusicFlag(true);
                mMyMusicPlaylistMenuPopup.show(getChildFragmentManager(), "");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps the entity's name in step with the renamed title, so later delete prompts and
     * favourite popups use the new name.
     */
    private void setRenamedPlaylistEntity(String newPlaylistName) {
        playlistEntity.setName(newPlaylistName);
    }

    // Initialize views
    private void initViews() {
        mIvAddToPlaylist = (ImageView) playlistDetailsView.findViewById(R.id.iv_add_to_play_list);
        appBarLayout = playlistDetailsView.findViewById(R.id.appbar);
        // Offset 0 means fully expanded; any other offset counts as collapsed for the scroll
        // toggle.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                isAppBarOpen = i == 0 ? true : false;
            }
        });
        playlistSongSortComponent = (PlaylistSongComponent) playlistDetailsView.findViewById(R.id.playlistSongSortComponent);
        playlistSongSortComponent.setScrollEnable(false);
        playlistSongSortComponent.setEnableShuffle(true);

        similarPlaylistComponent = (PlaylistComponent) playlistDetailsView.findViewById(R.id.similarPlaylistComponent);
        similarPlaylistComponent.setShowFooter(false);
        similarPlaylistComponent.setHeaderTitle(getString(R.string.you_might_also_like));
        similarPlaylistComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        similarPlaylistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        similarPlaylistComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.BROWSE_PLAYLISTS_FEATURED);
        // The favourite icon comes from WishListManager's record of this playlist id, so the
        // entity must be non-null here.
        if (WishListManager.checkPlaylistIntoWishlist(playlistEntity.getPlaylistId())) {
            playlistSongSortComponent.setPlaylistFav(true);
        } else {
            playlistSongSortComponent.setPlaylistFav(false);
        }
        tvHeaderTitle = (TextView) playlistDetailsView.findViewById(R.id.tvHeaderTitle);
        ibBack = (ImageView) playlistDetailsView.findViewById(R.id.ibBack);
        tvContentTitle = (TextView) playlistDetailsView.findViewById(R.id.tvContentTitle);
        tvSongsCount = (TextView) playlistDetailsView.findViewById(R.id.tvSongsCount);
        btnStream = (Button) playlistDetailsView.findViewById(R.id.btnStream);
        tvSongsDuration = (TextView) playlistDetailsView.findViewById(R.id.tvSongsDuration);
        tvDescription = (TextView) playlistDetailsView.findViewById(R.id.tvDescription);
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivContent = (ImageView) playlistDetailsView.findViewById(R.id.ivContent);
        setHeaderTitle(mHeaderTitle);
        setTvWindowTitle(mWindowTitle);

        playlistSongSortComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_songs));
        playlistSongSortComponent.setOnSongsMenuClickListener(this);
        playlistSongSortComponent.setShowFooter(false);

        tvShuffle = (TextView) playlistSongSortComponent.findViewById(R.id.tvShuffle);
        FlPlay = (FrameLayout) playlistSongSortComponent.findViewById(R.id.FlPlay);
        FlPlay.setOnClickListener(this);
        // The scope check right after this overrides the argument flag: scope 1 hides the button,
        // and any other scope shows it.
        setAddPlaylistButtonVisibility(notToShowAddToPlaylistButton);

        if (novaPreferences.getUserLibScope() == 1) {
            setAddPlaylistButtonVisibility(true);
        } else {
            setAddPlaylistButtonVisibility(false);
        }
        //Shuffle Event
        if (shufflePreferences.checkShuffleEnable(playlistEntity.getPlaylistId())) {
            tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
            tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
            playlistSongSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
        }
    }

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    public void setTvWindowTitle(String windowTitle) {
    }

    /**
     * Called by the songs menu popup to close itself; it is a no-op before the menu was ever
     * shown.
     */
    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * A bundle retained from onDestroyView wins over the one in savedInstanceState. The restored
     * type, entity and song list replace the current ones, and the retained bundle is then
     * dropped. The outer key "REQUEST_TYPE" holds the nested bundle, while inside it the same key
     * holds the int type.
     */
    private void saveState(Bundle savedInstanceState) {
        // Restore last saved state.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("REQUEST_TYPE");
        }

        if (savedState != null) {
            setPlaylistType(savedState.getInt("REQUEST_TYPE"));
            setPlaylistEntity((PlaylistEntity) savedState.getSerializable("playlist_detail"));

            playlistSongSortComponent.setSongList((ArrayList<SongEntity>) savedState.getSerializable("list_data"));
        }
        savedState = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The snapshot is kept so a later onSaveInstanceState writes this state rather than
        // reading views that are gone.
        savedState = saveState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate; skipping this would leave receivers tied to a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateShuffleState);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateSortAndRemoveAction);
        // Dismisses the shared static loader, which may belong to another instance's request.
        if (customLoader != null)
            customLoader.dismiss();
    }

    public void setPlaylistCallBacks(FragmentCallBacks callBacks) {
        this.fragmentCallBacks = callBacks;

    }

    /**
     * Lets the host learn when this playlist was successfully removed from favourites.
     */
    public interface FragmentCallBacks {
        void onUnFavoritePlaylist();
    }

    /**
     * Bundles the type, the entity and the current song list. The entity and the list must be
     * Serializable to survive the bundle.
     */
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle savedState = new Bundle();
        savedState.putInt("REQUEST_TYPE", PLAYLIST_TYPE);
        savedState.putSerializable("playlist_detail", playlistEntity);
        savedState.putSerializable("list_data", playlistSongSortComponent.getSongList());
        return savedState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reuses the snapshot from onDestroyView when there is one, and nests it under
        // "REQUEST_TYPE" as saveState(Bundle) expects.
        Bundle state = savedState != null ? savedState : saveState();
        outState.putBundle("REQUEST_TYPE", state);
    }

    /**
     * User playlists remember the tapped position for the remove path, tag the song with this
     * playlist id and open the songs menu. Not-yet-downloaded songs get the extra flag and the
     * "album only" label. Admin and shared playlists open the same menu, but with the seventh
     * argument false. Every other type opens the remove-song popup.
     */
    @Override
    public void onSongsMenuClick(int position) {
        try {
            mSongRemovePlaylistPopup = new SongRemovePlaylistPopup();
            mSongRemovePlaylistPopup.setOnSongRemoveFromPlaylistListener(this);
            // Sets the inherited category field to "album" before any menu opens.
            category = "album";
            if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
                selectedSongPosition = position;
                if (playlistSongSortComponent.getSongList() != null && playlistSongSortComponent.getSongList().size() > 0) {
                    SongEntity songEntity = playlistSongSortComponent.getSongList().get(position);
                    songEntity.setPlaylistIdOfSong(playlistEntity.getPlaylistId());
                    if (!songEntity.getDownloadStatus()) {
                        showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, songEntity, false, true, mContext.getResources().getString(R.string.str_album_only), true, true);
                    } else {
                        showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, songEntity, false, false, "", true, true);
                    }
                }
            } else if (PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST) {
                if (!(playlistSongSortComponent.getSongList().get(position)).getDownloadStatus()) {
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistSongSortComponent.getSongList().get(position), false, true, mContext.getResources().getString(R.string.str_album_only), false, true);
                } else {
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistSongSortComponent.getSongList().get(position), false, false, "", false, true);
                }
            } else if (PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
                if (!(playlistSongSortComponent.getSongList().get(position)).getDownloadStatus()) {
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistSongSortComponent.getSongList().get(position), false, true, mContext.getResources().getString(R.string.str_album_only), false, true);
                } else {
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, playlistSongSortComponent.getSongList().get(position), false, false, "", false, true);
                }
            } else {
                // The song is attached only when the list has entries; the popup opens either way.
                if (playlistSongSortComponent.getSongList() != null && playlistSongSortComponent.getSongList().size() > 0) {
                    mSongRemovePlaylistPopup.setSongEntity(playlistSongSortComponent.getSongList().get(position));
                }
                mSongRemovePlaylistPopup.show(getChildFragmentManager(), "");
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


    }

    /* Remove song from user streaming playlist */
    public void removeSongFromPlaylist(SongEntity songEntity) {
        RemoveSongFromPlaylistRequest request = new RemoveSongFromPlaylistRequest();
        request.setPlaylistId(playlistEntity.getPlaylistId());
        request.addSongToList(songEntity);
        customLoader = new CustomLoader(mContext, "");
        customLoader.show();
        playlistManager.removeSongFromPlaylist(request, PlaylistDetailsFragment.this);
    }

    @Override
    public void onClick(View v) {
        // FlPlay and btnStream share one handler. An empty or null list only shows the no-song
        // message. Streaming types need network. Shared playlists go through an availability check
        // first. Downloaded playlists play as local content. Recently played and unset types do
        // nothing here.
        switch (v.getId()) {
            case R.id.FlPlay:
            case R.id.btnStream:
                // do not allow blank streaming
                if (playlistSongSortComponent.getSongList() == null || playlistSongSortComponent.getSongList().size() == 0) {
                    Utility.showMessage(mContext, getString(R.string.no_song_to_play));
                } else {
                    if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST || PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST || PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
                        if (Utility.isNetworkAvailable(mContext)) {

                            // Resets the global adapter position to 0 before playing from the top.
                            PlayerConstants.getAdapterPosition = 0;

                            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Message m = new Message();
                                    m.arg1 = 1;
                                    m.arg2 = 0;
                                    PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(m);

                                    MainActivity.showMiniPlayer();
                                }
                            });

                            if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
                                String titleString = "";
                                if (playlistEntity != null) {
                                    titleString = playlistEntity.getName();
                                }

                                AppConstants.showContentStreaming = true;
                                if (playlistSongSortComponent.getSongList().size() > 0) {
                                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 2;
                                    // -1 marks play-from-start, unlike a song tap, which passes
                                    // the tapped index.
                                    PlayerConstants.SELECTED_SONG_NUMBER = -1;
                                    ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                                }
                            } else if (PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST) {
                                String titleString = "";
                                if (playlistEntity != null) {
                                    titleString = playlistEntity.getName();
                                }
                                AppConstants.showContentStreaming = true;
                                if (playlistSongSortComponent.getSongList().size() > 0) {
                                    PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                                    PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 1;
                                    PlayerConstants.SELECTED_SONG_NUMBER = -1;
                                    ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                                }
                            } else if (PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
                                Log.e("Nova", "Type shared playlist");
                                // Ask the API whether streaming is available for the shared playlist
                                checkStreamingAvailabilityForSharedLib(playlistEntity);
                            }

                        } else {
                            Utility.showInternetPopup(mContext);
                        }
                    } else if (PLAYLIST_TYPE == TYPE_DOWNLOAD_PLAYLIST) {
                        String titleString = "";
                        if (playlistEntity != null) {
                            titleString = playlistEntity.getName();
                        }
                        // Local playback: id and queue type -1 so time reports omit them, and the
                        // local flag true.
                        PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                        PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                        PlayerConstants.SELECTED_SONG_NUMBER = -1;
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), true, true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Writes each song's list index (0-based) as its stored sort order. For example, [A, B, C]
     * becomes 0, 1, 2. The server ordering request in setUserStreamingPlaylistSongOrder numbers
     * from 1 instead.
     */
    public void updateListSortOrder() {
        for (int i = 0; i < playlistSongSortComponent.getSongList().size(); i++) {
            databaseManager.updatePlaylistSongSortOrder(playlistSongSortComponent.getSongList().get(i), i, playlistEntity.getPlaylistId());

        }
    }

    /**
     * Uses its own listener rather than this fragment. A Boolean true starts playback with queue
     * type 2, and false leaves playback off with no message. An ErrorResponse is shown unless its
     * code is 4040. The loader is dismissed on both success and error.
     */
    public void checkStreamingAvailabilityForSharedLib(PlaylistEntity entity) {
        if (Utility.isNetworkAvailable(mContext)) {
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();
            SharedLibCheckStreamingRequest request = new SharedLibCheckStreamingRequest();
            request.setPlaylistId(entity.getPlaylistId());
            request.setType(2);
            playlistManager.checkStreamingForSharedLib(request, new ManagerResponseListener() {
                @Override
                public void onManagerErrorResponse(ErrorResponse error, Object mObject) {
                    Log.e("Nova", "Error in check shared lib streaming checking");
                    if (customLoader != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (customLoader.isShowing()) {
                                    customLoader.dismiss();
                                }

                            }
                        });
                    }

                }

                @Override
                public void onManagerSuccessResponse(Object mObject, Object payload) {
                    if (customLoader != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (customLoader.isShowing()) {
                                    customLoader.dismiss();
                                }

                            }
                        });
                    }
                    if (mObject instanceof Boolean) {
                        boolean status = (boolean) mObject;
                        if (status) {
                            String titleString = "";
                            if (playlistEntity != null) {
                                titleString = playlistEntity.getName();
                            }
                            PlayerConstants.CURRENT_PLAYING_PLAYLISTID = playlistEntity.getPlaylistId();
                            PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = 2;
                            ((MainActivity) getActivity()).showMusicToolbar(playlistEntity.getPlaylistId(), titleString, playlistSongSortComponent.getSongList(), false, true);
                        }
                    } else if (mObject instanceof ErrorResponse) {
                        ErrorResponse error = (ErrorResponse) mObject;
                        if (error.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, error.getErrorMessage());
                        }
                    }
                }
            });
        } else {
            Utility.showInternetPopup(mContext);
        }
    }


    /**
     * Inverted flag: true hides the add-to-playlist button, false shows it.
     */
    public void setAddPlaylistButtonVisibility(boolean visibility) {
        if (visibility) {
            mIvAddToPlaylist.setVisibility(View.GONE);
        } else {
            mIvAddToPlaylist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the playlist id goes into the request; offset and recordCount just decide whether the
     * shimmer is shown.
     */
    public void getSharedPlayListDetails(int offset, int recordCount) {
        if (offset == 0) {
            playlistSongSortComponent.showPlaylistButtons(false);
            playlistSongSortComponent.showShimmerLoading();
        }
        SharedPlaylistRequest request = new SharedPlaylistRequest();
        request.setPlaylistId(playlistEntity.getPlaylistId());
        playlistManager.getSharedPlaylistsDetails(request, this);
    }

    /**
     * Sends offset, limit and explicit; the id is set only when an entity exists. The reply
     * replaces the component's list.
     */
    public void getUserStreamingPlayListDetails(int offset, int recordCount) {
        if (offset == 0) {
            playlistSongSortComponent.showPlaylistButtons(false);
            playlistSongSortComponent.showShimmerLoading();
        }
        UserStreamingPlaylistDetailsRequest request = new UserStreamingPlaylistDetailsRequest();
        request.setOffset(offset);
        request.setLimit(recordCount);
        request.setExplicit(true);
        if (playlistEntity != null) {
            request.setPlaylistId(playlistEntity.getPlaylistId());
        }
        playlistManager.getUserStreamingPlaylistsDetails(request, this);
    }

    /**
     * Only the playlist id is sent; the offset just decides the shimmer.
     */
    public void getAdminStreamingPlayListDetails(int offset, int recordCount) {
        if (offset == 0) {
            playlistSongSortComponent.showPlaylistButtons(false);
            playlistSongSortComponent.showShimmerLoading();
        }
        AdminStreamingPlaylistDetailsRequest request = new AdminStreamingPlaylistDetailsRequest();
        if (playlistEntity != null) {
            request.setPlaylistId(playlistEntity.getPlaylistId());
        }
        playlistManager.getAdminStreamingPlaylistsDetails(request, this);
    }

    /**
     * Changes each song in place to a 1-based sort order, e.g. [A, B, C] to 1, 2, 3, then sends
     * them all. The StreamPlaylistOrderingRequest reply shows the re-ordered or saved message,
     * chosen by isOrderChangeFlag.
     */
    public void setUserStreamingPlaylistSongOrder(ArrayList<SongEntity> songList) {
        if (Utility.isNetworkAvailable(mContext)) {
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();
            StreamPlaylistOrderingRequest request = new StreamPlaylistOrderingRequest();
            request.setPlaylistId(playlistEntity.getPlaylistId());
            for (int i = 0; i < songList.size(); i++) {
                songList.get(i).setSortOrder(i + 1);
                request.addSongToList(songList.get(i));
            }
            playlistManager.setUserStreamingPlaylistSongOrder(request, PlaylistDetailsFragment.this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * The loader is created on the UI thread because this runs from a dialog callback. The request
     * carries the id and name. On success the reply branch broadcasts the deletion, shows an
     * acknowledgement and navigates back. A null entity does nothing.
     */
    public void callDeleteStreamingPlaylist(PlaylistEntity playlistEntity) {
        if (playlistEntity != null) {
            if (Utility.isNetworkAvailable(mContext)) {
                DeletePlaylistRequest request = new DeletePlaylistRequest();
                request.setPlaylistId(playlistEntity.getPlaylistId());
                request.setPlaylistName(playlistEntity.getName());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        customLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_deleting_playlist) + "\"" + playlistEntity.getName() + "\"");
                        customLoader.show();
                    }
                });

                playlistManager.deleteUserStreamingPlaylist(request, PlaylistDetailsFragment.this);
            } else {
                Utility.showInternetPopup(mContext);
            }
        }


    }

    /**
     * Nothing is requested without network or when the user library scope is 1, and no popup
     * explains it.
     */
    private void callRecentlyPlayedSong() {
        if (Utility.isNetworkAvailable(mContext) && novaPreferences.getUserLibScope() != 1) {
            getFeaturedRecentlyPlayedSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE, false);
        }
    }

    /**
     * Shimmer appears only for the first page of a fresh load, not for load-more calls.
     */
    public void getFeaturedRecentlyPlayedSongs(int offset, int recordCount, boolean loadMore) {
        if (offset == 0 && !loadMore) {
            playlistSongSortComponent.showShimmerLoading();
        }
        RecentlyPlayedRequest request = new RecentlyPlayedRequest();
        request.setOffset(offset);
        request.setLimit(recordCount);
        request.setExplicit(true);
        songManager.getRecentlyPlayedSongs(request, this);
    }

    /**
     * Dismisses the shared loader and toasts the message. Unsuccessful favourite replies are also
     * routed here with an ErrorResponse built from their response message.
     */
    @Override
    public void onManagerErrorResponse(final ErrorResponse error, Object mObject) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader.isShowing())
                    customLoader.dismiss();
                Toast.makeText(mContext, "" + error.errorMessage, Toast.LENGTH_SHORT).show();

            }
        });
        if (mObject instanceof SimilarPlaylistRequest) {

        }
        Log.v(TAG, "ErrorResponse:- " + error);
        Log.v(TAG, "mObject:- " + mObject);
    }

    @Override
    public void onManagerSuccessResponse(Object mObject, Object payload) {
        // Branches are chosen by the request payload's class. mObject is either the expected data
        // type or an ErrorResponse. Each branch does its own UI work on the UI thread, because
        // replies may arrive off it.
        if (payload instanceof DeletePlaylistRequest) {
            if (mObject instanceof Boolean) {
                DeletePlaylistRequest request = (DeletePlaylistRequest) payload;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (customLoader != null) {
                            if (customLoader.isShowing()) {
                                customLoader.dismiss();
                            }
                        }

                        // The deletion is broadcast before the acknowledgement, so listening
                        // screens update even if the user never closes the dialog. Closing it goes
                        // back.
                        sendDeleteBroadcast(playlistEntity);

                        if (getActivity() != null) {
                            DialogUtility.showDeleteAcknowledgementPopup((getString(R.string.str_successfully_deleted_the_playlist)), mContext, getActivity().getSupportFragmentManager(), new OnDeletePlaylistListener() {
                                @Override
                                public void onDeletePlaylist() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    }
                });


            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) mObject;
                Utility.showMessage(mContext, error.getErrorMessage());
            }
        }

        if (payload instanceof SimilarPlaylistRequest) {
            if (mObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData data = (FeaturedPlaylistsData) mObject;
                // The similar playlists are handed to the component before the notify runs on the
                // UI thread.
                ArrayList<PlaylistEntity> list = (ArrayList<PlaylistEntity>) data.getPlaylists().getPlaylistEntity();
                similarPlaylistComponent.setPlaylistList(list);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        similarPlaylistComponent.notifyDatasetChanged();
                        similarPlaylistComponent.hideShimmerLoading();
                    }
                });
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // An error with code 4040 leaves the shimmer showing; other errors stop it
                        // and hide the footer.
                        if (errorResponse.getErrorCode() != 4040) {
                            similarPlaylistComponent.hideShimmerLoading();
                            similarPlaylistComponent.setShowFooter(false);
                        }
                    }
                });
            }
        }

        if (payload instanceof AddPlaylistToFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing())
                        customLoader.dismiss();
                }
            });
            if (mObject instanceof AddPlaylistFavResponse) {
                AddPlaylistFavResponse response = (AddPlaylistFavResponse) mObject;
                Log.d("Playlist Fav", response.toString());
                // On success the playlist id from the reply is added to WishListManager's record,
                // which initViews checks on later visits. Then the icon is set, a favourite
                // broadcast goes out and an acknowledgement is shown.
                if (response.getSuccess()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WishListManager.addPlaylistIntoWishList(response.getData().getPlaylists().getPlaylistId());
                            playlistSongSortComponent.setPlaylistFav(true);
                            sendFavBroadcast();
                            DialogUtility.showFavAcknowledgementPopup(true, playlistEntity.getName(), playlistEntity.getImageUrl(), getActivity().getSupportFragmentManager(), mContext, response.getResponseMessage());
                        }
                    });
                } else {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(response.getResponseMessage());
                    onManagerErrorResponse(errorResponse, mObject);
                }
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }

        if (payload instanceof RemovePlaylistFromFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing())
                        customLoader.dismiss();
                }
            });
            if (mObject instanceof RemovePlaylistFavResponse) {
                RemovePlaylistFavResponse response = (RemovePlaylistFavResponse) mObject;
                Log.d("Playlist Fav", response.toString());
                if (response.getSuccess()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The id removed from the wishlist record is the first playlist in the
                            // reply.
                            WishListManager.removePlaylistFromWishList(response.getData().getPlaylists().get(0).getPlaylistId());
                            playlistSongSortComponent.setPlaylistFav(false);
                            sendFavBroadcast();
                            if (fragmentCallBacks != null)
                                fragmentCallBacks.onUnFavoritePlaylist();
                            DialogUtility.showFavAcknowledgementPopup(true, playlistEntity.getName(), playlistEntity.getImageUrl(), getActivity().getSupportFragmentManager(), mContext, response.getResponseMessage());
                        }
                    });
                } else {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(response.getResponseMessage());
                    onManagerErrorResponse(errorResponse, mObject);
                }
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }


        // User and shared streaming replies share handling. The returned songs replace the
        // component's list, then the list refreshes, the buttons and shimmer are settled, and
        // durations are summed from each song's full duration.
        if (payload instanceof UserStreamingPlaylistDetailsRequest || payload instanceof SharedPlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader != null) {
                        if (customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                    }
                }
            });
            if (mObject instanceof FeaturedSongsData) {
                FeaturedSongsData data = (FeaturedSongsData) mObject;
                ArrayList<SongEntity> list = (ArrayList<SongEntity>) data.getSongs().getFeaturedSongsList();

                Log.v(TAG, "User Stream Playlist Details Size :" + list.size());
                playlistSongSortComponent.setSongList(list);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        playlistSongSortComponent.notifyDatasetChanged();
                        playlistSongSortComponent.showPlaylistButtons(true);
                        playlistSongSortComponent.hideShimmerLoading();
                        playlistSongSortComponent.setShowFooter(false);
                        manageStreamButtonVisibility();
                        calculateEntityFullDurationSec(list);
                    }
                });

            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // The later showPlaylistButtons(false) wins, so the buttons end hidden
                        // after an error other than 4040.
                        if (errorResponse.getErrorCode() != 4040) {
                            playlistSongSortComponent.showPlaylistButtons(true);
                            playlistSongSortComponent.hideShimmerLoading();
                            playlistSongSortComponent.setShowFooter(false);
                            playlistSongSortComponent.showPlaylistButtons(false);
                            manageStreamButtonVisibility();
                        }
                    }
                });
            }
        }

        if (payload instanceof RemoveSongFromPlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing())
                        customLoader.dismiss();
                }
            });

            if (mObject instanceof RemoveSongFromPlaylistResponse) {
                RemoveSongFromPlaylistResponse response = (RemoveSongFromPlaylistResponse) mObject;
                // The title is read before the removal, because removing shifts the positions.
                // After removing, the whole playlist is fetched again from the server and the
                // count is updated from the current list. Unsuccessful replies show nothing.
                if (response.getSuccess()) {
                    final String removedSongTitle = playlistSongSortComponent.getSongList().get(selectedSongPosition).getTitle();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playlistSongSortComponent.removeAndRefreshList(playlistSongSortComponent.getSongList().get(selectedSongPosition));
                        }
                    });

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callUserStreamingPlayListDetailsData();
                            DialogUtility.showPlaylistAcknowledgementPopup(removedSongTitle, getChildFragmentManager(), mContext, "");
                            tvSongsCount.setText(playlistSongSortComponent.getSongList().size() + " " + getString(R.string.str_title_songs));
                            onSortOrderChange(true);
                        }

                    });

                }
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, error.getErrorMessage());
                        }
                    }
                });

            }
        }

        // Same handling as the user and shared branch, for admin playlist replies.
        if (payload instanceof AdminStreamingPlaylistDetailsRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader != null) {
                        if (customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                    }
                }
            });
            if (mObject instanceof FeaturedSongsData) {
                FeaturedSongsData data = (FeaturedSongsData) mObject;
                ArrayList<SongEntity> list = (ArrayList<SongEntity>) data.getSongs().getFeaturedSongsList();

                Log.v(TAG, "Admin Stream Playlist Details Size :" + list.size());
                playlistSongSortComponent.setSongList(list);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        playlistSongSortComponent.notifyDatasetChanged();
                        playlistSongSortComponent.showPlaylistButtons(true);
                        playlistSongSortComponent.hideShimmerLoading();
                        playlistSongSortComponent.setShowFooter(false);
                        manageStreamButtonVisibility();
                        calculateEntityFullDurationSec(list);
                    }
                });

            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            playlistSongSortComponent.showPlaylistButtons(true);
                            playlistSongSortComponent.hideShimmerLoading();
                            playlistSongSortComponent.setShowFooter(false);
                            playlistSongSortComponent.showPlaylistButtons(false);
                            manageStreamButtonVisibility();
                        }
                    }
                });
            }
        }

        if (payload instanceof StreamPlaylistOrderingRequest) {
            Log.e(TAG, "" + mObject);
            if (customLoader != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                    }
                });
            }
            if (mObject instanceof FeaturedSongsData) {
                FeaturedSongsData response = (FeaturedSongsData) mObject;
                // The flag is consumed here, so the next save shows the "saved" message unless
                // getSortOrder sets it again.
                if (isOrderChangeFlag) {
                    isOrderChangeFlag = false;
                    DialogUtility.showOkAcknowledgementPopupWithSuccess(mContext, getResources().getString(R.string.str_playlist_successfully_re_ordered));
                } else {
                    DialogUtility.showOkAcknowledgementPopupWithSuccess(mContext, getResources().getString(R.string.str_playlist_havs_been_successfully_saved));
                }
            } else if (mObject instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) mObject;
                DialogUtility.showOkAcknowledgementPopup(mContext, error.getErrorMessage());
            }
        }

        // Takes the first returned playlist and makes it the on-screen entity through setTopInfo,
        // filling in the image and description missing at creation. An empty list leaves the
        // header as it was.
        if (payload instanceof PlaylistDetailsRequest) {
            if (mObject instanceof PlaylistDetailData) {
                PlaylistDetailData playlistGenreDetailResponse = (PlaylistDetailData) mObject;
                ArrayList<PlaylistEntity> list = (ArrayList<PlaylistEntity>) playlistGenreDetailResponse.getPlaylist().getItems();
                Log.v("TAG", "Albums Songs Size :" + list.size());
                if (list != null && list.size() > 0) {
                    PlaylistEntity item = list.get(0);
                    PlaylistEntity playlistEntity = item;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopInfo(playlistEntity);
                        }
                    });

                }
            } else if (mObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        }


    }

    /**
     * The playlist travels inside a nested bundle, under "object" within the "delete_pos_status"
     * extra of a "delete_playlist_state" broadcast.
     */
    private void sendDeleteBroadcast(PlaylistEntity playlistEntity) {
        Intent intent = new Intent();
        intent.setAction("delete_playlist_state");
        Bundle args = new Bundle();
        args.putSerializable("object", (Serializable) playlistEntity);
        intent.putExtra("delete_pos_status", args);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Splits the list into chunks of at most 30 and hands each to setSongList with a refresh,
     * sleeping one second after each chunk. For example, 75 songs give chunks of 30, 30 and 15,
     * with three one-second sleeps on the calling thread. An empty list does nothing.
     */
    public void setPlaylistSongs(ArrayList<SongEntity> list) {
        if (list.size() > 0) {
            int count = 0;
            ArrayList<SongEntity> newList;
            while (count < list.size()) {
                newList = new ArrayList<SongEntity>();
                for (int i = count; i < list.size() && i < count + 30; i++) {
                    newList.add(list.get(i));
                }
                Log.e("Nova", "Added playlist size: " + newList.size());
                count += newList.size();
                playlistSongSortComponent.setSongList(newList);
                playlistSongSortComponent.notifyDatasetChanged();
                playlistSongSortComponent.showPlaylistButtons(true);
                playlistSongSortComponent.hideShimmerLoading();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * A broadcast receiver implementation to get Shuffle event
     */
    private final BroadcastReceiver updateShuffleState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null checks cover broadcasts that arrive before initViews has bound tvShuffle.
            // The style is re-read from ShufflePreferences, not from the intent.
            if (intent.getAction().equalsIgnoreCase("shuffle_update_action")
                    && shufflePreferences != null && tvShuffle != null) {
                if (shufflePreferences.checkShuffleEnable(playlistEntity.getPlaylistId())) {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                    playlistSongSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                } else {
                    tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                    tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                    playlistSongSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                }
            }
        }
    };


    /**
     * Called by the remove popup. User playlists are updated on the server. Other types delete the
     * song from the local database, show an acknowledgement, then clear and reload the list from
     * the database.
     */
    @Override
    public void onSongsRemove(SongEntity songEntity) {
        mSongRemovePlaylistPopup.dismiss();
        if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST) {
            removeSongFromPlaylist(songEntity);
        } else {
            /*
             * Download Lib
             * */
            databaseManager.deleteSongFromDownloadPlaylist(songEntity, playlistEntity.getPlaylistId());
            playlistSongSortComponent.notifyDatasetChanged();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtility.showPlaylistAcknowledgementPopup(songEntity.getTitle(), getChildFragmentManager(), mContext, "");
                    playlistSongSortComponent.clearList();
                    callUserDownloadPlaylistDetails();
                }
            });

            // When this runs on the UI thread the runnable above has already reloaded the list, so
            // the size here is the new count.
            onSortOrderChange(playlistSongSortComponent.getSongList().size() > 1 ? true : false);
        }
    }

    /**
     * Does nothing unless the fragment is attached. Streaming types add each song's full duration
     * into an int and format the total with getHoursMinDuration, e.g. 200 + 250 = 450. Other types
     * read each local file's duration in milliseconds; 5,400,000 ms shows as "1 hr 30 min". An
     * unreadable file is logged and skipped. An empty list leaves the text unchanged.
     */
    public void calculateEntityFullDurationSec(ArrayList<SongEntity> list) {
        if (isAdded()) {
            long totalPlaylistDuration = 0;
            int totalOffAlbum = 0;
            for (int i = 0; i < list.size(); i++) {
                if (PLAYLIST_TYPE == TYPE_USER_PLAYLIST || PLAYLIST_TYPE == TYPE_ADMIN_PLAYLIST || PLAYLIST_TYPE == TYPE_SHARED_PLAYLIST) {
                    totalOffAlbum += (list.get(i).getFullDurationSec());
                    tvSongsDuration.setText(UtilFunctions.getHoursMinDuration(totalOffAlbum));
                } else {
                    try {
                        MediaMetadataRetriever metaDataRetriever = new MediaMetadataRetriever();
                        if (list.get(i).getSongLocalPath() != null) {
                            metaDataRetriever.setDataSource(list.get(i).getSongLocalPath());
                            String songDuration = "";
                            if (metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null)
                                songDuration = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (!songDuration.isEmpty()) {
                                totalPlaylistDuration += Long.parseLong(songDuration);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvSongsDuration.setText(TimeUnit.MILLISECONDS.toHours(totalPlaylistDuration) + " hr " + (TimeUnit.MILLISECONDS.toMinutes(totalPlaylistDuration) % 60) + " min");
                }

            }
        }
    }

    @Override
    public void onSortOrderChange(boolean showHideSort) {
    }

    /**
     * Reloads the downloaded songs from the database, dropping any order held only in memory.
     */
    @Override
    public void getOriginalOrderList() {
        playlistSongSortComponent.setSongList(databaseManager.getAllSongForDownloadPlaylist(playlistEntity.getPlaylistId()));
        playlistSongSortComponent.notifyDatasetChanged();
    }

    /**
     * Records whether the coming save is a re-order, for the StreamPlaylistOrderingRequest reply.
     */
    @Override
    public void getSortOrder(boolean isOrderChange) {
        isOrderChangeFlag = isOrderChange;
    }

    /**
     * Reports streamed time for the current non-downloaded song as the time since the last report,
     * capped at the song duration. For example, current 95 with last 60 gives 35; with duration 30
     * it sends 30 and LAST_RECORD_TIME becomes 90. Nothing is sent unless the time is positive and
     * the token is non-empty. SONG_NUMBER must index SONGS_LIST, and the token must be non-null.
     */
    public void sendRecordPlayerTime(int eventFired) {
        if (PlayerConstants.SONGS_LIST.size() > 0) {
            final SongEntity songEntity = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            if (!songEntity.isDownloadedSong()) {

                int currentPlayerPosition = PlayerConstants.PLAYER_CURRENT_TIME - PlayerConstants.LAST_RECORD_TIME;
                RecordPlayerStreamTimeRequest request = new RecordPlayerStreamTimeRequest();
                request.setSongId(songEntity.getSongId());
                request.setEventFired(eventFired);
                request.setProvider(songEntity.getProvider());
                // Playlist id and queue type are attached only when both were set above -1 by a
                // playlist play.
                if (PlayerConstants.CURRENT_PLAYING_PLAYLISTID > -1
                        && PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE > -1) {
                    request.setQueueType(PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE);
                    request.setPlaylistId(PlayerConstants.CURRENT_PLAYING_PLAYLISTID);
                }
                Log.e("FreegalMusic", "Current Song Duration : " + PlayerConstants.PLAYER_CURRENT_SONG_DURATION);

                if (currentPlayerPosition > PlayerConstants.PLAYER_CURRENT_SONG_DURATION) {
                    currentPlayerPosition = PlayerConstants.PLAYER_CURRENT_SONG_DURATION;
                }
                request.setUserStreamedTime(currentPlayerPosition);
                request.setToken(songEntity.getSongToken());
                if (currentPlayerPosition > 0 && songEntity.getSongToken().length() > 0) {
                    Log.e("Nova", "Last send record time : " + currentPlayerPosition);
                    Log.e("Nova", "Send Record Streaming Request : " + request);
                    userManager.recordStreamingTimeForPlayer(request, PlaylistDetailsFragment.this);
                    PlayerConstants.LAST_RECORD_TIME += currentPlayerPosition;
                }
            }
        }
    }

    /**
     * Skipped for user playlists and when the add-to-playlist flag is set. A failure while filling
     * the request is logged, and the request is still sent with whatever fields were set.
     */
    public void getSimilarPlaylists() {
        if (PLAYLIST_TYPE != TYPE_USER_PLAYLIST && !notToShowAddToPlaylistButton) {
            SimilarPlaylistRequest request = new SimilarPlaylistRequest();
            try {
                request.setPlaylistId(String.valueOf(playlistEntity.getPlaylistId()));
                request.setPlaylistType(playlistEntity.getPlaylistType());
                request.setExplicit(true);
                request.setOffset(0);
                request.setLimit(AppConstants.PAGE_SIZE);
                request.setLanguage(novaPreferences.getLanguageCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            similarPlaylistComponent.showShimmerLoading();
            playlistManager.getSimilarPlaylists(request, PlaylistDetailsFragment.this);
        }
    }

    /**
     * An id of 0 leaves the request's playlist id unset; the language code is always sent. The
     * reply is handled in the PlaylistDetailsRequest branch.
     */
    public void getPlaylistDetails(int playListId) {
        PlaylistDetailsRequest request = new PlaylistDetailsRequest();
        try {
            if (playListId != 0) {
                request.setPlaylistId(playListId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setLanguage(novaPreferences.getLanguageCode());
        playlistManager.getPlaylistDetails(request, PlaylistDetailsFragment.this);
    }

    /**
     * Replaces the on-screen entity with the fetched one, then applies the same header rules as
     * onViewCreated. Null keeps the old entity and shows the fixed icon and title.
     */
    private void setTopInfo(PlaylistEntity playlistEntity) {
        if (playlistEntity != null) {
            this.playlistEntity = playlistEntity;
            if (playlistEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.drawable.user_playlist_icon);
            }
            if (playlistEntity.getName() != null)
                tvContentTitle.setText(playlistEntity.getName());
            if (playlistEntity.getDescription() != null) {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(playlistEntity.getDescription());
            } else {
                tvDescription.setVisibility(View.GONE);
            }
            if (playlistEntity.getSongCount() != null)
                tvSongsCount.setText(playlistEntity.getSongCount() + " " + mContext.getResources().getString(R.string.str_title_songs));
        } else {
            ivContent.setImageDrawable(getResources().getDrawable(R.drawable.user_playlist_icon));
            tvContentTitle.setText("Mood Boost");
        }
    }

    /**
     * Opens the full similar-playlists list for the current playlist, passed under the
     * user-playlist key.
     */
    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent callingComponent) {
        Bundle args = new Bundle();
        Fragment fragment = new PlaylistListFragment();
        args.putString("TITLE", getString(R.string.you_might_also_like));
        args.putInt("SCREEN", PlaylistListFragment.REQUEST_YOU_MIGHT_ALSO_LIKE_PLAYLISTS);
        args.putSerializable("user_stream_playlist_detail", (Serializable) playlistEntity);
        fragment.setArguments(args);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showDetailFragment(fragment);
        }
    }

    /**
     * Opens the tapped similar playlist as an admin playlist. The add-to-playlist flag is set,
     * which also stops the new screen from loading its own similar row. setPlaylistType writes the
     * static type at once, so this instance acts as admin until its onResume restores its own
     * type. Out-of-range positions are ignored.
     */
    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent callingComponent, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (similarPlaylistComponent != null && similarPlaylistComponent.getPlaylistList() != null && similarPlaylistComponent.getPlaylistList().size() > 0 && position < similarPlaylistComponent.getPlaylistList().size()) {
                    Bundle args = new Bundle();
                    Fragment fragment = new PlaylistDetailsFragment();
                    args.putBoolean("not_show_add_to_playlist_button", true);
                    ((PlaylistDetailsFragment) fragment).setPlaylistType(TYPE_ADMIN_PLAYLIST);
                    args.putString("TITLE", getString(R.string.you_might_also_like));
                    args.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
                    args.putSerializable("user_stream_playlist_detail", (Serializable) similarPlaylistComponent.getPlaylistList().get(position));
                    fragment.setArguments(args);
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showDetailFragment(fragment);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }
}
