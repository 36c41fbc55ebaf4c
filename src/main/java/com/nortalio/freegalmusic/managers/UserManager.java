/*
 * Wraps the user, library, download, streaming and policy calls of a REST back end. Each public
 * request method stores the caller's listener, builds a fresh RestWebServiceManager with the
 * stored context, and issues one call, passing the request object and this manager as response
 * listener. Replies come back through onSuccessResponse or onErrorResponse, which choose a branch
 * by testing requestTypeFlag against these same request classes. The success path parses the JSON
 * with Gson into the matching response model and forwards a result; errors reported to
 * onErrorResponse are passed on unchanged. Only one listener is held at a time, so every reply
 * goes to the listener stored by the most recent request call.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.ActivateUserRequest;
import com.nortalio.freegalmusic.models.AgreedTermAndConditionsRequest;
import com.nortalio.freegalmusic.models.CheckStreamingAvailabilityRequest;
import com.nortalio.freegalmusic.models.DownloadSongRequest;
import com.nortalio.freegalmusic.models.DownloadVideoRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FAQDetailRequest;
import com.nortalio.freegalmusic.models.FAQDetailResponse;
import com.nortalio.freegalmusic.models.LibraryDetailRequest;
import com.nortalio.freegalmusic.models.ForgetPasswordRequest;
import com.nortalio.freegalmusic.models.LoginRequest;
import com.nortalio.freegalmusic.models.LogoutRequest;
import com.nortalio.freegalmusic.models.PrivacyPolicyRequest;
import com.nortalio.freegalmusic.models.RecordPlayerStreamTimeRequest;
import com.nortalio.freegalmusic.models.RedownloadSongRequest;
import com.nortalio.freegalmusic.models.RedownloadVideoRequest;
import com.nortalio.freegalmusic.models.StreamingNotificationRequest;
import com.nortalio.freegalmusic.models.SupportRequest;
import com.nortalio.freegalmusic.models.TermsAndConditionsRequest;
import com.nortalio.freegalmusic.models.UpdateUserDetailsRequest;
import com.nortalio.freegalmusic.models.UserDetailRequest;
import com.nortalio.freegalmusic.models.UserRegistrationRequest;
import com.nortalio.freegalmusic.responses.activateuser.ActivateUserResponse;
import com.nortalio.freegalmusic.responses.authentication.AgreeTermsAndConditionsResponse;
import com.nortalio.freegalmusic.responses.authentication.CheckStreamingAvailabilityResponse;
import com.nortalio.freegalmusic.responses.authentication.LibraryDetailResponse;
import com.nortalio.freegalmusic.responses.authentication.LoginData;
import com.nortalio.freegalmusic.responses.authentication.LoginResponse;
import com.nortalio.freegalmusic.responses.authentication.LogoutResponse;
import com.nortalio.freegalmusic.responses.authentication.PrivacyPolicyResponse;
import com.nortalio.freegalmusic.responses.authentication.RecordStreamingTimeResponse;
import com.nortalio.freegalmusic.responses.authentication.SupportResponse;
import com.nortalio.freegalmusic.responses.authentication.TermsAndConditionsData;
import com.nortalio.freegalmusic.responses.authentication.TermsAndConditionsResponse;
import com.nortalio.freegalmusic.responses.authentication.UpdateUserDetailResponse;
import com.nortalio.freegalmusic.responses.authentication.UserData;
import com.nortalio.freegalmusic.responses.authentication.UserDetailResponse;
import com.nortalio.freegalmusic.responses.authentication.UserRegistrationResponse;
import com.nortalio.freegalmusic.responses.downloads.AllDownloadResponse;
import com.nortalio.freegalmusic.responses.downloads.DownloadResponse;
import com.nortalio.freegalmusic.responses.forgetpassword.ForgetPasswordResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;
import com.nortalio.freegalmusic.utils.GetAllDownloadIdsRequest;

import org.json.JSONObject;

/**
 * Serves as the single RestWebServiceManager.ResponseListener for every request it issues. Callers
 * never receive the raw JSONObject: each success branch hands over a parsed model, a piece of one,
 * a String, a success flag or an ErrorResponse.
 */
public class UserManager implements RestWebServiceManager.ResponseListener {

