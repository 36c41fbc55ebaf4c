/*
 * Builds an artist detail screen: a header image and name, plus sections for songs, the artist's
 * albums, albums the artist is featured on, playlists, similar artists and audiobooks. onCreate
 * reads the artist and titles from the arguments. onCreateView inflates the layout once, initViews
 * binds every section, and callArtistData sends one ArtistManager request per section, with this
 * fragment as the listener. Replies come back through onManagerSuccessResponse or
 * onManagerErrorResponse. These match each reply to its section by the class of the request
 * object, and post the view updates to the activity's UI thread. Taps on a section footer or item
 * pack the artist or the tapped item into a Bundle and hand a new fragment to
 * MainActivity.showDetailFragment.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.AudioBookComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.RecommededArtistComponent;
import com.nortalio.freegalmusic.customviews.SongComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.ArtistManager;
import com.nortalio.freegalmusic.managers.AudioBookManager;
import com.nortalio.freegalmusic.models.ArtistDetailsAlbumRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsAudiobookRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsFeaturedAlbumRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsPlaylistRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ArtistImageRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.SimilarArtistRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * One instance serves as the listener for every section's footer and item taps and for every
 * manager callback. Its implementations of the album interfaces serve only the top-album section,
 * so the featured-album section needs its own anonymous listeners.
 */
