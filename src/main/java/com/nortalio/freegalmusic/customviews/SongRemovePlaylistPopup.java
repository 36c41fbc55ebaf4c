/*
 * Shows a bottom sheet for one song with its artwork, title and artist, and a row that passes the
 * song to a registered listener so it can be removed from a playlist. setupDialog reads the song
 * once while it builds the view, so setSongEntity must be called before the dialog is shown. The
 * remove row reads the song and listener only when tapped. Artwork comes from the song's image
 * URL, then its album's image URL, then a picture embedded in the local audio file, and otherwise
 * a placeholder. The close icon, the down arrow and dragging the sheet to hidden each dismiss the
 * sheet, but the remove row does not.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class SongRemovePlaylistPopup extends BottomSheetDialogFragment {

    private ImageView ivContent, IvDownArrow, ivClose;
    private TextView tvContentTitle, tvContentDesc;

    /**
     * May stay null; then no artwork or text is bound, and the remove row hands null to the
     * listener.
     */
    private SongEntity songEntity;
    private RelativeLayout mRlRemoveFromFav;
    /**
     * Captured in setupDialog; Glide is given its application context, so image loads follow the
     * application's lifecycle rather than this fragment's.
     */
    private Context mContext;

    // init interface
    private OnSongsRemoveFromPlaylistListener songsRemoveFromPlaylistListener;

    public void setOnSongRemoveFromPlaylistListener(OnSongsRemoveFromPlaylistListener listener) {
        this.songsRemoveFromPlaylistListener = listener;
    }


    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        mContext = getContext();

        // Inflated with no parent; setContentView below places it inside the sheet's frame.
        View contentView = View.inflate(getContext(), R.layout.layout_remove_songs_from_playlist_popup, null);
        ivContent = (ImageView) contentView.findViewById(R.id.ivContent);
        tvContentTitle = (TextView) contentView.findViewById(R.id.tvContentTitle);
        tvContentDesc = (TextView) contentView.findViewById(R.id.tvContentDesc);

        ivClose = (ImageView) contentView.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        IvDownArrow = (ImageView) contentView.findViewById(R.id.IvDownArrow);
        IvDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRlRemoveFromFav = (RelativeLayout) contentView.findViewById(R.id.RlRemoveFromFav);
        mRlRemoveFromFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies; closing the sheet after a removal is left to the listener or the
                // user.
                if (songsRemoveFromPlaylistListener != null) {
                    songsRemoveFromPlaylistListener.onSongsRemove(songEntity);
                }
            }
        });

        if (songEntity != null) {
            // URLs are trimmed before loading, and DiskCacheStrategy.ALL keeps both the fetched
            // and the cropped image on disk; the placeholder shows until the load completes.
            if (songEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getAlbum().getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (setSongImage(getContext(), songEntity.getSongLocalPath()) != null) {
                ivContent.setImageDrawable(null);
                ivContent.setImageBitmap(setSongImage(getContext(), songEntity.getSongLocalPath()));
            } else {
                ivContent.setImageResource(R.drawable.user_playlist_icon);
            }

            tvContentTitle.setText(songEntity.getTitle());
            // The artist line is left empty when the song has no artist.
            if (songEntity.getArtist() != null) {
                tvContentDesc.setText(songEntity.getArtist().getName());
            }
        }

        // This must run before the parent lookup below, because contentView only gets a parent
        // once it is set as the dialog's content.
        dialog.setContentView(contentView);
        // design_bottom_sheet is the Material frame that wraps the content inside a
        // BottomSheetDialog; it is restyled only if present.
        FrameLayout bottomSheet = (FrameLayout) dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.songs_menu_background);
        }
        // The content's parent is that frame, whose CoordinatorLayout params carry the sheet's
        // behavior; attaching the callback lets a swipe to hidden dismiss the fragment.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Assigned when the fragment is constructed, so it already exists when setupDialog attaches
     * it.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the hidden state dismisses; collapsing, expanding or settling leave the sheet
            // open.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Returns null when the path is null or empty, when the file has no embedded picture, when the
     * bytes do not decode, or when the retriever throws; for example, an empty path skips
     * setDataSource, art stays null, and null is returned.
     */
    private Bitmap setSongImage(Context context, String uriPath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            byte[] art = null;

            if (uriPath != null && !uriPath.isEmpty()) {
                // setDataSource throws IllegalArgumentException for a path it cannot open, which
                // the first catch below handles.
                mmr.setDataSource(uriPath);
                art = mmr.getEmbeddedPicture();
            }

            if (art != null) {
                bitmap = BitmapFactoryInstrumentation.decodeByteArray(art, 0, art.length);
            }
        } catch (IllegalArgumentException e) {
            // Failures are printed and swallowed, so a bad file leads to the placeholder branch
            // instead of a crash.
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    public interface OnSongsRemoveFromPlaylistListener {
        void onSongsRemove(SongEntity data);
    }

}
