/*
 * Sends HTTP GET requests for genre-related catalogue data and turns the JSON replies into typed
 * model objects for a single caller-supplied listener. Each public request method records the
 * listener in a shared field, builds a URL from a fixed constant plus the request's string form,
 * and hands the request to a fresh RestWebServiceManager with this object as the callback. The two
 * callbacks then work out which kind of data arrived by testing the runtime class of the tag
 * against the request types, parse with Gson, and forward either the inner data object or an
 * ErrorResponse. A request method must run before any callback, because the callbacks read the
 * listener field without checking it.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreAlbumRequest;
import com.nortalio.freegalmusic.models.GenreArtistRequest;
import com.nortalio.freegalmusic.models.GenreAudiobookRequest;
import com.nortalio.freegalmusic.models.GenreListRequest;
import com.nortalio.freegalmusic.models.GenrePlaylistRequest;
import com.nortalio.freegalmusic.models.GenreSongsRequest;
import com.nortalio.freegalmusic.models.GenreTopListRequest;
import com.nortalio.freegalmusic.models.GenreTrendingAlbumRequest;
import com.nortalio.freegalmusic.models.GenreVideoRequest;
import com.nortalio.freegalmusic.models.SubGenreListRequest;
import com.nortalio.freegalmusic.models.TopGenreListRequest;
import com.nortalio.freegalmusic.models.TrendingGenreListRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsResponse;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobooksResponse;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsResponse;
import com.nortalio.freegalmusic.responses.genres.GenreData;
import com.nortalio.freegalmusic.responses.genres.GenreResponse;
import com.nortalio.freegalmusic.responses.genres.SubGenreData;
import com.nortalio.freegalmusic.responses.genres.SubGenreResponse;
import com.nortalio.freegalmusic.responses.genres.TopGenreData;
import com.nortalio.freegalmusic.responses.genres.TopGenreResponse;
import com.nortalio.freegalmusic.responses.genres.TrendingGenreData;
import com.nortalio.freegalmusic.responses.genres.TrendingGenreResponse;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoResponse;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

/**
 * Acts as the network layer's response listener for every genre request it starts, so both the
 * sending and the receiving of results live in this one class.
 */
public class GenreManager implements RestWebServiceManager.ResponseListener {

    private static final String TAG = GenreManager.class.getSimpleName();
    /**
     * Passed to each RestWebServiceManager that is created; it is kept only for that purpose.
     */
    private Context mContext;
    /**
     * Only one listener is held, and each request method overwrites it. If several requests are
     * outstanding at once, every reply goes to whichever listener was set last. It stays null
     * until the first request method is called.
     */
    private ManagerResponseListener managerResponseListener;

    /**
     * Only stores the context; no network work happens until one of the request methods runs.
     */
    public GenreManager(Context context) {
        this.mContext = context;
    }

    /**
     * Every request method follows this same three-step pattern. The callbacks tell the reply
     * types apart only by the request class, so each kind of data needs its own request type and
     * its own branch in both callbacks.
     */
    public void getGenresList(GenreListRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        // A new network manager is made for each call rather than shared, so requests do not share
        // any state at this level.
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        // request.toString() is used twice: it is appended verbatim to the endpoint constant to
        // form the URL, and it is also passed as the last argument. The request object itself is
        // passed too, and the callbacks expect to get back an instance of one of these request
        // classes as the tag.
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENERS_LIST_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Overloaded with the TopGenreListRequest version further down. Which endpoint is hit, and how
     * the reply is parsed, depends on the declared request type. This one uses GENRES_TOP_URL, and
     * its reply is parsed as a GenreResponse, the same way as the plain genre list.
     */
    public void getGenresTopList(GenreTopListRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_TOP_URL + request.toString(), request, this, request.toString());

    }

