package com.nortalio.freegalmusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CreatePlaylistDialog;
import com.nortalio.freegalmusic.customviews.CreatePlaylistOptionDialog;
import com.nortalio.freegalmusic.customviews.DeleteConfirmationSheet;
import com.nortalio.freegalmusic.customviews.MessageBottomSheet;
import com.nortalio.freegalmusic.customviews.PlayListMessageBottomSheet;
import com.nortalio.freegalmusic.customviews.RenameUserPlaylistDialog;
import com.nortalio.freegalmusic.customviews.SharePlaylistMsgSheet;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.fragments.ViewSongDownloadFragment;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.interfaces.MyDownloadPlaylistListener;
import com.nortalio.freegalmusic.interfaces.MyStreamingPlaylistListener;
import com.nortalio.freegalmusic.interfaces.OnDeletePlaylistListener;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;

/**
 * Opens the app's confirmation and acknowledgement sheets, the playlist dialogs, and the search
 * and downloaded-songs screens reached from them. Every method may be called from a manager
 * callback: the sheets are shown on the main thread of the Activity that the context is.
 */
public class DialogUtility {

    private DialogUtility() {
    }

    /**
     * The rename sheet of a playlist, prefilled with its name; the section decides whether the
     * new name goes to the server (streaming) or to the local database (downloads).
     */
    public static void showRenamePopup(PlaylistEntity playlistEntity, Context context, FragmentManager fragmentManager,
                                       RenameUserPlaylistDialog.OnRenamedPlaylist onRenamedPlaylist,
                                       AppConstants.SectionComponent sectionComponent) {
        RenameUserPlaylistDialog dialog = RenameUserPlaylistDialog.newInstance(playlistEntity);
        // Only the downloads section changes the type. Every other section, DEFAULT included,
        // keeps the dialog's own default type.
        if (sectionComponent == AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS) {
            dialog.setPlaylistType(RenameUserPlaylistDialog.DOWNLOAD_PLAYLIST);
        }
        dialog.setOnRenamedPlaylistListener(onRenamedPlaylist, sectionComponent);
        // The dialog is built and configured on the calling thread. Only showing it moves to the
        // main thread.
        show(context, () -> dialog.show(managerOf(context, fragmentManager), "rename_playlist"));
    }

    /**
     * Asks whether to delete; onDeletePlaylist runs once the patron taps Delete.
     */
    public static void showDeleteConfirmationPopup(String message, Context context, FragmentManager fragmentManager,
                                                   OnDeletePlaylistListener onDeletePlaylistListener) {
        show(context, () -> DeleteConfirmationSheet.newInstance(message, onDeletePlaylistListener)
                .show(managerOf(context, fragmentManager), "delete_confirmation"));
    }

    /**
     * Tells that a deletion is done; the listener runs when the patron closes the sheet.
     */
    public static void showDeleteAcknowledgementPopup(String message, Context context, FragmentManager fragmentManager,
                                                      OnDeletePlaylistListener onDeletePlaylistListener) {
        show(context, () -> SharePlaylistMsgSheet.newInstance(message, onDeletePlaylistListener)
                .show(managerOf(context, fragmentManager), "delete_acknowledgement"));
    }

    /**
     * Tells that a playlist was shared with the library; the listener, if any, runs when the
     * patron closes the sheet.
     */
    public static void showShareToLibraryAcknowledgementPopup(Context context, FragmentManager fragmentManager, String message,
                                                              OnDeletePlaylistListener onCloseListener) {
        show(context, () -> SharePlaylistMsgSheet.newInstance(message, onCloseListener)
                .show(managerOf(context, fragmentManager), "share_acknowledgement"));
    }

