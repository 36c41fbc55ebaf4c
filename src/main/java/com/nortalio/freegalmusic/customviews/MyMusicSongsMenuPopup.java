/*
 * Shows a bottom-sheet menu for one song, with its artwork, title and artist, two close controls,
 * and add-to-playlist and remove-download actions. Callers pass in the song, the remove-option
 * flag and the listeners through the setters before the dialog is built. setupDialog then inflates
 * the layout, fills it from the song and wires each click to its listener. Artwork comes from the
 * album image URL, else the song image URL, else a picture embedded in the local file, else a
 * default icon. A sheet callback dismisses the fragment once the sheet is swiped hidden.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Screen: It is used to show the menu options about selected song.
 */
public class MyMusicSongsMenuPopup extends BottomSheetDialogFragment {

    /**
     * Listeners are read when a click happens, not when the dialog is built, so they may be set or
     * replaced at any time; each click handler skips a null listener.
     */
    private OnSongsMenuCloseListener songsMenuCloseListener;
    private OnAddToPlaylistListener addToPlaylistListener;
    private OnRemoveDownloadListener removeDownloadListener;

    private ImageView ivContent;

    private TextView tvContentTitle;
    private TextView tvAddtoPlaylist;
    private TextView tvContentDesc;

    private RelativeLayout mRlRemoveDownload;
    private RelativeLayout mRlRemoveDownload1;
    private RelativeLayout mRlAddToPlaylist;

    private ImageView ivClose;
    public ImageView ivMediaAction;
    private ImageView IvDownArrow;


    /**
     * Read only inside setupDialog, so enableRemoveSong changes the menu only when it is called
     * before the dialog is set up.
     */
    private boolean isShowRemoveSong = true;

    /**
     * The song shown; if it is null, the artwork, title and artist are left as the layout defines
     * them.
     */
    public SongEntity mSongEntity;

    public void enableRemoveSong(boolean isShowRemoveSong) {
        this.isShowRemoveSong = isShowRemoveSong;
    }

    public void setOnSongsMenuCloseListener(OnSongsMenuCloseListener songsMenuCloseListener) {
        this.songsMenuCloseListener = songsMenuCloseListener;
    }

    public void setOnAddToPlaylistListener(OnAddToPlaylistListener addToPlaylistListener) {
        this.addToPlaylistListener = addToPlaylistListener;
    }

    public void setOnRemoveDownloadListener(OnRemoveDownloadListener removeDownloadListener) {
        this.removeDownloadListener = removeDownloadListener;
    }

    /**
     * Stores a single song despite the name; call it before the dialog is set up, because
     * setupDialog reads it once.
     */
    public void setSongList(SongEntity mSongs) {
        this.mSongEntity = mSongs;
    }

    public SongEntity getSongList() {
        return mSongEntity;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.layout_my_music_songs_menu, null);

        rl_mediaAction = contentView.findViewById(R.id.rl_mediaAction);
        // The tag holds the toggle state as a Boolean; it must be set before the click listener
        // casts it, since casting a null tag to boolean would throw.
        rl_mediaAction.setTag(true);
        ivMediaAction = contentView.findViewById(R.id.ivMediaAction);
        ivContent = contentView.findViewById(R.id.ivContent);

        rl_mediaAction.setVisibility(View.GONE);
        ViewCompat.setTranslationZ(rl_mediaAction, 1.684377E07F);