    /**
     * The reply is parsed as a FeaturedPlaylistsResponse, so this endpoint must return the same
     * JSON shape as the featured playlist data.
     */
    public void getGenrePlaylist(GenrePlaylistRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_PLAYLISTS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * The result reaches the listener as FeaturedSongsData, the same model as featured songs, so
     * screens can reuse their song handling.
     */
    public void getGenreSongs(GenreSongsRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_SONGS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * The GenreAlbumRequest tag sends the reply through the FeaturedAlbumResponse branch.
     */
    public void getGenreAlbums(GenreAlbumRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_ALBUMS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * The only request method that logs its request before sending. It logs request.toString() at
     * error level under the tag "Genre Artists".
     */
    public void getGenreArtists(GenreArtistRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        Log.e("Genre Artists", "" + request.toString());
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_ARTISTS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Results come back as FeaturedMusicVideoData, parsed from a FeaturedMusicVideoResponse.
     */
    public void getGenreVideos(GenreVideoRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_VIDEO_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Results come back as FeaturedAudiobookData. If parsing fails, the error message is the
     * generic "JSON parsing error" rather than a per-type text.
     */
    public void getGenreAudiobooks(GenreAudiobookRequest request, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_AUDIOBOOK_URL + request.toString(), request, this, request.toString());

    }


    // Get recommended genre top list
    public void getGenresTopList(TopGenreListRequest request, ManagerResponseListener responseListener) {
        // This overload is chosen when the argument is a TopGenreListRequest. It calls
        // GENRES_RECOMMENDED_TOP_LIST_URL, and its reply goes through the TopGenreResponse branch,
        // not the GenreResponse one.
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_RECOMMENDED_TOP_LIST_URL + request.toString(), request, this, request.toString());

    }

    // Get Trending Genres List
    public void getTrendingGenresList(TrendingGenreListRequest request, ManagerResponseListener responseListener) {
        // Replies are parsed as TrendingGenreResponse, and the listener receives
        // TrendingGenreData.
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_TRENDING_LIST_URL + request.toString(), request, this, request.toString());

    }

    // Get Sub Genres List
    public void getSubGenresList(SubGenreListRequest request, ManagerResponseListener responseListener) {
        // Replies are parsed as SubGenreResponse. That branch logs more than the others, which
        // helps when checking this endpoint's output.
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SUB_GENRES_LIST_URL + request.toString(), request, this, request.toString());

    }

    // Get Trending Albums
    public void getGenreTrendingAlbums(GenreTrendingAlbumRequest request, ManagerResponseListener responseListener) {
        // Uses its own request type but shares the album parsing. The reply is read as a
        // FeaturedAlbumResponse, and the listener gets FeaturedAlbumData, just as it does for
        // getGenreAlbums.
        this.managerResponseListener = responseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GENRES_TRENDING_ALBUM_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Sends transport-level failures to the listener's error callback unchanged, after logging the
     * message. The checks are separate if statements, not an else-if chain. A tag that is an
     * instance of more than one listed type would be reported once per match, and a tag of none of
     * these types is dropped without any call to the listener.
     */
    @Override
    public void onErrorResponse(ErrorResponse error, Object tag) {

        // error.errorMessage is read for the log before the listener runs. A null error would
        // throw here, and the listener would never be reached.
        if (tag instanceof GenreListRequest) {
            Log.e("BROWSE", "Error Genre List : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        // Same handling as the plain genre list. Only the request class used as the tag tells the
        // listener which call failed.
        if (tag instanceof GenreTopListRequest) {
            Log.e("BROWSE", "Error Genre List : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenrePlaylistRequest) {
            Log.e("BROWSE", "Error Genre Playlist : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreSongsRequest) {
            Log.e("BROWSE", "Error Genre Songs : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreAlbumRequest) {
            Log.e("BROWSE", "Error Genre Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreArtistRequest) {
            Log.e("BROWSE", "Error Genre Artists : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreVideoRequest) {
            Log.e("BROWSE", "Error Genre Videos : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreAudiobookRequest) {
            Log.e("BROWSE", "Error Genre Audiobooks : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof TopGenreListRequest) {
            Log.e("BROWSE", "Error Top Genre : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof TrendingGenreListRequest) {
            Log.e("BROWSE", "Error Trending Genre : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        // The tag object is passed back as is, so a listener can still tell a sub-genre failure
        // from a trending one by its class, even though the logged text is the same.
        if (tag instanceof SubGenreListRequest) {
            Log.e("BROWSE", "Error Trending Genre : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }

        if (tag instanceof GenreTrendingAlbumRequest) {
            Log.e("BROWSE", "Error Trending Genre : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }
    }

    /**
     * Reuses the network tag to pick both the Gson target class and the data getter for each
     * reply. In each branch the parse, the success check and the listener call all sit inside one
     * try. Any exception there, including one thrown by the listener's own success handler, is
     * caught and reported to the listener again as an ErrorResponse with code 101. Failures are
     * always delivered through onManagerSuccessResponse, never onManagerErrorResponse, so
     * listeners must check whether the object they receive is an ErrorResponse.
     */
    @Override
    public void onSuccessResponse(JSONObject result, Object tag) {

        // Like each branch, this writes the whole response body to the log at error level under
        // the tag "BROWSE".
        if (tag instanceof GenreListRequest) {
            Log.e("BROWSE", "Genre List : " + result.toString());
            // The JSONObject is turned back into a string so that Gson can map it onto the
            // response model. This works as long as the model's field names match the JSON keys.
            try {
                Gson gson = new Gson();
                GenreResponse getGenreListResponse = gson.fromJson(result.toString(), GenreResponse.class);
                // This is the server's own success flag, which is separate from the HTTP result. A
                // reply that parses fine can still report a failure here.
                if (getGenreListResponse.getSuccess()) {
                    GenreData genreListData = getGenreListResponse.getGenreData();
                    managerResponseListener.onManagerSuccessResponse(genreListData, tag);

                } else {
                    // On a reported failure, the server's responseCode and responseMessage are
                    // wrapped as they are. For example, a body whose success flag is false with
                    // code 404 reaches the listener as ErrorResponse(404, message) through the
                    // success callback.
                    Log.v(TAG, "" + getGenreListResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getGenreListResponse.getResponseCode(), getGenreListResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Code 101 marks a reply that arrived but could not be used. The caller cannot
                // tell it apart from a server-sent 101 by code alone; only the message differs.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), tag);
            }
        }

        // Shares the GenreResponse model and getGenreData with the plain list. The listener
        // receives a GenreData object for both, told apart only by the tag.
        if (tag instanceof GenreTopListRequest) {
            Log.e("BROWSE", "Genre List : " + result.toString());
            try {
                Gson gson = new Gson();
                GenreResponse getGenreListResponse = gson.fromJson(result.toString(), GenreResponse.class);
                if (getGenreListResponse.getSuccess()) {
                    GenreData genreListData = getGenreListResponse.getGenreData();
                    managerResponseListener.onManagerSuccessResponse(genreListData, tag);

                } else {
                    Log.v(TAG, "" + getGenreListResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getGenreListResponse.getResponseCode(), getGenreListResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), tag);
            }
        }

        // A separate Gson instance per branch makes no difference to the result; each branch
        // parses on its own.
        if (tag instanceof GenrePlaylistRequest) {
            Log.e("BROWSE", "Genre Playlists : " + result.toString());
            try {
                Gson playlistsgson = new Gson();
                FeaturedPlaylistsResponse getPlaylistsResponse = playlistsgson.fromJson(result.toString(), FeaturedPlaylistsResponse.class);
                if (getPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData playlistListData = getPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(playlistListData, tag);

                } else {
                    Log.v(TAG, "" + getPlaylistsResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getPlaylistsResponse.getResponseCode(), getPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The playlist, song, album, artist and video branches use messages of the form
                // "Parsing Error for Genre ..." instead of "JSON parsing error". Callers matching
                // on message text have to allow for both forms.
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Playlist");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }

        if (tag instanceof GenreSongsRequest) {
            Log.e("BROWSE", "Genre Songs : " + result.toString());
            try {
                Gson songsgson = new Gson();
                FeaturedSongsResponse getSongsResponse = songsgson.fromJson(result.toString(), FeaturedSongsResponse.class);
                if (getSongsResponse.getSuccess()) {
                    FeaturedSongsData songsListData = getSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(songsListData, tag);

                } else {
                    Log.v(TAG, "" + getSongsResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getSongsResponse.getResponseCode(), getSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Song");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }

        // The reply is read as a FeaturedAlbumResponse, and getFeaturedAlbumData supplies the
        // object handed on.
        if (tag instanceof GenreAlbumRequest) {
            Log.e("BROWSE", "Genres Albums : " + result.toString());
            try {
                Gson albumsgson = new Gson();
                FeaturedAlbumResponse getAlbumsResponse = albumsgson.fromJson(result.toString(), FeaturedAlbumResponse.class);
                if (getAlbumsResponse.getSuccess()) {
                    FeaturedAlbumData albumListData = getAlbumsResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(albumListData, tag);

                } else {
                    Log.v(TAG, "" + getAlbumsResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getAlbumsResponse.getResponseCode(), getAlbumsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Album");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }

        // The reply is read as a FeaturedArtistsResponse. Its data is FeaturedArtistsData, which
        // the listener receives with the GenreArtistRequest tag.
        if (tag instanceof GenreArtistRequest) {
            Log.e("BROWSE", "Genres Artists : " + result.toString());
            try {
                Gson artistsgson = new Gson();
                FeaturedArtistsResponse getArtistsResponse = artistsgson.fromJson(result.toString(), FeaturedArtistsResponse.class);
                if (getArtistsResponse.getSuccess()) {
                    FeaturedArtistsData artistListData = getArtistsResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(artistListData, tag);

                } else {
                    Log.v(TAG, "" + getArtistsResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getArtistsResponse.getResponseCode(), getArtistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Artist");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }

        // The reply is read as a FeaturedMusicVideoResponse, and getFeaturedMusicVideoData
        // supplies the list object.
        if (tag instanceof GenreVideoRequest) {
            Log.e("BROWSE", "Genres MusicVideos : " + result.toString());
            try {
                Gson musicVideosgson = new Gson();
                FeaturedMusicVideoResponse getMusicVideosResponse = musicVideosgson.fromJson(result.toString(), FeaturedMusicVideoResponse.class);
                if (getMusicVideosResponse.getSuccess()) {
                    FeaturedMusicVideoData musicVideosListData = getMusicVideosResponse.getFeaturedMusicVideoData();
                    managerResponseListener.onManagerSuccessResponse(musicVideosListData, tag);

                } else {
                    Log.v(TAG, "" + getMusicVideosResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getMusicVideosResponse.getResponseCode(), getMusicVideosResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Video");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }

        // The reply is read as a FeaturedAudiobooksResponse. Its catch block uses the generic
        // parsing message with code 101.
        if (tag instanceof GenreAudiobookRequest) {
            Log.e("BROWSE", "Genres Audiobooks : " + result.toString());
            try {
                Gson audiobooksgson = new Gson();
                FeaturedAudiobooksResponse getAudiobooksResponse = audiobooksgson.fromJson(result.toString(), FeaturedAudiobooksResponse.class);
                if (getAudiobooksResponse.getSuccess()) {
                    FeaturedAudiobookData audiobooksListData = getAudiobooksResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(audiobooksListData, tag);

                } else {
                    Log.v(TAG, "" + getAudiobooksResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getAudiobooksResponse.getResponseCode(), getAudiobooksResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), tag);
            }
        }

        // Top Genre List
        if (tag instanceof TopGenreListRequest) {
            // This branch is reached only through the TopGenreListRequest overload of
            // getGenresTopList. The GenreTopListRequest overload goes to the GenreResponse branch
            // above.
            Log.e("BROWSE", "TOP Genre List : " + result.toString());
            try {
                Gson gson = new Gson();
                TopGenreResponse topGenreResponse = gson.fromJson(result.toString(), TopGenreResponse.class);
                // The same three outcomes apply: data object, server error wrapped as
                // ErrorResponse, or code 101 on any exception.
                if (topGenreResponse.getSuccess()) {
                    TopGenreData topGenreData = topGenreResponse.getTopGenreData();
                    managerResponseListener.onManagerSuccessResponse(topGenreData, tag);

                } else {
                    Log.v(TAG, "" + topGenreResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(topGenreResponse.getResponseCode(), topGenreResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), tag);
            }
        }

        // Trending Genre List
        if (tag instanceof TrendingGenreListRequest) {
            // TrendingGenreData is taken from getTrendingGenreData. A server-reported failure is
            // wrapped from responseCode and responseMessage, as in the other branches.
            Log.e("BROWSE", "TRENDING Genre List : " + result.toString());
            try {
                Gson gson = new Gson();
                TrendingGenreResponse trendingGenreResponse = gson.fromJson(result.toString(), TrendingGenreResponse.class);
                if (trendingGenreResponse.getSuccess()) {
                    TrendingGenreData trendingGenreData = trendingGenreResponse.getTrendingGenreData();
                    managerResponseListener.onManagerSuccessResponse(trendingGenreData, tag);

                } else {
                    Log.v(TAG, "" + trendingGenreResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(trendingGenreResponse.getResponseCode(), trendingGenreResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), tag);
            }
        }

        // Sub Genre List
        if (tag instanceof SubGenreListRequest) {
            // The body is logged twice here, once under each label, so this endpoint produces two
            // identical payload lines per reply.
            Log.e("BROWSE", "Sub Genre List : " + result.toString());
            Log.e("BROWSE", "TK - " + result.toString());
            try {
                Gson gson = new Gson();
                SubGenreResponse subGenreResponse = gson.fromJson(result.toString(), SubGenreResponse.class);
                // The response message is logged before the success check, so it appears for both
                // successful and failed sub-genre replies.
                Log.v(TAG, "TK - " + subGenreResponse.getResponseMessage());
                if (subGenreResponse.getSuccess()) {
                    SubGenreData subGenreData = subGenreResponse.getSubGenreData();
                    managerResponseListener.onManagerSuccessResponse(subGenreData, tag);

                } else {
                    Log.v(TAG, "TK -" + subGenreResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(subGenreResponse.getResponseCode(), subGenreResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                // The ErrorResponse is delivered before the stack trace is printed. The listener
                // sees the same code 101 and message as in the other generic branches.
                ErrorResponse error = new ErrorResponse(101, "JSON parsing error");
                managerResponseListener.onManagerSuccessResponse(error, tag);
                e.printStackTrace();
            }
        }

        // Trending Albums
        if (tag instanceof GenreTrendingAlbumRequest) {
            // Mirrors the GenreAlbumRequest branch with the same model and messages, so a parsing
            // failure here reads "Parsing Error for Genre Album" too. Only the tag tells the two
            // apart.
            Log.e("BROWSE", "Trending Genres Albums : " + result.toString());
            try {
                Gson albumsgson = new Gson();
                // Parsed with the album model, so the trending-album endpoint must return the same
                // JSON shape as the genre album endpoint.
                FeaturedAlbumResponse getAlbumsResponse = albumsgson.fromJson(result.toString(), FeaturedAlbumResponse.class);
                if (getAlbumsResponse.getSuccess()) {
                    FeaturedAlbumData albumListData = getAlbumsResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(albumListData, tag);

                } else {
                    Log.v(TAG, "" + getAlbumsResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(getAlbumsResponse.getResponseCode(), getAlbumsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "Parsing Error for Genre Album");
                managerResponseListener.onManagerSuccessResponse(errorResponse, tag);
            }
        }




    }
}
