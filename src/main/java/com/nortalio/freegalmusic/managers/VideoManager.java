/*
 * Fetches three music-video lists from REST endpoints and hands the parsed result to a listener
 * supplied by the caller. Each get method stores the listener in a shared field, builds a new
 * RestWebServiceManager and sends a GET whose URL is a base constant followed by the request's
 * toString(). The manager registers itself for the reply. Both callbacks choose a branch by the
 * tag's class, one branch per request type. Every branch parses the body into
 * FeaturedMusicVideoResponse and passes on its data, an ErrorResponse built from the server's code
 * and message, or a default ErrorResponse when parsing throws.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedMusicVideoRequest;
import com.nortalio.freegalmusic.models.NewArrivalsVideosRequest;
import com.nortalio.freegalmusic.models.TrendingTopMusicVideoRequest;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoData;
import com.nortalio.freegalmusic.responses.musicvideos.FeaturedMusicVideoResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

public class VideoManager implements RestWebServiceManager.ResponseListener {


    private static final String TAG = "VideoManager";

    /**
     * Only the listener from the latest get call is kept, so a reply to any request still in
     * flight goes to whichever listener was stored last.
     */
    private ManagerResponseListener managerResponseListener;

    /**
     * Passed to every RestWebServiceManager this class creates.
     */
    private Context mContext;

    public VideoManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Sets the listener before sending so it is in place when the reply arrives; the reply is
     * recognised by its tag being a FeaturedMusicVideoRequest.
     */
    public void getFeaturedMusicVideo(FeaturedMusicVideoRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restClient = new RestWebServiceManager(mContext);
        restClient.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.FEATURED_VIDEOS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Same flow as getFeaturedMusicVideo; the reply is recognised by a
     * TrendingTopMusicVideoRequest tag.
     */
    public void getTopMusicVideos(TrendingTopMusicVideoRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restClient = new RestWebServiceManager(mContext);
        restClient.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.TOP_MUSICVIDEOS_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Same flow again; the reply is recognised by a NewArrivalsVideosRequest tag.
     */
    public void getNewMusicVideos(NewArrivalsVideosRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restClient = new RestWebServiceManager(mContext);
        restClient.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NEW_MUSIC_VIDEO_URL + request.toString(), request, this, request.toString());

    }

    /**
     * Passes the transport error on unchanged for any of the three request types; a tag of any
     * other class reaches no listener.
     */
    @Override
    public void onErrorResponse(ErrorResponse error, Object tag) {
        if (tag instanceof FeaturedMusicVideoRequest) {
            Log.e("HOME", "Error Featured MusicVideos : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }
        if (tag instanceof TrendingTopMusicVideoRequest) {
            Log.e("Browse", "Error Trending Top Music Video : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }
        if (tag instanceof NewArrivalsVideosRequest) {
            Log.e(TAG, "Error New Arrivals Musicvideos : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, tag);
        }
    }

    /**
     * The branches are separate ifs, not else-ifs, and a tag of an unknown class produces no
     * callback at all.
     */
    @Override
    public void onSuccessResponse(JSONObject data, Object tag) {
        if (tag instanceof FeaturedMusicVideoRequest) {
            Log.e("HOME", "Featured MusicVideos : " + data.toString());

            try {
                Gson gson = new Gson();
                FeaturedMusicVideoResponse featuredResponse = gson.fromJson(data.toString(), FeaturedMusicVideoResponse.class);
                // A failure reported by the server (success flag false) still goes through
                // onManagerSuccessResponse, with an ErrorResponse as the payload, so listeners
                // tell the two cases apart by the payload's type.
                if (featuredResponse.getSuccess()) {
                    FeaturedMusicVideoData featuredData = featuredResponse.getFeaturedMusicVideoData();
                    managerResponseListener.onManagerSuccessResponse(featuredData, tag);
                } else {
                    Log.v(TAG, "" + featuredResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(featuredResponse.getResponseCode(), featuredResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                // Catches any exception from parsing or reading the model, and also one thrown
                // inside the listener's success callback, which is then followed by an error
                // callback with a default ErrorResponse.
                e.printStackTrace();
                managerResponseListener.onManagerErrorResponse(new ErrorResponse(), tag);
            }

        }
        if (tag instanceof TrendingTopMusicVideoRequest) {
            Log.e("Trending", "Top Trending MusicVideos : " + data.toString());

            try {
                Gson gson = new Gson();
                // Top videos are parsed with the same response model as featured videos and have
                // the same three outcomes.
                FeaturedMusicVideoResponse featuredResponse = gson.fromJson(data.toString(), FeaturedMusicVideoResponse.class);
                if (featuredResponse.getSuccess()) {
                    FeaturedMusicVideoData featuredData = featuredResponse.getFeaturedMusicVideoData();
                    managerResponseListener.onManagerSuccessResponse(featuredData, tag);
                } else {
                    Log.v(TAG, "" + featuredResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(featuredResponse.getResponseCode(), featuredResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerErrorResponse(new ErrorResponse(), tag);
            }

        }
        if (tag instanceof NewArrivalsVideosRequest) {
            Log.e("NEW ARRIVALS", "New Arrivals MusicVideos : " + data.toString());

            try {
                Gson gson = new Gson();
                // New arrivals also use the featured-video model and the same three outcomes.
                FeaturedMusicVideoResponse featuredResponse = gson.fromJson(data.toString(), FeaturedMusicVideoResponse.class);
                if (featuredResponse.getSuccess()) {
                    FeaturedMusicVideoData featuredData = featuredResponse.getFeaturedMusicVideoData();
                    managerResponseListener.onManagerSuccessResponse(featuredData, tag);
                } else {
                    Log.v(TAG, "" + featuredResponse.getResponseMessage());
                    ErrorResponse error = new ErrorResponse(featuredResponse.getResponseCode(), featuredResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerErrorResponse(new ErrorResponse(), tag);
            }

        }

    }


}
