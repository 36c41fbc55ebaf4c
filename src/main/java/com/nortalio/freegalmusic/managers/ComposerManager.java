/*
 * Five public calls each store the caller's listener in a shared field, then send one GET through
 * a new RestWebServiceManager, passing this object as the callback and the request object as the
 * model. Replies come back through onSuccessResponse or onErrorResponse. These choose a branch by
 * the model's class, parse the JSON with Gson into the matching response type, and hand the data
 * or an ErrorResponse to the listener the field holds at that moment. Every call overwrites that
 * field, so a reply that arrives after a later call has been made goes to the later call's
 * listener.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ComposerDetailsAlbumRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsAudiobookRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsPlaylistRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ComposerDetailsVideoRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobooksResponse;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsResponse;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoResponse;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

/**
 * Sends the composer detail calls (a composer's songs, albums, playlists, videos and audiobooks)
 * and turns their JSON replies into the same response models as the artist details, for a
 * ManagerResponseListener. One instance tracks only one listener at a time.
 */
public class ComposerManager implements RestWebServiceManager.ResponseListener {
    /**
     * Used for the reply and error log lines; the request lines in the get methods log under their
     * own literal tag instead.
     */
    private static final String TAG = ComposerManager.class.getSimpleName();
    /**
     * Written by each get method and read by both callbacks. It is never cleared, so it keeps
     * referring to the last listener even after that listener's reply has been delivered.
     */
    private ManagerResponseListener managerResponseListener;
    /**
     * Passed to every RestWebServiceManager this object builds, and held for as long as the
     * manager lives.
     */
    private Context mContext;

    public ComposerManager(Context context) {
        this.mContext = context;
    }

    /**
     * The request's toString() output is the query part of the URL; the request object is the
     * tag that picks the reply branch below.
     */
    public void getSongsForComposer(ComposerDetailsSongsRequest request, ManagerResponseListener managerResponseListener) {
        // Stored before the request goes out because both callbacks read this field; a reply
        // handled before the assignment would reach the previous listener, or fail on null for the
        // first call.
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Composer Song Request : " + request.toString());
        // The query from toString() is appended to the endpoint with no separator added here.
        // Passing request as the model is what sends the reply into the songs branch of each
        // callback.
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.COMPOSER_DETAILS_SONGS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Same flow as the songs call; the reply is read as a music-video response.
     */
    public void getVideosForComposer(ComposerDetailsVideoRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Composer Video Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.COMPOSER_DETAILS_VIDEO_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Same flow; the reply is read as a playlists response.
     */
    public void getPlaylistsForComposer(ComposerDetailsPlaylistRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Composer Playlist Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.COMPOSER_DETAILS_PLAYLIST_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Same flow; the reply is read as an album response.
     */
    public void getAlbumForComposer(ComposerDetailsAlbumRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Composer Album Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.COMPOSER_DETAILS_ALBUM_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Same flow; the reply is read as an audiobooks response.
     */
    public void getAudiobooksForComposer(ComposerDetailsAudiobookRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Composer Audiobook Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.COMPOSER_DETAILS_AUDIOBOOK_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Each branch logs the message and forwards the ErrorResponse unchanged, with the same model,
     * so the listener can tell which call failed. A model of any other class reaches no branch and
     * is dropped without a call to the listener.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestModel) {
        if (requestModel instanceof ComposerDetailsSongsRequest) {
            Log.e(TAG, "Error Composer Details Songs : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ComposerDetailsVideoRequest) {
            Log.e(TAG, "Error Composer Details videos : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ComposerDetailsPlaylistRequest) {
            Log.e(TAG, "Error Composer Details playlists : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ComposerDetailsAlbumRequest) {
            Log.e(TAG, "Error Composer Details albums : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ComposerDetailsAudiobookRequest) {
            Log.e(TAG, "Error Composer Details audiobooks : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }
    }

    /**
     * A reply with success=false reaches onManagerSuccessResponse as an ErrorResponse; a reply
     * that does not parse reaches it as an ErrorResponse with code 101.
     */
    @Override
    public void onSuccessResponse(JSONObject response, Object requestModel) {
        // Every branch has the same shape. Gson reads the reply's text into the typed response.
        // success=true hands over only the inner data object; otherwise the server's code and
        // message are wrapped in an ErrorResponse.
        if (requestModel instanceof ComposerDetailsSongsRequest) {
            Log.e(TAG, "Composer Details Songs : " + response.toString());
            // The try also covers the listener call. An exception thrown inside the listener's
            // success handler is caught here, and the listener is then called a second time with
            // the 101 error.
            try {
                Gson gson = new Gson();
                // The JSONObject is turned back into text because Gson reads JSON text, not
                // org.json objects.
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(response.toString(), FeaturedSongsResponse.class);
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    // This failure goes through the success callback, so a listener's success
                    // handler has to check for ErrorResponse before casting the object to the data
                    // type.
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Code 101 is set here for any failure in parsing or handling, not taken from the
                // server; in the else branch, by contrast, the server's own code is passed on.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        if (requestModel instanceof ComposerDetailsVideoRequest) {
            Log.e(TAG, "Composer Details MusicVideos : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedMusicVideoResponse featuredMusicVideoResponse = gson.fromJson(response.toString(), FeaturedMusicVideoResponse.class);
                if (featuredMusicVideoResponse.getSuccess()) {
                    FeaturedMusicVideoData featuredMusicVideoData = featuredMusicVideoResponse.getFeaturedMusicVideoData();
                    // On success the response's code and message are not passed on, only the data
                    // object.
                    managerResponseListener.onManagerSuccessResponse(featuredMusicVideoData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredMusicVideoResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredMusicVideoResponse.getResponseCode(), featuredMusicVideoResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        if (requestModel instanceof ComposerDetailsPlaylistRequest) {
            Log.e(TAG, "Composer Details Playlists : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(response.toString(), FeaturedPlaylistsResponse.class);
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        if (requestModel instanceof ComposerDetailsAlbumRequest) {
            Log.e(TAG, "Composer Details Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(response.toString(), FeaturedAlbumResponse.class);
                if (featuredAlbumResponse.getSuccess()) {
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(), featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        if (requestModel instanceof ComposerDetailsAudiobookRequest) {
            Log.e(TAG, "Composer Details Audiobooks : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAudiobooksResponse featuredAudiobooksResponse = gson.fromJson(response.toString(), FeaturedAudiobooksResponse.class);
                if (featuredAudiobooksResponse.getSuccess()) {
                    FeaturedAudiobookData featuredAudiobookData = featuredAudiobooksResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(featuredAudiobookData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredAudiobooksResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAudiobooksResponse.getResponseCode(), featuredAudiobooksResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }
    }
}
