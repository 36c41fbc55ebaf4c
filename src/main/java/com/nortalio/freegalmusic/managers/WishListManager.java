/*
 * Keeps six process-wide lists of ids (favorite songs, wishlist songs, albums, playlists, videos
 * and audiobooks) and sends the wishlist and favorite requests to the server through
 * RestWebServiceManager. The static methods only read and change the local lists, and none of them
 * makes a network call. The instance methods only send requests, and none of them touches the
 * lists. Each request method stores the caller's listener and passes itself as the
 * ResponseListener. onSuccessResponse and onErrorResponse then choose a branch by the request
 * object's class, parse the JSON with Gson and forward a parsed response, its data part or an
 * ErrorResponse to the stored listener.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AddAlbumToFavRequest;
import com.nortalio.freegalmusic.models.AddAlbumToFavResponse;
import com.nortalio.freegalmusic.models.AddPlaylistFavResponse;
import com.nortalio.freegalmusic.models.AddPlaylistToFavRequest;
import com.nortalio.freegalmusic.models.AddSongsToWishlistRequest;
import com.nortalio.freegalmusic.models.AddVideosToWishlistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.GetAllFavListResponse;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavRequest;
import com.nortalio.freegalmusic.models.RemoveAlbumFromFavResponse;
import com.nortalio.freegalmusic.models.RemovePlaylistFavResponse;
import com.nortalio.freegalmusic.models.RemovePlaylistFromFavRequest;
import com.nortalio.freegalmusic.models.RemoveSongFromWishlistRequest;
import com.nortalio.freegalmusic.models.RemoveVideoFromWishlistRequest;
import com.nortalio.freegalmusic.models.WishlistAudiobooksRequest;
import com.nortalio.freegalmusic.models.WishlistSongsRequest;
import com.nortalio.freegalmusic.models.WishlistVideosRequest;
import com.nortalio.freegalmusic.responses.wishlists.AddSongToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.AddVideoToWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveSongFromWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.RemoveVideoFromWishlistResponse;
import com.nortalio.freegalmusic.responses.wishlists.WishListResponse;
import com.nortalio.freegalmusic.responses.wishlists.WishlistResponseData;
import com.nortalio.freegalmusic.responses.wishlists.WishlistVideosData;
import com.nortalio.freegalmusic.responses.wishlists.WishlistVideosResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An instance handles one conversation with the server at a time. It is both the sender of the
 * requests and the ResponseListener that RestWebServiceManager calls back, so the reply comes back
 * to the same object that sent the request.
 */
public class WishListManager implements RestWebServiceManager.ResponseListener {
    private static final String TAG = "WishListManager";
    /**
     * Only used to build a new RestWebServiceManager for each request. It is never read anywhere
     * else in this class.
     */
    private Context mContext;
    /**
     * Each request method overwrites this field before sending. If two requests are in flight on
     * one instance, both replies go to the listener that was set last. Callers that need separate
     * listeners should use separate instances or wait for the first reply.
     */
    private ManagerResponseListener managerResponseListener;
    /**
     * The six lists are static, so every instance and every caller in the process sees the same
     * ids. Only the add methods below put ids in, and they skip ids already present, so each list
     * holds each id at most once.
     */
    private static ArrayList<Long> sFavoriteSongArray = new ArrayList<>();
    private static ArrayList<Long> wishlistAlbumArray = new ArrayList<>();
    private static ArrayList<Long> wishlistAudiobookSongArray = new ArrayList<>();
    private static ArrayList<Long> wishlistVideoArray = new ArrayList<>();
    private static ArrayList<Long> wishlistPlaylistArray = new ArrayList<>();
    private static ArrayList<Long> sWishlistSongArray = new ArrayList<>();

    /**
     * The contains check keeps ids unique. For example, adding 42 twice leaves a single 42, so one
     * later remove clears it completely. Both contains and add scan or append in a plain
     * ArrayList, so the check costs linear time in the list size.
     */
    public static void addPlaylistIntoWishList(long id) {
        if (!wishlistPlaylistArray.contains(id))wishlistPlaylistArray.add(id);
    }

    /**
     * Same no-duplicate rule as addPlaylistIntoWishList, but applied to the album list.
     */
    public static void addAlbumIntoWishList(long id) {
        if (!wishlistAlbumArray.contains(id))wishlistAlbumArray.add(id);
    }

