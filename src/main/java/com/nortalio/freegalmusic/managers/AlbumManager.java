/*
 * Sends album-related GET requests and routes each reply to the listener that asked for it. Every
 * public request method stores its listener twice: keyed by the request object in an identity map,
 * and as a single shared fallback. It then builds the URL from a base constant plus the request's
 * toString and passes the request itself as the sender. RestWebServiceManager later calls
 * onSuccessResponse or onErrorResponse with that sender; listenerFor removes the matching entry,
 * and the sender's runtime type picks the handling branch. Successful replies are parsed with Gson
 * into FeaturedAlbumResponse, and server failures and parse failures both reach the caller through
 * onManagerSuccessResponse as an ErrorResponse.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AlbumAudiobookDetailsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedAlbumsRequest;
import com.nortalio.freegalmusic.models.NewArrivalAlbumRequest;
import com.nortalio.freegalmusic.models.SimilarAlbumRequest;
import com.nortalio.freegalmusic.models.TrendingTopAlbumsRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import org.json.JSONObject;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Runs album requests and turns replies into FeaturedAlbumData or ErrorResponse; each request's
 * listener is kept until its reply arrives.
 */
public class AlbumManager implements RestWebServiceManager.ResponseListener {

    private static final String TAG = AlbumManager.class.getSimpleName();
    /**
     * Handed to the RestWebServiceManager created for each request.
     */
    private Context mContext;
    /**
     * Fallback listener, overwritten by every request method, so it holds the listener of the
     * latest call; listenerFor uses it only when the sender has no entry in the map.
     */
    private ManagerResponseListener managerResponseListener;
    /**
     * Keyed by reference, not equals: two equal request objects, or two with the same toString,
     * keep separate entries. An entry is removed by the first callback for its request, so a
     * request that never gets a reply stays in the map.
     */
    private final Map<Object, ManagerResponseListener> listeners = new IdentityHashMap<>();

    public AlbumManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Example: getFeaturedAlbums(a, L1) then getTopAlbums(b, L2) leaves a→L1, b→L2 and fallback
     * L2. A reply for a returns L1 and removes it, so a second reply for a, or a reply for a
     * sender never registered, goes to L2. Reusing one request object for two calls replaces its
     * entry, so the first reply goes to the newer listener and the second to the fallback.
     */
    private ManagerResponseListener listenerFor(Object sender) {
        ManagerResponseListener listener = listeners.remove(sender);
        return listener != null ? listener : managerResponseListener;
    }

