/*
 * Fetches three audiobook lists (featured, top and new arrivals) from REST endpoints and hands the
 * parsed result to a ManagerResponseListener. Each public getter stores the caller's listener,
 * then sends a GET through a new RestWebServiceManager with this object as the response listener.
 * The two callbacks route by the runtime type of their second argument, which is matched against
 * the three request classes. All three lists are parsed into the same FeaturedAudiobooksResponse
 * shape. A server-side failure or a parse failure reaches the caller as an ErrorResponse through
 * onManagerSuccessResponse, so callers must check the type of the result object.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAudiobooksRequest;
import com.nortalio.freegalmusic.models.NewArrivalsAudiobookRequest;
import com.nortalio.freegalmusic.models.TrendingTopAudiobookRequest;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobookData;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.FeaturedAudiobooksResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

public class AudioBookManager implements RestWebServiceManager.ResponseListener {

    private static final String TAG = "AudioBookManager";
    private Context mContext;
    /**
     * One slot shared by all three requests: each getter overwrites it, so if two requests are in
     * flight, both responses go to whichever listener was set last.
     */
    private ManagerResponseListener managerResponseListener;

    public AudioBookManager(Context context) {
        this.mContext = context;
    }

    public void getFeaturedAudiobooks(FeaturedAudiobooksRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        // The request's toString() is appended to the base URL and also passed as the final
        // argument. The request object itself is passed as well, and its class is what the
        // callbacks test to decide which list a response belongs to.
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.FEATURED_AUDIOBOOKS_URL + request.toString(), request, this, request.toString());
    }

    public void getTopAudiobooks(TrendingTopAudiobookRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject res = new JSONObject();
        // Same pattern as getFeaturedAudiobooks, against the top-audiobooks URL.
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.TOP_AUDIOBOOKS_URL + request.toString(), request, this, request.toString());
    }

    public void getNewAudiobooks(NewArrivalsAudiobookRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        // Same pattern again, against the new-arrivals URL.
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NEW_AUDIOBOOKS_URL + request.toString(), request, this, request.toString());
    }

    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object object) {
        // Transport-level failures are forwarded unchanged to onManagerErrorResponse. An object
        // that is none of the three request types is ignored, and no listener call is made.
        if (object instanceof FeaturedAudiobooksRequest) {
            Log.e("HOME", "Error Featured Audiobooks : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
        if (object instanceof TrendingTopAudiobookRequest) {
            Log.e(TAG, "Error Trending Top Audiobook : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
        if (object instanceof NewArrivalsAudiobookRequest) {
            Log.e(TAG, "Error New Arrivals Audiobooks : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
    }

    @Override
    public void onSuccessResponse(JSONObject object, Object object1) {
        // The three branches below differ only in their log tags: parse the body with Gson,
        // forward the data on success, and otherwise wrap responseCode and responseMessage in an
        // ErrorResponse.
        if (object1 instanceof FeaturedAudiobooksRequest) {
            Log.e("HOME", "Featured Audiobooks : " + object);
            try {
                Gson gson = new Gson();
                FeaturedAudiobooksResponse featuredBooksDetailsResponse = gson.fromJson(object.toString(), FeaturedAudiobooksResponse.class);
                // When the body reports failure, the caller still gets onManagerSuccessResponse,
                // but with an ErrorResponse in place of FeaturedAudiobookData.
                if (featuredBooksDetailsResponse.getSuccess()) {
                    FeaturedAudiobookData featuredAudiobookData = featuredBooksDetailsResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(featuredAudiobookData, object1);
                } else {
                    Log.v(TAG, "" + featuredBooksDetailsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredBooksDetailsResponse.getResponseCode(), featuredBooksDetailsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown while parsing or reading the body, not only malformed JSON,
                // is reported as ErrorResponse code 101 with the message "JSON parsing error".
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object1);
            }
        }

        if (object1 instanceof TrendingTopAudiobookRequest) {
            Log.e("TRENDING", "Trending Audiobooks : " + object);
            try {
                Gson gson = new Gson();
                // Top audiobooks are parsed with the featured response class, so their JSON must
                // have the same layout for getSuccess and getFeaturedAudiobookData to be filled.
                FeaturedAudiobooksResponse featuredBooksDetailsResponse = gson.fromJson(object.toString(), FeaturedAudiobooksResponse.class);
                if (featuredBooksDetailsResponse.getSuccess()) {
                    FeaturedAudiobookData featuredAudiobookData = featuredBooksDetailsResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(featuredAudiobookData, object1);
                } else {
                    Log.v(TAG, "" + featuredBooksDetailsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredBooksDetailsResponse.getResponseCode(), featuredBooksDetailsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object1);
            }
        }

        if (object1 instanceof NewArrivalsAudiobookRequest) {
            Log.e("NEW ARRIVALS", "New Arrivals Audiobooks : " + object);
            try {
                Gson gson = new Gson();
                // New arrivals are also parsed as FeaturedAudiobooksResponse and reported the same
                // way as the featured branch.
                FeaturedAudiobooksResponse featuredBooksDetailsResponse = gson.fromJson(object.toString(), FeaturedAudiobooksResponse.class);
                if (featuredBooksDetailsResponse.getSuccess()) {
                    FeaturedAudiobookData featuredAudiobookData = featuredBooksDetailsResponse.getFeaturedAudiobookData();
                    managerResponseListener.onManagerSuccessResponse(featuredAudiobookData, object1);
                } else {
                    Log.v(TAG, "" + featuredBooksDetailsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredBooksDetailsResponse.getResponseCode(), featuredBooksDetailsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object1);
            }
        }
    }
}
