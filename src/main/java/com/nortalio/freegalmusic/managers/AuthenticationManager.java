/*
 * Obtains session data with a POST to the authentication URL, either by a first login or by a
 * token refresh, and passes the parsed AuthenticationData to a ManagerResponseListener. Both calls
 * store the listener, then send through a new RestWebServiceManager that calls back into this
 * object; the refresh uses a different header method on the same URL. Any transport error is
 * replaced by a fixed code 704 with a localized "log in again" message. Server-side rejections and
 * parse failures arrive through onManagerSuccessResponse as an ErrorResponse.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AuthenticationRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RefreshTokenRequest;
import com.nortalio.freegalmusic.responses.authentication.AppAuthenticationResponse;
import com.nortalio.freegalmusic.responses.authentication.AuthenticationData;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

public class AuthenticationManager implements RestWebServiceManager.ResponseListener {

    private static final String TAG = "AuthenticationManager";
    private final Context mContext;
    /**
     * Overwritten by each call, so responses for both login and refresh go to the most recently
     * supplied listener.
     */
    private ManagerResponseListener managerResponseListener;

    public AuthenticationManager(Context context) {
        this.mContext = context;
    }

    /**
     * REST web service call for the first authentication request
     */

    public void apiAuthentication(AuthenticationRequest authenticationRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.POST,
                ServiceConstants.AUTHENTICATION_URL, authenticationRequest,
                 this, authenticationRequest.toString());
    }


    public void refreshToken(RefreshTokenRequest refreshTokenRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        // Same method and URL as apiAuthentication; only the header-building call differs.
        new RestWebServiceManager(mContext).setRequestHeaderForRefreshToken(RestWebServiceManager.POST,
                ServiceConstants.AUTHENTICATION_URL, refreshTokenRequest,
                this, refreshTokenRequest.toString());

    }

    /**
     * Error Listener
     */

    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object object) {
        // The incoming errorResponse is discarded, so the caller always sees code 704 and the
        // string resource, whatever failed.
        ErrorResponse errorResponse1 = new ErrorResponse();
        errorResponse1.setErrorCode(704);
        errorResponse1.setErrorMessage(mContext.getResources().getString(R.string.str_something_went_wrong_please_login_again));
        managerResponseListener.onManagerErrorResponse(errorResponse1, object);
    }

    @Override
    public void onSuccessResponse(JSONObject object, Object object1) {
        // Both request types share one parse path because both are read as
        // AppAuthenticationResponse; results for any other type are ignored.
        if (object1 instanceof AuthenticationRequest || object1 instanceof RefreshTokenRequest) {
            // The body carries session tokens, so it is not logged
            Log.e(TAG, "Auth Response received");
            try {
                Gson gson = new Gson();
                AppAuthenticationResponse authenticationResponse = gson.fromJson(object.toString(), AppAuthenticationResponse.class);
                if (authenticationResponse.getSuccess() == true) {
                    AuthenticationData authenticationData = authenticationResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(authenticationData, object1);
                } else {
                    // A rejected login or refresh comes back through the success callback as an
                    // ErrorResponse carrying the server's responseCode and responseMessage.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setErrorCode(authenticationResponse.getResponseCode());
                    errorResponse.setErrorMessage(authenticationResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, object1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or reading the body is reported through the success
                // callback as code 101, "JSON parsing error".
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), object1);
            }
        }
    }
}
