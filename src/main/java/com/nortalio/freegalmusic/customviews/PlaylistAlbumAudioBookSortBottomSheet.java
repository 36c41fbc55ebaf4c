/*
 * Shows a bottom sheet of sort options and reports the user's pick to a SortingSelectionListener
 * as an integer code. The caller sets the listener and the first option's label through the
 * setters before the view is created, because initView reads the stored label once in
 * onCreateView. When the dialog is shown, the sheet's peek height is set to 80% of the screen
 * height. Each option and both close icons dismiss the sheet, and each option then passes its own
 * code to the listener if one is set.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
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

public class PlaylistAlbumAudioBookSortBottomSheet   extends BottomSheetDialogFragment {

    private View contentView;
    private SortingSelectionListener mSortingSelectionListener;
    private TextView tvRank;
    /**
     * Starts empty, so tvRank shows no text if setTvRankText is not called before the view is
     * inflated.
     */
    private String text ="";
    private ImageView IvCancel,IvDownArrow;


    /**
     * The listener may stay null; option clicks then only dismiss the sheet.
     */
    public void setSortingListener(SortingSelectionListener mSortingSelectionListener) {
        this.mSortingSelectionListener = mSortingSelectionListener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Runs once the dialog is shown, when the standard design_bottom_sheet container is in the
        // view tree; before that the lookup could return null.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            Resources resources = requireActivity().getResources();
            int windowHeight = resources.getDisplayMetrics().heightPixels;
            // For example, a display 2000 px tall gives a peek height of 1600 px.
            int desiredHeight = (int) (0.8 * windowHeight);
            if (bottomSheet != null) {
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(desiredHeight);
            } });
            return dialog;
        }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_song_sort_option, container, false);
        initView();
        return contentView;
    }


    /**
     * Only stores the label; it reaches the screen only if this is called before onCreateView,
     * because tvRank is not updated here.
     */
    public void setTvRankText(String text){
        this.text = text;
    }

    /**
     * Requires contentView to be inflated already, since every lookup below goes through it.
     */
    public void initView(){
        tvRank = contentView.findViewById(R.id.tvRank);
        tvRank.setText(text);
        IvCancel = contentView.findViewById(R.id.ivCancel);
        IvDownArrow = contentView.findViewById(R.id.IvDownArrow);

        IvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        IvDownArrow.setOnClickListener(view -> {
            dismiss();
        });

        TextView tvArtist = contentView.findViewById(R.id.tvArtist);
        TextView tvAtoZ = contentView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = contentView.findViewById(R.id.tvZtoA);
        TextView tvSortBy = contentView.findViewById(R.id.lblSortBy);


        tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then sends code 1; the other options follow the same order with
                // their own codes.
                dismiss();
                if (mSortingSelectionListener != null)
                    mSortingSelectionListener.onSortingSelected(1);
            }
        });

        tvArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mSortingSelectionListener != null)
                    mSortingSelectionListener.onSortingSelected(7);
            }
        });

        tvAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mSortingSelectionListener != null)
                    mSortingSelectionListener.onSortingSelected(3);
            }
        });

        tvZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mSortingSelectionListener != null)
                    mSortingSelectionListener.onSortingSelected(4);
            }
        });
    }
}
