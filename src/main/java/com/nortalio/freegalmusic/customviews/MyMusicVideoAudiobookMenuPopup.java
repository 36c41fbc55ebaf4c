/*
 * Shows a bottom-sheet menu for one song, album or music video, with download, add-to-playlist,
 * add-to-wishlist and remove rows plus a play/pause control for a streamed sample. Callers set the
 * entities, listeners, remove text and visibility flags before the dialog is built, because
 * setupDialog reads them once while filling the views. Each action row dismisses the sheet and
 * hands control back through its listener, and the close and down-arrow buttons dismiss and notify
 * the close listener. The play control drives one MediaPlayer, where the prepared flag and the
 * control's Boolean tag together decide whether to start, pause or wait. A background thread
 * running run() moves the progress bar while the sample plays.
 */
package com.nortalio.freegalmusic.customviews;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.io.IOException;
import java.util.List;

/**
 * Implements Runnable so that startSampleSong can hand this object to a new Thread, whose run()
 * polls the player's position.
 */
public class MyMusicVideoAudiobookMenuPopup extends BottomSheetDialogFragment implements Runnable{

    /**
     * Static and non-final, so setType changes the one value shared by every instance of this
     * popup, and the latest call wins.
     */
    public static int SONG_TYPE = -1;
    public static int WISHLIST_SONG = 2;
    public static int NORMAL_SONG = 1;

    private Context mContext;
    private ImageView ivClose, ivContent, IvDownArrow;
    public ImageView ivMediaAction;
    private RelativeLayout mRlDownload, mRlAddToPlaylist, mRlAddToWishlist, mRlRemoveVideo;
    public RelativeLayout rl_mediaAction;
    private TextView tvDownload, tvAddtoPlaylist, tvAddtoWishlist, tvContentTitle, tvContentDesc, tvRemove;
    private SongEntity songEntity;
    private MusicVideoEntity musicVideoEntity;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    private String removeText;
    private ProgressBar progressBar;
    private int songPosition;
    private OnSongsMenuCloseListener onSongsMenuCloseListener;
    private OnDownloadListener onDownloadListener;
    private OnAddToWishlistListener onAddToWishlistListener;
    private OnAddToPlaylistListener onAddToPlaylistListener;
    private OnRemoveFromWishlistListener onRemoveFromWishlistListener;

    /**
     * setupDialog hides the download row only when this is false, so the default true leaves the
     * row visible.
     */
    private boolean hideDownload = true;
    /**
     * Same rule as hideDownload: false hides the add-to-playlist row and the default true keeps
     * it.
     */
    private boolean hideAddToPlaylist = true;
    /**
     * When true, setupDialog sets the play/pause control to gone.
     */
    private boolean hidePlayPause = false;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true only in onPrepared and back to false before a new player is built; start and
     * pause are guarded by it because MediaPlayer throws if they are called before preparation
     * ends.
     */
    private boolean isSamplePrepared;
    /**
     * Every player created in playSampleSong streams this fixed source, not any data from the
     * shown entity.
     */
    String url = "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-2.mp3";

    public interface OnSongsMenuCloseListener {
        public void onSongsMenuClose();
    };

    public interface OnDownloadListener {
        public void onDownload(int position);
    };

    public interface OnRemoveFromWishlistListener {
        public void onRemoveFromWishlist(int position);
    };

    public interface OnAddToWishlistListener {
        public void onAddToWishlist(int position);
    };

    public interface OnAddToPlaylistListener {
        public void onAddToPlaylist();
    };

    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    public void setMusicVideoEntity(MusicVideoEntity musicVideoEntity) { this.musicVideoEntity = musicVideoEntity; }

    public void setOnRemoveFromWishlistListener(OnRemoveFromWishlistListener onRemoveFromWishlistListener) {
        this.onRemoveFromWishlistListener = onRemoveFromWishlistListener;
    }

    public void setOnAddToPlaylistListener(OnAddToPlaylistListener onAddToPlaylistListener) {
        this.onAddToPlaylistListener = onAddToPlaylistListener;
    }