    /**
     * Marks a song as a favorite locally. This list is separate from the song wishlist list, and
     * the same id can sit in both.
     */
    public static void addSongIntoFavoriteList(long id) {
        if (!sFavoriteSongArray.contains(id))sFavoriteSongArray.add(id);
    }

    /**
     * Song wishlist counterpart of addSongIntoFavoriteList. It keeps its own list, so adding here
     * does not make checkSongIntoFavorite true.
     */
    public static void addSongIntoWishList(long id) {
        if (!sWishlistSongArray.contains(id))sWishlistSongArray.add(id);
    }

    /**
     * Video ids share this one list whether the caller thinks of them as favorites or wishlist
     * entries.
     */
    public static void addVideoIntoList(long id) {
        if (!wishlistVideoArray.contains(id))wishlistVideoArray.add(id);
    }

    /**
     * The long argument cannot narrow to int, so Java boxes it and calls ArrayList.remove(Object),
     * not remove(int index). The method then removes the element equal to id and returns true only
     * if one was present. An empty list returns false without searching.
     */
    public static boolean removePlaylistFromWishList(long id) {
        if (wishlistPlaylistArray != null && wishlistPlaylistArray.size() > 0)
            return wishlistPlaylistArray.remove(id);
        return false;
    }

    /**
     * Same boxing rule as removePlaylistFromWishList. For example, with the albums [7, 42],
     * remove(42) deletes the value 42 and leaves [7]; it does not treat 42 as an index.
     */
    public static boolean removeAlbumFromWishList(long id) {
        if (wishlistAlbumArray != null && wishlistAlbumArray.size() > 0)
            return wishlistAlbumArray.remove(id);
        return false;
    }

    /**
     * Removes only from the favorite song list; the same id in the song wishlist list stays.
     */
    public static boolean removeSongFromFavorite(long id) {
        if (sFavoriteSongArray != null && sFavoriteSongArray.size() > 0)
            return sFavoriteSongArray.remove(id);
        return false;
    }

    /**
     * Removes only from the song wishlist list; the favorite list is left as it is.
     */
    public static boolean removeSongFromWishList(long id) {
        if (sWishlistSongArray != null && sWishlistSongArray.size() > 0)
            return sWishlistSongArray.remove(id);
        return false;
    }

    /**
     * Boxes id the same way, so a video id is removed by value and never treated as an index.
     */
    public static boolean removeVideoFromList(long id) {
        if (wishlistVideoArray != null && wishlistVideoArray.size() > 0)
            return wishlistVideoArray.remove(id);
        return false;
    }

    /**
     * An empty list returns false at once; otherwise contains compares the boxed id with each
     * element by value.
     */
    public static boolean checkPlaylistIntoWishlist(long id) {
        if (wishlistPlaylistArray != null && wishlistPlaylistArray.size() > 0)
            return wishlistPlaylistArray.contains(id);
        return false;
    }

    /**
     * Looks only at the favorite song list, so an id added with addSongIntoWishList alone gives
     * false here.
     */
    public static boolean checkSongIntoFavorite(long id) {
        if (sFavoriteSongArray != null && sFavoriteSongArray.size() > 0)
            return sFavoriteSongArray.contains(id);
        return false;
    }

    /**
     * Looks only at the song wishlist list, so favorites added with addSongIntoFavoriteList give
     * false here.
     */
    public static boolean checkSongIntoWishlist(long id) {
        if (sWishlistSongArray != null && sWishlistSongArray.size() > 0)
            return sWishlistSongArray.contains(id);
        return false;
    }

    /**
     * Returns false for an empty album list, otherwise a linear search by value.
     */
    public static boolean checkAlbumIntoWishlist(long id) {
        if (wishlistAlbumArray != null && wishlistAlbumArray.size() > 0)
            return wishlistAlbumArray.contains(id);
        return false;
    }

    /**
     * Which of the two messages is logged depends only on whether the list is empty; the returned
     * boolean comes from contains.
     */
    public static boolean checkVideoSongIntoWishlist(long id) {
        if (wishlistVideoArray != null && wishlistVideoArray.size() > 0) {
            Log.e("Nova","Video found in Wishlist.");
            return wishlistVideoArray.contains(id);
        }
        Log.e("Nova","Video not found in Wishlist.");
        return false;
    }

