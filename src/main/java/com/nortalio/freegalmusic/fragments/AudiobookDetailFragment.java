package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.SongShuffleAndSortComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.database.ShufflePreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AlbumManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddAlbumToFavRequest;
import com.nortalio.freegalmusic.models.AddAlbumToFavResponse;
import com.nortalio.freegalmusic.models.AlbumAudiobookDetailsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavRequest;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavResponse;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.DialogUtility;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for the song component's menu and item clicks, for popup close,
 * and for manager responses, so all server results and list events come back to the callbacks
 * below.
 */
public class AudiobookDetailFragment extends BaseFragment implements View.OnClickListener, SongShuffleAndSortComponent.OnSongsMenuClickListener,SongShuffleAndSortComponent.OnSongsItemClickListener, SongsMenuPopup.OnSongsMenuCloseListener, ManagerResponseListener {

    public static final String TAG = "AudiobookDetailFragment";

    /**
     * Inflated only on the first onCreateView and returned on later calls, so views, listeners and
     * the song component keep their state when the fragment's view is recreated.
     */
    private View audiobookView;
    private TextView lblReleaseInfo, tvGenreInfo, tvCopyrightInfo, tvLabel;
    private ImageView ivExplicit;
    private TextView tvContentTitle;
    private ImageView mIvAddToPlaylist;
    private TextView tvShuffle;
    /**
     * The play-all button lives inside the song component, not in this fragment's own layout.
     */
    private FrameLayout FlPlay;
    private TextView tvContentDesc;
    private TextView tvSongsCount;
    private TextView tvSongsDuration;
    private ImageView ivContent;
    private SongShuffleAndSortComponent songShuffleSortComponent;
    private Context mContext;
    private SongsMenuPopup songsMenuPopup;
    private int selectedSongPosition = -1;
    /**
     * The entity being shown. It comes from the arguments, from setAudiobookEntity, or from the
     * converted server response, and it is null when the arguments lack "audiobook_detail".
     */
    private AudiobookEntity audiobookEntity;
    private AlbumManager albumManager;
    /**
     * Offset for the first page of songs. getAlbumsSongs receives it, but the request it builds
     * carries only the album id and the provider.
     */
    private int DEFAULT_OFFSET = 0;
    private FreegalNovaPreferences novaPreferences;
    private AppBarLayout appBarLayout;
    /**
     * True only while the app bar sits at vertical offset 0, which means fully expanded. The
     * offset listener in initViews keeps it current, and the scroll callback reads it to toggle
     * the bar on a back event.
     */
    private boolean isAppBarOpen = false;
    private UserManager userManager;
    private String mWindowTitle;
    private String mHeaderTitle;
    private WishListManager wishListManager;
    /**
     * A new loader is created for each favorite add or remove. The response callbacks dismiss
     * whichever loader was created last.
     */
    private CustomLoader customLoader;
    /**
     * Stores shuffle on or off per album id. This fragment, the shuffle button and the broadcast
     * receiver all read and write the same stored flag.
     */
    private ShufflePreferences shufflePreferences;


    /**
     * Shows the back arrow in MainActivity with the given title, or with the audiobooks string
     * when the title is empty. Nothing happens while the fragment is detached from its activity.
     */
    private void setTitle(String title) {
        if (getActivity() != null) {
            if (title.isEmpty()) {
                ((MainActivity) getActivity()).showBack(getString(R.string.str_audiobooks));
            } else {
                ((MainActivity) getActivity()).showBack(title);
            }
        }
    }

