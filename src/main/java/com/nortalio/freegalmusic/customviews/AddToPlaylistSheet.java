/*
 * A bottom sheet that shows one piece of content (a song, album, audiobook or playlist) above a
 * list of the user's playlists, so one can be picked. For a song, it can also play a short sample.
 * Callers set the entity, the request type and the listeners before the dialog is set up, because
 * setupDialog reads them once: it fills the header and picks the list source. The streaming type
 * pages playlists from PlaylistManager, and the download type reads them from DatabaseManager.
 * Manager results come back through onManagerSuccessResponse. It appends pages to the shared
 * playlistList, which CustomAdapter binds, and it starts sample playback on worker threads that
 * share mediaPlayer and progressBar.
 */
package com.nortalio.freegalmusic.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.OnLoadMoreListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.SongSampleRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.songsample.StreamData;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.wang.avi.AVLoadingIndicatorView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the callback for its own playlist and sample requests, and as the Runnable that a worker
 * thread runs to drive the sample progress bar.
 */
public class AddToPlaylistSheet extends BottomSheetDialogFragment implements ManagerResponseListener, Runnable {

    public static final String TAG = "AddToPlaylistSheet";
    /**
     * Milliseconds the load-more handler waits before it removes the placeholder row and requests
     * the next page.
     */
    public static int STANDARD_DELAY = 5000;
    /**
     * Adapter position of the highlighted playlist. As an int field it starts at 0, so the first
     * row is highlighted and is what the add button sends until another row is tapped.
     */
    private int clickedPos;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private int totalItemCount;
    /**
     * Keeps the scroll listener from firing onLoadMore again. The listener sets it after firing,
     * and only setPlaylistList clears it, when a page arrives.
     */
    private boolean isLoading = false;
    private int lastVisibleItem;
    private RelativeLayout RlCreatePlaylist, RlAddPlaylist;
    private LinearLayout ll_recycler_view;
    private ImageView ivContent;
    public ImageView ivMediaAction,IvDownArrow;
    public RelativeLayout rl_mediaAction;
    private AVLoadingIndicatorView playerStreamingView;
    private TextView tvContentTitle, tvContentDesc, tvCreateNewPlaylist, tvNoPlaylistFound;
    /**
     * Fixed names shown by DummyCustomAdapter; CustomAdapter never reads them.
     */
    private String[] playlists = {"Workout Favorites", "Rise and Grind", "Pop Hits"};
    /**
     * A null entry in playlistList is shown with VIEW_TYPE_LOADING; every other entry is shown
     * with this type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private RelativeLayout rl_player_streaming, defaultLoadingLayout;
    private SongEntity songEntity;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    private MusicVideoEntity musicVideoEntity;
    private PlaylistEntity playlistEntity;
    private SongManager songManager;
    private ImageView ivClose;
    /**
     * Playlists per request. The request offset is the page number times this size, so page 2
     * starts at offset 200.
     */
    public final int PAGE_SIZE = 100;
    /**
     * Zero-based page index. Only page 0 shows the full-sheet shimmer; later pages use a
     * placeholder row.
     */
    private int USER_STREAMING_PLAYLIST_CURRENT_PAGE = 0;
    private int TOTAL_USER_STREAMING__PLAYLISTS_PAGE_COUNT = -1;
    /**
     * Shared backing list for CustomAdapter, the add button and the height logic. While a page
     * loads it may end with a null placeholder, and for download playlists setupDialog replaces it
     * with the database list.
     */
    private ArrayList<PlaylistEntity> playlistList = new ArrayList<>();
    private Context mContext;
    private PlaylistManager playlistManager;
    private FreegalNovaPreferences novaPreferences;
    private MediaPlayer mediaPlayer;
    /**
     * Replaced by the trimmed stream URL from the sample response before playSampleSong reads it.
     */
    private String url = "https://audio-ssl.itunes.apple.com/apple-assets-us-std-000001/Music4/v4/6e/ee/cf/6eeecf1b-f255-6b40-0046-c1fda75ea6f3/mzaf_7879891133269371046.plus.aac.p.m4a";
    private OnCloseListener onCloseListener;
    private ProgressBar progressBar;
    private DatabaseManager databaseManager;
    private CreatePlaylistListener createPlaylistListener;
    /**
     * Load-more fires once the last visible position plus this value reaches the item count: with
     * 100 items, position 96 gives 96 + 4 = 100, which triggers it.
     */
    private int visibleThreshold = 4;
    /**
     * Stays -1 until setPlaylistRequest is called. setupDialog builds an adapter only for
     * USER_STREAMING_PLAYLIST (1) or USER_DOWNLOAD_PLAYLSIT (2).
     */
    private int PLAYLIST_REQUEST_TYPE = -1;
    /**
     * Set on every playlist page received, even an empty one, and cleared by an error response.
     * onLoadMore asks for another page only while it is true.
     */
    private boolean isLoadMore = false;

