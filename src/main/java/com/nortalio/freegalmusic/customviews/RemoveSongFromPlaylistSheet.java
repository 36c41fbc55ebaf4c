/*
 * Shows a bottom sheet that displays a message and, when its close row is tapped, calls
 * OnDeletePlaylistListener.onDeletePlaylist and then dismisses itself. newInstance stores the
 * message and the listener in static fields before it creates the fragment, and onCreateView reads
 * them, so every instance shows whatever the latest newInstance call supplied. onCreateDialog sets
 * the sheet's peek height to 80% of the screen height once the dialog is shown.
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

public class RemoveSongFromPlaylistSheet extends BottomSheetDialogFragment {

    private ImageView IvDownArrow, IvCancel;
    private RelativeLayout mRlClose;
    private TextView tvSuccess, tvEmailRegister, mTvSongName;
    /**
     * Static, so these values are shared by all instances and outlive any one fragment.
     */
    private static String msg = "", songName = "";
    private static OnDeletePlaylistListener onDeletePlaylistListener;

    /**
     * Replaces the stored message and listener for every sheet, including one that is already
     * open.
     */
    public static RemoveSongFromPlaylistSheet newInstance(String msg, OnDeletePlaylistListener listener) {
        RemoveSongFromPlaylistSheet.msg = msg;
        onDeletePlaylistListener = listener;
        return new RemoveSongFromPlaylistSheet();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_song_removed_from_playlist_pop_up, container, false);
        tvSuccess = view.findViewById(R.id.tvMessage);
        mRlClose = view.findViewById(R.id.RlClose);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        IvCancel = view.findViewById(R.id.ivCancel);
        mTvSongName = view.findViewById(R.id.tv_song_name);
        // The message passed to newInstance is what appears in the song-name view.
        mTvSongName.setText(msg);

        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, and only when it is not null. The sheet still
                // closes either way.
                if (onDeletePlaylistListener != null) {
                    onDeletePlaylistListener.onDeletePlaylist();
                }
                dismiss();
            }
        });

        // The arrow and cancel icons close the sheet without calling the listener.
        IvDownArrow.setOnClickListener(v -> dismiss());
        IvCancel.setOnClickListener(v -> dismiss());

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Set the desired height here
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The bottom sheet container exists only once the dialog is showing, which is why
                // the height is set in the show listener.
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // For example, a 2000-pixel-tall screen gives a peek height of 1600 pixels. The
                // cast to int truncates any fraction.
                int desiredHeight = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8); // 80% of the screen height

                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(desiredHeight);
                }
            }
        });

        return dialog;
    }
}
