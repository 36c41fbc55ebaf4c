/*
 * Shows a bottom-sheet confirmation with a caller-supplied message and calls the listener only
 * when the delete row is tapped. newInstance stores the message and listener in static fields
 * before the fragment exists, and onCreateView reads them when it inflates the layout. Every other
 * control only dismisses the sheet. onCreateDialog sets the sheet's peek height to 80% of the
 * screen height once the dialog is shown.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;

/**
 * Bottom sheet dialog delete confirmation custom view class
 */
public class DeleteConfirmationSheet extends BottomSheetDialogFragment {
    private TextView mTvMsg;
    private RelativeLayout mRlDelete;
    private RelativeLayout mRlCancel;
    private ImageView IvDownArrow;
    private ImageView IvCancel;
    /**
     * Static, so any instance displays the text from the most recent newInstance call; it starts
     * as an empty string.
     */
    private static String msg = "";

    /**
     * Must be called before the view is created, because onCreateView reads these static values
     * and nothing is passed through fragment arguments.
     */
    public static DeleteConfirmationSheet newInstance(String message, OnDeletePlaylistListener onDeletePlaylist) {
        msg = message;
        onDelete = onDeletePlaylist;

        return new DeleteConfirmationSheet();
    }

    /**
     * While this is null, tapping delete only dismisses the sheet.
     */
    private static OnDeletePlaylistListener onDelete = null;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_delete_confirmation_pop_up, container, false);
        mTvMsg = view.findViewById(R.id.tvDeleteMsg);
        mRlDelete = view.findViewById(R.id.RlDelete);
        mRlCancel = view.findViewById(R.id.RlCancel);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        IvCancel = view.findViewById(R.id.ivCancel);
        mTvMsg.setText(msg);


        mRlDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The sheet is dismissed before the listener is notified, so the callback runs
                // with the sheet already closing.
                dismiss();
                if (onDelete != null) {
                    onDelete.onDeletePlaylist();
                }
            }
        });
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        // The down arrow, the cancel icon and the cancel row all behave the same way: they dismiss
        // without calling the listener.
        IvDownArrow.setOnClickListener(v -> {
            dismiss();
        });
        IvCancel.setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The container is looked up once the dialog is shown. For example, on a screen 2000
        // pixels tall the peek height is 1600, and the int cast drops any fraction.
        dialog.setOnShowListener(
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                    FrameLayout bottomSheet =
                        (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                    int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
                    // If the container is not found, the sheet keeps its default peek height.
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
                    }
                }
            });

        return dialog;
    }
}