    /**
     * Runs before any view exists, so it only prepares data: preferences, managers, titles and the
     * entity. The shuffle receiver is registered here so it lives until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        novaPreferences = new FreegalNovaPreferences(mContext);
        shufflePreferences = new ShufflePreferences(mContext);

        albumManager = new AlbumManager(mContext);
        userManager = new UserManager(mContext);
        wishListManager = new WishListManager(mContext);

        // Missing keys fall back to the resource strings. getSerializable returns null when
        // "audiobook_detail" is absent, and audiobookEntity stays null in that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWindowTitle = bundle.getString("TITLE", getString(R.string.audio_book));
            mHeaderTitle = bundle.getString("COMPONENT_TITLE", getString(R.string.str_albums));
            audiobookEntity = (AudiobookEntity) bundle.getSerializable("audiobook_detail");
            setTitle(mWindowTitle);
        } else {
            // Without arguments, an empty entity is used. Its album id is 0, so the shuffle and
            // favorite checks that need a real id skip it.
            mWindowTitle = getString(R.string.str_albums);
            mHeaderTitle = getString(R.string.str_albums);
            audiobookEntity = new AudiobookEntity();
            setTitle(mWindowTitle);
        }

        // The receiver stays registered while the view is destroyed and recreated. Its handler
        // therefore checks tvShuffle and the entity before touching them.
        IntentFilter intentFilter = new IntentFilter("shuffle_update_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateShuffleState, new IntentFilter(intentFilter));
    }

    /**
     * Unregisters the receiver registered in onCreate, using the same LocalBroadcastManager
     * instance.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateShuffleState);
        super.onDestroy();
    }

    /**
     * initViews must run before setListeners, because setListeners attaches handlers to views that
     * initViews looks up (the playlist icon, FlPlay and the shuffle button). Both run only once,
     * guarded by the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (audiobookView == null) {
            audiobookView = inflater.inflate(R.layout.fragment_audiobook_details, null);
            initViews();
            setHeaderTitle(mHeaderTitle);
            setTvWindowTitle(mWindowTitle);
            setListeners();
        }
        return audiobookView;
    }

    /**
     * Runs each time the cached view is attached, so the header and list are bound again from the
     * current entity on every return to this screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A forward scroll (isBack false) expands the app bar when isScroll is true and collapses
        // it otherwise. A back event flips the bar: if it is fully open it collapses, and if it is
        // partly or fully collapsed it expands.
        songShuffleSortComponent.setOnScrollChangeListener(new SongShuffleAndSortComponent.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isScroll, boolean isBack) {
                if (!isBack) {
                    appBarLayout.setExpanded(isScroll, true);
                } else if (isBack) {
                    if (isAppBarOpen) {
                        appBarLayout.setExpanded(false, true);
                    } else {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            }
        });


        if (audiobookEntity != null) {
            // The label is set as bold HTML, and the plain ": value" is appended after it, so only
            // the label part is bold.
            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
            tvGenreInfo.append(": " + audiobookEntity.getGenre());

            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
            tvLabel.append(": " + audiobookEntity.getLabel());

            tvCopyrightInfo.setText(audiobookEntity.getCopyright());

            // Glide is given the application context, so the load is tied to the application
            // rather than to this fragment. The default album icon shows until the image arrives,
            // and it stays if the load fails.
            if (audiobookEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl())
                        .centerCrop()
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            }

            // When the entity is explicit and the country is DE, visibility is left as the layout
            // or a previous bind set it.
            if (audiobookEntity.getExplicit()) {
                // The explicit badge is not shown for the DE country code.
                if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                    ivExplicit.setVisibility(View.VISIBLE);
                }
            } else {
                ivExplicit.setVisibility(View.GONE);
            }

            if (audiobookEntity.getTitle() != null) {
                tvContentTitle.setText(audiobookEntity.getTitle());
            }

            if (audiobookEntity.getArtist() != null) {
                tvContentDesc.setText(audiobookEntity.getArtist().getName());
            }

            // When the entity already has songs, they are shown directly and no request is made.
            // The cast requires that getSongs returns an ArrayList instance; any other list type
            // throws ClassCastException.
            if (audiobookEntity.getSongs() != null && audiobookEntity.getSongs().size() > 0) {
                ArrayList<SongEntity> songEntities = (ArrayList<SongEntity>) audiobookEntity.getSongs();
                Log.e("Audiobook Detail", "Song List Size : " + songEntities.size());
                songShuffleSortComponent.setSongList(songEntities);
                songShuffleSortComponent.setAudiobookEntity(audiobookEntity);
            } else {
                // The list gets filled later, in onManagerSuccessResponse, when the
                // AlbumAudiobookDetailsRequest result arrives.
                callAlbumDetailsData(); // Fetch songs from the server
            }
        }
        // The list is shown even while a fetch is pending; getAlbumsSongs has already switched it
        // to the shimmer placeholder.
        songShuffleSortComponent.showSongList();

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                songShuffleSortComponent.notifyDatasetChanged();
            }
        });

        // Button visibility depends on the current song count. It is evaluated again after a fetch
        // completes.
        manageStreamButtonVisibility();
    }

    /**
     * Only replaces the field. refreshAudiobookDetail must follow, once the view exists, for the
     * screen to show the new entity.
     */
    public void setAudiobookEntity(AudiobookEntity audiobookEntity) {
        this.audiobookEntity = audiobookEntity;
    }

    /**
     * Repeats the binding done in onViewCreated for an entity set through setAudiobookEntity, then
     * also fills in the track count and total duration. It needs initViews to have run, because it
     * writes straight to the views.
     */
    public void refreshAudiobookDetail() {
        if (audiobookEntity != null) {
            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
            tvGenreInfo.append(": " + audiobookEntity.getGenre());

            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
            tvLabel.append(": " + audiobookEntity.getLabel());

            tvCopyrightInfo.setText(audiobookEntity.getCopyright());

            if (audiobookEntity.getImageUrl() != null) {
                Glide.with(mContext.getApplicationContext())
                        .load(audiobookEntity.getImageUrl())
                        .centerCrop()
                        .placeholder(R.mipmap.icon_album_default)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivContent);
            }

            if (audiobookEntity.getExplicit()) {
                // The explicit badge is not shown for the DE country code.
                if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                    ivExplicit.setVisibility(View.VISIBLE);
                }
            } else {
                ivExplicit.setVisibility(View.GONE);
            }