    public void getFeaturedAlbums(FeaturedAlbumsRequest featuredAlbumsRequest,
                                  ManagerResponseListener managerResponseListener1) {
        // Each call records its listener against its own request object, so overlapping requests
        // each reply to their own caller.
        managerResponseListener = managerResponseListener1;
        listeners.put(featuredAlbumsRequest, managerResponseListener1);
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        // The request object is the sender handed back in the callback, and its toString is
        // appended to the base URL as is and also passed as the last argument.
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.FEATURED_ALBUMS_URL
                + featuredAlbumsRequest.toString(), featuredAlbumsRequest, this, featuredAlbumsRequest.toString());
    }

    /**
     * Concatenating the request object calls its toString, so the URL is built the same way as in
     * the other methods.
     */
    public void getSimilarAlbums(SimilarAlbumRequest similarAlbumRequest,
                                 ManagerResponseListener managerResponseListener1) {
        managerResponseListener = managerResponseListener1;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        listeners.put(similarAlbumRequest, managerResponseListener1);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SIMILAR_ALBUM_URL
                + similarAlbumRequest, similarAlbumRequest, this, similarAlbumRequest.toString());
    }

    /**
     * Reuses FeaturedAlbumsRequest with the wishlist URL, so its replies and errors go through the
     * FeaturedAlbumsRequest branches and reach the caller as FeaturedAlbumData, as featured albums
     * do.
     */
    public void getFavouriteAlbums(FeaturedAlbumsRequest featuredAlbumsRequest,
                                   ManagerResponseListener managerResponseListener1) {
        managerResponseListener = managerResponseListener1;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        listeners.put(featuredAlbumsRequest, managerResponseListener1);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.WISHLIST_ALBUM_URL
                + featuredAlbumsRequest.toString(), featuredAlbumsRequest, this, featuredAlbumsRequest.toString());
    }

    public void getTopAlbums(TrendingTopAlbumsRequest featuredAlbumsRequest,
                             ManagerResponseListener managerResponseListener1) {
        managerResponseListener = managerResponseListener1;
        JSONObject jsonObject=new JSONObject();
        Log.e(TAG,"Top Album request: "+featuredAlbumsRequest.toString());
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        listeners.put(featuredAlbumsRequest, managerResponseListener1);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.TOP_ALBUMS_URL
                + featuredAlbumsRequest.toString(), featuredAlbumsRequest, this, featuredAlbumsRequest.toString());
    }

    public void getNewAlbums(NewArrivalAlbumRequest featuredAlbumsRequest,
                             ManagerResponseListener managerResponseListener1) {
        managerResponseListener = managerResponseListener1;
        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        listeners.put(featuredAlbumsRequest, managerResponseListener1);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NEW_ALBUMS_URL
                + featuredAlbumsRequest.toString(), featuredAlbumsRequest, this, featuredAlbumsRequest.toString());
    }

    /**
     * Replies share the featured-album success branch, so the details arrive as FeaturedAlbumData.
     */
    public void getAlbumOrAudiobookDetails(AlbumAudiobookDetailsRequest request,
                             ManagerResponseListener managerResponseListener1) {
        managerResponseListener = managerResponseListener1;

        RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        listeners.put(request, managerResponseListener1);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ALBUM_AUDIOBOOK_DETAILS_URL
                + request.toString(), request, this, request.toString());
    }


    @Override
    public void onErrorResponse(ErrorResponse error, Object sender) {
        // The entry is resolved before the type checks, so a sender matching none of them still
        // loses its map entry without any listener being called.
        ManagerResponseListener managerResponseListener = listenerFor(sender);

        // The checks are separate ifs, not else-if, so a sender that is an instance of more than
        // one listed type would be reported once per match.
        if (sender instanceof SimilarAlbumRequest) {
            Log.e("HOME", "Error similar Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, sender);
        }
        if (sender instanceof FeaturedAlbumsRequest) {
            Log.e("HOME", "Error Featured Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, sender);
        }
        if (sender instanceof NewArrivalAlbumRequest) {
            Log.e(TAG, "Error New Arrivals Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, sender);
        }
        if (sender instanceof TrendingTopAlbumsRequest) {
            Log.e(TAG, "Error Trending Top Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, sender);
        }
        if (sender instanceof AlbumAudiobookDetailsRequest) {
            Log.e(TAG, "Error Trending Top Albums : " + error.errorMessage);
            managerResponseListener.onManagerErrorResponse(error, sender);
        }
    }

    @Override
    public void onSuccessResponse(JSONObject response, Object serviceId) {
        // Every branch below delivers through onManagerSuccessResponse, so callers must check
        // whether the object is FeaturedAlbumData or ErrorResponse.
        ManagerResponseListener managerResponseListener = listenerFor(serviceId);
        if (serviceId instanceof SimilarAlbumRequest) {
            Log.e("HOME", "Similar Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                // Parses the JSON text with Gson; any exception here or in the listener call below
                // drops to the catch.
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(String.valueOf(response),
                        FeaturedAlbumResponse.class);
                // A reply that parses but reports failure becomes an ErrorResponse built from the
                // server's code and message, still sent as a success callback, not through
                // onManagerErrorResponse.
                if (featuredAlbumResponse.getSuccess()) {
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, serviceId);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(),
                            featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, serviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The catch also wraps the listener call above, so an exception thrown by the
                // listener is reported back to it as an ErrorResponse with 101 and "JSON parsing
                // error".
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), serviceId);
            }
        }
        // Album/audiobook details and favourite-album requests, which are FeaturedAlbumsRequest
        // objects, share this branch with featured albums.
        if (serviceId instanceof FeaturedAlbumsRequest || serviceId instanceof AlbumAudiobookDetailsRequest) {
            Log.e("HOME", "Featured" + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(String.valueOf(response),
                        FeaturedAlbumResponse.class);
                if (featuredAlbumResponse.getSuccess()) {
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, serviceId);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(),
                            featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, serviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), serviceId);
            }
        }

        // Same parse-and-deliver steps as above; only the sender type and log tag differ.
        if (serviceId instanceof NewArrivalAlbumRequest) {
            Log.e("NEW ARRIVALS", "New Arrivals Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(String.valueOf(response),
                        FeaturedAlbumResponse.class);
                if (featuredAlbumResponse.getSuccess()) {
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, serviceId);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(),
                            featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, serviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), serviceId);
            }
        }

        // Last branch: a sender of any other type falls through all checks, so its listener is
        // removed but never called.
        if (serviceId instanceof TrendingTopAlbumsRequest) {
            Log.e("TRENDING", "Trending Top Albums : " + response.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(String.valueOf(response),
                        FeaturedAlbumResponse.class);
                if (featuredAlbumResponse.getSuccess()) {
                    FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                    managerResponseListener.onManagerSuccessResponse(featuredAlbumData, serviceId);
                } else {
                    Log.v(TAG, "" + featuredAlbumResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(),
                            featuredAlbumResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, serviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), serviceId);
            }
        }
    }
}
