/*
 * Sends notification-email, device-token and notification-settings requests to the REST service
 * and turns the replies into listener callbacks. Each public method stores the caller's listener
 * in one shared field, builds a fresh RestWebServiceManager and hands it the HTTP verb, a
 * ServiceConstants URL, the request object and this manager as the callback target. When the reply
 * arrives, onSuccessResponse or onErrorResponse picks a branch by the runtime class of the request
 * object, parses the JSON with Gson where needed and forwards the outcome to the stored listener.
 * The listener field is overwritten on every call, so a reply reaches whichever listener the most
 * recent call stored.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AddEmailRequest;
import com.nortalio.freegalmusic.models.DeviceRegisterRequest;
import com.nortalio.freegalmusic.models.DeviceUnregisterRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.NotificationEmailRequest;
import com.nortalio.freegalmusic.models.NotificationSettingsRequest;
import com.nortalio.freegalmusic.models.UnsubscribeEmailRequest;
import com.nortalio.freegalmusic.models.UpdateEmailRequest;
import com.nortalio.freegalmusic.models.VerifyNotificationEmailRequest;
import com.nortalio.freegalmusic.responses.deviceregister.DeviceResponse;
import com.nortalio.freegalmusic.responses.notifications.EmailNotificationResponse;
import com.nortalio.freegalmusic.responses.notificationsettings.NotificationSettingsResponse;
import com.nortalio.freegalmusic.responses.verificationemail.EmailVerificationResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

/**
 * Acts as the ResponseListener for every request it starts, so the request object handed back to
 * the callbacks is the only thing that tells them which operation replied.
 */
public class NotificationManager implements RestWebServiceManager.ResponseListener {

    private static final String TAG = "NotificationManager";
    /**
     * Used only to construct each RestWebServiceManager.
     */
    private Context mContext;
    /**
     * One slot shared by all operations. Each public method sets it, and both callbacks read it,
     * so it must be set before any reply comes back.
     */
    private ManagerResponseListener managerResponseListener;

