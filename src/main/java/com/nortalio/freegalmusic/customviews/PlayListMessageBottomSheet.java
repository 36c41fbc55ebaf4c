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

/**
 * Bottom sheet that tells which playlist a song was added to
 */
public class PlayListMessageBottomSheet extends BottomSheetDialogFragment {

    private RelativeLayout mRlClose;
    private ImageView IvCancel;
    /**
     * Static fields hold the arguments, so each newInstance call overwrites them for every
     * instance; they are also kept in fragment arguments and read back when the view is created.
     */
    private static String playListName, songName;
    private TextView mTvSongName;
    private ImageView IvDownArrow;
    private TextView mTvAdded;
    private TextView mTvPlaylistName;

    /**
     * Creates the bottom sheet for the given song and playlist
     *
     * @param songName     name of the song
     * @param playListName name of the playlist, empty when nothing was added
     * @return PlayListMessageBottomSheet
     */
    public static PlayListMessageBottomSheet newInstance(String songName, String playListName) {
        PlayListMessageBottomSheet.songName = songName;
        PlayListMessageBottomSheet.playListName = playListName;
        PlayListMessageBottomSheet fragment = new PlayListMessageBottomSheet();
        Bundle args = new Bundle();
        args.putString("song_name", songName);
        args.putString("play_list_name", playListName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Create view showing the song and playlist names
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wishlist_acknowledgement_popup, container, false);
        mRlClose = view.findViewById(R.id.rl_close);
        mTvSongName = view.findViewById(R.id.tv_song_name);
        mTvPlaylistName = view.findViewById(R.id.tv_play_list_name);
        IvDownArrow = view.findViewById(R.id.iv_down_arrow);
        IvCancel = view.findViewById(R.id.iv_cancel);
        mTvAdded = view.findViewById(R.id.tv_added);
        Bundle args = getArguments();
        if (args != null) {
            songName = args.getString("song_name");
            playListName = args.getString("play_list_name");
        }
        mTvSongName.setText(songName);

        // An empty playlist name means nothing was added: the "added" label is hidden and the
        // cancelled message shows instead. A null name would throw here.
        if (playListName.isEmpty()) {
            mTvAdded.setVisibility(View.GONE);
            mTvPlaylistName.setText(R.string.download_cancelled_);
        } else {
            mTvAdded.setVisibility(View.VISIBLE);
            mTvPlaylistName.setText(playListName);
        }

        mRlClose.setOnClickListener(v -> dismiss());

        IvDownArrow.setOnClickListener(v -> dismiss());

        IvCancel.setOnClickListener(v -> dismiss());


        return view;
    }

    /**
     * Create custom dialog for bottom sheet dialog fragment
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (getActivity() != null) {
            // Peek height can only be set once the dialog is shown and the material bottom sheet
            // container is in place.
            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

                    // Get the bottomsheet view
                    FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                    // Checked again inside the listener because the fragment may be detached by
                    // the time the dialog is shown.
                    if (getActivity() != null && getActivity().getResources() != null) {
                        // Set the height
                        int height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.8);

                        // Initialise bottom sheet behaviour
                        if (bottomSheet != null) {
                            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                            bottomSheetBehavior.setPeekHeight(height);
                        }
                    }
                }
            });
        }

        return bottomSheetDialog;
    }
}
