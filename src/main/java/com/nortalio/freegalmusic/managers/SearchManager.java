/*
 * Sends eight kinds of search request (all, artist, album, video, song, playlist, genre, composer)
 * to the REST service and turns each reply into either a parsed data object or an ErrorResponse
 * for a ManagerResponseListener. Each search method saves the caller's listener in a shared field.
 * It then gives a GET request to a new RestWebServiceManager, with this object as the callback and
 * the request object passed along. When the service calls back, onSuccessResponse and
 * onErrorResponse choose a branch by the class of that request object, parse any JSON body with
 * Gson and forward the result together with the request. The listener field is shared, so it holds
 * only the latest caller's listener, and every reply that arrives afterwards goes to that
 * listener. Failures reported by the server and parse failures both reach the caller through
 * onManagerSuccessResponse as an ErrorResponse, so callers must check the type of what they
 * receive.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AlbumSearchRequest;
import com.nortalio.freegalmusic.models.ArtistSearchRequest;
import com.nortalio.freegalmusic.models.ComposerSearchRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GenreSearchRequest;
import com.nortalio.freegalmusic.models.PlaylistSearchRequest;
import com.nortalio.freegalmusic.models.SearchAllRequest;
import com.nortalio.freegalmusic.models.SongSearchRequest;
import com.nortalio.freegalmusic.models.VideoSearchRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsResponse;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsResponse;
import com.nortalio.freegalmusic.responses.genres.GenreData;
import com.nortalio.freegalmusic.responses.genres.GenreResponse;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoResponse;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsResponse;
import com.nortalio.freegalmusic.responses.searchall.AllData;
import com.nortalio.freegalmusic.responses.searchall.AllSearchResponse;
import com.nortalio.freegalmusic.responses.searchcomposer.ComposerData;
import com.nortalio.freegalmusic.responses.searchcomposer.SearchComposerResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

public class SearchManager implements RestWebServiceManager.ResponseListener {
    private static final String TAG = "SearchManager";
    /**
     * Context given to the constructor. Every RestWebServiceManager this class creates, including
     * the one that cancels, is built from it.
     */
    private Context mContext;
    /**
     * Every search method and cancelRequest set this field, and nothing clears it. Both callbacks
     * call it directly, so a reply goes to the listener from the most recent call, not always to
     * the one that started that request.
     */
    private ManagerResponseListener managerResponseListener;


    /**
     * Only saves the context. No request is made and no listener is set until a search or cancel
     * method runs.
     */
    public SearchManager(Context context) {
        mContext = context;
    }


    /**
     * Service call for searching all
     *
     * @param request
     * @param responseListener
     */
    public void searchAll(SearchAllRequest request, ManagerResponseListener responseListener) {
        // The listener is saved before the request goes out, so it is already in place when the
        // service calls onSuccessResponse or onErrorResponse. Starting another search before this
        // one answers replaces it for both replies.
        managerResponseListener = responseListener;

        // A new RestWebServiceManager is made for each call and no reference to it is kept here,
        // so this instance only starts this one request.
        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search All Request : " + request.toString());

        // The URL is the search-all base constant with request.toString() added unchanged, so the
        // request class's toString() decides the whole query part. The same string is also the
        // last argument. The request object itself is the third argument, and the callbacks later
        // test it with instanceof to pick the SearchAllRequest branch.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_ALL_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching artists
     *
     * @param request
     * @param responseListener
     */
    public void searchArtist(ArtistSearchRequest request, ManagerResponseListener responseListener) {
        // Same order as searchAll: save the listener, build a new service manager, send a GET.
        // Only the base URL constant and the request type differ, and the request type sends the
        // reply to the artist branch of each callback.
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Artist Request : " + request.toString());
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_ARTIST_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching albums
     *
     * @param request
     * @param responseListener
     */
    public void searchAlbum(AlbumSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Album Request : " + request.toString());
        // Album replies are parsed as FeaturedAlbumResponse in onSuccessResponse, so the album
        // search reply must match that model's fields.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_ALBUM_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching videos
     *
     * @param request
     * @param responseListener
     */
    public void searchVideo(VideoSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Video Request : " + request.toString());
        // Video replies are parsed as FeaturedMusicVideoResponse, and its FeaturedMusicVideoData
        // is what the listener gets on success.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_VIDEO_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching songs
     *
     * @param request
     * @param responseListener
     */
    public void searchSongs(SongSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Song Request : " + request.toString());
        // Song replies are parsed as FeaturedSongsResponse in the SongSearchRequest branch.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_SONG_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching playlist
     *
     * @param request
     * @param responseListener
     */
    public void searchPlaylists(PlaylistSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Playlist Request : " + request.toString());
        // Playlist replies are parsed as FeaturedPlaylistsResponse in the PlaylistSearchRequest
        // branch.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_PLAYLIST_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching genres
     *
     * @param request
     * @param responseListener
     */
    public void searchGenres(GenreSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Genre Request : " + request.toString());
        // Genre replies are parsed as GenreResponse. That branch has a single try, so every parse
        // failure there goes straight to its one catch.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_GENRE_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Service call for searching composers
     *
     * @param request
     * @param responseListener
     */
    public void searchComposer(ComposerSearchRequest request, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager requestManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Search Composer Request : " + request.toString());
        // Composer replies are parsed as SearchComposerResponse, again in a branch with a single
        // try.
        requestManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SEARCH_COMPOSER_URL + request.toString(), request, this, request.toString());
    }


    /**
     * Routes a service error by the request's class. Each matching branch logs
     * errorResponse.errorMessage and passes the same ErrorResponse and request to the error
     * callback. The checks are separate ifs, not else-ifs, so an object that is an instance of
     * several request types is forwarded once per matching type. An object that matches none is
     * dropped and the listener is never told.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestObj) {

        // Search All Error
        if (requestObj instanceof SearchAllRequest) {
            // errorResponse is read for the log line before the listener is called, so the log
            // comes first in every branch.
            Log.e("Nova Search", "Error in Search All Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Artists Error
        if (requestObj instanceof ArtistSearchRequest) {
            Log.e("Nova Search", "Error in Search Artists Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Album Error
        if (requestObj instanceof AlbumSearchRequest) {
            Log.e("Nova Search", "Error in Search Album Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Video Error
        if (requestObj instanceof VideoSearchRequest) {
            Log.e("Nova Search", "Error in Search Video Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Song Error
        if (requestObj instanceof SongSearchRequest) {
            Log.e("Nova Search", "Error in Search Song Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Playlist Error
        if (requestObj instanceof PlaylistSearchRequest) {
            Log.e("Nova Search", "Error in Search Playlist Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Genre Error
        if (requestObj instanceof GenreSearchRequest) {
            Log.e("Nova Search", "Error in Search Genre Results : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }

        // Search Composer Error
        if (requestObj instanceof ComposerSearchRequest) {
            Log.e("Nova Search", "Error in Search Composer Results : " + errorResponse.errorMessage);
            // Composer is the last check. After it the method returns without doing anything else.
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObj);
        }
    }

    /**
     * Turns a reply body into a typed result. Each branch writes the JSONObject back out as text
     * and parses it with a new Gson into that search's response class. It then sends one of three
     * things to onManagerSuccessResponse: the data object when getSuccess() is true, an
     * ErrorResponse built from the reply's own code and message when it is false, or an
     * ErrorResponse with code 101 when parsing or reading fails. This method never uses the error
     * callback.
     */
    @Override
    public void onSuccessResponse(JSONObject responseObj, Object requestObj) {

        //Search All Response
        if (requestObj instanceof SearchAllRequest) {
            // Joining a string with a null responseObj just prints "null", so this log line works.
            // The responseObj.toString() call inside the try would then throw, and that is caught
            // and reported as code 101.
            Log.e("Search section", "Search all data : " + responseObj);
            try {
                Gson gson = new Gson();
                AllSearchResponse response = gson.fromJson(responseObj.toString(), AllSearchResponse.class);

                // If the body lacks the expected fields, getSuccess() or getData() may fail here.
                // The outer catch then reports code 101.
                if (response.getSuccess()) {

                    AllData allData = response.getData();

                    // The original request object is passed back so the listener can tell which
                    // search this data answers.
                    managerResponseListener.onManagerSuccessResponse(allData, requestObj);
                } else {
                    Log.v(TAG, "" + response.getResponseMessage());
                    // A reply that the server marks unsuccessful becomes an ErrorResponse with the
                    // server's code and message. It is still sent through
                    // onManagerSuccessResponse, not onManagerErrorResponse.
                    ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                // Any exception, including a JSON syntax error, ends here for the search-all
                // branch and reaches the caller as code 101.
                e.printStackTrace();
                // The try also covers the listener call. So if the listener throws after it
                // received data, the exception lands here and the listener is called a second
                // time, now with the 101 error.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }

        // Search Artist Response
        if (requestObj instanceof ArtistSearchRequest) {
            Log.e("Search section", "Search Artist data : " + responseObj);
            try {
                Gson gson = new Gson();
                // The inner try catches only JsonSyntaxException, which Gson throws when a value
                // has the wrong type for the model, for example a string where the model expects
                // an object. It logs a short TAG message instead of a stack trace, but it sends
                // the same 101 error as the outer catch, so callers cannot tell the two apart.
                try {
                    FeaturedArtistsResponse response = gson.fromJson(responseObj.toString(), FeaturedArtistsResponse.class);

                    if (response.getSuccess()) {
                        // On success only the nested FeaturedArtistsData is forwarded. The reply's
                        // code and message fields are not passed on.
                        FeaturedArtistsData featuredArtists = response.getFeaturedArtistsData();
                        managerResponseListener.onManagerSuccessResponse(featuredArtists, requestObj);
                    } else {
                        Log.v(TAG, "" + response.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                    }
                } catch (JsonSyntaxException jse) {
                    Log.v(TAG, "JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                // Exceptions other than JsonSyntaxException, such as a missing success flag or one
                // thrown from inside the listener, are reported with the same code 101.
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }


        // Search Album Response
        if (requestObj instanceof AlbumSearchRequest) {
            // The album, video, song and playlist branches repeat the artist branch exactly. They
            // differ only in the model class, the getter that returns the data and the log text.
            Log.e("Nova", "Searched Albums data: " + responseObj);

            try {
                Gson gson = new Gson();
                try {
                    FeaturedAlbumResponse response = gson.fromJson(responseObj.toString(), FeaturedAlbumResponse.class);

                    if (response.getSuccess()) {
                        FeaturedAlbumData featuredAlbumData = response.getFeaturedAlbumData();
                        managerResponseListener.onManagerSuccessResponse(featuredAlbumData, requestObj);
                    } else {
                        Log.v(TAG, "" + response.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                    }
                } catch (JsonSyntaxException jse) {
                    // The album and video inner catches add the search name to the TAG log
                    // message. The outer catches only print a stack trace.
                    Log.v(TAG, "Search Album JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }

        // Search Video Response
        if (requestObj instanceof VideoSearchRequest) {
            // A VideoSearchRequest reply is parsed as FeaturedMusicVideoResponse and follows the
            // same nested-try shape as the artist branch.
            Log.e("Nova", "Searched MusicVideos : " + responseObj);

            try {
                Gson gson = new Gson();
                try {
                    FeaturedMusicVideoResponse response = gson.fromJson(responseObj.toString(), FeaturedMusicVideoResponse.class);

                    if (response.getSuccess()) {
                        FeaturedMusicVideoData featuredMusicVideoData = response.getFeaturedMusicVideoData();
                        managerResponseListener.onManagerSuccessResponse(featuredMusicVideoData, requestObj);
                    } else {
                        Log.v(TAG, "" + response.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                    }
                } catch (JsonSyntaxException jse) {
                    Log.v(TAG, "Search Video JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }


        // Search Song Response
        if (requestObj instanceof SongSearchRequest) {
            Log.e("Nova", "Searched Song : " + responseObj);

            try {
                Gson gson = new Gson();
                try {
                    FeaturedSongsResponse response = gson.fromJson(responseObj.toString(), FeaturedSongsResponse.class);

                    // getSuccess() decides the branch. The reply's response code and message are
                    // read only when it is false.
                    if (response.getSuccess()) {
                        FeaturedSongsData featuredSongsData = response.getFeaturedSongsData();
                        managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestObj);
                    } else {
                        Log.v(TAG, "" + response.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                    }
                } catch (JsonSyntaxException jse) {
                    Log.v(TAG, "Search Song JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }


        // Search Playlist Response
        if (requestObj instanceof PlaylistSearchRequest) {
            // The playlist branch logs under the tag "Search" rather than TAG, but its parsing and
            // forwarding match the artist branch.
            Log.e("Search", "Searched Playlists : " + responseObj);

            try {
                Gson gson = new Gson();
                try {
                    FeaturedPlaylistsResponse response = gson.fromJson(responseObj.toString(), FeaturedPlaylistsResponse.class);

                    if (response.getSuccess()) {
                        FeaturedPlaylistsData featuredPlaylistsData = response.getFeaturedPlaylistsData();
                        managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObj);
                    } else {
                        Log.v(TAG, "" + response.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                    }
                } catch (JsonSyntaxException jse) {
                    Log.v(TAG, "Search Playlist JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }


        // Search Genre Response
        if (requestObj instanceof GenreSearchRequest) {
            Log.e("Search", "Searched Genres : " + responseObj);

            try {
                Gson gson = new Gson();

                // There is no JsonSyntaxException catch here. A malformed genre reply falls to the
                // outer catch, which reports code 101.
                GenreResponse response = gson.fromJson(responseObj.toString(), GenreResponse.class);

                if (response.getSuccess()) {
                    GenreData genreData = response.getGenreData();

                    managerResponseListener.onManagerSuccessResponse(genreData, requestObj);
                } else {
                    Log.v(TAG, "" + response.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }

            } catch (Exception e) {
                // This is the only handler in the genre branch. Every failure prints a stack trace
                // and reports 101, including an exception the listener throws after genreData was
                // delivered.
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }

        // Search Composers Response
        if (requestObj instanceof ComposerSearchRequest) {
            Log.e("Search", "Searched Composer : " + responseObj);


            try {
                Gson gson = new Gson();
                // As with genres, a parse error here reaches the listener as code 101.
                SearchComposerResponse response = gson.fromJson(responseObj.toString(), SearchComposerResponse.class);

                // The composer branch needs the same getSuccess() value as the others. Only
                // getComposerData() and the model class differ from the genre branch.
                if (response.getSuccess()) {
                    ComposerData composerData = response.getComposerData();

                    managerResponseListener.onManagerSuccessResponse(composerData, requestObj);
                } else {
                    Log.v(TAG, "" + response.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(response.getResponseCode(), response.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This is the last branch. If the request type matched none of the eight checks,
                // the method returns without calling the listener.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObj);
            }
        }

    }

    /**
     * Also replaces the shared listener, so after a cancel any reply still arriving for other
     * searches goes to the listener given here. mRequestTag must not be null, because its
     * toString() is called for the log before the cancel is sent.
     */
    public void cancelRequest(Object mRequestTag, ManagerResponseListener responseListener) {
        managerResponseListener = responseListener;

        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Cancel Search Request : " + mRequestTag.toString());
        // The tag object is passed on unchanged. This method makes no listener callback itself.
        manager.cancelRequest(mRequestTag);

    }

}