public class ArtistDetailsFragment extends BaseFragment implements SongComponent.OnSongsMenuClickListener,
        SongsMenuPopup.OnSongsMenuCloseListener, AlbumComponent.OnFooterClickListener, AlbumComponent.OnAlbumClickListener,
        PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener,
        View.OnClickListener, SongComponent.OnFooterClickListener ,ManagerResponseListener,
        RecommededArtistComponent.OnRecomArtistsFooterClickListener , RecommededArtistComponent.OnRecomArtistsItemClickListener,
        AudioBookComponent.OnFooterClickListener , AudioBookComponent.OnAudioBookItemClickListener{
    public static final String TAG = ArtistDetailsFragment.class.getSimpleName();
    /**
     * Created once when the class loads and handed out by getInstance. Fragments built with new,
     * as the similar-artist tap does, are separate objects with their own fields and do not share
     * this one's state.
     */
    private static final ArtistDetailsFragment ourInstance = new ArtistDetailsFragment();
    /**
     * Static, so every instance of this class sees the same value; -1 is the starting value.
     */
    public static int selectedSongPosition = -1;
    /**
     * onSongsMenuClose dismisses this popup only when the field is non-null.
     */
    private SongsMenuPopup songsMenuPopup;
    /**
     * The section views below stay null until initViews finds them. The get* request methods and
     * the response handlers call them directly, so those must run only after initViews.
     */
    private RecommededArtistComponent similarArtistComponent;
    private SongComponent songShuffleSortComponent;
    private AlbumComponent topAlbumComponent;
    private AlbumComponent featuredAlbumComponent;
    private PlaylistComponent featuredPlaylistComponent;
    private AudioBookComponent topAudioBooks;
    /**
     * Taken from getActivity in onCreate. Every response handler casts it to Activity to call
     * runOnUiThread, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Cached root view; null means the page has not been built yet, or was dropped in onDestroy.
     */
    private View artistDetailsView;
    /**
     * Taken from the COMPONENT_TITLE argument, or set to the artist string when that argument or
     * the whole arguments Bundle is absent.
     */
    private String mHeaderTitle;
    /**
     * Taken from the TITLE argument. With no arguments it is never assigned, so on a fresh
     * instance it stays null and setTitle falls back to the albums string.
     */
    private String mWindowTitle;
    private FreegalNovaPreferences novaPreferences;
    /**
     * The artist on show. It comes from the "artist_detail" argument or from setArtistEntity. Its
     * id keys each section request, and the whole entity is passed on to the list screens opened
     * from the footers.
     */
    private FeaturedArtistEntity artistEntity;
    private ArtistManager artistManager;
    private AudioBookManager audioBookManager;
    /**
     * Guards callArtistData so the section requests go out once per built page. It turns true only
     * after all six requests are sent, and turns false again in onDestroy or through
     * setDataLoaded.
     */
    private boolean isDataLoaded = false ;

    // UI
    private ImageView ivContent;
    private TextView tvContentTitle;
    private TextView tvContentDesc;
    private TextView tvHeaderTitle;

    /**
     * Returns the shared instance created at class load; the same object comes back on every call.
     */
    public static ArtistDetailsFragment getInstance() {
        return ourInstance;
    }

    /**
     * Shows MainActivity's back bar with the given title, or with the albums string when the title
     * is null or empty. For example, with no arguments mWindowTitle is null and the bar reads the
     * albums string. Nothing happens while the fragment is detached, and the host must be a
     * MainActivity for the cast to succeed.
     */
    private void setTitle(String windowTitle) {
        if (getActivity() != null) {
            if (windowTitle == null || windowTitle.isEmpty()) {
                ((MainActivity) getActivity()).showBack(getString(R.string.str_albums));
            } else {
                ((MainActivity) getActivity()).showBack(windowTitle);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here rather than in onCreateView, because onCreate already needs it for the
        // preferences and for resource lookups.
        mContext = getActivity();
        novaPreferences = new FreegalNovaPreferences(mContext);

        if (getArguments() != null) {
            // Bundle.getString with a default returns the default when the key is missing or maps
            // to null, so the header title is never null on this path.
            mHeaderTitle = getArguments().getString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_artist));
            // Overwrites any entity set earlier through setArtistEntity, even with null when the
            // key is missing. Calling setArtistEntity before onCreate only sticks when no
            // arguments are set.
            artistEntity = (FeaturedArtistEntity) getArguments().getSerializable("artist_detail");
            mWindowTitle = getArguments().getString("TITLE", getString(R.string.str_artist));
            setTitle(mWindowTitle);
        } else {
            mHeaderTitle = mContext.getResources().getString(R.string.str_artist);
            // On a fresh instance mWindowTitle is still null here, so the title falls back to the
            // albums string. The shared instance keeps whatever value an earlier visit left in the
            // field.
            setTitle(mWindowTitle);
        }
        // A new manager is built on each onCreate. Every request below passes this fragment as the
        // callback target.
        artistManager = new ArtistManager(mContext);
    }
    /**
     * Takes effect only when the page is next built, because setArtistImage and the request
     * methods read the field during initViews and callArtistData.
     */
    public void setArtistEntity(FeaturedArtistEntity artistEntity){
        this.artistEntity = artistEntity ;
    }
    /**
     * Setting false makes the next callArtistData send all requests again; setting true makes it
     * skip them.
     */
    public void setDataLoaded(boolean dataLoaded){
        this.isDataLoaded = dataLoaded;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance drops its page here, so a later visit builds it again against the
        // current activity.
        artistDetailsView = null;
        // Without this reset, callArtistData would skip the requests for the rebuilt page and its
        // sections would get no data.
        isDataLoaded = false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later onCreateView calls until the fragment is
        // destroyed. Views are bound and data requested only the first time, so returning to this
        // screen keeps the old content instead of reloading.
        if(artistDetailsView == null) {
            // With a null parent, the root's layout parameters from XML are not resolved against
            // the container. The fragment framework attaches the returned view itself.
            artistDetailsView = inflater.inflate(R.layout.fragment_artists_details, null);
            // initViews must run first: each get* method started by callArtistData calls
            // showShimmerLoading on a component that initViews looks up.
            initViews();
            callArtistData();
        }else {
            Log.e(TAG, "Artist Details page already loaded");
        }
        return artistDetailsView;
    }
    private void initViews(){

        // Hides any open soft keyboard before the page is shown.
        Utility.hideKeyboardFrom(artistDetailsView);
        tvHeaderTitle = artistDetailsView.findViewById(R.id.tvHeaderTitle);
        tvContentTitle = artistDetailsView.findViewById(R.id.tvContentTitle);
        tvContentDesc = artistDetailsView.findViewById(R.id.tvContentDesc);
        ivContent = artistDetailsView.findViewById(R.id.ivContent);

        // Needs ivContent and tvContentTitle, which are found just above, so it cannot move
        // earlier.
        setArtistImage();
        songShuffleSortComponent = artistDetailsView.findViewById(R.id.songShuffleSortComponent);
        // The song section is set up as a short preview: no play button, no inner scrolling, and a
        // content limit of 5. Its footer leads to the full list through onSongListFooterClick.
        songShuffleSortComponent.hidePlayButton();
        songShuffleSortComponent.setScrollEnable(false);
        songShuffleSortComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_songs));
        songShuffleSortComponent.setDefaultContentLimit(5);
        songShuffleSortComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_songs));
        songShuffleSortComponent.setOnSongsMenuClickListener(this);
        songShuffleSortComponent.setFooterClickListener(this);
        songShuffleSortComponent.setOnSongsItemClickListener(new SongComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(int position) {
                 // Ignores the tap when the list is null or empty, or when the position lies
                 // outside it. For a list of 5 songs, positions 0 to 4 pass and 5 is dropped.
                 if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 && position < songShuffleSortComponent.getSongList().size()) {
                     // Songs are requested only when artistEntity and its id are non-null, so in
                     // the normal flow artistEntity is set by the time a song can be tapped.
                     String mTitle = artistEntity.getName();
                     MainActivity mainActivity = (MainActivity) getActivity();
                     mainActivity.showMusicToolbar(0, mTitle, songShuffleSortComponent.getSongList().get(position), false , false);
                }
            }
        });

        // The top-album footer and item taps go to this fragment's own onAlbumFooterClick and
        // onAlbumItemClick.
        topAlbumComponent = artistDetailsView.findViewById(R.id.topAlbumComponent);
        topAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_albums));
        topAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_albums));
        topAlbumComponent.setFooterClickListener(this);
        topAlbumComponent.setOnAlbumItemClickListener(this);

        featuredAlbumComponent = artistDetailsView.findViewById(R.id.featuredAlbumComponent);
        featuredAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_also_featured_on));
        featuredAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_albums));
        featuredAlbumComponent.setFooterClickListener(new AlbumComponent.OnFooterClickListener() {
            @Override
            public void onAlbumFooterClick() {
                AlbumListFragment albumsFragment = new AlbumListFragment();
                // This request type makes the list screen load the albums the artist is featured
                // on, not the artist's own albums, which onAlbumFooterClick asks for with
                // REQUEST_ARTISTS_ALBUMS.
                albumsFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_ARTISTS_FEATURED_ALBUMS);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.str_also_featured_on));
                bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_albums));
                bundle.putSerializable("artist_detail",artistEntity);
                albumsFragment.setArguments(bundle);
                if(getActivity() != null)
                    ((MainActivity)getActivity()).showDetailFragment(albumsFragment);
            }
        });
        featuredAlbumComponent.setOnAlbumItemClickListener(new AlbumComponent.OnAlbumClickListener() {

            @Override
            public void onAlbumItemClick(int position) {

                try {
                    // Same bounds rule as the song tap: a null or empty list, or a position at or
                    // past its size, leaves the tap with no effect.
                    if (featuredAlbumComponent != null && featuredAlbumComponent.getAlbumList() != null
                            && featuredAlbumComponent.getAlbumList().size() > 0
                            && position < featuredAlbumComponent.getAlbumList().size()) {
                        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                        Bundle bundle = new Bundle();
                        // The detail screen is titled with the "also featured on" string rather
                        // than the album string used for taps in the top-album section.
                        bundle.putString("TITLE", getString(R.string.str_also_featured_on));
                        bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_album_page));
                        bundle.putSerializable("album_detail", featuredAlbumComponent.getAlbumList().get(position));
                        albumDetailFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
                    }
                }
                catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });

        featuredPlaylistComponent = artistDetailsView.findViewById(R.id.featuredPlaylistComponent);
        featuredPlaylistComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_title_playlists));
        featuredPlaylistComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_featured_playlist));
        // The DEFAULT tag is handed back to onPlaylistFooterClick and onPlaylistItemClick; neither
        // method reads it.
        featuredPlaylistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        featuredPlaylistComponent.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

        similarArtistComponent = artistDetailsView.findViewById(R.id.similarArtistComponent);
        similarArtistComponent.setHeaderTitle(mContext.getResources().getString(R.string.you_might_also_like));
        similarArtistComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_featured_playlist));
        similarArtistComponent.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        // Item taps land in onRecomArtistsItemClick and footer taps in onRecomArtistsFooterClick.
        similarArtistComponent.setItemClickListener(this,AppConstants.SectionComponent.DEFAULT);

        topAudioBooks = artistDetailsView.findViewById(R.id.topAudioBooks);
        topAudioBooks.setHeaderTitle(mContext.getResources().getString(R.string.str_audiobooks));
        topAudioBooks.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_audiobook));
        // The audiobook section is tagged BROWSE_TOP_AUDIOBOOKS for its callbacks; the handlers
        // here do not read the tag.
        topAudioBooks.setFooterClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        topAudioBooks.setOnAudioBookItemClickListener(this, AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);

        // Hides the playlist section for a library scope of 1. The playlist request is still sent
        // by callArtistData. Its success path leaves visibility unchanged, while an ErrorResponse
        // with code 4040 sets the section visible again.
        if(novaPreferences.getUserLibScope()==1)
            featuredPlaylistComponent.setVisibility(View.GONE);
    }
    /**
     * Sends all section requests once per built page. Without a network it shows the internet
     * popup and leaves isDataLoaded false, so a later call tries again.
     */
    public void callArtistData(){
        if(!isDataLoaded) {
            if (Utility.isNetworkAvailable(mContext)) {
                // All six requests start at offset 0 with AppConstants.PAGE_SIZE items. Each reply
                // is routed to its section by the class of its request object, so the handlers do
                // not depend on the order the replies come in.
                getArtistAlbums(0, AppConstants.PAGE_SIZE);
                getArtistFeaturedAlbums(0, AppConstants.PAGE_SIZE);
                getArtistPlaylists(0, AppConstants.PAGE_SIZE);
                getArtistSongs(0, AppConstants.PAGE_SIZE);
                getSimilarArtist(0, AppConstants.PAGE_SIZE);
                getBrowseTopAudiobooks(0, AppConstants.PAGE_SIZE);
                // Set as soon as the requests are sent, not when replies arrive. A failed section
                // is hidden by the handlers rather than fetched again.
                isDataLoaded = true ;
            } else {
                Utility.showInternetPopup(mContext);
            }
        }
    }
    /**
     * Fills the similar-artist request from the artist id, the paging values and the language
     * code. Any exception while filling it is printed, and the shimmer and the manager call below
     * still run.
     */
    public void getSimilarArtist(int offset, int limit){
        SimilarArtistRequest similarArtistRequest = new SimilarArtistRequest();
        try {
            similarArtistRequest.setArtistId(String.valueOf(artistEntity.getArtistId()));
            similarArtistRequest.setExplicit(true);
            similarArtistRequest.setOffset(offset);
            similarArtistRequest.setLimit(limit);
            // This is the only section request here that carries the user's language from
            // preferences.
            similarArtistRequest.setLanguage(novaPreferences.getLanguageCode());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The shimmer stays until the success handler for SimilarArtistRequest hides it, or an
        // error hides the whole section.
        similarArtistComponent.showShimmerLoading();
        artistManager.getSimilarArtist(similarArtistRequest,this);

    }
    /**
     * Shows the loading placeholder first, then sends the audiobook request only when the artist
     * and its id are present. The reply arrives in the ArtistDetailsAudiobookRequest branches of
     * the two handlers.
     */
    public void getBrowseTopAudiobooks(int offset, int limit){
        topAudioBooks.showShimmerLoading();
        if(artistEntity != null && artistEntity.getArtistId()!=null) {
            ArtistDetailsAudiobookRequest audiobookArtistRequest = new ArtistDetailsAudiobookRequest();
            audiobookArtistRequest.setArtist(artistEntity.getArtistId());
            audiobookArtistRequest.setOffset(offset);
            audiobookArtistRequest.setLimit(limit);
            artistManager.getAudiobooksForArtist(audiobookArtistRequest, this);
        }
    }


    /**
     * Picks one of three header cases. An entity with an image URL loads it with Glide. An entity
     * with no URL asks the server for one through getArtistImage, whose reply goes through the
     * ArtistImageRequest branch of onManagerSuccessResponse. No entity shows the static artist
     * thumbnail. The name label is set only when the entity has a non-null name.
     */
    public void setArtistImage(){
        if(artistEntity != null) {
            if (artistEntity.getArtistImage() != null) {
                    // Glide is bound to the application context, so the load follows the
                    // application's lifecycle rather than this fragment's. The URL is trimmed so
                    // surrounding whitespace does not reach the loader, and the placeholder shows
                    // until the image arrives.
                    Glide.with(mContext.getApplicationContext()).load(artistEntity.getArtistImage().trim())
                            .centerCrop()
                            .placeholder(R.mipmap.icon_artist_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivContent);
            } else {
                getArtistImage(artistEntity.getArtistId());
            }
            if(artistEntity.getName()!=null){
               tvContentTitle.setText(artistEntity.getName());
            }
        } else {
            ivContent.setImageDrawable(mContext.getDrawable(R.drawable.thumbnail_artist));
        }
    }

    /**
     * Replaces the artist name shown in the header; it needs initViews to have run, since
     * tvContentTitle is null before that.
     */
    public void setContentTitle(String contentTitle){
        tvContentTitle.setText(contentTitle);
    }

    @Override
    public void onSongsMenuClick(int position) {
        // Sets the inherited category field before the popup opens, so showSongsMenuPopup in
        // BaseFragment sees "album".
        category = "album";
        // Opens the song menu only for a position inside a non-empty song list; other taps do
        // nothing.
        if (songShuffleSortComponent != null && songShuffleSortComponent.getSongList() != null && songShuffleSortComponent.getSongList().size() > 0 && position < songShuffleSortComponent.getSongList().size()) {
            showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG,
                    position,
                    songShuffleSortComponent.getSongList().get(position),
                    false, false, "",false,true);
        }
    }

    @Override
    public void onSongsMenuClose() {
        // Guards the dismiss, since the popup may not exist when the close callback fires.
        if (songsMenuPopup != null) {
            songsMenuPopup.dismiss();
        }
    }

    @Override
    public void onAlbumFooterClick() {
        AlbumListFragment albumsFragment = new AlbumListFragment();
        albumsFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_ARTISTS_ALBUMS);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", mContext.getResources().getString(R.string.str_albums));
        bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_albums));
        bundle.putSerializable("artist_detail",artistEntity);
        albumsFragment.setArguments(bundle);
        if(getActivity() != null)
            ((MainActivity)getActivity()).showDetailFragment(albumsFragment);
    }

    @Override
    public void onAlbumItemClick(int position) {

        try {
            // position <= size - 1 is the same bound as position < size. With 3 albums, positions
            // 0, 1 and 2 open a detail screen.
            if (topAlbumComponent != null && topAlbumComponent.getAlbumList() != null
                    && topAlbumComponent.getAlbumList().size() > 0
                    && position <= (topAlbumComponent.getAlbumList().size() - 1)) {
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.album));
                bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_album_page));
                bundle.putSerializable("album_detail", topAlbumComponent.getAlbumList().get(position));
                albumDetailFragment.setArguments(bundle);
                if(getActivity() != null)
                    ((MainActivity)getActivity()).showDetailFragment(albumDetailFragment);
            }
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent component) {
        PlaylistListFragment playlistsFragment = new PlaylistListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN", PlaylistListFragment.REQUEST_ARTISTS_PLAYLISTS);
        bundle.putString("TITLE", mContext.getResources().getString(R.string.str_title_playlists));
        bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_title_playlists));
        bundle.putSerializable("artist_detail",artistEntity);
        playlistsFragment.setArguments(bundle);
        if(getActivity() != null)
            ((MainActivity)getActivity()).showDetailFragment(playlistsFragment);
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent component, int position) {
        if (featuredPlaylistComponent!= null && featuredPlaylistComponent.getPlaylistList() != null && featuredPlaylistComponent.getPlaylistList().size() > 0 && position < featuredPlaylistComponent.getPlaylistList().size()) {
           try {
                 PlaylistDetailsFragment desFragment = new PlaylistDetailsFragment();
                 desFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                 Bundle bundle = new Bundle();
                 bundle.putString("TITLE", getString(R.string.playlist));
                 bundle.putString("COMPONENT_TITLE", mContext.getResources().getString(R.string.str_playlist_page));
                 bundle.putSerializable("user_stream_playlist_detail", featuredPlaylistComponent.getPlaylistList().get(position));
                 desFragment.setArguments(bundle);
                 if(getActivity() != null)
                     ((MainActivity)getActivity()).showDetailFragment(desFragment);
           }catch (IndexOutOfBoundsException e){
                 e.printStackTrace();
           }
        }
    }

    @Override
    public void onClick(View view) {
        if(getActivity() != null) {
            switch (view.getId()) {
                case R.id.ibBack:
                case R.id.rlBackLayout:
                    getActivity().onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onSongListFooterClick() {
        Fragment listsFragment = new RecentlyPlayedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN", 3);
        bundle.putString("artist_detail", artistEntity.getArtistId());
        listsFragment.setArguments(bundle);
        if(getActivity() != null)
            ((MainActivity)getActivity()).showDetailFragment(listsFragment);
    }

 @Override
    public void onManagerErrorResponse(final ErrorResponse mErrorResponse, final Object mObject) {
        String TAG = ArtistDetailsFragment.TAG;
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);

        if(mObject instanceof ArtistDetailsAudiobookRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topAudioBooks.setVisibility(View.GONE);
                }
            });
        }
        if(mObject instanceof SimilarArtistRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    similarArtistComponent.setVisibility(View.GONE);
                }
            });
        }
        if(mObject instanceof ArtistDetailsFeaturedAlbumRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredAlbumComponent.setVisibility(View.GONE);
                }
            });
        }
        if(mObject instanceof ArtistDetailsAlbumRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topAlbumComponent.setVisibility(View.GONE);
                }
            });
        }
        if(mObject instanceof ArtistDetailsPlaylistRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuredPlaylistComponent.setVisibility(View.GONE);
                }
            });
        }
        if(mObject instanceof ArtistDetailsSongsRequest){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    songShuffleSortComponent.setVisibility(View.GONE);
                }
            });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may already have been cleared by onDestroy before this runnable runs,
                // hence the null check.
                if (artistDetailsView != null) {
                    artistDetailsView.invalidate();
                }
            }
        });
    }

    @Override
    public void onManagerSuccessResponse(Object dataObject, Object requestObject) {

        if(requestObject instanceof ArtistDetailsAudiobookRequest){
            if (dataObject instanceof FeaturedAudiobookData) {
                // The list is stored in the component on the callback's thread. Only
                // notifyDatasetChanged and the shimmer change are posted to the UI thread.
                final ArrayList audiobookList = ((FeaturedAudiobookData)dataObject).getAudiobooks().getAudiobookList();
                Log.v(TAG, "Artist details Audiobook Size :" + audiobookList.size());
                topAudioBooks.setAudiobookList(audiobookList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topAudioBooks.notifyDatasetChanged();
                        topAudioBooks.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With code 4040 the section is made visible again, which undoes an
                        // earlier GONE, and keeps its shimmer; there is no retry from here.
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            topAudioBooks.setVisibility(View.VISIBLE);
                            topAudioBooks.showShimmerLoading();
                        }else {
                            topAudioBooks.notifyDatasetChanged();
                            topAudioBooks.hideShimmerLoading();
                            topAudioBooks.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        if(requestObject instanceof SimilarArtistRequest){
            if (dataObject instanceof FeaturedArtistsData) {

                final ArrayList<FeaturedArtistEntity> featuredArtistList = ((FeaturedArtistsData)dataObject).getArtists().getFeaturedArtistList();
                Log.v(TAG, "Featured Artists Size :" + featuredArtistList.size());
                // The similar-artist component takes its artist list through setPlaylistList, and
                // item taps read it back through getPlaylistList.
                similarArtistComponent.setPlaylistList(featuredArtistList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        similarArtistComponent.notifyDatasetChanged();
                        similarArtistComponent.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            similarArtistComponent.setVisibility(View.VISIBLE);
                            similarArtistComponent.showShimmerLoading();
                        }else {
                            similarArtistComponent.hideShimmerLoading();
                            similarArtistComponent.notifyDatasetChanged();
                            similarArtistComponent.setVisibility(View.GONE);
                        }
                    }
                });

                ErrorResponse mErrorResponse = (ErrorResponse)dataObject;
                Log.e(TAG, "Artist Details Songs:- " + mErrorResponse.getErrorMessage());
            }
        }
        if(requestObject instanceof ArtistDetailsFeaturedAlbumRequest){
            if (dataObject instanceof FeaturedAlbumData) {

                // Featured and top albums arrive as the same FeaturedAlbumData type. Only the
                // request class tells the two apart, so the order of these branches does not
                // decide which component gets the list.
                final ArrayList albumsList = ((FeaturedAlbumData)dataObject).getAlbums().getFeaturedAlbumEntities();
                Log.e(TAG, "Artist Details page Featured Albums Size :" + albumsList.size());
                featuredAlbumComponent.setAlbumList(albumsList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredAlbumComponent.notifyDatasetChanged();
                        featuredAlbumComponent.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            featuredAlbumComponent.setVisibility(View.VISIBLE);
                            featuredAlbumComponent.showShimmerLoading();
                        }else {
                            featuredAlbumComponent.hideShimmerLoading();
                            featuredAlbumComponent.notifyDatasetChanged();
                            featuredAlbumComponent.setVisibility(View.GONE);
                        }
                    }
                });
                ErrorResponse mErrorResponse = (ErrorResponse)dataObject;
                Log.e(TAG, "Artist Details Featured Albums:- " + mErrorResponse.getErrorMessage());
            }
        }
        if(requestObject instanceof ArtistDetailsAlbumRequest){
            if (dataObject instanceof FeaturedAlbumData) {

                final ArrayList albumsList = ((FeaturedAlbumData)dataObject).getAlbums().getFeaturedAlbumEntities();
                Log.v(TAG, "Artist Details page Albums Size :" + albumsList.size());
                topAlbumComponent.setAlbumList(albumsList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topAlbumComponent.notifyDatasetChanged();
                        topAlbumComponent.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            topAlbumComponent.setVisibility(View.VISIBLE);
                            topAlbumComponent.showShimmerLoading();
                        }else {
                            topAlbumComponent.hideShimmerLoading();
                            topAlbumComponent.notifyDatasetChanged();
                            topAlbumComponent.setVisibility(View.GONE);
                        }
                    }
                });
                ErrorResponse mErrorResponse = (ErrorResponse)dataObject;
                Log.e(TAG, "Artist Details Albums:- " + mErrorResponse.getErrorMessage());
            }
        }

        if(requestObject instanceof ArtistDetailsPlaylistRequest){
            if (dataObject instanceof FeaturedPlaylistsData) {

                final ArrayList playlistList = ((FeaturedPlaylistsData)dataObject).getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Artist Details page Playlists Size :" + playlistList.size());
                // The playlist list is stored even when the section was hidden for library scope
                // 1, and the visibility is left unchanged.
                featuredPlaylistComponent.setPlaylistList(playlistList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        featuredPlaylistComponent.notifyDatasetChanged();
                        featuredPlaylistComponent.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            featuredPlaylistComponent.setVisibility(View.VISIBLE);
                            featuredPlaylistComponent.showShimmerLoading();
                        }else {
                            featuredPlaylistComponent.hideShimmerLoading();
                            featuredPlaylistComponent.notifyDatasetChanged();
                            featuredPlaylistComponent.setVisibility(View.GONE);
                        }
                    }
                });
                ErrorResponse mErrorResponse = (ErrorResponse) dataObject;
                Log.e(TAG, "Artist Details Playlist:- " + mErrorResponse.getErrorMessage());
            }
        }

        if(requestObject instanceof ArtistDetailsSongsRequest){
            if (dataObject instanceof FeaturedSongsData) {

                final ArrayList songList = ((FeaturedSongsData)dataObject).getSongs().getFeaturedSongsList();
                Log.v(TAG, "Artist Details songs:- " + songList.size());
                // Stored songs are what the song tap and song-menu handlers index into, so
                // positions there line up with this list's order.
                songShuffleSortComponent.setSongList(songList);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        songShuffleSortComponent.notifyDatasetChanged();
                        songShuffleSortComponent.hideShimmerLoading();
                    }
                });
            }else if(dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(((ErrorResponse) dataObject).getErrorCode() == 4040){
                            songShuffleSortComponent.setVisibility(View.VISIBLE);
                            songShuffleSortComponent.showShimmerLoading();
                        }else {
                            songShuffleSortComponent.hideShimmerLoading();
                            songShuffleSortComponent.notifyDatasetChanged();
                            songShuffleSortComponent.setVisibility(View.GONE);
                        }
                    }
                });
                ErrorResponse mErrorResponse =(ErrorResponse) dataObject;
                Log.e(TAG, "Artist Details Songs:- " + mErrorResponse.getErrorMessage());
            }
        }

        if(requestObject instanceof ArtistImageRequest) {
                if (dataObject instanceof FeaturedArtistsData) {
                    // Only the first artist in the reply is used. An empty list or a null image
                    // leaves the placeholder set by setArtistImage.
                    final ArrayList<FeaturedArtistEntity> artistList = ((FeaturedArtistsData)dataObject).getArtist().getFeaturedArtistList();
                    Log.v(TAG, "Artist's Image url :" + artistList.size());
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Artist image","artist image :"+(artistList.size() > 0 ? artistList.get(0).getArtistImage() : null));
                            if (artistList.size()> 0 && artistList.get(0).getArtistImage() != null) {
                                Glide.with(mContext.getApplicationContext()).load(artistList.get(0).getArtistImage().trim())
                                        .centerCrop()
                                        .placeholder(R.mipmap.icon_artist_default)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(ivContent);
                            }
                        }
                    });
                }

        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraw is requested after every success callback, whatever the request type; the
                // null check covers a page dropped by onDestroy.
                if (artistDetailsView != null) {
                    artistDetailsView.invalidate();
                }
            }
        });
    }
    /**
     * Starts the shimmer, then requests the artist's own albums with explicit content allowed, but
     * only when an artist id is present. The reply fills topAlbumComponent.
     */
    public void getArtistAlbums(int offset, int limit){
        topAlbumComponent.showShimmerLoading();
        if(artistEntity != null && artistEntity.getArtistId()!=null) {
            ArtistDetailsAlbumRequest artistDetailsAlbumRequest = new ArtistDetailsAlbumRequest();
            artistDetailsAlbumRequest.setArtist(artistEntity.getArtistId());
            artistDetailsAlbumRequest.setOffset(offset);
            artistDetailsAlbumRequest.setLimit(limit);
            artistDetailsAlbumRequest.setExplicit(true);
            artistManager.getAlbumForArtist(artistDetailsAlbumRequest, this);
        }
    }
    /**
     * Starts the shimmer and requests the artist's playlists with explicit content allowed, only
     * when an artist id exists; the reply fills featuredPlaylistComponent.
     */
    public void getArtistPlaylists(int offset, int limit){
        featuredPlaylistComponent.showShimmerLoading();
        if(artistEntity != null && artistEntity.getArtistId()!=null) {
            ArtistDetailsPlaylistRequest artistDetailsPlaylistRequest = new ArtistDetailsPlaylistRequest();
            artistDetailsPlaylistRequest.setArtist(artistEntity.getArtistId());
            artistDetailsPlaylistRequest.setOffset(offset);
            artistDetailsPlaylistRequest.setLimit(limit);
            artistDetailsPlaylistRequest.setExplicit(true);
            artistManager.getPlaylistsForArtist(artistDetailsPlaylistRequest, this);
        }
    }
    /**
     * Starts the shimmer and requests the artist's songs through getAISongsForArtist when an
     * artist id exists; the reply fills songShuffleSortComponent.
     */
    public void getArtistSongs(int offset, int limit){
        songShuffleSortComponent.showShimmerLoading();
        if(artistEntity != null && artistEntity.getArtistId()!=null) {
            ArtistDetailsSongsRequest artistDetailsSongsRequest = new ArtistDetailsSongsRequest();
            artistDetailsSongsRequest.setArtist(artistEntity.getArtistId());
            artistDetailsSongsRequest.setOffset(offset);
            artistDetailsSongsRequest.setLimit(limit);
            artistDetailsSongsRequest.setExplicit(true);
            artistManager.getAISongsForArtist(artistDetailsSongsRequest, this);
        }
    }
    /**
     * Starts the shimmer and requests albums the artist is featured on when an artist id exists;
     * the reply fills featuredAlbumComponent.
     */
    public void getArtistFeaturedAlbums(int offset, int limit){
        featuredAlbumComponent.showShimmerLoading();
        if(artistEntity != null && artistEntity.getArtistId()!=null) {
            ArtistDetailsFeaturedAlbumRequest artistDetailsSongsRequest = new ArtistDetailsFeaturedAlbumRequest();
            artistDetailsSongsRequest.setArtist(artistEntity.getArtistId());
            artistDetailsSongsRequest.setOffset(offset);
            artistDetailsSongsRequest.setLimit(limit);
            artistDetailsSongsRequest.setExplicit(true);
            artistManager.getFeaturedAlbumForArtist(artistDetailsSongsRequest, this);
        }
    }
    /**
     * Shows no shimmer and passes the id through as given; only a success reply changes the header
     * image.
     */
    public void getArtistImage(String artistId){
        ArtistImageRequest artistImageRequest = new ArtistImageRequest();
        artistImageRequest.setArtist(artistId);
        artistManager.getArtistImage(artistImageRequest,this);
    }

    @Override
    public void onRecomArtistsFooterClick(AppConstants.SectionComponent component) {
        ArtistListFragment artistsFragment = new ArtistListFragment();
        artistsFragment.setArtistsRequestType(ArtistListFragment.REQUEST_YOU_MIGHT_ALSO_LIKE_ARTIST);

        if (Utility.isNetworkAvailable(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.you_might_also_like));
            bundle.putSerializable("artist_detail",artistEntity);
            artistsFragment.setArguments(bundle);
            if(getActivity() != null)
                ((MainActivity)getActivity()).showDetailFragment(artistsFragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onRecomArtistsItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            try {
                if (similarArtistComponent != null && similarArtistComponent.getPlaylistList() != null && similarArtistComponent.getPlaylistList().size() > 0 && position < similarArtistComponent.getPlaylistList().size()) {
                    ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", getString(R.string.you_might_also_like));
                    bundle.putString("COMPONENT_TITLE",similarArtistComponent.getPlaylistList().get(position).getName());
                    bundle.putSerializable("artist_detail",similarArtistComponent.getPlaylistList().get(position));
                    artistDetailsFragment.setArguments(bundle);
                    if(getActivity() != null)
                        ((MainActivity)getActivity()).showDetailFragment(artistDetailsFragment);
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onAudioBookFooterClick(AppConstants.SectionComponent component) {
        if (Utility.isNetworkAvailable(mContext)) {
            AudiobookListFragment audiobooksFragment = new AudiobookListFragment();
            audiobooksFragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_TOP_AUDIOBOOKS);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.str_title_audio_books));
            bundle.putSerializable("artist_detail", artistEntity);
            audiobooksFragment.setArguments(bundle);
            if(getActivity() != null)
                ((MainActivity)getActivity()).showDetailFragment(audiobooksFragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }
    @Override
    public void onAudioBookItemClick(AppConstants.SectionComponent component, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            AudiobookDetailFragment audiobookDetailFragment = new AudiobookDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("audiobook_detail", topAudioBooks.getAudiobookList().get(position));
            bundle.putString("TITLE", getString(R.string.str_audiobooks));
            audiobookDetailFragment.setArguments(bundle);
            if(getActivity() != null)
                ((MainActivity)getActivity()).showDetailFragment(audiobookDetailFragment);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }
}
