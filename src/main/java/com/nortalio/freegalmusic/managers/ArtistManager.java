/*
 * Issues artist-related GET requests to a REST service and turns the JSON replies into typed data
 * for a caller-supplied listener. Each request method stores the listener in a shared field, then
 * starts a fresh RestWebServiceManager call whose URL is a ServiceConstants base with the
 * request's toString() appended. It hands itself as the response listener and the request object
 * as the model that comes back with the reply. When a call finishes, onSuccessResponse or
 * onErrorResponse picks a branch by the model's runtime type, parses with Gson where needed, and
 * forwards the result together with the original request. Because every call overwrites the
 * listener field, a reply goes to whichever listener was stored most recently, not necessarily the
 * one passed with its own request.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ArtistDetailsAlbumRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsAudiobookRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsFeaturedAlbumRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsPlaylistRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsSongsRequest;
import com.nortalio.freegalmusic.models.ArtistDetailsVideoRequest;
import com.nortalio.freegalmusic.models.ArtistImageRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedArtistsRequest;
import com.nortalio.freegalmusic.models.NewArrivalArtistRequest;
import com.nortalio.freegalmusic.models.SimilarArtistRequest;
import com.nortalio.freegalmusic.models.TrendingTopArtistRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsResponse;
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
 * Registers itself as the RestWebServiceManager.ResponseListener for every request it starts, so
 * one instance receives replies for all the request types below and can tell them apart only by
 * the model object passed back into the callbacks.
 */
public class ArtistManager implements RestWebServiceManager.ResponseListener{
    private static final String TAG = ArtistManager.class.getSimpleName();
    /**
     * Single slot for the caller's listener; each get method replaces it, and both callback
     * methods read it without a null check, so a get method must have run before any callback can
     * arrive.
     */
    private ManagerResponseListener managerResponseListener;
    /**
     * Context supplied at construction and handed to every RestWebServiceManager this class
     * creates; it is kept for as long as the manager lives.
     */
    private Context mContext;

    /**
     * Only stores the context; no network work happens until one of the get methods is called.
     */
    public ArtistManager(Context context) {
        this.mContext = context;
    }

