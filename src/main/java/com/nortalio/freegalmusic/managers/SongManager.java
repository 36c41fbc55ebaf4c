/*
 * Sends song-list and song-preview GET requests through RestWebServiceManager and turns each reply
 * into a model object for one ManagerResponseListener. Each request method stores the given
 * listener in a shared field. It then builds a URL by appending the request's toString() to a
 * ServiceConstants URL and passes the request object itself as the callback tag. When the reply
 * arrives, onSuccessResponse or onErrorResponse checks that tag with instanceof to choose the Gson
 * target class and the log line. Because every request method overwrites the one listener field,
 * replies to overlapping requests all go to whichever listener was set last.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedSongsRequest;
import com.nortalio.freegalmusic.models.NewArrivalSongsRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedSectionReqeust;
import com.nortalio.freegalmusic.models.SongSampleRequest;
import com.nortalio.freegalmusic.models.SongSearchRequest;
import com.nortalio.freegalmusic.models.TrendingTopSongRequest;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsResponse;
import com.nortalio.freegalmusic.responses.recentlyplayed.FeaturedRecentlyPlayedData;
import com.nortalio.freegalmusic.responses.recentlyplayed.FeaturedRecentlyPlayedResponse;
import com.nortalio.freegalmusic.responses.songsample.SampleSongResponse;
import com.nortalio.freegalmusic.responses.songsample.StreamData;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * Acts as the ResponseListener for every RestWebServiceManager it creates, so the tag object it
 * passes in is the only thing that tells the callbacks which request a reply belongs to.
 */
public class SongManager implements RestWebServiceManager.ResponseListener {
    /**
     * Passed unchanged to each new RestWebServiceManager; it is set only in the constructor.
     */
    private Context mContext;
    private static final String TAG = "SongManager";
    /**
     * Shared by all request methods and read by both callbacks. It is null until the first request
     * method runs, and each later call replaces it.
     */
    private ManagerResponseListener managerResponseListener;

    /**
     * Holds only the context; no request is sent and no listener is set until one of the request
     * methods is called.
     */
    public SongManager(Context context) {
        this.mContext = context;
    }

