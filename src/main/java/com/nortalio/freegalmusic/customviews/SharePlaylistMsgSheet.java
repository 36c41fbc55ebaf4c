/*
 * Shows a bottom sheet with a message and a close button that runs an OnDeletePlaylistListener
 * callback before dismissing. newInstance stores the message and listener in static fields, and
 * onCreateView reads them to set the text and wire the button. Because of this, the latest
 * newInstance call decides what every instance shows. The cancel and down-arrow icons only
 * dismiss, without the callback.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Dialog;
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

public class SharePlaylistMsgSheet extends BottomSheetDialogFragment {
    private ImageView IvCancel,IvDownArrow;
    private TextView  tvSuccess, tvEmailRegister;
    /**
     * Starts empty, so a sheet created without newInstance shows no text.
     */
    private static String msg = "";
    /**
     * Static and may be null; the close button then only dismisses.
     */
    private static OnDeletePlaylistListener onDeletePlaylistListener;
    private RelativeLayout mRlClose;


    public static SharePlaylistMsgSheet newInstance(String string, OnDeletePlaylistListener listener) {
        msg = string;
        SharePlaylistMsgSheet.onDeletePlaylistListener = listener;
        return new SharePlaylistMsgSheet();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_share_playlist_msg_pop_up, container, false);
        tvSuccess = view.findViewById(R.id.tvMessage);
        mRlClose = view.findViewById(R.id.RlClose);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        IvCancel = view.findViewById(R.id.ivCancel);
        tvSuccess.setText(msg);
        // Replaces whatever background the layout gave the close button with the orange rounded
        // drawable.
        mRlClose.setBackground(getResources().getDrawable(R.drawable.drawable_button_curve_cornor_orange));
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the sheet is still attached.
                if (onDeletePlaylistListener != null) {
                    onDeletePlaylistListener.onDeletePlaylist();
                }
                dismiss();
            }
        });
        IvDownArrow.setOnClickListener(v -> dismiss());
        IvCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            // Peek height is 80% of the screen height, truncated to int; a 2400-pixel-tall screen
            // gives 1920 pixels.
            int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
            if(bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
            }
        });
        return dialog;
    }
}