    /**
     * Used only by the verbose logs that print a server-reported failure message; every other log
     * line uses a literal tag instead.
     */
    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * Set once in the constructor and never reassigned; every request method and cancelRequest
     * passes it to the new RestWebServiceManager they create.
     */
    private Context mContext;
    /**
     * Shared by all calls in flight: each request method overwrites it before sending, and both
     * callbacks read it when a reply arrives, so an earlier caller's reply lands with whoever
     * called last. It is null until the first request method runs, and cancelRequest never changes
     * it.
     */
    private ManagerResponseListener managerResponseListener;

    /**
     * Only stores the context; no network work happens until a request method is called.
     */
    public UserManager(Context application) {
        mContext = application;
    }

    /**
     * POSTs to USER_SUPPORT_URL with the request's toString output as the body string. On success
     * the whole SupportResponse reaches the listener; a refusal becomes an ErrorResponse with the
     * server's code and message.
     */
    public void sendSupport(SupportRequest connectOutRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_SUPPORT_URL, connectOutRequest, this, connectOutRequest.toString());
    }

    /**
     * GETs USER_DETAILS_URL with an empty JSON object, "{}", as the body string; nothing from the
     * request is put into the URL or body here. On success the listener gets only the items list
     * of the UserData, not the whole response.
     */
    public void getUserDetails(UserDetailRequest userDetailRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.USER_DETAILS_URL, userDetailRequest, this, jsonObjectBody.toString());
    }

    /**
     * POSTs to LOGIN_URL with the request's toString output as the body string. A success yields
     * just the LoginData; a refusal yields an ErrorResponse carrying the server's code and
     * message.
     */
    public void login(LoginRequest loginRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.LOGIN_URL, loginRequest, this, loginRequest.toString());
    }

    /**
     * Looks a library up by its sub-domain with a GET; the request's toString output is the
     * query. On success the listener receives the LibraryDetailData from the response.
     */
    public void getLibraryDetails(LibraryDetailRequest libraryDetailRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        // The body string is empty because the request text already rides in the URL. The reply is
        // handled by the LibraryDetailRequest branches of both callbacks, which, unlike most
        // branches, log nothing.
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.LIBRARY_DETAILS_URL + libraryDetailRequest.toString(), libraryDetailRequest, this, "");
    }

    /**
     * Sends a DELETE whose URL is LOGOUT_URL followed by the request's toString output, and passes
     * that same string as the body too; the request text is logged at error level before sending.
     * A successful reply hands the whole LogoutResponse to the listener.
     */
    public void logout(LogoutRequest logoutRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        Log.e("logout reqest:",logoutRequest.toString());
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.DELETE, ServiceConstants.LOGOUT_URL + logoutRequest.toString(), logoutRequest, this, logoutRequest.toString());
    }

    /**
     * GETs the fixed ALL_USER_DOWNLOAD_URL with an empty body string, so the request object adds
     * nothing to URL or body here. On success the listener receives the data part of the
     * AllDownloadResponse only.
     */
    public void getAllDownloadIds(GetAllDownloadIdsRequest getAllDownloadIdsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "All Download Id Request: " + ServiceConstants.ALL_USER_DOWNLOAD_URL);
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ALL_USER_DOWNLOAD_URL, getAllDownloadIdsRequest, this, "");
    }

    /**
     * POSTs to REDOWNLOAD_SONG_URL with the request's toString output as body. A successful reply
     * runs through the branch shared with downloadSong, downloadVideo and reDownloadVideo; an
     * error has its own RedownloadSongRequest branch.
     */
    public void reDownloadSong(RedownloadSongRequest redownloadSongRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "Re-DownloadSong Request : " + ServiceConstants.REDOWNLOAD_SONG_URL + redownloadSongRequest.toString());
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.REDOWNLOAD_SONG_URL, redownloadSongRequest, this, redownloadSongRequest.toString());
    }

    /**
     * POSTs to USER_DOWNLOAD_SONGS with the request string as body. All four download calls parse
     * their reply as one DownloadResponse and hand over its data, so the requestTypeFlag passed
     * alongside is what tells the listener a song download from a video one.
     */
    public void downloadSong(DownloadSongRequest downloadSongRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "DownloadSong Request : " + ServiceConstants.USER_DOWNLOAD_SONGS + downloadSongRequest.toString());
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_DOWNLOAD_SONGS, downloadSongRequest, this, downloadSongRequest.toString());
    }

    /**
     * Same shape as downloadSong but against USER_DOWNLOAD_VIDEOS. An error is logged under a
     * Download Video label, while a successful reply is logged under the shared Download Song
     * label.
     */
    public void downloadVideo(DownloadVideoRequest downloadVideoRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "DownloadVideo Request : " + ServiceConstants.USER_DOWNLOAD_VIDEOS + downloadVideoRequest.toString());
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_DOWNLOAD_VIDEOS, downloadVideoRequest, this, downloadVideoRequest.toString());
    }

    /**
     * POSTs to REDOWNLOAD_VIDEO_URL with the request string as body; success goes through the
     * shared download branch, an error through the RedownloadVideoRequest branch.
     */
    public void reDownloadVideo(RedownloadVideoRequest redownloadVideoRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "Re-DownloadVideo Request : " + ServiceConstants.REDOWNLOAD_VIDEO_URL + redownloadVideoRequest.toString());
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.REDOWNLOAD_VIDEO_URL, redownloadVideoRequest, this, redownloadVideoRequest.toString());
    }

    /**
     * GETs TERMS_AND_CONDITIONS with the request's toString output appended to the URL and also
     * sent as the body string. On success the listener gets the TermsAndConditionsData; a refusal
     * always arrives with code 101, whatever code the server sent.
     */
    public void getTermsAndConditions(TermsAndConditionsRequest termsAndConditionsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.TERMS_AND_CONDITIONS + termsAndConditionsRequest.toString(), termsAndConditionsRequest, this, termsAndConditionsRequest.toString());
    }

    /**
     * Fetches the privacy policy text with a GET. On success the listener receives the
     * PrivacyPolicyData from the response.
     */
    public void getPrivacyPolicy(PrivacyPolicyRequest privacyPolicyRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        new RestWebServiceManager(mContext).setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.PRIVACY_POLICY, privacyPolicyRequest, this, "");
    }

    /**
     * GETs STREAMING_NOTIFICATION, the same URL agreeStreamingNotification PUTs to, with the
     * request string as body. The reply is parsed as a TermsAndConditionsResponse in the branch
     * shared with getTermsAndConditions, so the listener receives TermsAndConditionsData here too.
     */
    public void getStreamingNotification(StreamingNotificationRequest streamingNotificationRequest,
                                         ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.STREAMING_NOTIFICATION, streamingNotificationRequest, this, streamingNotificationRequest.toString());
    }

    /**
     * PUTs an AgreedTermAndConditionsRequest to STREAMING_NOTIFICATION with an empty body string.
     * agreeTermsAndConditions uses the same request class, so both replies pass through one
     * success branch and one error branch, and a failure here is logged as Terms And Conditions.
     */
    public void agreeStreamingNotification(AgreedTermAndConditionsRequest agreedTermAndConditionsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.STREAMING_NOTIFICATION, agreedTermAndConditionsRequest, this, "");
    }

    /**
     * PUTs to TERMS_AND_CONDITIONS with an empty body string. On success the listener gets only
     * the server's response message as a String. Its replies share a class with
     * agreeStreamingNotification's, so the two can be told apart only by the requestTypeFlag
     * object itself, not its class.
     */
    public void agreeTermsAndConditions(AgreedTermAndConditionsRequest agreedTermAndConditionsRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.TERMS_AND_CONDITIONS, agreedTermAndConditionsRequest, this, "");
    }

    /**
     * POSTs to FORGET_PASSWORD_URL with the request string as body. Success hands the listener the
     * server's message String rather than a model; a refusal gives an ErrorResponse with the
     * server's code and message.
     */
    public void forgetPassword(ForgetPasswordRequest forgetPasswordRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject forgetPasswordRequestBody = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.FORGET_PASSWORD_URL, forgetPasswordRequest, this, forgetPasswordRequest.toString());
    }

    /**
     * Creates a separate RestWebServiceManager and asks it to cancel by tag; the stored listener
     * is left unchanged. The log line calls tag.toString(), so a null tag throws
     * NullPointerException before any cancel is attempted, and the log text names CheckStreaming
     * whatever the tag is.
     */
    public void cancelRequest(Object tag) {
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Cancel CheckStreaming Request : " + tag.toString());
        restWebServiceManager.cancelRequest(tag);
    }

    /**
     * PUTs to CHECK_STREAM_AVAILABILITY with the request string as body. Success passes the whole
     * CheckStreamingAvailabilityResponse; a refusal passes an ErrorResponse with the server's code
     * and message.
     */
    public void checkStreamingAvailability(CheckStreamingAvailabilityRequest checkStreamingAvailabilityRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject stremaingRequest = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        Log.e("Nova", "Check Streaming Request :- " + checkStreamingAvailabilityRequest.toString());
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.CHECK_STREAM_AVAILABILITY, checkStreamingAvailabilityRequest, this, checkStreamingAvailabilityRequest.toString());
    }

    /**
     * POSTs to RECORD_STREAM_TIME_PLAYER with the request string as body. On a refusal the
     * server's message is replaced by fixed text: a reply with code 3 reaches the listener as
     * ErrorResponse(3, "Record stream time error").
     */
    public void recordStreamingTimeForPlayer(RecordPlayerStreamTimeRequest recordPlayerStreamTimeRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject stremaingRequest = new JSONObject();
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.RECORD_STREAM_TIME_PLAYER, recordPlayerStreamTimeRequest, this, recordPlayerStreamTimeRequest.toString());
    }

    /**
     * POSTs to USER_REGISTRATION with the request string as body; only the URL is logged, not the
     * request. On success the listener receives just the success flag, true, rather than any
     * registration data.
     */
    public void userRegistration(UserRegistrationRequest userRegistrationRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        Log.e("Nova", "UserRegistration Request :- " + ServiceConstants.USER_REGISTRATION);
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_REGISTRATION, userRegistrationRequest, this, userRegistrationRequest.toString());
    }

    /**
     * PUTs to ACTIVATE_USER with the request string as body; the whole ActivateUserResponse is
     * handed over on success.
     */
    public void getActivateUser(ActivateUserRequest activateUserRequest , ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager restWebServiceObject = new RestWebServiceManager(mContext);
        restWebServiceObject.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.ACTIVATE_USER, activateUserRequest, this, activateUserRequest.toString());
    }

    /**
     * Hands the ErrorResponse on unchanged, with the same flag, to the listener stored last. Each
     * test is a separate if rather than else-if, so a flag whose class passed several tests would
     * be forwarded once per test, and a flag of a class not tested here gets no callback at all.
     * The LibraryDetailRequest and PrivacyPolicyRequest cases forward without logging.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestTypeFlag) {

        if (requestTypeFlag instanceof UserRegistrationRequest) {
            Log.e("USER", "Error in user registration : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof GetAllDownloadIdsRequest) {
            Log.e("USER", "Error in all download ids : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof RedownloadSongRequest) {
            Log.e("USER", "Error in re-download song : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof RedownloadVideoRequest) {
            Log.e("USER", "Error in re-download video : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof SupportRequest) {
            Log.e("USER", "Error in support : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof CheckStreamingAvailabilityRequest) {
            Log.e("USER", "Error in checking streaming availability : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof RecordPlayerStreamTimeRequest) {
            Log.e("USER", "Error in Record Player StreamTime : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof LoginRequest) {
            Log.e("USER", "Error in Login : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof LibraryDetailRequest) {
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof LogoutRequest) {
            Log.e("USER", "Error in Logout : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof DownloadSongRequest) {
            Log.e("USER", "Error in Download Song : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof UserDetailRequest) {
            Log.e("USER", "Error in User Detail : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof TermsAndConditionsRequest) {
            Log.e("USER", "Error in Terms And Conditions : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        // AgreedTermAndConditionsRequest backs both agree calls, so this message also appears when
        // the streaming notification agreement fails.
        if (requestTypeFlag instanceof AgreedTermAndConditionsRequest) {
            Log.e("USER", "Error in Terms And Conditions : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }

        if (requestTypeFlag instanceof DownloadVideoRequest) {
            Log.e("USER", "Error in Download Video : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof ForgetPasswordRequest) {
            Log.e("USER", "Error in Forget Password : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof StreamingNotificationRequest) {
            Log.e("USER", "Error in Streaming: " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof ActivateUserRequest) {
            Log.e("USER", "Error in ActivateUser DEEPLINK: " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof PrivacyPolicyRequest) {
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof UpdateUserDetailsRequest) {
            Log.e("USER", "Error in Update User Detail : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
        if (requestTypeFlag instanceof FAQDetailRequest) {
            Log.e("USER", "Error in FAQ Detail : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestTypeFlag);
        }
    }


    /**
     * Each branch turns the JSONObject back into a String, lets Gson build the model for that
     * request type, then checks its success flag. Only a true flag yields the model or part of it;
     * a false flag or any exception yields an ErrorResponse, still delivered through
     * onManagerSuccessResponse. Listeners must therefore test whether the result is an
     * ErrorResponse to detect failures. As in onErrorResponse, a flag of an untested class gets no
     * callback.
     */
    @Override
    public void onSuccessResponse(JSONObject response, Object requestTypeFlag) {

        if (requestTypeFlag instanceof UserRegistrationRequest) {
            Log.e("USER", " User Registration Response : " + response.toString());

            // If parsing or the listener throws here, the exception is printed and the listener
            // gets code 101 with an empty message. The same holds for the download-id, login,
            // logout, download and support branches.
            try {
                Gson gson = new Gson();
                UserRegistrationResponse userRegistrationResponse = gson.fromJson(response.toString(), UserRegistrationResponse.class);

                // A true flag forwards the flag itself, so the listener sees true rather than the
                // parsed UserRegistrationResponse.
                if (userRegistrationResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(userRegistrationResponse.getSuccess(), requestTypeFlag);
                } else {
                    Log.v(TAG,"" + userRegistrationResponse.getResponseMessage());

                    // A refusal keeps the server's own code and message: a reply with code 7 and
                    // message m arrives as ErrorResponse(7, m). Most branches below follow this
                    // same rule.
                    ErrorResponse successResponse = new ErrorResponse(userRegistrationResponse.getResponseCode(), userRegistrationResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof GetAllDownloadIdsRequest) {
            Log.e("USER", " All download Response : " + response.toString());

            try {
                Gson gson = new Gson();
                AllDownloadResponse allDowloadResponse = gson.fromJson(response.toString(), AllDownloadResponse.class);

                // Only getData() is forwarded, so the listener never sees the top-level fields of
                // a successful download-id reply.
                if (allDowloadResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(allDowloadResponse.getData(), requestTypeFlag);
                } else {
                    Log.v(TAG,"" + allDowloadResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(allDowloadResponse.getResponseCode(), allDowloadResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof SupportRequest) {
            Log.e("USER", " Support Response : " + response.toString());

            try {
                Gson gson = new Gson();
                SupportResponse connectOutResponse = gson.fromJson(response.toString(), SupportResponse.class);

                if (connectOutResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(connectOutResponse, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + connectOutResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(connectOutResponse.getResponseCode(), connectOutResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, ""), requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof LoginRequest) {
            // Unlike the other branches, the raw login reply is not logged, only a fixed line.
            Log.e("USER", " Login Against the Lib");

            try {
                Gson gson = new Gson();
                LoginResponse loginResponse = gson.fromJson(response.toString(), LoginResponse.class);

                if (loginResponse.getSuccess()) {
                    // The LoginData goes out alone; nothing here checks it, so a reply without
                    // data would hand the listener null.
                    LoginData loginData = loginResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(loginData, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + loginResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(loginResponse.getResponseCode(), loginResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof LibraryDetailRequest) {
            try {
                // Same parse-and-check pattern with no logging on any path; a refusal is forwarded
                // inline with the server's code and message.
                LibraryDetailResponse libraryDetailResponse = new Gson().fromJson(response.toString(), LibraryDetailResponse.class);
                if (libraryDetailResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(libraryDetailResponse.getData(), requestTypeFlag);
                } else {
                    managerResponseListener.onManagerSuccessResponse(new ErrorResponse(libraryDetailResponse.getResponseCode(), libraryDetailResponse.getResponseMessage()), requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof LogoutRequest) {
            Log.e("USER", " Logout Against the Lib : " + response.toString());

            try {
                Gson gson = new Gson();
                LogoutResponse logoutResponse = gson.fromJson(response.toString(), LogoutResponse.class);

                if (logoutResponse.getSuccess()) {
                    // Success hands over the whole LogoutResponse rather than its data.
                    managerResponseListener.onManagerSuccessResponse(logoutResponse, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + logoutResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(logoutResponse.getResponseCode(), logoutResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        // One branch serves all four download request classes because they share DownloadResponse;
        // the log label reads Download Song for each of them.
        if (requestTypeFlag instanceof DownloadSongRequest || requestTypeFlag instanceof DownloadVideoRequest ||
                requestTypeFlag instanceof RedownloadSongRequest || requestTypeFlag instanceof RedownloadVideoRequest) {
            Log.e("USER", " Download Song Response : " + response.toString());

            try {
                Gson gson = new Gson();
                DownloadResponse downloadSongResponse = gson.fromJson(response.toString(), DownloadResponse.class);

                if (downloadSongResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(downloadSongResponse.getData(), requestTypeFlag);
                } else {
                    Log.v(TAG,"" + downloadSongResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(downloadSongResponse.getResponseCode(), downloadSongResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof UserDetailRequest) {
            Log.e("USER", " User Detail Response : " + response.toString());

            try {
                Gson gson = new Gson();
                UserDetailResponse userDetailResponse = gson.fromJson(response.toString(), UserDetailResponse.class);

                if (userDetailResponse.getSuccess()) {
                    UserData userData = userDetailResponse.getData();
                    // Only the items list is forwarded. If getData() returned null, getItems would
                    // throw and the catch would send ErrorResponse(101, "") instead. The log after
                    // the listener call sits in the same try, so a throw there would follow a
                    // delivered result with a second, error callback.
                    managerResponseListener.onManagerSuccessResponse(userData.getItems(), requestTypeFlag);
                    Log.e("USER", " User Detail Response11 : " + gson.toJson(userDetailResponse.getData().getItems()));
                } else {
                    Log.v(TAG,"" + userDetailResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(userDetailResponse.getResponseCode(), userDetailResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        // The terms and streaming notification GETs share TermsAndConditionsResponse. A refusal
        // always carries code 101: a server code of 7 with message m arrives as ErrorResponse(101,
        // m), differing from a parse failure only by the kept message.
        if (requestTypeFlag instanceof TermsAndConditionsRequest ||
                requestTypeFlag instanceof StreamingNotificationRequest) {
            Log.e("USER", " Terms And Conditions Response : " + response.toString());

            try {
                Gson gson = new Gson();
                TermsAndConditionsResponse termsAndConditionsResponse = gson.fromJson(response.toString(), TermsAndConditionsResponse.class);

                if (termsAndConditionsResponse.getSuccess()) {
                    TermsAndConditionsData termsAndConditionsData = termsAndConditionsResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(termsAndConditionsData, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + termsAndConditionsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(101, termsAndConditionsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }
        if (requestTypeFlag instanceof AgreedTermAndConditionsRequest) {
            Log.e("USER", "Agree Terms And Conditions Response : " + response.toString());
            try {
                Gson gson = new Gson();
                AgreeTermsAndConditionsResponse termsAndConditionsResponse = gson.fromJson(response.toString(), AgreeTermsAndConditionsResponse.class);

                if (termsAndConditionsResponse.getSuccess()) {
                    // The payload on success is the server's response message String, not a data
                    // object, for both agree calls.
                    String term = termsAndConditionsResponse.getResponseMessage();
                    managerResponseListener.onManagerSuccessResponse(term, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + termsAndConditionsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(101, termsAndConditionsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }
        if (requestTypeFlag instanceof ForgetPasswordRequest) {
            Log.e("USER", "Forget Password Response : " + response.toString());

            try {
                Gson gson = new Gson();
                ForgetPasswordResponse forgetPasswordResponse = gson.fromJson(response.toString(), ForgetPasswordResponse.class);

                if (forgetPasswordResponse.getSuccess()) {
                    // As with the agree branch, a successful reset hands over only the message
                    // String.
                    String responseMessage = forgetPasswordResponse.getResponseMessage();
                    managerResponseListener.onManagerSuccessResponse(responseMessage, requestTypeFlag);
                } else {
                    Log.v(TAG,"" + forgetPasswordResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(forgetPasswordResponse.getResponseCode(), forgetPasswordResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof CheckStreamingAvailabilityRequest) {
            Log.e("USER", "CheckStreaming Response : " + response.toString());

            try {
                Gson gson = new Gson();
                CheckStreamingAvailabilityResponse checkStreamingAvailabilityResponse = gson.fromJson(response.toString(), CheckStreamingAvailabilityResponse.class);

                if (checkStreamingAvailabilityResponse.getSuccess()) {
                    // The whole CheckStreamingAvailabilityResponse is passed on success, not just
                    // its data.
                    managerResponseListener.onManagerSuccessResponse(checkStreamingAvailabilityResponse, requestTypeFlag);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(checkStreamingAvailabilityResponse.getResponseCode(),
                            checkStreamingAvailabilityResponse.getResponseMessage());


                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof RecordPlayerStreamTimeRequest) {
            Log.e("USER", "Record Streaming Time Response : " + response.toString());

            try {
                Gson gson = new Gson();
                RecordStreamingTimeResponse recordStreamingTimeResponse = gson.fromJson(response.toString(), RecordStreamingTimeResponse.class);

                if (recordStreamingTimeResponse.getSuccess()) {
                    // The whole RecordStreamingTimeResponse goes to the listener on success.
                    managerResponseListener.onManagerSuccessResponse(recordStreamingTimeResponse, requestTypeFlag);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(recordStreamingTimeResponse.getResponseCode(),
                            "Record stream time error");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof ActivateUserRequest) {
            Log.e("USER", "ActivateUser DEEPLINK Response : " + response.toString());

            try {
                Gson gson = new Gson();
                ActivateUserResponse recordStreamingTimeResponse = gson.fromJson(response.toString(), ActivateUserResponse.class);

                // On success the whole ActivateUserResponse reaches the listener; a refusal keeps
                // the server's code and message.
                if (recordStreamingTimeResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(recordStreamingTimeResponse, requestTypeFlag);
                } else {

                    ErrorResponse errorResponse = new ErrorResponse(recordStreamingTimeResponse.getResponseCode(),
                            recordStreamingTimeResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof PrivacyPolicyRequest) {
            // Like the library branch, this one logs nothing on any path and forwards only
            // getData() on success.
            try {
                PrivacyPolicyResponse privacyPolicyResponse = new Gson().fromJson(response.toString(), PrivacyPolicyResponse.class);
                if (privacyPolicyResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(privacyPolicyResponse.getData(), requestTypeFlag);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(privacyPolicyResponse.getResponseCode(), privacyPolicyResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, ""), requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof UpdateUserDetailsRequest) {
            Log.e("USER", " Update User Detail Response : " + response.toString());

            try {
                Gson gson = new Gson();
                UpdateUserDetailResponse updateUserDetailResponse = gson.fromJson(response.toString(), UpdateUserDetailResponse.class);

                if (updateUserDetailResponse.getSuccess()) {
                    // The whole UpdateUserDetailResponse is forwarded. The log after the listener
                    // call is inside the try, so an exception there would add a second callback
                    // with code 101.
                    managerResponseListener.onManagerSuccessResponse(updateUserDetailResponse, requestTypeFlag);
                    Log.e("USER", " User Detail Response11 : " + gson.toJson(updateUserDetailResponse));
                } else {
                    Log.v(TAG,"" + updateUserDetailResponse.getResponseMessage());

                    ErrorResponse successResponse = new ErrorResponse(updateUserDetailResponse.getResponseCode(), updateUserDetailResponse.getResponseMessage());

                    managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse successResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(successResponse, requestTypeFlag);
            }
        }

        if (requestTypeFlag instanceof FAQDetailRequest) {
            try {
                Gson gson = new Gson();
                FAQDetailResponse faqDetailResponse = gson.fromJson(response.toString(), FAQDetailResponse.class);

                // FAQ replies forward only getData() on success and are logged only on refusal.
                if (faqDetailResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(faqDetailResponse.getData(), requestTypeFlag);
                } else {
                    Log.v(TAG,"" + faqDetailResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(faqDetailResponse.getResponseCode(), faqDetailResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorResponse errorResponse = new ErrorResponse(101, "");
                managerResponseListener.onManagerSuccessResponse(errorResponse, requestTypeFlag);
            }
        }
    }

    /**
     * POSTs to UPDATE_USER_DETAILS_URL with the request's toString output as body; the reply goes
     * through the UpdateUserDetailsRequest branches of both callbacks.
     */
    public void saveUserDetails(UpdateUserDetailsRequest updateUserDetailRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        JSONObject jsonObjectBody = new JSONObject();
        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);
        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.UPDATE_USER_DETAILS_URL, updateUserDetailRequest, this, updateUserDetailRequest.toString());
    }

    /**
     * GETs GET_FAQ with "{}" as the body string, as getUserDetails does; nothing from the FAQ
     * request is added to URL or body here.
     */
    public void getFAQListDetails(FAQDetailRequest faqDetailRequest, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;

        JSONObject jsonObjectBody = new JSONObject();

        RestWebServiceManager restWebServiceObjectDetail = new RestWebServiceManager(mContext);

        restWebServiceObjectDetail.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.GET_FAQ, faqDetailRequest, this, jsonObjectBody.toString());
    }
}
