/*
 * Loads home-screen banner data with a GET to the banner URL and forwards the parsed BannerData to
 * a ManagerResponseListener. getBannerInfo stores the listener and sends the request through a new
 * RestWebServiceManager that calls back here. Both callbacks act only when their second argument
 * is a RecentlyPlayedRequest. A server-side failure or a parse error reaches the caller through
 * onManagerSuccessResponse as an ErrorResponse, so callers must check the result's type.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RecentlyPlayedRequest;
import com.nortalio.freegalmusic.responses.bannerdetails.BannerData;
import com.nortalio.freegalmusic.responses.bannerdetails.GetBannerDetailsResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

public class BannerInfoManager implements RestWebServiceManager.ResponseListener {
    private static final String TAG = "BannerInfoManager";
    private Context mContext;
    private ManagerResponseListener managerResponseListener;

    public BannerInfoManager(Context context) {
        this.mContext = context;
    }

    public void getBannerInfo(RecentlyPlayedRequest recentlyPlayedRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        // Unlike the audiobook lists, the request's toString() is not appended to the URL. It is
        // only passed as the last argument, alongside the request object that the callbacks test.
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.HomeScreenBanners,
                recentlyPlayedRequest, this, recentlyPlayedRequest.toString());
    }

    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object object) {
        // Errors for any other object type are dropped without notifying the listener.
        if (object instanceof RecentlyPlayedRequest) {
            Log.e("BANNERINFO", "Error BANNERINFO : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, object);
        }
    }

    @Override
    public void onSuccessResponse(JSONObject object, Object object1) {
        if (object1 instanceof RecentlyPlayedRequest) {
            Log.e("HOME", "BANNERINFO : " + object);
            try {
                Gson gson = new Gson();
                GetBannerDetailsResponse recentlyPlayedResponse = gson.fromJson(object.toString(), GetBannerDetailsResponse.class);
                // On success the listener gets BannerData. Otherwise it gets an ErrorResponse
                // built from responseCode and responseMessage, still through the success callback.
                if (recentlyPlayedResponse.getSuccess() == true) {
                    BannerData bannerData = recentlyPlayedResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(bannerData, object1);
                } else {
                    Log.v(TAG, "" + recentlyPlayedResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(recentlyPlayedResponse.getResponseCode(), recentlyPlayedResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in parsing or reading the body maps to code 101, "JSON parsing
                // error".
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object1);
            }
        }
    }
}