    /**
     * The sheet that creates a playlist: a download playlist where the library only lends
     * downloads (scope 1), otherwise a streaming playlist.
     */
    public static void showCreatePlaylistDialog(Context context, CreatePlaylistListener createPlaylistListener) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        // Only scope 1 switches the type. Every other scope value keeps the dialog's default.
        if (new FreegalNovaPreferences(context).getUserLibScope() == 1) {
            dialog.setPlaylistType(CreatePlaylistDialog.DOWNLOAD_PLAYLIST);
        }
        dialog.setCreatePlaylistListener(createPlaylistListener);
        // With no manager given, managerOf casts the context to FragmentActivity. Any other
        // Activity fails that cast on the main thread, and only IllegalStateException is caught
        // there.
        show(context, () -> dialog.show(managerOf(context, null), "create_playlist"));
    }

    /**
     * Lets the patron choose the kind of playlist to create: both where the library lends
     * downloads and streams (scope 2), otherwise the only kind it has. createPlaylistListener is
     * told first that a playlist is being created.
     */
    public static void showAddToPlaylistDialog(Context context, CreatePlaylistListener createPlaylistListener,
                                               MyDownloadPlaylistListener downloadPlaylistListener,
                                               MyStreamingPlaylistListener streamingPlaylistListener) {
        // It is told before the scope is read, so it hears of the click even when no dialog
        // follows.
        if (createPlaylistListener != null) {
            createPlaylistListener.onCreatePlaylistClick();
        }
        int libScope = new FreegalNovaPreferences(context).getUserLibScope();
        // Scopes 1 and 3 have one kind of playlist, so the matching listener runs at once on the
        // calling thread. That listener must be non-null for its scope. Scope 2 and any other
        // value open the choice instead.
        if (libScope == 1) {
            downloadPlaylistListener.onDownloadPlaylistClick();
        } else if (libScope == 3) {
            streamingPlaylistListener.onStreamingPlaylistClick();
        } else {
            show(context, () -> {
                // Created inside the runnable, so it is built on the main thread as well as shown
                // there.
                CreatePlaylistOptionDialog dialog = new CreatePlaylistOptionDialog(context);
                dialog.setMyDownloadPlaylistListener(downloadPlaylistListener);
                dialog.setMyStreamingPlaylistListener(streamingPlaylistListener);
                dialog.show();
            });
        }
    }

    /**
     * Tells that a playlist was saved: created, when no earlier name or item is given, or renamed.
     *
     * @param itemName     the playlist's earlier name, or what it was made for; "" for none
     * @param playlistName the playlist's name now
     */
    public static void showCreatePlaylistAcknowledgementPopup(String itemName, FragmentManager fragmentManager, Context context,
                                                              String playlistName) {
        // Null and "" both count as no earlier name and give the created message. The string is
        // read on the calling thread, before posting.
        String message = context.getString(itemName == null || itemName.isEmpty()
                ? R.string.str_playlist_created : R.string.str_playlist_saved);
        show(context, () -> MessageBottomSheet.newInstance(playlistName, message, null, R.mipmap.icon_playlist_default)
                .show(managerOf(context, fragmentManager), "playlist_acknowledgement"));
    }

    /**
     * Tells which playlist a song went into; an empty playlist name tells that nothing was added.
     */
    public static void showPlaylistAcknowledgementPopup(String songName, FragmentManager fragmentManager, Context context,
                                                        String playlistName) {
        // A null playlist name is passed on as "", so the sheet gets one form for nothing added.
        show(context, () -> PlayListMessageBottomSheet.newInstance(songName, playlistName == null ? "" : playlistName)
                .show(managerOf(context, fragmentManager), "song_playlist_acknowledgement"));
    }

    /**
     * Acknowledges a change to the favourite albums, audiobooks or playlists (isPlaylist), with
     * the server's message; the sheet looks the same for each kind.
     */
    public static void showFavAcknowledgementPopup(boolean isPlaylist, String title, String imageUrl, FragmentManager fragmentManager,
                                                   Context context, String message) {
        show(context, () -> MessageBottomSheet.newInstance(title, message, imageUrl, R.drawable.ic_favorites_icon_filled)
                .show(managerOf(context, fragmentManager), "favourite_acknowledgement"));
    }

    /**
     * Acknowledges a change to a song list (favourites or wishlist), with the server's message.
     *
     * @param isRemoved the song was taken out of the list
     */
    public static void showWishListAcknowledgementPopup(boolean isRemoved, String title, String imageUrl, FragmentManager fragmentManager,
                                                        Context context, String message) {
        int icon = isRemoved ? R.drawable.ic_fav_button_icon : R.drawable.ic_favorites_icon_filled;
        show(context, () -> MessageBottomSheet.newInstance(title, message, imageUrl, icon)
                .show(managerOf(context, fragmentManager), "wishlist_acknowledgement"));
    }

    /**
     * A plain message with an OK button, such as an error the server sent.
     */
    public static void showOkAcknowledgementPopup(Context context, String message) {
        // This alert needs no fragment manager, so any Activity context shows it.
        show(context, () -> new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.text_ok, (DialogInterface dialog, int which) -> dialog.dismiss())
                .show());
    }

    /**
     * A message that something succeeded, in the sheet the share acknowledgement uses.
     */
    public static void showOkAcknowledgementPopupWithSuccess(Context context, String message) {
        show(context, () -> SharePlaylistMsgSheet.newInstance(message, null)
                .show(managerOf(context, null), "success_acknowledgement"));
    }

    /**
     * Goes to the search tab, where music is found to add to a playlist.
     */
    public static void viewSearchFragments() {
        // This reads the static MainActivity.appContext, not a parameter. It does nothing while
        // that field is null or holds another kind of context.
        if (MainActivity.appContext instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) MainActivity.appContext;
            // Posted because callers may be on a manager callback thread.
            mainActivity.runOnUiThread(() -> mainActivity.mBottomNavigationBar.selectTab(MainActivity.TAB_SEARCH));
        }
    }

    /**
     * Shows the downloaded songs in the current tab (the caller has selected the downloads tab).
     *
     * @param title the screen's title; "" for the default one
     */
    public static void viewSongFragments(Context context, String title) {
        // Unlike the other methods, this runs on the calling thread with no posting. Any context
        // other than MainActivity does nothing.
        if (context instanceof MainActivity) {
            ViewSongDownloadFragment fragment = new ViewSongDownloadFragment();
            // Null and "" both leave the fragment with no arguments at all.
            if (title != null && !title.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", title);
                fragment.setArguments(bundle);
            }
            ((MainActivity) context).showDetailFragment(fragment);
        }
    }

    private static FragmentManager managerOf(Context context, FragmentManager fragmentManager) {
        // A manager passed by the caller takes precedence over the Activity's own. Without one,
        // the context must be a FragmentActivity.
        return fragmentManager != null ? fragmentManager : ((FragmentActivity) context).getSupportFragmentManager();
    }

    /**
     * Runs the showing on the Activity's main thread; nothing is shown once the Activity is
     * finishing, or when a sheet's fragment manager has already saved its state.
     */
    private static void show(Context context, Runnable showing) {
        // A non-Activity context, such as the application context, shows nothing, because a sheet
        // needs an Activity window. The finishing check is made before posting, not when the
        // runnable runs.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ((Activity) context).runOnUiThread(() -> {
            try {
                showing.run();
            } catch (IllegalStateException e) {
                android.util.Log.e("DialogUtility", "Not shown: " + e.getMessage());
            }
        });
    }
}
