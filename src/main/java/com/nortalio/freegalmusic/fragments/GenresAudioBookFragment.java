/*
 * Shows three audiobook sections: a top list drawn with an artist component, a playlist list and a
 * trending audiobook list. Each section is filled by its own GenreManager request for the same
 * genre title. onCreateView looks up the three components, registers this fragment as their footer
 * and item click listener, then sends all three requests for the first page. Results come back
 * through the two manager callbacks. These tell the sections apart by the request object passed
 * back as responseListener and change views only inside runOnUiThread. Clicks open list or detail
 * fragments through MainActivity.showDetailFragment, most of them only after a network check.
 */
package com.nortalio.freegalmusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.ArtistComponent;
import com.nortalio.freegalmusic.customviews.AudioBookComponent;
import com.nortalio.freegalmusic.customviews.PlaylistComponent;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.GenreManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreArtistRequest;
import com.nortalio.freegalmusic.models.GenreAudiobookRequest;
import com.nortalio.freegalmusic.models.GenrePlaylistRequest;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class GenresAudioBookFragment extends BaseFragment implements ManagerResponseListener,
        ArtistComponent.OnFooterClickListener, ArtistComponent.OnArtistItemClickListener,
        PlaylistComponent.OnFooterClickListener, PlaylistComponent.OnPlaylistItemClickListener,
        AudioBookComponent.OnFooterClickListener,
        AudioBookComponent.OnAudioBookItemClickListener {
    /**
     * Set in onCreate from getActivity() and cast to Activity in every callback to reach the UI
     * thread, so it must hold the hosting Activity before any request is sent; onCreate runs
     * before onCreateView, which sends the requests.
     */
    private Context mContext;
    private View genresAudioBook;
    private TextView tvNoDataAvailable;
    /**
     * Offset 0 marks a first page, which is the only case in which the fetch methods start the
     * shimmer placeholder.
     */
    private final int DEFAULT_OFFSET = 0;
    /**
     * An ArtistComponent reused to list top audiobooks; it is filled only from GenreArtistRequest
     * results.
     */
    private ArtistComponent mTopAudioBook;
    private PlaylistComponent mPlaylistAudioBook;
    private AudioBookComponent mTrendingAudioBook;

    /**
     * Created in onCreate; all three fetch methods go through this one manager with the fragment
     * as listener.
     */
    private GenreManager genreManager;

    public GenresAudioBookFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are unused. The back-button title comes from a "TITLE" argument read in
     * onCreate, so callers must call setArguments to get a title.
     */
    public static GenresAudioBookFragment newInstance(String param1, String param2) {
        GenresAudioBookFragment fragment = new GenresAudioBookFragment();
        return fragment;
    }

    /**
     * The cast assumes the host is MainActivity; any other host throws ClassCastException. A
     * detached fragment skips the call.
     */
    private void setTitle(String title) {
        if (getActivity() != null)
            ((MainActivity) getActivity()).showBack(title);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // With no arguments the title is not set at all; with a bundle lacking "TITLE" the empty
        // default is passed to showBack.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            setTitle(mBundle.getString("TITLE", ""));
        }
        genreManager = new GenreManager(mContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        genresAudioBook = inflater.inflate(R.layout.fragment_genres_audio_book, container, false);
        // initView must run first, because the fetch methods call showShimmerLoading on the
        // components that initView looks up.
        initView();
        initListenter();

        return genresAudioBook;
    }

    private void initListenter() {
        // All three requests are in flight at once, so their responses can arrive in any order;
        // each is routed by its request type rather than by arrival order.
        getGenreAudioBook(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        getAudioBookPlaylist(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
        getTrendingAudiobooks(DEFAULT_OFFSET, AppConstants.PAGE_SIZE);
    }

    private void initView() {
        // The ids must point to views of these exact component classes, or the casts fail when the
        // view is created.
        mTopAudioBook = (ArtistComponent) genresAudioBook.findViewById(R.id.audioBook_artist);
        mPlaylistAudioBook = (PlaylistComponent) genresAudioBook.findViewById(R.id.audioBook_playlist);
        mTrendingAudioBook = genresAudioBook.findViewById(R.id.audioBook_trending);

        tvNoDataAvailable = genresAudioBook.findViewById(R.id.tvNoDataAvailable);

        /**
         * Top Audio Book
         */
        mTopAudioBook.setHeaderTitle(getString(R.string.str_top_audiobooks));
        mTopAudioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        // All three sections register the same section constant; the handlers below never read it
        // and tell the sections apart only by which listener method is called.
        mTopAudioBook.setFooterClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        mTopAudioBook.setOnArtistItemClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);


        /**
         * Playlist Audio Book
         */
        mPlaylistAudioBook.setHeaderTitle(getString(R.string.audio_book_playlist));
        mPlaylistAudioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        mPlaylistAudioBook.setFooterClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        mPlaylistAudioBook.setOnPlaylistItemClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);


        /**
         * Trending Audio Book
         */
        mTrendingAudioBook.setHeaderTitle(getString(R.string.trending_audio_book));
        mTrendingAudioBook.setFooterTitle(mContext.getResources().getString(R.string.str_see_all_playlists));
        mTrendingAudioBook.setFooterClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
        mTrendingAudioBook.setOnAudioBookItemClickListener(this,AppConstants.SectionComponent.BROWSE_TOP_AUDIOBOOKS);
    }

    /**
     * Top Audio Book API call
     *
     * @param offset
     * @param limit
     */
    public void getGenreAudioBook(int offset, int limit) {
        // The placeholder appears only for the first page; a call with a later offset loads
        // without it.
        if (offset == 0) {
            mTopAudioBook.showShimmerLoading();
        }
        GenreArtistRequest genreArtistRequest = new GenreArtistRequest();
        // The same title string is sent by all three fetch methods, so all three sections show the
        // same genre.
        genreArtistRequest.setFromAudioBook(true);
        genreArtistRequest.setTitle("Wort/H\u00f6rspiele");
        genreArtistRequest.setOffset(offset);
        genreArtistRequest.setLimit(limit);
        // The request object is handed back as responseListener in both callbacks, and that is how
        // the handlers know which section a response belongs to.
        genreManager.getGenreArtists(genreArtistRequest, this);
    }

    /**
     * Audio Book Playlist API cal
     *
     * @param offset
     * @param limit
     */
    public void getAudioBookPlaylist(int offset, int limit) {
        if (offset == 0)
            mPlaylistAudioBook.showShimmerLoading();
        GenrePlaylistRequest genrePlaylistRequest = new GenrePlaylistRequest();
        genrePlaylistRequest.setTitle("Wort/H\u00f6rspiele");
        // The artist and playlist requests are flagged as audiobook requests, while the trending
        // request below uses a request type that has no such flag set.
        genrePlaylistRequest.setFromAudioBook(true);
        genrePlaylistRequest.setOffset(offset);
        genrePlaylistRequest.setLimit(limit);
        genreManager.getGenrePlaylist(genrePlaylistRequest, this);
    }

    /**
     * Trending Audiobook API Call
     *
     * @param offset
     * @param limit
     */
    public void getTrendingAudiobooks(int offset, int limit) {
        if (offset == 0)
            mTrendingAudioBook.showShimmerLoading();
        GenreAudiobookRequest genreAudiobookRequest = new GenreAudiobookRequest();
        genreAudiobookRequest.setTitle("Wort/H\u00f6rspiele");
        genreAudiobookRequest.setOffset(offset);
        genreAudiobookRequest.setLimit(limit);
        // The response to this request is matched by the GenreAudiobookRequest type and fills the
        // trending section.
        genreManager.getGenreAudiobooks(genreAudiobookRequest, this);
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object responseListener) {
        // Each type check hides only its own section, so a failure for one request leaves the
        // other two as they are.
        if (responseListener instanceof GenreArtistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopAudioBook.setVisibility(View.GONE);
                }
            });
        }
        if (responseListener instanceof GenrePlaylistRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlaylistAudioBook.setVisibility(View.GONE);
                }
            });
        }
        if (responseListener instanceof GenreAudiobookRequest) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTrendingAudioBook.setVisibility(View.GONE);
                }
            });
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sections hidden by empty success results also count here, but only an error
                // callback runs this check.
                if (mTopAudioBook.getVisibility() == View.GONE && mPlaylistAudioBook.getVisibility() == View.GONE && mTrendingAudioBook.getVisibility() == View.GONE) {
                    tvNoDataAvailable.setText(R.string.str_no_data_available);
                    tvNoDataAvailable.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onManagerSuccessResponse(final Object dataObject, Object responseListener) {
        // One try wraps all three branches, so any exception is printed and the rest of that
        // response is skipped, with the shimmer left running.
        try {
            if (responseListener instanceof GenreArtistRequest) {
                if (dataObject instanceof FeaturedArtistsData) {
                    // The cast needs the entity getter to return an ArrayList; any other List type
                    // throws ClassCastException, which the outer catch absorbs.
                    final ArrayList<FeaturedArtistEntity> featuredArtistList = (ArrayList<FeaturedArtistEntity>)
                            ((FeaturedArtistsData) dataObject).getArtists().getFeaturedArtistList();
                    // The list is set off the UI thread and only when it is non-empty; an empty
                    // result keeps the old data, and the runnable hides the section instead.
                    if (featuredArtistList.size() > 0) {
                        mTopAudioBook.setArtistsList(featuredArtistList);
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (featuredArtistList.size() == 0) {
                                mTopAudioBook.setVisibility(View.GONE);
                            } else {
                                mTopAudioBook.notifyDatasetChanged();
                                mTopAudioBook.hideShimmerLoading();
                            }
                        }
                    });
                } else if (dataObject instanceof ErrorResponse) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error code 4040 keeps the section visible with its placeholder
                            // running; any other code hides the section.
                            if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                                mTopAudioBook.setVisibility(View.VISIBLE);
                                mTopAudioBook.showShimmerLoading();
                            } else {
                                mTopAudioBook.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }


            if (responseListener instanceof GenrePlaylistRequest) {
                if (dataObject instanceof FeaturedPlaylistsData) {
                    // A raw ArrayList is used because the playlist entity type is not named here;
                    // items are later cast to Serializable when clicked.
                    final ArrayList playlistList = (ArrayList)
                            ((FeaturedPlaylistsData) dataObject).getPlaylists().getPlaylistEntity();
                    Log.v(TAG,"Genres Playlist Size :"+playlistList.size());
                    // Same rule as the top section: an empty page does not replace the list, and
                    // the section is hidden.
                    if (playlistList.size() > 0) {
                        mPlaylistAudioBook.setPlaylistList(playlistList);
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playlistList.size() == 0) {
                                mPlaylistAudioBook.setVisibility(View.GONE);
                            } else {
                                mPlaylistAudioBook.notifyDatasetChanged();
                                mPlaylistAudioBook.hideShimmerLoading();
                            }
                        }
                    });
                } else if (dataObject instanceof ErrorResponse) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                                mPlaylistAudioBook.setVisibility(View.VISIBLE);
                                mPlaylistAudioBook.showShimmerLoading();
                            } else {
                                mPlaylistAudioBook.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            if (responseListener instanceof GenreAudiobookRequest) {
                if (dataObject instanceof FeaturedAudiobookData) {
                    final ArrayList<AudiobookEntity> audiobookList = (ArrayList<AudiobookEntity>)
                            ((FeaturedAudiobookData) dataObject).getAudiobooks().getAudiobookList();
                    // Unlike the other two sections, the trending list is set even when it is
                    // empty, and the section stays visible with its shimmer stopped.
                    mTrendingAudioBook.setAudiobookList(audiobookList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTrendingAudioBook.notifyDatasetChanged();
                            mTrendingAudioBook.hideShimmerLoading();
                        }
                    });

                } else if (dataObject instanceof ErrorResponse) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For an error code other than 4040 the trending section is not
                            // hidden. Its shimmer is stopped and it keeps whatever list it already
                            // held.
                            if (((ErrorResponse) dataObject).getErrorCode() == 4040) {
                                mTrendingAudioBook.setVisibility(View.VISIBLE);
                                mTrendingAudioBook.showShimmerLoading();
                            } else {
                                mTrendingAudioBook.notifyDatasetChanged();
                                mTrendingAudioBook.hideShimmerLoading();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArtistFooterClick(AppConstants.SectionComponent sectionComponent) {
        // The list fragment is built before the network check but shown only when the network is
        // available; otherwise a popup is shown.
        ArtistListFragment detailsFragment = new ArtistListFragment();
        // Tells ArtistListFragment to load genre artists; it receives no request data from this
        // fragment except its title.
        detailsFragment.setArtistsRequestType(ArtistListFragment.REQUEST_GENRE_ARTISTS);
        if (Utility.isNetworkAvailable(mContext)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("TITLE", getString(R.string.str_top_audiobooks));
            detailsFragment.setArguments(mBundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(detailsFragment);
        } else
            Utility.showInternetPopup(mContext);
    }

    @Override
    public void onArtistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        // The guard handles a null or empty list and a position past the end, so a stale click
        // does nothing.
        if (mTopAudioBook != null && mTopAudioBook.getArtistList() != null && mTopAudioBook.getArtistList().size() > 0 && position < mTopAudioBook.getArtistList().size()) {
            ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE",
                    getString(R.string.str_top_audiobooks));
            bundle.putString("COMPONENT_TITLE",
                    ((FeaturedArtistEntity) mTopAudioBook.getArtistList().get(position)).getName());
            bundle.putSerializable("artist_detail",
                    (Serializable) mTopAudioBook.getArtistList().get(position));
            artistDetailsFragment.setArguments(bundle);
            // Unlike the other handlers, an artist item click opens its detail fragment without
            // checking the network.
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(artistDetailsFragment);
        }
    }

    @Override
    public void onPlaylistFooterClick(AppConstants.SectionComponent sectionComponent) {
        if (Utility.isNetworkAvailable(mContext)) {
            PlaylistListFragment playlistsFragment = new PlaylistListFragment();
            Bundle mBundle = new Bundle();
            // The "SCREEN" int tells PlaylistListFragment which kind of request to run; here it
            // selects genre playlists.
            mBundle.putInt("SCREEN", PlaylistListFragment.REQUEST_GENRE_PLAYLISTS);
            mBundle.putString("TITLE", mContext.getResources().
                    getString(R.string.audio_book_playlist));
            playlistsFragment.setArguments(mBundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(playlistsFragment);
        } else
            Utility.showInternetPopup(mContext);
    }

    @Override
    public void onPlaylistItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        // The catch covers an IndexOutOfBoundsException if the list changes between the size check
        // and the get.
        try {
            if (mPlaylistAudioBook != null
                    && mPlaylistAudioBook.getPlaylistList() != null
                    && mPlaylistAudioBook.getPlaylistList().size() > 0
                    && position < mPlaylistAudioBook.getPlaylistList().size()) {
                if (Utility.isNetworkAvailable(mContext)) {
                    PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("user_stream_playlist_detail",
                            (Serializable) mPlaylistAudioBook.getPlaylistList().get(position));
                    mBundle.putString("TITLE", mContext.getResources().
                            getString(R.string.audio_book_playlist));
                    // Marks the playlist as an admin playlist so the detail fragment treats it
                    // that way; the entity travels under "user_stream_playlist_detail".
                    playlistDetailsFragment.setPlaylistType(PlaylistDetailsFragment.TYPE_ADMIN_PLAYLIST);
                    playlistDetailsFragment.setArguments(mBundle);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).showDetailFragment(playlistDetailsFragment);
                } else
                    Utility.showInternetPopup(mContext);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioBookFooterClick(AppConstants.SectionComponent sectionComponent) {
        if (Utility.isNetworkAvailable(mContext)) {
            AudiobookListFragment audiobookListFragment = new AudiobookListFragment();
            // Selects the genre audiobook request in the list fragment, which then fetches its own
            // pages.
            audiobookListFragment.setAudiobookRequestType(AudiobookListFragment.REQUEST_GENRE_AUDIOBOOKS);
            Bundle mBundle = new Bundle();
            mBundle.putString("TITLE", mContext.getString(R.string.trending_audio_book));
            audiobookListFragment.setArguments(mBundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(audiobookListFragment);
        } else
            Utility.showInternetPopup(mContext);
    }

    @Override
    public void onAudioBookItemClick(AppConstants.SectionComponent sectionComponent, int position) {
        if (Utility.isNetworkAvailable(mContext)) {
            AudiobookDetailFragment audioBookDetailFragment = new AudiobookDetailFragment();
            Bundle mBundle = new Bundle();
            // The position indexes the list set by the last trending response; this handler does
            // no null or range check before the get.
            mBundle.putSerializable("audiobook_detail", (Serializable) mTrendingAudioBook.getAudiobookList().get(position));
            // The detail title uses a separate string resource from the section header set in
            // initView.
            mBundle.putString("TITLE",
                    getString(R.string.trending_audio_book_));
            audioBookDetailFragment.setArguments(mBundle);
            if (getActivity() != null)
                ((MainActivity) getActivity()).showDetailFragment(audioBookDetailFragment);
        } else
            Utility.showInternetPopup(mContext);
    }


}