    /**
     * Shares its URL with getRecentlyPlayed but sends a RecentlyPlayedRequest tag, so replies are
     * parsed in the RecentlyPlayedRequest branch of onSuccessResponse rather than the section
     * branch.
     */
    public void getRecentlyPlayedSongs(RecentlyPlayedRequest featuredRecentlyPlayedRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        // The URL is plain string concatenation with no separator added, so the request's
        // toString() must supply any query punctuation itself; that same string is also passed as
        // the last argument.
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.FEATURED_RECENTLY_PLAYED_URL+featuredRecentlyPlayedRequest.toString(), featuredRecentlyPlayedRequest, this, featuredRecentlyPlayedRequest.toString());
    }

    /**
     * The reply is parsed in the FeaturedSongsRequest branch into FeaturedSongsResponse, and the
     * listener receives its FeaturedSongsData.
     */
    public void getFeaturedSongs(FeaturedSongsRequest featuredSongsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.FEATURED_SONGS_URL + featuredSongsRequest.toString(), featuredSongsRequest, this, featuredSongsRequest.toString());
    }
    /**
     * Uses a FeaturedSongsRequest as the tag, so wishlist replies are parsed by the same
     * FeaturedSongsRequest branch as featured songs and reach the listener as FeaturedSongsData.
     */
    public void getWishlistSongs(FeaturedSongsRequest featuredSongsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.WISHLIST_SONGS_URL + featuredSongsRequest.toString(), featuredSongsRequest, this, featuredSongsRequest.toString());
    }

    /**
     * Search replies are the only ones that get separate handling for JsonSyntaxException; see the
     * SongSearchRequest branch of onSuccessResponse.
     */
    public void searchSongs(SongSearchRequest internetSearchRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova","Search Song Request : "+internetSearchRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.SEARCH_SONG_URL + internetSearchRequest.toString(), internetSearchRequest, this, internetSearchRequest.toString());
    }


    /**
     * Builds the same URL and tag type as getWishlistSongs, so the two calls behave identically
     * apart from the argument name.
     */
    public void getWishlistPlaylist(FeaturedSongsRequest featuredSongRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.WISHLIST_SONGS_URL + featuredSongRequest.toString(), featuredSongRequest, this, featuredSongRequest.toString());
    }

    /**
     * Hits the same URL as getRecentlyPlayedSongs. Passing a RecentlyPlayedSectionReqeust as the
     * tag routes the reply to its own branch, which lets the listener tell the two callers apart
     * by the object it gets back.
     */
    public void getRecentlyPlayed(RecentlyPlayedSectionReqeust featuredSongsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.FEATURED_RECENTLY_PLAYED_URL + featuredSongsRequest.toString(), featuredSongsRequest, this, featuredSongsRequest.toString());

    }

    /**
     * New-arrival replies are parsed as FeaturedSongsResponse, so the listener gets
     * FeaturedSongsData here as well.
     */
    public void getNewSongs(NewArrivalSongsRequest newArrivalSongsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.NEW_SONGS_URL + newArrivalSongsRequest.toString(), newArrivalSongsRequest, this, newArrivalSongsRequest.toString());


    }

    /**
     * The request's toString() alone forms the query; the reply is parsed as FeaturedSongsResponse
     * in the TrendingTopSongRequest branch.
     */
    public void getTopSongs(TrendingTopSongRequest trendingTopSongRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject topSongsJson = new JSONObject();
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.TOP_SONGS_URL + trendingTopSongRequest.toString(), trendingTopSongRequest, this, trendingTopSongRequest.toString());
    }

    /**
     * The only request whose reply is parsed as SampleSongResponse; on success the listener
     * receives StreamData rather than a song list.
     */
    public void getSongSampleUrl(SongSampleRequest songSampleRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject songSampleRequestJson = new JSONObject();
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e(TAG,"Song sample request : "+songSampleRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET,
                ServiceConstants.SONG_SAMPLE_PREVIEW_URL + songSampleRequest.toString(), songSampleRequest, this, songSampleRequest.toString());
    }

    /**
     * Each branch forwards the same errorResponse and tag to the listener; the branches differ
     * only in their log text. A tag that matches none of the listed types produces no callback, so
     * a request type added without a branch here would get no reply.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse,Object object) {
        Log.e("SEARCH_LOG_TEST","onErrorResponse " +errorResponse.toString());
        // The checks are separate ifs, not else-ifs, so a tag matching more than one type would
        // produce one callback per match.
        if(object instanceof SongSearchRequest){
            Log.e("Nova Search","Error in Search Song Results : "+errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse,object);
        }
        // Featured-song and both wishlist requests share this type, so all of their transport
        // errors are reported here.
        if (object instanceof FeaturedSongsRequest) {
            Log.e(TAG, "Error in Featured Songs");
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
        // Network or transport errors reach the listener through onManagerErrorResponse. Failures
        // found after parsing go through onManagerSuccessResponse instead, so the listener must
        // handle both paths.
        if (object instanceof RecentlyPlayedRequest) {
              Log.e("HOME","Error Featured RecentlyPlayed : "+errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);

        }
        if (object instanceof RecentlyPlayedSectionReqeust) {
            Log.e(TAG, "Error in Recently Played section Songs");
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }


        if (object instanceof NewArrivalSongsRequest){
            Log.e("Browse","Error New Arrival Song : "+errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }

        if (object instanceof TrendingTopSongRequest){
            Log.e("Browse","Error Trending Top Song : "+errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
        if (object instanceof SongSampleRequest){
            Log.e("Browse","Error Song Preview : "+errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
    }


    /**
     * Every branch follows the same pattern: log the raw JSON, parse it with Gson into a response
     * class, then send either the data part or an ErrorResponse to the listener's success
     * callback. A server-side failure (success flag false) is therefore delivered as an
     * ErrorResponse object through onManagerSuccessResponse, so the listener must check the
     * payload's type.
     */
    @Override
    public void onSuccessResponse(JSONObject jsonResponse, Object object) {


        // Shares FeaturedRecentlyPlayedResponse with the RecentlyPlayedSectionReqeust branch; only
        // the tag passed back to the listener differs.
        if (object instanceof RecentlyPlayedRequest) {
            Log.e("HOME", "Featured Recently : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                FeaturedRecentlyPlayedResponse featuredRecentlyPlayedResponse;
                if (gson instanceof Gson) {
                    // The JSONObject is turned back into a string and then parsed again by Gson
                    // into the typed model; the parsing is done through the GsonInstrumentation
                    // wrapper.
                    featuredRecentlyPlayedResponse = GsonInstrumentation.fromJson(gson, jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedRecentlyPlayedResponse.class);

                } else {
                    featuredRecentlyPlayedResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedRecentlyPlayedResponse.class);

                }

                // getSuccess() is unboxed here if it returns a Boolean. A reply with no success
                // field, or a null parse result, then throws an exception and ends in the catch
                // below, which reports code 101.
                if (featuredRecentlyPlayedResponse.getSuccess()) {
                    // Only the data part is passed on; the success flag, code and message are
                    // dropped on this path.
                    FeaturedRecentlyPlayedData featuredRecentlyPlayedData = featuredRecentlyPlayedResponse.getFeaturedRecentlyPlayedData();
                    managerResponseListener.onManagerSuccessResponse(featuredRecentlyPlayedData, object);
                } else {
                    // The empty-string prefix makes a null message log as "null" instead of
                    // passing null to Log.v.
                    Log.v(TAG, "" + featuredRecentlyPlayedResponse.getResponseMessage());
                    // The server's own code and message are copied unchanged into the
                    // ErrorResponse. A reply with success false and, for example, code 5 and
                    // message "m" reaches the listener as ErrorResponse(5, "m").
                    ErrorResponse errorResponse = new ErrorResponse(featuredRecentlyPlayedResponse.getResponseCode(), featuredRecentlyPlayedResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                // Any parse or callback exception reaches the listener as code 101.
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }




        // Handles replies for getFeaturedSongs, getWishlistSongs and getWishlistPlaylist, since
        // all three send a FeaturedSongsRequest tag.
        if (object instanceof FeaturedSongsRequest) {
            Log.e("HOME", "Featured WishListSongs : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse;
                if(gson instanceof Gson){
                    featuredSongsResponse = GsonInstrumentation.fromJson(gson,jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(),FeaturedSongsResponse.class);
                }else{
                    featuredSongsResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedSongsResponse.class);
                }

                // getSuccess() is used directly as the if condition, so a missing success value in
                // the reply fails here and ends in the catch below with code 101.
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, object);
                } else {
                    Log.v(TAG, "" + featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    // The same success callback carries both real data and server errors; the
                    // payload's class is the only signal.
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If the listener's own callback above throws, control also lands here and the
                // listener is called a second time, now with the code-101 error.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }

        // Same parsing as the RecentlyPlayedRequest branch; kept separate so the listener gets the
        // RecentlyPlayedSectionReqeust tag back.
        if (object instanceof RecentlyPlayedSectionReqeust) {
            Log.e("HOME", "Featured Recently Played Section : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                FeaturedRecentlyPlayedResponse featuredRecentlyPlayedResponse;
                if (gson instanceof Gson) {
                    featuredRecentlyPlayedResponse = GsonInstrumentation.fromJson(gson, jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedRecentlyPlayedResponse.class);

                } else {
                    featuredRecentlyPlayedResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedRecentlyPlayedResponse.class);

                }

                if (featuredRecentlyPlayedResponse.getSuccess()) {
                    FeaturedRecentlyPlayedData featuredRecentlyPlayedData = featuredRecentlyPlayedResponse.getFeaturedRecentlyPlayedData();
                    managerResponseListener.onManagerSuccessResponse(featuredRecentlyPlayedData, object);
                } else {
                    Log.v(TAG, "" + featuredRecentlyPlayedResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredRecentlyPlayedResponse.getResponseCode(), featuredRecentlyPlayedResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }



        // New-arrival replies share FeaturedSongsResponse, so their structure must match the
        // featured-songs reply for parsing to succeed.
        if(object instanceof NewArrivalSongsRequest){
            Log.e("Browse","NewArrival Songs : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse;
                if(gson instanceof Gson){
                    featuredSongsResponse = GsonInstrumentation.fromJson(gson,jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(),FeaturedSongsResponse.class);
                }else{
                    featuredSongsResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedSongsResponse.class);
                }
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, object);
                } else {
                    Log.v(TAG, "" + featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }
        // Top-song replies are parsed as FeaturedSongsResponse too; the local names differ, but
        // the data type sent to the listener is the same FeaturedSongsData.
        if(object instanceof TrendingTopSongRequest){
            Log.e("Browse","Trending Top Songs : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                // If the reply's JSON does not fit FeaturedSongsResponse, Gson throws and the
                // catch below reports code 101.
                FeaturedSongsResponse topSongsResponse;
                if(gson instanceof Gson){
                    topSongsResponse = GsonInstrumentation.fromJson(gson,jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(),FeaturedSongsResponse.class);
                }else{
                    topSongsResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedSongsResponse.class);
                }
                if (topSongsResponse.getSuccess()) {
                    FeaturedSongsData topSongsData = topSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(topSongsData, object);
                } else {
                    Log.v(TAG, "" + topSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(topSongsResponse.getResponseCode(), topSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }
        // The preview reply has its own response class; getData() yields StreamData instead of a
        // song list.
        if(object instanceof SongSampleRequest){
            Log.e("Browse","Songs preview : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                SampleSongResponse sampleSongResponse;
                if(gson instanceof Gson){
                    sampleSongResponse = GsonInstrumentation.fromJson(gson,jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(),SampleSongResponse.class);
                }else{
                    sampleSongResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), SampleSongResponse.class);
                }
                if (sampleSongResponse.getSuccess()) {
                    // The local name is reused from the top-songs branch but holds StreamData;
                    // listeners for SongSampleRequest should cast the payload to StreamData.
                    StreamData topSongsData = sampleSongResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(topSongsData, object);
                } else {
                    Log.v(TAG, "" + sampleSongResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(sampleSongResponse.getResponseCode(), sampleSongResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }
        }

        // The inner catch maps JsonSyntaxException to ErrorResponse code 101 through the success
        // callback; the outer catch does the same for any other exception.
        if (object instanceof SongSearchRequest) {
            // Marks entry into the search branch in the log before any parsing, so a missing
            // follow-up log line shows where handling stopped.
            Log.e("SEARCH_LOG_TEST","SongSearchRequest " );
            Log.e("Nova","Searched Song : " + (jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString()));
            try {
                Gson gson = new Gson();
                Log.e("SEARCH_LOG_TEST","gson " );

                // The inner try is placed so that a JsonSyntaxException is caught here before the
                // outer catch (Exception) can take it.
                try {
                    // Parsed as FeaturedSongsResponse like the browse lists, so search results
                    // reach the listener as FeaturedSongsData.
                    FeaturedSongsResponse searchSongResponse;
                    if(gson instanceof Gson){
                        searchSongResponse = GsonInstrumentation.fromJson(gson,jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(),FeaturedSongsResponse.class);
                    }else{
                        searchSongResponse = gson.fromJson(jsonResponse instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonResponse) : jsonResponse.toString(), FeaturedSongsResponse.class);
                    }
                    if (searchSongResponse.getSuccess()) {
                        Log.e("SEARCH_LOG_TEST","getSuccess " );
                        FeaturedSongsData searchSongsData = searchSongResponse.getFeaturedSongsData();
                        Log.e("SEARCH_LOG_TEST","FeaturedSongsData " );
                        // Listener exceptions thrown here are not JsonSyntaxException, so they
                        // skip the inner catch and reach the outer one.
                        managerResponseListener.onManagerSuccessResponse(searchSongsData, object);
                    } else {
                        Log.e("SEARCH_LOG_TEST","success false " );
                        Log.v(TAG, "" + searchSongResponse.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(searchSongResponse.getResponseCode(), searchSongResponse.getResponseMessage());
                        managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                    }

                } catch (JsonSyntaxException e) {
                    // Unlike the outer catch, this path logs a fixed message and prints no stack
                    // trace, but the listener receives the same ErrorResponse(101, "JSON parsing
                    // error").
                    Log.v(TAG, "Search Song JSON parsing error");
                    ErrorResponse errorResponse = new ErrorResponse(101, "JSON parsing error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object);
                }
            }catch (Exception e){
                // Reached for failures other than a JSON syntax error, such as a null parse result
                // or an exception from the listener. The listener then gets ErrorResponse 101
                // through the success callback, possibly after an earlier callback for the same
                // reply.
                Log.e("SEARCH_LOG_TEST","Exception " );
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object);
            }

        }
    }
}