    public NotificationManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Fetches the current notification email with a GET to NOTIFICATION_URL. The listener receives
     * either a parsed EmailNotificationResponse or an ErrorResponse with code 101.
     */
    public void getNotificationEmail(NotificationEmailRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NOTIFICATION_URL, request, this, request.toString());
    }

    /**
     * Add and update both PUT to NOTIFICATION_URL. They differ only by request class, and both
     * classes route their replies into the shared add/update/unsubscribe branch.
     */
    public void addNotificationEmail(AddEmailRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.NOTIFICATION_URL, request, this, request.toString());
    }

    public void updateNotificationEmail(UpdateEmailRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.NOTIFICATION_URL, request, this, request.toString());
    }

    /**
     * Uses DELETE on the same NOTIFICATION_URL that the get, add and update calls use.
     */
    public void unsubscribeEmail(UnsubscribeEmailRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.DELETE, ServiceConstants.NOTIFICATION_URL, request, this, request.toString());
    }

    /**
     * Registers the device with a POST to DEVICE_REGISTER_URL, logging the request text first at
     * verbose level.
     */
    public void registerDevice(DeviceRegisterRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        Log.v(TAG, "registerDevice Request :" + request.toString());
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.DEVICE_REGISTER_URL, request, this, request.toString());
    }

    /**
     * Unregistering uses PUT, not DELETE, against its own DEVICE_UNREGISTER_URL.
     */
    public void unregisterDevice(DeviceUnregisterRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        Log.v(TAG, "unregisterDevice Request :" + request.toString());
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.DEVICE_UNREGISTER_URL, request, this, request.toString());
    }

    public void getNotificationSettings(NotificationSettingsRequest request, ManagerResponseListener managerResponseListener) {

        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        // The request's toString output is appended to NOTIFICATION_SETTINGS to form the address,
        // so it must produce the suffix the server expects. The same text is also passed as the
        // last argument.
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NOTIFICATION_SETTINGS + request.toString(), request, this, request.toString());
    }

    public void verifyNotificationEmail(VerifyNotificationEmailRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        // As with the settings GET, the request's toString output is concatenated onto
        // NOTIFICATION_VERIFICATION_URL to build the address.
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NOTIFICATION_VERIFICATION_URL + request.toString(), request, this, request.toString());
    }

    /**
     * Update new Settings
     *
     * @param request                Request
     * @param managerResponseListener Manager response listener
     */
    public void updateNotificationSettings(NotificationSettingsRequest request, ManagerResponseListener managerResponseListener) {
        // Takes the same request class as getNotificationSettings but PUTs to the bare
        // NOTIFICATION_SETTINGS URL. Both replies go through the single
        // NotificationSettingsRequest branch, so the listener can tell them apart only by the
        // request object it gets back.
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager mRestServiceManager = new RestWebServiceManager(mContext);
        mRestServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.NOTIFICATION_SETTINGS, request, this, request.toString());
    }

    /**
     * Handles transport-level failures. Each matching branch logs the message and forwards the
     * unchanged ErrorResponse together with the original request. A request of any other class
     * produces no callback at all.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object resquest) {


        if (resquest instanceof VerifyNotificationEmailRequest) {
            Log.e("NOVA NotificationManger", "Error in Verify Notification Email Request : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }
        if (resquest instanceof NotificationEmailRequest) {
            Log.e("NOVA NotificationManger", "Error in Notification email request : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }

        if (resquest instanceof AddEmailRequest) {
            Log.e("NOVA NotificationManger", "Error in Add Notification Email Request : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }
        if (resquest instanceof UpdateEmailRequest) {
            Log.e("NOVA NotificationManger", "Error in Update Notification Email Request : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }
        if (resquest instanceof UnsubscribeEmailRequest) {
            Log.e("NOVA NotificationManger", "Error in unsubscribe Email Request : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }

        // The device and settings branches log under the tag USER rather than the class tag.
        if (resquest instanceof DeviceRegisterRequest) {

            Log.e("USER", "Error in Register device token: " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }
        if (resquest instanceof DeviceUnregisterRequest) {

            Log.e("USER", "Error in Unregister device token: " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }

        if (resquest instanceof NotificationSettingsRequest) {
            Log.e("USER", "Error in NotificationSettings: " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, resquest);
        }
    }


    /**
     * Handles replies that arrived successfully at the transport level. Every branch reports
     * through onManagerSuccessResponse, even when the body says success is false or cannot be
     * parsed. In those cases the payload is an ErrorResponse, so listeners must check the
     * payload's class rather than which callback fired.
     */
    @Override
    public void onSuccessResponse(JSONObject result, Object request) {

        Gson gson;
        // Add, update and unsubscribe all parse into EmailNotificationResponse. On success the listener
        // gets only the response message string, not the parsed object.
        if (request instanceof AddEmailRequest || request instanceof UpdateEmailRequest || request instanceof UnsubscribeEmailRequest) {
            Log.e("NovaNotificationManager", "Get, Add Email/ Unsubscribe Email :" + result.toString());
            try {
                gson = new Gson();
                EmailNotificationResponse response = gson.fromJson(result.toString(), EmailNotificationResponse.class);

                if (response.getSuccess()) {
                    String userInfoResponse = response.getResponseMessage();
                    managerResponseListener.onManagerSuccessResponse(userInfoResponse, request);
                } else {
                    Log.v(TAG, "" + response.getResponseMessage());
                    // The error keeps the server's code and message. If getResponseCode() returns
                    // null, intValue() throws, and the catch below reports code 101 with an empty
                    // message instead.
                    ErrorResponse error = new ErrorResponse(response.getResponseCode().intValue(), response.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or access failure is flattened to code 101 with an empty message. The
                // later branches use the same code 101 for a false success flag.
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }

        // A successful verification reply is passed on as the whole parsed
        // EmailVerificationResponse. The add/update/unsubscribe branch passes only the message
        // string.
        if (request instanceof VerifyNotificationEmailRequest) {
            Log.e("NotificationManager", "Email Notification response : " + result.toString());
            try {
                gson = new Gson();
                EmailVerificationResponse response = gson.fromJson(result.toString(), EmailVerificationResponse.class);

                if (response.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response, request);
                } else {
                    // The server's own code and message are dropped here, so on a false success
                    // flag the listener sees 101 with this fixed text.
                    ErrorResponse error = new ErrorResponse(101, "Email Notification error");
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }

        // A plain get of the notification email passes the full EmailNotificationResponse object
        // on success and the fixed 101 error otherwise.
        if (request instanceof NotificationEmailRequest) {
            Log.e("NotificationManager", "Email Notification response : " + result.toString());
            try {
                gson = new Gson();
                EmailNotificationResponse response = gson.fromJson(result.toString(), EmailNotificationResponse.class);

                if (response.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response, request);
                } else {
                    ErrorResponse error = new ErrorResponse(101, "Email Notification error");
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }


        // Register and unregister parse the same DeviceResponse and map failures to the same 101
        // text. The log and error message therefore cannot show which of the two failed; only the
        // request object can.
        if (request instanceof DeviceRegisterRequest) {
            Log.e("NotificationManager", "Device Register/Unregister response : " + result.toString());
            try {
                gson = new Gson();
                DeviceResponse response = gson.fromJson(result.toString(), DeviceResponse.class);

                if (response.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response, request);
                } else {
                    ErrorResponse error = new ErrorResponse(101, "Device token register/Unregister error");
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }
        if (request instanceof DeviceUnregisterRequest) {
            Log.e("NotificationManager", "Device Register/Unregister response : " + result.toString());
            try {
                gson = new Gson();
                DeviceResponse response = gson.fromJson(result.toString(), DeviceResponse.class);

                if (response.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response, request);
                } else {
                    ErrorResponse error = new ErrorResponse(101, "Device token register/Unregister error");
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }


        // Handles replies for both the settings GET and the settings PUT, since both send a
        // NotificationSettingsRequest. On success the listener receives the whole parsed
        // NotificationSettingsResponse.
        if (request instanceof NotificationSettingsRequest) {
            Log.e("NotificationManager", "Notification Settings response : " + result.toString());
            try {
                gson = new Gson();
                NotificationSettingsResponse response = gson.fromJson(result.toString(), NotificationSettingsResponse.class);

                if (response.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response, request);
                } else {
                    ErrorResponse error = new ErrorResponse(101, "Notification Settings error response");
                    managerResponseListener.onManagerSuccessResponse(error, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, request);
            }
        }

    }
}
