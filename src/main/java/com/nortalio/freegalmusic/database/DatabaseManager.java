/*
 * Stores and reads the app's download playlists, playlist songs, downloaded song and video records
 * and per-user notification settings through the app's content provider tables, and reads
 * downloaded media back from the platform MediaStore. Most queries are limited to the current
 * patron id, which is read from FreegalNovaPreferences at each call rather than cached. A download
 * playlist is one row in the playlists table, and its songs are rows in a second table keyed by
 * pl_id and ordered by sort_order. New songs are placed after the current maximum order. Each
 * getAllDownloaded method first asks the media scanner to index files under the patron's folder,
 * then selects MediaStore rows whose data path contains that folder, taking the artist name from a
 * path segment. The file delete methods remove both the MediaStore row and the file on disk.
 */
package com.nortalio.freegalmusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.RenameUserPlaylistDialog;
import com.nortalio.freegalmusic.interfaces.CreatePlaylistListener;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.Artist;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.musicvideos.MusicVideoEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

//DatabaseManager is class for database table operation
public class DatabaseManager {

    /**
     * Context behind every ContentResolver call here; the song, video and user insert methods
     * replace it with MainActivity.appContext when it is null, and the replacement stays in this
     * field for later calls.
     */
    private Context mConext;
    /**
     * Source of the patron id and library id that scope the queries; each method reads them again
     * when it runs, so a change of stored patron affects the very next call.
     */
    private FreegalNovaPreferences novaPreferences;
    /**
     * Folder name matching the literal "Freegal Music" segment that the media lookup methods put
     * in their path strings.
     */
    public static final String DIRECTORY_PATH = "Freegal Music";

    /**
     * The preferences object is built from the same context that is kept for the resolver calls.
     */
    public DatabaseManager(Context context) {
        mConext = context;
        novaPreferences = new FreegalNovaPreferences(context);
    }

    /**
     * get all downloaded playlist
     *
     * @return list of download playlist
     */
    public ArrayList<PlaylistEntity> getAllDownloadPlaylist() {
        ArrayList<PlaylistEntity> playListList = new ArrayList<PlaylistEntity>();
        // Filters playlists by patron_id with LIKE against the quoted patron id; without wildcard
        // characters, SQLite LIKE matches the whole value and ignores ASCII case.
        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlayLists.CONTENT_URI, null,
                "patron_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'", null, null);

        // A null or empty cursor skips the loop, so the caller gets an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {

