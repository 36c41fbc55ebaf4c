/*
 * Bottom-sheet menu for one user playlist: it shows the playlist's image, name and song count, and
 * offers rows to add music, share, rename and delete. The host sets the playlist, the add-music
 * flag and the listeners before the sheet is built, because setupDialog reads them once while it
 * inflates the layout and wires the clicks. Taps on add music, rename, delete and close only
 * forward to host listeners. Share runs here: it dismisses the sheet, shows a loader and sends a
 * request through PlaylistManager with this fragment as the response listener. The manager
 * callbacks hide the loader on the UI thread, then notify listeners or show messages according to
 * the request type.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.ShareUserPlaylistRequest;
import com.nortalio.freegalmusic.models.UnshareUserPlaylistRequest;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.playlists.SharePlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.UnsharePlaylistResponse;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;
import com.thin.downloadmanager.util.Log;

/**
 * Implements ManagerResponseListener so that share and un-share requests report back to this same
 * instance.
 */
public class MyMusicPlaylistMenuPopup extends BottomSheetDialogFragment implements ManagerResponseListener {

    private ImageView ivClose;
    private ImageView ivContent;
    private TextView tvDeletePlaylist, tvRenamePlaylist,
            tvContentTitle, tvContentDesc,
            tvAddMusic, tvShareUserPlaylist;
    private RelativeLayout mRlAddMusic, mRlRenamePlaylist, mRlDeletePlaylist, mRlSharePlaylist;
    /**
     * Replaced on each share or un-share call; the response handlers dismiss whichever loader was
     * created last.
     */
    private CustomLoader customLoader;

    /**
     * Set to the host activity in setupDialog; the response handlers cast it to Activity, so it
     * must be one.
     */
    private Context mContext;
    /**
     * Read once in setupDialog to fill the header and decide whether sharing is offered, and again
     * whenever a share or un-share request is built, so those calls need it non-null.
     */
    private PlaylistEntity playlistEntity;

    /**
     * Assigned in setupDialog; null until the dialog has been set up.
     */
    public RelativeLayout rl_mediaAction;

    public ImageView ivMediaAction;

    // Flag to check whether to display or hide
    // "Add Music to Playlist" section from the popup window
    private boolean addMusicFlag = false;

    // Passed back to the rename and delete listeners
    private AppConstants.SectionComponent mSelectedSectionComponent = null;

    /*****************************************************************
     Start -- Interface variables and setter methods
     *******************************************************************/
    private OnPlaylistShareListener onPlaylistShareListener;
    /**
     * Receives the success text after a share; it is set through setOnSharedListener.
     */
    private OnSharePlaylistListener onSharePlaylistListener;
    private OnSongsMenuCloseListener onSongsMenuCloseListener;
    private OnAddMusicListener addMusicListener;
    private OnRenamePlaylistListener renamePlaylistListener;
    private OnDeletePlaylistListener deletePlaylistListener;
    /**
     * Created in setupDialog with the host context, so the share and un-share methods need setup
     * to have run first.
     */
    private PlaylistManager playlistManager;

    // Notified after a playlist was shared or un-shared
    public interface OnPlaylistShareListener {
        /**
         * Fired after a successful share and also after a successful un-share, so an
         * implementation should refresh for either direction.
         */
        void onPlaylistShared();
    }

    /**
     * Sets the listener that gets the share success message, not the one told of share-state
     * changes.
     */
    public void setOnSharedListener(OnSharePlaylistListener listener) {
        this.onSharePlaylistListener = listener;
    }

    public interface OnSharePlaylistListener {
        void onSharePlaylist(String playListMessage);
    }

    public void setOnPlaylistShareListener(OnPlaylistShareListener listener) {
        this.onPlaylistShareListener = listener;
    }

    public interface OnSongsMenuCloseListener {
        void onSongsMenuClose();
    }

    public void setOnSongsMenuCloseListener(OnSongsMenuCloseListener listener) {
        this.onSongsMenuCloseListener = listener;
    }

