/*
 * Presents a bottom-sheet action menu for one song, album, music video, audiobook or playlist, and
 * plays a short sample of a song from inside the sheet. Callers set the content entity, flags and
 * listeners before showing it; setupDialog then fills the header and decides which action rows are
 * visible from those inputs, the stored library scope and the stored download counts. Each row's
 * tap dismisses the sheet and hands the action to a caller listener. A sample plays by asking
 * SongManager for a stream URL, then preparing a MediaPlayer on a worker thread and polling its
 * position on another.
 */
package com.nortalio.freegalmusic.customviews;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.DownloadIDCache;
import com.nortalio.freegalmusic.managers.SongManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.SongSampleRequest;
import com.nortalio.freegalmusic.musicplayer.Controls;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.songsample.StreamData;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.List;

/**
 * Bottom sheet that acts as its own Runnable, polling sample progress on a worker thread, and as
 * its own ManagerResponseListener, receiving the sample stream URL from SongManager. Its
 * configuration fields are read once in setupDialog, so setters called after the dialog is built
 * do not change the visible rows.
 */
public class SongsMenuPopup extends BottomSheetDialogFragment implements Runnable, ManagerResponseListener {

    public static final String TAG = SongsMenuPopup.class.getSimpleName();
    /**
     * Values compared against SONG_TYPE in setupDialog; only NORMAL_SONG and FAVORITE_SONG change
     * which favorite row shows, and the other values leave the layout's own visibility in place.
     */
    public static int NORMAL_SONG = 1;
    public static int FAVORITE_SONG = 2;
    public static int USER_PLAYLIST_SONG = 3;
    public static int WISHLIST_SONG = 4;
    public static int FAVORITE_AND_WISHLIST_SONG = 5;
    /**
     * Static, so a value set through setType on one popup stays in effect for every popup built
     * later until setType is called again; -1 matches no type, which leaves both favorite rows as
     * inflated.
     */
    public static int SONG_TYPE = -1;
    private RelativeLayout RlAddToFav, RlRemoveFromFav, RlShareSong, RlDownloads, RlAddPlaylist, mRLAddToWishList, mRLRemoveToWishList;
    private ImageView IvDownArrow;
    private TextView tvRemove, tvDownload, tvLimitMet, tvAddtoPlaylist;
    private RelativeLayout mRlRemoveFromPlaylist;
    private TextView tvRemoveFromPlaylist;
    /**
     * Defaults to true; showLimitMet only switches the download row by the remaining-download
     * count while this is true.
     */
    private boolean hideDownload = true;
    private boolean hideAddToPlaylist = true;
    /**
     * When true, setupDialog hides the sample play button, but the later song-entity scope checks
     * set that button's visibility again, so this only holds when no song entity is set.
     */
    private boolean hidePlayPause = false;
    /**
     * When true, the restricted message shows with downloadRestrictedFor as its text, and
     * showLimitMet hides the download and both favorite rows.
     */
    private boolean isShowDownloadRestricted = false;
    private boolean isShowRemoveSongFromPlaylist = false;
    private boolean showAddToPlaylistButton = true;
    /**
     * Passed unchanged to the download, favorite and wishlist callbacks; stays 0 when the
     * no-argument constructor is used.
     */
    private int songPosition;

    private LinearLayout ll_download_restricted;
    private TextView tvDownloadRestricted;
    private TextView tvRestrictedFor;
    private TextView mTvAddToFavorite;
    private TextView mTvAddToWishlist;

    private PlaylistEntity playlistEntity;
    /**
     * Play/pause button for the sample; its tag holds a Boolean where true means the next tap
     * starts a sample and false means a sample is playing or loading.
     */
    public RelativeLayout rl_mediaAction;
    public ImageView ivMediaAction;
    private ImageView ivContent;
    private TextView tvContentDesc, tvContentTitle;
    private OnSongsMenuCloseListener onSongsMenuCloseListener;
    private ProgressBar progressBar;
    /**
     * Created on the first sample play, on a worker thread, and released in onDestroy; both sides
     * read and write it inside synchronized(this) together with isDestroyed.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set in onDestroy under the same lock as mediaPlayer, so a sample thread that reaches either
     * synchronized block afterwards returns instead of creating or starting a player.
     */
    private boolean isDestroyed = false;
    /**
     * Replaced by the trimmed stream URL from each successful sample response before
     * playSampleSong is started; playSampleSong is only started from that response.
     */
    private String url = "https://audio-ssl.itunes.apple.com/apple-assets-us-std-000001/Music4/v4/6e/ee/cf/6eeecf1b-f255-6b40-0046-c1fda75ea6f3/mzaf_7879891133269371046.plus.aac.p.m4a";
    private String downloadRestrictedFor = "";
    private Context mContext;
    private SongManager songManager;
    private WishListManager wishListManager;
    private SongEntity songEntity;
    private FreegalNovaPreferences novaPreferences;
    private AudiobookEntity audiobookEntity;
    private MusicVideoEntity musicVideoEntity;
    private ImageView ivClose;

