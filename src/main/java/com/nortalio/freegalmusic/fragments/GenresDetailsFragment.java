/*
 * Builds one genre's detail screen: a sub-genre strip plus trending songs, trending albums, top
 * playlists, top albums and top artists sections, each filled by its own GenreManager request.
 * onCreate reads the arguments into genresEntity, the window title and the sub-genre name, and
 * creates the managers that later steps use, so it must run before onCreateView. onCreateView
 * inflates the layout once, wires every section in initViews and then sends all six requests
 * through callGenresData. GenreManager answers through onManagerSuccessResponse and
 * onManagerErrorResponse, which tell sections apart by the request object and change views on the
 * UI thread. Item and footer taps build a Bundle from genresEntity and the tapped entry and pass a
 * new fragment to MainActivity.showDetailFragment.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.AlbumComponent;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.customviews.SongComponent;
import com.nortalio.freegalmusic.customviews.SongsMenuPopup;
import com.nortalio.freegalmusic.customviews.SubGenresComponent;
import com.nortalio.freegalmusic.customviews.TrendingAlbumComponent;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.managers.PlaylistManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreAlbumRequest;
import com.nortalio.freegalmusic.models.GenreArtistRequest;
import com.nortalio.freegalmusic.models.GenrePlaylistRequest;
import com.nortalio.freegalmusic.models.GenreSongsRequest;
import com.nortalio.freegalmusic.models.GenreTrendingAlbumRequest;
import com.nortalio.freegalmusic.models.SubGenreListRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.genres.SubGenreData;
import com.nortalio.freegalmusic.responses.genres.SubGenresEntity;
import com.nortalio.freegalmusic.responses.genres.TopGenresEntity;
import com.nortalio.freegalmusic.responses.genres.TrendingGenresEntity;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as the listener for every section component and for GenreManager, so all click and response
 * handling for the screen lands in this one class.
 */