            if (audiobookEntity.getTitle() != null) {
                tvContentTitle.setText(audiobookEntity.getTitle());
            }

            if (audiobookEntity.getArtist() != null) {
                tvContentDesc.setText(audiobookEntity.getArtist().getName());
            }

            if (audiobookEntity.getSongs() != null && audiobookEntity.getSongs().size() > 0) {
                ArrayList<SongEntity> songEntities = (ArrayList<SongEntity>) audiobookEntity.getSongs();
                Log.e("Audiobook Detail", "Song List Size : " + songEntities.size());
                songShuffleSortComponent.setSongList(songEntities);
                songShuffleSortComponent.setAudiobookEntity(audiobookEntity);
            } else {
                callAlbumDetailsData(); // Fetch songs from the server
            }
        }
        songShuffleSortComponent.showSongList();

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                songShuffleSortComponent.notifyDatasetChanged();
            }
        });

        manageStreamButtonVisibility();
        // Uses the component's current list. If a fetch was just started, this is the old list,
        // and the response handler recalculates the totals.
        calculateEntityFullDurationSec(songShuffleSortComponent.getSongList());
    }


    /**
     * Looks up every view once and applies the initial state that depends on preferences: playlist
     * icon visibility, the shuffle highlight and the favorite flag.
     */
    private void initViews() {
        appBarLayout = audiobookView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means the bar is fully expanded; any other offset counts as closed,
                // including a partial collapse.
                if (verticalOffset == 0) {
                    isAppBarOpen = true;
                } else {
                    isAppBarOpen = false;
                }
            }
        });
        lblReleaseInfo = audiobookView.findViewById(R.id.lblReleaseInfo);
        tvGenreInfo = audiobookView.findViewById(R.id.tvGenreInfo);
        tvCopyrightInfo = audiobookView.findViewById(R.id.tvCopyrightInfo);
        tvLabel = audiobookView.findViewById(R.id.tvLabel);
        ivExplicit = audiobookView.findViewById(R.id.ivExplicit);
        tvContentTitle = audiobookView.findViewById(R.id.tvContentTitle);
        mIvAddToPlaylist = audiobookView.findViewById(R.id.iv_add_to_play_list);
        // The add-to-playlist icon is hidden only for library scope 1 and shown for every other
        // value.
        if (novaPreferences.getUserLibScope() == 1) {
            mIvAddToPlaylist.setVisibility(View.GONE);
        } else {
            mIvAddToPlaylist.setVisibility(View.VISIBLE);
        }
        tvContentDesc = audiobookView.findViewById(R.id.tvContentDesc);
        tvSongsCount = audiobookView.findViewById(R.id.tvSongsCount);
        tvSongsDuration = audiobookView.findViewById(R.id.tvSongsDuration);
        ivContent = audiobookView.findViewById(R.id.ivContent);
        songShuffleSortComponent = audiobookView.findViewById(R.id.songShuffleSortComponent);
        // Footer off, the tracks header, and download-restricted marking on are set before any
        // songs are loaded.
        songShuffleSortComponent.setShowFooter(false);
        songShuffleSortComponent.setHeaderTitle(mContext.getString(R.string.str_tracks));
        songShuffleSortComponent.setShowDownloadRestricted(true);
        tvShuffle = songShuffleSortComponent.findViewById(R.id.tvShuffle);
        FlPlay = songShuffleSortComponent.findViewById(R.id.FlPlay);
        // setListeners later replaces this listener, because a View keeps only one
        // OnClickListener, so play-all ends up in playAllSongFromStream.
        FlPlay.setOnClickListener(this);

        // Album id 0 counts as no album, so no stored shuffle flag is looked up for it. When the
        // flag is set, the button gets the white icon and text on an orange background, the same
        // style the toggle and the receiver use.
        if (audiobookEntity != null && audiobookEntity.getAlbumId() != 0L && shufflePreferences.checkShuffleEnable(audiobookEntity.getAlbumId())) {
            tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
            tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
            songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
        }

        // audiobookEntity is read only inside the null check below. onCreate always
        // assigns the entity unless the "audiobook_detail" argument is missing.
        if (audiobookEntity != null) {
            Log.d("AudiBook Fav already ", "" + (WishListManager.checkAlbumIntoWishlist(audiobookEntity.getAlbumId())));
            // Reads the static wishlist cache, which the add and remove responses update, so the
            // favorite state is known without a request.
            if (WishListManager.checkAlbumIntoWishlist(audiobookEntity.getAlbumId()))
                songShuffleSortComponent.setPlaylistFav(true);
            else
                songShuffleSortComponent.setPlaylistFav(false);

        }
    }

    /**
     * Sends action "shuffle_begin_action" with extras group_id (the album id) and shuffle_status.
     * LocalBroadcastManager delivers it only to receivers in this app process.
     */
    public void sendShuffleMidStreamingBroadcast(boolean isEnabled, long groupId) {
        Intent intent = new Intent();
        intent.putExtra("group_id", groupId);
        intent.putExtra("shuffle_status", isEnabled);
        intent.setAction("shuffle_begin_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Wires the buttons to their actions. Favorite and shuffle read audiobookEntity when clicked,
     * not when wired, so a later entity swap is used.
     */
    private void setListeners() {
        mIvAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddToPlaylistBottomSheet(audiobookEntity);
            }
        });

        FlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAllSongFromStream();
            }
        });

        // isFavAlbum tells which way to go: true adds, false removes. Both build a
        // FeaturedAlbumEntity carrying only the album id and the provider. Integer.valueOf throws
        // NumberFormatException if the provider string is not numeric.
        songShuffleSortComponent.setFavAlbumClick(new SongShuffleAndSortComponent.OnFavoriteButton() {
            @Override
            public void onFavoriteAlbumClick(boolean isFavAlbum) {

                if (isFavAlbum) {
                    FeaturedAlbumEntity item = new FeaturedAlbumEntity();
                    item.setAlbumId(audiobookEntity.getAlbumId());
                    item.setProvider(Integer.valueOf(audiobookEntity.getProvider()));
                    addAlbumToFav(item);
                } else {
                    FeaturedAlbumEntity item = new FeaturedAlbumEntity();
                    item.setAlbumId(audiobookEntity.getAlbumId());
                    item.setProvider(Integer.valueOf(audiobookEntity.getProvider()));
                    removeAlbumFromFav(item);
                }
            }
        });

        songShuffleSortComponent.setOnSongsItemClickListener(this);
        songShuffleSortComponent.setOnSongsMenuClickListener(this);
        // Toggles the stored flag for this album. For example, with album 42 not stored, one click
        // styles the button white on orange, stores 42 and broadcasts (true, 42). A second click
        // restores the orange text, removes 42 and broadcasts (false, 42). Album id 0 ignores
        // clicks.
        songShuffleSortComponent.FlShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (audiobookEntity != null && audiobookEntity.getAlbumId() != 0L) {
                    if (!shufflePreferences.checkShuffleEnable(audiobookEntity.getAlbumId())) {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist_white, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor_orange);
                        shufflePreferences.addShuffleEntity(mContext, audiobookEntity.getAlbumId());
                        sendShuffleMidStreamingBroadcast(true, audiobookEntity.getAlbumId());
                    } else {
                        tvShuffle.setTextColor(mContext.getResources().getColor(R.color.orange_text));
                        tvShuffle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shuffle_playlist, 0, 0, 0);
                        songShuffleSortComponent.FlShuffle.setBackgroundResource(R.drawable.drawable_button_curve_cornor);
                        shufflePreferences.removeShuffleEntity(mContext, audiobookEntity.getAlbumId());
                        sendShuffleMidStreamingBroadcast(false, audiobookEntity.getAlbumId());
                    }
                }
            }

        });
    }

    /**
     * Sends a removal request with a one-element id list (album id and provider). The loader is
     * shown before the asynchronous call and is dismissed in onManagerSuccessResponse or
     * onManagerErrorResponse. When offline, only the internet popup appears and no loader is
     * created.
     */
    public void removeAlbumFromFav(final FeaturedAlbumEntity albumEntity) {
        if (Utility.isNetworkAvailable(mContext)) {

            RemoveAlbumFromFavRequest removeAlbumFromFavRequest = new RemoveAlbumFromFavRequest();
            List<RemoveAlbumFromFavRequest.Id> ids = new ArrayList<>();
            ids.add(new RemoveAlbumFromFavRequest.Id(albumEntity.getAlbumId(), albumEntity.getProvider()));
            removeAlbumFromFavRequest.setIds(ids);
            customLoader = new CustomLoader(mContext, "Removing from Favorite");
            customLoader.show();
            wishListManager.removeAlbumIntoFav(removeAlbumFromFavRequest, this);

        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Like removeAlbumFromFav, but the request carries the album id as prodId plus the provider.
     * The loader created here is the one the AddAlbumToFavRequest branch dismisses.
     */
    public void addAlbumToFav(final FeaturedAlbumEntity albumEntity) {
        if (Utility.isNetworkAvailable(mContext)) {
            AddAlbumToFavRequest addAlbumToFavRequest = new AddAlbumToFavRequest();
            addAlbumToFavRequest.setProdId(albumEntity.getAlbumId());
            addAlbumToFavRequest.setProvider(albumEntity.getProvider());
            customLoader = new CustomLoader(mContext, "Adding To Favorite");
            customLoader.show();
            Log.d("AudioBook Fav", "" + addAlbumToFavRequest.toString());
            wishListManager.addAlbumIntoFav(addAlbumToFavRequest, this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Required by View.OnClickListener. The buttons use their own anonymous listeners set in
     * setListeners, so this body is never the active handler for them.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Hands the whole current list to the player through MainActivity.showMusicToolbar, keyed by
     * the album id. The shared playlist id and queue type are set to -1 so sendRecordPlayerTime
     * leaves the playlist fields out of its reports. With an empty list, only the source name and
     * the streaming flag change.
     */
    public void playAllSongFromStream() {
        if (Utility.isNetworkAvailable(mContext)) {

            if (audiobookEntity != null) AppConstants.PlayingFromSource = audiobookEntity.getTitle();
            AppConstants.showContentStreaming = true;
            if (songShuffleSortComponent.getSongList().size() > 0) {
                String sourceName = audiobookEntity != null ? audiobookEntity.getTitle() : "";
                PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                MainActivity.showMusicToolbar(audiobookEntity.getAlbumId(), sourceName, songShuffleSortComponent.getSongList(), false, true);
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Visibility rules: if streaming is off, play and shuffle are hidden. If streaming is on with
     * one track or none, play, shuffle and sort are hidden. With two or more tracks, sort is
     * shown, and play and shuffle are shown only for library scope 2 or 3. For example, 5 tracks
     * under scope 1 shows sort only.
     */
    public void manageStreamButtonVisibility() {

        if (FlPlay != null && songShuffleSortComponent != null) {
            if (audiobookEntity.getStreamStatus()) {
                if (songShuffleSortComponent.getSongList().size() <= 1) {
                    FlPlay.setVisibility(View.GONE);
                    songShuffleSortComponent.showHideSortBy(false);
                    songShuffleSortComponent.FlShuffle.setVisibility(View.GONE);
                } else {

                    if (novaPreferences.getUserLibScope() == 2 || novaPreferences.getUserLibScope() == 3) {
                        FlPlay.setVisibility(View.VISIBLE);
                        songShuffleSortComponent.FlShuffle.setVisibility(View.VISIBLE);

                    } else {
                        FlPlay.setVisibility(View.GONE);
                        songShuffleSortComponent.FlShuffle.setVisibility(View.GONE);

                    }
                    songShuffleSortComponent.showHideSortBy(true);
                }

            } else {
                FlPlay.setVisibility(View.GONE);
                songShuffleSortComponent.FlShuffle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the song popup for the tapped row. Before that, it copies the cover URL onto the
     * entity and sets the category to "album". The bounds check guards against positions from a
     * stale list. A song whose download status is false gets the audiobook-only message passed in;
     * any other song gets an empty message.
     */
    @Override
    public void onSongsMenuClick(int position) {
        String audiobookCoverImage = audiobookEntity.getImageUrl();
        category = "album";
        if (audiobookCoverImage != null) {
            audiobookEntity.setSongImageAsAlbumImage(audiobookCoverImage);
        }
        if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 &&
                position < songShuffleSortComponent.getSongList().size()) {

            if (!songShuffleSortComponent.getSongList().get(position).getDownloadStatus()) {
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, (songShuffleSortComponent.getSongList().get(position)), false,
                        true, mContext.getResources().getString(R.string.str_audiobook_only), false, true);
            } else {
                showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, position, (songShuffleSortComponent.getSongList().get(position)), false,
                        false, "", false, true);
            }
        }
    }

    /**
     * Plays only the tapped song, with album id 0 rather than this album's id. The playlist id and
     * queue type are reset to -1, the same as in play-all. Out-of-range positions and an empty
     * list do nothing.
     */
    @Override
    public void onSongItemClick(int position) {
        String sourceName = audiobookEntity != null ? audiobookEntity.getTitle() : "";
        if (Utility.isNetworkAvailable(mContext)) {
            if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 &&
                    position < songShuffleSortComponent.getSongList().size()) {
                PlayerConstants.CURRENT_PLAYING_PLAYLISTID = -1;
                PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE = -1;
                MainActivity.showMusicToolbar(0L, sourceName, songShuffleSortComponent.getSongList().get(position), false, false);
            }
        } else {
            Utility.showInternetPopup(mContext);
        }

    }

    /**
     * Closes the popup opened by showSongsMenuPopup, if one exists.
     */
    @Override
    public void onSongsMenuClose() {
        if (songsMenuPopup != null)
            songsMenuPopup.dismiss();
    }

    /**
     * Always asks for the first page: offset 0 and the app's page size.
     */
    private void callAlbumDetailsData() {       //Audiobook Details
        getAlbumsSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
    }

    /**
     * Switches the list to its loading state before the request. The album id is set only when
     * non-zero, and the provider only when non-empty; parseInt throws NumberFormatException for a
     * non-numeric provider. The result comes back to onManagerSuccessResponse, matched by the
     * request type.
     */
    public void getAlbumsSongs(int offset, int count) {

        songShuffleSortComponent.showPlaylistButtons(false);
        songShuffleSortComponent.showShimmerLoading();
        AlbumAudiobookDetailsRequest albumAudiobookDetailsRequest = new AlbumAudiobookDetailsRequest();
        if (audiobookEntity != null) {

            if (audiobookEntity.getAlbumId() != 0L) {
                albumAudiobookDetailsRequest.setAlbumId(audiobookEntity.getAlbumId());
            }
            if (!audiobookEntity.getProvider().isEmpty()) {
                albumAudiobookDetailsRequest.setProvider(Integer.parseInt(audiobookEntity.getProvider()));
            }

            albumManager.getAlbumOrAudiobookDetails(albumAudiobookDetailsRequest, this);
        }
    }

    /**
     * Called by the managers, and also by onManagerSuccessResponse when a response reports success
     * false. The only screen effect is dismissing the favorite loader, on the UI thread.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object requestObject) {
        Log.v(TAG, "ErrorResponse:- " + errorResponse);
        Log.v(TAG, "mObject:- " + requestObject);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null && customLoader.isShowing()) {
                    customLoader.dismiss();
                }
            }
        });
    }


    public void setHeaderTitle(String headerTitle) {
    }

    public void setTvWindowTitle(String tvWindowTitle) {
    }

    /**
     * Each branch is chosen by the request object's type, not the response's, and the branches are
     * separate ifs. Every view change is posted with runOnUiThread.
     */
    @Override
    public void onManagerSuccessResponse(final Object mObject, final Object requestObject) {

        if (requestObject instanceof AddAlbumToFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No null check is made here: addAlbumToFav always creates customLoader before
                    // sending this request.
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });

            // On success, the returned prodId goes into the static wishlist cache, which initViews
            // reads later. The heart is set on and a favorite broadcast is sent. The popup uses
            // the artist name, or the title when there is no artist, or an empty string when both
            // are missing.
            if (mObject != null && mObject instanceof AddAlbumToFavResponse) {
                final AddAlbumToFavResponse response = (AddAlbumToFavResponse) mObject;
                Log.d("AudioFav Fav", "" + response.toString());
                if (response.getSuccess()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WishListManager.addAlbumIntoWishList(response.getData().getAlbums().getProdId());
                            songShuffleSortComponent.setPlaylistFav(true);
                            sendFavBroadcast();
                            String albumTitle = audiobookEntity.getTitle() != null ? audiobookEntity.getTitle() : "";
                            String artistName = audiobookEntity.getArtist() != null ? audiobookEntity.getArtist().getName() : albumTitle;
                            DialogUtility.showFavAcknowledgementPopup(false, artistName, audiobookEntity.getImageUrl(), getActivity().getSupportFragmentManager(), mContext, response.getResponseMessage());
                        }
                    });
                } else {
                    // A success flag of false is turned into an ErrorResponse carrying the server
                    // message and sent through onManagerErrorResponse.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(response.getResponseMessage());
                    onManagerErrorResponse(errorResponse, mObject);
                }

            } else if (mObject != null && mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every error code except 4040 shows its message to the user; 4040 is
                        // handled silently.
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }

        if (requestObject instanceof RemoveAlbumFromFavRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
            });

            if (mObject != null && mObject instanceof RemoveAlbumFromFavResponse) {
                final RemoveAlbumFromFavResponse response = (RemoveAlbumFromFavResponse) mObject;
                Log.d("AudioBook UnFav", "" + response.toString());
                if (response.getSuccess()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the prodId of the first album in the response from the
                            // wishlist cache. This expects the response's album list to have at
                            // least one element.
                            WishListManager.removeAlbumFromWishList(((RemoveAlbumFromFavResponse.Album) response.getData().getAlbums().get(0)).getProdId());
                            songShuffleSortComponent.setPlaylistFav(false);
                            sendFavBroadcast();
                            DialogUtility.showFavAcknowledgementPopup(false, audiobookEntity.getTitle(), audiobookEntity.getImageUrl(), getActivity().getSupportFragmentManager(), mContext, response.getResponseMessage());
                        }
                    });
                } else {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorMessage(response.getResponseMessage());
                    onManagerErrorResponse(errorResponse, mObject);
                }

            } else if (mObject != null && mObject instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }
                    }
                });
            }
        }
        // The details response. The steps here rebuild the entity from the server data and then
        // refresh the header and the list together.
        if (requestObject instanceof AlbumAudiobookDetailsRequest) {
            if (mObject instanceof FeaturedAlbumData) {
                final FeaturedAlbumData response = (FeaturedAlbumData) mObject;
                // The server returns a list of album entities for a single request, and only
                // element 0 is used. The steps below read index 0 only when the list is not empty.
                ArrayList<FeaturedAlbumEntity> audiobookEntities = (ArrayList<FeaturedAlbumEntity>) response.getAlbumDetails().getFeaturedAlbumEntities();
                Log.v(TAG, "Audiobook Songs Size :" + audiobookEntities.size());

                // Before conversion, the first server entity gets the current cover URL, trimmed,
                // as its song image, and the current audiobook, converted to an album, as its
                // songs album. This happens only when the current entity has a cover URL.
                AudiobookEntity currentAudiobook = audiobookEntity;
                if (currentAudiobook != null && audiobookEntities.size() > 0) {
                    String audiobookCoverImage = audiobookEntity.getImageUrl();
                    if (audiobookCoverImage != null) {
                        response.getAlbumDetails().getFeaturedAlbumEntities().get(0).setSongImageAsAlbumImage(audiobookCoverImage.trim());
                        response.getAlbumDetails().getFeaturedAlbumEntities().get(0).setSongsAlbum(convertAudiobookToAlbumEntity(audiobookEntity));
                    }
                }

                if (response.getAlbumDetails().getFeaturedAlbumEntities() != null && response.getAlbumDetails().getFeaturedAlbumEntities().size() > 0) {
                    // audiobookEntity now holds only the metadata copied by
                    // convertAlbumToAudiobookEntity. The songs live in the component, not in the
                    // entity.
                    audiobookEntity = convertAlbumToAudiobookEntity(response.getAlbumDetails().getFeaturedAlbumEntities().get(0));
                }

                if (audiobookEntities.size() > 0) {
                    songShuffleSortComponent.setSongList((ArrayList<SongEntity>) response.getAlbumDetails().getFeaturedAlbumEntities().get(0).getSongs());
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (audiobookEntity.getExplicit()) {
                            // The explicit badge is not shown for the DE country code.
                            if (!novaPreferences.getCountryCode().toLowerCase().equals("de")) {
                                ivExplicit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivExplicit.setVisibility(View.GONE);
                        }

                        if (audiobookEntity != null) {
                            tvGenreInfo.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_title_geners) + "</b"));
                            tvGenreInfo.append(": " + audiobookEntity.getGenre());
                            tvLabel.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.str_label) + "</b"));
                            tvLabel.append(": " + audiobookEntity.getLabel());

                            tvCopyrightInfo.setText(audiobookEntity.getCopyright());
                        }
                        songShuffleSortComponent.showPlaylistButtons(true);
                        manageStreamButtonVisibility();
                        calculateEntityFullDurationSec(songShuffleSortComponent.getSongList());
                        songShuffleSortComponent.notifyDatasetChanged();
                        songShuffleSortComponent.hideShimmerLoading();
                        songShuffleSortComponent.setShowFooter(false);

                    }
                });

            } else if (mObject instanceof ErrorResponse) {
                // For any code except 4040, the loading state is cleared, and the list is shown
                // with the playlist buttons still hidden. For 4040, no list view is changed.
                final ErrorResponse errorResponse = (ErrorResponse) mObject;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorResponse.getErrorCode() != 4040) {
                            manageStreamButtonVisibility();
                            songShuffleSortComponent.notifyDatasetChanged();
                            songShuffleSortComponent.hideShimmerLoading();
                            songShuffleSortComponent.setShowFooter(false);
                            songShuffleSortComponent.showPlaylistButtons(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies the metadata fields one by one and turns the numeric provider into a string. Songs
     * are not copied. Any exception thrown while copying is printed and null is returned.
     */
    public AudiobookEntity convertAlbumToAudiobookEntity(FeaturedAlbumEntity albumEntity) {
        try {
            AudiobookEntity entity = new AudiobookEntity();
            entity.setTitle(albumEntity.getTitle());
            entity.setAlbumId(albumEntity.getAlbumId());
            entity.setImageUrl(albumEntity.getImageUrl());
            entity.setArtist(albumEntity.getArtist());
            entity.setCopyright(albumEntity.getCopyright());
            entity.setCopyrightDate(albumEntity.getCopyrightDate());
            entity.setGenre(albumEntity.getGenre());
            entity.setExplicit(albumEntity.getExplicit());
            entity.setLabel(albumEntity.getLabel());
            entity.setStreamStatus(albumEntity.getStreamStatus());
            entity.setProvider(String.valueOf(albumEntity.getProvider()));
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The reverse copy. The stream status and songs are not carried over. A non-numeric provider
     * makes parseInt throw, and null is returned.
     */
    public FeaturedAlbumEntity convertAudiobookToAlbumEntity(AudiobookEntity audiobookEntity) {
        try {
            FeaturedAlbumEntity albumEntity = new FeaturedAlbumEntity();
            albumEntity.setAlbumId(audiobookEntity.getAlbumId());
            albumEntity.setTitle(audiobookEntity.getTitle());
            albumEntity.setImageUrl(audiobookEntity.getImageUrl());
            albumEntity.setArtist(audiobookEntity.getArtist());
            albumEntity.setCopyright(audiobookEntity.getCopyright());
            albumEntity.setCopyrightDate(audiobookEntity.getCopyrightDate());
            albumEntity.setGenre(audiobookEntity.getGenre());
            albumEntity.setExplicit(audiobookEntity.getExplicit());
            albumEntity.setLabel(audiobookEntity.getLabel());
            albumEntity.setProvider(Integer.parseInt(audiobookEntity.getProvider()));
            return albumEntity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Adds up getFullDurationSec over the list as an int and formats the total with
     * UtilFunctions.getHoursMinDuration. For example, tracks of 600, 1200 and 1800 give 3600 and
     * the text "3" followed by the tracks string. An empty list gives 0. The isAdded check stops
     * getString from being called while the fragment is detached.
     */
    public void calculateEntityFullDurationSec(ArrayList<SongEntity> songsList) {
        int fullSongsLength = 0;

        for (int i = 0; i <songsList.size() ; i++) {
            fullSongsLength = fullSongsLength + songsList.get(i).getFullDurationSec();
        }

        if (isAdded()) {
            tvSongsCount.setText(String.valueOf(songsList.size()) + " " + getString(R.string.str_tracks));
            tvSongsDuration.setText(UtilFunctions.getHoursMinDuration(fullSongsLength));
        }
    }


    /**
     * Reports how much of the current player song has streamed since the last report, using shared
     * PlayerConstants state. SONG_NUMBER must be a valid index into SONGS_LIST. Downloaded songs
     * are never reported.
     */
    public void sendRecordPlayerTime(int fireEvent) {

        if (PlayerConstants.SONGS_LIST.size() > 0) {
            SongEntity songObj = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            if (!songObj.isDownloadedSong()) {
                // Delta since the last report. For example, with the current time at 95 and the
                // last record at 60, the delta is 35; if the song duration were 30, the cap below
                // would lower it to 30.
                int LAST_RECORD_TIME = PlayerConstants.PLAYER_CURRENT_TIME - PlayerConstants.LAST_RECORD_TIME;
                RecordPlayerStreamTimeRequest recordPlayerStreamTimeRequest = new RecordPlayerStreamTimeRequest();
                recordPlayerStreamTimeRequest.setSongId(songObj.getSongId());
                recordPlayerStreamTimeRequest.setEventFired(fireEvent);
                recordPlayerStreamTimeRequest.setProvider(songObj.getProvider());

                // The playlist fields are attached only when both values are above -1.
                // playAllSongFromStream and onSongItemClick set both to -1, so plays started here
                // never carry them.
                if (PlayerConstants.CURRENT_PLAYING_PLAYLISTID > -1 && PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE > -1) {
                    recordPlayerStreamTimeRequest.setQueueType(PlayerConstants.CURRENT_PLAYING_PLAYLIST_QTYPE);
                    recordPlayerStreamTimeRequest.setPlaylistId(PlayerConstants.CURRENT_PLAYING_PLAYLISTID);
                }

                Log.e("FreegalMusic", "Current Song Duration : " + PlayerConstants.PLAYER_CURRENT_SONG_DURATION);

                if (LAST_RECORD_TIME > PlayerConstants.PLAYER_CURRENT_SONG_DURATION)
                    LAST_RECORD_TIME = PlayerConstants.PLAYER_CURRENT_SONG_DURATION;

                recordPlayerStreamTimeRequest.setUserStreamedTime(LAST_RECORD_TIME);
                recordPlayerStreamTimeRequest.setToken(songObj.getSongToken());
                // Nothing is sent when the delta is zero or negative, or when the token is empty.
                // After a send, LAST_RECORD_TIME grows by the amount sent: 60 + 35 = 95 in the
                // example. onManagerSuccessResponse has no branch for this request type.
                if (LAST_RECORD_TIME > 0 && songObj.getSongToken().length() > 0) {
                    Log.e("Nova", "Last send record time : " + LAST_RECORD_TIME);
                    Log.e("Nova", "Send Record Streaming Request : " + recordPlayerStreamTimeRequest.toString());
                    userManager.recordStreamingTimeForPlayer(recordPlayerStreamTimeRequest, this);
                    PlayerConstants.LAST_RECORD_TIME += LAST_RECORD_TIME;
                }
            }
        }
    }


    /**
     * Keeps the shuffle button in step with the stored flag when another screen sends
     * "shuffle_update_action". Because the receiver is registered in onCreate, before any views
     * exist, the guards skip the update until tvShuffle and an entity with a non-zero album id are
     * present.
     */
    private BroadcastReceiver updateShuffleState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("shuffle_update_action") && shufflePreferences != null && tvShuffle != null && audiobookEntity != null && audiobookEntity.getAlbumId() != 0L) {
                // Reflect the stored shuffle state on the shuffle button
                if (shufflePreferences.checkShuffleEnable(audiobookEntity.getAlbumId())) {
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
    };

}