    /**
     * The URL is FEATURED_ARTISTS_URL with request.toString() appended unchanged, so that method
     * must produce the whole suffix the endpoint expects. The same request object is passed as the
     * model, which is what routes its reply to the FeaturedArtistsRequest branch of the callbacks.
     */
    public void getFeaturedArtists(FeaturedArtistsRequest request, ManagerResponseListener managerResponseListener){
        this.managerResponseListener=managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.FEATURED_ARTISTS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Same pattern as getFeaturedArtists with NEW_ARTISTS_URL; the reply is parsed in the
     * NewArrivalArtistRequest branch as a FeaturedArtistsResponse, so this endpoint and the
     * featured one share a response shape and the listener receives FeaturedArtistsData from both.
     */
    public void getNewArtists(NewArrivalArtistRequest request, ManagerResponseListener managerResponseListener){
        this.managerResponseListener=managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.NEW_ARTISTS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * The reply is handled by the SimilarArtistRequest branch and also decoded as a
     * FeaturedArtistsResponse, so the listener gets FeaturedArtistsData just as it does for
     * featured artists.
     */
    public void getSimilarArtist(SimilarArtistRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;

        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Response", "SIMILAR PLAYLIST : " + ServiceConstants.SIMILAR_ARTIST_URL + request.toString());
        // Concatenating request directly calls its toString(), so this URL is the same one written
        // by the log line above.
        rest.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SIMILAR_ARTIST_URL + request, request, this, request.toString());
    }

    /**
     * The reply is parsed in the TrendingTopArtistRequest branch, again as a
     * FeaturedArtistsResponse carrying FeaturedArtistsData.
     */
    public void getTopArtists(TrendingTopArtistRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObject = new JSONObject();
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.TOP_ARTISTS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Sends an ArtistDetailsSongsRequest to ARTISTS_DETAILS_SONGS_URL; the success branch for that
     * type decodes the reply as a FeaturedSongsResponse and passes on its FeaturedSongsData.
     */
    public void getSongsForArtist(ArtistDetailsSongsRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Song Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTISTS_DETAILS_SONGS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Takes the same request type as getSongsForArtist and differs only in the base URL, so both
     * replies pass through the ArtistDetailsSongsRequest branch and reach the listener as
     * FeaturedSongsData with a request of the same class; the callbacks themselves cannot say
     * which of the two calls produced a reply.
     */
    public void getAISongsForArtist(ArtistDetailsSongsRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Song Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTISTS_DETAILS_AI_SONGS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * The reply is decoded as a FeaturedMusicVideoResponse in the ArtistDetailsVideoRequest
     * branch, and the listener receives its FeaturedMusicVideoData.
     */
    public void getVideosForArtist(ArtistDetailsVideoRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Video Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ARTISTS_DETAILS_VIDEO_URL + request.toString(), request, this, request.toString());
    }

    /**
     * The reply is decoded as a FeaturedPlaylistsResponse in the ArtistDetailsPlaylistRequest
     * branch, and the listener receives its FeaturedPlaylistsData.
     */
    public void getPlaylistsForArtist(ArtistDetailsPlaylistRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Playlist Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ARTISTS_DETAILS_PLAYLIST_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Album replies are decoded as a FeaturedAlbumResponse, the same class used for featured
     * albums; the separate request type is what keeps the two calls in separate callback branches.
     */
    public void getAlbumForArtist(ArtistDetailsAlbumRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Album Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTISTS_DETAILS_ALBUM_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Uses ARTISTS_FEATURED_ALBUM_URL; the reply yields FeaturedAlbumData exactly like
     * getAlbumForArtist, so the listener tells them apart by the class of the request model it
     * gets back.
     */
    public void getFeaturedAlbumForArtist(ArtistDetailsFeaturedAlbumRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Featured Album Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTISTS_FEATURED_ALBUM_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Sends to ARTIST_AUDIOBOOK_URL; the reply is decoded as a FeaturedAudiobooksResponse and the
     * listener receives its FeaturedAudiobookData.
     */
    public void getAudiobooksForArtist(ArtistDetailsAudiobookRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Audiobook Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTIST_AUDIOBOOK_URL + request.toString(), request, this, request.toString());
    }

    /**
     * The reply is decoded as a FeaturedArtistsResponse, so the listener gets FeaturedArtistsData
     * rather than a dedicated image type and must read any image data from that structure.
     */
    public void getArtistImage(ArtistImageRequest request, ManagerResponseListener managerResponseListener){
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager rest = new RestWebServiceManager(mContext);
        Log.e("Nova", "Get Artist Image Request : " + request.toString());
        rest.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.ARTIST_IMAGE_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Every branch logs and then passes the service's ErrorResponse to onManagerErrorResponse
     * unchanged, together with the request model; the branches differ only in their log text. The
     * checks are separate if statements rather than else-if, so a model matching several of these
     * types would be forwarded once per match, and a model of any other type is dropped with no
     * callback at all.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestModel) {
        // Each branch keys on the request class that one of the get methods passed in as the
        // model, so adding a new request method needs a matching branch here and in
        // onSuccessResponse.
        if (requestModel instanceof SimilarArtistRequest) {
            Log.e("HOME", "Error SimilarArtistRequest : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ArtistDetailsFeaturedAlbumRequest) {
            Log.e("HOME", "Error Featured Artists Album : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof FeaturedArtistsRequest) {
            Log.e("HOME", "Error Featured Artists : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof TrendingTopArtistRequest){
            Log.e(TAG, "Error Trending Top Artist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if(requestModel instanceof NewArrivalArtistRequest){
            Log.e("Browse", "Error New Arrival Artist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if(requestModel instanceof ArtistDetailsSongsRequest){
            Log.e("Browse", "Error Artist Details Songs : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if(requestModel instanceof ArtistDetailsVideoRequest){
            Log.e(TAG, "Error Artist Details page video : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if(requestModel instanceof ArtistDetailsPlaylistRequest){
            Log.e(TAG, "Error Artist Details page playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if(requestModel instanceof ArtistDetailsAlbumRequest){
            Log.e(TAG, "Error Artist Details page albums : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        // This log line and the one for the image request omit errorResponse.errorMessage, but the
        // full ErrorResponse still reaches the listener.
        if(requestModel instanceof ArtistDetailsAudiobookRequest){
            Log.e(TAG, "Error Artist Details audiobook");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestModel);
        }

        if (requestModel instanceof ArtistImageRequest){
            Log.e(TAG, "Error Artist Image");
            managerResponseListener.onManagerErrorResponse(errorResponse,requestModel);
        }

    }

    /**
     * Every branch follows one pattern: log the raw JSON, parse it with Gson into the response
     * class for that request type, then hand either the data payload or an ErrorResponse to
     * onManagerSuccessResponse. The listener therefore has to check the runtime type of the object
     * it receives to know whether the call succeeded, since this class reaches
     * onManagerErrorResponse only through onErrorResponse.
     */
    @Override
    public void onSuccessResponse(JSONObject response, Object requestModel) {
        // Similar-artist replies reuse FeaturedArtistsResponse, so the payload type matches the
        // featured, trending, new-arrival and image branches.
        if (requestModel instanceof SimilarArtistRequest) {
            Log.e("HOME", "Featured Artists : " + response.toString());
            try {
                Gson gson = new Gson();
                // The JSONObject is turned back into text because Gson parses from a string here;
                // JSON fields that have no matching member in the response class are skipped by
                // Gson.
                FeaturedArtistsResponse similarArtistResponse = gson.fromJson(response.toString(), FeaturedArtistsResponse.class);
                // The success flag inside the body decides the outcome, so a reply that reached
                // this callback as a transport success can still end up as an ErrorResponse.
                if (similarArtistResponse.getSuccess()) {
                    FeaturedArtistsData featuredArtistsData = similarArtistResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData, requestModel);
                } else {
                    Log.v(TAG, "" + similarArtistResponse.getResponseMessage());
                    // Built from the body's own code and message, so a body with code c and
                    // message m reaches the listener as ErrorResponse(c, m), unlike the fixed 101
                    // used when parsing throws.
                    ErrorResponse errorResponse = new ErrorResponse(similarArtistResponse.getResponseCode(), similarArtistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                // The catch covers any exception in the try, not only Gson parse failures; reading
                // the payload, building the error or the listener call itself all land here too.
                e.printStackTrace();
                // Because the listener call sits inside the try, an exception thrown by the
                // listener is also caught and causes a second callback, this time carrying the 101
                // error for the same request.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Same parse-and-forward steps as the similar-artist branch, decoding into
        // FeaturedArtistsResponse and passing FeaturedArtistsData or an ErrorResponse.
        if (requestModel instanceof FeaturedArtistsRequest) {
            Log.e("HOME", "Featured Artists : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedArtistsResponse featuredArtistsResponse = gson.fromJson(response.toString(), FeaturedArtistsResponse.class);
                if (featuredArtistsResponse.getSuccess()) {
                    FeaturedArtistsData featuredArtistsData = featuredArtistsResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredArtistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredArtistsResponse.getResponseCode(), featuredArtistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Trending top artists are decoded with the same FeaturedArtistsResponse class, so a
        // change to that class affects this branch and the other artist branches alike.
        if (requestModel instanceof TrendingTopArtistRequest){
            Log.e("TRENDING", "Trending Top Artists : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedArtistsResponse trendingTopArtistResponse = gson.fromJson(response.toString(), FeaturedArtistsResponse.class);
                if (trendingTopArtistResponse.getSuccess()) {
                    FeaturedArtistsData featuredArtistsData = trendingTopArtistResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData, requestModel);
                } else {
                    Log.v(TAG, "" + trendingTopArtistResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(trendingTopArtistResponse.getResponseCode(), trendingTopArtistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // New-arrival artists also decode into FeaturedArtistsResponse; the result differs from
        // the featured branch only by the request model sent back with it.
        if (requestModel instanceof NewArrivalArtistRequest){
            Log.e("NewArrival", "New Arrival Artists : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedArtistsResponse featuredArtistsResponse = gson.fromJson(response.toString(), FeaturedArtistsResponse.class);
                if (featuredArtistsResponse.getSuccess()) {
                    FeaturedArtistsData featuredArtistsData = featuredArtistsResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredArtistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredArtistsResponse.getResponseCode(), featuredArtistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // This branch serves both getSongsForArtist and getAISongsForArtist, since both send an
        // ArtistDetailsSongsRequest.
        if (requestModel instanceof ArtistDetailsSongsRequest){
            Log.e("Browse", "Artist Details Songs : " + response.toString());
            try {
                Gson gson = new Gson();
                // A songs reply is decoded into FeaturedSongsResponse; the payload handed on is
                // whatever getFeaturedSongsData returns from it.
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(response.toString(), FeaturedSongsResponse.class);
                if(featuredSongsResponse.getSuccess()){
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Music-video replies for the artist page go through FeaturedMusicVideoResponse, and a
        // false success flag becomes an ErrorResponse with the body's code and message.
        if (requestModel instanceof  ArtistDetailsVideoRequest){
            Log.e("ARTIST DETAILS PAGE", "Artist Details MusicVideos : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedMusicVideoResponse featuredMusicVideoResponse = gson.fromJson(response.toString(), FeaturedMusicVideoResponse.class);
                if(featuredMusicVideoResponse.getSuccess()){
                    FeaturedMusicVideoData featuredMusicVideoData = featuredMusicVideoResponse.getFeaturedMusicVideoData();
                    managerResponseListener.onManagerSuccessResponse(featuredMusicVideoData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredMusicVideoResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredMusicVideoResponse.getResponseCode(), featuredMusicVideoResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Playlist replies for the artist page go through FeaturedPlaylistsResponse in the same
        // success, failure and exception pattern.
        if (requestModel instanceof  ArtistDetailsPlaylistRequest){
            Log.e("ARTIST DETAILS PAGE", "Artist Details Playlists : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(response.toString(), FeaturedPlaylistsResponse.class);
                if(featuredPlaylistsResponse.getSuccess()){
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Album replies decode into FeaturedAlbumResponse; this branch and the featured-album
        // branch below are identical apart from the request type and log text.
        if (requestModel instanceof  ArtistDetailsAlbumRequest){
            Log.e("ARTIST DETAILS PAGE", "Artist Details  Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(response.toString(), FeaturedAlbumResponse.class);
                if(featuredAlbumResponse.getSuccess()){
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(), featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Featured-album replies decode into the same FeaturedAlbumResponse and yield
        // FeaturedAlbumData, so the request model is the only thing that separates them from plain
        // album results.
        if (requestModel instanceof  ArtistDetailsFeaturedAlbumRequest){
            Log.e("ARTIST DETAILS PAGE", "Artist Details  Featured Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(response.toString(), FeaturedAlbumResponse.class);
                if(featuredAlbumResponse.getSuccess()){
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(), featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // Audiobook replies decode into FeaturedAudiobooksResponse, and the payload is read with
        // getFeaturedAudiobookData.
        if (requestModel instanceof ArtistDetailsAudiobookRequest){
            Log.e("ARTIST DETAILS PAGE", "Artist Details Audiobooks : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAudiobooksResponse featuredAudiobooksResponse = gson.fromJson(response.toString(), FeaturedAudiobooksResponse.class);
                if(featuredAudiobooksResponse.getSuccess()){
                    FeaturedAudiobookData featuredAudiobookData = featuredAudiobooksResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(featuredAudiobookData, requestModel);
                } else {
                    Log.v(TAG, "" + featuredAudiobooksResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAudiobooksResponse.getResponseCode(), featuredAudiobooksResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }

        // A failure here is reported like the other branches: an ErrorResponse is passed to
        // onManagerSuccessResponse, with code 101 for a parse exception.
        if (requestModel instanceof ArtistImageRequest){
            Log.e(TAG, "Artist Image response: " + response.toString());
            try{
                Gson gson = new Gson();
                // The image reply is decoded with the artist response class, so the listener
                // receives FeaturedArtistsData for an image request just as it does for the artist
                // list calls.
                FeaturedArtistsResponse featuredArtistsResponse = gson.fromJson(response.toString(),FeaturedArtistsResponse.class);
                if (featuredArtistsResponse.getSuccess()){
                    FeaturedArtistsData featuredArtistsData = featuredArtistsResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData,requestModel);
                } else {
                    Log.v(TAG,"" + featuredArtistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredArtistsResponse.getResponseCode(),featuredArtistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse,requestModel);
                }
            } catch (Exception e){
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestModel);
            }
        }
    }
}