    public void setOnAddToWishlistListener(OnAddToWishlistListener onAddToWishlistListener) {
        this.onAddToWishlistListener = onAddToWishlistListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setOnSongsMenuCloseListener(OnSongsMenuCloseListener onSongsMenuCloseListener) {
        this.onSongsMenuCloseListener = onSongsMenuCloseListener;
    }

    /**
     * Writes the static SONG_TYPE, so the value is not tied to this instance.
     */
    public void setType(int songType) {
        SONG_TYPE = songType;
    }
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null root, so the view has no parent until dialog.setContentView, which
        // the behaviour lookup at the end depends on.
        View contentView = View.inflate(getContext(), R.layout.layout_mymusic_video_audio_menu_popup, null);

        mContext = getContext();

        // The control starts gone, and its tag starts true to mean idle; the click handler,
        // failSampleSong and onPrepared all read or reset this tag.
        rl_mediaAction = contentView.findViewById(R.id.rl_mediaAction);
        rl_mediaAction.setVisibility(View.GONE);
        rl_mediaAction.setTag(true);
        ivMediaAction = contentView.findViewById(R.id.ivMediaAction);
        ivContent = contentView.findViewById(R.id.ivContent);
        mRlDownload = contentView.findViewById(R.id.RlDownload);
        mRlAddToPlaylist = contentView.findViewById(R.id.RlAddToDownloadPlaylist);
        mRlAddToWishlist = contentView.findViewById(R.id.RlAddToWishlist);
        mRlRemoveVideo = contentView.findViewById(R.id.RlRemoveVideo);

        ViewCompat.setTranslationZ(rl_mediaAction, 16843770);
        ivMediaAction.setImageResource(R.mipmap.icon_play);

        rl_mediaAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds true while the sample is not playing
                if ((Boolean) rl_mediaAction.getTag()) {
                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                    rl_mediaAction.setTag(false);
                    playSampleSong();
                } else {
                    ivMediaAction.setImageResource(R.mipmap.icon_play);
                    rl_mediaAction.setTag(true);
                    pauseSampleSong();
                }
            }
        });

        tvContentTitle = contentView.findViewById(R.id.tvContentTitle);
        tvContentDesc = contentView.findViewById(R.id.tvContentDesc);

        progressBar = contentView.findViewById(R.id.progressBar);
        progressBar.setProgress(0);

        // Song artwork picks the album image URL first. Otherwise it loads the song's own URL and
        // then replaces the image with the picture embedded in the local file, or with the default
        // icon if there is none.
        if(songEntity != null) {
            if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(songEntity.getAlbum().getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else {
                if (songEntity.getImageUrl() != null){
                    Glide.with(mContext.getApplicationContext()).load(songEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_song_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
                }

                if(setSongImage(getContext(), songEntity.getSongLocalPath()) != null) {
                    ivContent.setImageDrawable(null);
                    ivContent.setImageBitmap(setSongImage(getContext(), songEntity.getSongLocalPath()));
                } else {
                    ivContent.setImageResource(R.mipmap.icon_song_default);
                }

            }

            tvContentTitle.setText(songEntity.getTitle());
            // getArtist() must not be null here, since getName() is called on it directly; the
            // album and video blocks below have the same requirement.
            tvContentDesc.setText(songEntity.getArtist().getName());
        }

        // Runs after the song block, so if both entities are set, the album's image and text
        // overwrite the song's; the video block below overwrites both in the same way.
        if(albumEntity != null) {
            if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_album_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_album_default);
            }
            tvContentTitle.setText(albumEntity.getTitle());
            tvContentDesc.setText(albumEntity.getArtist().getName());
        }

        if(musicVideoEntity != null) {
            // A local video file is preferred and loaded without the disk cache option that the
            // remote image URL uses.
            if (musicVideoEntity.getMusicVideoLocalPath() != null) {
                Glide.with(mContext.getApplicationContext()).load(musicVideoEntity.getMusicVideoLocalPath()).centerCrop().placeholder(R.mipmap.icon_video_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else if (musicVideoEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(musicVideoEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_video_default).transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_video_default);
            }
            tvContentTitle.setText(musicVideoEntity.getTitle());
            tvContentDesc.setText(musicVideoEntity.getArtist().getName());
        }

        IvDownArrow = contentView.findViewById(R.id.IvDownArrow);
        // The down arrow and the close icon behave the same way: the sheet is dismissed first,
        // then the optional close listener is told.
        IvDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if(onSongsMenuCloseListener != null) {
                    onSongsMenuCloseListener.onSongsMenuClose();
                }
            }
        });

        ivClose = contentView.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if(onSongsMenuCloseListener != null) {
                    onSongsMenuCloseListener.onSongsMenuClose();
                }
            }
        });

        tvDownload = contentView.findViewById(R.id.tvDownload);

        // With no download listener the click does nothing and the sheet stays open. Otherwise the
        // sheet is dismissed before the storage permission check, onDownload fires only once
        // permission is granted, and a denial does nothing further.
        mRlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDownloadListener != null) {
                    dismiss();

                    TedPermission.with(mContext)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedTitle(R.string.app_name)
                        .setDeniedMessage(R.string.string_download_permission)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Log.e("Nova", "Called to show Videos");
                                onDownloadListener.onDownload(songPosition);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        })
                        .check();
                }
            }
        });

        tvAddtoPlaylist = contentView.findViewById(R.id.tvAddtoPlaylist);

        // Like the other action rows, this one acts only when its listener is set, dismissing the
        // sheet before the callback runs.
        mRlAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddToPlaylistListener != null) {
                    dismiss();

                    onAddToPlaylistListener.onAddToPlaylist();
                }
            }
        });

        tvAddtoWishlist = contentView.findViewById(R.id.tv_add_to_favorite);

        mRlAddToWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddToWishlistListener != null) {
                    dismiss();

                    onAddToWishlistListener.onAddToWishlist(songPosition);
                }
            }
        });

        tvRemove = contentView.findViewById(R.id.tvRemove);
        // removeText comes from setRemoveText, so that call has to be made before the dialog is
        // set up for the label to show it.
        tvRemove.setText(removeText);

        mRlRemoveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRemoveFromWishlistListener != null) {
                    dismiss();

                    onRemoveFromWishlistListener.onRemoveFromWishlist(songPosition);
                }
            }
        });

        // The visibility flags are applied after all click handlers are attached, so a hidden row
        // keeps its handler but cannot be tapped.
        if(!hideDownload) {
            mRlDownload.setVisibility(View.GONE);
        }

        if(!hideAddToPlaylist) {
            mRlAddToPlaylist.setVisibility(View.GONE);
        }

        if(hidePlayPause) {
            rl_mediaAction.setVisibility(View.GONE);
        }

        // The content must be attached before the parent lookup below, because setContentView is
        // what gives contentView its bottom-sheet parent.
        dialog.setContentView(contentView);

        //Access the Dialog window here!
        FrameLayout sheetContainer = ((FrameLayout) dialog.getWindow().findViewById(R.id.design_bottom_sheet));
        // The lookup can return null, and the custom background is then simply not applied.
        if(sheetContainer != null) {
            sheetContainer.setBackgroundResource(R.drawable.songs_menu_background);
        }

        // The parent sits inside a CoordinatorLayout, so its layout params carry the
        // BottomSheetBehavior that controls dragging and peek height.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Registering the callback makes a sheet dragged fully down dismiss itself, and the peek
        // height sets how much of the sheet shows when it first opens.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight((int) getResources().getDimension(R.dimen._350sdp));
        }
    }

    /**
     * Must be called before the dialog is set up; passing false hides the download row.
     */
    public void hideDownloadOption(boolean hideOption) {
        hideDownload = hideOption;
    }

    public void hideAddToPlaylistOption(boolean hideOption) {
        hideAddToPlaylist = hideOption;
    }

    public void setRemoveText(String text) {
        removeText = text;
    }

    /**
     * Must be called before the dialog is set up; passing true hides the play/pause control.
     */
    public void hidePlayPause(boolean hideOption) {
        hidePlayPause = hideOption;
    }

    /**
     * Before preparation finishes this does nothing. That is enough, because onPrepared will then
     * see the tag back at true and will not start playback.
     */
    private void pauseSampleSong() {
        if(mediaPlayer != null && isSamplePrepared) {
            mediaPlayer.pause();
        }
    }


    /**
     * Three cases: a prepared player resumes, an unprepared one just returns so onPrepared can
     * start it later, and with no player a new one is built and prepared. For example, tapping
     * play twice quickly while buffering sets the tag true then false, and onPrepared starts
     * playback because the tag is false at that moment.
     */
    private void playSampleSong() {
        if(mediaPlayer != null) {
            if (isSamplePrepared) {
                startSampleSong();
            }
            return;
        }
        // Cleared before building the new player so that pause and start stay no-ops until
        // onPrepared runs.
        isSamplePrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The order must be setDataSource, then prepare, then start, because MediaPlayer rejects
        // calls made in the wrong state. Failures here are logged, the player is released and the
        // play control goes back to its idle state.
        try {
            mediaPlayer.setDataSource(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
            failSampleSong();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
            failSampleSong();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
            failSampleSong();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            failSampleSong();
            return;
        }

        // Preparation can finish after the user has paused again, so the tag is rechecked here
        // instead of starting without a check.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isSamplePrepared = true;
                if (!(Boolean) rl_mediaAction.getTag()) {
                    startSampleSong();
                }
            }
        });

        // Any playback error releases and drops the player, so the next tap builds a fresh one;
        // returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failSampleSong();
                return true;
            }
        });

        try {
            // This prepare is asynchronous; playback starts once the remote stream is opened,
            // unless the sample was paused in the meantime.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("SongsPopup", "You might not set the URI correctly!");
            failSampleSong();
            return;
        }

        // On completion only the icon and progress bar are reset; the player and its prepared flag
        // are kept, so a later resume goes through startSampleSong instead of building a new
        // player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                ivMediaAction.setImageResource(R.mipmap.icon_play);
                progressBar.setProgress(0);
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));

            }
        });

    }

    /**
     * Requires a prepared player; both callers check isSamplePrepared first.
     */
    private void startSampleSong() {
        mediaPlayer.start();

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The player is prepared by the time this runs, so this duration is in milliseconds.
        // For a 3-minute track the bar spans 0 to 180000.
        progressBar.setMax(mediaPlayer.getDuration());
        ivMediaAction.setImageResource(R.mipmap.icon_pause_blue);

        // Each call, including each resume after a pause, starts a new thread running run().
        new Thread(this).start();
    }

    /**
     * Releases and drops the player so playSampleSong builds a new one next time, and restores the
     * idle icon and tag so the next tap means play.
     */
    private void failSampleSong() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ivMediaAction.setImageResource(R.mipmap.icon_play);
        rl_mediaAction.setTag(true);
    }

    /**
     * Hiding the sheet by dragging dismisses it and resets the icon and bar, but unlike the close
     * buttons it does not notify onSongsMenuCloseListener.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN){
                        dismiss();
                        progressBar.setProgress(0);
                        ivMediaAction.setImageResource(R.mipmap.icon_play);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    //Nothing to implement here
                }
            };

    /**
     * Runs off the main thread and polls every 200 ms. For a 180000 ms track the loop runs about
     * 900 times before the position reaches the total.
     */
    @Override
    public void run() {
        // The total is read once when the thread starts, so the loop bound stays fixed for this
        // thread's whole run.
        int total = mediaPlayer.getDuration();
        Log.i("SongsMenu", "total: "+total);
        int currentPosition= 0;

        // The mediaPlayer field is reread on each pass, so onDestroy or failSampleSong setting it
        // to null stops the loop. An exception from sleep or from a released player ends the
        // thread at once.
        while (mediaPlayer!=null && currentPosition<total) {
            try {
                Thread.sleep(200);
                currentPosition= mediaPlayer.getCurrentPosition();
                Log.i("SongsMenu", "currentPosition: "+currentPosition);
            } catch (Exception e) {
                return;
            }
            // Copied to a local first because onDestroy can set the field to null between the null
            // check and the setProgress call.
            ProgressBar bar = progressBar;
            if (bar != null) {
                bar.setProgress(currentPosition);
            }
        }
    }

    /**
     * Releasing and dropping the player frees the stream and also stops the progress thread on its
     * next loop check. The bar field is cleared after its reset, and run() tolerates that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;
        }
    }

    /** Attempt to set Image*/

    private Bitmap setSongImage(Context context, String songPath) {
        Bitmap songImage = null;
        try {
            MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();

            if(songPath != null && !songPath.isEmpty()) {
                mMetadataRetriever.setDataSource(songPath);

                byte[] data = mMetadataRetriever.getEmbeddedPicture();

                if (data != null) {
                    songImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songImage;
    }
}
