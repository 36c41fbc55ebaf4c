package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media provider (MediaStore, authority "media"), which Robolectric
 * does not ship. It keeps the audio and video entries that apps insert through
 * MediaStore.Audio.Media and MediaStore.Video.Media in an SQLite table with the MediaStore
 * column names, so the app's own queries, updates and deletes run on it unchanged; each entry's
 * file lies under the host's external storage directory at the entry's relative path, as on a
 * device, and openFile reads and writes it. Pending entries are left out of queries. The tests
 * and the start command call register() once the application exists.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
    private static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO);
    }

    private SQLiteDatabase db;

    /**
     * Installs an empty media store for the running application.
     */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER, _data TEXT,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, duration INTEGER, mime_type TEXT,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0, date_added INTEGER)");
        return true;
    }

    /**
     * The rows a URI names: its media type, its id if it has one, and the caller's selection.
     */
    private static String where(Uri uri, String selection, boolean pending) {
        int type = MATCHER.match(uri);
        if (type == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        String where = "media_type = " + type + (pending ? "" : " AND is_pending = 0");
        if (uri.getLastPathSegment().matches("\\d+")) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        return builder.query(db, projection, where(uri, selection, false), selectionArgs, null, null, sortOrder);
    }

    /**
     * Adds an entry; without a _data path it gets one from its relative path and display name,
     * below the external storage directory, as the device's provider does.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("media_type", MATCHER.match(uri));
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            // Videos without a relative path go under Music here too; the device's provider puts
            // them under Movies.
            String relativePath = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_MUSIC;
            row.put(MediaStore.MediaColumns.DATA, new File(new File(Environment.getExternalStorageDirectory(), relativePath), name).getPath());
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        file.getParentFile().mkdirs();
        if (!row.containsKey(MediaStore.MediaColumns.TITLE)) {
            String fileName = file.getName();
            row.put(MediaStore.MediaColumns.TITLE, fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
        }
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000L);
        long id = db.insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike the device's provider, update and delete send no change notification here; only
        // insert does.
        return db.update("files", values, where(uri, selection, true), selectionArgs);
    }

    /**
     * Removes the entries and their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection, true);
        try (Cursor cursor = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, where, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, where(uri, null, true), null, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No media entry " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // This stub always gives a wildcard type, whereas the device's provider gives an entry's
        // own MIME type for an item URI.
        return MATCHER.match(uri) == AUDIO ? "audio/*" : "video/*";
    }
}
