/*
 * Wraps the playlist, recommendation and sharing calls of a REST backend behind one listener-based
 * API. Each public request method stores the caller's ManagerResponseListener in a shared field
 * and builds a URL from a ServiceConstants base, with the request's toString() appended for many
 * GETs. It then passes the request object to a new RestWebServiceManager, with this instance
 * registered as its ResponseListener. When that manager calls back, onSuccessResponse or
 * onErrorResponse chooses branches by the runtime class of the request object it receives, binds
 * successful JSON with Gson, and hands a payload or an ErrorResponse to the listener stored last.
 * A request method therefore has to run before any callback arrives, and replies to overlapping
 * requests on one instance all go to the most recent caller.
 */
package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.AddSongsToPlaylistRequest;
import com.nortalio.freegalmusic.models.AdminStreamingPlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.AllSharedPlaylistRequest;
import com.nortalio.freegalmusic.models.CreatePlaylistRequest;
import com.nortalio.freegalmusic.models.DeletePlaylistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FeaturedPlaylistRequest;
import com.nortalio.freegalmusic.models.NewArrivalsPlaylistRequest;
import com.nortalio.freegalmusic.models.PlaylistCategoryRequest;
import com.nortalio.freegalmusic.models.PlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.PlaylistForCategoryRequest;
import com.nortalio.freegalmusic.models.RecentlyPlayedPlaylistsRequest;
import com.nortalio.freegalmusic.models.RecommendedAlbumsRequest;
import com.nortalio.freegalmusic.models.RecommendedArtistsRequest;
import com.nortalio.freegalmusic.models.RecommendedPlaylistsRequest;
import com.nortalio.freegalmusic.models.RemoveSongFromPlaylistRequest;
import com.nortalio.freegalmusic.models.RenamePlaylistRequest;
import com.nortalio.freegalmusic.models.ShareUserPlaylistRequest;
import com.nortalio.freegalmusic.models.SharedLibCheckStreamingRequest;
import com.nortalio.freegalmusic.models.SharedPlaylistRequest;
import com.nortalio.freegalmusic.models.SimilarPlaylistRequest;
import com.nortalio.freegalmusic.models.StreamPlaylistOrderingRequest;
import com.nortalio.freegalmusic.models.TrendingTopPlaylistRequest;
import com.nortalio.freegalmusic.models.UnshareUserPlaylistRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistDetailsRequest;
import com.nortalio.freegalmusic.models.UserStreamingPlaylistRequest;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumResponse;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsResponse;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsResponse;
import com.nortalio.freegalmusic.responses.playlists.AddSongToPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.CreatePlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.DeletePlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsResponse;
import com.nortalio.freegalmusic.responses.playlists.PlaylistCategoryEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistCategoryResponse;
import com.nortalio.freegalmusic.responses.playlists.PlaylistDetailData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistDetailResponse;
import com.nortalio.freegalmusic.responses.playlists.RemoveSongFromPlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.RenamePlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.SharePlaylistResponse;
import com.nortalio.freegalmusic.responses.playlists.SharedLibCheckStreamingResponse;
import com.nortalio.freegalmusic.responses.playlists.UnsharePlaylistResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.servicemanager.ServiceConstants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implementing RestWebServiceManager.ResponseListener lets one instance take the callbacks of
 * every request it starts. The class of the request object is the only routing key, so two public
 * methods that send the same request class share one success branch and one error branch.
 */
public class PlaylistManager implements RestWebServiceManager.ResponseListener
{
    /**
     * getSimpleName gives "PlaylistManager". This tag is used by the Log.v lines that record
     * server-side failure messages and by the new-arrivals error log, while the other log calls
     * pass literal tags.
     */
    private static final String TAG = PlaylistManager.class.getSimpleName();
    /**
     * Held for the manager's whole life and passed to every RestWebServiceManager created here.
     * Being final, it cannot be swapped after construction.
     */
    private final Context mContext;
    /**
     * One slot shared by all requests. Each public request method overwrites it before sending,
     * and both callbacks dereference it without a null check, so a callback that arrives before
     * any request method has run throws NullPointerException. If a second request starts before
     * the first reply arrives, the first reply is delivered to the second caller's listener.
     */
    private ManagerResponseListener managerResponseListener;

    /**
     * Stores the context only. The listener stays null until the first request method runs, so
     * constructing the manager is not enough to receive results.
     */
    public PlaylistManager(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * Sends a GET to the wishlist playlist URL with request.toString() appended as the tail, so
     * that string has to be in the exact form the endpoint expects after the base. It reuses
     * FeaturedPlaylistRequest, the class getFeaturedPlaylists sends, so the reply goes through the
     * same branch. It is parsed as FeaturedPlaylistsResponse and reaches the listener as
     * FeaturedPlaylistsData, which cannot be told apart from a featured reply by request class
     * alone.
     */
    public void getFavoritesPlaylists(final FeaturedPlaylistRequest request, ManagerResponseListener managerResponseListener)
    {

        // Set before the request goes out so that the callback finds this caller's listener. It
        // replaces whatever an earlier call left here.
        this.managerResponseListener = managerResponseListener;
        // A fresh service manager for each call. This class keeps no reference to it, so the only
        // route back is the listener argument passed on the next line.
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        // Arguments in order: the verb, the full URL, the request object whose class the callbacks
        // later test to choose a branch, this manager as the listener, and the request's string
        // form.
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.WISHLIST_PLAYLIST_URL + request.toString(), request, this, request.toString());
    }

