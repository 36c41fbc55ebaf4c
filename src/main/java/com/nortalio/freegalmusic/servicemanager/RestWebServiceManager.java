/*
 * Sends JSON requests to the back end through a shared Volley queue, adds language and auth
 * headers, and turns each reply into a call on the caller's ResponseListener. Raw replies arrive
 * in onSuccessfulResponse, which reads the "success" and "responseCode" fields. Code 4040 parks
 * the request in a static list and starts a token renewal, after which refreshToken replays each
 * parked request through a fresh instance. Other codes open a refresh-failure or maintenance
 * dialog or wipe the session through logoutClearAllUserData, which logout mirrors. Each instance
 * keeps the state of the last request it sent, while the static flags and list are shared by all
 * instances, and the dialog and logout code casts the context to an Activity.
 */
package com.nortalio.freegalmusic.servicemanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.interfaces.WebServiceRawResponseListener;
import com.nortalio.freegalmusic.managers.AuthenticationManager;
import com.nortalio.freegalmusic.managers.NotificationManager;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.DeviceUnregisterRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.LogoutRequest;
import com.nortalio.freegalmusic.models.RefreshTokenRequest;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.responses.authentication.AuthenticationData;
import com.nortalio.freegalmusic.responses.authentication.LogoutResponse;
import com.nortalio.freegalmusic.utils.AppConstants;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestWebServiceManager implements Response.Listener<JSONObject>, Response.ErrorListener,WebServiceRawResponseListener {

    /**
     * Messages placed in ErrorResponse by onErrorResponse. The code there is always 0, so callers
     * can only tell failures apart by comparing against these strings.
     */
    public static final String ERROR_SERVER = "Server Error";
    public static final String ERROR_AUTHENTICATION = "AuthFailure Error";
    public static final String ERROR_PARSE = "Parse Error";
    public static final String ERROR_TIMEOUT = "Timeout Error";
    public static final String ERROR_NETWORK = "Network Error";
    public static final String ERROR_UNKNOWN = "Unknown Error";
    public static final String ERROR_NOCONNECTION = "NoConnection Error";

    static {
        // Fills the verb codes 0 to 3, which setRequestWithHeader passes unchanged as the method
        // of JsonRequestWrapper. They match Volley's Request.Method numbers for GET, POST, PUT and
        // DELETE.
        int i = 0;
        GET = i;
        i = 1;
        POST = i;
        i = 2;
        PUT = i;
        i = 3;
        DELETE = i;
    }
    /**
     * Requests that got code 4040 and are waiting for the renewed token. The list is shared by
     * every instance, filled in onSuccessfulResponse and refreshToken, and replayed and cleared
     * only after a successful renewal, so a failed renewal leaves them in place for the next
     * successful one.
     */
    private static final ArrayList<RequestObject> requestObjects = new ArrayList< >();
    /**
     * True from the start of a renewal until its callback handles the answer. While it is true,
     * further 4040 replies only park their request instead of starting a second renewal.
     */
    private static boolean isTokenRenewing = false;
    /**
     * Guard so repeated code-286 replies open at most one maintenance dialog; only that dialog's
     * OK button resets it.
     */
    private static boolean isMaintenanceDialogShowing = false;
    /**
     * Guard checked by the code-61 path. It is set when the refresh-failure dialog is requested
     * and cleared by its OK button.
     */
    private static boolean isRefreshTokenFailureDialogShowing = false;
    /**
     * Holds whichever of the two dialogs was created last; both dialog methods overwrite it.
     */
    private static AlertDialog mAlertDialog;
    private final Context mContext;
    private final FreegalNovaPreferences freegalNovaPreferences;
    /**
     * The per-request fields below describe the last request sent from this instance, and every
     * callback reports with them. An instance should therefore carry one request at a time,
     * because a second call overwrites the listener and tag of the first.
     */
    private ResponseListener mResponseListener;
    private Object mObject;
    /**
     * Kept so a 4040 reply can rebuild the same request for replay; url holds the address after
     * the language parameter was added.
     */
    private String url;
    private int method;
    private String requestData;
    private CustomLoader customLoader;
    /**
     * Assigned in the static block above rather than at declaration.
     */
    public static int GET;
    public static int POST;
    public static int PUT;
    public static int DELETE;
    private static boolean isFirstRequestAdded = false;


    public RestWebServiceManager(Context context) {
        mContext = context;
        freegalNovaPreferences = new FreegalNovaPreferences(context);
    }


    /**
     * Builds and enqueues an authenticated JSON request and records its details for the callbacks
     * and for a possible replay. The object becomes both the Volley tag and the value handed back
     * to the listener. The method returns at once, and the reply arrives later through the
     * callbacks.
     */
    public void setRequestWithHeader(int nMethod, final String nUrl, Object object, ResponseListener listener, final String data) {
        String language = freegalNovaPreferences.getLanguageCode();
        String finalUrl;
        if (Utility.checkUrlContainQnMark(nUrl)) {
            finalUrl = nUrl+"&language="+language;
        }else {
            finalUrl = nUrl+"?language="+language;
        }
        method = nMethod;
        url = finalUrl;
        mObject = object;
        mResponseListener = listener;
        requestData = data;
        RequestQueue requestQueue = VolleyRequestQueue.getVolleyRequestQueue(mContext);
        // The inline listeners have empty bodies; this instance registers itself through
        // setListener below instead.
        JsonRequestWrapper jsonObjectRequest = new JsonRequestWrapper(nMethod, finalUrl, data,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // Volley asks for headers when it performs the request, so the tokens are read from
            // preferences at send time. A request still waiting in the Volley queue during a
            // renewal therefore picks up the new token.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The Authorization value is the type, a space and the token, for example "Bearer
                // abc". It and the User-Agent are sent only when both the token and its type are
                // non-empty.
                if (!freegalNovaPreferences.getAppAuthToken().isEmpty() && !freegalNovaPreferences.getAppTokenType().isEmpty()) {
                    Log.e("Nova", "Url : " + nMethod + " " + finalUrl);
                    Log.e("Nova", "Auth Type : " + freegalNovaPreferences.getAppTokenType());
                    String tokenType = freegalNovaPreferences.getAppTokenType();
                    headers.put("User-Agent", Utility.getUserAgentDetails());
                    headers.put("Authorization", tokenType + " " + freegalNovaPreferences.getAppAuthToken());
                }
                // The user session token goes in its own header whenever it is non-empty,
                // independent of the app token.
                if (!freegalNovaPreferences.getUserAccessToken().isEmpty()) {
                    headers.put("authenticationToken", freegalNovaPreferences.getUserAccessToken());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };

        // Registers this instance so the wrapper's results reach the callbacks below.
        jsonObjectRequest.setListener(this);
        // Allows 30 s for the first attempt and one retry. With a backoff multiplier of 1.0 Volley
        // doubles the timeout, so the retry waits 60 s and an unanswered request takes up to about
        // 90 s to fail.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // The tag lets cancelRequest(Object) drop this request when passed the same object.
        jsonObjectRequest.setTag(mObject);

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Variant used for the token-renewal call. It applies the same header rules but has no
     * language parameter, no User-Agent header and no tag, so cancelRequest cannot target it. It
     * still overwrites this instance's request fields, so a 4040 reply can queue it like any other
     * request.
     */
    public void setRequestHeaderForRefreshToken(final int method, final String url, final Object object, final ResponseListener listener, final String data) {

        this.method = method;
        this.url = url;
        this.mObject = object;
        this.mResponseListener = listener;
        this.requestData = data;
        RequestQueue requestQueue = VolleyRequestQueue.getVolleyRequestQueue(mContext);
        JsonRequestWrapper jsonObjectRequest = new JsonRequestWrapper(method, url, data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                if (!freegalNovaPreferences.getAppAuthToken().isEmpty() && !freegalNovaPreferences.getAppTokenType().isEmpty()) {
                    Log.e("Nova", "Auth Type : " + freegalNovaPreferences.getAppTokenType());
                    headers.put("Authorization", freegalNovaPreferences.getAppTokenType() + " " + freegalNovaPreferences.getAppAuthToken());
                }
                if (!freegalNovaPreferences.getUserAccessToken().isEmpty()) {
                    headers.put("authenticationToken", freegalNovaPreferences.getUserAccessToken());
                }
                return headers;
            }
        };
        jsonObjectRequest.setListener(this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Volley's cancelAll matches tags by reference equality and throws on a null tag.
     */
    public void cancelRequest(String tag) {
        RequestQueue requestQueue = VolleyRequestQueue.getVolleyRequestQueue(mContext);
        if (requestQueue != null) {

            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Same as above, for the object that setRequestWithHeader used as the request tag.
     */
    public void cancelRequest(Object object) {
        RequestQueue requestQueue = VolleyRequestQueue.getVolleyRequestQueue(mContext);
        if (requestQueue != null) {

            requestQueue.cancelAll(object);
        }
    }

    public void cancelAllRequest() {

        cancelRequest("");
    }

    /**
     * Maps a Volley failure to an ErrorResponse with code 0 and forwards it with the request tag.
     * The exception's own message is used only when none of the types below matches.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorResponse errorResponse = new ErrorResponse(0, ERROR_UNKNOWN);
        if (error.getMessage() != null) {
            errorResponse = new ErrorResponse(0, error.getMessage());
        }
        // Order matters here: Volley's NoConnectionError extends NetworkError, so a missing
        // connection lands in this first branch and is reported as ERROR_NETWORK.
        if (error instanceof NetworkError) {
            errorResponse = new ErrorResponse(0, ERROR_NETWORK);
        } else if (error instanceof ServerError) {
            final ServerError serverError = (ServerError) error;
            Log.e("serverError", "serverError.networkResponse :" + serverError.networkResponse);
            errorResponse = new ErrorResponse(0, ERROR_SERVER);
        } else if (error instanceof AuthFailureError) {
            errorResponse = new ErrorResponse(0, ERROR_AUTHENTICATION);
        } else if (error instanceof ParseError) {
            errorResponse = new ErrorResponse(0, ERROR_PARSE);
        } else if (error instanceof NoConnectionError) {
            errorResponse = new ErrorResponse(0, ERROR_NOCONNECTION);
        } else if (error instanceof TimeoutError) {
            errorResponse = new ErrorResponse(0, ERROR_TIMEOUT);
        }
        mResponseListener.onErrorResponse(errorResponse, mObject);
    }

    /**
     * Passes a parsed reply straight through, without the responseCode handling done in
     * onSuccessfulResponse.
     */
    @Override
    public void onResponse(JSONObject response) {
        mResponseListener.onSuccessResponse(response, mObject);

    }

    /**
     * Handles the raw body. Only a body with "success" false and a "responseCode" gets the special
     * handling below; every other parsed body goes to the listener unchanged.
     */
    @Override
    public void onSuccessfulResponse(String result) {
        if (mResponseListener != null) {
            try {
                JSONObject jsonResponse = new JSONObject(result);
                // A body without "success", or with "success" true, skips the checks and is
                // delivered directly.
                if (jsonResponse.has("success")) {
                    boolean isSuccess = jsonResponse.getBoolean("success");
                    if (!isSuccess) {
                        Log.e("response ", "success:" + isSuccess);
                        if (jsonResponse.has("responseCode")) {
                            final int responseCode = jsonResponse.getInt("responseCode");
                            // getString throws when "responseMessage" is absent, so a failure body
                            // that has a code but no message ends in the catch below and the
                            // listener is never called.
                            final String responseMessage = jsonResponse.getString("responseMessage");
                            // Code 4040 saves the request so it can be resent once refreshToken
                            // obtains a new token. Trace: request A gets 4040 with no renewal
                            // running, so A is queued here and refreshToken starts a renewal. B
                            // then gets 4040, skips this add, and refreshToken queues it, leaving
                            // [A, B] for replay.
                            if (responseCode == 4040) {
                                Log.e("responseCode 4040", "responseCode 4040 " + responseCode);
                                isFirstRequestAdded = true;
                                RequestObject requestObject = new RequestObject();
                                requestObject.setMethod(method);
                                requestObject.setUrl(url);
                                requestObject.setObject(mObject);
                                requestObject.setListener(mResponseListener);
                                requestObject.setRequestData(requestData);
                                // The request is queued before refreshToken() runs only while no
                                // renewal is in flight. If a renewal is already running,
                                // refreshToken() queues it instead, so it sits in the list once.
                                if (!isTokenRenewing || mObject instanceof RefreshTokenRequest) {
                                    requestObjects.add(requestObject);
                                }
                                Log.e("RequestAdded", "First RequestAdded" + requestObject);
                                // The caller's listener gets only the replay's answer, not this
                                // 4040 body; a refresh request's own 4040 still reaches the renewal.
                                refreshToken(); // Method for token renew call
                                if (!(mObject instanceof RefreshTokenRequest)) {
                                    return;
                                }
                            } else if (responseCode == 4041) {
                                Log.e("responseCode 4041", "responseCode 4041 " + responseCode);
                            } else if (responseCode == 61) { // Refresh token
                                Log.e("responseCode 61", "responseCode 61 " + responseCode);
                                if (!isRefreshTokenFailureDialogShowing) {
                                    showRefreshTokenFailedDialog(responseMessage);
                                }
                            } else if (responseCode == 286) { // Maintenance dialogue
                                Log.e("responseCode 286 ", "responseCode 286 " + responseCode);
                                if (!isMaintenanceDialogShowing) {
                                    showMaintanenceDialog(mContext, responseMessage);
                                }
                            } else if (responseCode == 200 ) {
                                Log.e("responseCode 200 ", "responseCode 200 "+responseCode);
                                logoutClearAllUserData();
                            }
                        }
                    }
                }
                // Reached by every parsed body except a 4040 reply for an ordinary request.
                mResponseListener.onSuccessResponse(jsonResponse, mObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // mResponseListener is null on this path, so there is no listener to notify.
            ErrorResponse errorResponse = new ErrorResponse(0, ERROR_UNKNOWN);
            if (mResponseListener != null) {
                mResponseListener.onErrorResponse(errorResponse, mObject);
            }
        }
    }

    /**
     * Either parks the current request behind a renewal already running, or starts a renewal.
     * Starting sets isTokenRenewing first, so 4040 replies that arrive before the renewal answers
     * take the first branch.
     */
    private void refreshToken() {
        // A RefreshTokenRequest is never parked here; it always goes to the else branch and starts
        // a new renewal.
        if (isTokenRenewing && !(mObject instanceof RefreshTokenRequest)) {
            RequestObject requestObject = new RequestObject();
            requestObject.setMethod(method);
            requestObject.setUrl(url);
            requestObject.setObject(mObject);
            requestObject.setListener(mResponseListener);
            requestObject.setRequestData(requestData);
            requestObjects.add(requestObject);
            Log.e("RequestAdded", "" + requestObject);
        } else {
            isTokenRenewing = true;
            Log.e("Refresh token", "refreshToken method called");
            AuthenticationManager authenticationManager = new AuthenticationManager(mContext);
            RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
            refreshTokenRequest.setClientId("YOUR_CLIENT_ID");
            refreshTokenRequest.setClientSecret("YOUR_CLIENT_SECRET");
            refreshTokenRequest.setGrantType("refresh_token");
            // The stored refresh token is read at call time; the success path below replaces it
            // with the one the server returns.
            refreshTokenRequest.setRefreshToken(freegalNovaPreferences.getAppRefreshToken());
            authenticationManager.refreshToken(refreshTokenRequest, new ManagerResponseListener() {
                @Override
                public void onManagerErrorResponse(ErrorResponse errorResponse, Object object) {
                    // On a transport failure the flag is cleared, but the parked requests stay in
                    // requestObjects.
                    isTokenRenewing = false;
                    Log.e("Refresh Token", "Refresh token error " + errorResponse);
                    showRefreshTokenFailedDialog(errorResponse.getErrorMessage());

                }

                @Override
                public void onManagerSuccessResponse(Object responseObject, Object object) {
                    Log.e("Refresh Token", "Refresh token success " + responseObject);
                    // Only a reply tagged with a RefreshTokenRequest and carrying
                    // AuthenticationData or an ErrorResponse is handled below.
                    if (object instanceof RefreshTokenRequest) {
                        if (responseObject instanceof AuthenticationData) {
                            // Cleared before the replay, so a replayed request that gets 4040
                            // again starts a fresh renewal instead of being parked.
                            isTokenRenewing = false;
                            AuthenticationData authenticationData = (AuthenticationData) responseObject;
                            // The new token is written both to the static AppConstants fields and
                            // to preferences. getHeaders reads the preferences, so the replays
                            // below use the new values.
                            AppConstants.ACCESS_TOKEN = authenticationData.getAccessToken();
                            AppConstants.REFRESH_TOKEN = authenticationData.getRefreshToken();
                            AppConstants.EXPIRES_IN = authenticationData.getExpiresIn();
                            AppConstants.TOKEN_TYPE = authenticationData.getTokenType();
                            Log.e("Nova", "Renewed Auth Type : " + authenticationData.getTokenType());
                            FreegalNovaPreferences preferences = new FreegalNovaPreferences(mContext);
                            preferences.setAppAuthToken(authenticationData.getAccessToken());
                            preferences.setAppTokenType(authenticationData.getTokenType());
                            preferences.setAppRefreshToken(authenticationData.getRefreshToken());
                            if (requestObjects != null && requestObjects.size() > 0) {

                                // Replay the requests queued while the token was being renewed
                                for (RequestObject request : requestObjects) {
                                    Log.e("RestWeb", "Regenrate request RequestObject: " + request.toString());
                                    new RestWebServiceManager(mContext).setRequestWithHeader(request.getMethod(), request.getUrl(), request.getObject(), request.getListener(), request.getRequestData());
                                    // Each replay is sent through its own instance so the parked
                                    // listener and tag come back intact. The replays are spaced 2
                                    // s apart on the calling thread, so three parked requests keep
                                    // this callback busy about 6 s before the list is cleared.
                                    SystemClock.sleep(2000);
                                }
                                requestObjects.clear();
                            }

                        } else if (responseObject instanceof ErrorResponse) {
                            isTokenRenewing = false;
                            Log.e("Nova", "Showing refresh app token expire");
                            ErrorResponse errorResponse = (ErrorResponse) responseObject;
                            showRefreshTokenFailedDialog(errorResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Ends the session on the server and then locally. Only the success path clears data and
     * leaves the current activity; every other outcome just hides the loader or shows a message.
     */
    public void logout() {
        // Without a network only a log line is written: no loader appears and nothing is cleared.
        if (Utility.isNetworkAvailable(mContext)) {
            // Stops the player service first, resetting IS_SONG_CHANGED before stopService.
            if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), mContext)) {
                PlayerConstants.IS_SONG_CHANGED = false;
                Intent playerServiceIntent = new Intent(mContext, FreegalNovaApplication.getServiceClass());
                mContext.stopService(playerServiceIntent);
            }
            // The loader is kept in a field so the callbacks can hide it, which they do through
            // runOnUiThread.
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();
            LogoutRequest logoutRequest = new LogoutRequest();
            logoutRequest.setRegisterId(freegalNovaPreferences.getDeviceToken());
            logoutRequest.setDeviceId(Utility.getAndroidID(mContext));
            UserManager userManager = new UserManager(mContext);
            userManager.logout(logoutRequest, new ManagerResponseListener() {
                @Override
                public void onManagerErrorResponse(ErrorResponse errorResponse, Object object) {
                    // A failed logout only hides the loader; local tokens stay and the user
                    // remains signed in.
                    Log.e("Library Inactive", "Library inactive error " + errorResponse);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (customLoader != null && customLoader.isShowing()) {
                                customLoader.hide();
                            }
                        }
                    });
                }

                @Override
                public void onManagerSuccessResponse(Object responseObject, Object object) {
                    // Callbacks whose tag is not a LogoutRequest are ignored; this listener is
                    // also handed to unregisterDevice below.
                    if (object instanceof LogoutRequest) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (customLoader != null && customLoader.isShowing()) {
                                    customLoader.hide();
                                }
                            }
                        });
                        if (responseObject instanceof LogoutResponse) {
                            LogoutResponse logoutResponse = (LogoutResponse) responseObject;
                            if (logoutResponse.getSuccess()) {
                                //Device unregister
                                NotificationManager manager = new NotificationManager(mContext);
                                // The device token is read for the unregister call before it is
                                // cleared a few statements later. Reversing that order would send
                                // the cleared value.
                                manager.unregisterDevice(new DeviceUnregisterRequest(freegalNovaPreferences.getDeviceToken(), Utility.getAndroidID(mContext)), this);


                                // Mirrors logoutClearAllUserData, except that the location screen
                                // is always started here, without the running-process check.
                                freegalNovaPreferences.setAppAuthToken("");
                                freegalNovaPreferences.setUserAccessToken("");
                                freegalNovaPreferences.setStreamingConditionStatus(0);
                                freegalNovaPreferences.setTermsAndConditionStatus(0);
                                freegalNovaPreferences.setEmailNotificationStatus(0);
                                freegalNovaPreferences.setDeviceToken("");
                                Utility.clearRootFragments();
                                WishListManager.clearAllWishlistData();
                                SearchDataSources.getInstance().clearAllDataSource();
                                ((Activity) mContext).finishAffinity();
                                Intent intent = new Intent(mContext, EnterLocationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("gps_check", false);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } else {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the server's message for the refused logout; the
                                        // session is left intact.
                                        Utility.showMessage(mContext, logoutResponse.getResponseMessage());
                                    }
                                });
                            }
                        } else if (responseObject instanceof ErrorResponse) {
                            final ErrorResponse errorResponse = (ErrorResponse) responseObject;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utility.showMessage(mContext, errorResponse.getErrorMessage());
                                }
                            });
                        }
                    }
                }
            });
        } else {
            Log.e("Library inactive", "Library inactivated and internet not available");
        }
    }



    /**
     * Shows a non-cancelable dialog whose only button signs the user out, so after a failed
     * renewal the user cannot continue without starting over. The flag is set before the post to
     * the UI thread, so a code-61 reply arriving in between does not queue a second dialog.
     */
    public void showRefreshTokenFailedDialog(final String message) {
        isRefreshTokenFailureDialogShowing = true;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any dialog tracked by Utility is closed first, so only this one is visible.
                    if (Utility.isDialogShowing()) {
                        Utility.dismissAlertDialog();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.app_name));
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutClearAllUserData();
                            dialog.dismiss();
                            isRefreshTokenFailureDialogShowing = false;
                        }
                    });
                    mAlertDialog = builder.create();
                    mAlertDialog.show();
                } catch (Exception excep) {
                    // Any exception while building or showing the dialog is printed and dropped.
                    excep.printStackTrace();
                }
            }
        });
    }


    /**
     * Static so it can be called without an instance. Unlike the refresh-failure dialog it stays
     * cancelable, and its OK button only dismisses it, leaving the session intact.
     */
    public static void showMaintanenceDialog(final Context context, final String msg) {
        isMaintenanceDialogShowing = true;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Utility.isDialogShowing()) {
                        Utility.dismissAlertDialog();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(msg);
                    builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isMaintenanceDialogShowing = false;
                        }
                    });
                    mAlertDialog = builder.create();
                    mAlertDialog.show();
                } catch (Exception excep) {
                    excep.printStackTrace();
                }
            }
        });
    }

    /**
     * Wipes the local session: user and app tokens, device token, consent and notification
     * statuses, cached fragments, wishlist and search data; the stored refresh token is not
     * touched. Unless isEnterLocationAlreadyPresent reports a match, it then closes the task and
     * opens the location screen with gps_check false.
     */
    public void logoutClearAllUserData(){
        if (freegalNovaPreferences != null) {
            freegalNovaPreferences.setUserAccessToken("");
            freegalNovaPreferences.setAppAuthToken("");
            freegalNovaPreferences.setDeviceToken("");
            freegalNovaPreferences.setStreamingConditionStatus(0);
            freegalNovaPreferences.setTermsAndConditionStatus(0);
            freegalNovaPreferences.setEmailNotificationStatus(0);
            Utility.clearRootFragments();
            WishListManager.clearAllWishlistData();
            SearchDataSources.getInstance().clearAllDataSource();
            boolean result = isEnterLocationAlreadyPresent();
            if (!result) {
                ((Activity) mContext).finishAffinity();
                Intent intent = new Intent(mContext, EnterLocationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("gps_check", false);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Walks the running app processes and returns true only when a process name equals the given
     * string; with no match, or an empty list, it returns false.
     */
    public boolean isEnterLocationAlreadyPresent() {

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals("com.nortalio.freegalmusic.activities.EnterLocationActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results arrive together with the object the caller passed, so one listener can serve several
     * requests by checking that object.
     */
    public interface ResponseListener {

        void onErrorResponse(ErrorResponse errorResponse, Object mObject);

        void onSuccessResponse(JSONObject response, Object mObject);
    }

    /**
     * Error path of the raw listener interface. It forwards an error the wrapper has already
     * built, together with the request tag, and does nothing when no listener is set.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse) {
        if (mResponseListener != null) {
            mResponseListener.onErrorResponse(errorResponse, mObject);
        }
    }
}