    private RelativeLayout rl_player_streaming;
    private AVLoadingIndicatorView playerStreamingView;
    private View secondSaparator;


    /**
     * Ends the popup when the user drags the sheet fully closed, which would otherwise leave the
     * fragment attached with a hidden sheet.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the hidden state matters here; the progress reset runs after dismiss so the
            // ring starts at zero if the view is shown again.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The position given here is the value every row callback that takes a position receives.
     */
    public SongsMenuPopup(int songPosition) {
        this.songPosition = songPosition;
    }

    /**
     * Needed for the framework to recreate the fragment; a popup built this way reports position 0
     * to its callbacks.
     */
    public SongsMenuPopup() {
    }

    /**
     * Chooses between the remove-from-playlist row and the share row; when enabled, share is
     * hidden.
     */
    public void enableRemoveFromPlaylist(boolean enabled) {

        isShowRemoveSongFromPlaylist = enabled;
    }

    public void showAddToPlaylist(boolean canEnable) {
        this.showAddToPlaylistButton = canEnable;
    }

    /**
     * setupDialog fills the header from each non-null entity in the order song, album, music
     * video, audiobook, playlist, so when more than one is set the last one's title, description
     * and image win.
     */
    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    private FeaturedAlbumEntity albumEntity;

    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    public void setMusicVideoEntity(MusicVideoEntity musicVideoEntity) {
        this.musicVideoEntity = musicVideoEntity;
    }

