/*
 * Offers sort choices in a bottom sheet and reports the chosen one to a SortingSelectionListener
 * as an integer code before the sheet closes. The codes are 1 original order, 2 most recent, 3 A
 * to Z, 4 Z to A, 7 artist, 8 album and 9 duration. The option type given to the constructor
 * decides which rows stay visible. When the sheet is shown, its peek height is set to 80 percent
 * of the screen height. onCreateView inflates the layout and then wires and filters the rows
 * through initView.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.SortingSelectionListener;

public class SortingOptionDialog extends BottomSheetDialogFragment {

    private TextView tvOriginalOrder, tvMostRecent, tvAtoZ, tvZtoA, tvArtist, tvAlbum, tvSongDuration;
    private ImageView IvCancel, IvDownArrow;
    private View viewLin1, viewLin2, viewLin3, albumDivider, songDurationDivider;
    private Context mContext;
    private View contentView;
    /**
     * Listener to listen for sorting option selection
     */
    private SortingSelectionListener mSortingSelectionListener;
    /**
     * Kept only in this field, so an instance rebuilt through the no-argument constructor falls
     * back to 0 and shows the non-wishlist set of rows.
     */
    private int SORT_OPTION_TYPE = 0;

    public SortingOptionDialog(int pSORT_OPTION_TYPE) {
        this.SORT_OPTION_TYPE = pSORT_OPTION_TYPE;
    }

    /**
     * The fragment framework uses this constructor when it recreates the dialog.
     */
    public SortingOptionDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        // The sheet frame is looked up when the dialog is shown rather than here, and its peek
        // height is set at that point.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the dialog shows.
                DisplayMetrics metrics = requireActivity().getResources().getDisplayMetrics();
                int windowHeight = metrics.heightPixels;
                // The cast truncates: a 2000-pixel screen gives 1600, and 1999 gives 1599.2,
                // stored as 1599.
                int desiredHeight = (int) (windowHeight * 0.8);

                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(desiredHeight);
                }
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_sorting_selection_dialog, container, false);
        // Must follow the assignment above, because initView finds every view through contentView.
        initView();
        return contentView;
    }

    /**
     * This method set listener for sorting options
     *
     * @param pListener listener for options
     */
    public void setSortingListener(SortingSelectionListener pListener) {
        this.mSortingSelectionListener = pListener;
    }

    /**
     * Requires contentView to be set, so it only works after onCreateView has inflated the layout;
     * it ends by hiding rows that do not apply to the option type.
     */
    public void initView() {
        IvCancel = (ImageView) contentView.findViewById(R.id.ivCancel);
        IvDownArrow = (ImageView) contentView.findViewById(R.id.IvDownArrow);
        viewLin1 = (View) contentView.findViewById(R.id.view1);
        viewLin2 = (View) contentView.findViewById(R.id.view2);
        viewLin3 = (View) contentView.findViewById(R.id.view3);

        albumDivider = (View) contentView.findViewById(R.id.album_divider);
        songDurationDivider = (View) contentView.findViewById(R.id.song_duration_divider);

        IvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        IvDownArrow.setOnClickListener(view -> dismiss());
        tvOriginalOrder = (TextView) contentView.findViewById(R.id.tv_original_order);
        // Every option checks for a null listener, since a recreated dialog has none set.
        tvOriginalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row dismisses before notifying the listener, and it dismisses even when no
                // listener is set; the other rows notify first, then dismiss.
                dismiss();
                if (mSortingSelectionListener != null) {
                    mSortingSelectionListener.onSortingSelected(1);
                    dismiss();
                }
            }
        });

        tvMostRecent = (TextView) contentView.findViewById(R.id.tv_most_recent);
        tvMostRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(2);
                dismiss();
            }
        });
        tvAtoZ = (TextView) contentView.findViewById(R.id.tv_a_to_z);
        tvAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(3);
                dismiss();
            }
        });
        tvZtoA = (TextView) contentView.findViewById(R.id.tv_z_to_a);
        tvZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(4);
                dismiss();
            }
        });

        tvArtist = (TextView) contentView.findViewById(R.id.tv_artist_sort);
        tvArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes 5 and 6 are not sent by any row in this dialog.
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(7);
                dismiss();
            }
        });

        tvAlbum = (TextView) contentView.findViewById(R.id.tv_album);
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(8);
                dismiss();
            }
        });

        tvSongDuration = (TextView) contentView.findViewById(R.id.tv_song_duration_sort);
        tvSongDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSortingSelectionListener != null) mSortingSelectionListener.onSortingSelected(9);
                dismiss();
            }
        });
        // Must run after every lookup above, since the hide methods use those fields.
        checkAndUpdateSortingView();

    }


    /**
     * With the wishlist type, only "most recent" is hidden; with any other value, including the
     * default 0, the artist, album and duration rows are hidden together with the album and
     * duration dividers.
     */
    private void checkAndUpdateSortingView() {

        if (SORT_OPTION_TYPE == SongListComponent.WISHLIST_SONG) {
            hideMostRecent();
        } else {
            hideArtist();
            hideAlbum();
            hideSongDuration();
        }
    }

    /**
     * The hide methods are public, so a caller can remove more rows once the view exists; each
     * hides its row and, where one exists, its divider, while "most recent" and artist have none.
     */
    public void hideOriginalOrder() {
        viewLin1.setVisibility(View.GONE);
        tvOriginalOrder.setVisibility(View.GONE);
    }

    public void hideMostRecent() {
        tvMostRecent.setVisibility(View.GONE);
    }

    public void hideAToZ() {
        viewLin2.setVisibility(View.GONE);
        tvAtoZ.setVisibility(View.GONE);
    }

    public void hideZToA() {
        viewLin3.setVisibility(View.GONE);
        tvZtoA.setVisibility(View.GONE);
    }

    public void hideArtist() {
        tvArtist.setVisibility(View.GONE);
    }

    public void hideAlbum() {
        albumDivider.setVisibility(View.GONE);
        tvAlbum.setVisibility(View.GONE);
    }

    public void hideSongDuration() {
        songDurationDivider.setVisibility(View.GONE);
        tvSongDuration.setVisibility(View.GONE);
    }
}