                    PlaylistEntity entity = new PlaylistEntity();
                    entity.setDownloadedPlaylist(true);
                    entity.setPlaylistId(cursor.getInt(cursor.getColumnIndex("_id")));
                    // The song count runs a second query per playlist through
                    // getAllSongForDownloadPlaylistViaSongId and keeps only the list size, so n
                    // playlists cost n + 1 queries.
                    entity.setSongCount(getAllSongForDownloadPlaylistViaSongId(cursor.getInt(cursor.getColumnIndex("_id"))).size());
                    entity.setName(cursor.getString(cursor.getColumnIndex("pl_name")));
                    entity.setPatronId(cursor.getString(cursor.getColumnIndex("patron_id")));
                    // insertDownloadPlaylist stores these timestamps as millisecond longs; reading
                    // them with getString gives their decimal digits as text.
                    entity.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
                    entity.setUpdatedOn(cursor.getString(cursor.getColumnIndex("updatedOn")));
                    entity.setDescription(cursor.getString(cursor.getColumnIndex("pl_desc")));
                    playListList.add(entity);
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Closing happens in finally, so it runs whether the loop finishes or the
                // exception above is caught.
                cursor.close();
            }

        }
        return playListList;
    }

    /**
     * get all songs from download playlist
     *
     * @param pl_id
     * @return list of songs
     */
    public ArrayList<SongEntity> getAllSongForDownloadPlaylist(int pl_id) {
        // pl_id is compared by plain numeric equality, unlike the quoted LIKE matches used
        // elsewhere in this class.
        String selection = "pl_id" + " = "
                + pl_id;
        ArrayList<SongEntity> arrayList = new ArrayList<SongEntity>();

        // Rows come back in sort_order, the order that insertSongIntoDownloadPlaylist and
        // updatePlaylistSongSortOrder maintain; NOCASE collation only changes how text values
        // compare, so integer orders still sort numerically.
        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlaylistSongs.CONTENT_URI, null,
                selection, null, "sort_order" + " COLLATE NOCASE");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    SongEntity entity = new SongEntity();
                    entity.setSongId(cursor.getInt(cursor.getColumnIndex("song_id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setFullDurationSec(cursor.getInt(cursor.getColumnIndex("duration")));
                    // Every playlist song is flagged as downloaded and streamable, whatever is
                    // stored in the row.
                    entity.setDownloadedSong(true);
                    entity.setStreamStatus(true);
                    FeaturedAlbumEntity album = new FeaturedAlbumEntity();
                    // insertSongIntoDownloadPlaylist always writes "NA" to this column, so rows it
                    // created come back with the album title "NA".
                    album.setTitle(cursor.getString(cursor.getColumnIndex("album")));
                    entity.setAlbum(album);
                    FeaturedArtistEntity artist = new FeaturedArtistEntity();
                    artist.setName(cursor.getString(cursor.getColumnIndex("artist")));
                    entity.setArtist(artist);
                    // songPath holds the filePath given when the song was added to the playlist.
                    entity.setSongLocalPath(cursor.getString(cursor.getColumnIndex("songPath")));
                    arrayList.add(entity);
                }
            } finally {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * create download playlist
     *
     * @param plName
     * @param desc
     * @param createPlaylistListener
     */
    public void insertDownloadPlaylist(String plName, String desc, CreatePlaylistListener createPlaylistListener) {
        // A single Calendar reading feeds both timestamps, so a new playlist has createdOn equal
        // to updatedOn.
        Calendar calender = Calendar.getInstance();
        ContentValues values = new ContentValues();
        values.put("pl_name", plName);
        // The patron id is stored on the row so that the patron-scoped reads, renames and deletes
        // can find it later.
        values.put("patron_id", novaPreferences.getUserPatronId());
        values.put("createdOn", calender.getTimeInMillis());
        values.put("updatedOn", calender.getTimeInMillis());
        values.put("pl_desc", desc);

        // The new row's Uri is not kept; getLastDownloadPlaylistId, which reads the largest _id,
        // is the way to learn the new playlist's id afterwards.
        mConext.getContentResolver().insert(
                DataHandler.PlayLists.CONTENT_URI, values);
        // The listener is notified as soon as the insert call returns, without looking at its
        // result.
        createPlaylistListener.onCreatePlaylistClick();
    }

    /**
     * get last downloaded playlist id
     *
     * @return id of playlist
     */
    public int getLastDownloadPlaylistId() {
        // The -1 default is returned only when the provider hands back an empty cursor.
        int playlistId = -1;
        // MAX(_id) is taken over the whole playlists table with no patron filter, so it yields the
        // most recently inserted playlist id of any patron.
        String[] projection = new String[]{"MAX(_id)"};
        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlayLists.CONTENT_URI, projection, null, null,
                null);
        // An aggregate query normally yields exactly one row, so this branch reads column 0 of
        // that row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            playlistId = cursor.getInt(0);
        } else {
            cursor.close();
        }
        return playlistId;
    }

    /**
     * rename downloaded play list
     *
     * @param plId
     * @param plName
     * @param renameUserPlaylistDialog
     */
    public void renameDownloadPlaylist(int plId, String plName, RenameUserPlaylistDialog.OnRenamedPlaylist renameUserPlaylistDialog) {
        Calendar calender = Calendar.getInstance();
        ContentValues values = new ContentValues();
        // updatedOn is refreshed on every call, even when the name is left unchanged.
        values.put("updatedOn", calender.getTimeInMillis());
        // A name that is empty after trimming is not written, so a blank rename only updates the
        // timestamp; the callback below still receives the raw plName.
        if (plName.trim().length() > 0)
            values.put("pl_name", plName);

        // Matches the row by both patron id and _id, so the update does nothing if the playlist
        // belongs to another patron.
        mConext.getContentResolver().update(
                DataHandler.PlayLists.CONTENT_URI, values,
                "patron_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "_id" + " like " + plId, null);
        // The section constant tells the callback which list the renamed playlist belongs to.
        renameUserPlaylistDialog.onSuccessfullyRenamed(AppConstants.SectionComponent.MY_MUSIC_MY_DOWNLOAD_PLAYLISTS, plName);
    }

    /**
     * delete dowloaded playlist
     *
     * @param plId
     */
    public void deleteDownloadPlaylist(int plId) {
        // The playlist row is deleted first, limited to the current patron, and then its songs are
        // deleted by pl_id alone.
        mConext.getContentResolver().delete(
                DataHandler.PlayLists.CONTENT_URI,
                "patron_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "_id" + " like " + plId, null);
        // Song rows are removed by pl_id with no patron check, so the songs go even when the
        // playlist delete above matched nothing.
        mConext.getContentResolver().delete(
                DataHandler.PlaylistSongs.CONTENT_URI,
                "pl_id" + " like " + plId, null);
    }

    /**
     * delete song from play list
     *
     * @param songId
     */
    public void deleteSongFromPlaylist(long songId) {
        // Deletes rows with this song_id from every playlist at once;
        // deleteSongFromDownloadPlaylist removes a song from one playlist only.
        mConext.getContentResolver().delete(
                DataHandler.PlaylistSongs.CONTENT_URI,
                "song_id" + " like " + songId, null);
    }

    /**
     * insert song in download playlist
     *
     * @param songEntity
     * @param plId
     */
    public void insertSongIntoDownloadPlaylist(SongEntity songEntity, int plId, String filePath) {

        try {
            // maxValueSortOrder returns 0 for an empty playlist, so the first song gets order 1;
            // with existing orders 1, 2 and 4, the new song gets 5.
            int sortOrder = maxValueSortOrder(plId);

            sortOrder = sortOrder + 1;
            Calendar calender = Calendar.getInstance();

            ContentValues values = new ContentValues();
            values.put("pl_id", plId);
            values.put("song_id", songEntity.getSongId());
            values.put("duration", songEntity.getFullDurationSec());
            values.put("title", songEntity.getTitle());
            // The album is stored as the fixed text "NA", not taken from the entity.
            values.put("album", "NA");

            // A song with a null artist throws NullPointerException here; the catch below absorbs
            // it and no row is inserted.
            values.put("artist", songEntity.getArtist().getName());
            values.put("songuri", songEntity.getStreamUrl());
            // The local file path given by the caller, which the playlist song queries return as
            // the song's local path.
            values.put("songPath", filePath);
            values.put("sort_order", sortOrder);

            mConext.getContentResolver().insert(
                    DataHandler.PlaylistSongs.CONTENT_URI,
                    values);

            // A success message logged at error level.
            Log.e("NOVA","Song inserted into download playlist");


        } catch (Exception ex)

        {
            // Any failure, including a provider error on insert, is only printed; the caller gets
            // no signal that the song was not added.
            ex.printStackTrace();
        }
    }

    /**
     * check is song already added into play list
     *
     * @param songEntity
     * @param plId
     * @return true/false
     */
    public boolean isSongAlreadyAddedIntoDownloadPlaylist(SongEntity songEntity, int plId) {
        boolean isExist = false;
        try {

            // Both ids are quoted and compared with LIKE; SQLite compares the text form of integer
            // columns, so pl_id 3 matches '3'.
            Cursor cursor = mConext.getContentResolver().query(
                    DataHandler.PlaylistSongs.CONTENT_URI, null,
                    "pl_id" + " like '" + plId + "'" +
                            " AND " + "song_id" + " like '" + songEntity.getSongId() + "'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor is closed only inside this branch, once rows have been found.
                isExist = true;
                cursor.close();

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Returning from finally gives false for any failure, because isExist is set only
            // after a non-empty cursor is seen.
            return isExist;
        }
    }

    /**
     * delete song from download play list
     *
     * @param songEntity
     * @param plId
     */
    public void deleteSongFromDownloadPlaylist(SongEntity songEntity, int plId) {
        // Exact equality on both ids removes the song from this one playlist only.
        mConext.getContentResolver().delete(
                DataHandler.PlaylistSongs.CONTENT_URI,
                "song_id" + "=" + songEntity.getSongId() + " AND " + "pl_id" + "=" + plId, null);
    }

    /**
     * insert a downloaded song
     *
     * @param songEntity
     * @param status
     * @param songUri
     */
    public void insertSongInDownload(SongEntity songEntity, String status, Uri songUri) {
        ContentValues values = new ContentValues();

        // The album columns are written only when the entity has an album; otherwise the row takes
        // whatever defaults the table defines.
        if (songEntity.getAlbum() != null) {
            // current_url and imageUrl both receive the album image URL.
            values.put("current_url", songEntity.getAlbum().getImageUrl());
            values.put("album", songEntity.getAlbum().getTitle());
            values.put("imageUrl", songEntity.getAlbum().getImageUrl());
            values.put("copyright", songEntity.getAlbum().getCopyright());
            values.put("copyrightDate", songEntity.getAlbum().getCopyrightDate());
            values.put("label", songEntity.getAlbum().getLabel());
        }

        // prod_id and user_id both hold the patron id; the later updates and deletes in this class
        // match on user_id.
        values.put("prod_id", novaPreferences.getUserPatronId());
        // file_name stores the Uri's string form, which getSongFileNameFromDatabase later returns.
        values.put("file_name", songUri.toString());
        values.put("artist", songEntity.getArtist().getName());
        values.put("user_id", novaPreferences.getUserPatronId());
        values.put("addedAt", songEntity.getAddedAt());
        values.put("albumId", songEntity.getAlbumId());
        values.put("consumeTimeSec", songEntity.getConsumedTimeSec());
        values.put("downReleaseDate", songEntity.getDownReleaseDate());
        values.put("downloadedReleaseDate", songEntity.getDownloadReleaseDate());
        values.put("explicit", songEntity.getExplicit());
        values.put("fullDurationSec", songEntity.getFullDurationSec());
        values.put("genre", songEntity.getGenre());
        values.put("provider", songEntity.getProvider());
        values.put("sampleDurationSec", songEntity.getSampleDurationSec());
        // songId holds the entity's id, so lookups by getSongId() elsewhere match this column.
        values.put("songId", songEntity.getSongId());
        values.put("streamDate", songEntity.getStreamDate());
        values.put("streamReleaseDate", songEntity.getStreamReleaseDate());
        // A Java boolean put into ContentValues is stored in SQLite as 1 or 0.
        values.put("streamStatus", songEntity.getStreamStatus());
        values.put("streamUrl", songEntity.getStreamUrl());
        values.put("title", songEntity.getTitle());
        values.put("trackNumber", songEntity.getTrackNumber());
        values.put("wishListId", songEntity.getWishListId());
        // The caller decides the initial download_status; updateSongInDownload changes it
        // afterwards.
        values.put("download_status", status);

        // The null check covers only the resolver call; novaPreferences was built from the context
        // in the constructor.
        if (mConext != null) {
            mConext.getContentResolver().insert(
                    DataHandler.DownloadSongs.CONTENT_URI, values);

        } else {
            mConext = MainActivity.appContext;
            mConext.getContentResolver().insert(
                    DataHandler.DownloadSongs.CONTENT_URI, values);
        }


    }

    /**
     * insert a downloaded video
     *
     * @param musicVideoEntity
     * @param status
     * @param fileUri
     */
    public void insertVideoInDownload(MusicVideoEntity musicVideoEntity, String status, Uri fileUri) {
        ContentValues values = new ContentValues();
        // As with songs, prod_id and user_id both hold the patron id; the video row holds only
        // these few columns.
        values.put("prod_id", novaPreferences.getUserPatronId());
        values.put("current_url", musicVideoEntity.getImageUrl());
        values.put("file_name", fileUri.toString());
        // The video's artist must be non-null, because its name is read here with no check.
        values.put("artist", musicVideoEntity.getArtist().getName());
        values.put("user_id", novaPreferences.getUserPatronId());
        values.put("download_status", status);

        // The same app-context fallback that insertSongInDownload uses.
        if (mConext != null) {
            mConext.getContentResolver().insert(
                    DataHandler.DownloadVideos.CONTENT_URI, values);

        } else {
            mConext = MainActivity.appContext;
            mConext.getContentResolver().insert(
                    DataHandler.DownloadVideos.CONTENT_URI, values);
        }

    }

    /**
     * delete downloaded song from database
     *
     * @param albumID
     */
    public void deleteSongFromDatabase(long albumID, String relativePath, String musicPath, String outPutFile) {
        // Deletes every record of the patron whose albumId matches, so all songs of that album
        // lose their rows, not just one song.
        mConext.getContentResolver().delete(
                DataHandler.DownloadSongs.CONTENT_URI,
                "user_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "albumId" + " like '" + albumID + "'", null);
        // Builds the file path from fixed parts, for example relativePath "/Music/x" and
        // outPutFile "song1" give "/storage/emulated/0/Music/x/song1.mp3".
        deleteSongFile("/storage/emulated/0" + relativePath + "/" + outPutFile + ".mp3");
    }

    /**
     * delete song from My Music Song(Download List)
     *
     * @param songId
     */
    public void deleteSongFromMyMusic(long songId) {
        // Removes only the download record matched by patron and songId; the file on disk and its
        // MediaStore row are left in place.
        mConext.getContentResolver().delete(
                DataHandler.DownloadSongs.CONTENT_URI,
                "user_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "songId" + " like '" + songId + "'", null);
    }

    /**
     * get file name of downloaded song
     *
     * @param songID
     * @return fileName
     */
    public String getSongFileNameFromDatabase(long songID) {
        // Stays null when no record matches or the query throws.
        String fileName = null;
        try {
            // songId is compared with LIKE unquoted, so the number's text form is matched against
            // the column.
            Cursor cursor_songs = mConext.getContentResolver().query(
                    DataHandler.DownloadSongs.CONTENT_URI, null,
                    "user_id" + " like '"
                            + novaPreferences.getUserPatronId() + "'" +
                            " AND " + "songId" + " like " + songID, null, null);

            if (cursor_songs != null && cursor_songs.getCount() > 0) {
                try {
                    // If several records share the song id, only the first row's file name is
                    // returned.
                    if (cursor_songs.moveToFirst()) {
                        fileName = cursor_songs.getString(cursor_songs.getColumnIndex("file_name"));
                    }
                } finally {
                    cursor_songs.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return fileName;
    }

    /**
     * update download status of song in database
     *
     * @param songEntity
     * @param downloadStatus
     * @param filePath
     */
    public void updateSongInDownload(SongEntity songEntity, String downloadStatus,
                                     Uri filePath) {
        try {
            ContentValues values = new ContentValues();
            // Only download_status changes; the Uri argument is not written to the row.
            values.put("download_status", downloadStatus);
            // The patron and song id pick the row, so a status set before insertSongInDownload has
            // created it changes nothing.
            mConext.getContentResolver().update(
                    DataHandler.DownloadSongs.CONTENT_URI, values,
                    "user_id" + " like '"
                            + novaPreferences.getUserPatronId() + "'" +
                            " AND " + "songId" + " like '" + songEntity.getSongId() + "'", null);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * update download id of song in database
     *
     * @param songEntity
     * @param downloadId
     */
    public void updateSongDownloadId(SongEntity songEntity, long downloadId) {
        // The download id stored here is what updateSongDownloadProgress later uses, together with
        // patron and song id, to find the row.
        ContentValues values = new ContentValues();
        values.put("download_id", downloadId);
        mConext.getContentResolver().update(
                DataHandler.DownloadSongs.CONTENT_URI, values,
                "user_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "songId" + " like '" + songEntity.getSongId() + "'", null);
    }

    /**
     * update download id of video in database
     *
     * @param musicVideoEntity
     * @param downloadId
     */
    public void updateVideoDownloadId(MusicVideoEntity musicVideoEntity, long downloadId) {
        ContentValues values = new ContentValues();
        values.put("download_id", downloadId);
        // Matches on the videoId column of the patron's video records.
        mConext.getContentResolver().update(
                DataHandler.DownloadVideos.CONTENT_URI, values,
                "user_id" + " like '"
                        + novaPreferences.getUserPatronId() + "'" +
                        " AND " + "videoId" + " like '" + musicVideoEntity.getVideoId() + "'", null);
    }

    /**
     * update sort order in playlist songs
     *
     * @param songEntity
     * @param sortOrder
     * @param plId
     */
    public void updatePlaylistSongSortOrder(SongEntity songEntity, int sortOrder, int plId) {
        ContentValues values = new ContentValues();
        values.put("sort_order", sortOrder);
        // Sets the order of one song within one playlist; both ids are quoted and matched with
        // LIKE.
        mConext.getContentResolver().update(
                DataHandler.PlaylistSongs.CONTENT_URI, values,
                "song_id" + " like '" + songEntity.getSongId() + "'" +
                        " AND " + "pl_id" + " like '" + plId + "'", null);
    }

    /**
     * update playlist description
     *
     * @param plId
     * @param plDesc
     */
    public void updatePlaylistDescription(int plId, String plDesc) {
        ContentValues values = new ContentValues();
        values.put("pl_desc", plDesc);
        // The description update is matched by playlist _id alone, with no patron check.
        mConext.getContentResolver().update(
                DataHandler.PlayLists.CONTENT_URI, values,
                "_id" + " like '" + plId + "'", null);
    }

    /**
     * update download progress in database
     *
     * @param songEntity
     * @param downloadId
     * @param percent
     */
    public void updateSongDownloadProgress(SongEntity songEntity, long downloadId, int percent) {
        try {
            ContentValues values = new ContentValues();
            values.put("download_progress", percent);
            // All three of patron, song id and download id must match, so progress is recorded
            // only after updateSongDownloadId has stored the same id.
            mConext.getContentResolver().update(
                    DataHandler.DownloadSongs.CONTENT_URI, values,
                    "user_id" + " like '"
                            + novaPreferences.getUserPatronId() + "'" +
                            " AND " + "songId" + " like '" + songEntity.getSongId() + "'" +
                            " AND " + "download_id" + " like '" + downloadId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get all downloaded songs of the patron
     *
     * @param context
     * @return list SongEntity
     */
    public ArrayList<SongEntity> getAllDownloadedSongForPatron_Old_Location(Context context) {
        // The patron id comes from a preferences object built from the given context, not from the
        // field.
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // For external storage root "/storage/emulated/0" and patron "123" this gives
        // "/storage/emulated/0/Freegal Music/123/Music".
        String directoryPath = Environment.getExternalStorageDirectory() + "/Freegal Music/" + preferences.getUserPatronId() + "/Music";
        Log.d("Nova112", "directoryPath : " + directoryPath);

        ArrayList<SongEntity> songList = new ArrayList<SongEntity>();
        // The % on both sides makes this a substring match, so any MediaStore data path containing
        // the folder matches, at any depth below it.
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";

        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            // listFiles returns null when the folder does not exist or cannot be read.
            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                // The walk goes three levels down, through entries of the folder and their
                // children, and asks for a scan only for files at the third level, such as
                // artist/album/track.
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    // A plain file at the first level makes listFiles return null, and iterating
                    // it throws NullPointerException; the catch below then ends the whole walk.
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        // listFiles is called up to three times for each entry; only a non-empty
                        // listing counts.
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    // sendBroadcast returns without waiting for the scan, so files
                                    // queued now may not yet be in MediaStore when the query below
                                    // runs.
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            // A failed walk is only printed, and the MediaStore query still runs.
            e.printStackTrace();
        }


        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED};
        // Newest additions first, by the time MediaStore recorded each file.
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        // The query goes through the argument context's application context, not through the
        // field.
        Cursor songCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        if (songCursor != null && songCursor.getCount() > 0) {
            while (songCursor.moveToNext()) {
                SongEntity songEntity = new SongEntity();
                // The song id here is the MediaStore row _ID, not the catalog song id stored in
                // the download records.
                songEntity.setSongId(songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID)));
                songEntity.setTitle(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                songEntity.setSongLocalPath(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)));
                songEntity.setDownloadedSong(true);
                songEntity.setStreamStatus(true);
                songEntity.setDownloadedAudiobook(false);
                Log.e("Nova", "Download Song Path : " + songEntity.getSongLocalPath());
                FeaturedAlbumEntity album = new FeaturedAlbumEntity();
                songEntity.setAlbum(album);
                //artist name is taken from the data path column
                FeaturedArtistEntity artist = new FeaturedArtistEntity();
                // For ".../Freegal Music/123/Music/ArtistName/AlbumName/track.mp3" the last
                // segment is the file, the second from last "AlbumName" and the third from last
                // "ArtistName".
                String str[] = songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)).split("/");

                // Paths with fewer than four segments get the artist name "NA".
                if (str.length > 3) {
                    if (songCursor.getString(songCursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA)).contains("(invalid)")) {
                        artist.setName(str[str.length - 3]);
                    } else
                        artist.setName(str[str.length - 3]);

                    Log.e("Nova110", "songsMetatdata[7] : " + str[str.length - 2]);
                    Log.e("Nova110", "songsMetatdata[7]L : " + str.length);
                } else {
                    artist.setName("NA");
                }
                songEntity.setArtist(artist);
                // DATE_ADDED is in seconds, and multiplying by 1000L gives milliseconds, for
                // example 1234 becomes 1234000.
                songEntity.setCreatedDate(Long.parseLong(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))) * 1000L);
                songList.add(songEntity);
            }


        }
        Log.d("songlist", songList.size() + "");
        return songList;
    }

    /**
     * get all downloaded songs of the patron
     *
     * @param context
     * @return list SongEntity
     */
    public ArrayList<SongEntity> getAllDownloadedSongForPatron_Q(Context context) {
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // Environment.DIRECTORY_MUSIC is the relative name "Music", so the substring selection
        // matches any data path containing "Music/Freegal Music/<patron>/Music", whatever the
        // volume root.
        String directoryPath = Environment.DIRECTORY_MUSIC + "/Freegal Music/" + preferences.getUserPatronId() + "/Music";
        Log.d("Nova112", "directoryPath : " + directoryPath);

        ArrayList<SongEntity> songList = new ArrayList<SongEntity>();
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";

        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            // This File is built from a relative path, and the three-level scan walk below is the
            // same as in the older-location variant.
            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED};
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        Cursor songCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        if (songCursor != null && songCursor.getCount() > 0) {
            while (songCursor.moveToNext()) {
                SongEntity songEntity = new SongEntity();
                songEntity.setSongId(songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID)));
                songEntity.setTitle(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                songEntity.setSongLocalPath(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)));
                songEntity.setDownloadedSong(true);
                songEntity.setStreamStatus(true);
                songEntity.setDownloadedAudiobook(false);
                Log.e("Nova", "Download Song Path : " + songEntity.getSongLocalPath());
                FeaturedAlbumEntity album = new FeaturedAlbumEntity();
                songEntity.setAlbum(album);
                //artist name is taken from the data path column
                FeaturedArtistEntity artist = new FeaturedArtistEntity();
                // Artist comes from the third-from-last path segment, as in the older-location
                // variant, but with no "(invalid)" check.
                String str[] = songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)).split("/");
                if (str.length > 3) {
                    artist.setName(str[str.length - 3]);
                    Log.e("Nova110", "songsMetatdata[7] : " + str[str.length - 2]);
                    Log.e("Nova110", "songsMetatdata[7]L : " + str.length);
                } else {
                    artist.setName("NA");
                }
                songEntity.setArtist(artist);
                // Seconds are converted to milliseconds, as in the other song lookups.
                songEntity.setCreatedDate(Long.parseLong(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))) * 1000L);
                songList.add(songEntity);
            }


        }
        Log.d("songlist", songList.size() + "");
        return songList;
    }

    /**
     * get list of downloaded videos of the patron
     *
     * @param context
     * @return list MusicVideoEntity
     */
    public ArrayList<MusicVideoEntity> getAllDownloadedVideoForPatron(Context context) {
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // Videos are looked up under the patron's Video folder on the external storage root.
        String directoryPath = Environment.getExternalStorageDirectory() + "/Freegal Music/" + preferences.getUserPatronId() + "/Video";
        ArrayList<MusicVideoEntity> vidList = new ArrayList<MusicVideoEntity>();
        // MediaStore's Audio and Video DATA constants both name the shared _data column, so this
        // selection also works on the video table.
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";


        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only SQLiteException is caught around the video query; other exceptions reach the
        // caller.
        try {
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DATE_ADDED};
            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

            Cursor videoCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

            if (videoCursor != null && videoCursor.getCount() > 0) {
                while (videoCursor.moveToNext()) {
                    MusicVideoEntity videoEntity = new MusicVideoEntity();
                    videoEntity.setVideoId(videoCursor.getLong(videoCursor
                            .getColumnIndex(MediaStore.Video.Media._ID)));
                    videoEntity.setTitle(videoCursor.getString(videoCursor
                            .getColumnIndex(MediaStore.Video.Media.TITLE)));
                    videoEntity.setMusicVideoLocalPath(videoCursor.getString(videoCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA)));
                    // DATE_ADDED is also a shared column, so the Audio constant reads the video
                    // row's value, converted from seconds to milliseconds.
                    videoEntity.setCreatedDate(Long.parseLong(videoCursor.getString(videoCursor
                            .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))) * 1000L);


                    Artist artist = new Artist();
                    // Takes the fixed index 7: "/storage/emulated/0/Freegal
                    // Music/123/Video/ArtistName/clip.mp4" splits into "", storage, emulated, 0,
                    // Freegal Music, 123, Video, ArtistName, clip.mp4, so index 7 is "ArtistName";
                    // shorter paths throw ArrayIndexOutOfBoundsException.
                    artist.setName(videoCursor.getString(videoCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA)).split("/")[7]);
                    videoEntity.setArtist(artist);

                    vidList.add(videoEntity);
                }

            }
            Log.d("videoList", vidList.size() + "");
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
        return vidList;
    }

    /**
     * get list of downloaded videos of the patron
     *
     * @param context
     * @return list MusicVideoEntity
     */
    public ArrayList<MusicVideoEntity> getAllDownloadedVideoForPatron_Q(Context context) {
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // Environment.DIRECTORY_MOVIES is "Movies", so the selection matches any data path
        // containing "Movies/Freegal Music/<patron>/Music".
        String directoryPath = Environment.DIRECTORY_MOVIES + "/Freegal Music/" + preferences.getUserPatronId() + "/Music";
        Log.d("Nova112", "directoryPath : " + directoryPath);

        ArrayList<MusicVideoEntity> songList = new ArrayList<MusicVideoEntity>();
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";

        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // This projection omits ALBUM, unlike the other video lookup.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED};
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        Cursor songCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        if (songCursor != null && songCursor.getCount() > 0) {
            while (songCursor.moveToNext()) {
                MusicVideoEntity songEntity = new MusicVideoEntity();
                songEntity.setVideoId(songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Video.Media._ID)));
                songEntity.setTitle(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Video.Media.TITLE)));
                songEntity.setMusicVideoLocalPath(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA)));
                Log.e("Nova", "Download Song Path : " + songEntity.getMusicVideoLocalPath());
                Artist artist = new Artist();
                //artist name is taken from the data path column
                String str[] = songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA)).split("/");
                // Unlike the song lookups, the artist here is the folder that directly holds the
                // file: ".../Music/ArtistName/clip.mp4" gives "ArtistName"; paths of two segments
                // or fewer give "NA".
                if (str.length > 2) {
                    artist.setName(str[str.length - 2]);
                    Log.e("Nova110", "songsMetatdata[7] : " + str[str.length - 1]);
                    Log.e("Nova110", "songsMetatdata[7]L : " + str.length);
                } else {
                    artist.setName("NA");
                }

                songEntity.setArtist(artist);
                // MediaStore seconds are converted to milliseconds for the created date.
                songEntity.setCreatedDate(Long.parseLong(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))) * 1000L);
                songList.add(songEntity);
            }


        }
        Log.d("songlist", songList.size() + "");
        return songList;
    }

    /**
     * get list of downloaded audiobooks of the patron
     *
     * @param context
     * @return list SongEntity
     */
    public ArrayList<SongEntity> getAllDownloadedAudiobooksForPatron(Context context) {
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // Audiobooks are looked up under the patron's Audiobook folder on the external storage
        // root and read from the audio table.
        String directoryPath = Environment.getExternalStorageDirectory() + "/Freegal Music/" + preferences.getUserPatronId() + "/Audiobook";

        ArrayList<SongEntity> audioList = new ArrayList<SongEntity>();
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";


        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED};

        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        Cursor audioCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        if (audioCursor != null && audioCursor.getCount() > 0) {
            while (audioCursor.moveToNext()) {
                SongEntity songEntity = new SongEntity();
                songEntity.setSongId(audioCursor.getLong(audioCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID)));
                songEntity.setTitle(audioCursor.getString(audioCursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                songEntity.setSongLocalPath(audioCursor.getString(audioCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)));
                songEntity.setDownloadedSong(true);
                // Setting both flags marks these entries as downloaded audiobooks, unlike the
                // songs from the Music folder.
                songEntity.setDownloadedAudiobook(true);
                songEntity.setStreamStatus(true);
                FeaturedArtistEntity artist = new FeaturedArtistEntity();
                // Uses fixed index 7: for "/storage/emulated/0/Freegal
                // Music/123/Audiobook/AuthorName/..." that is "AuthorName"; no created date or
                // album is set on these entries.
                artist.setName(audioCursor.getString(audioCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)).split("/")[7]);
                songEntity.setArtist(artist);
                audioList.add(songEntity);
            }


        }
        Log.d("audioList", audioList.size() + "");
        return audioList;
    }

    /**
     * get list of downloaded audiobooks of the patron
     *
     * @param context
     * @return list SongEntity
     */
    public ArrayList<SongEntity> getAllDownloadedAudioBookForPatron_Q(Context context) {
        FreegalNovaPreferences preferences = new FreegalNovaPreferences(context);
        // The relative "Music/Freegal Music/<patron>/Audiobook" is matched as a substring of
        // MediaStore data paths.
        String directoryPath = Environment.DIRECTORY_MUSIC + "/Freegal Music/" + preferences.getUserPatronId() + "/Audiobook";
        Log.d("Nova112", "directoryPath : " + directoryPath);

        ArrayList<SongEntity> songList = new ArrayList<SongEntity>();
        String selection = MediaStore.Audio.Media.DATA + " like '%" + directoryPath + "%'";

        File sdRoot = new File(directoryPath);
        try {
            File[] listFile;

            listFile = sdRoot.listFiles();
            if (listFile != null || listFile != null && listFile.length != 0) {
                String[] allFiles = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    allFiles[i] = listFile[i].getAbsolutePath();

                    File maindir = new File(allFiles[i]); //look for new directories here
                    File afiles[] = maindir.listFiles();
                    for (File f : afiles) {
                        File newdir = new File(f.getAbsolutePath());
                        File[] newfiles = (newdir.listFiles() != null && newdir.listFiles().length > 0) ? newdir.listFiles() : null;
                        if (newfiles != null) {
                            for (File nf : newfiles) {
                                if (nf.isFile()) {
                                    mConext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + nf.getAbsolutePath())));
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED};
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        Cursor songCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        if (songCursor != null && songCursor.getCount() > 0) {
            while (songCursor.moveToNext()) {
                SongEntity songEntity = new SongEntity();
                songEntity.setSongId(songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID)));
                songEntity.setTitle(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                songEntity.setSongLocalPath(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)));
                songEntity.setDownloadedSong(true);
                songEntity.setStreamStatus(true);
                songEntity.setDownloadedAudiobook(true);
                Log.e("Nova", "Download Song Path : " + songEntity.getSongLocalPath());
                FeaturedAlbumEntity album = new FeaturedAlbumEntity();
                songEntity.setAlbum(album);
                //artist name is taken from the data path column
                FeaturedArtistEntity artist = new FeaturedArtistEntity();
                String str[] = songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA)).split("/");
                // The third-from-last segment becomes the artist name, and paths of three segments
                // or fewer give "NA".
                if (str.length > 3) {
                    artist.setName(str[str.length - 3]);
                    Log.e("Nova110", "songsMetatdata[7] : " + str[str.length - 2]);
                    Log.e("Nova110", "songsMetatdata[7]L : " + str.length);
                } else {
                    artist.setName("NA");
                }
                songEntity.setArtist(artist);
                songEntity.setCreatedDate(Long.parseLong(songCursor.getString(songCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))) * 1000L);
                songList.add(songEntity);
            }


        }
        Log.d("songlist", songList.size() + "");
        return songList;
    }

    /**
     * delete downloaded song file from device and its record from the media store
     *
     * @param dataPath
     */
    public void deleteSongFile(String dataPath) {
        Log.d("delete path", dataPath);
        // Single quotes are doubled for the SQL literal below, for example "it's.mp3" becomes
        // "it''s.mp3".
        String escapedPath = dataPath.replaceAll("'", "''");

        File withoutImage = new File(dataPath);
        try {
            // delete returns the number of MediaStore rows removed, which is logged.
            int i = mConext
                    .getContentResolver()
                    .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media.DATA + "='" + escapedPath + "'",
                            null);
            Log.d("delete result", i + "");
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } finally {
            // Runs after the MediaStore delete whether it succeeded or threw, so the file goes
            // even if its index row stays.
            if (withoutImage.exists()) {
                withoutImage.delete();
            }
        }
    }

    /**
     * delete downloaded video file from device and its record from the media store
     *
     * @param dataPath
     */
    public void deleteVideoFile(String dataPath) {
        // Quotes are escaped the same way as in deleteSongFile before matching the video table's
        // _data column.
        String escapedPath = dataPath.replaceAll("'", "''");

        File withoutImage = new File(dataPath);
        try {
            mConext.getContentResolver().delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "='" + escapedPath + "'",
                    null);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } finally {
            // The file is removed in finally, as for songs, after the MediaStore attempt.
            if (withoutImage.exists()) {
                withoutImage.delete();
            }
        }
    }

    /**
     * check whether more than one song has sort order 1 in downloaded play list
     *
     * @param plId
     * @return true/false
     */
    public boolean isSameSortOrder(int plId) {

        // Only the row count matters here, so the song_id ordering has no effect on the result.
        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlaylistSongs.CONTENT_URI, null,
                "pl_id" + " = "
                        + plId + " AND " + "sort_order" + " = 1", null, "song_id" + " COLLATE NOCASE");
        // True only when two or more songs of the playlist share sort_order 1; a single such song
        // or none gives false.
        return (cursor != null && cursor.getCount() > 1);
    }

    /**
     * get max value of sort order in download playlist
     *
     * @param plId
     * @return order number
     */
    public int maxValueSortOrder(int plId) {
        // MAX gives one row, for example 5 for orders 1, 2 and 5; an empty playlist gives NULL,
        // Integer.parseInt(null) throws NumberFormatException, and the catch returns 0.
        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlaylistSongs.CONTENT_URI, new String[]{"MAX(sort_order)"},
                "pl_id" + "=" + plId, null,
                null);
        if (cursor != null && cursor.getCount() > 0) {

            try {
                // The loop returns on its first pass, reading only the single aggregate row.
                while (cursor.moveToNext()) {
                    int maxValue = Integer.parseInt(cursor.getString(cursor.getColumnIndex("MAX(sort_order)")));
                    cursor.close();
                    return maxValue;
                }
            } catch (Throwable ex) {
                cursor.close();
                return 0;
            }
            cursor.close();
        }
        return 0;
    }

    /**
     * get all songs from download playlist via id
     *
     * @param pl_id
     * @return list of songs
     */
    public ArrayList<SongEntity> getAllSongForDownloadPlaylistViaSongId(int pl_id) {
        // Same row mapping as getAllSongForDownloadPlaylist, but rows are ordered by song_id
        // instead of sort_order; getAllDownloadPlaylist uses it only for its count.
        String selection = "pl_id" + " = "
                + pl_id;
        ArrayList<SongEntity> arrayList = new ArrayList<SongEntity>();

        Cursor cursor = mConext.getContentResolver().query(
                DataHandler.PlaylistSongs.CONTENT_URI, null,
                selection, null, "song_id" + " COLLATE NOCASE");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    SongEntity entity = new SongEntity();
                    entity.setSongId(cursor.getInt(cursor.getColumnIndex("song_id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setFullDurationSec(cursor.getInt(cursor.getColumnIndex("duration")));
                    entity.setDownloadedSong(true);
                    entity.setStreamStatus(true);
                    FeaturedAlbumEntity album = new FeaturedAlbumEntity();
                    album.setTitle(cursor.getString(cursor.getColumnIndex("album")));
                    entity.setAlbum(album);
                    FeaturedArtistEntity artist = new FeaturedArtistEntity();
                    artist.setName(cursor.getString(cursor.getColumnIndex("artist")));
                    entity.setArtist(artist);
                    entity.setSongLocalPath(cursor.getString(cursor.getColumnIndex("songPath")));
                    arrayList.add(entity);
                }
            } finally {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * insert user details
     *
     * @param user_id
     * @param libId
     * @param enableNotification
     */
    public void insertUserDetails(String user_id, int libId, boolean enableNotification) {
        ContentValues values = new ContentValues();
        // The user and library ids stored come from preferences, while the notification flag comes
        // from the argument.
        values.put("user_id", novaPreferences.getUserPatronId());
        values.put("library_id", novaPreferences.getUserLibId());
        // The boolean is stored as 1 or 0, which getNotificationStatusForUser reads back as an
        // int.
        values.put("enable_notification", enableNotification);

        // The same app-context fallback as the download insert methods.
        if (mConext != null) {
            mConext.getContentResolver().insert(
                    DataHandler.Users.CONTENT_URI, values);

        } else {
            mConext = MainActivity.appContext;
            mConext.getContentResolver().insert(
                    DataHandler.Users.CONTENT_URI, values);
        }


    }

    /**
     * update user notification flag
     *
     * @param enableNotification
     */
    public void updateUserNotificationFlag(boolean enableNotification) {
        ContentValues values = new ContentValues();
        // Also rewrites library_id to the current library; rows are matched by user_id only, so
        // all of the patron's rows are changed.
        values.put("library_id", novaPreferences.getUserLibId());
        values.put("enable_notification", enableNotification);
        mConext.getContentResolver().update(DataHandler.Users.CONTENT_URI, values, "user_id" + " = '" + novaPreferences.getUserPatronId() + "'", null);
    }

    /**
     * get notification flag for user
     *
     * @return int
     */
    public int getNotificationStatusForUser() {
        int isNotificationSet = 0;
        // Matches on user and library; if several rows match, the loop leaves the last row's
        // value, and 0 is returned when none match.
        Cursor cursor = mConext.getApplicationContext().getContentResolver().query(DataHandler.Users.CONTENT_URI, null, "user_id" + " = '" + novaPreferences.getUserPatronId() + "'" + " AND " + "library_id" + " = " + novaPreferences.getUserLibId(), null, null);
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                isNotificationSet = cursor.getInt(cursor.getColumnIndex("enable_notification"));
            }

        }
        return isNotificationSet;
    }

    /**
     * check if user already available or not
     *
     * @return boolean
     */
    public boolean checkUserAvailableForLibrary() {
        boolean isUserAvailable = false;
        // True when at least one row exists for the current patron and library, however many there
        // are.
        Cursor cursor = mConext.getApplicationContext().getContentResolver().query(DataHandler.Users.CONTENT_URI, null, "user_id" + " = '" + novaPreferences.getUserPatronId() + "'" + " AND " + "library_id" + " = " + novaPreferences.getUserLibId(), null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isUserAvailable = true;
            Log.e("Freegal", "User available for library");
        }
        return isUserAvailable;
    }
}
