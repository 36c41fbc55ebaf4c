/*
 * Bottom-sheet menu for one song, album or audiobook item that shows its artwork and title and
 * offers download, add to playlist, add to wishlist and remove from wishlist actions. The host
 * calls setDataEntity, setType, setSongPosition and the listener setters before the sheet is
 * shown, and setupDialog then reads those fields to fill and configure the layout. Each action
 * builds a request, shows the shared loader and hands the request to a manager, with this popup as
 * the ManagerResponseListener. onManagerSuccessResponse picks its branch by request type, hides
 * the loader on the UI thread and passes the outcome, with the stored position, to the matching
 * listener.
 */
package com.nortalio.freegalmusic.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.MyDownloadPlaylistListener;
import com.nortalio.freegalmusic.interfaces.MyStreamingPlaylistListener;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddSongsToPlaylistRequest;
import com.nortalio.freegalmusic.models.AddSongsToWishlistRequest;
import com.nortalio.freegalmusic.models.DownloadSongRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RemoveSongFromWishlistRequest;
import com.nortalio.freegalmusic.responses.downloads.DownloadData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.playlists.AddSongToPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.wishlists.AddToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveFromWishlistResponse;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

public class SongMenuPopup extends BottomSheetDialogFragment implements ManagerResponseListener {
    /**
     * Type constants for setType. SONG_TYPE is static, so setType on one popup changes it for
     * every instance, and the value persists until the next call. The initial -1 matches neither
     * constant, so setupDialog then leaves the wishlist add and remove rows as the layout defines
     * them.
     */
    public static int NORMAL_SONG = 1, WISHLIST_SONG = 2, SONG_TYPE = -1;
    private ImageView ivClose, ivContent, ivMediaAction;

    private TextView tvContentTitle, tvContentDesc, tvDownload, tvAddtoPlaylist, tvRemove, tvAddtoWishlist;

    private RelativeLayout rl_mediaAction;
    /**
     * Index of the item in the host's list, set by setSongPosition. Every listener callback
     * reports this field, not the position arguments passed to the action methods.
     */
    private int songPosition;
    private Context mContext;
    private WishListManager wishListManager;
    private PlaylistManager playlistManager;
    private UserManager userManager;
    private SongAddToPlaylistListener songAddToPlaylistListener;
    private DownloadSongListener downloadSongListener;
    private WishlistSongAddedListener wishlistSongAddedListener;
    private WishlistSongRemovedListener wishlistSongRemovedListener;
    /**
     * Typed views of dataEntity, filled by setDataEntity. setupDialog fills the header from
     * whichever of songEntity and albumEntity is non-null, and the actions read songEntity.
     */
    private SongEntity songEntity;
    private FeaturedAlbumEntity albumEntity;
    private AudiobookEntity audiobookEntity;
    /**
     * Shared progress loader: each action except the playlist picker shows it before calling a
     * manager, and onManagerSuccessResponse hides or dismisses it.
     */
    private CustomLoader customLoader;
    /**
     * The raw item given to setDataEntity. addSongIntoWishlist checks its type to choose album or
     * song, and the wishlist removal block casts it to SongEntity for the popup titles.
     */
    private Object dataEntity;


    public void setWishlistSongAddedListener(WishlistSongAddedListener wishlistSongAddedListener) {
        this.wishlistSongAddedListener = wishlistSongAddedListener;
    }

    public void setWishlistSongRemovedListener(WishlistSongRemovedListener wishlistSongRemovedListener) {
        this.wishlistSongRemovedListener = wishlistSongRemovedListener;
    }

    public void setSongAddToPlaylistListener(SongAddToPlaylistListener songAddToPlaylistListener) {
        this.songAddToPlaylistListener = songAddToPlaylistListener;
    }

    public void setDownloadSongListener(DownloadSongListener downloadSongListener) {
        this.downloadSongListener = downloadSongListener;
    }


