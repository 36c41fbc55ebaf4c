/*
 * Base fragment that gives every screen the same item menus and carries out their rows against the
 * server, the local database and in-process broadcasts. A screen calls a showSongsMenuPopup
 * overload with a typed entity; createSongsMenuPopup applies the shared flags, and the overload
 * adds listeners that capture that entity. Each network action first gets an activity from
 * onlineActivity, shows the shared menuActionLoader, and hands a request to a manager together
 * with a MenuActionListener. That listener closes the loader on the UI thread and either reports
 * an error or runs the action's onSuccess. onSuccess updates WishListManager's static lists, sends
 * a local broadcast and shows an acknowledgement sheet.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.customviews.AddToPlaylistSheet;
import com.nortalio.freegalmusic.customviews.CreatePlaylistDialog;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.MyMusicSongsMenuPopup;
import com.nortalio.freegalmusic.customviews.RemoveSongFromPlaylistSheet;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.DownloadManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddAlbumToFavRequest;
import com.nortalio.freegalmusic.models.AddAlbumToFavResponse;
import com.nortalio.freegalmusic.models.AddPlaylistFavResponse;
import com.nortalio.freegalmusic.models.AddPlaylistToFavRequest;
import com.nortalio.freegalmusic.models.AddSongsToPlaylistRequest;
import com.nortalio.freegalmusic.models.AddSongsToWishlistRequest;
import com.nortalio.freegalmusic.models.AddVideosToWishlistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RemoveSongFromPlaylistRequest;
import com.nortalio.freegalmusic.models.RemoveSongFromWishlistRequest;
import com.nortalio.freegalmusic.models.RemoveVideoFromWishlistRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.playlists.AddSongToPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.playlists.RemoveSongFromPlaylistResponse;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.wishlists.AddToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.AddVideoToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveFromWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveVideoFromWishlistResponse;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.StringHelper;
import com.nortalio.freegalmusic.utils.Utility;

/**
 * Base of the app's screens. It opens the item menus (SongsMenuPopup for catalogue items,
 * MyMusicSongsMenuPopup for downloaded songs) and carries out what their rows ask for: adding to a
 * playlist, favourites and the wishlist, removing a song from a playlist, sharing and downloading.
 * Results are acknowledged through DialogUtility's sheets.
 */
public class BaseFragment extends Fragment {

    /**
     * Built from the runtime class, so each subclass logs under its own name; MenuActionListener's
     * error log uses it.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * The kind of item the next menu is for ("album", "artist", "audiobook", "playlist" or
     * "library-playlist"), set by the screen before it opens the menu; a share is logged under it.
     */
    public String category = "";

    /**
     * Refers only to the loader of the most recent menu action: showMenuActionLoader replaces it,
     * and whichever listener gets a reply dismisses the loader it refers to at that moment.
     */
    private CustomLoader menuActionLoader;

    /**
     * Fragments need a public no-argument constructor so that the framework can re-create them
     * after a configuration change or a process restart.
     */
    public BaseFragment() {
    }

    /**
     * Called by a screen's retry button before the screen requests its data again; the
     * no-internet alert that led to the retry is closed.
     */
    public void onRetryClicked() {
        Utility.dismissAlertDialog();
    }

