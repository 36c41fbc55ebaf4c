/*
 * Shows a bottom sheet of search sort options and reports the chosen one to a
 * SortingSelectionListener as a fixed integer code. onCreateView inflates the layout and then
 * calls initView to wire the buttons, so initView depends on contentView already being set. Every
 * option dismisses the sheet first and then notifies the listener if one was set. The cancel and
 * down-arrow icons only dismiss, and onCreateDialog sets the height the sheet first opens to.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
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

public class SearchResultSortSheet extends BottomSheetDialogFragment {

    private View contentView;
    private ImageView IvCancel,IvDownArrow;

    /**
     * May stay null; each option then just closes the sheet without reporting anything.
     */
    private SortingSelectionListener mSortingSelectionListener;
    public void setSortingListener(SortingSelectionListener sortingSelectionListener) {
        this.mSortingSelectionListener = sortingSelectionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            // Peek height is 80% of the display height, truncated to int; on a 1920-pixel-tall
            // screen that gives 1536 pixels.
            int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
            if(bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView takes no parameter and finds every view through it.
        contentView = inflater.inflate(R.layout.layout_sort_option_for_search, container, false);
        initView();
        return contentView;
    }

    public void initView() {
        IvCancel = (ImageView) contentView.findViewById(R.id.ivCancel);
        IvDownArrow = (ImageView) contentView.findViewById(R.id.IvDownArrow);
        IvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        IvDownArrow.setOnClickListener(v -> dismiss());
        TextView tvRelevance = contentView.findViewById(R.id.tvRelevance);
        TextView tvMostPopular = contentView.findViewById(R.id.tvMostPopular);
        TextView tvMostRecent = contentView.findViewById(R.id.tvMostRecent);
        TextView tvAtoZ = contentView.findViewById(R.id.tvAtoZ);
        TextView tvZtoA = contentView.findViewById(R.id.tvZtoA);
        TextView lblSortBy= contentView.findViewById(R.id.lblSortBy);
        // Codes sent: relevance 5, most popular 6, most recent 2, A to Z 3, Z to A 4; the listener
        // must map these same values.
        tvRelevance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called before the listener, so the sheet is already closing when the
                // selection is reported.
                dismiss();
                if(mSortingSelectionListener!=null)
                mSortingSelectionListener.onSortingSelected(5);
            }
        });
        tvMostPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mSortingSelectionListener!=null)
                mSortingSelectionListener.onSortingSelected(6);
            }
        });
        tvMostRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mSortingSelectionListener!=null)
                mSortingSelectionListener.onSortingSelected(2);
            }
        });
        tvAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mSortingSelectionListener!=null)
                mSortingSelectionListener.onSortingSelected(3);
            }
        });

        tvZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mSortingSelectionListener!=null)
                mSortingSelectionListener.onSortingSelected(4);
            }
        });
    }
}