    /**
     * GET to the featured playlists URL plus request.toString(). On success the listener gets
     * FeaturedPlaylistsData. When the server answers with a false success flag, it gets an
     * ErrorResponse built from the server's code and message instead.
     */
    public void getFeaturedPlaylists(final FeaturedPlaylistRequest request, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.FEATURED_PLAYLISTS_URL + request.toString(), request, this, request.toString());
    }

    /**
     * GET to the AI album recommendation URL plus request.toString(). The reply is bound to
     * FeaturedAlbumResponse, and its branch is the only one that checks for a missing success
     * flag, answering that case with an ErrorResponse of code 0 rather than the parse error code
     * 101.
     */
    public void getMoreOfWhat(RecommendedAlbumsRequest request, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;

        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);

        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.RECOMMENDED_ALBUMS_FROM_AI + request.toString(), request, this, request.toString());

    }

    /**
     * GET to the AI artist recommendation URL plus request.toString(). A successful reply reaches
     * the listener as FeaturedArtistsData.
     */
    public void getRecommededArtists(RecommendedArtistsRequest request, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;

        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);

        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.RECOMMENDED_ARTISTS_FROM_AI + request.toString(), request, this, request.toString());

    }

    /**
     * GET to the recently played URL plus the request's string form. The reply is bound to
     * FeaturedPlaylistsResponse, the same container as the featured, new and top lists, so a
     * listener serving several of these calls must check the request object's class to know which
     * list arrived.
     */
    public void getRecentlyPlayedPlaylists(RecentlyPlayedPlaylistsRequest recentlyPlayedPlaylistsRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        // Prints the same URL that the next call sends, which makes the tail produced by toString
        // visible when checking the query.
        Log.e("Response", "RecentlyPlayedPlaylistsRequest : " + ServiceConstants.RECENTLY_PLAYED_PLAYLISTS + recentlyPlayedPlaylistsRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.RECENTLY_PLAYED_PLAYLISTS + recentlyPlayedPlaylistsRequest.toString(), recentlyPlayedPlaylistsRequest, this, recentlyPlayedPlaylistsRequest.toString());
    }

    /**
     * GET to the similar playlist URL plus request.toString(); success hands over
     * FeaturedPlaylistsData. Its error branch comes first in onErrorResponse, but every branch
     * there is an independent check, so position only changes log order.
     */
    public void getSimilarPlaylists(SimilarPlaylistRequest similarPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Response", "SIMILAR PLAYLIST : " + ServiceConstants.SIMILAR_PLAYLIST_URL + similarPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SIMILAR_PLAYLIST_URL + similarPlaylistRequest.toString(), similarPlaylistRequest, this, similarPlaylistRequest.toString());
    }

    /**
     * GET to the recommended playlists URL plus the request's string form. The reply goes through
     * the same FeaturedPlaylistsResponse parsing as the other playlist lists.
     */
    public void getRecommendedPlaylists(RecommendedPlaylistsRequest recommendedPlaylistsRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Response", "RecommendedPlaylistsRequest : " + ServiceConstants.RECOMMENDED_PLAYLISTS + recommendedPlaylistsRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.RECOMMENDED_PLAYLISTS + recommendedPlaylistsRequest.toString(), recommendedPlaylistsRequest, this, recommendedPlaylistsRequest.toString());
    }

    /**
     * GET to the new playlists URL plus request.toString(). Nothing is logged before sending, and
     * the error branch for this request logs under TAG rather than a literal tag.
     */
    public void getNewPlaylists(NewArrivalsPlaylistRequest newArrivalsPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.NEW_PLAYLISTS_URL + newArrivalsPlaylistRequest.toString(), newArrivalsPlaylistRequest, this, newArrivalsPlaylistRequest.toString());
    }

    /**
     * GET to the top playlists URL plus the string form of the trending request. The listener
     * receives FeaturedPlaylistsData on success.
     */
    public void getTopPlaylists(TrendingTopPlaylistRequest trendingTopPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.TOP_PLAYLISTS_URL + trendingTopPlaylistRequest.toString(), trendingTopPlaylistRequest, this, trendingTopPlaylistRequest.toString());
    }

    /**
     * GET for the user's own streaming playlists, with the URL built from the base plus
     * request.toString(). The reply uses the same FeaturedPlaylistsData container as the curated
     * lists.
     */
    public void getUserStreamingPlaylists(UserStreamingPlaylistRequest userStreamingPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "User Streamign Playlist Request : " + ServiceConstants.MY_MUSIC_USER_STREAM_PLAYLISTS_URL + userStreamingPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.MY_MUSIC_USER_STREAM_PLAYLISTS_URL + userStreamingPlaylistRequest.toString(), userStreamingPlaylistRequest, this, userStreamingPlaylistRequest.toString());
    }

    /**
     * GET for the contents of one user streaming playlist. The reply is bound to
     * FeaturedSongsResponse, so the listener receives FeaturedSongsData, a song-level payload,
     * rather than a playlist list.
     */
    public void getUserStreamingPlaylistsDetails(UserStreamingPlaylistDetailsRequest userStreamingPlaylistDetailsRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Streaming playlist details request  : " + userStreamingPlaylistDetailsRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.MY_MUSIC_USER_STREAM_PLAYLISTS_DETAILS_URL + userStreamingPlaylistDetailsRequest.toString(), userStreamingPlaylistDetailsRequest, this, userStreamingPlaylistDetailsRequest.toString());
    }

    /**
     * GET to the admin streaming details URL plus the request's string form. Like the user
     * variant, success yields FeaturedSongsData.
     */
    public void getAdminStreamingPlaylistsDetails(AdminStreamingPlaylistDetailsRequest adminStreamingPlaylistDetailsRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Streaming playlist details request  : " + adminStreamingPlaylistDetailsRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ADMIN_STREAM_PLAYLISTS_DETAILS_URL + adminStreamingPlaylistDetailsRequest.toString(), adminStreamingPlaylistDetailsRequest, this, adminStreamingPlaylistDetailsRequest.toString());
    }

    /**
     * GET to the shared playlist details URL plus request.toString(). The reply is parsed exactly
     * like the streaming detail calls and yields FeaturedSongsData.
     */
    public void getSharedPlaylistsDetails(SharedPlaylistRequest sharedPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Shared playlist details request  : " + sharedPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.SHARED_PLAYLIST_DETAILS_URL + sharedPlaylistRequest.toString(), sharedPlaylistRequest, this, sharedPlaylistRequest.toString());
    }

    /**
     * POST to the add-songs URL as it stands. Unlike the GET calls, nothing from the request is
     * appended to it, and the request object goes along as the third argument. On success the
     * listener receives the whole AddSongToPlaylistResponse, not a data field of it.
     */
    public void addSongIntoPlaylist(AddSongsToPlaylistRequest addSongsToPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Add song to playlist request : " + addSongsToPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_PLAYLISTS_ADD_SONGS, addSongsToPlaylistRequest, this, addSongsToPlaylistRequest.toString());
    }

    /**
     * PUT whose URL ends in a playlistId query parameter taken from getPlaylistId. For an id of
     * 42, the URL is the remove-songs base followed by ?playlistId=42. On success the listener
     * receives the whole RemoveSongFromPlaylistResponse.
     */
    public void removeSongFromPlaylist(RemoveSongFromPlaylistRequest removeSongFromPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Remove Song Requested Url : " + ServiceConstants.USER_PLAYLISTS_REMOVE_SONGS + "?playlistId=" + removeSongFromPlaylistRequest.getPlaylistId());
        Log.e("Nova", "Remove Request PlaylistCategoryData : " + removeSongFromPlaylistRequest.toString());
        // The id is joined to the URL as it is, so it must already be a value that can sit in a
        // query string.
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.USER_PLAYLISTS_REMOVE_SONGS + "?playlistId=" + removeSongFromPlaylistRequest.getPlaylistId(), removeSongFromPlaylistRequest, this, removeSongFromPlaylistRequest.toString());
    }

    /**
     * GET to the category URL; the request is handed over but not appended to the URL. The reply
     * is reduced in onSuccessResponse to zero or two merged category entries, so callers do not
     * receive the server's category list as sent.
     */
    public void getAllPlaylistCategories(PlaylistCategoryRequest playlistCategoryRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Playlist Category Request : " + ServiceConstants.PLAYLIST_CATEGORY_URL + playlistCategoryRequest.toString());
        // The URL sent is the bare constant, while the log line above shows it with the request's
        // string form attached.
        String requestUrl = ServiceConstants.PLAYLIST_CATEGORY_URL;
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, requestUrl, playlistCategoryRequest, this, playlistCategoryRequest.toString());
    }

    /**
     * Fetches the playlists of one category with PUT rather than GET, against the bare URL. The
     * reply is bound to FeaturedPlaylistsResponse and reaches the listener as
     * FeaturedPlaylistsData.
     */
    public void getPlaylistForCategory(PlaylistForCategoryRequest playlistForCategoryRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Playlist For Category Request : " + ServiceConstants.PLAYLIST_FOR_CATEGORY_URL + playlistForCategoryRequest.toString());
        String requestUrl = ServiceConstants.PLAYLIST_FOR_CATEGORY_URL;
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, requestUrl, playlistForCategoryRequest, this, playlistForCategoryRequest.toString());
    }

    /**
     * POST to the share URL without any appended tail. On success the listener receives the whole
     * SharePlaylistResponse.
     */
    public void shareUserPlaylist(ShareUserPlaylistRequest shareUserPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Share playlist Request : " + ServiceConstants.SHARE_USER_PLAYLIST_URL + shareUserPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.SHARE_USER_PLAYLIST_URL, shareUserPlaylistRequest, this, shareUserPlaylistRequest.toString());
    }

    /**
     * Uses the same URL as shareUserPlaylist but with PUT, so at this layer the verb alone
     * separates sharing from unsharing. On success the listener receives the whole
     * UnsharePlaylistResponse.
     */
    public void unshareUserPlaylist(UnshareUserPlaylistRequest unshareUserPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "UnShare playlist Request : " + ServiceConstants.SHARE_USER_PLAYLIST_URL + unshareUserPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.SHARE_USER_PLAYLIST_URL, unshareUserPlaylistRequest, this, unshareUserPlaylistRequest.toString());
    }

    /**
     * GET to the bare all-shared URL, with no request tail. The reply yields FeaturedPlaylistsData
     * like the other playlist lists.
     */
    public void getAllSharedPlaylist(AllSharedPlaylistRequest allSharedPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "All shared playlist Request : " + ServiceConstants.ALL_SHARE_PLAYLIST_URL + allSharedPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.ALL_SHARE_PLAYLIST_URL, allSharedPlaylistRequest, this, allSharedPlaylistRequest.toString());
    }

    /**
     * GET to the playlist details URL plus request.toString(). This is the one detail call whose
     * reply is bound to PlaylistDetailResponse, so the listener receives PlaylistDetailData
     * instead of FeaturedSongsData.
     */
    public void getPlaylistDetails(PlaylistDetailsRequest playlistDetailsRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Playlist Details Request: " + ServiceConstants.PLAYLIST_DETAILS_URL + playlistDetailsRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.PLAYLIST_DETAILS_URL + playlistDetailsRequest.toString(), playlistDetailsRequest, this, playlistDetailsRequest.toString());
    }

    /**
     * GET to the shared-library streaming check URL plus the request's string form. A passing
     * check is reported as the Boolean true itself, so the listener gets no other field of the
     * response.
     */
    public void checkStreamingForSharedLib(SharedLibCheckStreamingRequest sharedLibCheckStreamingRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "CheckStream for shared lib Request : " + ServiceConstants.CHECK_STREAMING_FOR_SHARED_LIB_URL + sharedLibCheckStreamingRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.GET, ServiceConstants.CHECK_STREAMING_FOR_SHARED_LIB_URL + sharedLibCheckStreamingRequest.toString(), sharedLibCheckStreamingRequest, this, sharedLibCheckStreamingRequest.toString());
    }

    /**
     * PUT to the song sort URL followed by getPlaylistIdToString(), not by toString(); the log
     * line shows the toString form instead. The reply is bound to FeaturedSongsResponse, so a
     * successful reorder hands the listener FeaturedSongsData.
     */
    public void setUserStreamingPlaylistSongOrder(StreamPlaylistOrderingRequest streamPlaylistOrderingRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "User Streaming playlist song order : " + ServiceConstants.STREAM_PLAYLIST_SONG_SORT_URL + streamPlaylistOrderingRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.STREAM_PLAYLIST_SONG_SORT_URL + streamPlaylistOrderingRequest.getPlaylistIdToString(), streamPlaylistOrderingRequest, this, streamPlaylistOrderingRequest.toString());
    }

    /**
     * POST to the create URL as it stands. On success the listener gets only
     * createPlaylistResponse.getData(), not the wrapper with its code and message.
     */
    public void createStreamingPlaylist(CreatePlaylistRequest createPlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Create Playlist URL : " + ServiceConstants.USER_CREATE_PLAYLIST);
        Log.e("Nova", "Create Playlist Request : " + createPlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.POST, ServiceConstants.USER_CREATE_PLAYLIST, createPlaylistRequest, this, createPlaylistRequest.toString());
    }

    /**
     * PUT to the rename URL as it stands. A successful reply forwards
     * renamePlaylistResponse.getData() and drops the response code and message.
     */
    public void renameUserStreamingPlaylist(RenamePlaylistRequest renamePlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Rename Playlist Request : " + renamePlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.PUT, ServiceConstants.RENAME_USER_STREAMING_PLAYLIST, renamePlaylistRequest, this, renamePlaylistRequest.toString());
    }

    /**
     * Sends with the DELETE constant to the delete URL plus request.toString(). Success is
     * reported as the Boolean true, as for the shared-library check.
     */
    public void deleteUserStreamingPlaylist(DeletePlaylistRequest deletePlaylistRequest, ManagerResponseListener managerResponseListener)
    {

        this.managerResponseListener = managerResponseListener;
        final RestWebServiceManager restWebServiceManager = new RestWebServiceManager(mContext);
        Log.e("Nova", "Delete Playlist Request : " + deletePlaylistRequest.toString());
        restWebServiceManager.setRequestWithHeader(RestWebServiceManager.DELETE, ServiceConstants.DELETE_USER_STREAMING_PLAYLIST + deletePlaylistRequest.toString(), deletePlaylistRequest, this, deletePlaylistRequest.toString());
    }

    /**
     * Failure callback. Each branch logs errorResponse.errorMessage under its own tag and forwards
     * the same ErrorResponse and request object, unchanged, to onManagerErrorResponse. No code is
     * mapped or rewritten here, and onSuccessResponse never calls that method, so in this class
     * this is the listener's only route to onManagerErrorResponse.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse, Object requestObject)
    {


        // These checks are independent ifs, not else-ifs, so a request object matching several of
        // these types would be reported more than once. A type with no branch here has its error
        // neither logged nor forwarded.
        if (requestObject instanceof SimilarPlaylistRequest) {

            Log.e("HOME", "Error  SimilarPlaylistRequest : " + errorResponse.errorMessage);
            // The listener gets back the very request object it handed in, so it can match the
            // failure to the call that caused it.
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof SharedLibCheckStreamingRequest) {

            Log.e("Playlist", "Error in check streamin for shared lib : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }


        if (requestObject instanceof SharedPlaylistRequest) {

            Log.e("Playlist", "Error in shared playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }
        if (requestObject instanceof AllSharedPlaylistRequest) {
            Log.e("Playlist", "Error in all share playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof ShareUserPlaylistRequest) {
            Log.e("Playlist", "Error in share user playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof UnshareUserPlaylistRequest) {
            Log.e("Playlist", "Error in un-share user playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof PlaylistCategoryRequest) {
            Log.e("Playlist", "Error Playlist Category : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        // Covers getPlaylistForCategory, whose request goes out with PUT; its failure is forwarded
        // the same way as the GET failures.
        if (requestObject instanceof PlaylistForCategoryRequest) {
            Log.e("Playlist", "Error Playlist for Category : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof DeletePlaylistRequest) {
            Log.e("My Music", "Error Delete Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RenamePlaylistRequest) {
            Log.e("HOME", "Error Rename Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof CreatePlaylistRequest) {
            Log.e("HOME", "Error Create Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        // Also catches failures from getFavoritesPlaylists, since that method sends the same
        // FeaturedPlaylistRequest class; the logged label is the same in both cases.
        if (requestObject instanceof FeaturedPlaylistRequest) {
            Log.e("HOME", "Error Featured Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }
        if (requestObject instanceof RecommendedAlbumsRequest) {

            Log.e("HOME", "Error  RecommendedAlbumsRequest : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }
        if (requestObject instanceof RecommendedArtistsRequest) {

            Log.e("HOME", "Error  RecommendedArtistsRequest : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RecentlyPlayedPlaylistsRequest) {

            Log.e("HOME", "Error  RecentlyPlayedPlaylistsRequest : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RecommendedPlaylistsRequest) {

            Log.e("HOME", "Error  RecommendedPlaylistsRequest : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof NewArrivalsPlaylistRequest) {

            // Logs under TAG instead of a literal tag; the forwarding matches every other branch.
            Log.e(TAG, "Error New Arrivals Playlists : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof TrendingTopPlaylistRequest) {

            Log.e("Browse", "Error Top Trending Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }
        if (requestObject instanceof UserStreamingPlaylistRequest) {

            Log.e("My Music", "Error User Streaming Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof UserStreamingPlaylistDetailsRequest) {

            Log.e("My Music", "Error User Streaming Playlist Details : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof AddSongsToPlaylistRequest) {

            Log.e("Playlist", "Error Add Song To Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof RemoveSongFromPlaylistRequest) {

            Log.e("My Music", "Error Remove Song From Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof AdminStreamingPlaylistDetailsRequest) {

            Log.e("My Music", "Error Remove Song From Playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof StreamPlaylistOrderingRequest) {

            Log.e("My Music", "Error Songs order in user streaming playlist : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

        if (requestObject instanceof PlaylistDetailsRequest) {

            Log.e("PlaylistManager", "Error Playlist Details : " + errorResponse.errorMessage);
            managerResponseListener.onManagerErrorResponse(errorResponse, requestObject);
        }

    }

    /**
     * Reply callback. Each branch serializes jsonObject to text, binds it with Gson to the
     * response class for that request, then reads the success flag. True forwards a payload chosen
     * per request type, and false forwards an ErrorResponse carrying the server's code and
     * message. A request object of a class with no branch here leaves the listener uncalled.
     */
    @Override
    public void onSuccessResponse(JSONObject jsonObject, Object requestObject)
    {

        // Server-side failures (success false) are also delivered through
        // onManagerSuccessResponse, wrapped in an ErrorResponse, so listeners must check the
        // payload type before using it. A parse or cast exception in any branch reaches the
        // listener as an ErrorResponse with code 101.
        if (requestObject instanceof SimilarPlaylistRequest) {

            Log.e("Home", "SimilarPlaylistRequest : " + jsonObject.toString());
            try {
                // Gson binds from text, so the org.json object is turned back into a string first;
                // a new Gson instance is built for every reply.
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                // If reading the flag throws, control goes to the catch below and the listener
                // gets the code 101 error.
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The listener call above sits inside the try, so if onManagerSuccessResponse
                // itself throws, the same listener is called a second time with this code 101
                // error.
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof SharedLibCheckStreamingRequest) {

            Log.e("Nova", "Shared Lib Stream Check : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                SharedLibCheckStreamingResponse sharedLibCheckStreamingResponse = gson.fromJson(jsonObject.toString(), SharedLibCheckStreamingResponse.class);

                if (sharedLibCheckStreamingResponse.getSuccess()) {

                    // Sends the flag just tested, which is true on this path, rather than the
                    // response object.
                    managerResponseListener.onManagerSuccessResponse(sharedLibCheckStreamingResponse.getSuccess(), requestObject);
                } else {
                    Log.v(TAG,""+ sharedLibCheckStreamingResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(sharedLibCheckStreamingResponse.getResponseCode(), sharedLibCheckStreamingResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof AllSharedPlaylistRequest) {

            Log.e("Nova", "All Shared Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                // Shared playlists come back in the same FeaturedPlaylistsResponse shape as the
                // featured list and are unwrapped the same way.
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof ShareUserPlaylistRequest) {

            Log.e("Playlist", "Share playlist response : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                SharePlaylistResponse sharePlaylistResponse = gson.fromJson(jsonObject.toString(), SharePlaylistResponse.class);

                if (sharePlaylistResponse.getSuccess()) {

                    // The whole response object goes to the listener, which must read any server
                    // fields it needs from it.
                    managerResponseListener.onManagerSuccessResponse(sharePlaylistResponse, requestObject);
                } else {
                    Log.v(TAG,""+ sharePlaylistResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(sharePlaylistResponse.getResponseCode(), sharePlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof UnshareUserPlaylistRequest) {

            Log.e("Playlist", "Un-Share playlist response : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                UnsharePlaylistResponse unsharePlaylistResponse = gson.fromJson(jsonObject.toString(), UnsharePlaylistResponse.class);

                if (unsharePlaylistResponse.getSuccess()) {

                    // As with sharing, the listener receives the full response object rather than
                    // an extracted data field.
                    managerResponseListener.onManagerSuccessResponse(unsharePlaylistResponse, requestObject);
                } else {
                    Log.v(TAG,""+ unsharePlaylistResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(unsharePlaylistResponse.getResponseCode(), unsharePlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof PlaylistForCategoryRequest) {

            Log.e("Playlist", "Playlists for Category : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                // Category playlists reuse the FeaturedPlaylistsResponse shape, so the listener
                // sees the same payload class as for featured or top lists.
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof PlaylistCategoryRequest) {

            Log.e("Playlist", "Playlist Categories : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                PlaylistCategoryResponse playlistCategoryResponse = gson.fromJson(jsonObject.toString(), PlaylistCategoryResponse.class);

                if (playlistCategoryResponse.getSuccess()) {
                    // The cast needs the items to be an ArrayList at runtime. Any other list type
                    // throws ClassCastException, which the catch below reports as code 101.
                    ArrayList<PlaylistCategoryEntity> playlistCategoryEntities = (ArrayList<PlaylistCategoryEntity>) playlistCategoryResponse.getData().getOtherplaylistsCategories().getItems();
                    ArrayList<PlaylistCategoryEntity> playlistCategories = new ArrayList<>();
                    playlistCategories.clear();

                    // Mood and Activity categories are merged into one entry, Artist gets its own
                    PlaylistCategoryEntity moodCategory = new PlaylistCategoryEntity();
                    PlaylistCategoryEntity artistCategory = new PlaylistCategoryEntity();

                    // A null or empty item list skips the merge, and the listener still receives
                    // an empty list as a success payload.
                    if (playlistCategoryEntities != null && playlistCategoryEntities.size() > 0) {

                        // Example: items Mood id 3, Activity id 5, Artist id 7 and Genre id 9 give
                        // a mood entry holding the names Mood and Activity with ids 3 and 5. They
                        // also give an artist entry holding Artist and 7, and Genre is dropped.
                        for (PlaylistCategoryEntity playlistCategory : playlistCategoryEntities) {

                            // Names match without regard to case, so mood or ACTIVITY count too. A
                            // null name throws here, and the whole reply becomes the code 101
                            // error.
                            if (playlistCategory.getName().equalsIgnoreCase("Mood") || playlistCategory.getName().equalsIgnoreCase("Activity")) {

                                // Called for each Mood or Activity item, so the single category id
                                // ends up as the id of whichever matching item came last, 5 in the
                                // example above; the add calls keep every name and id.
                                moodCategory.setCategoryId(playlistCategory.getCategoryId());
                                moodCategory.addCategoryName(playlistCategory.getName());
                                moodCategory.addCategoryId(playlistCategory.getCategoryId());

                            } else if (playlistCategory.getName().equalsIgnoreCase("Artist")) {

                                // Same handling for Artist items; when there are several, the id
                                // of the last one is the single id kept.
                                artistCategory.setCategoryId(playlistCategory.getCategoryId());
                                artistCategory.addCategoryName(playlistCategory.getName());
                                artistCategory.addCategoryId(playlistCategory.getCategoryId());
                            }

                        }

                        // The artist entry is added only together with the mood entry. With only
                        // an Artist item the result is empty, and with Mood or Activity but no
                        // Artist, the artist entry is still added as a fresh, unfilled
                        // PlaylistCategoryEntity.
                        if (moodCategory.getCategoryIds().size() > 0) {

                            playlistCategories.add(moodCategory);
                            playlistCategories.add(artistCategory);
                        }
                    }
                    // Reached for every successful reply, so the listener always gets an ArrayList
                    // holding either zero or two entries.
                    managerResponseListener.onManagerSuccessResponse(playlistCategories, requestObject);
                } else {
                    Log.v(TAG,""+ playlistCategoryResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(playlistCategoryResponse.getResponseCode(), playlistCategoryResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        // Handles replies for both getFeaturedPlaylists and getFavoritesPlaylists, which send the
        // same request class.
        if (requestObject instanceof FeaturedPlaylistRequest) {

            Log.e("Home", "Featured Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof RecommendedAlbumsRequest) {

            Log.e("Home", "RecommendedSongsRequest : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedAlbumResponse featuredAlbumResponse = gson.fromJson(jsonObject.toString(), FeaturedAlbumResponse.class);

                // A reply without a success flag is answered with an ErrorResponse of code 0
                // instead of throwing, so it is not reported as the code 101 parse error.
                if (featuredAlbumResponse.getSuccess() == null) {

                    ErrorResponse errorResponse = new ErrorResponse(0, "");
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);

                } else {

                    if (featuredAlbumResponse.getSuccess()) {

                        // Only the album data part is forwarded; the listener does not see the
                        // response code or message on success.
                        FeaturedAlbumData featuredAlbumData = featuredAlbumResponse.getFeaturedAlbumData();
                        managerResponseListener.onManagerSuccessResponse(featuredAlbumData, requestObject);
                    } else {
                        Log.v(TAG,""+ featuredAlbumResponse.getResponseMessage());
                        ErrorResponse errorResponse = new ErrorResponse(featuredAlbumResponse.getResponseCode(), featuredAlbumResponse.getResponseMessage());
                        managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof RecommendedArtistsRequest) {

            Log.e("Home", "RecommendedArtistsRequest : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedArtistsResponse featuredArtistsResponse = gson.fromJson(jsonObject.toString(), FeaturedArtistsResponse.class);

                // Unlike the album branch, there is no separate check for a missing flag here; a
                // flag that cannot be read ends in the catch.
                if (featuredArtistsResponse.getSuccess()) {
                    FeaturedArtistsData featuredArtistsData = featuredArtistsResponse.getFeaturedArtistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredArtistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredArtistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredArtistsResponse.getResponseCode(), featuredArtistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof RecentlyPlayedPlaylistsRequest) {

            Log.e("Home", "RecentlyPlayedPlaylistsRequest : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                if (featuredPlaylistsResponse.getSuccess()) {
                    // Recently played lists are unwrapped exactly like featured lists, so the
                    // payload class alone does not say which list this is.
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof RecommendedPlaylistsRequest) {

            Log.e("Home", "RecommendedPlaylistsRequest : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof NewArrivalsPlaylistRequest) {

            Log.e("NEW ARRIVALS", "New Arrivals Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                // New arrivals use the shared FeaturedPlaylistsResponse parsing; only the log tag
                // differs from the other list branches.
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof TrendingTopPlaylistRequest) {

            Log.e("Home", "Top Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }


        if (requestObject instanceof UserStreamingPlaylistRequest) {

            Log.e("My Music", "User Streaming Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedPlaylistsResponse featuredPlaylistsResponse = gson.fromJson(jsonObject.toString(), FeaturedPlaylistsResponse.class);

                // The user's own playlists come back in the same container as curated lists,
                // unwrapped through getFeaturedPlaylistsData.
                if (featuredPlaylistsResponse.getSuccess()) {
                    FeaturedPlaylistsData featuredPlaylistsData = featuredPlaylistsResponse.getFeaturedPlaylistsData();
                    managerResponseListener.onManagerSuccessResponse(featuredPlaylistsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredPlaylistsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredPlaylistsResponse.getResponseCode(), featuredPlaylistsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof UserStreamingPlaylistDetailsRequest) {

            Log.e("My Music", "User Streaming Playlists Details: " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(jsonObject.toString(), FeaturedSongsResponse.class);

                // Song-level detail: the listener receives FeaturedSongsData, not a playlist list.
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof SharedPlaylistRequest) {

            Log.e("Nova", "Shared Playlists Details: " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(jsonObject.toString(), FeaturedSongsResponse.class);

                // Shared playlist details are read with the same FeaturedSongsResponse class as
                // the user and admin streaming details.
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }


        if (requestObject instanceof AddSongsToPlaylistRequest) {

            Log.e("Playlist", "Add Song to playlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                AddSongToPlaylistResponse addSongToPlaylistResponse = gson.fromJson(jsonObject.toString(), AddSongToPlaylistResponse.class);

                // On failure this branch builds the ErrorResponse without logging the server
                // message, unlike the list branches.
                if (addSongToPlaylistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(addSongToPlaylistResponse, requestObject);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(addSongToPlaylistResponse.getResponseCode(), addSongToPlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof RemoveSongFromPlaylistRequest) {

            Log.e("Playlist", "Playlist Remove Song : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RemoveSongFromPlaylistResponse removeSongFromPlaylistResponse = gson.fromJson(jsonObject.toString(), RemoveSongFromPlaylistResponse.class);

                if (removeSongFromPlaylistResponse.getSuccess()) {
                    managerResponseListener.onManagerSuccessResponse(removeSongFromPlaylistResponse, requestObject);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(removeSongFromPlaylistResponse.getResponseCode(), removeSongFromPlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof CreatePlaylistRequest) {

            Log.e("Playlist", "Create Playlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                CreatePlaylistResponse createPlaylistResponse = gson.fromJson(jsonObject.toString(), CreatePlaylistResponse.class);

                if (createPlaylistResponse.getSuccess()) {
                    // Only the data field is forwarded on success, so the listener does not see
                    // the response code or message.
                    managerResponseListener.onManagerSuccessResponse(createPlaylistResponse.getData(), requestObject);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(createPlaylistResponse.getResponseCode(), createPlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }
        if (requestObject instanceof RenamePlaylistRequest) {

            Log.e("Playlist", "Rename Playlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                RenamePlaylistResponse renamePlaylistResponse = gson.fromJson(jsonObject.toString(), RenamePlaylistResponse.class);

                if (renamePlaylistResponse.getSuccess()) {
                    // As for create, only the data field reaches the listener when the rename
                    // succeeds.
                    managerResponseListener.onManagerSuccessResponse(renamePlaylistResponse.getData(), requestObject);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(renamePlaylistResponse.getResponseCode(), renamePlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }
        if (requestObject instanceof DeletePlaylistRequest) {

            Log.e("Playlist", "Delete Playlist : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                DeletePlaylistResponse deletePlaylistResponse = gson.fromJson(jsonObject.toString(), DeletePlaylistResponse.class);

                if (deletePlaylistResponse.getSuccess()) {
                    // Forwards the tested flag, which is true on this path, as a Boolean payload.
                    managerResponseListener.onManagerSuccessResponse(deletePlaylistResponse.getSuccess(), requestObject);
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(deletePlaylistResponse.getResponseCode(), deletePlaylistResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }
        if (requestObject instanceof AdminStreamingPlaylistDetailsRequest) {

            Log.e("Featured playlist", "Admin Streaming Playlists : " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(jsonObject.toString(), FeaturedSongsResponse.class);

                // Admin playlist details are unwrapped the same way as the user streaming details,
                // yielding FeaturedSongsData.
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof PlaylistDetailsRequest) {
            Log.e("PlaylistManager", "Playlist Details response: " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                PlaylistDetailResponse playlistDetailResponse = gson.fromJson(jsonObject.toString(), PlaylistDetailResponse.class);

                // The only branch that yields PlaylistDetailData, so listeners for
                // getPlaylistDetails must expect that class rather than FeaturedSongsData.
                if (playlistDetailResponse.getSuccess()) {
                    PlaylistDetailData playlistDetailData = playlistDetailResponse.getPlaylistDetailData();
                    managerResponseListener.onManagerSuccessResponse(playlistDetailData, requestObject);
                } else {
                    Log.v(TAG,""+ playlistDetailResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(playlistDetailResponse.getResponseCode(), playlistDetailResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }

        if (requestObject instanceof StreamPlaylistOrderingRequest) {
            Log.e("PlaylistManager", "Streaming playlist ordering response: " + jsonObject.toString());
            try {
                Gson gson = new Gson();
                FeaturedSongsResponse featuredSongsResponse = gson.fromJson(jsonObject.toString(), FeaturedSongsResponse.class);

                // Whatever the ordering endpoint returns is read as FeaturedSongsResponse, so the
                // listener receives FeaturedSongsData after a successful reorder.
                if (featuredSongsResponse.getSuccess()) {
                    FeaturedSongsData featuredSongsData = featuredSongsResponse.getFeaturedSongsData();
                    managerResponseListener.onManagerSuccessResponse(featuredSongsData, requestObject);
                } else {
                    Log.v(TAG,""+ featuredSongsResponse.getResponseMessage());
                    ErrorResponse errorResponse = new ErrorResponse(featuredSongsResponse.getResponseCode(), featuredSongsResponse.getResponseMessage());
                    managerResponseListener.onManagerSuccessResponse(errorResponse, requestObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                managerResponseListener.onManagerSuccessResponse(new ErrorResponse(101, "JSON parsing error"), requestObject);
            }
        }
    }
}