    /**
     * Tells the screens that list favourites that a favourite was added or removed.
     */
    public void sendFavBroadcast() {
        // When the fragment is detached the application context is used instead, so a reply that
        // arrives after the screen has closed still reaches the listening screens; when neither
        // context is there, nothing is sent.
        Context context = getActivity() != null ? getActivity() : FreegalNovaApplication.getAppContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("player_fav_state"));
        }
    }

    /**
     * These overloads let a screen pass a typed entity. All of them go to the one Object-taking
     * sheet method, which branches on the runtime type.
     */
    public void showAddToPlaylistBottomSheet(FeaturedAlbumEntity albumEntity) {
        showAddToPlaylistSheet(albumEntity);
    }

    public void showAddToPlaylistBottomSheet(AudiobookEntity audiobookEntity) {
        showAddToPlaylistSheet(audiobookEntity);
    }

    public void showAddToPlaylistBottomSheet(PlaylistEntity playlistEntity) {
        showAddToPlaylistSheet(playlistEntity);
    }

    /**
     * Opens the menu of a catalogue item.
     *
     * @param songType                 SongsMenuPopup.NORMAL_SONG, or FAVORITE_SONG where the item is
     *                                 a favourite (it then offers removal)
     * @param position                 the item's row, handed back by the menu
     * @param entity                   a SongEntity, FeaturedAlbumEntity, AudiobookEntity,
     *                                 PlaylistEntity, MusicVideoEntity or FeaturedArtistEntity
     * @param hidePlayPause            hides the sample button
     * @param downloadRestricted       shows restrictedText in place of the download and favourite rows
     * @param enableRemoveFromPlaylist offers removal from the user playlist the song was opened from
     * @param showAddToPlaylist        offers adding to a playlist
     */
    public void showSongsMenuPopup(int songType, int position, SongEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        // The common flags are set first; the entity and its listeners follow, and show comes
        // last, so every listener is in place before the popup opens.
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        popup.setSongEntity(entity);
        // The listeners capture the entity, so every action works on the item the menu was opened
        // for; the pos value the popup hands back is not used.
        popup.setOnAddToPlaylistListener(() -> showAddToPlaylistSheet(entity));
        popup.setOnAddToFavoriteListener(pos -> addSongToList(entity, AddSongsToWishlistRequest.TYPE_FAVORITE));
        popup.setOnAddToWishlistListener(pos -> addSongToList(entity, AddSongsToWishlistRequest.TYPE_WISHLIST));
        // The wishlist screen opens its songs' menus as FAVORITE_SONG: removing one there takes
        // it off the wishlist, as the wishlist row does.
        popup.setOnRemoveFromFavoriteListener(pos -> removeSongFromWishlist(entity));
        popup.setOnRemoveFromWishlistListener(pos -> removeSongFromWishlist(entity));
        // The popup passes the song to removeSongFromUserPlaylist, which reads the playlist id
        // from the song itself.
        popup.setOnSongRemoveFromPlaylistListener(this::removeSongFromUserPlaylist);
        // The download is only started while the fragment is attached, because DownloadManager is
        // given the activity.
        popup.setOnDownloadListener(pos -> {
            if (getActivity() != null) {
                DownloadManager.getInstance(getActivity()).downloadSong(getActivity(), entity);
            }
        });
        // Only the title appears in the shared text; the song id goes to the analytics event as
        // the item id.
        popup.setOnShareListener(() -> share(entity.getTitle(), String.valueOf(entity.getSongId())));
        // Because it is shown through the child fragment manager, the popup belongs to this
        // fragment and is removed with it.
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    public void showSongsMenuPopup(int songType, int position, FeaturedAlbumEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        popup.setAlbumEntity(entity);
        popup.setOnAddToPlaylistListener(() -> showAddToPlaylistSheet(entity));
        // For an album only the playlist, favourite and share rows get listeners; the album's
        // provider is already an Integer.
        popup.setOnAddToFavoriteListener(pos -> addAlbumToFavorites(entity.getAlbumId(), entity.getProvider(), entity.getTitle(), entity.getImageUrl()));
        popup.setOnShareListener(() -> share(entity.getTitle(), String.valueOf(entity.getAlbumId())));
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    public void showSongsMenuPopup(int songType, int position, AudiobookEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        popup.setAudiobookEntity(entity);
        popup.setOnAddToPlaylistListener(() -> showAddToPlaylistSheet(entity));
        // The audiobook's provider is a String and is parsed here. parseInt throws
        // NumberFormatException for a null or non-numeric value, and it does so when the row is
        // tapped, not when the menu opens.
        popup.setOnAddToFavoriteListener(pos -> addAlbumToFavorites(entity.getAlbumId(), Integer.parseInt(entity.getProvider()), entity.getTitle(), entity.getImageUrl()));
        popup.setOnShareListener(() -> share(entity.getTitle(), String.valueOf(entity.getAlbumId())));
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    public void showSongsMenuPopup(int songType, int position, PlaylistEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        popup.setPlaylistEntity(entity);
        popup.setOnAddToPlaylistListener(() -> showAddToPlaylistSheet(entity));
        // Playlist favourites are sent with the playlist's type as well as its id; see
        // addPlaylistToFavorites.
        popup.setOnAddToFavoriteListener(pos -> addPlaylistToFavorites(entity));
        // Playlists are shared under their name, the other kinds under their title.
        popup.setOnShareListener(() -> share(entity.getName(), String.valueOf(entity.getPlaylistId())));
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    public void showSongsMenuPopup(int songType, int position, MusicVideoEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        popup.setMusicVideoEntity(entity);
        // Videos go in no playlist. The wishlist screen opens its videos' menus as FAVORITE_SONG:
        // the favourite rows put a video on the wishlist or take it off.
        popup.setOnAddToFavoriteListener(pos -> addVideoToWishlist(entity));
        // Both favourite rows go to the video wishlist calls. A video gets no add-to-playlist or
        // wishlist listener.
        popup.setOnRemoveFromFavoriteListener(pos -> removeVideoFromWishlist(entity));
        popup.setOnDownloadListener(pos -> {
            if (getActivity() != null) {
                // Videos use their own DownloadManager entry, downloadVideo, and not downloadSong.
                DownloadManager.getInstance(getActivity()).downloadVideo(getActivity(), entity);
            }
        });
        popup.setOnShareListener(() -> share(entity.getTitle(), String.valueOf(entity.getVideoId())));
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    /**
     * An artist's menu only shares the artist.
     */
    public void showSongsMenuPopup(int songType, int position, FeaturedArtistEntity entity, boolean hidePlayPause, boolean downloadRestricted,
                                   String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        SongsMenuPopup popup = createSongsMenuPopup(songType, position, hidePlayPause, downloadRestricted, restrictedText, enableRemoveFromPlaylist, showAddToPlaylist);
        // The artist id is already a String, so it is passed on unchanged.
        popup.setOnShareListener(() -> share(entity.getName(), entity.getArtistId()));
        popup.show(getChildFragmentManager(), SongsMenuPopup.TAG);
    }

    /**
     * Opens the menu of a downloaded song: add it to a download playlist, or remove the download.
     */
    public void showMySongsMenuPopup(int position, SongEntity songEntity, boolean enableRemoveSong) {
        // This popup only has listeners for adding to a download playlist and for removing the
        // download.
        MyMusicSongsMenuPopup popup = new MyMusicSongsMenuPopup();
        popup.setSongList(songEntity);
        popup.enableRemoveSong(enableRemoveSong);
        popup.setOnAddToPlaylistListener(song -> {
            // The menu is closed before the playlist sheet opens, so the two are never on screen
            // together.
            popup.dismiss();
            showAddToDownloadPlaylistSheet(song);
        });
        popup.setOnRemoveDownloadListener(() -> {
            popup.dismiss();
            if (getActivity() != null) {
                // The database row is deleted first and the broadcast is sent after it, so the
                // screen that reacts already sees the song gone from the database.
                new DatabaseManager(getActivity()).deleteSongFromMyMusic(songEntity.getSongId());
                // MyMusicSongsFragment deletes the file and the song's playlist entries on this.
                Intent intent = new Intent("SONG_REMOVE_FROM_MY_MUSIC");
                intent.putExtra("removeSongEntity", songEntity);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
        // The popup is shown with an empty tag, so it can't be looked up by tag later.
        popup.show(getChildFragmentManager(), "");
    }

    private SongsMenuPopup createSongsMenuPopup(int songType, int position, boolean hidePlayPause, boolean downloadRestricted,
                                                String restrictedText, boolean enableRemoveFromPlaylist, boolean showAddToPlaylist) {
        // The row position goes to the constructor, so the popup can hand it back to its
        // listeners.
        SongsMenuPopup popup = new SongsMenuPopup(position);
        popup.setType(songType);
        popup.hidePlayPause(hidePlayPause);
        // When downloadRestricted is true, restrictedText is what the popup shows in place of
        // those rows.
        popup.setShowDownloadRestrictedForContent(downloadRestricted, restrictedText);
        popup.enableRemoveFromPlaylist(enableRemoveFromPlaylist);
        // The popup hides the row when this flag is false.
        popup.hideAddToPlaylistOption(showAddToPlaylist);
        return popup;
    }

    /**
     * The sheet of the patron's streaming playlists for a song, album, audiobook or playlist;
     * "create new" makes a streaming playlist that the item then goes into.
     */
    private void showAddToPlaylistSheet(Object entity) {
        // Without an activity there is no fragment manager to show the sheet on, so nothing opens.
        if (getActivity() == null) {
            return;
        }
        AddToPlaylistSheet sheet = new AddToPlaylistSheet();
        // The create dialog is built before the sheet and given the same entity, so "create new"
        // can put this item into the playlist it creates. An entity of any other type sets neither
        // the sheet nor the dialog.
        CreatePlaylistDialog createPlaylistDialog = new CreatePlaylistDialog();
        createPlaylistDialog.setPlaylistType(CreatePlaylistDialog.STREAMING_PLAYLIST);
        if (entity instanceof SongEntity) {
            sheet.setSongEntity((SongEntity) entity);
            createPlaylistDialog.setSongEntity((SongEntity) entity);
        } else if (entity instanceof FeaturedAlbumEntity) {
            sheet.setAlbumEntity((FeaturedAlbumEntity) entity);
            createPlaylistDialog.setAlbumEntity((FeaturedAlbumEntity) entity);
        } else if (entity instanceof AudiobookEntity) {
            sheet.setAudiobookEntity((AudiobookEntity) entity);
            createPlaylistDialog.setAudiobookEntity((AudiobookEntity) entity);
        } else if (entity instanceof PlaylistEntity) {
            sheet.setPlaylistEntity((PlaylistEntity) entity);
            createPlaylistDialog.setPlaylistEntity((PlaylistEntity) entity);
        }
        // This request type makes the sheet list the patron's streaming playlists, not the
        // download ones.
        sheet.setPlaylistRequest(AddToPlaylistSheet.USER_STREAMING_PLAYLIST);
        sheet.setOnCloseListener(sheet::dismiss);
        sheet.setUserPlaylistSelectionListener(selectedPlaylist -> {
            // The sheet closes before the request starts, so only the loader is shown while the
            // add is running.
            sheet.dismiss();
            addToStreamingPlaylist(entity, selectedPlaylist);
        });
        // getActivity is called again when "create new" is tapped, not when the sheet was built.
        sheet.setCreatePlaylistListener(() -> createPlaylistDialog.show(getActivity().getSupportFragmentManager(), ""));
        sheet.show(getActivity().getSupportFragmentManager(), AddToPlaylistSheet.TAG);
    }

    /**
     * The sheet of the patron's download playlists for a downloaded song.
     */
    private void showAddToDownloadPlaylistSheet(SongEntity songEntity) {
        if (getActivity() == null) {
            return;
        }
        // The activity is kept in a final local, so the lambdas below use the activity that was
        // there when the sheet opened and don't call getActivity later.
        final FragmentActivity activity = getActivity();
        AddToPlaylistSheet sheet = new AddToPlaylistSheet();
        sheet.setSongEntity(songEntity);
        sheet.setPlaylistRequest(AddToPlaylistSheet.USER_DOWNLOAD_PLAYLSIT);
        sheet.setOnCloseListener(sheet::dismiss);
        sheet.setUserPlaylistSelectionListener(selectedPlaylist -> {
            sheet.dismiss();
            // Adding to a download playlist is local only: the song and its local file path are
            // written to the database, with no network check, no loader and no server request.
            new DatabaseManager(activity).insertSongIntoDownloadPlaylist(songEntity, selectedPlaylist.getPlaylistId(), songEntity.getSongLocalPath());
            DialogUtility.showPlaylistAcknowledgementPopup(songEntity.getTitle(), activity.getSupportFragmentManager(), activity, selectedPlaylist.getName());
        });
        sheet.setCreatePlaylistListener(() -> {
            CreatePlaylistDialog dialog = new CreatePlaylistDialog();
            // Playlists created from here are download playlists, matching the sheet's list.
            dialog.setPlaylistType(CreatePlaylistDialog.DOWNLOAD_PLAYLIST);
            dialog.setSongEntity(songEntity);
            dialog.show(activity.getSupportFragmentManager(), "");
        });
        sheet.show(activity.getSupportFragmentManager(), AddToPlaylistSheet.TAG);
    }

    private void addToStreamingPlaylist(Object entity, PlaylistEntity selectedPlaylist) {
        // Null means the fragment is detached or the device is offline; in the offline case
        // onlineActivity has already shown the internet popup.
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        // The request gets the target playlist id first; the branches below then set the content
        // type and add the item. An entity of any other type leaves the type unset and the title
        // empty.
        AddSongsToPlaylistRequest request = new AddSongsToPlaylistRequest();
        request.setPlaylistId(selectedPlaylist.getPlaylistId());
        String title = "";
        if (entity instanceof SongEntity) {
            request.setType(AddSongsToPlaylistRequest.TYPE_SONG);
            request.addSongToList((SongEntity) entity);
            title = ((SongEntity) entity).getTitle();
        } else if (entity instanceof FeaturedAlbumEntity) {
            request.setType(AddSongsToPlaylistRequest.TYPE_ALBUM);
            request.addAlbumToList((FeaturedAlbumEntity) entity);
            title = ((FeaturedAlbumEntity) entity).getTitle();
        } else if (entity instanceof AudiobookEntity) {
            request.setType(AddSongsToPlaylistRequest.TYPE_AUDIOBOOK);
            request.addAudiobookToList((AudiobookEntity) entity);
            title = ((AudiobookEntity) entity).getTitle();
        } else if (entity instanceof PlaylistEntity) {
            // As in CreatePlaylistDialog, the global flag tells a patron's playlist from the
            // library's.
            request.setType(AppConstants.IS_USER_PLAYLIST ? AddSongsToPlaylistRequest.TYPE_USER_PLAYLIST : AddSongsToPlaylistRequest.TYPE_PLAYLIST);
            request.addPlayListToList((PlaylistEntity) entity);
            title = ((PlaylistEntity) entity).getName();
        }
        // The converted name is used both in the loader text and in the acknowledgement. For a
        // playlist called Road Trip the loader reads the str_adding_song_into_playlist text
        // followed by "Road Trip" in quotes.
        String playlistName = StringHelper.convertFromUTF8(selectedPlaylist.getName());
        showMenuActionLoader(activity, activity.getString(R.string.str_adding_song_into_playlist) + "\"" + playlistName + "\"");
        // title is reassigned in the branches, so it is not effectively final; this final copy is
        // the one the anonymous listener can capture.
        final String itemTitle = title;
        new PlaylistManager(activity).addSongIntoPlaylist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                // Any other non-error reply type just closes the loader, with no message.
                if (response instanceof AddSongToPlaylistResponse) {
                    DialogUtility.showPlaylistAcknowledgementPopup(itemTitle, fragmentManager(), activity, playlistName);
                }
            }
        });
    }

    /**
     * Adds a song to the patron's favourites or wishlist (listType TYPE_FAVORITE or TYPE_WISHLIST);
     * the screens that list them reload on the matching broadcast.
     */
    private void addSongToList(SongEntity songEntity, String listType) {
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        // This one flag chooses the request's shape, the local list that is updated and the
        // broadcast that is sent. The content type carries listType in both cases; only a wishlist
        // add also sets the type and uses addSongToWishlistList.
        boolean wishlist = listType.equals(AddSongsToWishlistRequest.TYPE_WISHLIST);
        AddSongsToWishlistRequest request = new AddSongsToWishlistRequest();
        request.setContentType(listType);
        if (wishlist) {
            request.setType(AddSongsToWishlistRequest.TYPE_WISHLIST);
            request.addSongToWishlistList(songEntity);
        } else {
            request.addSongToList(songEntity);
        }
        // An empty message gives a loader with no text.
        showMenuActionLoader(activity, "");
        new WishListManager(activity).addSongIntoWishlist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                // A reply of this type whose getSuccess is false closes the loader and shows
                // nothing.
                if (response instanceof AddToWishlistResponse && ((AddToWishlistResponse) response).getSuccess()) {
                    if (wishlist) {
                        // The static id lists are only changed after the server confirms, so the
                        // markers the screens show stay in step with the server.
                        WishListManager.addSongIntoWishList(songEntity.getSongId());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("SONG_ADD_TO_WISHLIST_ACTION"));
                    } else {
                        WishListManager.addSongIntoFavoriteList(songEntity.getSongId());
                        sendFavBroadcast();
                    }
                    // The first argument is false for these adds and true for the removals below.
                    // imageOf picks the album art if there is any.
                    DialogUtility.showWishListAcknowledgementPopup(false, songEntity.getTitle(), imageOf(songEntity),
                            fragmentManager(), activity, ((AddToWishlistResponse) response).getResponseMessage());
                }
            }
        });
    }

    private void removeSongFromWishlist(SongEntity songEntity) {
        // Removals call getActivity directly instead of onlineActivity, so no connectivity check
        // and no internet popup come before the request.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        RemoveSongFromWishlistRequest request = new RemoveSongFromWishlistRequest();
        // The content type is always the wishlist type, also when the menu was opened as a
        // favourite. That matches the shared listener above.
        request.setContentType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        request.addSongToList(songEntity);
        showMenuActionLoader(activity, "");
        new WishListManager(activity).removeSongFromWishlist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof RemoveFromWishlistResponse && ((RemoveFromWishlistResponse) response).getSuccess()) {
                    // The song id is taken out of both the wishlist set and the favourite set,
                    // since one removal row serves both.
                    WishListManager.removeSongFromWishList(songEntity.getSongId());
                    WishListManager.removeSongFromFavorite(songEntity.getSongId());
                    // The wishlist screen drops the row on this.
                    Intent intent = new Intent("SONG_REMOVE_FROM_WISHLIST_ACTION");
                    // The removed entity travels in the intent under "removeSongEntity", so the
                    // receiver can tell which row to drop.
                    intent.putExtra("removeSongEntity", songEntity);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    DialogUtility.showWishListAcknowledgementPopup(true, songEntity.getTitle(), imageOf(songEntity),
                            fragmentManager(), activity, ((RemoveFromWishlistResponse) response).getResponseMessage());
                }
            }
        });
    }

    private void addVideoToWishlist(MusicVideoEntity videoEntity) {
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        AddVideosToWishlistRequest request = new AddVideosToWishlistRequest();
        // A video is added by its id and provider alone; the title and image are only used for the
        // acknowledgement.
        request.setVideoId(videoEntity.getVideoId());
        request.setProvider(videoEntity.getProvider());
        showMenuActionLoader(activity, "");
        new WishListManager(activity).addVideoIntoWishlist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof AddVideoToWishlistResponse && ((AddVideoToWishlistResponse) response).getSuccess()) {
                    // The local video list is updated before the broadcast goes out, so screens
                    // that reload on it see the new id.
                    WishListManager.addVideoIntoList(videoEntity.getVideoId());
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("VIDEO_ADD_TO_WISHLIST_ACTION"));
                    DialogUtility.showWishListAcknowledgementPopup(false, videoEntity.getTitle(), videoEntity.getImageUrl(),
                            fragmentManager(), activity, ((AddVideoToWishlistResponse) response).getResponseMessage());
                }
            }
        });
    }

    private void removeVideoFromWishlist(MusicVideoEntity videoEntity) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        RemoveVideoFromWishlistRequest request = new RemoveVideoFromWishlistRequest();
        request.addVideoToList(videoEntity);
        showMenuActionLoader(activity, "");
        new WishListManager(activity).removeVideoFromWishlist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof RemoveVideoFromWishlistResponse && ((RemoveVideoFromWishlistResponse) response).getSuccess()) {
                    WishListManager.removeVideoFromList(videoEntity.getVideoId());
                    // The wishlist screen drops the row on this.
                    Intent intent = new Intent("VIDEO_REMOVE_FROM_WISHLIST_ACTION");
                    // Sent under "removeVideoEntity", a different key from the one songs use.
                    intent.putExtra("removeVideoEntity", videoEntity);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    DialogUtility.showWishListAcknowledgementPopup(true, videoEntity.getTitle(), videoEntity.getImageUrl(),
                            fragmentManager(), activity, ((RemoveVideoFromWishlistResponse) response).getResponseMessage());
                }
            }
        });
    }

    /**
     * The album and audiobook menus both call this; each passes its own id, provider, title and
     * image, and the title and image are only used for the acknowledgement.
     */
    private void addAlbumToFavorites(long albumId, Integer provider, String title, String imageUrl) {
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        AddAlbumToFavRequest request = new AddAlbumToFavRequest();
        request.setProdId(albumId);
        request.setProvider(provider);
        showMenuActionLoader(activity, "");
        new WishListManager(activity).addAlbumIntoFav(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof AddAlbumToFavResponse) {
                    AddAlbumToFavResponse favResponse = (AddAlbumToFavResponse) response;
                    if (favResponse.getSuccess()) {
                        // The id stored locally is the prodId from the server's reply, not the
                        // albumId that was sent.
                        WishListManager.addAlbumIntoWishList(favResponse.getData().getAlbums().getProdId());
                        sendFavBroadcast();
                        DialogUtility.showFavAcknowledgementPopup(false, title, imageUrl, fragmentManager(), activity, favResponse.getResponseMessage());
                    } else {
                        // Unlike the song and video actions, a favourite reply without success
                        // shows its message to the patron.
                        Utility.showMessage(activity, favResponse.getResponseMessage());
                    }
                }
            }
        });
    }

    private void addPlaylistToFavorites(PlaylistEntity playlistEntity) {
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        AddPlaylistToFavRequest request = new AddPlaylistToFavRequest();
        request.setPlaylistId(playlistEntity.getPlaylistId());
        // The playlist type goes with the id, so the server can tell which kind of playlist is
        // meant.
        request.setPlaylistType(playlistEntity.getPlaylistType());
        showMenuActionLoader(activity, "");
        new WishListManager(activity).addPlaylistIntoFav(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof AddPlaylistFavResponse) {
                    AddPlaylistFavResponse favResponse = (AddPlaylistFavResponse) response;
                    if (favResponse.getSuccess()) {
                        // As with albums, the id stored locally comes from the server's reply.
                        WishListManager.addPlaylistIntoWishList(favResponse.getData().getPlaylists().getPlaylistId());
                        sendFavBroadcast();
                        DialogUtility.showFavAcknowledgementPopup(true, playlistEntity.getName(), playlistEntity.getImageUrl(), fragmentManager(), activity, favResponse.getResponseMessage());
                    } else {
                        Utility.showMessage(activity, favResponse.getResponseMessage());
                    }
                }
            }
        });
    }

    /**
     * Removes a song from the patron's playlist it was opened from (PlaylistDetailsFragment sets
     * the playlist id on the song); the screen drops the row on sort_and_remove_action, and a sheet
     * tells which song went.
     */
    private void removeSongFromUserPlaylist(SongEntity songEntity) {
        Activity activity = onlineActivity();
        if (activity == null) {
            return;
        }
        RemoveSongFromPlaylistRequest request = new RemoveSongFromPlaylistRequest();
        // The target playlist is taken from the song itself, so this only works for songs whose
        // playlist id was set before the menu opened.
        request.setPlaylistId(songEntity.getPlaylistIdOfSong());
        request.addSongToList(songEntity);
        showMenuActionLoader(activity, "");
        new PlaylistManager(activity).removeSongFromPlaylist(request, new MenuActionListener(activity) {
            @Override
            void onSuccess(Object response) {
                if (response instanceof RemoveSongFromPlaylistResponse && ((RemoveSongFromPlaylistResponse) response).getSuccess()) {
                    // The broadcast has no extras; the listening screen decides which row to drop.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("sort_and_remove_action"));
                    RemoveSongFromPlaylistSheet.newInstance(songEntity.getTitle(), null).show(fragmentManager(), "song_removed");
                }
            }
        });
    }

    /**
     * Hands the item to the apps that can share text, and logs the share under the category.
     */
    private void share(String title, String itemId) {
        // startActivity and getString both need the fragment to be attached, so a detached
        // fragment shares nothing.
        if (getActivity() == null) {
            return;
        }
        // Analytics is optional: when it is null the share is still offered, just not logged. The
        // event's content type is whatever the screen last put in category, "" if it never set it.
        if (FreegalNovaApplication.mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            FreegalNovaApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is built from a string resource that has placeholders for the item title and
        // the app name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_share_item_text, title, getString(R.string.app_name)));
        // The chooser makes the patron pick a target app each time, even if a default app is set.
        startActivity(Intent.createChooser(intent, getString(R.string.str_share)));
    }

    /**
     * Album art wins over the song's own image. A song with an album but no album image URL falls
     * back to getImageUrl of the song, which may also be null.
     */
    private static String imageOf(SongEntity songEntity) {
        if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
            return songEntity.getAlbum().getImageUrl();
        }
        return songEntity.getImageUrl();
    }

    /**
     * The activity a menu action runs in, or null when the fragment is detached or the device is
     * offline (the internet popup is shown then).
     */
    private Activity onlineActivity() {
        Activity activity = getActivity();
        // A detached fragment gives back null without any popup. A device that is offline shows
        // the internet popup and also gives back null, so callers stop before the loader and the
        // request.
        if (activity != null && !Utility.isNetworkAvailable(activity)) {
            Utility.showInternetPopup(activity);
            return null;
        }
        return activity;
    }

    private void showMenuActionLoader(Activity activity, String message) {
        // Each call makes a new loader and overwrites the field.
        menuActionLoader = new CustomLoader(activity, message);
        menuActionLoader.show();
    }

    /**
     * Receives the result of one menu action: closes the loader, shows a server error (4040, the
     * renewed token, is replayed and not shown) and hands a reply to onSuccess.
     */
    private abstract class MenuActionListener implements ManagerResponseListener {
        /**
         * Kept from when the request was made, so the reply works on that activity even if the
         * fragment has detached since then.
         */
        final Activity activity;

        MenuActionListener(Activity activity) {
            this.activity = activity;
        }

        abstract void onSuccess(Object response);

        FragmentManager fragmentManager() {
            // The activity comes from the androidx Fragment's getActivity, which is a
            // FragmentActivity, so the cast holds for the activities these listeners get.
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }

        @Override
        public void onManagerSuccessResponse(Object response, Object request) {
            // The reply is moved to the UI thread before the loader or any dialog is touched,
            // because Android views may only be changed there, whichever thread the manager
            // answers on.
            activity.runOnUiThread(() -> {
                // The checks skip a loader that is missing or already closed, for example when a
                // later action replaced it first.
                if (menuActionLoader != null && menuActionLoader.isShowing()) {
                    menuActionLoader.dismiss();
                }
                // The manager may also deliver an ErrorResponse through the success callback; it
                // is then handled exactly like onManagerErrorResponse, and onSuccess never sees
                // it.
                if (response instanceof ErrorResponse) {
                    showError((ErrorResponse) response);
                } else {
                    onSuccess(response);
                }
            });
        }

        @Override
        public void onManagerErrorResponse(ErrorResponse errorResponse, Object request) {
            // The error is logged on the calling thread, before moving to the UI thread.
            Log.e(TAG, "Menu action failed: " + errorResponse);
            activity.runOnUiThread(() -> {
                if (menuActionLoader != null && menuActionLoader.isShowing()) {
                    menuActionLoader.dismiss();
                }
                showError(errorResponse);
            });
        }

        private void showError(ErrorResponse errorResponse) {
            // Any other code shows the server's message; for example, an error with code 404 shows
            // its message, while code 4040 leaves the screen unchanged once the loader is closed.
            if (errorResponse.getErrorCode() != 4040) {
                Utility.showMessage(activity, errorResponse.getErrorMessage());
            }
        }
    }
}