    private ShimmerLayout defaultShimmerLoading;
    private UserPlaylistSelectionListener userPlaylistSelectionListener;
    /**
     * Filled while the highlighted row is bound, and only when a selection listener is set, so it
     * holds the name at clickedPos as of the last bind.
     */
    public String selectedPlayListName = "";
    public static int USER_DOWNLOAD_PLAYLSIT=2;
    public static int USER_STREAMING_PLAYLIST= 1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the BottomSheetDialog; only its show behavior is changed here.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                // The sheet container exists only once the dialog is shown, which is why the peek
                // height is set in the show listener.
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // 80% of the screen height, truncated to whole pixels: a 2000 px tall display
                // gives a peek height of 1600 px.
                int expandCollapsedRatio = (int) (0.80*requireActivity().getResources().getDisplayMetrics().heightPixels);
                if (bottomSheet != null) {
                    /**
                     * Expand the peek height once the popup is opened
                     */
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(expandCollapsedRatio);
                }
            }
        });

        return dialog;
    }
    /**
     * Fragments are re-created through a public no-argument constructor, so the content and
     * settings come through setters instead.
     */
    public AddToPlaylistSheet() {
    }

    /**
     * Must be called before the dialog is set up. setupDialog fills the header from each non-null
     * entity in the order song, album, audiobook, playlist, so the last non-null one sets the
     * text.
     */
    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    public void setMusicVideoEntity(MusicVideoEntity musicVideoEntity) {
        this.musicVideoEntity = musicVideoEntity;
    }

    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        this.playlistEntity = playlistEntity;
    }
    /**
     * Only logs. The streaming list's failure arrives instead as an ErrorResponse through
     * onManagerSuccessResponse.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
    }


    /**
     * Appends instead of replacing, so each page extends what is already shown. Clearing isLoading
     * lets the next scroll to the end trigger another load.
     */
    public void setPlaylistList(ArrayList<PlaylistEntity> playlistEntityArrayList) {
        isLoading = false;
        playlistList.addAll(playlistEntityArrayList);
    }

    @Override
    public void onManagerSuccessResponse(Object mObject, Object mManagerRequest) {
        // Results are routed by request type: playlist pages here, sample URLs further down.
        if (mManagerRequest instanceof UserStreamingPlaylistRequest) {
            if (mObject instanceof FeaturedPlaylistsData) {
                FeaturedPlaylistsData genericResponse = (FeaturedPlaylistsData) mObject;
                // This local list shadows the field. It holds only the page that just arrived, so
                // the height update below uses the field, which holds the whole list.
                ArrayList<PlaylistEntity> playlistList = (ArrayList<PlaylistEntity>) genericResponse.getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Featured Playlist Size :" + playlistList.size());
                // Allows the next onLoadMore to request a further page.
                isLoadMore = true;
                setPlaylistList(playlistList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        hideShimmerLoading();
                        updateRecyclerViewHeight(AddToPlaylistSheet.this.playlistList);
                    }
                });
            } else if (mObject instanceof ErrorResponse) {
                // Stops further page requests. hideShimmerLoading then shows the list or the "no
                // playlist" text from what is already loaded.
                isLoadMore = false;
                ErrorResponse genericResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "playlistList.size()" + "=" + playlistList.size());
                        hideShimmerLoading();
                        updateRecyclerViewHeight(playlistList);
                    }
                });

            }
        }

        if (mManagerRequest instanceof SongSampleRequest) {
            if (mObject instanceof StreamData) {
                // A successful response replaces url, which playSampleSong reads next.
                url = ((StreamData) mObject).getStreamUrl().trim();
                // MediaPlayer.prepare blocks until the stream is ready, so playback is set up on a
                // separate thread.
                new Thread(new Runnable() {
                    public void run() {
                        playSampleSong();
                    }
                }).start();
            }
            if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                Log.e(TAG, "Error response in sample url : " + errorResponse.getErrorMessage() + " code : " + errorResponse.getErrorCode());
                // Shows the server's message, then puts the play control back to its idle state so
                // the user can try again.
                DialogUtility.showOkAcknowledgementPopup(mContext, ((ErrorResponse) mObject).getErrorMessage());
                onSampleFailed();
            }
        }
    }

    /**
     * Shrinks the list for short results and leaves it at its layout height for three or more.
     * isAdded is checked because getResources needs the fragment attached.
     */
    private void updateRecyclerViewHeight(ArrayList<PlaylistEntity> list) {
        if (isAdded()){
            // An empty list hides the list container and the list.
            if (list != null && list.size() == 0) {
                ll_recycler_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else if (list != null && list.size() == 1) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // One playlist sets the list to _36sdp, two playlists to _72sdp.
                params.height =getResources().getDimensionPixelSize(R.dimen._36sdp);
                recyclerView.setLayoutParams(params);
            } else if (list != null && list.size() == 2) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen._72sdp);
                recyclerView.setLayoutParams(params);
            }
        }
    }

    public void notifyItemInserted() {
        // Posting defers the change until after the scroll callback that triggers it, and keeps it
        // on the UI thread.
        recyclerView.post(new Runnable() {
            public void run() {
                try {
                    // getItemViewType turns this null into a loading row.
                    playlistList.add(null);
                    mAdapter.notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyItemRemoved() {
        // Expects the null added by notifyItemInserted to still be the last element, and the list
        // not to be empty.
        recyclerView.post(new Runnable() {
            public void run() {
                // Remove the last item (the loading placeholder)
                playlistList.remove(playlistList.size() - 1);
                // After removal, the size equals the old last index: with 100 playlists plus the
                // placeholder, index 100 is removed and position 100 is notified.
                mAdapter.notifyItemRemoved(playlistList.size());
            }
        });


    }

    public void setCreatePlaylistListener(CreatePlaylistListener createPlaylistListener) {
        this.createPlaylistListener = createPlaylistListener;
    }

    public void setUserPlaylistSelectionListener(UserPlaylistSelectionListener userPlaylistSelectionListener){
        this.userPlaylistSelectionListener=userPlaylistSelectionListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
    /**
     * Must be called before the dialog is set up, since setupDialog reads it once to choose the
     * list source and the create label.
     */
    public void setPlaylistRequest(int requestCode) {
        this.PLAYLIST_REQUEST_TYPE = requestCode;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast needs mAdapter to be a CustomAdapter, which setupDialog creates for both
        // request types.
        super.onViewCreated(view, savedInstanceState);

        ((CustomAdapter) mAdapter).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "Genre Load more");
                // The page counter moves forward on every trigger, even when isLoadMore is false
                // and no request is sent. getUserStreamingPlayList asks from the page's first
                // playlist, and shows the shimmer for the first page only.
                USER_STREAMING_PLAYLIST_CURRENT_PAGE += 1;
                if (isLoadMore) {
                    //Add the Loading View
                    notifyItemInserted();
                    // Load the next page after a delay
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            //Remove loading item
                            notifyItemRemoved();
                            // For page 1 this requests offset 100 with limit 100.
                            getUserStreamingPlayList(USER_STREAMING_PLAYLIST_CURRENT_PAGE, PAGE_SIZE);
                        }
                    }.sendEmptyMessageDelayed(0, STANDARD_DELAY);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.layout_addto_playlist_sheet, null);
        // Kept for later callbacks. Several later calls cast it to Activity to reach the UI
        // thread.
        mContext = getContext();
        novaPreferences = new FreegalNovaPreferences(mContext);
        databaseManager = new DatabaseManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        songManager = new SongManager(mContext);

        defaultLoadingLayout = contentView.findViewById(R.id.defaultLoading);
        defaultShimmerLoading = contentView.findViewById(R.id.shimmerLayout);

        tvCreateNewPlaylist = contentView.findViewById(R.id.tvCreateNewPlaylist);

        RlCreatePlaylist = contentView.findViewById(R.id.RlCreatePlaylist);
        RlAddPlaylist = contentView.findViewById(R.id.RlAddPlaylist);
        tvNoPlaylistFound=contentView.findViewById(R.id.tvNoPlaylistFound);
        IvDownArrow=contentView.findViewById(R.id.IvDownArrow);
        // The down arrow closes the sheet without notifying onCloseListener.
        IvDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For any other request type, the layout's own label text stays.
        if (PLAYLIST_REQUEST_TYPE == USER_STREAMING_PLAYLIST) {
            tvCreateNewPlaylist.setText(mContext.getResources().getString(R.string.create_new_playlist));
        } else if (PLAYLIST_REQUEST_TYPE == USER_DOWNLOAD_PLAYLSIT) {
            tvCreateNewPlaylist.setText(mContext.getResources().getString(R.string.str_create_download_playlist));
        }

        RlCreatePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if no listener is set. Otherwise the sheet closes first, and
                // then the listener gets the click.
                if (createPlaylistListener != null) {
                    dismiss();
                    createPlaylistListener.onCreatePlaylistClick();
                }
            }
        });

        RlAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Sends the highlighted playlist. With no listener or an empty list, the tap does
            // nothing.
            if(userPlaylistSelectionListener!=null){
                if (playlistList.size() != 0) {
                    if (clickedPos != -1) userPlaylistSelectionListener.onPlaylistSelection(playlistList.get(clickedPos));
            }

            }
            }
        });

        ivContent = contentView.findViewById(R.id.ivContent);
        tvContentTitle = contentView.findViewById(R.id.tvContentTitle);
        tvContentDesc = contentView.findViewById(R.id.tvContentDesc);

        rl_mediaAction = contentView.findViewById(R.id.rl_mediaAction);
        // Tag true means idle and ready to start a sample; false means a sample was requested or
        // is playing. The click handler reads and flips it.
        rl_mediaAction.setTag(true);
        ViewCompat.setTranslationZ(rl_mediaAction,1.684377E7f);
        ivMediaAction = contentView.findViewById(R.id.ivMediaAction);
        ivMediaAction.setImageResource(R.mipmap.icon_play);

        rl_player_streaming = contentView.findViewById(R.id.rl_player_streaming);
        playerStreamingView = contentView.findViewById(R.id.playerStreamingView);
        ll_recycler_view = contentView.findViewById(R.id.ll_recycler_view);


        progressBar = contentView.findViewById(R.id.progressBar);
        // Progress is shown in percent; playSampleSong sets the maximum to 100 when playback
        // starts.
        progressBar.setProgress(0);

        rl_mediaAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Tag true starts a sample: it shows the spinner, blanks the icon and requests
                    // the URL. Tag false pauses the sample and returns to idle.
                    boolean isStreaming = (boolean) rl_mediaAction.getTag();
                    if (!isStreaming) {
                        rl_mediaAction.setTag(true);
                        pauseSampleSong();
                    } else {
                        rl_player_streaming.setVisibility(View.VISIBLE);
                        playerStreamingView.show();
                        ivMediaAction.setImageResource(android.R.color.transparent);
                        rl_mediaAction.setTag(false);
                        // Pauses the app's own player service, if it is running, so the two don't
                        // play at once.
                        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), getActivity())) {
                            Controls.pauseControl(getActivity());
                        }
                        // The URL arrives later through the SongSampleRequest branch of
                        // onManagerSuccessResponse.
                        getSampleSongUrl(songEntity);
                    }
                } else {
                    //Show internet connection popup
                    Utility.showInternetPopup(mContext);
                    // Without a network, the popup is shown and the sheet closes.
                    dismiss();
                }
            }
        });


        if (songEntity != null) {

            // Image choice for a song: album image URL first, then the song's own URL, then
            // artwork embedded in the local file, then the default icon.
            if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getAlbum().getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (songEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                // setSongImage reads the local file's metadata, and returns null for a missing
                // path or a file with no picture.
                if (setSongImage(getContext(), songEntity.getSongLocalPath()) != null) {
                    ivContent.setImageDrawable(null);
                    ivContent.setImageBitmap(setSongImage(getContext(), songEntity.getSongLocalPath()));
                } else {
                    ivContent.setImageResource(R.mipmap.icon_song_default);
                }
            }

            tvContentTitle.setText(songEntity.getTitle());
            // Assumes the song has an artist; a null artist would throw here.
            tvContentDesc.setText(songEntity.getArtist().getName());
        }

        if (albumEntity != null) {
            // Hides the sample control for non-song content. The library-scope check at the end of
            // setup decides its final visibility.
            rl_mediaAction.setVisibility(View.GONE);
            if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(albumEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (songEntity != null && songEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_album_default);
            }

            tvContentTitle.setText(albumEntity.getTitle());
            tvContentDesc.setText(albumEntity.getArtist().getName());
        }

        if (audiobookEntity != null) {
            rl_mediaAction.setVisibility(View.GONE);
            if (audiobookEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (audiobookEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_song_default);
            }

            tvContentTitle.setText(audiobookEntity.getTitle());
            tvContentDesc.setText(audiobookEntity.getArtist().getName());
        }

        if (playlistEntity != null) {
            rl_mediaAction.setVisibility(View.GONE);
            if (playlistEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_playlist_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (playlistEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_playlist_default).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_playlist_default);
            }

            tvContentTitle.setText(playlistEntity.getName());
            // Plain text, for example "12 songs", built from the song count.
            tvContentDesc.setText(playlistEntity.getSongCount() + " songs");
        }

        ivClose = contentView.findViewById(R.id.ivCancel);
        // The close icon only notifies the listener; dismissing the sheet is left to the listener.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null)
                    onCloseListener.onClose();
            }
        });

        recyclerView = contentView.findViewById(R.id.recycler_view_genres);
        mLayoutManager = new LinearLayoutManager(mContext);
        // CustomAdapter's constructor reads this layout manager to add its scroll listener, so it
        // has to be set before the adapter is created.
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The streaming list is filled asynchronously: page 0 is requested, and the shimmer hides
        // when onManagerSuccessResponse runs.
        if (PLAYLIST_REQUEST_TYPE == USER_STREAMING_PLAYLIST) {
            getUserStreamingPlayList(USER_STREAMING_PLAYLIST_CURRENT_PAGE, PAGE_SIZE);
            mAdapter = new CustomAdapter();
            recyclerView.setAdapter(mAdapter);
        }else if (PLAYLIST_REQUEST_TYPE == USER_DOWNLOAD_PLAYLSIT) {
            //Check & show the download playlist
            playlistList=databaseManager.getAllDownloadPlaylist();
            mAdapter = new CustomAdapter();
            recyclerView.setAdapter(mAdapter);
            updateRecyclerViewHeight(playlistList);
            hideShimmerLoading();
        }
        // A scope of 1 shows the sample control and any other value hides it, overriding the
        // per-entity choices above.
        if (novaPreferences.getUserLibScope() == 1) {
            rl_mediaAction.setVisibility(View.VISIBLE);
        } else {
            rl_mediaAction.setVisibility(View.GONE);
        }
        dialog.setContentView(contentView);

    }

    /**
     * Offset is pageno times pageSize: page 0 starts at 0, and page 3 with size 100 starts at 300.
     */
    public void getUserStreamingPlayList(int pageno, int pageSize) {
        if (pageno == 0) {
            showShimmerLoading();
        }
        UserStreamingPlaylistRequest request = new UserStreamingPlaylistRequest();
        request.setOffset(pageno * pageSize);
        request.setLimit(pageSize);
        playlistManager.getUserStreamingPlaylists(request, AddToPlaylistSheet.this);
    }

    public void showShimmerLoading() {
        // Hides both the list and the empty text while the first page is loading.
        tvNoPlaylistFound.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        defaultLoadingLayout.setVisibility(View.VISIBLE);
        defaultShimmerLoading.startShimmerAnimation();
    }

    /**
     * Chooses between the list and the "no playlist" text from playlistList's size. A list holding
     * only the null placeholder counts as non-empty.
     */
    public void hideShimmerLoading() {
        defaultLoadingLayout.setVisibility(View.INVISIBLE);
        defaultShimmerLoading.stopShimmerAnimation();
        if (playlistList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvNoPlaylistFound.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoPlaylistFound.setVisibility(View.GONE);
        }
    }


    private void pauseSampleSong() {
        // Pausing keeps the player and its position. The progress thread keeps polling, because
        // mediaPlayer stays non-null.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns the control to idle: spinner hidden, play icon, tag true. Runs on the UI thread
     * because callers may be worker threads.
     */
    private void onSampleFailed() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_player_streaming.setVisibility(View.GONE);
                playerStreamingView.hide();
                ivMediaAction.setImageResource(R.mipmap.icon_play);
                rl_mediaAction.setTag(true);
            }
        });
    }

    /**
     * Runs on a worker thread. The player is created once and reused. Data-source errors are only
     * logged, and setup continues to prepare.
     */
    private void playSampleSong() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        final MediaPlayer player = mediaPlayer;
        try {
            if (url != null && !url.isEmpty()) {
                player.setDataSource(url);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("AddToPlaylist", "You might not set the URI correctly!");
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("AddToPlaylist", "You might not set the URI correctly!");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("AddToPlaylist", "You might not set the URI correctly!");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // An IOException here stops playback and resets the control. An IllegalStateException
            // is only logged, and start below then decides.
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("AddToPlaylist", "You might not set the URI correctly!");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("AddToPlaylist", "You might not set the URI correctly!");
            onSampleFailed();
            return;
        }
        // When the sample ends, the icon returns to play and the progress bar is cleared and
        // hidden.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                ivMediaAction.setImageResource(R.mipmap.icon_play);
                progressBar.setProgress(0);
                progressBar.setBackground(null);
                progressBar.setVisibility(View.GONE);
            }
        });
        // The first buffering update hides the loading spinner, because data is now arriving.
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                rl_player_streaming.setVisibility(View.GONE);
                playerStreamingView.hide();
            }
        });
        try {
            // If start fails, the control is reset and no progress thread is started.
            player.start();
        } catch (IllegalStateException e) {
            onSampleFailed();
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    // The circular background is added only while a sample plays; completion
                    // removes it again.
                    progressBar.setBackground(getResources().getDrawable(R.drawable.circle_shape));
                    progressBar.setVisibility(View.VISIBLE);
                    ivMediaAction.setImageResource(R.mipmap.icon_pause_blue);
                }
            }
        });

        // Runs this object's run method on a new thread to poll the playback position.
        new Thread(this).start();
    }

    // Updates the progress bar with the playback position in percent
    public void run() {
        // The total is only logged; each pass below reads the duration again.
        int total = mediaPlayer.getDuration();
        Log.i("SongsMenu", "total: " + total);
        int currentPosition = 0;
        // Ends when the percentage reaches 100 or when onDestroy sets mediaPlayer to null.
        while (mediaPlayer != null && currentPosition < 100) {
            try {
                Thread.sleep(200);
                // Percentage of the position within the duration: 15000 ms of 30000 ms gives 50.
                // Any exception, including a division by a zero duration, ends the thread.
                currentPosition = mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration();
                Log.i("SongsMenu", "currentPosition: " + currentPosition);
            } catch (Exception e) {
                return;
            }
            progressBar.setProgress(currentPosition);
        }
    }


    @Override
    public void onDestroy() {
        // Releasing and nulling the player frees it and also ends the progress loop through its
        // null check.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;
        }
    }
    /**
     * Holder for the row shown for a null placeholder entry; binding starts its shimmer.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = (ShimmerLayout) itemView.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * Holder for one playlist row. The root view takes clicks and the text view shows the name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public TextView tvPlaylistName;

        public ViewHolder(View v) {
            super(v);
            layout = v;

            tvPlaylistName = v.findViewById(R.id.tvPlaylistName);

        }
    }

    /**
     * Called when the close icon is tapped; the sheet does not dismiss itself in that case.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the playlist chosen with the add button.
     */
    public interface UserPlaylistSelectionListener {
        void onPlaylistSelection(PlaylistEntity playlistEntity);
    }

    /**
     * Binds playlistList, including null placeholder rows. Its constructor attaches a scroll
     * listener that triggers load-more through the outer class's isLoading and visibleThreshold.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnLoadMoreListener onLoadMoreListener;

        public CustomAdapter() {
            // Reads the layout manager set in setupDialog; it must already be a
            // LinearLayoutManager.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // With 100 items, last visible position 95 gives 100 <= 99, so nothing
                    // happens; position 96 gives 100 <= 100, which loads more.
                    if (!isLoading && totalItemCount <= (lastVisibleItem
                            + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached. After that, only setPlaylistList
                        // clears it.
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view

            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    View itemLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_available_playlist_item, parent, false);
                    return new ViewHolder(itemLayoutView);

                case VIEW_TYPE_LOADING:
                    View loadingLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.vertical_genre_item_loading, parent, false);

                    return new LoadingViewHolder(loadingLayoutView);
            }
            // Returned only for a view type other than the two produced by getItemViewType.
            return null;

        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by notifyItemInserted.
            return playlistList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.tvPlaylistName.setText(playlistList.get(position).getName());
                // A tap records the position and rebinds every row, so the highlight moves to the
                // tapped row.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("Clicked Pos",""+position);
                        clickedPos = position;
                        notifyDataSetChanged();
                    }
                });
                // Highlighting happens only when a selection listener is set. The chosen row turns
                // orange and every other row white.
                if (userPlaylistSelectionListener != null) {
                    if (position == clickedPos) {
                        selectedPlayListName = playlistList.get(clickedPos).getName();
                        holder.tvPlaylistName.setTextColor(mContext.getResources().getColor(R.color.orange_text));

                    } else {
                        holder.tvPlaylistName.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingHolder = (LoadingViewHolder) viewHolder;
                loadingHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Equals playlistList's size, placeholder included, and is 0 for a null or empty list.
            return (playlistList == null || playlistList.size() <= 0) ? 0 : playlistList.size();
        }
    }

    /**
     * Shows the fixed names in playlists instead of playlistList. Its constructor adds the same
     * kind of load-more scroll listener, sharing the outer isLoading flag.
     */
    public class DummyCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnLoadMoreListener onLoadMoreListener;

        public DummyCustomAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem
                            + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view

            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    View itemLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_available_playlist_item, parent, false);
                    return new ViewHolder(itemLayoutView);

                case VIEW_TYPE_LOADING:
                    View loadingLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.vertical_genre_item_loading, parent, false);

                    return new LoadingViewHolder(loadingLayoutView);
            }
            return null;

        }

        @Override
        public int getItemViewType(int position) {
            // An entry of playlists that is null would become a loading row.
            return playlists[position] == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.tvPlaylistName.setText(playlists[position]);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userPlaylistSelectionListener != null) {
                            // Sends a new, empty PlaylistEntity, not one built from the tapped
                            // name.
                            userPlaylistSelectionListener.onPlaylistSelection(new PlaylistEntity());
                        }
                    }
                });
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingHolder = (LoadingViewHolder) viewHolder;
                loadingHolder.shimmerLayout.startShimmerAnimation();
            }
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return playlists.length;
        }
    }

    /**
     * Returns the picture embedded in a local audio file as a bitmap. It returns null for a null
     * or empty path, a file with no picture, or any exception.
     */
    private Bitmap setSongImage(Context context, String songPath) {
        Bitmap songImage = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            if (songPath != null && !songPath.isEmpty()) {
                mmr.setDataSource(songPath);

                // Null when the file carries no embedded artwork.
                byte[] data = mmr.getEmbeddedPicture();
                if (data != null) {
                    songImage = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songImage;
    }

    /**
     * Sends no request when songEntity is null. The result comes back through
     * onManagerSuccessResponse as StreamData or ErrorResponse.
     */
    public void getSampleSongUrl(SongEntity songEntity) {
        SongSampleRequest request = new SongSampleRequest();
        if (songEntity != null) {
            request.setSongId(songEntity.getSongId());
            request.setProvider(songEntity.getProvider());
            songManager.getSongSampleUrl(request, AddToPlaylistSheet.this);
        }
    }

    /**
     * The Bottom Sheet Callback
     */
    @SuppressWarnings("NullableProblems")
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // When the sheet is swiped fully hidden, it is dismissed, and the progress and play
            // icon are reset.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
                progressBar.setProgress(0);
                ivMediaAction.setImageResource(R.mipmap.icon_play);

            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
