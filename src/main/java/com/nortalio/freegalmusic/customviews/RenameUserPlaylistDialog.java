/*
 * Shows a bottom sheet that lets the user rename a playlist and edit its description, then saves
 * the change through PlaylistManager for streaming playlists or through DatabaseManager for
 * downloaded ones. The playlist comes from newInstance or setPlaylistEntity and is held in a
 * static field, so every instance shares it. onCreateView inflates the layout, wires the buttons
 * in initView and then fills the fields from that playlist. On confirm, download playlists get a
 * duplicate-name check before renamePlaylist runs. renamePlaylist picks its branch from the
 * section component given to setOnRenamedPlaylistListener, and streaming results come back through
 * the ManagerResponseListener callbacks.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RenamePlaylistRequest;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.playlists.RenamePlayllistData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.StringHelper;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

public class RenameUserPlaylistDialog extends BottomSheetDialogFragment implements ManagerResponseListener {
    /**
     * Static, so a later newInstance or setPlaylistEntity call replaces the playlist that any
     * dialog already open sees.
     */
    private static PlaylistEntity playlistEntity;
    public static int STREAMING_PLAYLIST = 1;
    public static int DOWNLOAD_PLAYLIST = 2;
    /**
     * Defaults to streaming, so the duplicate-name check on confirm runs only after
     * setPlaylistType(DOWNLOAD_PLAYLIST) has been called.
     */
    private int TYPE_OF_PLAYLIST = STREAMING_PLAYLIST;
    private DatabaseManager databaseManager;
    private ImageView IvCancel,IvDownArrow;
    private RelativeLayout mRlCancel, mRlConfirm;
    private TextView lblDescription, tvErrorMessage, lblTextCount;
    private EditText edtPlaylistName, edtPlaylistDesc;
    private Context mContext;
    private PlaylistManager playlistManager;
    private CustomLoader renamePlaylistLoader;
    /**
     * Stays null unless setOnRenamedPlaylistListener is called; while it is null, renamePlaylist
     * only dismisses the sheet.
     */
    private AppConstants.SectionComponent mSelectedSectionComponent = null;
    public OnRenamedPlaylist onRenamedPlaylist;

    public interface OnRenamedPlaylist {
        void onSuccessfullyRenamed(AppConstants.SectionComponent mSelectedSectionComponent, String name);
    }

    /**
     * Stores the playlist in the static field before the fragment exists; onCreateView reads it
     * back later to fill the edit fields.
     */
    public static RenameUserPlaylistDialog newInstance(PlaylistEntity playlistEntity) {
        RenameUserPlaylistDialog.playlistEntity = playlistEntity;
        return new RenameUserPlaylistDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rename_playlist_popup, container, false);
        // initView uses mContext, and the manager callbacks later cast it to Activity, so it must
        // be set before initView runs.
        mContext = getActivity();
        initView(view);
        // Runs after initView so the edit fields exist when they are filled from the stored
        // playlist.
        setPlaylistEntity(playlistEntity);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            // Peek height is 80% of the screen height, truncated to int; on a 2000-pixel-tall
            // display the sheet first opens 1600 pixels tall.
            int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
            if(bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
            }
        });
        return dialog;
    }

    public void setPlaylistType(int type) {
        TYPE_OF_PLAYLIST = type;
    }

    public void setOnRenamedPlaylistListener(OnRenamedPlaylist listener, AppConstants.SectionComponent sectionComponent) {
        onRenamedPlaylist = listener;
        mSelectedSectionComponent = sectionComponent;
    }

    /**
     * Always updates the shared playlist, but fills the fields only once initView has found them;
     * called before onCreateView it just stores the playlist.
     */
    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        RenameUserPlaylistDialog.playlistEntity = playlistEntity;

        if (playlistEntity != null && edtPlaylistName != null) {
            edtPlaylistName.setText(playlistEntity.getName());
            // Puts the cursor after the last character so typing continues the existing name.
            edtPlaylistName.setSelection(edtPlaylistName.getText().length());
        }
        if (playlistEntity != null && edtPlaylistDesc != null) {
            edtPlaylistDesc.setText(playlistEntity.getDescription());
            edtPlaylistDesc.setSelection(edtPlaylistDesc.getText().length());
        }
    }

    //initializing all the views used in the dialog
    public void initView(View view) {
        playlistManager = new PlaylistManager(mContext);
        databaseManager = new DatabaseManager(mContext);
        mRlCancel = view.findViewById(R.id.RlCancel);
        mRlConfirm = view.findViewById(R.id.RlConfirm);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        IvCancel = view.findViewById(R.id.ivCancel);
        tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        edtPlaylistName = (EditText) view.findViewById(R.id.edtPlaylistName);
        edtPlaylistDesc = (EditText) view.findViewById(R.id.edtPlaylistDesc);
        IvDownArrow.setOnClickListener(v -> dismiss());
        IvCancel.setOnClickListener(v -> dismiss());
        mRlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the duplicate error only for download playlists, only when the typed name
                // differs from the current name ignoring case, and only when another download
                // playlist already has that name. For example, renaming "Road Trip" to "road trip"
                // passes, but "Chill" fails if "chill" exists.
                if (TYPE_OF_PLAYLIST == DOWNLOAD_PLAYLIST &&
                        !(playlistEntity != null && edtPlaylistName.getText().toString().equalsIgnoreCase(playlistEntity.getName())) &&
                        isPlaylistAlreadyAvailable(edtPlaylistName.getText().toString())) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText("");
                    tvErrorMessage.setText(getContext().getString(R.string.error_playlist_already_created));
                } else {
                    tvErrorMessage.setVisibility(View.GONE);
                    // Both values are trimmed here, so renamePlaylist receives no leading or
                    // trailing spaces.
                    renamePlaylist(edtPlaylistName.getText().toString().trim(), edtPlaylistDesc.getText().toString().trim());
                }
            }
        });
    }

    /**
     * rename playlist
     */
    public void renamePlaylist(final String strPlaylistName, final String strPlaylistDesc) {
        // An empty name shows the error text with a leading asterisk and returns without
        // dismissing, so the user can correct it.
        if (strPlaylistName.isEmpty() && strPlaylistName.trim().length() == 0) {
            String error = mContext.getResources().getString(R.string.str_name_cant_empty);
            tvErrorMessage.setText("");
            tvErrorMessage.append("*");
            tvErrorMessage.append(error);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return;
        }
        // The branch depends on the section component, not on TYPE_OF_PLAYLIST.
        if (mSelectedSectionComponent == AppConstants.SectionComponent.MY_MUSIC_MY_STREAMING_PLAYLISTS) {
            if (playlistEntity != null) {
                if (Utility.isNetworkAvailable(mContext)) {
                    // The sheet is dismissed before the request is sent; the loader is what the
                    // user sees until a manager callback hides it.
                    dismiss();
                    RenamePlaylistRequest playlistRequest = new RenamePlaylistRequest();
                    playlistRequest.setPlaylistId(playlistEntity.getPlaylistId());
                    playlistRequest.setName(StringHelper.convertToUTF8(strPlaylistName));
                    playlistRequest.setDescription(StringHelper.convertToUTF8(strPlaylistDesc));
                    renamePlaylistLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_renaming_playlist) + "\"" + strPlaylistName + "\"");
                    renamePlaylistLoader.show();
                    // Passing this routes the result to onManagerSuccessResponse or
                    // onManagerErrorResponse, where a RenamePlaylistRequest tag identifies it.
                    playlistManager.renameUserStreamingPlaylist(playlistRequest, this);
                } else {
                    // Without a network the sheet closes and a popup reports it; no request is
                    // made.
                    dismiss();
                    Utility.showInternetPopup(mContext);
                }
            }
        } else if (mSelectedSectionComponent == AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS) {
            dismiss();
            // The description is read from the field again and trimmed, and it is saved before the
            // rename call.
            databaseManager.updatePlaylistDescription(playlistEntity.getPlaylistId(), edtPlaylistDesc.getText().toString().trim());
            // The anonymous callback runs when the database reports the rename; its parameter
            // shadows the field, so the section component forwarded is the one the database
            // passes.
            databaseManager.renameDownloadPlaylist(playlistEntity.getPlaylistId(), strPlaylistName, new OnRenamedPlaylist() {
                @Override
                public void onSuccessfullyRenamed(AppConstants.SectionComponent mSelectedSectionComponent, String name) {
                    // The acknowledgement popup and the outer callback both run only when a
                    // listener was registered.
                    if (onRenamedPlaylist != null) {
                        DialogUtility.showCreatePlaylistAcknowledgementPopup(playlistEntity.getName(), null, mContext, strPlaylistName);
                        onRenamedPlaylist.onSuccessfullyRenamed(mSelectedSectionComponent, name);
                    }
                }
            });
        } else {
            dismiss();
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object tag) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (renamePlaylistLoader != null && renamePlaylistLoader.isShowing())
                    renamePlaylistLoader.dismiss();
            }
        });
        // Only rename requests are logged; other tags just close the loader.
        if (tag instanceof RenamePlaylistRequest) {
            Log.e("HOME", "Error Rename Playlist : " + errorResponse.errorMessage);
        }
    }

    @Override
    public void onManagerSuccessResponse(Object dataObject, Object tag) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (renamePlaylistLoader != null && renamePlaylistLoader.isShowing())
                    renamePlaylistLoader.dismiss();
            }
        });
        // The listener gets the name returned in the response rather than the text typed.
        if (tag instanceof RenamePlaylistRequest) {
            if (dataObject instanceof RenamePlayllistData) {

                RenamePlayllistData resp = (RenamePlayllistData) dataObject;
                if (onRenamedPlaylist != null) {
                    onRenamedPlaylist.onSuccessfullyRenamed(mSelectedSectionComponent, resp.getName());
                }
                dismiss();
            } else if (dataObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) dataObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors with code 4040 are not shown; any other code shows its message.
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Check is playlist available in DB.
     *
     * @param playlistName : playlist name
     * @return true if playlist available in DB
     */
    private boolean isPlaylistAlreadyAvailable(String playlistName) {
        // Compares against every saved download playlist ignoring case; an empty list returns
        // false.
        ArrayList<PlaylistEntity> mPlaylistDetails = databaseManager.getAllDownloadPlaylist();
        for (int i = 0; i < mPlaylistDetails.size(); i++) {
            if (playlistName.equalsIgnoreCase(mPlaylistDetails.get(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