    /*****************************************************************
     End -- Interface variables and setter methods
     *******************************************************************/

    public interface OnAddMusicListener {
        void onAddMusic(PlaylistEntity playlistEntity);

        /**
         * Called when the add-music row is tapped; the sheet is not closed by that tap.
         */
        void onNavigateToSearch();
    }

    public void setAddMusicListener(OnAddMusicListener listener) {
        this.addMusicListener = listener;
    }

    public interface OnRenamePlaylistListener {
        void onRenamePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent mSelectedSectionComponent);
    }

    /**
     * Also stores the section component; setOnDeletePlaylistListener writes the same field, so the
     * later of the two calls decides the value that both listeners receive.
     */
    public void setOnRenamePlaylistListener(OnRenamePlaylistListener onRenamePlaylistListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.renamePlaylistListener = onRenamePlaylistListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    public interface OnDeletePlaylistListener {
        void onDeletePlaylist(PlaylistEntity playlistEntity, AppConstants.SectionComponent mSelectedSectionComponent);
    }

    /**
     * Overwrites the same section field as the rename setter.
     */
    public void setOnDeletePlaylistListener(OnDeletePlaylistListener onDeletePlaylistListener, AppConstants.SectionComponent mSelectedSectionComponent) {
        this.deletePlaylistListener = onDeletePlaylistListener;
        this.mSelectedSectionComponent = mSelectedSectionComponent;
    }

    /**
     * Affects the header only if called before setupDialog runs; share and un-share read whatever
     * value is current when they are called.
     */
    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        this.playlistEntity = playlistEntity;
    }

    /**
     * Uses the add-music row found in setupDialog, so calling this before setup throws
     * NullPointerException; it changes only visibility and leaves addMusicFlag as it is.
     */
    public void showHideAddMusic(boolean addMusicFlag) {
        if (addMusicFlag)
            mRlAddMusic.setVisibility(View.VISIBLE);
        else
            mRlAddMusic.setVisibility(View.GONE);
    }

    public boolean isAddMusicFlag() {
        return addMusicFlag;
    }

    /**
     * Only read in setupDialog, so a change afterwards leaves the row as it is unless
     * showHideAddMusic is also called.
     */
    public void setAddMusicFlag(boolean addMusicFlag) {
        this.addMusicFlag = addMusicFlag;
    }

    /**
     * Method used to share user playlist
     */
    public void shareUserPlaylist() {
        // The loader text is the sharing string followed by the playlist name in double quotes, so
        // a playlist named Road Trip ends the text with "Road Trip" in quotes. The loader is built
        // even when offline but shown only when a request is sent.
        customLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_sharing_playlist) + "\"" + playlistEntity.getName() + "\"");
        if (Utility.isNetworkAvailable(mContext)) {
            ShareUserPlaylistRequest shareUserPlaylistRequest = new ShareUserPlaylistRequest();
            shareUserPlaylistRequest.setPlaylistId(playlistEntity.getPlaylistId());

            customLoader.show();
            // The answer arrives later in onManagerSuccessResponse or onManagerErrorResponse
            // together with this request object, whose class selects the branch there.
            playlistManager.shareUserPlaylist(shareUserPlaylistRequest, this);
        } else
            Utility.showInternetPopup(mContext);
    }

    /**
     * Method used to un-share user playlist
     */
    public void unShareUserPlaylist() {
        // Same flow as sharing, but with the un-share string and an UnshareUserPlaylistRequest,
        // which routes the response to the un-share branches.
        customLoader = new CustomLoader(mContext, mContext.getResources().getString(R.string.str_unsharing_playlist) + "\"" + playlistEntity.getName() + "\"");

        if (Utility.isNetworkAvailable(mContext)) {
            UnshareUserPlaylistRequest unshareUserPlaylistRequest = new UnshareUserPlaylistRequest();
            unshareUserPlaylistRequest.setPlaylistId(playlistEntity.getPlaylistId());

            customLoader.show();
            playlistManager.unshareUserPlaylist(unshareUserPlaylistRequest, this);
        } else
            Utility.showInternetPopup(mContext);
    }

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The bottom sheet frame is looked up only once the dialog is shown; if it is not found,
        // the default peek height stays.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                // Peek at 80% of the screen height
                int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
                // For example, a display 2000 pixels high gives a peek of 1600 pixels; the int
                // cast drops any fraction.
                if (bottomSheet != null)
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
            }
        });

        return bottomSheetDialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // This activity serves for resources, loaders, popups and UI-thread posting throughout the
        // class.
        mContext = getActivity();
        playlistManager = new PlaylistManager(mContext);

        // Inflated without a parent and attached to the dialog at the end of this method, after
        // every view and click handler is in place.
        View contentView = View.inflate(getContext(), R.layout.layout_mymusic_playlist_menu, null);

        ivContent = (ImageView) contentView.findViewById(R.id.ivContent);

        rl_mediaAction = (RelativeLayout) contentView.findViewById(R.id.rl_mediaAction);
        rl_mediaAction.setTag(true);
        ivMediaAction = (ImageView) contentView.findViewById(R.id.ivMediaAction);
        ViewCompat.setTranslationZ(rl_mediaAction, 16843770);

        mRlAddMusic = (RelativeLayout) contentView.findViewById(R.id.RlAddMusic);

        mRlSharePlaylist = (RelativeLayout) contentView.findViewById(R.id.RlSharePlaylist);
        mRlRenamePlaylist = (RelativeLayout) contentView.findViewById(R.id.RlRenamePlaylist);
        mRlDeletePlaylist = (RelativeLayout) contentView.findViewById(R.id.RlDeletePlaylist);

        tvShareUserPlaylist = (TextView) contentView.findViewById(R.id.tvSharePlaylist);

        // Setting text to "Share Playlist"
        if (playlistEntity != null) {
            // Set only when a playlist was supplied; otherwise the layout's own text remains.
            tvShareUserPlaylist.setText(mContext.getResources().getString(R.string.str_share_playlist));
        }

        mRlSharePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first; the loader and later messages use the activity kept in
                // mContext, not the sheet's views.
                dismiss();
                shareUserPlaylist();
            }
        });

        // Downloaded playlists get no share option, so their share row is removed from the layout.
        if (null != playlistEntity) {
            if (playlistEntity.isDownloadedPlaylist())
                mRlSharePlaylist.setVisibility(View.GONE);
        }

        tvContentTitle = (TextView) contentView.findViewById(R.id.tvContentTitle);
        tvContentDesc = (TextView) contentView.findViewById(R.id.tvContentDesc);

        if (null != playlistEntity) {
            if (null != playlistEntity.getImageUrl()) {
                // Loads through the application context, so the request is not bound to this
                // fragment's lifecycle; the URL is trimmed first and the placeholder shows while
                // loading.
                Glide.with(mContext.getApplicationContext())
                        .load(playlistEntity.getImageUrl().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.user_playlist_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            }

            tvContentTitle.setText(playlistEntity.getName());
            // A count of 12 shows as 12 songs; the suffix is built here rather than taken from a
            // resource.
            tvContentDesc.setText(playlistEntity.getSongCount() + " songs");
        }
        ivClose = (ImageView) contentView.findViewById(R.id.ivCancel);
        // The close icon only tells the host; this handler does not dismiss the sheet.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSongsMenuCloseListener != null) {
                    onSongsMenuCloseListener.onSongsMenuClose();
                }
            }
        });

        /*************************************************************
         Start -- Add Music To Playlist
         ************************************************************/
        tvAddMusic = (TextView) contentView.findViewById(R.id.tvAddMusic);
        // Tapping asks the host to open search rather than calling onAddMusic.
        mRlAddMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addMusicListener != null) {
                    addMusicListener.onNavigateToSearch();
                }
            }
        });

        // To display or hide "Add Music to Playlist" section from the popup window
        // based on the value of addMusicFlag
        if (addMusicFlag)
            showHideAddMusic(addMusicFlag);
        else
            showHideAddMusic(addMusicFlag);

        /*************************************************************
         End -- Add Music To Playlist
         ************************************************************/


        /*************************************************************
         Start -- Rename User Playlist
         ************************************************************/
        tvRenamePlaylist = (TextView) contentView.findViewById(R.id.tvRenamePlaylist);
        // Passes the playlist and the stored section component; the host carries out the rename,
        // and the sheet stays open unless the host closes it.
        mRlRenamePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (renamePlaylistListener != null) {
                    renamePlaylistListener.onRenamePlaylist(playlistEntity, mSelectedSectionComponent);
                }
            }
        });
        /*************************************************************
         End -- Rename User Playlist
         ************************************************************/

        /*************************************************************
         Start -- Delete User Playlist
         ************************************************************/
        tvDeletePlaylist = (TextView) contentView.findViewById(R.id.tvDeletePlaylist);
        // Same as rename: the playlist and the section component go to the host, which carries out
        // the deletion.
        mRlDeletePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletePlaylistListener != null) {
                    deletePlaylistListener.onDeletePlaylist(playlistEntity, mSelectedSectionComponent);
                }
            }
        });
        /*************************************************************
         End -- Delete User Playlist
         ************************************************************/

        dialog.setContentView(contentView);
    }

    /**
     * Called by PlaylistManager when a request fails; the loader is dismissed through
     * runOnUiThread, and failures are only logged, with no user message or listener call.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, final Object requestClass) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the custom loader
                if (customLoader != null) {
                    customLoader.dismiss();
                }
            }
        });

        if (requestClass instanceof ShareUserPlaylistRequest) {
            Log.e("Nova", "Error in share playlist");
        }

        if (requestClass instanceof UnshareUserPlaylistRequest) {
            Log.e("Nova", "Error in un-share playlist");
        }
    }

    /**
     * A success callback can still carry an ErrorResponse, so each request type below checks the
     * response class before treating it as done.
     */
    @Override
    public void onManagerSuccessResponse(Object successResponse, Object requestClass) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the custom loader
                if (customLoader != null) {
                    customLoader.dismiss();
                }
            }
        });

        // Share the user playlist
        if (requestClass instanceof ShareUserPlaylistRequest) {
            // On a real share result both listeners fire: first the state change, then the success
            // text taken from resources.
            if (successResponse instanceof SharePlaylistResponse) {
                if (onPlaylistShareListener != null)
                    onPlaylistShareListener.onPlaylistShared();

                String mPlaylistMsg = mContext.getResources().getString(R.string.str_lib_share);

                if (onSharePlaylistListener != null) {
                    onSharePlaylistListener.onSharePlaylist(mPlaylistMsg);
                }
            } else if (successResponse instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) successResponse;

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 is passed over silently; any other code shows the
                        // server's error message.
                        if (errorResponse.getErrorCode() != 4040) {
                            // Show error message
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }

        // Un-share the user playlist
        if (requestClass instanceof UnshareUserPlaylistRequest) {
            if (successResponse instanceof UnsharePlaylistResponse) {
                // Un-sharing fires the same onPlaylistShared callback, then shows an
                // acknowledgement popup with the server's response message.
                final UnsharePlaylistResponse unsharePlaylistResponse = (UnsharePlaylistResponse) successResponse;
                if (onPlaylistShareListener != null)
                    onPlaylistShareListener.onPlaylistShared();

                // Show the un-share ok acknowledgement message
                DialogUtility.showOkAcknowledgementPopup(mContext, unsharePlaylistResponse.getResponseMessage());
            } else if (successResponse instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) successResponse;

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule as for sharing: code 4040 is not shown, others show the
                        // server's message.
                        if (errorResponse.getErrorCode() != 4040) {
                            // Show error message
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }
    }
}