    public PlaylistEntity getPlaylistEntity() {
        return playlistEntity;
    }

    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        this.playlistEntity = playlistEntity;
    }

    /**
     * The text is shown as-is under the restricted label; it is only used when download is true.
     */
    public void setShowDownloadRestrictedForContent(boolean download, String text) {
        isShowDownloadRestricted = download;
        downloadRestrictedFor = text;
    }

    private OnAddToPlaylistListener onAddToPlaylistListener;
    private OnAddToFavoriteListener onAddToFavoriteListener;
    private OnDownloadListener onDownloadListener;
    private OnAddToWishlistListener onAddToWishlistListener;
    private OnRemoveFromFavoriteListener onRemoveFromFavoriteListener;
    private OnRemoveFromWishlistListener onRemoveFromWishlistListener;
    private OnShareListener onShareListener;

    /**
     * Each action row checks its listener for null; with no listener, the download, playlist,
     * favorite, wishlist and remove rows do nothing and keep the sheet open, while share still
     * dismisses.
     */
    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }

    private OnSongsRemoveFromPlaylistListener songsRemoveFromPlaylistListener;

    public void setOnSongRemoveFromPlaylistListener(OnSongsRemoveFromPlaylistListener listener) {
        this.songsRemoveFromPlaylistListener = listener;
    }

    public void setOnRemoveFromFavoriteListener(OnRemoveFromFavoriteListener listener) {
        this.onRemoveFromFavoriteListener = listener;
    }

    public void setOnRemoveFromWishlistListener(OnRemoveFromWishlistListener listener) {this.onRemoveFromWishlistListener = listener;}

    public void setOnAddToPlaylistListener(OnAddToPlaylistListener listener) {
        this.onAddToPlaylistListener = listener;
    }

    public void setOnAddToFavoriteListener(OnAddToFavoriteListener listener) {
        this.onAddToFavoriteListener = listener;
    }

    public void setOnAddToWishlistListener(OnAddToWishlistListener listener) {
            this.onAddToWishlistListener = listener;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener = listener;
    }

    public void setOnSongsMenuCloseListener(OnSongsMenuCloseListener listener) {
        this.onSongsMenuCloseListener = listener;
    }

    /**
     * Writes the shared static SONG_TYPE through the instance.
     */
    public void setType(int type) {
        this.SONG_TYPE = type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The show listener runs when the sheet appears, which is after setupDialog, so its peek
        // height replaces the one set at the end of setupDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            // Peek height is 80 percent of the screen height: a 2000-pixel-tall screen gives
            // (int)(2000 * 0.8) = 1600 pixels.
            DisplayMetrics metrics = requireActivity().getResources().getDisplayMetrics();
            int windowHeight = metrics.heightPixels;
            int peekHeight = (int) ((float) windowHeight * 0.8);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(peekHeight);
        });
        return dialog;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Builds the whole sheet: inflates the layout, fills the header from whichever entity was
        // set, wires every row's tap, then applies visibility rules in a fixed order where later
        // rules overwrite earlier ones, ending with showLimitMet.
        View layout = View.inflate(getContext(), R.layout.layout_songs_menu_popup, null);
        // The context, preferences and managers are created once per dialog build and shared by
        // the tap handlers, showLimitMet and playSampleSong.
        mContext = getContext();

        novaPreferences = new FreegalNovaPreferences(mContext);
        songManager = new SongManager(mContext);
        wishListManager = new WishListManager(mContext);

        RlAddToFav = (RelativeLayout) layout.findViewById(R.id.RlAddToFav);
        RlRemoveFromFav = (RelativeLayout) layout.findViewById(R.id.RlRemoveFromFav);
        RlShareSong = (RelativeLayout) layout.findViewById(R.id.RlShareSong);
        RlDownloads = (RelativeLayout) layout.findViewById(R.id.RlDownloads);
        RlAddPlaylist = (RelativeLayout) layout.findViewById(R.id.RlAddPlaylist);
        mRLAddToWishList = (RelativeLayout) layout.findViewById(R.id.rl_add_to_wishlist_popup);
        mRLRemoveToWishList = (RelativeLayout) layout.findViewById(R.id.rl_remove_from_wishlist_popup);

        ll_download_restricted = (LinearLayout) layout.findViewById(R.id.ll_download_restricted);
        tvDownloadRestricted = (TextView) layout.findViewById(R.id.tvDownloadRestricted);
        tvRestrictedFor = (TextView) layout.findViewById(R.id.tvRestrictedFor);

        tvDownload = (TextView) layout.findViewById(R.id.tvDownload);
        tvLimitMet = (TextView) layout.findViewById(R.id.tvLimitMet);
        secondSaparator = layout.findViewById(R.id.secondSaparator);

        if (isShowDownloadRestricted) {
            ll_download_restricted.setVisibility(View.VISIBLE);
            tvRestrictedFor.setText(downloadRestrictedFor);
        } else {
            ll_download_restricted.setVisibility(View.GONE);
        }

        rl_mediaAction = (RelativeLayout) layout.findViewById(R.id.rl_mediaAction);
        // Starts in the ready-to-play state, which the click handler reads to choose between
        // starting and pausing.
        rl_mediaAction.setTag(true);
        ivMediaAction = (ImageView) layout.findViewById(R.id.ivMediaAction);
        ivContent = (ImageView) layout.findViewById(R.id.ivContent);
        ViewCompat.setTranslationZ(rl_mediaAction, 16843770f);
        rl_mediaAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the sheet shows the connectivity popup and closes, so no
                // sample request is sent.
                if (Utility.isNetworkAvailable(mContext)) {
                    // Tag false means a sample is active, so the tap pauses it and flips the tag
                    // back to ready; the else branch starts a new request.
                    boolean isPlay = (boolean) rl_mediaAction.getTag();
                    if (!isPlay) {
                        ivMediaAction.setImageResource(R.mipmap.icon_play);
                        rl_mediaAction.setTag(true);
                        pauseSampleSong();
                    } else {
                        // The loading spinner shows and the icon is cleared until the first
                        // buffering update or a failure hides the spinner again.
                        rl_player_streaming.setVisibility(View.VISIBLE);
                        playerStreamingView.show();
                        ivMediaAction.setImageResource(android.R.color.transparent);
                        rl_mediaAction.setTag(false);
                        // If the app's main music service is running, its playback is paused so
                        // the sample does not play over it, and the spinner is hidden right away.
                        if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), getActivity())) {
                            rl_player_streaming.setVisibility(View.GONE);
                            playerStreamingView.hide();
                            if (getActivity() != null) {
                                Controls.pauseControl(getActivity());
                            }
                        }
                        // Sends the request; playback continues asynchronously in
                        // onManagerSuccessResponse.
                        getSampleSongUrl(songEntity);
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                    dismiss();
                }
            }
        });
        tvContentTitle = (TextView) layout.findViewById(R.id.tvContentTitle);
        tvContentDesc = (TextView) layout.findViewById(R.id.tvContentDesc);

        rl_player_streaming = (RelativeLayout) layout.findViewById(R.id.rl_player_streaming);
        playerStreamingView = (AVLoadingIndicatorView) layout.findViewById(R.id.playerStreamingView);

        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Song artwork prefers the album image, then the song's own image, then the default song
        // icon.
        if (songEntity != null) {
            if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(songEntity.getAlbum().getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (songEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(songEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_song_default);
            }
            tvContentTitle.setText(songEntity.getTitle());
            // The artist line is left empty when the song has no artist.
            if (songEntity.getArtist() != null) {
                tvContentDesc.setText(songEntity.getArtist().getName());
            }
        }
        // Album, music video and audiobook headers read the artist name without a null check,
        // unlike the song header.
        if (albumEntity != null) {
            if (albumEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(albumEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (albumEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(albumEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_album_default);
            }
            tvContentTitle.setText(albumEntity.getTitle());
            tvContentDesc.setText(albumEntity.getArtist().getName());
        }

        if (musicVideoEntity != null) {
            if (musicVideoEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(musicVideoEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_video_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);

            } else if (musicVideoEntity.getImageUrl() != null ) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(musicVideoEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_video_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_video_default);
            }
            tvContentTitle.setText(musicVideoEntity.getTitle());
            tvContentDesc.setText(musicVideoEntity.getArtist().getName());
        }
        if (audiobookEntity != null) {
            if (audiobookEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (audiobookEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_album_default);
            }
            tvContentTitle.setText(audiobookEntity.getTitle());
            tvContentDesc.setText(audiobookEntity.getArtist().getName());
        }
        // Playlist headers show the song count followed by the localized word for songs, for
        // example 12 followed by a space and that word.
        if (playlistEntity != null) {
            if (playlistEntity.getImageUrl() != null) {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_playlist_default);
            }
            tvContentTitle.setText(playlistEntity.getName());
            tvContentDesc.setText(playlistEntity.getSongCount() + " " + getString(R.string.str_songs));
        }
        IvDownArrow = (ImageView) layout.findViewById(R.id.IvDownArrow);

        // The down arrow and the close icon behave the same: dismiss first, then tell the caller
        // the menu closed.
        IvDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSongsMenuCloseListener != null) {
                    onSongsMenuCloseListener.onSongsMenuClose();
                }
            }
        });


        ivClose = (ImageView) layout.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSongsMenuCloseListener != null) {
                    onSongsMenuCloseListener.onSongsMenuClose();
                }
            }
        });

        // The sheet closes before the download starts; below API 33 the download callback waits
        // for the storage read permission, and a denial ends the flow with no callback.
        RlDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDownloadListener != null) {
                    dismiss();
                    // On API 33 and above the callback runs directly, with no permission prompt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        onDownloadListener.onDownload(songPosition);
                    } else {
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                onDownloadListener.onDownload(songPosition);
                            }

                            @Override
                            public void onPermissionDenied(List< String > deniedPermissions) {

                            }
                        };
                        // The library shows the denied message with the app name as title when the
                        // user refuses; only a grant reaches onDownload.
                        TedPermission.with(mContext)
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setDeniedTitle(R.string.app_name)
                                .setDeniedMessage(R.string.string_download_permission)
                                .setPermissionListener(permissionListener)
                                .check();
                    }

                }
            }
        });

        RlShareSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share differs from the other rows: it always dismisses, even with no listener.
                if (onShareListener != null) {
                    onShareListener.onShare();
                }
                dismiss();
            }
        });

        tvAddtoPlaylist = (TextView) layout.findViewById(R.id.tvAddtoPlaylist);
        RlAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddToPlaylistListener != null) {
                    dismiss();
                    onAddToPlaylistListener.onAddToPlaylist();
                }

            }
        });

        mTvAddToFavorite = layout.findViewById(R.id.tv_add_to_favorite);
        mTvAddToWishlist = layout.findViewById(R.id.tv_add_to_wishlist);

        RlAddToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddToFavoriteListener != null) {
                    dismiss();
                    onAddToFavoriteListener.onAddToFavorite(songPosition);
                }
            }
        });

        mRLAddToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddToWishlistListener != null) {
                    dismiss();
                    onAddToWishlistListener.onAddToWishlist(songPosition);
                }
            }
        });

        tvRemove = (TextView) layout.findViewById(R.id.tvRemove);
        RlRemoveFromFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRemoveFromFavoriteListener != null) {
                    dismiss();
                    onRemoveFromFavoriteListener.onRemoveFromFavorite(songPosition);
                }
            }
        });

        mRLRemoveToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRemoveFromWishlistListener != null) {
                    dismiss();
                    onRemoveFromWishlistListener.onRemoveFromWishlist(songPosition);
                }
            }
        });


        tvRemoveFromPlaylist = (TextView) layout.findViewById(R.id.tvRemoveFromPlaylist);
        mRlRemoveFromPlaylist = (RelativeLayout) layout.findViewById(R.id.rl_remove_from_playlist);
        // This row passes the song entity itself rather than the position.
        mRlRemoveFromPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (songsRemoveFromPlaylistListener != null) {
                    dismiss();
                    songsRemoveFromPlaylistListener.onSongsRemove(songEntity);
                }
            }
        });

        // First pass of the favorite rows by SONG_TYPE; the same check repeats inside the song
        // scope block, and showLimitMet can still hide both rows.
        if (SONG_TYPE == NORMAL_SONG) {
            RlAddToFav.setVisibility(View.VISIBLE);
            RlRemoveFromFav.setVisibility(View.GONE);
        } else if (SONG_TYPE == FAVORITE_SONG) {
            RlAddToFav.setVisibility(View.GONE);
            RlRemoveFromFav.setVisibility(View.VISIBLE);
        }

        if (!hideDownload) {
            RlDownloads.setVisibility(View.GONE);
        }

        if (!hideAddToPlaylist) {
            RlAddPlaylist.setVisibility(View.GONE);
        }

        if (hidePlayPause) {
            rl_mediaAction.setVisibility(View.GONE);
        }

        // Remove-from-playlist and share are mutually exclusive; exactly one of the two rows is
        // visible after this.
        if (isShowRemoveSongFromPlaylist) {
            mRlRemoveFromPlaylist.setVisibility(View.VISIBLE);
            RlShareSong.setVisibility(View.GONE);
        } else {
            mRlRemoveFromPlaylist.setVisibility(View.GONE);
            RlShareSong.setVisibility(View.VISIBLE);
        }


        // Song-specific rules keyed on the stored library scope. They run after the generic flags,
        // so they override them, and showLimitMet runs after them and can override the download
        // row again.
        if (songEntity != null) {
            // Scopes 1 and 2 show download, favorite and wishlist actions according to the song's
            // own flags; any other scope hides download, the favorite label and both wishlist
            // rows.
            if (novaPreferences.getUserLibScope() == 1 || novaPreferences.getUserLibScope() == 2) {

                if (songEntity.getDownloadStatus()) {
                    Log.e("Nova", "Song Download Status : true");
                    RlDownloads.setVisibility(View.VISIBLE);
                } else {
                    Log.e("Nova", "Song Download Status : false");
                    RlDownloads.setVisibility(View.GONE);
                }

                if (SONG_TYPE == NORMAL_SONG) {
                    RlAddToFav.setVisibility(View.VISIBLE);
                    RlRemoveFromFav.setVisibility(View.GONE);
                } else if (SONG_TYPE == FAVORITE_SONG) {
                    RlAddToFav.setVisibility(View.GONE);
                    RlRemoveFromFav.setVisibility(View.VISIBLE);
                }

                // This playlist decision is overwritten by the scope check below, which for scope
                // 1 hides the row regardless of stream status.
                if (songEntity.getStreamStatus()) {
                    RlAddPlaylist.setVisibility(View.VISIBLE);
                } else {
                    RlAddPlaylist.setVisibility(View.GONE);
                }
                // A song already in the wishlist shows only the remove row; otherwise the add row
                // shows only for downloadable songs, and a song that is neither gets no wishlist
                // row.
                if (WishListManager.checkSongIntoWishlist(songEntity.getSongId())) {
                    mRLRemoveToWishList.setVisibility(View.VISIBLE);
                    mRLAddToWishList.setVisibility(View.GONE);
                } else if (songEntity.getDownloadStatus()) {
                    mRLRemoveToWishList.setVisibility(View.GONE);
                    mRLAddToWishList.setVisibility(View.VISIBLE);
                } else {
                    mRLRemoveToWishList.setVisibility(View.GONE);
                    mRLAddToWishList.setVisibility(View.GONE);
                }
            } else {
                RlDownloads.setVisibility(View.GONE);
                mTvAddToFavorite.setVisibility(View.GONE);
                mRLRemoveToWishList.setVisibility(View.GONE);
                mRLAddToWishList.setVisibility(View.GONE);
            }

            // Add to playlist shows only for scopes 2 and 3 and only for streamable songs; for
            // example, scope 3 with a streamable song shows it while scope 1 never does.
            if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                if (songEntity.getStreamStatus()) {
                    RlAddPlaylist.setVisibility(View.VISIBLE);
                } else {
                    RlAddPlaylist.setVisibility(View.GONE);
                }
            } else {
                RlAddPlaylist.setVisibility(View.GONE);

            }
            // Sample play button by scope: scope 1 shows it unless the song is stream-only; scope
            // 2 is decided by the next block; every other scope hides it.
            if (novaPreferences.getUserLibScope() == 1) {
                if (songEntity.getStreamStatus() && !songEntity.getDownloadStatus()) {
                    rl_mediaAction.setVisibility(View.GONE);
                } else {
                    rl_mediaAction.setVisibility(View.VISIBLE);
                }
            } else {
                rl_mediaAction.setVisibility(View.GONE);
            }
            // In scope 2 the sample button shows only for a song that is downloadable but not
            // streamable, for example stream false and download true; both flags true or both
            // false hide it.
            if (novaPreferences.getUserLibScope() == 2) {
                if (songEntity.getStreamStatus() && songEntity.getDownloadStatus()) {
                    rl_mediaAction.setVisibility(View.GONE);
                } else if (!songEntity.getStreamStatus() && songEntity.getDownloadStatus()) {
                    rl_mediaAction.setVisibility(View.VISIBLE);
                } else {
                    rl_mediaAction.setVisibility(View.GONE);
                }
            }
        }
        // Collections reuse the same scope rules: favorites need scope 1 or 2 and add to playlist
        // needs scope 2 or 3.
        if (albumEntity != null || playlistEntity != null || audiobookEntity != null) {
            if (!(novaPreferences.getUserLibScope() == 1 || novaPreferences.getUserLibScope() == 2)) {
                mTvAddToFavorite.setVisibility(View.GONE);
            }
            if (!(novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3)) {
                RlAddPlaylist.setVisibility(View.GONE);
            }
        }
        // Music videos keep the download row only in scopes 1 and 2.
        if (musicVideoEntity != null) {
            if (!(novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 1)) {
                RlDownloads.setVisibility(View.GONE);
            }
        }
        // Runs last among the visibility rules, so its decisions on the download, limit and
        // favorite rows are final.
        showLimitMet();

        dialog.setContentView(layout);

        // The sheet container is looked up from the window after setContentView, because it only
        // exists once the content is set.
        FrameLayout mBottomSheetLayout = dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (mBottomSheetLayout != null) {
            mBottomSheetLayout.setBackgroundResource(R.drawable.songs_menu_background);
        }

        // The layout's parent is the sheet container inside a CoordinatorLayout, whose behavior is
        // the BottomSheetBehavior that receives the hide callback and an initial peek height.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) layout.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior= (BottomSheetBehavior) behavior;
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
            bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen._350sdp));
        }


    }

    /**
     * Decides the download row and limit label from the restriction flag, the user's remaining
     * download count and this content's download history; it must run after the views are bound
     * and after the other visibility rules.
     */
    private void showLimitMet() {
        if (isShowDownloadRestricted) {
            RlDownloads.setVisibility(View.GONE);
            tvLimitMet.setVisibility(View.GONE);

            RlAddToFav.setVisibility(View.GONE);
            RlRemoveFromFav.setVisibility(View.GONE);
        } else {
            // Content id comes from the song, else the music video; for albums, playlists and
            // audiobooks it stays 0 and that id is what the download cache is asked about.
            int contentId = 0;
            if (songEntity != null) {
                contentId = (int) songEntity.getSongId();
            } else if (musicVideoEntity != null) {
                contentId = (int) musicVideoEntity.getVideoId();
            }

            // Zero remaining downloads allows only a re-download of content already downloaded; a
            // negative count matches neither branch and leaves the row as the earlier rules set
            // it.
            if (novaPreferences.getUserAvailableDownload() == 0) {
                // If download limit is met then display limit met message else show download button
                if (hideDownload) {
                    // With no downloads left, only content downloaded before can be downloaded again
                    if (new DownloadIDCache(mContext).isDownloaded(contentId)) {
                        RlDownloads.setVisibility(View.VISIBLE);
                        tvLimitMet.setVisibility(View.GONE);
                    } else {
                        RlDownloads.setVisibility(View.GONE);
                        tvLimitMet.setVisibility(View.VISIBLE);
                    }
                }
            } else if (novaPreferences.getUserAvailableDownload() > 0) {
                // With downloads left, the row shows and the limit label hides, unless the
                // per-content check below hides it again.
                if (hideDownload) {
                    RlDownloads.setVisibility(View.VISIBLE);
                    tvLimitMet.setVisibility(View.GONE);
                }
            }
            // Show the Re-Download label if the content has already been downloaded once
            DownloadIDCache downloadIDCache = new DownloadIDCache(mContext);
            // Content not yet downloaded always gets the plain download label; downloaded content
            // either hits its own limit, which hides the row even when downloads remain, or gets
            // the re-download label.
            if (!downloadIDCache.isDownloaded(contentId)) {
                tvDownload.setText(mContext.getResources().getString(R.string.download_song));
            } else {
                // Already downloaded; show "Download Limit Met" if this content's limit is reached
                if (downloadIDCache.isDownloadLimitMet(contentId)) {
                    Log.e("Nova", "Download Limit Met for Content");
                    RlDownloads.setVisibility(View.GONE);
                    tvLimitMet.setVisibility(View.VISIBLE);
                } else {
                    tvDownload.setText(mContext.getResources().getString(R.string.redownload_song));
                }
            }
        }
    }

    /**
     * Stored flag read in setupDialog and showLimitMet; it has effect only if set before the sheet
     * is built.
     */
    public void hideDownloadOption(boolean hide) {
        this.hideDownload = hide;
    }

    public void hideAddToPlaylistOption(boolean hide) {
        this.hideAddToPlaylist = hide;
    }

    /**
     * Read once in setupDialog, before the song scope rules.
     */
    public void hidePlayPause(boolean hidePlayPause) {
        this.hidePlayPause = hidePlayPause;

    }

    /**
     * Pausing keeps the player and its position; nothing here hides the progress ring.
     */
    private void pauseSampleSong() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Runs on a worker thread: gets or creates the player under the lock, loads url, prepares it
     * synchronously, starts it and then starts the progress poller; UI changes are posted to the
     * activity's UI thread because this thread cannot touch views.
     */
    private void playSampleSong() {

        final MediaPlayer player;
        // The lock with isDestroyed keeps this thread from creating a player after onDestroy has
        // released the old one.
        synchronized (this) {
            if (isDestroyed) {
                return;
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            player = mediaPlayer;
        }
        try {
            // A null or empty url skips setDataSource, and prepare below then fails on a player
            // with no source.
            if (url != null && !url.isEmpty()) {
                player.setDataSource(url);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prepare blocks until enough of the stream is loaded, which is why this method is never
        // run on the UI thread.
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
        } catch (IOException e) {
            // A failed prepare restores the ready-to-play state on the UI thread and returns
            // before the player is started or the poller is launched.
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_player_streaming.setVisibility(View.GONE);
                    playerStreamingView.hide();
                    ivMediaAction.setImageResource(R.mipmap.icon_play);
                    rl_mediaAction.setTag(true);
                }
            });
            return;
        }

        // On completion the ring resets and hides; the play icon and tag are not changed here.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setBackground(null);
                    progressBar.setVisibility(View.GONE);
                }


            }
        });

        // The first buffering update means data is arriving, so the loading spinner is hidden;
        // later updates repeat the same calls.
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                rl_player_streaming.setVisibility(View.GONE);
                playerStreamingView.hide();
            }
        });

        // Checked again because the fragment may have been destroyed during the blocking prepare;
        // starting after release would act on a released player.
        synchronized (this) {
            if (isDestroyed) {
                return;
            }
            player.start();
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        progressBar.setMax(100);
                        progressBar.setBackground(getResources().getDrawable(R.drawable.circle_shape));
                        progressBar.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // The poller is this fragment's run method, on its own thread.
        new Thread(this).start();

    }

    // Polls the sample player and updates the progress bar as a percentage
    @Override
    public void run() {
        // Progress is computed in percent of duration, sampled every 200 ms, and written straight
        // to the progress bar.
        int currentPosition = 0;
        int total = mediaPlayer.getDuration();
        Log.i("SongsMenu", "total: " + total);
        while (mediaPlayer != null && (currentPosition < total)) {
            try {
                Thread.sleep(200);

                // Position times 100 divided by duration gives a percent: 15000 ms into a 30000 ms
                // sample gives 1500000 / 30000 = 50.
                currentPosition = (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration();

                Log.i("SongsMenu", "currentPosition: " + currentPosition);
            } catch (Exception e) {
                // Any exception ends polling, including the player having been nulled or released
                // by onDestroy between checks.
                return;
            }

            if (progressBar != null) {
                progressBar.setProgress(currentPosition);
            }
        }
    }

    /**
     * Releases the player under the lock so a sample thread cannot start it afterwards; clearing
     * progressBar lets the completion listener and poller skip their updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            isDestroyed = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;

            }
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;

        }

    }

    /**
     * Errors from the manager are only logged; the spinner and play tag are left as they were.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + mObject);
    }

    @Override
    public void onManagerSuccessResponse(Object mObject, Object mInputObject) {
        // Only sample requests are handled; the manager may report either the stream data or an
        // error object through this success path.
        if (mInputObject instanceof SongSampleRequest) {
            if (mObject instanceof StreamData) {
                StreamData streamData = (StreamData) mObject;
                // The URL is trimmed before use, and playback is moved to a new thread because
                // playSampleSong blocks in prepare.
                url = streamData.getStreamUrl().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playSampleSong();
                    }
                }).start();
            }
            // An error object shows an acknowledgement dialog and puts the button back to
            // ready-to-play; the icon stays as it was set when loading began.
            if (mObject instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) mObject;
                Log.e(TAG, "Error response in sample url : " + errorResponse.getErrorMessage() + " code : " + errorResponse.getErrorCode());
                DialogUtility.showOkAcknowledgementPopup(mContext, errorResponse.getErrorMessage());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_player_streaming.setVisibility(View.GONE);
                        playerStreamingView.hide();
                        rl_mediaAction.setTag(true);
                    }
                });

            }

        }
    }

    /**
     * A null song sends no request, so no response arrives to change the button state.
     */
    public void getSampleSongUrl(SongEntity songEntity) {
        SongSampleRequest sampleRequest = new SongSampleRequest();
        if (songEntity != null) {
            sampleRequest.setSongId(songEntity.getSongId());
            sampleRequest.setProvider(songEntity.getProvider());
            songManager.getSongSampleUrl(sampleRequest, SongsMenuPopup.this);
        }
    }

    /**
     * Callback for the share row; no content is passed, so the caller must already know what is
     * being shared.
     */
    public interface OnShareListener {
        void onShare();
    }

    public interface OnAddToPlaylistListener {
        void onAddToPlaylist();
    }

    /**
     * Receives the position given at construction, and runs only after the sheet is dismissed and,
     * below API 33, after storage permission is granted.
     */
    public interface OnDownloadListener {
        void onDownload(int position);
    }

    public interface OnAddToWishlistListener {
        void onAddToWishlist(int position);
    }

    public interface OnAddToFavoriteListener {
        void onAddToFavorite(int position);
    }

    public interface OnRemoveFromWishlistListener {
        void onRemoveFromWishlist(int position);
    }

    public interface OnRemoveFromFavoriteListener {
        void onRemoveFromFavorite(int position);
    }

    /**
     * Fired only by the down arrow and close icon, not when the sheet is dragged away or a row is
     * chosen.
     */
    public interface OnSongsMenuCloseListener {
        void onSongsMenuClose();
    }

    public interface OnSongsRemoveFromPlaylistListener {
        void onSongsRemove(SongEntity songEntity);
    }

    /**
     * Always registers under TAG, ignoring the tag argument, and commits allowing state loss so
     * showing after the host saved its state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();

    }

}
