/*
 * Each request object is put into pending when downloadSong or downloadVideo sends it. The
 * server's reply comes back with that same object, and the Download then moves into running under
 * the reply's download id before writeFile is queued on the single worker thread. The cancelled
 * flag is shared by the popup's listener, cancel and writeFile, which checks it after every read.
 * failed and the id refresh are posted back to the main looper, and the refreshed DownloadIDCache
 * decides whether the next request is a download or a re-download.
 */
package com.nortalio.freegalmusic.managers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.nortalio.freegalmusic.customviews.DownloadInitiatePopup;
import com.nortalio.freegalmusic.database.DatabaseManager;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.models.DownloadSongRequest;
import com.nortalio.freegalmusic.models.DownloadVideoRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.RedownloadSongRequest;
import com.nortalio.freegalmusic.models.RedownloadVideoRequest;
import com.nortalio.freegalmusic.responses.downloads.DownloadData;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.GetAllDownloadIdsRequest;
import com.nortalio.freegalmusic.utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads songs and music videos: asks the server for the download (a re-download for content
 * the patron downloaded before), shows DownloadInitiatePopup, writes the file from the reply's URL
 * into the media store folders DatabaseManager reads, broadcasts the progress and completion
 * actions and records the download through DatabaseManager. One download runs at a time.
 */
public class DownloadManager implements ManagerResponseListener {

    private static final String TAG = "DownloadManager";
    /**
     * Replaced by getInstance whenever the application context differs, so the old instance's
     * pending and running maps are no longer reached.
     */
    private static DownloadManager ourInstance;

    private final Context mContext;
    private final UserManager userManager;
    private final DatabaseManager databaseManager;
    private final FreegalNovaPreferences novaPreferences;
    private final DownloadIDCache downloadIDCache;
    /**
     * A single worker thread, so file writes run one after another in the order their replies
     * arrived; a later download waits until the earlier one ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used to get from the worker thread back to the main thread for the popup, the error message
     * and the id refresh.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Downloads waiting for the server's reply, by the request object that comes back with it.
     */
    private final Map<Object, Download> pending = new IdentityHashMap<>();
    /**
     * Downloads the server has answered, by download id, until their file is written.
     */
    private final Map<Long, Download> running = new HashMap<>();

    /**
     * One song or video download.
     */
    private static class Download {
        /**
         * Exactly one of song and video is set; writeFile and fileValues tell the kinds apart by
         * song being non-null.
         */
        SongEntity song;
        MusicVideoEntity video;
        DownloadInitiatePopup popup;
        /**
         * Set from the popup listener or cancel, and read by writeFile on the worker thread, hence
         * volatile.
         */
        volatile boolean cancelled;
    }

    private DownloadManager(Context context) {
        mContext = context;
        userManager = new UserManager(context);
        databaseManager = new DatabaseManager(context);
        novaPreferences = new FreegalNovaPreferences(context);
        downloadIDCache = new DownloadIDCache(context);
    }

