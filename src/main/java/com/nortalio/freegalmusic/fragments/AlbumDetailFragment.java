package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongShuffleAndSortComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddAlbumToFavRequest;
import com.nortalio.freegalmusic.models.AddAlbumToFavResponse;
import com.nortalio.freegalmusic.models.AlbumAudiobookDetailsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavRequest;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavResponse;
import com.nortalio.freegalmusic.models.SimilarAlbumRequest;
import com.nortalio.freegalmusic.models.SimilarPlaylistRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment itself is the listener passed to the song component, the similar-album component
 * and every manager call, so all clicks and network replies come back through the overridden
 * methods below.
 */
public class AlbumDetailFragment extends BaseFragment implements SongShuffleAndSortComponent.OnSongShuffleListener, SongShuffleAndSortComponent.OnSongsMenuClickListener, SongsMenuPopup.OnSongsMenuCloseListener, View.OnClickListener, ManagerResponseListener, AlbumComponent.OnFooterClickListener, AlbumComponent.OnAlbumClickListener {
    public static final String TAG = "AlbumDetailFragment";
    private View albumDetailsView;
    private Context mContext;
    private SongShuffleAndSortComponent songShuffleSortComponent;
    private AlbumComponent similarAlbumComponent;
    private FrameLayout FlPlay, FlNext;
    private TextView tvHeaderTitle, tvContentTitle, tvContentDesc, tvSongsCount, tvSongsDuration;
    private TextView tvGenreInfo, tvLabel, tvCopyrightInfo;
    private ImageView ivContent, ivExplicit;
    private UserManager userManager;
    private PlaylistManager playlistManager;
    private WishListManager wishListManager;
    private CustomLoader customLoader;
    private String mWindowTitle, mHeaderTitle;
    private SongsMenuPopup songsMenuPopup;
    private final int selectedSongPosition = -1;
    /**
     * Offset of the first page, used with AppConstants.PAGE_SIZE when asking for similar albums.
     */
    private final int DEFAULT_OFFSET = 0;
    private AlbumManager albumManager;
    /**
     * The album on screen. It is set in onCreate, then replaced by the first album of the details
     * reply. Most methods read it without a null check, relying on onCreate having assigned it.
     */
    private FeaturedAlbumEntity albumEntity;
    private TextView lblReleaseInfo;
    private TextView tvShuffle;
    private ShufflePreferences shufflePreferences;
    /**
     * Repaints the shuffle button whenever a "shuffle_update_action" broadcast arrives, so a
     * shuffle change made elsewhere shows here. It only reads the stored state for the current
     * album id and never changes it.
     */
    private final BroadcastReceiver updateShuffleState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("shuffle_update_action")) {
                // The receiver is registered in onCreate, before initViews binds tvShuffle, and
                // stays registered while the view is gone, so a broadcast can arrive with no
                // views. An album id of 0 is skipped because no shuffle state is looked up for it.
                // songShuffleSortComponent is assigned in initViews before tvShuffle, so it is set
                // whenever tvShuffle is.
                if (shufflePreferences != null && tvShuffle != null && albumEntity != null && albumEntity.getAlbumId() != 0) {
                    // Enabled means white text, white icon and orange background; disabled means
                    // orange text, plain icon and plain background. initViews and the shuffle
                    // click listener paint the same two looks.
                    if (shufflePreferences.checkShuffleEnable(albumEntity.getAlbumId())) {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                    } else {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                    }
                }
            }
        }
    };
    private FreegalNovaPreferences novaPreferences;
    private AppBarLayout appBarLayout;
    /**
     * True only while the app bar offset is exactly 0, that is fully expanded. It is written by
     * the offset listener in initViews and read by the scroll listener in onViewCreated.
     */
    private boolean isAppBarOpen = false;
    private ImageView mIvAddToPlaylist;
    /**
     * Optional listener, told only after a successful remove-from-favorites reply; it stays null
     * unless setAlbumCallBacks is called.
     */
    private FragmentCallBacks fragmentCallBacks;


    public AlbumDetailFragment() {
    }


    /**
     * onCreate assigns albumEntity in both of its branches. A value set here before onCreate is
     * therefore replaced; one set after onCreate and before onCreateView is what initViews uses.
     */
    public void setAlbumEntity(FeaturedAlbumEntity albumEntity) {
        this.albumEntity = albumEntity;
    }

    /**
     * Shows the back arrow with this title on the MainActivity toolbar, falling back to the albums
     * string for an empty title. The host activity must be a MainActivity. The title must be
     * non-null for isEmpty; onCreate always passes a non-null mWindowTitle.
     */
    private void setTitle(String title){
        if (getActivity()!=null){
            if(title.isEmpty())
                ((MainActivity) getActivity()).showBack(getString(R.string.str_albums));
            else
                ((MainActivity) getActivity()).showBack(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity. Later code casts it to Activity to post UI work from
        // manager callbacks, so it must stay the activity, not an application context.
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);
        shufflePreferences = new ShufflePreferences(mContext);

        // The keys TITLE, COMPONENT_TITLE and album_detail match the ones onAlbumFooterClick and
        // onAlbumItemClick put when they open fragments. Bundle.getString with a default gives the
        // albums string when a key is missing or null, so both titles end up non-null.
        Bundle bundle =  getArguments();
        if(bundle!=null){
            mWindowTitle = bundle.getString("TITLE",mContext.getResources().getString(R.string.str_albums));
            mHeaderTitle = bundle.getString("COMPONENT_TITLE",mContext.getResources().getString(R.string.str_albums));
            albumEntity = (FeaturedAlbumEntity) bundle.getSerializable("album_detail");
            setTitle(mWindowTitle);
        }
        else {
            mWindowTitle = mContext.getResources().getString(R.string.str_albums);
            mHeaderTitle = mContext.getResources().getString(R.string.str_albums);
            // Without arguments a new empty entity is used, so the many unchecked reads of
            // albumEntity below have an object to work on.
            albumEntity = new FeaturedAlbumEntity();
            setTitle(mWindowTitle);
        }

        playlistManager = new PlaylistManager(mContext);
        wishListManager = new WishListManager(mContext);
        userManager = new UserManager(mContext);
        // A first loader with an empty message. addAlbumToFav and removeAlbumFromFav replace it
        // with a labelled one, and the callbacks only hide or dismiss whichever loader the field
        // holds at that time.
        customLoader = new CustomLoader(mContext, "");
        albumManager = new AlbumManager(mContext);
        Log.e("Nova", "Album Detail Fragment");
        // The receiver is registered here and unregistered in onDestroy, so it lives for the whole
        // fragment, including times when the view is destroyed. The filter passed in is a copy of
        // intentFilter.
        IntentFilter intentFilter = new IntentFilter("shuffle_update_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateShuffleState, new IntentFilter(intentFilter));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate; a second
        // unregister of the same receiver would be rejected by LocalBroadcastManager.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateShuffleState);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached. When the fragment comes back from the back stack,
        // the same view is returned without running initViews again, so the two network requests
        // started there are not repeated. onViewCreated still runs each time and redraws from
        // albumEntity.
        if (albumDetailsView == null) {
            albumDetailsView = inflater.inflate(R.layout.fragment_album_details, null);
            initViews();
            // initViews must run first because setHeaderTitle needs tvHeaderTitle. setListeners
            // also needs views bound there: FlPlay, tvShuffle and mIvAddToPlaylist.
            setHeaderTitle(mHeaderTitle);
            setTvWindowTitle(mWindowTitle);
            setListeners();
        }
        return albumDetailsView;
    }

    /**
     * Asks for the album details from the first page; the reply is handled in the
     * AlbumAudiobookDetailsRequest branch of onManagerSuccessResponse.
     */
    private void callAlbumDetailsData() {
        getAlbumsSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
    }

    /**
     * Binds the views and configures the song and similar-album components. It paints the stored
     * favorite and shuffle state, then sends the album-details and similar-album requests. It runs
     * once per inflated view, so both requests go out once per view.
     */
    private void initViews() {
        Utility.hideKeyboardFrom(albumDetailsView);
        appBarLayout = albumDetailsView.findViewById(R.id.appbar);
        // An offset of 0 means the bar is fully expanded. Any other offset, whether part-way or
        // fully collapsed, counts as not open.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    isAppBarOpen = true;
                } else {
                    isAppBarOpen = false;
                }
            }
        });
        ivContent = albumDetailsView.findViewById(R.id.ivContent);
        lblReleaseInfo = albumDetailsView.findViewById(R.id.lblReleaseInfo);
        tvGenreInfo = albumDetailsView.findViewById(R.id.tvGenreInfo);
        tvLabel = albumDetailsView.findViewById(R.id.tvLabel);
        tvCopyrightInfo = albumDetailsView.findViewById(R.id.tvCopyrightInfo);
        tvHeaderTitle = albumDetailsView.findViewById(R.id.tvHeaderTitle);
        tvContentTitle = albumDetailsView.findViewById(R.id.tvContentTitle);
        ivExplicit = albumDetailsView.findViewById(R.id.ivExplicit);
        tvContentDesc = albumDetailsView.findViewById(R.id.tvContentDesc);
        tvSongsCount = albumDetailsView.findViewById(R.id.tvSongsCount);
        tvSongsDuration = albumDetailsView.findViewById(R.id.tvSongsDuration);

        mIvAddToPlaylist = albumDetailsView.findViewById(R.id.iv_add_to_play_list);
        // The add-to-playlist icon is hidden only when the stored user library scope equals 1;
        // every other value shows it.
        if (novaPreferences.getUserLibScope() == 1) {
            mIvAddToPlaylist.setVisibility(View.GONE);
        } else {
            mIvAddToPlaylist.setVisibility(View.VISIBLE);
        }
        songShuffleSortComponent = albumDetailsView.findViewById(R.id.songShuffleSortComponent);
        // The song list starts with no footer, shuffle enabled, download-restricted marks shown
        // and alphabetical sorting.
        songShuffleSortComponent.setShowFooter(false);
        songShuffleSortComponent.setEnableShuffle(true);
        songShuffleSortComponent.setShowDownloadRestricted(true);
        songShuffleSortComponent.setSortingType(SongShuffleAndSortComponent.ALPHA_SORT);
        songShuffleSortComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_songs));
        // The similar-album row sends footer taps to onAlbumFooterClick and item taps to
        // onAlbumItemClick. Its footer is also hidden again when its data arrives.
        similarAlbumComponent = albumDetailsView.findViewById(R.id.similarAlbumComponent);
        similarAlbumComponent.setShowFooter(false);
        similarAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.you_might_also_like));
        similarAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        similarAlbumComponent.setFooterClickListener(this);
        similarAlbumComponent.setOnAlbumItemClickListener(this);

        // The heart starts from WishListManager's static store for this album id. After that it
        // changes only when an add or remove reply succeeds.
        if (WishListManager.checkAlbumIntoWishlist(albumEntity.getAlbumId())) {
            songShuffleSortComponent.setPlaylistFav(true);
        } else {
            songShuffleSortComponent.setPlaylistFav(false);
        }

        // This click listener is replaced in setListeners by the delayed play listener, because a
        // view keeps only one click listener.
        FlPlay = (FrameLayout) songShuffleSortComponent.findViewById(R.id.FlPlay);
        FlPlay.setOnClickListener(this);

        tvShuffle = songShuffleSortComponent.findViewById(R.id.tvShuffle);
        // Only the enabled look is painted here; when shuffle is off, the button keeps the look it
        // has in the layout. Album id 0 skips the check entirely.
        if (albumEntity != null && albumEntity.getAlbumId() != 0) {
            if (shufflePreferences.checkShuffleEnable(albumEntity.getAlbumId())) {
                tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);

            }
        }
        // Both requests use the entity as it is at this moment. The similar-album request keeps
        // this id and provider even after the details reply replaces albumEntity.
        callAlbumDetailsData();
        getSimilarAlbum();

    }

    /**
     * Sends the local broadcast "shuffle_begin_action", carrying the new shuffle status and the
     * album id under "group_id". It reaches any receiver registered for that action, which lets a
     * shuffle change made on this screen be acted on while the album is already streaming.
     */
    public void sendShuffleMidStreamingBroadcast(boolean shuffleStatus, long albumId) {
        Intent intent = new Intent();
        intent.putExtra("shuffle_status", shuffleStatus);
        intent.putExtra("group_id", albumId);
        intent.setAction("shuffle_begin_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Needs tvHeaderTitle, so it can only be called after initViews has run.
     */
    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }


    /**
     * Called on the UI thread after a remove-from-favorites reply reports success, after the heart
     * and the wish list store have been updated.
     */
    public interface FragmentCallBacks {
        void onUnFavoriteAlbum();
    }

    /**
     * May be left unset; the callback is null-checked before use.
     */
    public void setAlbumCallBacks(FragmentCallBacks fragmentCallBacks) {
        this.fragmentCallBacks = fragmentCallBacks;
    }

    /**
     * Builds a request holding a single Id made of the album id and provider, shows a labelled
     * loader, and sends it. The result lands in the RemoveAlbumFromFavRequest branch of
     * onManagerSuccessResponse. When offline, only the internet popup is shown and no request is
     * sent.
     */
    public void removeAlbumFromFav(FeaturedAlbumEntity albumEntity) {
        if (Utility.isNetworkAvailable(mContext)) {


            RemoveAlbumFromFavRequest removeAlbumFromFavRequest = new RemoveAlbumFromFavRequest();
            ArrayList<RemoveAlbumFromFavRequest.Id> playlistList = new ArrayList<>();
            playlistList.add(new RemoveAlbumFromFavRequest.Id(albumEntity.getAlbumId(), albumEntity.getProvider()));
            removeAlbumFromFavRequest.setIds(playlistList);

            // The new loader replaces the field, so the callback dismisses this one, not the
            // loader created in onCreate.
            customLoader = new CustomLoader(mContext, "Removing from Favorite");
            customLoader.show();
            wishListManager.removeAlbumIntoFav(removeAlbumFromFavRequest, this);
        } else {
            Utility.showInternetPopup(mContext);

        }
    }

    /**
     * Same flow as removeAlbumFromFav, but the request carries one product id and provider. The
     * reply is handled in the AddAlbumToFavRequest branch.
     */
    public void addAlbumToFav(FeaturedAlbumEntity albumEntity) {
        if(Utility.isNetworkAvailable(mContext)){

            AddAlbumToFavRequest addAlbumToFavRequest = new AddAlbumToFavRequest();
            addAlbumToFavRequest.setProdId(albumEntity.getAlbumId());
            addAlbumToFavRequest.setProvider(albumEntity.getProvider());
            customLoader = new CustomLoader(mContext,"Adding To Favorite");
            customLoader.show();
            Log.d("Playlist Fav",addAlbumToFavRequest.toString());
            wishListManager.addAlbumIntoFav(addAlbumToFavRequest, this);
        }
        else {
            Utility.showInternetPopup(mContext);

        }
    }

    /**
     * Needs initViews to have bound FlPlay, tvShuffle and mIvAddToPlaylist, which onCreateView
     * guarantees by calling it first.
     */
    private void setListeners() {
        songShuffleSortComponent.setFavAlbumClick(new SongShuffleAndSortComponent.OnFavoriteButton() {
            @Override
            public void onFavoriteAlbumClick(boolean isFavorite) {
                // The component reports a boolean: true sends an add request and false sends a
                // remove request. Either way, the heart itself is changed only by the reply
                // handler.
                if (isFavorite) {
                    albumEntity.setProdId(albumEntity.getAlbumId());
                    addAlbumToFav(albumEntity);
                } else {
                    removeAlbumFromFav(albumEntity);
                }
            }
        });
        // Flips the stored shuffle state for the album. It repaints the button, saves the new
        // state and broadcasts it, in that order. Example: album 42 not stored gets the
        // white-on-orange look, is added to ShufflePreferences, and a broadcast with status true
        // and group_id 42 goes out. Album id 0 does nothing.
        songShuffleSortComponent.FlShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumEntity != null && albumEntity.getAlbumId() != 0) {
                    if (!shufflePreferences.checkShuffleEnable(albumEntity.getAlbumId())) {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                        shufflePreferences.addShuffleEntity(mContext, albumEntity.getAlbumId());
                        sendShuffleMidStreamingBroadcast(true, albumEntity.getAlbumId());
                    } else {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                        shufflePreferences.removeShuffleEntity(mContext, albumEntity.getAlbumId());
                        sendShuffleMidStreamingBroadcast(false, albumEntity.getAlbumId());
                    }

                }
            }
        });
        FlPlay.setOnClickListener(new View.OnClickListener() {
            final long DELAY = 500;
            Timer streamTimer = new Timer();

            @Override
            public void onClick(View v) {
                // Restart the timer on every tap so that only the last tap starts streaming
                streamTimer.cancel();
                // A cancelled Timer cannot schedule more tasks, so a new one is made on each tap.
                // Example: taps at 0 ms and 300 ms start streaming once, at 800 ms.
                streamTimer = new Timer();
                streamTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the timer's thread 500 ms after the last tap and passes the
                        // work to the main thread. An empty song list does nothing.
                        final Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing happens until the song list has at least one entry, for
                                // instance while the details request is still loading.
                                if (songShuffleSortComponent.getSongList().size() > 0) {
                                    if (Utility.isNetworkAvailable(mContext)) {

                                        String playlistTitle = albumEntity != null ? albumEntity.getTitle() : "";
                                        AppConstants.showContentStreaming = true;
                                        // Resetting the playlist id and queue type to -1 makes
                                        // sendRecordPlayerTime leave both out, since it sends them
                                        // only when both are above -1.
                                        PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                                        PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                                        ((MainActivity) activity).showMusicToolbar(albumEntity.getAlbumId(), playlistTitle, songShuffleSortComponent.getSongList(), false, true);
                                    } else {
                                        Utility.showInternetPopup(mContext);

                                    }
                                }
                            }
                        });
                    }
                }, 500);
            }
        });
        songShuffleSortComponent.setOnSongsMenuClickListener(this);
        songShuffleSortComponent.setOnSongShuffleListener(this);
        // A tap on a song row plays right away, without the play button's delay. The network is
        // checked first, then the position is bounds-checked. On the activity's UI thread, a
        // message with arg1 1 and arg2 0 goes to the player's availability handler and the mini
        // player is shown. Then the playlist markers are reset and the list is handed to
        // MainActivity.
        songShuffleSortComponent.setOnSongsItemClickListener(new SongShuffleAndSortComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(int position) {
                Log.e("NOVA", "On Album Song Click");
                String playlistTitle = albumEntity != null ? albumEntity.getTitle() : "";
                if (Utility.isNetworkAvailable(mContext)) {


                    // Example: with 5 songs, positions 0 to 4 play and position 5 is ignored; an
                    // empty or null list also does nothing.
                    if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 && position < songShuffleSortComponent.getSongList().size()) {
                        ((Activity) MainActivity.appContext).runOnUiThread(() -> {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.arg2 = 0;
                            PlayerConstants.SONG_CHECKING_STREAM_AVAILABILITY.sendMessage(message);
                            MainActivity.showMiniPlayer();

                        });
                        PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                        PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                        // The tapped index is stored before showMusicToolbar is called with the
                        // whole list.
                        PlayerConstants.SELECTED_SONG_NUMBER = position;
                        ((MainActivity) getActivity()).showMusicToolbar(albumEntity.getAlbumId(), playlistTitle, songShuffleSortComponent.getSongList(), false, true);
                    }
                } else {
                    Utility.showInternetPopup(mContext);

                }
            }
        });

        // The bottom sheet opens only when the album has an artist, so nothing happens before an
        // album with artist data is loaded.
        mIvAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumEntity != null && albumEntity.getArtist() != null) {
                    showAddToPlaylistBottomSheet(albumEntity);
                }
            }
        });
    }

    /**
     * Decides whether the play, shuffle and sort controls show. A stream status of false hides
     * play and shuffle and leaves sort as it is. A status of true with 0 or 1 songs hides all
     * three. A status of true with 2 or more songs shows sort, but shows play and shuffle only
     * when the library scope is 2 or 3. Example: 12 songs with scope 1 shows sort and hides play.
     * It returns early when called before views are bound.
     */
    public void manageStreamButtonVisibility() {
        if (FlPlay == null)
            return;
        if (songShuffleSortComponent == null)
            return;

        // albumEntity must be non-null here; every caller runs after onCreate has assigned it.
        if (albumEntity.getStreamStatus()) {
            if (songShuffleSortComponent.getSongList().size() <= 1) {
                songShuffleSortComponent.mRlPlay.setVisibility(View.GONE);
                songShuffleSortComponent.showShuffleButton(false);
                songShuffleSortComponent.showHideSortBy(false);
            } else {
                if (novaPreferences.getUserLibScope() != 2 && novaPreferences.getUserLibScope() != 3) {
                    songShuffleSortComponent.mRlPlay.setVisibility(View.GONE);
                    songShuffleSortComponent.showShuffleButton(false);
                } else {
                    songShuffleSortComponent.mRlPlay.setVisibility(View.VISIBLE);
                    songShuffleSortComponent.showShuffleButton(true);
                }
                songShuffleSortComponent.showHideSortBy(true);
            }
        } else {
            songShuffleSortComponent.mRlPlay.setVisibility(View.GONE);
            songShuffleSortComponent.showShuffleButton(false);
        }
    }

    /**
     * Redraws the header and song list from the current albumEntity, with the same steps as
     * onViewCreated. When the entity holds no songs, it asks the server again, and that reply
     * redraws everything.
     */
    public void refreshAlbumDetail() {
        if (albumEntity != null) {
            // The label is parsed as HTML so it shows in bold, and the value is appended as plain
            // text. A null genre or label is appended as the text "null" by string concatenation.
            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
            tvGenreInfo.append(": " + albumEntity.getGenre());
            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
            tvLabel.append(": " + albumEntity.getLabel());
            tvCopyrightInfo.setText(albumEntity.getCopyright());
            if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl()).centerCrop().placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else {
                ivContent.setImageDrawable(mContext.getDrawable(R.mipmap.icon_album_default));
            }

            // An explicit album shows the badge unless the stored country code is "de" (case
            // ignored); in that case the badge keeps its current visibility. A non-explicit album
            // always hides it.
            if (albumEntity.getExplicit()) {
                if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                    ivExplicit.setVisibility(View.VISIBLE);
                }
            } else {
                ivExplicit.setVisibility(View.GONE);
            }
            Log.e("Nova", "Album Explicit : " + albumEntity.getExplicit());
            if (albumEntity.getTitle() != null) {
                tvContentTitle.setText(albumEntity.getTitle());
            }
            if (albumEntity.getArtist() != null) {
                tvContentDesc.setText(albumEntity.getArtist().getName());
            }
            // The cast needs getSongs to return an ArrayList at runtime; any other List type would
            // throw ClassCastException.
            if (albumEntity.getSongs() != null && albumEntity.getSongs().size() > 0) {
                ArrayList<SongEntity> songEntities = (ArrayList<SongEntity>) albumEntity.getSongs();
                Log.e("Album Detail", "Song List Size : " + songEntities.size());
                songShuffleSortComponent.setSongList(songEntities);
                songShuffleSortComponent.setAlbumEntity(albumEntity);
            } else {
                // No songs in the entity, so the details request is sent; its reply fills the
                // list, the totals and the stream buttons.
                callAlbumDetailsData();
                songShuffleSortComponent.setShowFooter(false);
            }
        } else {
            ivContent.setImageDrawable(mContext.getDrawable(R.mipmap.ic_launcher));
        }
        songShuffleSortComponent.showSongList();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                songShuffleSortComponent.notifyDatasetChanged();
            }
        });
        manageStreamButtonVisibility();
        // Totals come from the component's current list. When a details request is pending, the
        // reply recomputes them.
        calculateEntityFullDurationSec(songShuffleSortComponent.getSongList());
    }


    /**
     * Runs every time the view is created, including when onCreateView returns the cached view, so
     * the screen is redrawn from whatever albumEntity holds at that moment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        songShuffleSortComponent.setOnScrollChangeListener(new SongShuffleAndSortComponent.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isTopReached, boolean isBottomReached) {
                // Away from the bottom, the bar expands only when the list is at the top, and
                // collapses otherwise. At the bottom it switches to the opposite of its current
                // state. Example: reaching the bottom with the bar open collapses it.
                if (!isBottomReached) {
                    appBarLayout.setExpanded(isTopReached, true);
                } else if (isBottomReached) {
                    appBarLayout.setExpanded(!isAppBarOpen, true);
                }
            }
        });
        // Same drawing steps as refreshAlbumDetail and the details reply handler; a change to one
        // needs the same change in the others to keep the screen consistent.
        if (albumEntity != null) {
            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
            tvGenreInfo.append(": " + albumEntity.getGenre());
            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
            tvLabel.append(": " + albumEntity.getLabel());
            tvCopyrightInfo.setText(albumEntity.getCopyright());
            if (albumEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl()).centerCrop().placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
            } else {
                ivContent.setImageDrawable(mContext.getDrawable(R.mipmap.icon_album_default));
            }

            if (albumEntity.getExplicit()) {
                if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                    ivExplicit.setVisibility(View.VISIBLE);
                }
            } else {
                ivExplicit.setVisibility(View.GONE);
            }
            Log.e("Nova", "Album Explicit : " + albumEntity.getExplicit());
            if (albumEntity.getTitle() != null) {
                tvContentTitle.setText(albumEntity.getTitle());
            }
            if (albumEntity.getArtist() != null) {
                tvContentDesc.setText(albumEntity.getArtist().getName());
            }
            if (albumEntity.getSongs() != null && albumEntity.getSongs().size() > 0) {
                ArrayList<SongEntity> songEntities = (ArrayList<SongEntity>) albumEntity.getSongs();
                Log.e("Album Detail", "Song List Size : " + songEntities.size());
                songShuffleSortComponent.setSongList(songEntities);
                songShuffleSortComponent.setAlbumEntity(albumEntity);
            } else {
                callAlbumDetailsData();
                songShuffleSortComponent.setShowFooter(false);
            }
        } else {
            ivContent.setImageDrawable(mContext.getDrawable(R.mipmap.ic_launcher));
        }
        songShuffleSortComponent.showSongList();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                songShuffleSortComponent.notifyDatasetChanged();
            }
        });
        manageStreamButtonVisibility();
        calculateEntityFullDurationSec(songShuffleSortComponent.getSongList());
    }

    /**
     * Builds the similar-album request from the album id (as a string), provider, explicit set to
     * true, offset 0, PAGE_SIZE and the language code. If filling a field throws, the error is
     * printed and the partly filled request is still sent. The reply goes to the
     * SimilarAlbumRequest branch.
     */
    public void getSimilarAlbum() {
        SimilarAlbumRequest similarAlbumRequest = new SimilarAlbumRequest();
        try {
            similarAlbumRequest.setAlbumId(String.valueOf(albumEntity.getAlbumId()));
            similarAlbumRequest.setProvider(albumEntity.getProvider());
            similarAlbumRequest.setExplicit(true);
            similarAlbumRequest.setOffset(DEFAULT_OFFSET);
            similarAlbumRequest.setLimit(AppConstants.PAGE_SIZE);
            similarAlbumRequest.setLanguage(novaPreferences.getLanguageCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shimmer stays until the reply handler hides it. An error reply with code 4040 leaves
        // it showing.
        similarAlbumComponent.showShimmerLoading();
        albumManager.getSimilarAlbums(similarAlbumRequest, this);
    }


    /**
     * Hides the playlist buttons and shows the shimmer before asking for the album's details. With
     * a null entity, no request is sent.
     */
    public void getAlbumsSongs(int offset, int pageSize) {
        songShuffleSortComponent.showPlaylistButtons(false);
        songShuffleSortComponent.showShimmerLoading();
        AlbumAudiobookDetailsRequest albumAudiobookDetailsRequest = new AlbumAudiobookDetailsRequest();
        if (albumEntity != null) {
            // An id or provider of 0 is left out of the request rather than sent as 0.
            if (albumEntity.getAlbumId() != 0)
                albumAudiobookDetailsRequest.setAlbumId(albumEntity.getAlbumId());
            if (albumEntity.getProvider() != 0) {
                albumAudiobookDetailsRequest.setProvider(albumEntity.getProvider());
            }
            albumManager.getAlbumOrAudiobookDetails(albumAudiobookDetailsRequest, this);
        }
    }


    /**
     * Sets the inherited category to "album", then works only when the album has an image URL. It
     * stamps the trimmed URL onto the album's songs and picks the song from the entity's list,
     * falling back to the component's list when the index is out of range there. A song whose
     * download status is false gets the "album only" text and flag in the popup.
     */
    @Override
    public void onSongsMenuClick(int selectedSongPosition) {
        category = "album";
        if (albumEntity != null && albumEntity.getImageUrl() != null) {
            String imageUrl = albumEntity.getImageUrl().trim();
            if (imageUrl != null)
                albumEntity.setSongImageAsAlbumImage(imageUrl);
            Log.e("Nova", "selected position : " + selectedSongPosition);
            Log.e("Nova", "album size : " + (albumEntity.getSongs() != null ? albumEntity.getSongs().size() : 0));
            // Example: the entity has 10 songs and position 3, so entity song 3 is used. The
            // entity has no songs but the component has 8, so component song 3 is used. Position 9
            // with 8 songs in both lists shows nothing.
            if (albumEntity != null && albumEntity.getSongs() != null && albumEntity.getSongs().size() > 0 && selectedSongPosition < albumEntity.getSongs().size()) {
                if (!albumEntity.getSongs().get(selectedSongPosition).getDownloadStatus())
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, selectedSongPosition, albumEntity.getSongs().get(selectedSongPosition), false, true, mContext.getResources().getString(R.string.str_album_only), false, true);
                else
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, selectedSongPosition, albumEntity.getSongs().get(selectedSongPosition), false, false, "", false, true);
            } else if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 && selectedSongPosition < songShuffleSortComponent.getSongList().size()) {
                if (!songShuffleSortComponent.getSongList().get(selectedSongPosition).getDownloadStatus())
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, selectedSongPosition, songShuffleSortComponent.getSongList().get(selectedSongPosition), false, true, mContext.getResources().getString(R.string.str_album_only), false, true);
                else
                    showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, selectedSongPosition, songShuffleSortComponent.getSongList().get(selectedSongPosition), false, false, "", false, true);
            }

        }

    }

    /**
     * Dismisses the popup only when one is held.
     */
    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



    /**
     * Hides the loader if it is showing and toasts the message on the UI thread. It is also called
     * by the success handler when an add or remove reply reports failure. A null message shows as
     * "null" because of the string prefix.
     */
    @Override
    public void onManagerErrorResponse(final ErrorResponse error, Object mObject) {


        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader.isShowing()) {
                    customLoader.hide();
                }
                Toast.makeText(mContext, "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        if (mObject instanceof SimilarPlaylistRequest) {
        }
        Log.v(TAG, "ErrorResponse:- " + error);
        Log.v(TAG, "mObject:- " + mObject);

    }

    /**
     * The branch is picked by the request's class, and then by whether the reply is the expected
     * model or an ErrorResponse. Fields such as albumEntity and the song list are set on the
     * calling thread, and view work is posted through mContext to the UI thread.
     */
    @Override
    public void onManagerSuccessResponse(final Object mObject, Object request) {
        // Similar albums: the list is set on the component before posting; the posted work
        // refreshes it, hides the shimmer and keeps the footer hidden.
        if (request instanceof SimilarAlbumRequest) {
            if (mObject instanceof FeaturedAlbumData) {
                FeaturedAlbumData albumData = (FeaturedAlbumData) mObject;
                // The cast needs the albums list to be an ArrayList at runtime.
                ArrayList<FeaturedAlbumEntity> albums = (ArrayList<FeaturedAlbumEntity>) albumData.getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "Albums Songs Size :" + albums.size());
                similarAlbumComponent.setAlbumList(albums);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        similarAlbumComponent.notifyDatasetChanged();
                        similarAlbumComponent.hideShimmerLoading();
                        similarAlbumComponent.setShowFooter(false);
                    }
                });

            } else if (mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 leaves the similar-album row unchanged, shimmer
                        // included; any other code hides the shimmer and footer.
                        if (errorResponse.getErrorCode() == 4040) {

                        } else {
                            similarAlbumComponent.hideShimmerLoading();
                            similarAlbumComponent.setShowFooter(false);
                        }
                    }
                });

            }
        }
        // The loader is dismissed first, whatever the outcome of the add request.
        if (request instanceof AddAlbumToFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });
            if (mObject instanceof AddAlbumToFavResponse) {
                AddAlbumToFavResponse addAlbumToFavResponse = (AddAlbumToFavResponse) mObject;
                Log.d("Playlist Fav",addAlbumToFavResponse.toString());
                if(addAlbumToFavResponse.getSuccess()){
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The id stored in the wish list comes from the reply data, not from
                            // the local entity. This store is what initViews reads the next time
                            // the screen opens.
                            WishListManager.addAlbumIntoWishList(addAlbumToFavResponse.getData().getAlbums().getProdId());
                            songShuffleSortComponent.setPlaylistFav(true);
                            sendFavBroadcast();
                            // Needs getActivity() to be non-null when the posted work runs,
                            // because its fragment manager hosts the popup.
                            DialogUtility.showFavAcknowledgementPopup(false,
                                    albumEntity.getTitle(),albumEntity.getImageUrl(),getActivity().getSupportFragmentManager(),mContext,addAlbumToFavResponse.getResponseMessage());
                        }
                    });
                }
                else{
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(addAlbumToFavResponse.getResponseMessage());
                    // A reply with success false is turned into an ErrorResponse carrying its
                    // message, so the user sees it as a toast; onManagerErrorResponse only logs
                    // mObject.
                    onManagerErrorResponse(errorResponse,mObject);
                }
            } else if (mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() == 4040) {

                        } else {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }
        // Remove works like add, except it also notifies fragmentCallBacks. The loader is
        // dismissed first in every case.
        if (request instanceof RemoveAlbumFromFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });
            if (mObject instanceof RemoveAlbumFromFavResponse) {
                RemoveAlbumFromFavResponse removeAlbumFromFavResponse = (RemoveAlbumFromFavResponse) mObject;
                Log.d("Playlist Fav",removeAlbumFromFavResponse.toString());
                if(removeAlbumFromFavResponse.getSuccess()){
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the first album of the reply data, so a successful reply must
                            // contain at least one album.
                            WishListManager.removeAlbumFromWishList(removeAlbumFromFavResponse.getData().getAlbums().get(0).getProdId());
                            songShuffleSortComponent.setPlaylistFav(false);
                            sendFavBroadcast();
                            if(fragmentCallBacks!=null){
                                fragmentCallBacks.onUnFavoriteAlbum();
                            }
                            DialogUtility.showFavAcknowledgementPopup(false,
                                    albumEntity.getTitle(),albumEntity.getImageUrl(),getActivity().getSupportFragmentManager(),mContext,removeAlbumFromFavResponse.getResponseMessage());
                        }
                    });
                }
                else{
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(removeAlbumFromFavResponse.getResponseMessage());
                    onManagerErrorResponse(errorResponse,mObject);
                }
            } else if (mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() == 4040) {

                        } else {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }
        // Details reply: the first returned album takes the current album's trimmed image URL and
        // a link to the current entity, then replaces albumEntity. Example: the screen opened with
        // album A, which has an image URL, and the reply holds album B. B gets A's URL and
        // setSongsAlbum(A), and albumEntity becomes B.
        if (request instanceof AlbumAudiobookDetailsRequest) {
            if (mObject instanceof FeaturedAlbumData) {
                FeaturedAlbumData albumData = (FeaturedAlbumData) mObject;
                ArrayList<FeaturedAlbumEntity> albums = (ArrayList<FeaturedAlbumEntity>) albumData.getAlbumDetails().getFeaturedAlbumEntities();
                Log.v(TAG, "Albums Songs Size :" + albums.size());
                if (albumEntity != null && albumEntity.getImageUrl() != null && albums.size() > 0) {
                    albumData.getAlbumDetails().getFeaturedAlbumEntities().get(0).setSongImageAsAlbumImage(albumEntity.getImageUrl().trim());
                    albumData.getAlbumDetails().getFeaturedAlbumEntities().get(0).setSongsAlbum(albumEntity);
                }
                // With an empty reply, albumEntity and the song list keep their earlier values,
                // and the posted work redraws from them.
                if (albumData.getAlbumDetails().getFeaturedAlbumEntities() != null && albumData.getAlbumDetails().getFeaturedAlbumEntities().size() > 0) {
                    albumEntity = albumData.getAlbumDetails().getFeaturedAlbumEntities().get(0);
                }
                // The song list comes from the first returned album, when there is one, even when
                // that album has no songs.
                if (albums.size() > 0)
                    songShuffleSortComponent.setSongList((ArrayList<SongEntity>) albumData.getAlbumDetails().getFeaturedAlbumEntities().get(0).getSongs());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The posted work reads albumEntity when it runs, so it draws the entity
                        // assigned just above.
                        if (albumEntity.getExplicit()) {
                            if (!novaPreferences.getCountryCode().equalsIgnoreCase("de")) {
                                ivExplicit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivExplicit.setVisibility(View.GONE);
                        }
                        if(albumEntity!=null) {
                            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
                            tvGenreInfo.append(": " + albumEntity.getGenre());
                            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
                            tvLabel.append(": " + albumEntity.getLabel());
                            tvCopyrightInfo.setText(albumEntity.getCopyright());
                        }
                        // Totals and visibility use the song list set just above.
                        // manageStreamButtonVisibility needs that count to choose between hiding
                        // or showing play, shuffle and sort.
                        calculateEntityFullDurationSec(songShuffleSortComponent.getSongList());
                        songShuffleSortComponent.notifyDatasetChanged();
                        songShuffleSortComponent.showPlaylistButtons(true);
                        manageStreamButtonVisibility();
                        songShuffleSortComponent.hideShimmerLoading();
                        songShuffleSortComponent.setShowFooter(false);

                        if (albumEntity.getTitle() != null) {
                            tvContentTitle.setText(albumEntity.getTitle());
                        }
                        if (albumEntity.getArtist() != null) {
                            tvContentDesc.setText(albumEntity.getArtist().getName());
                        }
                        // The image is loaded again because the new entity may carry a different
                        // URL; a null URL shows the default album icon.
                        if (albumEntity.getImageUrl() != null) {
                            Glide.with(mContext.getApplicationContext()).load(albumEntity.getImageUrl()).centerCrop().placeholder(R.mipmap.icon_album_default)
                                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivContent);
                        } else {
                            ivContent.setImageDrawable(mContext.getDrawable(R.mipmap.icon_album_default));
                        }
                    }
                });


            } else if (mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 leaves the song area unchanged; any other code stops the
                        // shimmer and recomputes the stream buttons from the list already held.
                        if (errorResponse.getErrorCode() == 4040) {

                        } else {
                            songShuffleSortComponent.notifyDatasetChanged();
                            songShuffleSortComponent.showPlaylistButtons(true);
                            songShuffleSortComponent.hideShimmerLoading();
                            songShuffleSortComponent.setShowFooter(false);
                            songShuffleSortComponent.showPlaylistButtons(false);
                            manageStreamButtonVisibility();
                        }
                    }
                });

            }
        }


    }

    /**
     * Adds up getFullDurationSec over the songs and writes the count and the formatted total.
     * Example: songs of 200, 180 and 220 seconds give a total of 600, and the count shows 3 with
     * the songs label. The text is written only while the fragment is added, since getString needs
     * an attached fragment. The list must be non-null.
     */
    public void calculateEntityFullDurationSec(ArrayList<SongEntity> songEntityArrayList) {
        int duration = 0;
        for (int i = 0; i < songEntityArrayList.size(); i++) {
            duration += songEntityArrayList.get(i).getFullDurationSec();
        }
        if (isAdded()) {
            tvSongsCount.setText(songEntityArrayList.size() + " " + getString(R.string.str_title_songs));
            tvSongsDuration.setText(UtilFunctions.getHoursMinDuration(duration));
        }
    }


    @Override
    public void onSongShuffle() {

    }

    public void setTvWindowTitle(String title) {

    }

    /**
     * Reports how long the current player song was streamed, for the song at SONG_NUMBER in
     * PlayerConstants.SONGS_LIST; downloaded songs are skipped. The time is the current time minus
     * the last recorded time, capped at the song's duration.
     */
    public void sendRecordPlayerTime(int type) {
        if (PlayerConstants.SONGS_LIST.size() > 0) {
            // SONG_NUMBER must be a valid index into SONGS_LIST; only emptiness is checked.
            SongEntity songEntity = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            if (!songEntity.isDownloadedSong()) {
                int userStreamedTime = PlayerConstants.PLAYER_CURRENT_TIME - PlayerConstants.LAST_RECORD_TIME;

                RecordPlayerStreamTimeRequest recordStreamingRequest = new RecordPlayerStreamTimeRequest();
                recordStreamingRequest.setSongId(songEntity.getSongId());
                recordStreamingRequest.setEventFired(type);
                recordStreamingRequest.setProvider(songEntity.getProvider());
                if (PlayerConstants.CURRENT_PLAYING_PLAYLISTID > -1 && PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE > -1) {
                    recordStreamingRequest.setQueueType(PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE);
                    recordStreamingRequest.setPlaylistId(PlayerConstants.CURRENT_PLAYING_PLAYLISTID);
                }

                Log.e("FreegalMusic", "Current Song Duration : " + PlayerConstants.PLAYER_CURRENT_SONG_DURATION);
                // Example: current time 95, last record 30 and duration 60 give 65, which is
                // capped to 60.
                if (userStreamedTime > PlayerConstants.PLAYER_CURRENT_SONG_DURATION) {
                    userStreamedTime = PlayerConstants.PLAYER_CURRENT_SONG_DURATION;
                }

                recordStreamingRequest.setUserStreamedTime(userStreamedTime);
                recordStreamingRequest.setToken(songEntity.getSongToken());
                // Sends only a positive time with a non-empty token, and the token must be
                // non-null. LAST_RECORD_TIME then moves forward by the amount sent, so the next
                // call reports only new time. In the example, 30 becomes 90.
                if (userStreamedTime > 0 && songEntity.getSongToken().length() > 0) {
                    Log.e("Nova", "Last send record time : " + userStreamedTime);
                    Log.e("Nova", "Send Record Streaming Request : " + recordStreamingRequest);
                    userManager.recordStreamingTimeForPlayer(recordStreamingRequest, this);
                    PlayerConstants.LAST_RECORD_TIME += userStreamedTime;
                }
            }
        }
    }

    private void callFavApi() {

    }


    /**
     * Opens the album list in "you might also like" mode, passing the current album under
     * album_detail; when offline it shows the internet popup instead.
     */
    @Override
    public void onAlbumFooterClick() {
        if (Utility.isNetworkAvailable(mContext)) {

            AlbumListFragment fragment = new AlbumListFragment();
            fragment.setAlbumsRequestType(AlbumListFragment.REQUEST_YOU_MIGHT_ALSO_LIKE_ALBUM);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.you_might_also_like));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_new_albums));
            bundle.putSerializable("album_detail", albumEntity);
            fragment.setArguments(bundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(fragment);
        } else {
            Utility.showInternetPopup(mContext);

        }
    }

    /**
     * Opens a new detail screen for the tapped similar album. It uses the TITLE, COMPONENT_TITLE
     * and album_detail keys that onCreate reads. An out-of-range position is ignored, and an
     * IndexOutOfBoundsException from the list is caught and printed.
     */
    @Override
    public void onAlbumItemClick(int position) {
        try {
            if (similarAlbumComponent != null && similarAlbumComponent.getAlbumList() != null && similarAlbumComponent.getAlbumList().size() > 0 && position < similarAlbumComponent.getAlbumList().size()) {

                AlbumDetailFragment fragment = new AlbumDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.you_might_also_like));
                bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
                bundle.putSerializable("album_detail", similarAlbumComponent.getAlbumList().get(position));
                fragment.setArguments(bundle);
                if (getActivity() != null)
                    ((MainActivity) getActivity()).showDetailFragment(fragment);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