        rl_mediaAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true tag means the tap shows the pause icon and stores false; a false tag
                // shows the play icon and stores true. Starting from true, taps show pause, then
                // play, then pause.
                if (!(boolean) rl_mediaAction.getTag()) {
                    ivMediaAction.setImageResource(R.mipmap.icon_play);
                    rl_mediaAction.setTag(true);
                } else {
                    ivMediaAction.setImageResource(R.mipmap.icon_pause);
                    rl_mediaAction.setTag(false);
                }
            }
        });

        if (mSongEntity != null) {
            // An album image URL takes priority over the song's own URL; both are trimmed before
            // loading, and the default icon serves as the placeholder while loading.
            if (mSongEntity.getAlbum() != null && mSongEntity.getAlbum().getImageUrl() != null) {
                Glide.with(getContext().getApplicationContext())
                        .load(mSongEntity.getAlbum().getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (mSongEntity.getImageUrl() != null) {
                Glide.with(getContext().getApplicationContext())
                        .load(mSongEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (setSongImage(getContext(), mSongEntity.getSongLocalPath()) != null) {
                ivContent.setImageDrawable(null);
                ivContent.setImageBitmap(setSongImage(getContext(), mSongEntity.getSongLocalPath()));
            } else {
                ivContent.setImageResource(R.mipmap.icon_song_default);
            }
        }

        tvContentTitle = contentView.findViewById(R.id.tvContentTitle);
        if (mSongEntity != null) {
            tvContentTitle.setText(mSongEntity.getTitle());
        }
        tvContentDesc = contentView.findViewById(R.id.tvContentDesc);

        if (mSongEntity != null && mSongEntity.getArtist() != null) {
            tvContentDesc.setText(mSongEntity.getArtist().getName());
        }

        ivClose = contentView.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies, so the listener runs with the sheet already
                // closing; the down arrow below behaves the same way.
                dismiss();
                if (songsMenuCloseListener != null)
                    songsMenuCloseListener.onSongsMenuClose();
            }
        });



        IvDownArrow = contentView.findViewById(R.id.IvDownArrow);
        IvDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (songsMenuCloseListener != null)
                    songsMenuCloseListener.onSongsMenuClose();
            }
        });

        mRlAddToPlaylist = contentView.findViewById(R.id.RlAddtoPlaylist);
        mRlRemoveDownload1 = contentView.findViewById(R.id.RlRemoveDownload1);

        tvAddtoPlaylist = contentView.findViewById(R.id.tvAddtoPlaylist);
        mRlAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current song, which may be null if none was set.
                if (addToPlaylistListener != null)
                    addToPlaylistListener.onAddToPlaylist(mSongEntity);
            }
        });

        mRlRemoveDownload = contentView.findViewById(R.id.RlRemoveDownload);
        mRlRemoveDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeDownloadListener != null)
                    removeDownloadListener.onRemoveDownload();
            }
        });


        // When true, only the remove row is forced visible and the add-to-playlist row keeps its
        // layout visibility; when false, the remove row is hidden and add-to-playlist is shown.
        if (isShowRemoveSong) {
            mRlRemoveDownload.setVisibility(View.VISIBLE);
        } else {
            mRlRemoveDownload.setVisibility(View.GONE);
            mRlAddToPlaylist.setVisibility(View.VISIBLE);
        }


        dialog.setContentView(contentView);

        // The sheet container id comes from the Material bottom-sheet dialog; the custom
        // background is applied only if the container is found.
        FrameLayout bottomSheet = (FrameLayout) dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) bottomSheet.setBackgroundResource(R.drawable.songs_menu_background);

        // Must come after setContentView, because contentView has no parent before that; the
        // parent's layout params are cast to CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The instanceof check also rules out null, so any other behaviour is left untouched; the
        // peek height comes from a dimension resource.
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight((int) getResources().getDimension(R.dimen._350sdp));
        }
    }

    public RelativeLayout rl_mediaAction;

    /**
     * Returns null for a null or empty path, for a file with no embedded art, or when any
     * exception is thrown; once constructed, the retriever is released in finally on every path.
     */
    private Bitmap setSongImage(Context context, String mp3SongPath) {
        MediaMetadataRetriever metaRetriver = null;
        try {
            Bitmap songImage = null;
            metaRetriver = new MediaMetadataRetriever();
            if (mp3SongPath != null && !mp3SongPath.isEmpty()) {
                metaRetriver.setDataSource(mp3SongPath);
                byte[] art = metaRetriver.getEmbeddedPicture();
                if (art != null) {
                    // Decodes the whole embedded picture, from offset 0 to its length, through the
                    // New Relic wrapper around BitmapFactory.
                    songImage = BitmapFactoryInstrumentation.decodeByteArray(art, 0, art.length);
                }
            }

            return songImage;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (metaRetriver != null) {
                try {
                    metaRetriver.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Dismisses the fragment when the sheet reaches the hidden state, for example after a swipe
     * down; unlike the close buttons, it does not call songsMenuCloseListener.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };


    /**
     * Fired after the close icon or the down arrow dismisses the menu.
     */
    public interface OnSongsMenuCloseListener {
        void onSongsMenuClose();
    }

    public interface OnAddToPlaylistListener {
        void onAddToPlaylist(SongEntity mSongsEntry);
    }

    /**
     * Carries no song, so the receiver must already know which song the menu was opened for, for
     * example through getSongList.
     */
    public interface OnRemoveDownloadListener {
        void onRemoveDownload();
    }

}