    /**
     * The manager of the running application (a new one when the application changed).
     */
    public static synchronized DownloadManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity, so only the same application context reuses the instance.
        if (ourInstance == null || ourInstance.mContext != application) {
            ourInstance = new DownloadManager(application);
        }
        return ourInstance;
    }

    /**
     * Asks the server what the patron has downloaded and how many downloads are left, for
     * DownloadIDCache and the download menu.
     */
    public void refreshDownloadIds() {
        // The reply comes back to onManagerSuccessResponse with this GetAllDownloadIdsRequest and
        // goes to DownloadIDCache.
        userManager.getAllDownloadIds(new GetAllDownloadIdsRequest(), this);
    }

    /**
     * Downloads a song; a song downloaded before is downloaded again outside the weekly limit.
     */
    public void downloadSong(FragmentActivity activity, SongEntity song) {
        // Without a network only the internet popup shows; no Download is created and nothing
        // enters pending.
        if (!Utility.isNetworkAvailable(activity)) {
            Utility.showInternetPopup(activity);
            return;
        }
        Download download = new Download();
        download.song = song;
        // The popup is shown before the request is sent, so it exists when the reply hands it the
        // download id.
        showPopup(activity, download, song);
        // The song id is cast to int for the cache lookup; a song found there takes the
        // re-download request.
        if (downloadIDCache.isDownloaded((int) song.getSongId())) {
            RedownloadSongRequest request = new RedownloadSongRequest(song.getSongId(), song.getProvider());
            // pending is an IdentityHashMap, so two equal requests for the same song stay separate
            // entries and each reply finds its own Download.
            pending.put(request, download);
            userManager.reDownloadSong(request, this);
        } else {
            DownloadSongRequest request = new DownloadSongRequest();
            request.setSongId(song.getSongId());
            request.setProvider(song.getProvider());
            pending.put(request, download);
            userManager.downloadSong(request, this);
        }
    }

    /**
     * Downloads a music video; the popup shows it with the video's title, artist and image.
     */
    public void downloadVideo(FragmentActivity activity, MusicVideoEntity video) {
        if (!Utility.isNetworkAvailable(activity)) {
            Utility.showInternetPopup(activity);
            return;
        }
        Download download = new Download();
        download.video = video;
        // The popup takes a SongEntity, so a temporary one carries the video's title, artist name
        // (empty when there is none) and image.
        SongEntity shown = new SongEntity();
        shown.setTitle(video.getTitle());
        FeaturedArtistEntity artist = new FeaturedArtistEntity();
        artist.setName(video.getArtist() != null ? video.getArtist().getName() : "");
        shown.setArtist(artist);
        FeaturedAlbumEntity album = new FeaturedAlbumEntity();
        album.setImageUrl(video.getImageUrl());
        shown.setAlbum(album);
        showPopup(activity, download, shown);
        // A video with no provider is sent with provider 0.
        int provider = video.getProvider() != null ? video.getProvider() : 0;
        if (downloadIDCache.isDownloaded((int) video.getVideoId())) {
            RedownloadVideoRequest request = new RedownloadVideoRequest(video.getVideoId(), provider);
            pending.put(request, download);
            userManager.reDownloadVideo(request, this);
        } else {
            DownloadVideoRequest request = new DownloadVideoRequest(video.getVideoId(), provider);
            pending.put(request, download);
            userManager.downloadVideo(request, this);
        }
    }

    /**
     * Stops a running download; its partly written file is removed.
     */
    public void cancel(long downloadId) {
        Download download;
        // Locked because writeFile's finally removes the same id on the worker thread; a download
        // still in pending has no id here and is not found.
        synchronized (running) {
            download = running.remove(downloadId);
        }
        if (download != null) {
            download.cancelled = true;
        }
    }

    private void showPopup(FragmentActivity activity, final Download download, SongEntity shown) {
        download.popup = DownloadInitiatePopup.newInstance(shown);
        download.popup.setOnDownloadCancelledListener(new DownloadInitiatePopup.OnDownloadCancelled() {
            @Override
            public void onDownloadCancel(long downloadId) {
                // Setting the flag here as well covers a download still waiting for the server,
                // which cancel(downloadId) cannot find in running.
                download.cancelled = true;
                cancel(downloadId);
                download.popup.dismissPopup();
            }
        });
        // Shown at once, so its receivers listen before the first progress broadcast.
        download.popup.showNow(activity.getSupportFragmentManager(), "DownloadInitiatePopup");
    }

    @Override
    public void onManagerSuccessResponse(Object responseObject, Object request) {
        // Download id replies have no Download; their JSON object is handed to DownloadIDCache
        // with the preferences.
        if (request instanceof GetAllDownloadIdsRequest) {
            if (responseObject instanceof JsonElement) {
                downloadIDCache.setAllDownloads(((JsonElement) responseObject).getAsJsonObject(), novaPreferences);
            }
            return;
        }
        // A reply whose request is not in pending, such as one already answered, is ignored.
        final Download download = pending.remove(request);
        if (download == null) {
            return;
        }
        // A cancelled download is dropped here with no file and no message; an ErrorResponse
        // delivered as success is shown as a failure, and any other reply type is dropped
        // silently.
        if (responseObject instanceof DownloadData && !download.cancelled) {
            final DownloadData data = (DownloadData) responseObject;
            // Put into running before the popup learns the id, so a cancel from the popup finds
            // it.
            synchronized (running) {
                running.put(data.getDownloadId(), download);
            }
            download.popup.setDownloadIdForCurrent(data.getDownloadId());
            // The stored download allowance is updated only when the reply includes the count.
            if (data.getDownloadsLeft() != null) {
                novaPreferences.setUserAvailableDownload(data.getDownloadsLeft());
            }
            // The file is written on the executor thread, off the thread that delivered the reply.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeFile(download, data);
                }
            });
        } else if (responseObject instanceof ErrorResponse) {
            failed(download, ((ErrorResponse) responseObject).errorMessage);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object request) {
        Download download = pending.remove(request);
        if (download != null) {
            failed(download, errorResponse != null ? errorResponse.errorMessage : null);
        }
    }

    private void failed(final Download download, final String message) {
        // Posted because writeFile calls this from the worker; the popup is dismissed only while
        // still attached, and the message may be null.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (download.popup.isAdded()) {
                    download.popup.dismissPopup();
                }
                Utility.showMessage(mContext, message);
            }
        });
    }

    /**
     * Fetches the file into the media store, broadcasting the percentage as it arrives, then
     * records the download and broadcasts its completion. A cancelled or failed download leaves
     * no media store entry.
     */
    private void writeFile(Download download, DownloadData data) {
        boolean isSong = download.song != null;
        ContentResolver resolver = mContext.getContentResolver();
        Uri fileUri = null;
        HttpURLConnection connection = null;
        try {
            // getContentLength below makes the request; it is -1 when the server sends no length,
            // which keeps every percentage at 0.
            connection = (HttpURLConnection) new URL(data.getDownloadUrl()).openConnection();
            int length = connection.getContentLength();
            String url = new URL(data.getDownloadUrl()).getPath();
            // Name and extension come from the URL path, so any query is left out: path
            // /a/track.mp3 gives track.mp3 and .mp3, and a name without a dot gives an empty
            // extension.
            String name = url.substring(url.lastIndexOf('/') + 1);
            String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
            // fileValues also deletes any entry already at the same place before this insert.
            fileUri = resolver.insert(isSong ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    fileValues(download, extension));
            // try-with-resources closes both streams before the entry is either deleted or
            // published.
            try (InputStream in = connection.getInputStream(); OutputStream out = resolver.openOutputStream(fileUri)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel stops writing within one buffer.
                    if (download.cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Broadcast only when the whole percent changes: for a 1,000,000-byte file
                    // read in full 8192-byte chunks, the first read gives 0 and the second 1, so
                    // about a hundred broadcasts are sent rather than one per buffer.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Receivers must register these action strings exactly as spelled here.
                        broadcast(isSong ? "song_download_prgress_action" : "video_download_prgress_action", percent);
                    }
                }
            }
            // The cancelled download's entry is deleted so no partial file remains; no message is
            // shown.
            if (download.cancelled) {
                resolver.delete(fileUri, null, null);
                return;
            }
            // From Android 10 the entry was inserted pending and hidden; clearing IS_PENDING makes
            // the finished file visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(fileUri, values, null, null);
            }
            // Recorded with the content Uri, so the database row points at this media store entry.
            if (isSong) {
                databaseManager.insertSongInDownload(download.song, "completed", fileUri);
            } else {
                databaseManager.insertVideoInDownload(download.video, "completed", fileUri);
            }
            broadcast(isSong ? "song_download_complete_action" : "video_download_complete_action", 100);
            // Refreshing the ids lets DownloadIDCache list this item, so a later request for it
            // takes the re-download path.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshDownloadIds();
                }
            });
        } catch (Exception e) {
            // Any failure, including an insert that returned null or a bad URL, deletes the entry
            // if one was made; after a cancel no message is shown.
            Log.e(TAG, "Download failed: " + e);
            if (fileUri != null) {
                resolver.delete(fileUri, null, null);
            }
            if (!download.cancelled) {
                failed(download, e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (running) {
                // Removed on success, cancel and failure alike, so running holds only downloads in
                // progress.
                running.remove(data.getDownloadId());
            }
        }
    }

    /**
     * The new file's place, under DIRECTORY_PATH: songs in DIRECTORY_PATH/patron/Music/artist/album,
     * videos in DIRECTORY_PATH/patron/Video/artist (Movies/DIRECTORY_PATH/patron/Music/artist from
     * Android 10), as DatabaseManager's queries look for them. A download again replaces the entry
     * already there.
     */
    private ContentValues fileValues(Download download, String extension) {
        // Example: patron 42, a song by "AC/DC" on an album with no title gives
        // /DIRECTORY_PATH/42/Music/AC-DC/NA.
        String patronFolder = "/" + DatabaseManager.DIRECTORY_PATH + "/" + novaPreferences.getUserPatronId();
        String folder;
        String title;
        ContentValues values = new ContentValues();
        if (download.song != null) {
            SongEntity song = download.song;
            title = song.getTitle();
            String album = song.getAlbum() != null ? song.getAlbum().getTitle() : null;
            folder = patronFolder + "/Music/" + fileName(song.getArtist().getName()) + "/" + fileName(album);
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtist().getName());
            values.put(MediaStore.Audio.Media.ALBUM, album);
            if (song.getFullDurationSec() != null) {
                // The duration column takes milliseconds, so seconds are multiplied by 1000 as a
                // long.
                values.put(MediaStore.Audio.Media.DURATION, song.getFullDurationSec() * 1000L);
            }
        } else {
            MusicVideoEntity video = download.video;
            title = video.getTitle();
            String artist = video.getArtist() != null ? video.getArtist().getName() : null;
            folder = patronFolder + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "/Music/" : "/Video/") + fileName(artist);
            values.put(MediaStore.Video.Media.ARTIST, artist);
        }
        // Deletes any entry whose path ends with the same folder and file name; the leading %
        // matches whatever storage root comes before the folder.
        mContext.getContentResolver().delete(download.song != null ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%" + folder + "/" + fileName(title) + extension});
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName(title) + extension);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The standard root is prefixed, e.g. Music/DIRECTORY_PATH/42/Music/artist/album for a
            // song and Movies/... for a video.
            String root = download.song != null ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES;
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, root + folder);
            // Kept pending until writeFile has written every byte and clears the flag.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            // Before Android 10 the folders are created on external storage and the full file path
            // is given in DATA.
            File directory = new File(Environment.getExternalStorageDirectory() + folder);
            directory.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(directory, fileName(title) + extension).getAbsolutePath());
        }
        return values;
    }

    /**
     * A name usable as one path segment ("NA" when there is none).
     */
    private static String fileName(String name) {
        // Slashes become hyphens so a name cannot add path levels: " AC/DC " gives "AC-DC"; null,
        // empty or blank gives "NA".
        return name == null || name.trim().isEmpty() ? "NA" : name.trim().replace('/', '-');
    }

    private void broadcast(String action, int progress) {
        Intent intent = new Intent(action);
        intent.putExtra("Progress", progress);
        // Sent through LocalBroadcastManager, so only receivers in this app get it, with the
        // percentage in the "Progress" extra.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