    /**
     * Empties all six static lists, including the audiobook list, for every instance at once. It
     * sends nothing to the server, so server-side wishlists stay as they are until fetched again.
     */
    public static void clearAllWishlistData() {
        sFavoriteSongArray.clear();
        wishlistVideoArray.clear();
        wishlistAlbumArray.clear();
        wishlistAudiobookSongArray.clear();
        wishlistPlaylistArray.clear();
        sWishlistSongArray.clear();
    }

    /**
     * The instance starts with no listener, so a reply can only be delivered after one of the
     * request methods below has set it.
     */
    public WishListManager(Context context) {
        this.mContext = context;
    }

    /**
     * The URL is WISHLIST_FAV_LIST_URL with request.toString() appended, so the request's string
     * form must supply the rest of the path or query. On a reply with success true, the
     * WishlistSongsRequest branch hands the listener only GetAllFavListResponse.Data, not the
     * whole response.
     */
    public void getWishlist(WishlistSongsRequest request, ManagerResponseListener managerResponseListener) {
        Log.d("Wishlist songs", " list Api called");
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.WISHLIST_FAV_LIST_URL + request.toString(), request, this, request.toString());
    }

    /**
     * GET built like getWishlist, with the request's toString() appended to WISHLIST_VIDEOS_URL.
     * On success, the listener receives WishlistVideosData.
     */
    public void getWishlistVideos(WishlistVideosRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.WISHLIST_VIDEOS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * GET to WISHLIST_AUDIOBOOKS_URL plus request.toString(). The reply is parsed as
     * WishListResponse, and on success only its WishlistResponseData is passed on.
     */
    public void getWishlistAudiobooks(WishlistAudiobooksRequest request, ManagerResponseListener managerResponseListener) {
        this.managerResponseListener = managerResponseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.WISHLIST_AUDIOBOOKS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * A POST to a fixed URL with nothing appended. The reply reaches the listener as
     * AddVideoToWishlistResponse whether success is true or false. wishlistVideoArray is not
     * updated here, so a caller must call addVideoIntoList itself to keep the local list in step.
     */
    public void addVideoIntoWishlist(AddVideosToWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.WISHLIST_ADD_VIDEO_URL, wishlistRequest, this, wishlistRequest.toString());
    }

    /**
     * Uses PUT rather than a delete call. A reply with success false is turned into an
     * ErrorResponse in the RemoveVideoFromWishlistRequest branch. As with every request method,
     * the static video list is left for the caller to change.
     */
    public void removeVideoFromWishlist(RemoveVideoFromWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.WISHLIST_REMOVE_VIDEO_URL, wishlistRequest, this, wishlistRequest.toString());
    }

    /**
     * Sends the same request as removeSongFromWishlist: a PUT to WISHLIST_REMOVE_SONG_URL with
     * getContentType() appended to the path. The two calls differ only in what the request's
     * content type returns. Both replies go through the RemoveSongFromWishlistRequest branch.
     */
    public void removeSongFromFavorite(RemoveSongFromWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Remove WishlistAddedSong Wishlist Request : "+wishlistRequest.toString());
        manager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.WISHLIST_REMOVE_SONG_URL+wishlistRequest.getContentType(), wishlistRequest, this, wishlistRequest.toString());
    }

    /**
     * Identical to addSongIntoWishlist: a POST to WISHLIST_ADD_SONG_URL followed by
     * getContentType(). The reply is handled by the AddSongsToWishlistRequest branch, so the
     * listener must use the request it sent to know which list was meant.
     */
    public void addSongIntoFavorite(AddSongsToWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.WISHLIST_ADD_SONG_URL+wishlistRequest.getContentType(), wishlistRequest, this, wishlistRequest.toString());
    }

    /**
     * POST to a fixed URL. Whether the server reports success or failure, the listener gets the
     * parsed AddPlaylistFavResponse. The static playlist list is not touched.
     */
    public void addPlaylistIntoFav(AddPlaylistToFavRequest addPlaylistToFavRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.WISHLIST_ADD_PLAYLIST_URL, addPlaylistToFavRequest, this, addPlaylistToFavRequest.toString());
    }

    /**
     * Playlist removal is a PUT to WISHLIST_REMOVE_PLAYLIST_URL. As with the add, a reply with
     * success false still arrives as the parsed RemovePlaylistFavResponse, not as an
     * ErrorResponse.
     */
    public void removePlaylistIntoFav(RemovePlaylistFromFavRequest removePlaylistFromFavRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        Log.d("Playlist Fav", "" + removePlaylistFromFavRequest.toString());
        manager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.WISHLIST_REMOVE_PLAYLIST_URL, removePlaylistFromFavRequest, this, removePlaylistFromFavRequest.toString());
    }


    /**
     * POST to WISHLIST_ADD_ALBUM_URL. Callers keep wishlistAlbumArray in step themselves, for
     * example by calling addAlbumIntoWishList after a reply with success true.
     */
    public void addAlbumIntoFav(AddAlbumToFavRequest addAlbumToFavRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.WISHLIST_ADD_ALBUM_URL, addAlbumToFavRequest, this, addAlbumToFavRequest.toString());
    }

    /**
     * PUT to WISHLIST_REMOVE_ALBUM_URL. The log line is tagged with the playlist tag even though
     * this is an album request.
     */
    public void removeAlbumIntoFav(RemoveAlbumFromFavRequest removeAlbumFromFavRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        Log.d("Playlist Fav", "" + removeAlbumFromFavRequest.toString());
        manager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.WISHLIST_REMOVE_ALBUM_URL, removeAlbumFromFavRequest, this, removeAlbumFromFavRequest.toString());
    }

    /**
     * Same URL and method as removeSongFromFavorite. Only the content type carried by the request
     * tells the server which song list to change.
     */
    public void removeSongFromWishlist(RemoveSongFromWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Remove WishlistAddedSong Wishlist Request : "+wishlistRequest.toString());
        manager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.WISHLIST_REMOVE_SONG_URL+wishlistRequest.getContentType(), wishlistRequest, this, wishlistRequest.toString());
    }


    /**
     * Same URL and method as addSongIntoFavorite, with the content type appended to
     * WISHLIST_ADD_SONG_URL.
     */
    public void addSongIntoWishlist(AddSongsToWishlistRequest wishlistRequest, ManagerResponseListener responseListener) {
        this.managerResponseListener = responseListener;
        RestWebServiceManager manager = new RestWebServiceManager(mContext);
        manager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.WISHLIST_ADD_SONG_URL+wishlistRequest.getContentType(), wishlistRequest, this, wishlistRequest.toString());
    }

    /**
     * Each branch checks the request type, so the listener gets the raw ErrorResponse for the call
     * that failed. A request type not listed here gets no error callback at all.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestObject) {

        // The type checks are separate ifs, not an else-if chain. An object that passed more than
        // one check would be reported to the listener once for each.
        if (requestObject instanceof AddAlbumToFavRequest) {
            Log.e(TAG, "Error in Fav list");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RemoveAlbumFromFavRequest) {
            Log.e(TAG, "Error in remove Fav list");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof AddPlaylistToFavRequest) {
            Log.e(TAG, "Error in Fav list");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RemovePlaylistFromFavRequest) {
            Log.e(TAG, "Error in remove Fav list");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof WishlistSongsRequest) {
            Log.e(TAG, "Error in Wishsong list");
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        // From this branch on, the log reads errorResponse.errorMessage, so these branches expect
        // a non-null ErrorResponse; the earlier branches only pass it through.
        if (requestObject instanceof RemoveSongFromWishlistRequest) {
            Log.e("HOME", "Error Wishlist RemoveSong : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof AddSongsToWishlistRequest) {
            Log.e("HOME", "Error Add song to wishlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof WishlistVideosRequest) {
            Log.e("HOME", "Error wishlist videos : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof AddVideosToWishlistRequest) {
            Log.e("HOME", "Error wishlist videos : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RemoveVideoFromWishlistRequest) {
            Log.e("HOME", "Error remove wishlist videos : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof WishlistAudiobooksRequest) {
            Log.e("HOME", "Error wishlist audiobooks : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }
    }

    /**
     * A server reply with success false still comes through onManagerSuccessResponse. It arrives
     * either as the parsed response or as an ErrorResponse, so the listener must check the
     * object's type and its success flag. If parsing throws, for example on a null getSuccess() or
     * getResponseCode(), the listener gets an ErrorResponse with code 101.
     */
    @Override
    public void onSuccessResponse(JSONObject jsonObject, Object requestObject) {

        // Both the true and the false branch forward the parsed AddAlbumToFavResponse unchanged.
        // For example, a reply whose getSuccess() is false reaches the listener as that response
        // object, and the listener reads the flag to learn the outcome.
        if (requestObject instanceof AddAlbumToFavRequest) {
            Log.e("Playlist Fav", "" + jsonObject.toString());
            try {
                // The JSONObject is turned back into a string and parsed again by a new Gson for
                // each reply. Field names in the response class must therefore match the server's
                // JSON keys.
                Gson gson = new Gson();
                AddAlbumToFavResponse addAlbumToFavResponse = gson.fromJson(jsonObject.toString(), AddAlbumToFavResponse.class);
                // getSuccess() is unboxed to boolean here, so a reply with no success field throws
                // inside the try. The catch then reports code 101.
                if (addAlbumToFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addAlbumToFavResponse, requestObject);
                } else if (!addAlbumToFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addAlbumToFavResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(addAlbumToFavResponse.getResponseCode().intValue(), addAlbumToFavResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Same pattern as the album add branch. The parsed RemoveAlbumFromFavResponse is forwarded
        // for either value of the success flag.
        if (requestObject instanceof RemoveAlbumFromFavRequest) {
            Log.e("Playlist Fav", "" + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RemoveAlbumFromFavResponse removeAlbumFromFavResponse = gson.fromJson(jsonObject.toString(), RemoveAlbumFromFavResponse.class);
                if (removeAlbumFromFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(removeAlbumFromFavResponse, requestObject);
                } else if (!removeAlbumFromFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(removeAlbumFromFavResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(removeAlbumFromFavResponse.getResponseCode().intValue(), removeAlbumFromFavResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }


        // Playlist add replies follow the album pattern. A reply with success false is still
        // delivered as AddPlaylistFavResponse, so the listener must check getSuccess().
        if (requestObject instanceof AddPlaylistToFavRequest) {
            Log.e("Playlist Fav", "" + jsonObject.toString());
            try {
                Gson gson = new Gson();
                AddPlaylistFavResponse addPlaylistFavResponse = gson.fromJson(jsonObject.toString(), AddPlaylistFavResponse.class);
                if (addPlaylistFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addPlaylistFavResponse, requestObject);
                } else if (!addPlaylistFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addPlaylistFavResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(addPlaylistFavResponse.getResponseCode().intValue(), addPlaylistFavResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Playlist removal forwards RemovePlaylistFavResponse for either success value. A reply
        // that fails to parse becomes ErrorResponse(101) through the success callback.
        if (requestObject instanceof RemovePlaylistFromFavRequest) {
            Log.e("Playlist Fav", "" + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RemovePlaylistFavResponse removePlaylistFavResponse = gson.fromJson(jsonObject.toString(), RemovePlaylistFavResponse.class);
                if (removePlaylistFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(removePlaylistFavResponse, requestObject);
                } else if (!removePlaylistFavResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(removePlaylistFavResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(removePlaylistFavResponse.getResponseCode().intValue(), removePlaylistFavResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Unlike the add and remove branches, a list fetch unwraps the response on success and
        // passes only the Data part. On failure it passes an ErrorResponse built from the server's
        // code and message.
        if (requestObject instanceof WishlistSongsRequest) {
            Log.e("All Fav List", "Wishlist songs : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                GetAllFavListResponse favListResponse = gson.fromJson(jsonObject.toString(), GetAllFavListResponse.class);
                if (favListResponse.getSuccess()) {
                    // Whatever getData() returns is forwarded as is. If it returns null, the
                    // listener receives null as the response object.
                    GetAllFavListResponse.Data songslist = favListResponse.getData();
                    managerResponseListener.onManagerSuccessResponse(songslist, requestObject);

                } else {
                    Log.v(TAG, "" + favListResponse.getResponseMessage());
                    // getResponseCode() is converted with intValue(), so a missing code throws.
                    // That is caught below and reported as code 101.
                    ErrorResponse response = new ErrorResponse(favListResponse.getResponseCode().intValue(), favListResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Same unwrapping as the songs branch: on success the listener gets WishlistVideosData,
        // otherwise an ErrorResponse built from getResponseCode() and getResponseMessage().
        if (requestObject instanceof WishlistVideosRequest) {
            Log.e("HOME", "Wishlist videos : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                WishlistVideosResponse response1 = gson.fromJson(jsonObject.toString(), WishlistVideosResponse.class);
                if (response1.getSuccess()) {
                    WishlistVideosData songslist = response1.getData();
                    managerResponseListener.onManagerSuccessResponse(songslist, requestObject);

                } else {
                    Log.v(TAG, "" + response1.getResponseMessage());
                    // intValue() on the response code means a reply with success false but no code
                    // throws, and the listener then gets code 101 instead of the server's code.
                    ErrorResponse response = new ErrorResponse(response1.getResponseCode().intValue(), response1.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Audiobook replies are parsed into WishListResponse, and on success the data comes from
        // getWishlistResponseData(). A listener that handles both song and audiobook lists must
        // tell them apart by the request object, not by the data type alone.
        if (requestObject instanceof WishlistAudiobooksRequest) {
            Log.e("HOME", "Wishlist audiobooks : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                WishListResponse response1 = gson.fromJson(jsonObject.toString(), WishListResponse.class);
                if (response1.getSuccess()) {
                    WishlistResponseData songslist = response1.getWishlistResponseData();
                    managerResponseListener.onManagerSuccessResponse(songslist, requestObject);

                } else {
                    Log.v(TAG, "" + response1.getResponseMessage());
                    ErrorResponse response = new ErrorResponse(response1.getResponseCode().intValue(), response1.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Here a failure is converted: if getSuccess() is false and getResponseCode() returns 404,
        // the listener receives ErrorResponse(404, message) through onManagerSuccessResponse. Both
        // removeSongFromFavorite and removeSongFromWishlist replies land in this branch.
        if (requestObject instanceof RemoveSongFromWishlistRequest) {
            Log.e("HOME", "Wishlist Remove WishlistAddedSong : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RemoveSongFromWishlistResponse response1 = gson.fromJson(jsonObject.toString(), RemoveSongFromWishlistResponse.class);
                if (response1.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response1, requestObject);
                } else {

                    // A missing response code makes intValue() throw, so the catch below replaces
                    // the server's message with the code 101 parse error.
                    ErrorResponse response = new ErrorResponse(response1.getResponseCode().intValue(), response1.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }


        // Video removal converts a reply with success false into an ErrorResponse, the same way
        // the song removal branch does. The listener must check whether it received a
        // RemoveVideoFromWishlistResponse or an ErrorResponse.
        if (requestObject instanceof RemoveVideoFromWishlistRequest) {
            Log.e("HOME", "Wishlist Remove WishlistAddedVideo : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RemoveVideoFromWishlistResponse response1 = gson.fromJson(jsonObject.toString(), RemoveVideoFromWishlistResponse.class);
                if (response1.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(response1, requestObject);
                } else {

                    ErrorResponse response = new ErrorResponse(response1.getResponseCode().intValue(), response1.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Handles replies for both addSongIntoFavorite and addSongIntoWishlist. Either success
        // value is forwarded as the parsed AddSongToWishlistResponse, so here, unlike the removal
        // branches, a refusal does not arrive as an ErrorResponse.
        if (requestObject instanceof AddSongsToWishlistRequest) {
            Log.e("HOME", "Add WishlistAddedSong to Wishlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                AddSongToWishlistResponse addSongToWishlistResponse = gson.fromJson(jsonObject.toString(), AddSongToWishlistResponse.class);
                if (addSongToWishlistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addSongToWishlistResponse, requestObject);
                } else if (!addSongToWishlistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addSongToWishlistResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(addSongToWishlistResponse.getResponseCode().intValue(), addSongToWishlistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Both the true and the false branch forward the parsed AddVideoToWishlistResponse. Only a
        // parse failure produces an ErrorResponse, with code 101, through the success callback.
        if (requestObject instanceof AddVideosToWishlistRequest) {
            Log.e("HOME", "Add Video WishlistAddedSong to Wishlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                AddVideoToWishlistResponse videoToWishlistResponse = gson.fromJson(jsonObject.toString(), AddVideoToWishlistResponse.class);
                if (videoToWishlistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(videoToWishlistResponse, requestObject);
                } else if (!videoToWishlistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(videoToWishlistResponse, requestObject);
                } else {
                    ErrorResponse response = new ErrorResponse(videoToWishlistResponse.getResponseCode().intValue(), videoToWishlistResponse.getResponseMessage());
                    managerResponseListener.onManagerErrorResponse(response, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

    }
}