public class GenresDetailsFragment extends BaseFragment
        implements PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener,
        SongComponent.OnFooterClickListener, SongComponent.OnSongsMenuClickListener,
        ArtistComponent.OnFooterClickListener, ArtistComponent.OnArtistItemClickListener,
        SongsMenuPopup.OnSongsMenuCloseListener, AlbumComponent.OnAlbumClickListener,
        AlbumComponent.OnFooterClickListener, TrendingAlbumComponent.OnTrendingFooterClickListener,
        TrendingAlbumComponent.OnTrendingAlbumClickListener, ManagerResponseListener {
    /**
     * Log tag used by every Log call in this class.
     */
    public final static String TAG = "GenresDetailsFragment";
    private Context mContext;
    private PlaylistComponent topPlaylists;
    private SongComponent trendingSongs;
    private ArtistComponent topArtists;
    private AlbumComponent topAlbums;
    private TrendingAlbumComponent mTrendingAlbumComponent;
    /**
     * Genre whose id and title drive every request and most headers; it starts as an empty entity
     * from the constructor and is replaced or retitled in onCreate depending on the detail type.
     */
    private GenresEntity genresEntity;
    private TopGenresEntity mTopGenresEntity;
    private TrendingGenresEntity mTrendingGenresEntity;
    private FreegalNovaPreferences novaPreferences;
    private PlaylistManager playlistManager;
    private CustomLoader customLoader;
    private UserManager userManager;
    private TextView tvNoDataAvailable;
    private ScrollView scrollView;
    /**
     * Set once the six requests have gone out, so callGenresData sends them at most once per
     * instance; after an offline attempt it stays false, so a later call can try again.
     */
    private boolean isDataLoaded = false;
    private GenreManager genreManager;
    private SubGenresComponent mSubGenresComponent;
    private String mWindowTitle;
    private String mSelectedGenres;
    /**
     * Selects how onCreate builds genresEntity: all_genres, top_genres, trending_genres or
     * sub_genre, with any other value taking the final else branch.
     */
    private String mGenresDetailType = "all_genres";
    /**
     * Sub-genre name from the arguments, empty when absent; it is URL-encoded into the playlist,
     * song, album and trending album requests and handed to the sub-genre strip.
     */
    private String mSubGenres = "";
    private RelativeLayout mRlSubGenresView;
    private View mDefaultLoadingForSubGenres;
    /**
     * Inflated once and kept, so a second onCreateView on the same instance returns it without
     * rebuilding views or sending requests again.
     */
    private View genresView;
    /**
     * Offset of the first page; a request method called with this offset also starts its section's
     * shimmer loading.
     */
    public int DEFAULT_OFFSET = 0;
    private SubGenresEntity mSubGenresEntity;
    /**
     * Static, so a single value is shared by every instance of this fragment; it starts at -1.
     */
    public static int selectedSongPosition = -1;
    private SongsMenuPopup songsMenuPopup;

    /**
     * Starts with an empty GenresEntity so the top_genres and trending_genres paths in onCreate
     * have an object to set a title on.
     */
    public GenresDetailsFragment() {
        genresEntity = new GenresEntity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity; later code casts it to Activity to call runOnUiThread, so the
        // fragment must be hosted by an Activity.
        mContext = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // Each lookup has a default, so a missing key falls back to the generic genres title,
            // the pop component title, the all_genres type or an empty sub-genre.
            mWindowTitle = args.getString("TITLE", getString(R.string.str_geners));
            mSelectedGenres = args.getString("COMPONENT_TITLE", getString(R.string.str_pop));
            mGenresDetailType = args.getString("genre_detail_type", "all_genres");
            mSubGenres = args.getString("sub_genre", "");
            // all_genres swaps the empty entity for the serialized GenresEntity from the arguments
            // and keeps that entity's own title.
            if (mGenresDetailType.equalsIgnoreCase("all_genres")) {
                genresEntity = (GenresEntity) args.getSerializable("genre_detail");
            } else if (mGenresDetailType.equalsIgnoreCase("top_genres")) {
                // Top and trending genres get no serialized genre; only the title is set on the
                // empty entity, and the requests carry that title with whatever genre id a new
                // entity holds.
                genresEntity.setTitle(mWindowTitle);
            } else if (mGenresDetailType.equalsIgnoreCase("trending_genres")) {
                genresEntity.setTitle(mWindowTitle);
            } else if (mGenresDetailType.equalsIgnoreCase("sub_genre")) {
                // A sub-genre argument is a SubGenresEntity kept on its own; genresEntity still
                // takes the TITLE argument while the window title becomes the sub-genre's title,
                // so with TITLE Rock and a sub-genre titled Indie the headers say Rock and the
                // window says Indie.
                mSubGenresEntity = (SubGenresEntity) args.getSerializable("genre_detail");
                genresEntity.setTitle(args.getString("TITLE", getString(R.string.str_geners)));
                mWindowTitle = mSubGenresEntity.getTitle();
            } else {
                // Any other type reads a GenresEntity and overwrites its title with the window
                // title.
                genresEntity = (GenresEntity) args.getSerializable("genre_detail");
                genresEntity.setTitle(mWindowTitle);
            }
        } else {
            // With no arguments genresEntity stays the untitled entity from the constructor, so
            // setHeaderTitles is skipped in initViews.
            mWindowTitle = getString(R.string.str_geners);
            mSelectedGenres = getString(R.string.str_pop);
        }
        // Created here because initViews and the request methods, which run later from
        // onCreateView, read them.
        genreManager = new GenreManager(mContext);
        playlistManager = new PlaylistManager(mContext);
        customLoader = new CustomLoader(mContext, "");
        userManager = new UserManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires and loads; the null parent means the container's
        // layout params are not applied to the root at inflation.
        if (genresView == null) {
            genresView = inflater.inflate(R.layout.fragment_genres_landing_details, null);
            initViews();
            // Must follow initViews, because each request method starts shimmer on section views
            // that initViews looks up.
            callGenresData();
        } else {
            Log.e(TAG, "Browse Genres already loaded");
        }
        return genresView;
    }

    /**
     * Looks up every section, gives it default header and footer text and registers this fragment
     * as its listener; the headers set here are replaced at the end by setHeaderTitles when the
     * genre has a title.
     */
    private void initViews() {
        mSubGenresComponent = genresView.findViewById(R.id.sub_genres_view);
        mRlSubGenresView = genresView.findViewById(R.id.rl_sub_genres_view);
        mDefaultLoadingForSubGenres = genresView.findViewById(R.id.defaultLoadingSubCircles);

        topPlaylists = genresView.findViewById(R.id.topPlaylists);
        topPlaylists.setHeaderTitle(mContext.getResources().getString(R.string.str_top_pop_playlists));
        topPlaylists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        topPlaylists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        topPlaylists.setOnPlaylistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);
        // When the stored library scope equals 1 the playlist section is hidden before any data
        // arrives, and the no-data checks then count it as gone.
        if (novaPreferences.getUserLibScope() == 1) {
            topPlaylists.setVisibility(View.GONE);
        }

        trendingSongs = genresView.findViewById(R.id.trendingSongs);
        // The song list has scrolling disabled and a default content limit of 5 set before any
        // songs are loaded.
        trendingSongs.setScrollEnable(false);
        trendingSongs.setHeaderTitle(mContext.getResources().getString(R.string.str_trending_pop_songs));
        trendingSongs.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_songs));
        trendingSongs.setFooterClickListener(this);
        trendingSongs.setOnSongsMenuClickListener(this);
        trendingSongs.setDefaultContentLimit(5);
        trendingSongs.hidePlayButton();
        // A song tap plays it through MainActivity's music toolbar; the network is checked first
        // and, when offline, only the internet popup is shown.
        trendingSongs.setOnSongsItemClickListener(new SongComponent.OnSongsItemClickListener() {
            @Override
            public void onSongItemClick(int mPosition) {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Guards against a position from a stale list: with 5 songs, positions 0 to 4
                    // pass and 5 is ignored.
                    if (trendingSongs != null && trendingSongs.getSongList() != null
                            && trendingSongs.getSongList().size() > 0 && mPosition < trendingSongs.getSongList().size()) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // Static call given 0L, the fixed label Genre's Songs and the tapped song;
                        // the two false flags are passed as they stand.
                        MainActivity.showMusicToolbar(0L, "Genre's Songs", trendingSongs.getSongList().get(mPosition), false, false);
                    }
                } else {
                    Utility.showInternetPopup(mContext);
                }

            }
        });

        topAlbums = genresView.findViewById(R.id.topAlbums);
        topAlbums.setHeaderTitle(mContext.getResources().getString(R.string.str_top_pop_albums));
        topAlbums.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        topAlbums.setFooterClickListener(this);
        topAlbums.setOnAlbumItemClickListener(this);

        topArtists = genresView.findViewById(R.id.topArtists);
        topArtists.setHeaderTitle(mContext.getResources().getString(R.string.str_pop_artist));
        topArtists.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_top_artists));
        topArtists.setFooterClickListener(this, AppConstants.SectionComponent.DEFAULT);
        topArtists.setOnArtistItemClickListener(this, AppConstants.SectionComponent.DEFAULT);

        mTrendingAlbumComponent = genresView.findViewById(R.id.trendingAlbums);
        mTrendingAlbumComponent.setHeaderTitle(mContext.getResources().getString(R.string.str_trending_albums));
        mTrendingAlbumComponent.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_albums));
        mTrendingAlbumComponent.setFooterClickListener(this);
        mTrendingAlbumComponent.setOnTrendingAlbumItemClickListener(this);

        scrollView = genresView.findViewById(R.id.scrollView);
        tvNoDataAvailable = genresView.findViewById(R.id.tvNoDataAvailable);

        // The window title goes to the activity's back bar, then section headers are renamed after
        // the genre title when one exists, replacing the defaults set above.
        setTvWindowTitle(mWindowTitle);
        if (genresEntity != null && genresEntity.getTitle() != null) {
            setHeaderTitles(genresEntity.getTitle());
        }
        // Gives the sub-genre strip the current sub-genre name, empty by default.
        mSubGenresComponent.setSubGenres(mSubGenres);
    }

    /**
     * Sends all six first-page requests, each at offset DEFAULT_OFFSET and limit
     * AppConstants.PAGE_SIZE, only when online and not yet loaded; the answers come back through
     * the manager callbacks and are sorted by request type, so each section fills on its own.
     */
    public void callGenresData() {
        if (!isDataLoaded) {
            if (Utility.isNetworkAvailable(mContext)) {
                getSubGenres(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getGenreSongs(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getGenreTrendingAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getGenrePlaylist(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getGenreAlbums(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                getGenreArtists(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
                isDataLoaded = true;
            } else {
                Utility.showInternetPopup(mContext);
            }
        }
    }

    /**
     * Puts the genre title before the playlist, album and artist headers, so Jazz gives Jazz, a
     * space and the playlists string; the two trending headers ignore the title and use the
     * trending word plus songs or albums. A null title leaves every header unchanged.
     */
    public void setHeaderTitles(String mTitle) {
        if (mTitle != null) {
            topPlaylists.setHeaderTitle(mTitle + " " + getString(R.string.str_title_playlists));
            trendingSongs.setHeaderTitle(getString(R.string.str_trending_small) + " " + getString(R.string.str_songs));
            topAlbums.setHeaderTitle(mTitle + " " + getString(R.string.str_albums));
            topArtists.setHeaderTitle(mTitle + " " + getString(R.string.str_title_artists));
            mTrendingAlbumComponent.setHeaderTitle(getString(R.string.str_trending_small) + " " + getString(R.string.str_albums));
        }
    }

    /**
     * Casts getActivity to MainActivity without a null check, so the fragment must be attached to
     * a MainActivity; it is reached from initViews while the view is being created.
     */
    public void setTvWindowTitle(String mWindowTitle) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showBack(mWindowTitle);
    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        playlistListFragment.setGenresEntity(genresEntity);
        Bundle bundle = new Bundle();
        // A genre titled Jazz gives Jazz, a space and the playlists string; a null title puts the
        // text null in its place, as Java string concatenation does.
        bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.str_title_playlists));
        bundle.putString("COMPONENT_TITLE", topPlaylists.getHeaderTitle());
        bundle.putSerializable("SCREEN", PlaylistListFragment.REQUEST_GENRE_PLAYLISTS);
        bundle.putSerializable("genre_detail", genresEntity);
        playlistListFragment.setArguments(bundle);
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null)
            ((MainActivity) getActivity()).showDetailFragment(playlistListFragment);
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int playlistPosition) {
        if (topPlaylists != null && topPlaylists.getPlaylistList() != null && topPlaylists.getPlaylistList().size() > 0 && playlistPosition < topPlaylists.getPlaylistList().size()) {
            PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
            playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.playlist));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_playlist_page));
            bundle.putSerializable("user_stream_playlist_detail", topPlaylists.getPlaylistList().get(playlistPosition));
            playlistDetailsFragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
        }
    }

    @Override
    public void onSongListFooterClick() {
        RecentlyPlayedFragment songsListFragment = new RecentlyPlayedFragment();
        songsListFragment.setGenresEntity(genresEntity);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN", 7);
        bundle.putString("TITLE", getString(R.string.trending_songs));
        songsListFragment.setArguments(bundle);
        if (getActivity() != null)
            ((MainActivity) getActivity()).showDetailFragment(songsListFragment);
    }

    @Override
    public void onSongsMenuClick(int mPosition) {
        if (trendingSongs != null && trendingSongs.getSongList() != null && trendingSongs.getSongList().size() > 0 && mPosition < trendingSongs.getSongList().size()) {
            this.showSongsMenuPopup(SongsMenuPopup.NORMAL_SONG, mPosition, trendingSongs.getSongList().get(mPosition), false, false, "", false, true);
        }
    }

    @Override
    public void onArtistItemClick(AppConstants.SectionComponent sectionComponent, int artistPosition) {
        if (topArtists != null && topArtists.getArtistList() != null && topArtists.getArtistList().size() > 0 && artistPosition < topArtists.getArtistList().size()) {
            ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.str_artist));
            bundle.putString("COMPONENT_TITLE", topArtists.getArtistList().get(artistPosition).getName());
            bundle.putSerializable("artist_detail", topArtists.getArtistList().get(artistPosition));
            artistDetailsFragment.setArguments(bundle);
            ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
        }
    }

    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent sectionComponent) {
        ArtistListFragment artistListFragment = new ArtistListFragment();
        artistListFragment.setArtistsRequestType(ArtistListFragment.REQUEST_GENRE_ARTISTS);
        artistListFragment.setGenresEntity(genresEntity);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.str_title_artists));
        bundle.putString("COMPONENT_TITLE", topArtists.getHeaderTitle());
        bundle.putSerializable("genre_detail", genresEntity);
        artistListFragment.setArguments(bundle);
        ((MainActivity) getActivity()).showDetailFragment(artistListFragment);
    }


    @Override
    public void onSongsMenuClose() {
        // songsMenuPopup is dismissed only when a popup has been stored in this field.
        if (songsMenuPopup != null) {
            songsMenuPopup.dismiss();
        }
    }

    @Override
    public void onAlbumFooterClick() {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_GENRE_ALBUMS);
        albumListFragment.setGenresEntity(genresEntity);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.str_albums));
        bundle.putString("COMPONENT_TITLE", topAlbums.getHeaderTitle());
        albumListFragment.setArguments(bundle);
        if (getActivity() != null)
            ((MainActivity) getActivity()).showDetailFragment(albumListFragment);
    }

    @Override
    public void onAlbumItemClick(int mAlbumPosition) {
        if (topAlbums != null && topAlbums.getAlbumList() != null && topAlbums.getAlbumList().size() > 0 && mAlbumPosition < topAlbums.getAlbumList().size()) {
            AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", genresEntity.getTitle() + " " + getString(R.string.str_album));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
            bundle.putSerializable("album_detail", topAlbums.getAlbumList().get(mAlbumPosition));
            albumDetailFragment.setArguments(bundle);

            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse, Object mObject) {
        Log.v(TAG, "ErrorResponse:- " + mErrorResponse);
        Log.v(TAG, "mObject:- " + mObject);
        if (mObject instanceof GenrePlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topPlaylists.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof GenreSongsRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    trendingSongs.setVisibility(View.GONE);
                }
            });
        }

        if (mObject instanceof GenreAlbumRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topAlbums.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof GenreArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topArtists.setVisibility(View.GONE);
                }
            });
        }
        // A sub-genre failure hides the container, the strip and its loading circles together.
        if (mObject instanceof SubGenreListRequest) {
            Log.v(TAG, "ZK - SUB Genre View- ON ERROR");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG, "ZK - SUB Genre View GONE- ON ERROR");
                    mRlSubGenresView.setVisibility(View.GONE);
                    mSubGenresComponent.setVisibility(View.GONE);
                    mDefaultLoadingForSubGenres.setVisibility(View.GONE);
                }
            });
        }
        if (mObject instanceof GenreTrendingAlbumRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTrendingAlbumComponent.setVisibility(View.GONE);
                }
            });
        }


        if (topPlaylists.getVisibility() == View.GONE && trendingSongs.getVisibility() == View.GONE
                && topAlbums.getVisibility() == View.GONE && topArtists.getVisibility() == View.GONE) {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted after the hides so the layout is measured again with the new
                // visibilities.
                genresView.requestLayout();
            }
        });

    }

    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object mObject) {
        if (mObject instanceof GenrePlaylistRequest) {
            if (dataObject instanceof FeaturedPlaylistsData) {
                // Raw ArrayList cast of the playlist entities, held in a final local so the posted
                // Runnable can read its size.
                final ArrayList playlistList = (ArrayList) ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                Log.v(TAG, "Genres Playlist Size :" + playlistList.size());
                // Only a non-empty list replaces the component's data; with zero items
                // setPlaylistList is not called and the section is hidden below.
                if (playlistList.size() > 0) {
                    topPlaylists.setPlaylistList(playlistList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playlistList.size() == 0) {
                            topPlaylists.setVisibility(View.GONE);
                        } else {
                            topPlaylists.notifyDatasetChanged();
                            topPlaylists.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4040 keeps the section visible with its loading shimmer
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            topPlaylists.setVisibility(View.VISIBLE);
                            topPlaylists.showShimmerLoading();
                        } else {
                            topPlaylists.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
        if (mObject instanceof GenreSongsRequest) {
            if (dataObject instanceof FeaturedSongsData) {
                // Same flow as the playlist branch, for the trending song section.
                final ArrayList featuredSongList = (ArrayList) ((FeaturedSongsData) dataObject).getSongs().getFeaturedSongsList();
                Log.v(TAG, "NewArrival Song Size :" + featuredSongList.size());
                if (featuredSongList.size() > 0) {
                    trendingSongs.setSongList(featuredSongList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (featuredSongList.size() == 0) {
                            trendingSongs.setVisibility(View.GONE);
                        } else {
                            trendingSongs.notifyDatasetChanged();
                            trendingSongs.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors the playlist error rule for the song section.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            trendingSongs.setVisibility(View.VISIBLE);
                            trendingSongs.showShimmerLoading();
                        } else {
                            trendingSongs.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        if (mObject instanceof GenreAlbumRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                // Top album branch; FeaturedAlbumData is also the answer for trending albums, so
                // the request type is what routes it here.
                final ArrayList featuredAlbumList = (ArrayList) (((FeaturedAlbumData) dataObject).getAlbums().getFeaturedAlbumEntities());
                Log.v(TAG, "Genre Albums Size :" + featuredAlbumList.size());
                if (featuredAlbumList.size() > 0) {
                    topAlbums.setAlbumList(featuredAlbumList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (featuredAlbumList.size() == 0) {
                            topAlbums.setVisibility(View.GONE);
                        } else {
                            topAlbums.notifyDatasetChanged();
                            topAlbums.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            topAlbums.setVisibility(View.VISIBLE);
                            topAlbums.showShimmerLoading();
                        } else {
                            topAlbums.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        if (mObject instanceof GenreArtistRequest) {
            if (dataObject instanceof FeaturedArtistsData) {
                // Typed list of FeaturedArtistEntity, matching what setArtistsList takes.
                final ArrayList<FeaturedArtistEntity> featuredArtistList = (ArrayList<FeaturedArtistEntity>) (((FeaturedArtistsData) dataObject).getArtists().getFeaturedArtistList());
                Log.v(TAG, "Genre Albums Artists :" + featuredArtistList.size());
                if (featuredArtistList.size() > 0) {
                    topArtists.setArtistsList(featuredArtistList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (featuredArtistList.size() == 0) {
                            topArtists.setVisibility(View.GONE);
                        } else {
                            topArtists.notifyDatasetChanged();
                            topArtists.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            topArtists.setVisibility(View.VISIBLE);
                            topArtists.showShimmerLoading();
                        } else {
                            topArtists.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        if (mObject instanceof SubGenreListRequest) {
            if (dataObject instanceof SubGenreData) {
                // For a non-empty list the strip gets the parent genre's name when known, then
                // refreshList, then setList; setAdapter runs on the UI thread for empty and
                // non-empty lists alike.
                final ArrayList<SubGenresEntity> subGenresList = (ArrayList<SubGenresEntity>) (((SubGenreData) dataObject).getSubGenres().getSubGenresList());
                Log.v(TAG, "ZK - SUB Genre List Size:" + subGenresList.size());
                if (subGenresList.size() > 0) {
                    // The genre name is set only when a title exists, so the list is still given
                    // to the strip for an untitled genre.
                    if (genresEntity != null && genresEntity.getTitle() != null) {
                        mSubGenresComponent.setGenresName(genresEntity.getTitle());
                    }
                    mSubGenresComponent.refreshList();
                    mSubGenresComponent.setList((ArrayList<SubGenresEntity>) subGenresList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSubGenresComponent.setAdapter();
                        // Empty list: container, strip and loading circles all go; otherwise
                        // container and strip show and only the loading circles go, then
                        // invalidate redraws the container.
                        if (subGenresList.size() == 0) {
                            Log.v(TAG, "ZK - SUB Genre View GONE");
                            mRlSubGenresView.setVisibility(View.GONE);
                            mSubGenresComponent.setVisibility(View.GONE);
                            mDefaultLoadingForSubGenres.setVisibility(View.GONE);
                        } else {
                            Log.v(TAG, "ZK - SUB Genre View Visible");
                            mRlSubGenresView.setVisibility(View.VISIBLE);
                            mSubGenresComponent.setVisibility(View.VISIBLE);
                            mDefaultLoadingForSubGenres.setVisibility(View.GONE);
                        }
                        mRlSubGenresView.invalidate();
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4040 shows the container with its loading circles but leaves the
                        // strip's visibility unchanged; any other code hides all three.
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            mRlSubGenresView.setVisibility(View.VISIBLE);
                            mDefaultLoadingForSubGenres.setVisibility(View.VISIBLE);
                        } else {
                            mRlSubGenresView.setVisibility(View.GONE);
                            mSubGenresComponent.setVisibility(View.GONE);
                            mDefaultLoadingForSubGenres.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        if (mObject instanceof GenreTrendingAlbumRequest) {
            if (dataObject instanceof FeaturedAlbumData) {
                // Trending albums reuse FeaturedAlbumData, so the request type, not the data type,
                // separates this branch from the top albums branch above.
                final ArrayList featuredAlbumList = (ArrayList) (((FeaturedAlbumData) dataObject).getAlbums().getFeaturedAlbumEntities());
                Log.v(TAG, "Genre trending Albums Size :" + featuredAlbumList.size());
                if (featuredAlbumList.size() > 0) {
                    mTrendingAlbumComponent.setAlbumList(featuredAlbumList);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (featuredAlbumList.size() == 0) {
                            mTrendingAlbumComponent.setVisibility(View.GONE);
                        } else {
                            mTrendingAlbumComponent.notifyDatasetChanged();
                            mTrendingAlbumComponent.hideShimmerLoading();
                        }
                    }
                });
            } else if (dataObject instanceof ErrorResponse) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                            mTrendingAlbumComponent.setVisibility(View.VISIBLE);
                            mTrendingAlbumComponent.showShimmerLoading();
                        } else {
                            mTrendingAlbumComponent.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topAlbums.getVisibility() == View.GONE && trendingSongs.getVisibility() == View.GONE
                        && topPlaylists.getVisibility() == View.GONE && topArtists.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                genresView.requestLayout();
            }
        });
    }

    /**
     * Builds a playlist request from the genre id, the URL-encoded title when non-null, the paging
     * values, the URL-encoded sub-genre name and the AI data flag, and hands it to GenreManager
     * with this fragment as listener. Offset 0 starts the shimmer first; a later page such as
     * offset 20 does not, and no request is sent when genresEntity is null.
     */
    public void getGenrePlaylist(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            topPlaylists.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenrePlaylistRequest genrePlaylistRequest = new GenrePlaylistRequest();
            genrePlaylistRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                genrePlaylistRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            }
            genrePlaylistRequest.setOffset(offset);
            genrePlaylistRequest.setLimit(limit);
            genrePlaylistRequest.setSubGenreName(Utility.urlEncode(mSubGenres));
            genrePlaylistRequest.setAiData(true);
            genreManager.getGenrePlaylist(genrePlaylistRequest, this);
        }
    }

    /**
     * Same shape as the playlist request, with the explicit flag also set to true.
     */
    public void getGenreSongs(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            trendingSongs.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenreSongsRequest genreSongsRequest = new GenreSongsRequest();
            genreSongsRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                genreSongsRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            }
            genreSongsRequest.setOffset(offset);
            genreSongsRequest.setLimit(limit);
            genreSongsRequest.setExplicit(true);
            genreSongsRequest.setSubGenreName(Utility.urlEncode(mSubGenres));
            genreSongsRequest.setAiData(true);
            genreManager.getGenreSongs(genreSongsRequest, this);
        }
    }

    /**
     * Same fields as the song request; the separate request class routes its response to the top
     * albums section.
     */
    public void getGenreAlbums(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            topAlbums.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenreAlbumRequest genreAlbumRequest = new GenreAlbumRequest();
            genreAlbumRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                genreAlbumRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            }
            genreAlbumRequest.setOffset(offset);
            genreAlbumRequest.setLimit(limit);
            genreAlbumRequest.setExplicit(true);
            genreAlbumRequest.setSubGenreName(Utility.urlEncode(mSubGenres));
            genreAlbumRequest.setAiData(true);
            genreManager.getGenreAlbums(genreAlbumRequest, this);
        }
    }

    /**
     * Carries only genre id, encoded title and paging; no explicit, sub-genre or AI data fields
     * are set on this request.
     */
    public void getGenreArtists(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            topArtists.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenreArtistRequest genreArtistRequest = new GenreArtistRequest();
            genreArtistRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                genreArtistRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            }
            genreArtistRequest.setOffset(offset);
            genreArtistRequest.setLimit(limit);
            genreManager.getGenreArtists(genreArtistRequest, this);
        }
    }

    /**
     * Asks for the sub-genres of the current genre by its plain title, not URL-encoded as in the
     * other requests; no shimmer is started here.
     */
    public void getSubGenres(int offset, int limit) {
        if (genresEntity != null) {
            SubGenreListRequest subGenreListRequest = new SubGenreListRequest();
            if (genresEntity.getTitle() != null) {
                subGenreListRequest.setGenreName(genresEntity.getTitle());
            }
            genreManager.getSubGenresList(subGenreListRequest, this);
        }
    }

    /**
     * Same fields as the album request, but its own request class sends the response to the
     * trending album section.
     */
    public void getGenreTrendingAlbums(int offset, int limit) {
        if (offset == DEFAULT_OFFSET) {
            mTrendingAlbumComponent.showShimmerLoading();
        }
        if (genresEntity != null) {
            GenreTrendingAlbumRequest genreTrendingAlbumRequest = new GenreTrendingAlbumRequest();
            genreTrendingAlbumRequest.setGenreId(genresEntity.getGenreId());
            if (genresEntity.getTitle() != null) {
                genreTrendingAlbumRequest.setTitle(Utility.urlEncode(genresEntity.getTitle()));
            }
            genreTrendingAlbumRequest.setOffset(offset);
            genreTrendingAlbumRequest.setLimit(limit);
            genreTrendingAlbumRequest.setExplicit(true);
            genreTrendingAlbumRequest.setSubGenreName(Utility.urlEncode(mSubGenres));
            genreTrendingAlbumRequest.setAiData(true);
            genreManager.getGenreTrendingAlbums(genreTrendingAlbumRequest, this);
        }
    }


    @Override
    public void onTrendingAlbumFooterClick() {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        albumListFragment.setAlbumsRequestType(AlbumListFragment.REQUEST_TRENDING_GENRE_ALBUMS);
        albumListFragment.setGenresEntity(genresEntity);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", mTrendingAlbumComponent.getHeaderTitle());
        bundle.putString("COMPONENT_TITLE", mTrendingAlbumComponent.getHeaderTitle());
        albumListFragment.setArguments(bundle);
        if (getActivity() != null)
            ((MainActivity) getActivity()).showDetailFragment(albumListFragment);
    }

    @Override
    public void onTrendingAlbumItemClick(int mAlbumPosition) {
        if (mTrendingAlbumComponent != null && mTrendingAlbumComponent.getAlbumList() != null
                && mTrendingAlbumComponent.getAlbumList().size() > 0
                && mAlbumPosition < mTrendingAlbumComponent.getAlbumList().size()) {
            AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.trending_album));
            bundle.putString("COMPONENT_TITLE", getString(R.string.str_album_page));
            bundle.putSerializable("album_detail", mTrendingAlbumComponent.getAlbumList().get(mAlbumPosition));
            albumDetailFragment.setArguments(bundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(albumDetailFragment);
        }
    }


}