    /**
     * Routes a manager result by the type of the request object. The checks are separate if blocks
     * rather than else-if, so a RemoveSongFromWishlistRequest is handled by both the first block
     * and the last one. Listener calls here are not posted to the UI thread; they run on the
     * thread that invoked this callback.
     */
    @Override
    public void onManagerSuccessResponse(Object response, Object request) {
        // The loader change goes through runOnUiThread because views must be touched on the main
        // thread, which needs mContext to be an Activity for the cast to hold.
        if (request instanceof RemoveSongFromWishlistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.hide();
                    }
                }
            });
            // A RemoveFromWishlistResponse reaches the listener only when getSuccess() is true; an
            // unsuccessful response notifies nobody. An ErrorResponse is passed whole, so the
            // listener has to check the Object's type.
            if (response instanceof RemoveFromWishlistResponse) {
                RemoveFromWishlistResponse response1 = (RemoveFromWishlistResponse) response;
                if (response1.getSuccess()) {
                    if (wishlistSongRemovedListener != null) {
                        wishlistSongRemovedListener.onSongRemoved(songPosition, response1.getResponseMessage());
                    }
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse response1 = (ErrorResponse) response;
                if (wishlistSongRemovedListener != null) {
                    wishlistSongRemovedListener.onSongRemoved(songPosition, response1);
                }
            }
        }
        // Wishlist add result, handled like removal except that the loader is dismissed rather
        // than hidden.
        if (request instanceof AddSongsToWishlistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });
            if (response instanceof AddToWishlistResponse) {
                AddToWishlistResponse response1 = (AddToWishlistResponse) response;
                if (response1.getSuccess()) {
                    if (wishlistSongAddedListener != null) {
                        wishlistSongAddedListener.onSongAdded(songPosition, response1.getResponseMessage());
                    }
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse response1 = (ErrorResponse) response;
                if (wishlistSongAddedListener != null) {
                    wishlistSongAddedListener.onSongAdded(songPosition, response1);
                }
            }
        }
        // Playlist add result, same pattern, reported through songAddToPlaylistListener.
        if (request instanceof AddSongsToPlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });
            if (response instanceof AddSongToPlaylistResponse) {
                AddSongToPlaylistResponse response1 = (AddSongToPlaylistResponse) response;
                if (response1.getSuccess()) {
                    if (songAddToPlaylistListener != null) {
                        songAddToPlaylistListener.onSongAddedToPlaylist(songPosition, response1.getResponseMessage());
                    }
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse response1 = (ErrorResponse) response;
                if (songAddToPlaylistListener != null) {
                    songAddToPlaylistListener.onSongAddedToPlaylist(songPosition, response1);
                }
            }
        }
        // Download result: any DownloadData is passed on without a success check, unlike the other
        // branches.
        if (request instanceof DownloadSongRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });
            if (response instanceof DownloadData) {
                DownloadData download = (DownloadData) response;
                if (downloadSongListener != null) {
                    downloadSongListener.onSongDownload(songPosition, download);
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse response1 = (ErrorResponse) response;
                if (downloadSongListener != null) {
                    downloadSongListener.onSongDownload(songPosition, response1);
                }
            }
        }
        // Second handler for the same removal request, run after the listener above has been
        // notified. On success it shows the acknowledgement popup, and on an ErrorResponse it
        // shows the error message.
        if (request instanceof RemoveSongFromWishlistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.hide();
                    }
                }
            });
            if (response instanceof RemoveFromWishlistResponse) {
                RemoveFromWishlistResponse response1 = (RemoveFromWishlistResponse) response;
                if (response1.getSuccess()) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The song title is passed for both title arguments, and getActivity()
                            // has to be attached when this runnable runs.
                            DialogUtility.showWishListAcknowledgementPopup(true, ((SongEntity) dataEntity).getTitle(),
                                    ((SongEntity) dataEntity).getTitle(),
                                    getActivity().getSupportFragmentManager(), mContext, response1.getResponseMessage());
                        }
                    });
                }
            } else if (response instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) response;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 gets no message; every other code is shown to the user.
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());

                        }
                    }
                });

            }
        }
    }

    /**
     * Does nothing; the ErrorResponse handling in this class lives in onManagerSuccessResponse.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse response, Object request) {

    }

    /**
     * No-argument constructor, which Android uses when it recreates a fragment. A popup made this
     * way gets its context, loader and managers in setupDialog.
     */
    public SongMenuPopup() {
    }

    /**
     * This constructor creates the loader and the managers. The action methods below use them
     * without null checks; setupDialog creates them for a popup built with the no-argument constructor.
     */
    public SongMenuPopup(Context context) {
        this.mContext = context;
        customLoader = new CustomLoader(mContext, "");
        wishListManager = new WishListManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        userManager = new UserManager(mContext);
    }

    public void setSongPosition(int songPosition) {
        this.songPosition = songPosition;
    }

    /**
     * Writes the static SONG_TYPE, so the value applies to all instances. Call it before the sheet
     * is shown, as setupDialog reads it once.
     */
    public void setType(int type) {
        this.SONG_TYPE = type;
    }

    /**
     * Stores the item and fills the one typed field that matches its class; other types set only
     * dataEntity. Fields set by an earlier call are not cleared. For example, calling with a song
     * and then an album leaves both songEntity and albumEntity set, and setupDialog fills the
     * header from each in turn, the album last.
     */
    public void setDataEntity(Object dataEntity) {
        this.dataEntity = dataEntity;
        if (dataEntity instanceof SongEntity) {
            this.songEntity = (SongEntity) dataEntity;
        } else if (dataEntity instanceof FeaturedAlbumEntity) {
            this.albumEntity = (FeaturedAlbumEntity) dataEntity;
        } else if (dataEntity instanceof AudiobookEntity) {
            this.audiobookEntity = (AudiobookEntity) dataEntity;
        }
    }

    /**
     * Dismisses the fragment once the user drags the sheet fully down to STATE_HIDDEN, so the
     * dialog does not stay open with an invisible sheet. Slide progress is ignored.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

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

    /**
     * Builds the sheet content when the dialog is created, so the data fields and SONG_TYPE must
     * be set before this runs.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.layout_songs_menu_popup, null);
        // mContext is replaced here with the fragment's context, even when the constructor set it.
        mContext = getContext();
        if (customLoader == null) {
            customLoader = new CustomLoader(mContext, "");
            wishListManager = new WishListManager(mContext);
            playlistManager = new PlaylistManager(mContext);
            userManager = new UserManager(mContext);
        }
        rl_mediaAction = contentView.findViewById(R.id.rl_mediaAction);
        rl_mediaAction.setTag(true);
        ivMediaAction = contentView.findViewById(R.id.ivMediaAction);
        ivContent = contentView.findViewById(R.id.ivContent);
        ViewCompat.setTranslationZ(rl_mediaAction, 16843770.f);
        tvContentTitle = contentView.findViewById(R.id.tvContentTitle);
        tvContentDesc = contentView.findViewById(R.id.tvContentDesc);
        // Artwork order for a song: the album image URL if present, then the song's own image URL,
        // else the default icon. URLs are trimmed of surrounding whitespace. Glide is given the
        // application context, so the load is not tied to this fragment's lifecycle, and
        // DiskCacheStrategy.ALL caches both the source and the transformed images.
        if (songEntity != null) {
            if (songEntity.getAlbum() != null && songEntity.getAlbum().getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getAlbum().getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (songEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(songEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_song_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_song_default);
            }
            tvContentTitle.setText(songEntity.getTitle());
            tvContentDesc.setText(songEntity.getArtist().getName());
        }
        // For an album the download row is hidden. tvDownload is looked up again below to set its
        // listener, which leaves this GONE visibility in place.
        if (albumEntity != null) {
            if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(albumEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(albumEntity.getImageUrl().trim()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            } else {
                ivContent.setImageResource(R.mipmap.icon_album_default);
            }
            tvContentTitle.setText(albumEntity.getTitle());
            tvContentDesc.setText(albumEntity.getArtist().getName());
            tvDownload = contentView.findViewById(R.id.tvDownload);
            tvDownload.setVisibility(View.GONE);
        }
        ivClose = contentView.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Row listeners pass the songPosition field as it stands when the row is tapped.
        tvDownload = contentView.findViewById(R.id.tvDownload);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSong(songPosition);
            }
        });
        tvAddtoPlaylist = contentView.findViewById(R.id.tvAddtoPlaylist);
        tvAddtoPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToPlaylistPopup();
            }
        });
        tvAddtoWishlist = contentView.findViewById(R.id.tv_add_to_favorite);
        tvAddtoWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSongIntoWishlist(songPosition);
            }
        });
        tvRemove = contentView.findViewById(R.id.tvRemove);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSongFromWishlist(songPosition);

            }
        });
        // Normal songs offer add to wishlist and wishlist songs offer remove. Any other SONG_TYPE
        // leaves both rows at their layout visibility.
        if (SONG_TYPE == NORMAL_SONG) {
            tvAddtoWishlist.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.GONE);
        } else if (SONG_TYPE == WISHLIST_SONG) {
            tvAddtoWishlist.setVisibility(View.GONE);
            tvRemove.setVisibility(View.VISIBLE);
        }
        // setContentView has to come first: the content view has no parent until it is attached,
        // and the parent's layout params carry the BottomSheetBehavior configured below.
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
            BottomSheetBehavior behavior1 = (BottomSheetBehavior) behavior;
            // Peek height comes from the _350sdp dimension resource, converted to pixels and
            // truncated to int.
            int peakHeight = (int) getResources().getDimension(R.dimen._350sdp);
            behavior1.setPeekHeight(peakHeight);
        }
    }

    /**
     * Sends a download request built from songEntity's provider and song id. The argument is not
     * read, and the callback reports the songPosition field. Without a network connection only the
     * internet popup appears.
     */
    public void downloadSong(int songPosition) {

        if (Utility.isNetworkAvailable(mContext)) {
            DownloadSongRequest request = new DownloadSongRequest();
            request.setProvider(songEntity.getProvider());
            request.setSongId(songEntity.getSongId());
            // The loader is shown before the request is sent and is dismissed in the
            // DownloadSongRequest branch of onManagerSuccessResponse.
            customLoader.show();
            userManager.downloadSong(request, SongMenuPopup.this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Opens the playlist picker as a child sheet. The picker receives a new, empty SongEntity.
     * When a playlist is picked, the sheet is dismissed and the popup's own songEntity is sent to
     * that playlist through addSongToPlaylist.
     */
    public void addToPlaylistPopup() {
        final AddToPlaylistSheet addToPlaylistSheet = new AddToPlaylistSheet();
        SongEntity entity = new SongEntity();
        addToPlaylistSheet.setSongEntity(entity);
        addToPlaylistSheet.setOnCloseListener(new AddToPlaylistSheet.OnCloseListener() {
            @Override
            public void onClose() {
                addToPlaylistSheet.dismiss();
            }
        });
        addToPlaylistSheet.setUserPlaylistSelectionListener(new AddToPlaylistSheet.UserPlaylistSelectionListener() {
            @Override
            public void onPlaylistSelection(PlaylistEntity selectedPlaylistEntity) {
                addToPlaylistSheet.dismiss();
                addSongToPlaylist(songEntity, selectedPlaylistEntity);
            }
        });
        // The create option opens a dialog whose download and streaming choices each open the
        // create-playlist dialog, and that dialog's callback shows an acknowledgement with the
        // song title. The first listener passed to showAddToPlaylistDialog does nothing.
        addToPlaylistSheet.setCreatePlaylistListener(new CreatePlaylistListener() {
            @Override
            public void onCreatePlaylistClick() {
                DialogUtility.showAddToPlaylistDialog(mContext, new CreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylistClick() {

                    }
                }, new MyDownloadPlaylistListener() {
                    @Override
                    public void onDownloadPlaylistClick() {
                        DialogUtility.showCreatePlaylistDialog(mContext, new CreatePlaylistListener() {
                            @Override
                            public void onCreatePlaylistClick() {
                                DialogUtility.showCreatePlaylistAcknowledgementPopup(songEntity.getTitle(), getChildFragmentManager(), mContext, "Pop FeaturedSongs");
                            }
                        });
                    }
                }, new MyStreamingPlaylistListener() {
                    @Override
                    public void onStreamingPlaylistClick() {
                        DialogUtility.showCreatePlaylistDialog(mContext, new CreatePlaylistListener() {
                            @Override
                            public void onCreatePlaylistClick() {
                                DialogUtility.showCreatePlaylistAcknowledgementPopup(songEntity.getTitle(), getChildFragmentManager(), mContext, "Pop FeaturedSongs");
                            }
                        });
                    }
                });
            }
        });
        addToPlaylistSheet.show(getChildFragmentManager(), "");
    }

    /**
     * Needs songEntity, or an album given to setDataEntity, which is then sent as an album. The
     * position argument is not used; the callback reports the songPosition field. Without a
     * network connection, only the internet popup is shown and no request is sent.
     */
    public void addSongIntoWishlist(int position) {

        if (Utility.isNetworkAvailable(mContext)) {
            AddSongsToWishlistRequest request = new AddSongsToWishlistRequest();
            // An album item is sent as TYPE_ALBUM. Any other item, including an audiobook, is sent
            // through songEntity.
            if (dataEntity instanceof FeaturedAlbumEntity) {
                request.setType(AddSongsToWishlistRequest.TYPE_ALBUM);
                request.addAlbumToList(albumEntity);
            } else {
                request.addSongToList(songEntity);
            }
            customLoader.show();
            wishListManager.addSongIntoFavorite(request, this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Adds one song, typed as "Song", to the chosen playlist. The result arrives in the
     * AddSongsToPlaylistRequest branch of onManagerSuccessResponse.
     */
    public void addSongToPlaylist(SongEntity songEntity, PlaylistEntity selectedPlaylistEntity) {
        if (Utility.isNetworkAvailable(mContext)) {
            AddSongsToPlaylistRequest request = new AddSongsToPlaylistRequest();
            request.addSongToList(songEntity);
            request.setPlaylistId(selectedPlaylistEntity.getPlaylistId());
            request.setType("Song");
            customLoader.show();
            playlistManager.addSongIntoPlaylist(request, this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Sends the removal for songEntity. Unlike the other actions it makes no network check first,
     * and the argument is not read.
     */
    public void removeSongFromWishlist(int songPosition) {

        RemoveSongFromWishlistRequest request = new RemoveSongFromWishlistRequest();
        request.addSongToList(songEntity);
        customLoader.show();
        wishListManager.removeSongFromFavorite(request, this);
    }

    /**
     * Playlist add callback: the Object is the value of getResponseMessage() on success, or the
     * ErrorResponse.
     */
    public interface SongAddToPlaylistListener {
        void onSongAddedToPlaylist(int position, Object success);
    }

    /**
     * Download callback: the Object is the DownloadData or an ErrorResponse.
     */
    public interface DownloadSongListener {
        void onSongDownload(int position, Object success);
    }

    /**
     * Wishlist add callback: the Object is the value of getResponseMessage() on success, or the
     * ErrorResponse.
     */
    public interface WishlistSongAddedListener {
        void onSongAdded(int position, Object success);
    }

    /**
     * Wishlist removal callback, with the same Object contract as the add callback.
     */
    public interface WishlistSongRemovedListener {
        void onSongRemoved(int position, Object success);
    }
}
