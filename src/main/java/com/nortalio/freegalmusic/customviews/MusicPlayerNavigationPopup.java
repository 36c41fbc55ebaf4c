/*
 * Shows a bottom sheet with two options, one opening the artist page and one opening the album
 * page. Callers set the names, the audiobook flag and the listeners before the sheet is shown.
 * setupDialog reads them only once while it builds the content, so later changes to them do not
 * appear on screen. Tapping an option dismisses the sheet and then calls that option's listener,
 * and the tap is ignored when that listener is null. Dragging the sheet to the hidden state
 * dismisses the fragment.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;

public class MusicPlayerNavigationPopup extends BottomSheetDialogFragment {
    private static final String TAG = MusicPlayerNavigationPopup.class.getSimpleName();


    private TextView tvGoToArtistPage, tvArtistName, tvGoToAlbumPage, tvAlbumPage, tvClose;
    /**
     * When true, the album option is labelled as the audiobook page; otherwise the layout's label
     * is kept.
     */
    private boolean isAudiobook = false;
    private Context mContext;
    private OnGoToArtistPageListener onGoToArtistPageListener;
    private OnGoToAlbumPageListener onGoToAlbumPageListener;
    private LinearLayout ll_artist_page,ll_album_page;
    private String mArtistName, mAlbumName;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so settings
     * are passed through setters instead.
     */
    public MusicPlayerNavigationPopup() {

    }

    public void setAudiobook(boolean audiobook) {
        isAudiobook = audiobook;
    }

    public boolean isAudiobook() {
        return isAudiobook;
    }

    public void setOnGoToArtistPageListener(OnGoToArtistPageListener onGoToArtistPageListener) {
        this.onGoToArtistPageListener = onGoToArtistPageListener;
    }

    public void setOnGoToAlbumPageListener(OnGoToAlbumPageListener onGoToAlbumPageListener) {
        this.onGoToAlbumPageListener = onGoToAlbumPageListener;
    }

    /**
     * Must be called before the dialog is set up, since setupDialog reads the name only once.
     */
    public void setArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public void setAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Views are looked up in the inflated content before it is attached to the dialog.
        View contentView = View.inflate(getContext(), R.layout.layout_music_player_navigation_popup, null);
        mContext = getContext();

        tvGoToArtistPage = contentView.findViewById(R.id.tvGoToArtistPage);
        tvArtistName = contentView.findViewById(R.id.tvArtistName);
        tvGoToAlbumPage = contentView.findViewById(R.id.tvGoToAlbumPage);
        tvAlbumPage = contentView.findViewById(R.id.tvAlbumPage);
        tvClose = contentView.findViewById(R.id.tvClose);
        ll_artist_page = contentView.findViewById(R.id.ll_artist_page);
        ll_album_page = contentView.findViewById(R.id.ll_album_page);
        ll_artist_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoToArtistPageListener != null) {
                    // Dismisses the sheet before calling the listener, so navigation starts with
                    // the sheet already closing.
                    dismiss();
                    onGoToArtistPageListener.onArtistOptionClick();
                }
            }
        });
        ll_album_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoToAlbumPageListener != null) {
                    dismiss();
                    onGoToAlbumPageListener.onAlbumOptionClick();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (isAudiobook) {
            tvGoToAlbumPage.setText(mContext.getString(R.string.str_go_to_audiobook_page));
        }

        // A null or empty name leaves the layout's default text in place; the same rule applies to
        // the album name below.
        if (mArtistName != null && !mArtistName.isEmpty()) {
            tvArtistName.setText(mArtistName);
        }

        if (mAlbumName != null && !mAlbumName.isEmpty()) {
            tvAlbumPage.setText(mAlbumName);
        }

        dialog.setContentView(contentView);

        // Looks up the Material bottom sheet container by its library id and gives it the rounded
        // menu background if it is present.
        FrameLayout bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.songs_menu_background);
        }

        // Must come after setContentView, because only then is the content's parent the bottom
        // sheet container whose CoordinatorLayout params hold the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior<View> bottomSheetBehavior = ((BottomSheetBehavior<View>) behavior);
            bottomSheetBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
            // The peek height is set to the _350sdp dimension, so the sheet opens that high.
            int bottomSheetHeight = (int) getResources().getDimension(R.dimen._350sdp);
            bottomSheetBehavior.setPeekHeight(bottomSheetHeight);
        }
    }

    /**
     * Dismisses the fragment when the sheet is dragged to the hidden state, so the dialog does not
     * remain with no visible sheet.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                MusicPlayerNavigationPopup.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    public interface OnGoToArtistPageListener {
        void onArtistOptionClick();
    }

    public interface OnGoToAlbumPageListener {
        void onAlbumOptionClick();
    }


}
