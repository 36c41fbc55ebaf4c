/*
 * Shows a bottom sheet where the user names a new playlist, then creates it on the server through
 * PlaylistManager or stores it locally through DatabaseManager, depending on the playlist type.
 * Callers set the type, the listener and any of the song, album, audiobook or playlist entities
 * before the sheet is shown; those entities decide whether the new playlist is then filled. A
 * streaming create reports back through the two ManagerResponseListener methods, which may chain
 * an add-items request that reports back the same way, while loaders are swapped on the UI thread.
 * A download create closes the sheet first and leaves notification and adding a song to a database
 * callback.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.models.AddSongsToPlaylistRequest;
import com.nortalio.freegalmusic.models.CreatePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.playlists.AddSongToPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.CreatePlaylistData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.StringHelper;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as its own ManagerResponseListener, so the create and add requests both return to the two
 * callback methods below, told apart by the request object.
 */
public class CreatePlaylistDialog extends BottomSheetDialogFragment implements ManagerResponseListener {

    private ImageView IvCancel;
    private ImageView IvDownArrow;
    private Context mContext;
    /**
     * Shown while the create request runs; replaced by addingSongLoader when items are added
     * afterwards, and closed by whichever callback ends the flow.
     */
    private CustomLoader customLoader;
    private CustomLoader addingSongLoader;
    private PlaylistManager playlistManager;
    /**
     * Whichever of these four entities is non-null decides what is added after the playlist is
     * created; with none set, only the creation is acknowledged.
     */
    private SongEntity songEntity;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    private PlaylistEntity playlistEntity;
    private CreatePlaylistListener createPlaylistListener;
    private DatabaseManager databaseManager;
    private TextView lblTextCount, tvErrorMessage, lblDescription;
    /**
     * Type codes for setPlaylistType; any other value makes callCreatePlaylist do nothing past its
     * empty-name check.
     */
    public static int STREAMING_PLAYLIST = 1;
    public static int DOWNLOAD_PLAYLIST = 2;
    /**
     * Defaults to streaming, so a server playlist is made unless setPlaylistType is called before
     * the user taps Create.
     */
    private int TYPE_OF_PLAYLIST = STREAMING_PLAYLIST;
    /**
     * Set from the server's create response and later decoded for the acknowledgement after items
     * are added; callCreatePlaylist's parameter of the same name shadows it.
     */
    private String playlistName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_create_new_playlist_popup, container, false);
        // mContext must be set before initView, which builds both managers with it.
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
            // For example, a screen 2000 pixels tall gives a peek height of 1600 pixels.
            int maxHeight = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);  // Peek height is 80% of the screen
            // If the sheet view is not found, the default peek height is kept.
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(maxHeight);
            }
        });
        return dialog;
    }

    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        this.playlistEntity = playlistEntity;
    }

    public void setCreatePlaylistListener(CreatePlaylistListener createPlaylistListener) {
        this.createPlaylistListener = createPlaylistListener;
    }

    /**
     * Expects STREAMING_PLAYLIST or DOWNLOAD_PLAYLIST and must be called before Create is tapped.
     */
    public void setPlaylistType(int TYPE_OF_PLAYLIST) {
        this.TYPE_OF_PLAYLIST = TYPE_OF_PLAYLIST;
    }

    /**
     * Wires the two close buttons, the Create button and live validation of the name field; called
     * from onCreateView with the freshly inflated layout.
     */
    public void initView(View view) {
        databaseManager = new DatabaseManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        IvCancel = view.findViewById(R.id.ivCancel);
        IvDownArrow = view.findViewById(R.id.IvDownArrow);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        final EditText edtPlaylistName = view.findViewById(R.id.edtPlaylistName);
        final EditText edtPlaylistDesc = view.findViewById(R.id.edtPlaylistDesc);
        IvCancel.setOnClickListener(v -> {
            dismiss();
        });
        IvDownArrow.setOnClickListener(v -> {
            dismiss();
        });
        TextView tvCreate = view.findViewById(R.id.tvCreate);
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duplicate check compares the raw text against locally stored download
                // playlists for either playlist type; only a name that passes is trimmed and sent
                // on.
                if (isPlaylistAlreadyAvailable(edtPlaylistName.getText().toString())) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText("");
                    tvErrorMessage.setText(getContext().getString(R.string.error_playlist_already_created));
                } else {
                    tvErrorMessage.setVisibility(View.GONE);
                    callCreatePlaylist(edtPlaylistName.getText().toString().trim(), edtPlaylistDesc.getText().toString().trim());
                }
            }
        });
        //playlist desc
        edtPlaylistDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //playlist name
        edtPlaylistName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the empty-name error as soon as the field holds only whitespace and hides
                // it again once any other character is typed.
                if (edtPlaylistName.getText().toString().trim().isEmpty()) {
                    String errorMessage = mContext.getResources().getString(R.string.str_name_cant_empty);
                    tvErrorMessage.setText("");
                    tvErrorMessage.append("*");
                    tvErrorMessage.append(errorMessage);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                } else {
                    tvErrorMessage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Case-insensitive: with a stored playlist "Road Trip", entering "road trip" returns true. An
     * empty stored list returns false.
     */
    private boolean isPlaylistAlreadyAvailable(String playlistName) {
        ArrayList<PlaylistEntity> playlistEntityArrayList = databaseManager.getAllDownloadPlaylist();
        for (int i = 0; i < playlistEntityArrayList.size(); i++) {
            if (playlistName.equalsIgnoreCase(playlistEntityArrayList.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called with trimmed values, so a name of only spaces arrives empty and is stopped by the
     * first check.
     */
    public void callCreatePlaylist(String playlistName, String desc) {
        if (playlistName.isEmpty() && playlistName.trim().length() == 0) {
            String errorMessage = mContext.getResources().getString(R.string.str_name_cant_empty);
            tvErrorMessage.setText("");
            tvErrorMessage.append("*");
            tvErrorMessage.append(errorMessage);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return;
        }
        // Streaming playlists need a network connection; without one only the internet popup is
        // shown and nothing is sent.
        if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
            if (Utility.isNetworkAvailable(mContext)) {
                CreatePlaylistRequest request = new CreatePlaylistRequest();
                // Name and description are converted to UTF-8 for the request; the name returned
                // by the server is converted back before it is displayed.
                request.setName(StringHelper.convertToUTF8(playlistName));
                request.setDescription(StringHelper.convertToUTF8(desc.trim()));

                // The loader text is the creating-playlist string followed by the name in quotes,
                // e.g. "Road Trip".
                customLoader = new CustomLoader(mContext,
                    mContext.getResources().getString(R.string.str_creating_playlist) + "\"" + playlistName + "\"");
                customLoader.show();
                // The result arrives in onManagerSuccessResponse or onManagerErrorResponse with
                // this request as the request object.
                playlistManager.createStreamingPlaylist(request, this);
            } else {
                Utility.showInternetPopup(mContext);
            }
        } else if (TYPE_OF_PLAYLIST == DOWNLOAD_PLAYLIST) {
            // Dismisses before the insert, so the callback below runs after the sheet is gone.
            // Only the activity's fragment manager, taken before dismissing, and mContext are used there.
            final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            dismiss();
            // Inside this callback playlistName is the method's parameter, not the field, because
            // the parameter shadows it.
            databaseManager.insertDownloadPlaylist(playlistName, desc, new CreatePlaylistListener() {
                @Override
                public void onCreatePlaylistClick() {
                    if (createPlaylistListener != null) {
                        createPlaylistListener.onCreatePlaylistClick();
                    }
                    // With no song to add, the user gets the creation acknowledgement; with a
                    // song, the song's own acknowledgement follows instead.
                    if (songEntity == null) {
                        DialogUtility.showCreatePlaylistAcknowledgementPopup(playlistEntity != null ? playlistEntity.getName() : "", fragmentManager, mContext, playlistName);
                    }
                    if (TYPE_OF_PLAYLIST == DOWNLOAD_PLAYLIST && songEntity != null) {
                        // Takes the newest download playlist id as the one just inserted; an id
                        // below 0 skips adding the song.
                        int playlistId = databaseManager.getLastDownloadPlaylistId();
                        if (playlistId > -1) {
                            addSongToDownloadPlaylist(songEntity, playlistId, playlistName);
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only for streaming playlists with a network connection; for any other type it returns
     * without effect.
     */
    public void addSongIntoPlaylist(int playlistId, String playlistName) {

        if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
            if (Utility.isNetworkAvailable(mContext)) {
                AddSongsToPlaylistRequest addSongsToPlaylistRequest = new AddSongsToPlaylistRequest();
                addSongsToPlaylistRequest.setPlaylistId(playlistId);
                // Each non-null entity is added to the request and the type is overwritten in
                // turn, so the last non-null one wins: with both an album and a playlist set, the
                // type ends as a playlist type.
                if (songEntity != null) {
                    addSongsToPlaylistRequest.setType(AddSongsToPlaylistRequest.TYPE_SONG);
                    addSongsToPlaylistRequest.addSongToList(songEntity);
                }
                if (albumEntity != null) {
                    addSongsToPlaylistRequest.setType(AddSongsToPlaylistRequest.TYPE_ALBUM);
                    addSongsToPlaylistRequest.addAlbumToList(albumEntity);
                }

                if (audiobookEntity != null) {
                    addSongsToPlaylistRequest.setType(AddSongsToPlaylistRequest.TYPE_AUDIOBOOK);
                    addSongsToPlaylistRequest.addAudiobookToList(audiobookEntity);
                }

                if (playlistEntity != null) {
                    // AppConstants.IS_USER_PLAYLIST picks the user-playlist type or the plain
                    // playlist type; the entity is added the same way in both cases.
                    if (AppConstants.IS_USER_PLAYLIST) {
                        addSongsToPlaylistRequest.setType(AddSongsToPlaylistRequest.TYPE_USER_PLAYLIST);
                        addSongsToPlaylistRequest.addPlayListToList(playlistEntity);
                    } else {
                        addSongsToPlaylistRequest.setType(AddSongsToPlaylistRequest.TYPE_PLAYLIST);
                        addSongsToPlaylistRequest.addPlayListToList(playlistEntity);
                    }
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (customLoader != null && customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                        addingSongLoader = new CustomLoader(mContext,
                            mContext.getResources().getString(R.string.str_adding_song_into_playlist) + "\"" +
                                StringHelper.convertFromUTF8(playlistName) + "\"");
                        addingSongLoader.show();
                    }
                });
                // Its result returns to the callbacks with the AddSongsToPlaylistRequest as the
                // request object.
                playlistManager.addSongIntoPlaylist(addSongsToPlaylistRequest, this);
            } else {
                Utility.showInternetPopup(mContext);
            }
        }

    }

    /**
     * Used for download playlists: inserts the song with its local file path, then shows the song
     * acknowledgement; any exception only closes the loader, with no message.
     */
    public void addSongToDownloadPlaylist(SongEntity songEntity, int playlistId, String playlistName) {
        // This local loader and the DatabaseManager below shadow the fields of the same names.
        CustomLoader customLoader = new CustomLoader(mContext,
            mContext.getResources().getString(R.string.str_adding_song_into_playlist) + "\"" + playlistName + "\"");
        customLoader.show();
        try {
            DatabaseManager databaseManager = new DatabaseManager(mContext);
            databaseManager.insertSongIntoDownloadPlaylist(songEntity, playlistId, songEntity.getSongLocalPath());
            customLoader.dismiss();
            DialogUtility.showPlaylistAcknowledgementPopup(songEntity.getTitle(), getActivity().getSupportFragmentManager(), mContext, playlistName);
        } catch (Exception error) {
            customLoader.dismiss();
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object request) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null && customLoader.isShowing()) {
                    customLoader.dismiss();
                }
                if (addingSongLoader != null && addingSongLoader.isShowing()) {
                    addingSongLoader.dismiss();
                }
            }
        });

        if (request instanceof CreatePlaylistRequest) {
            Log.e("HOME", "Error Create Playlist : " + errorResponse.errorMessage);
        }
        if (request instanceof AddSongsToPlaylistRequest) {
            Log.e("HOME", "Error Add Song to Playlist : " + errorResponse.errorMessage);
        }


    }

    @Override
    public void onManagerSuccessResponse(Object response, Object requestObj) {
        if (requestObj instanceof CreatePlaylistRequest) {
            if (response instanceof CreatePlaylistData) {
                final CreatePlaylistData createPlaylistData = ((CreatePlaylistData) response);
                // Kept in the field so the acknowledgement after adding items can show the name
                // the server returned.
                playlistName = createPlaylistData.getName();
                // Song, album, audiobook and playlist are checked in turn; any of them leads to
                // the same add call, which itself includes every non-null entity.
                if (songEntity != null) {
                    if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
                        addSongIntoPlaylist(createPlaylistData.getPlaylistId(), createPlaylistData.getName());
                    }

                } else if (albumEntity != null) {
                    if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
                        addSongIntoPlaylist(createPlaylistData.getPlaylistId(), createPlaylistData.getName());
                    }

                } else if (audiobookEntity != null) {
                    if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
                        addSongIntoPlaylist(createPlaylistData.getPlaylistId(), createPlaylistData.getName());
                    }

                } else if (playlistEntity != null) {
                    if (TYPE_OF_PLAYLIST == STREAMING_PLAYLIST) {
                        addSongIntoPlaylist(createPlaylistData.getPlaylistId(), createPlaylistData.getName());
                    }

                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (customLoader != null && customLoader.isShowing()) {
                                customLoader.dismiss();
                            }
                        }
                    });
                    DialogUtility.showCreatePlaylistAcknowledgementPopup(
                        playlistEntity != null ? playlistEntity.getName() : "", getChildFragmentManager(), mContext, StringHelper.convertFromUTF8(createPlaylistData.getName()));
                    if (createPlaylistListener != null) {
                        createPlaylistListener.onCreatePlaylistClick();
                    }
                }

            } else if (response instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (customLoader != null && customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                    }
                });
                final ErrorResponse errorResponse = (ErrorResponse) response;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // Errors with code 4040 pass silently; any other code shows the server's
                        // message.
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });

            }
        }

        // Both loaders are closed before the outcome is checked, so they disappear on success and
        // on error alike.
        if (requestObj instanceof AddSongsToPlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader != null && customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                    if (addingSongLoader != null && addingSongLoader.isShowing()) {
                        addingSongLoader.dismiss();
                    }
                }
            });
            if (response instanceof AddSongToPlaylistResponse) {
                try {
                    String songTitle = "";
                    // The title is picked in a different order from the add request: audiobook,
                    // then song, then playlist, then album. A song with a null or empty title
                    // leaves it empty.
                    if (audiobookEntity != null) {
                        songTitle = audiobookEntity.getTitle();
                    } else if (songEntity != null) {
                        if (songEntity.getTitle() != null && !songEntity.getTitle().isEmpty()) {
                            songTitle = songEntity.getTitle();
                        }
                    } else if (playlistEntity != null) {
                        songTitle = playlistEntity.getName();
                    } else if (albumEntity != null) {
                        songTitle = albumEntity.getTitle();
                    }
                    DialogUtility.showPlaylistAcknowledgementPopup(
                        songTitle, getActivity().getSupportFragmentManager(), mContext, StringHelper.convertFromUTF8(playlistName));
                    // The sheet closes only after a successful add; an exception here is only
                    // logged and leaves the sheet open.
                    dismiss();
                } catch (Exception error) {
                    Log.d("Exception", error.toString());
                }
            } else if (response instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) response;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }

    }
}
