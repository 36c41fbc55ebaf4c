/*
 * Exposes the app's local SQLite database to other components as a content provider. A static
 * UriMatcher turns a content URI into an integer code, and delete, getType, insert, query and
 * update each switch on that code to pick one of seven tables. The nested holder classes pair each
 * table name and its column names with the codes the matcher returns, and their private table
 * constants also serve as the case labels. The inner SQLiteOpenHelper builds the schema on first
 * open and patches older databases in onUpgrade. The provider's onCreate opens the writable
 * database and stores it in the shared db field that the other operations read.
 */
package com.nortalio.freegalmusic.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class DataHandler extends ContentProvider
{

    /**
     * Created in onCreate; query asks it for the writable database again on every call, so it must
     * exist before any query arrives.
     */
    private DataBaseHandler dbHandler;

    /**
     * Carries no table segment, so none of the switch cases handle it, and operations on it return
     * 0 or null. It repeats the authority text as a literal, so a change to AUTHORITY must be made
     * here too.
     */
    public static Uri CONTENT_URI = Uri.parse("content://com.nortalio.freegalmusic.db");

    /**
     * Every registered pattern and every holder's CONTENT_URI is built from this value, so a URI
     * with any other authority matches nothing.
     */
    private static final String AUTHORITY = "com.nortalio.freegalmusic.db";

    /**
     * Codes 1 to 9 name a whole table, and 11 to 15 name a table path followed by a number. The
     * constructor argument is the code UriMatcher keeps for its root node.
     */
    private static UriMatcher uriMatcher = new UriMatcher(90);

    /**
     * Shared handle for every operation. onCreate sets it, and each query sets it again; delete,
     * insert, update and checkTable use whatever value it last received.
     */
    private SQLiteDatabase db;

    /**
     * Fills the matcher once, at class load, before any provider instance exists. Each code here
     * must equal the table or table_id constant of the matching holder, because the switches
     * compare against those constants; a mismatch would send a table's requests to the wrong case
     * or to none.
     */
    static
    {
        {

            // SessionDetails.table is 5, so a URI ending in /SessionDetails reaches the
            // SessionDetails case of each switch.
            uriMatcher.addURI(AUTHORITY, "SessionDetails", 5);
            // '#' matches a single numeric segment, so SessionDetails/42 yields 11. No switch has
            // a case for codes 11 to 15, so such item URIs delete and update nothing, and insert,
            // query and getType return null for them.
            uriMatcher.addURI(AUTHORITY, "SessionDetails/#", 11);

            // Code 1 equals PlayLists.table. In query, this is one of the two cases that supply a
            // default order.
            uriMatcher.addURI(AUTHORITY, "PlayLists", 1);
            // PlayLists/7 yields code 2, which is PlayLists.table_id and has no case in any
            // operation.
            uriMatcher.addURI(AUTHORITY, "PlayLists/#", 2);

            // The path is compared segment by segment as exact text, so /PlaylistSongs with a
            // capital P would not match this lower camel case name.
            uriMatcher.addURI(AUTHORITY, "playlistSongs", 3);
            // Code 4 equals PlaylistSongs.table_id and, like the other numbered paths, is handled
            // by no operation.
            uriMatcher.addURI(AUTHORITY, "playlistSongs/#", 4);

            // Table that contains the downloaded songs details
            uriMatcher.addURI(AUTHORITY, "downloadSongs", 6);
            // Code 12 pairs with DownloadSongs.table_id; a numbered downloadSongs URI does not
            // select a row by that number.
            uriMatcher.addURI(AUTHORITY, "downloadSongs/#", 12);

            // Table that contains the downloaded videos details
            uriMatcher.addURI(AUTHORITY, "downloadVideos", 7);
            // Code 13 pairs with DownloadVideos.table_id and reaches no case.
            uriMatcher.addURI(AUTHORITY, "downloadVideos/#", 13);

            // Table that contains the streamed songs details
            uriMatcher.addURI(AUTHORITY, "streamedSongs", 8);
            // Code 14 pairs with StreamedSongs.table_id and reaches no case.
            uriMatcher.addURI(AUTHORITY, "streamedSongs/#", 14);

            // Table that contains the user details
            uriMatcher.addURI(AUTHORITY, "UserDetails", 9);
            // The table path is UserDetails, while the holder class for it is named Users; both
            // codes come from Users.table and Users.table_id.
            uriMatcher.addURI(AUTHORITY, "UserDetails/#", 15);
        }
    }

    /**
     * An inner, not static, class: its constructor reads the enclosing provider's context, so it
     * can only be built once the provider has a context, as the provider's onCreate does.
     */
    public class DataBaseHandler extends SQLiteOpenHelper
    {
        /**
         * Not passed to super, because the constructor hard-codes version 7; raising this field
         * alone triggers no upgrade.
         */
        public int DATABASE_VERSION = 7;
        /**
         * Also unused by super, which opens the file named by the literal in the constructor;
         * renaming the database means changing that literal.
         */
        public String DATABASE_NAME = "FreegalDB";

        /**
         * The version handed to super decides, on the first open, whether SQLiteOpenHelper runs
         * onCreate (no file), onUpgrade (file below 7) or neither.
         */
        public DataBaseHandler()
        {
            // getContext() is the provider's context, which is why this helper is built inside the
            // provider's onCreate and not in a field initializer.
            super(getContext().getApplicationContext(), "FreegalDB", null, 7);
        }

        /**
         * Runs only when getWritableDatabase finds no database file, and builds the version 7
         * schema directly, so a fresh install never passes through onUpgrade. All seven create
         * statements share one try block: the first statement that throws stops the rest.
         */
        @Override
        public void onCreate(SQLiteDatabase database)
        {
            // A null database skips all table creation without raising an error.
            if (database != null)
            {
                try
                {

                    //Create table for Session Details

                    if (!(database instanceof SQLiteDatabase))
                    {
                        database.execSQL("create table "
                                + SessionDetails.TABLE
                                + " ("
                                + SessionDetails._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                +
                                ", " + SessionDetails.SESSION_LIBRARY + " blob" + ");");
                    }
                    else
                    {
                        // database is non-null here, so the instanceof test holds and this
                        // instrumented call is the branch that runs. SessionDetails has only the
                        // AUTOINCREMENT key and session_library, whose blob type stores bytes as
                        // given.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + SessionDetails.TABLE
                                + " ("
                                + SessionDetails._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                +
                                ", " + SessionDetails.SESSION_LIBRARY + " blob" + ");");
                    }

                    // Create Table for storing Playlist

                    if (!(database instanceof SQLiteDatabase))
                    {
                        // pl_desc is part of the fresh schema here; onUpgrade adds it to databases
                        // upgraded from version 5 or below.
                        database.execSQL("create table "
                                + PlayLists.TABLE
                                + " ("
                                + PlayLists._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                +
                                ", " + PlayLists.PL_NAME + " varchar "
                                + ", " + PlayLists.PATRON_ID + " varchar "
                                + ", " + PlayLists.createdOn + " varchar "
                                + ", " + PlayLists.updatedOn + " varchar "
                                + "," + PlayLists.PL_DESC + " varchar "
                                + ");");
                    }
                    else
                    {
                        // Every PlayLists column except _id is varchar, which gives TEXT affinity,
                        // so createdOn and updatedOn compare as strings. The default 'createdOn
                        // DESC' in query is chronological only if writers store a format whose
                        // text order follows time, such as a zero-padded year-first timestamp.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + PlayLists.TABLE
                                + " ("
                                + PlayLists._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                +
                                ", " + PlayLists.PL_NAME + " varchar "
                                + ", " + PlayLists.PATRON_ID + " varchar "
                                + ", " + PlayLists.createdOn + " varchar "
                                + ", " + PlayLists.updatedOn + " varchar "
                                + "," + PlayLists.PL_DESC + " varchar "
                                + ");");
                    }

                    //Create Table for mapping Playlist ans Songs

                    if (!(database instanceof SQLiteDatabase))
                    {
                        // pl_id, song_id, duration and sort_order are INTEGER, so comparisons and
                        // ORDER BY on them are numeric: 10 sorts after 9.
                        database.execSQL("create table "
                                + PlaylistSongs.TABLE
                                + " ("
                                + PlaylistSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + PlaylistSongs.PL_ID + " INTEGER " + ","
                                + PlaylistSongs.SONG_ID + " INTEGER " + ","
                                + PlaylistSongs.SONG_DURATION + " INTEGER " + ","
                                + PlaylistSongs.TITLE + " varchar "
                                + ", " + PlaylistSongs.ALBUM + " varchar "
                                + ", " + PlaylistSongs.ARTIST + " varchar "
                                + "," + PlaylistSongs.SONG_URI + " varchar "
                                + ", " + PlaylistSongs.SONG_PATH + " varchar "
                                + ", " + PlaylistSongs.SORT_ORDER + " INTEGER " + ");");
                    }
                    else
                    {
                        // No foreign key or unique constraint is declared, so the same song_id can
                        // appear twice under one pl_id, and deleting other rows never removes
                        // these rows.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + PlaylistSongs.TABLE
                                + " ("
                                + PlaylistSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + PlaylistSongs.PL_ID + " INTEGER " + ","
                                + PlaylistSongs.SONG_ID + " INTEGER " + ","
                                + PlaylistSongs.SONG_DURATION + " INTEGER " + ","
                                + PlaylistSongs.TITLE + " varchar "
                                + ", " + PlaylistSongs.ALBUM + " varchar "
                                + ", " + PlaylistSongs.ARTIST + " varchar "
                                + "," + PlaylistSongs.SONG_URI + " varchar "
                                + ", " + PlaylistSongs.SONG_PATH + " varchar "
                                + ", " + PlaylistSongs.SORT_ORDER + " INTEGER " + ");");
                    }

                    if (!(database instanceof SQLiteDatabase))
                    {

                        // onUpgrade touches only UserDetails and PlayLists. A column added to this
                        // table therefore reaches fresh installs only; a database upgraded from an
                        // older version would also need an ALTER in onUpgrade.
                        database.execSQL("create table "
                                + DownloadSongs.TABLE
                                + " ("
                                + DownloadSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + DownloadSongs.PROD_ID + " varchar "
                                + ", " + DownloadSongs.CURRENT_URL + " varchar "
                                + ", " + DownloadSongs.FILE_NAME + " varchar "
                                + ", " + DownloadSongs.ARTIST + " varchar "
                                + ", " + DownloadSongs.ALBUM + " varchar "
                                + ", " + DownloadSongs.USER_ID + " varchar "
                                + ", " + DownloadSongs.ADDED_AT + " varchar "
                                + ", " + DownloadSongs.ALBUM_ID + " varchar "
                                + ", " + DownloadSongs.CONSUMED_TIME_SEC + " varchar "
                                + ", " + DownloadSongs.DOWN_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.DOWNLOADED_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.EXPLICIT + " varchar "
                                + ", " + DownloadSongs.FULL_DURATION_SEC + " varchar "
                                + ", " + DownloadSongs.GENRE + " varchar "
                                + ", " + DownloadSongs.IMAGE_URL + " varchar "
                                + ", " + DownloadSongs.PROVIDER + " varchar "
                                + ", " + DownloadSongs.SAMPLE_DURATION_SEC + " varchar "
                                + ", " + DownloadSongs.SONG_ID + " varchar "
                                + ", " + DownloadSongs.STREAM_DATE + " varchar "
                                + ", " + DownloadSongs.STREAM_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.STREAM_STATUS + " varchar "
                                + ", " + DownloadSongs.STREAM_URL + " varchar "
                                + ", " + DownloadSongs.TITLE + " varchar "
                                + ", " + DownloadSongs.TRACK_NUMBER + " varchar "
                                + ", " + DownloadSongs.WISHLISTID + " varchar "
                                + ", " + DownloadSongs.COPYRIGHT + " varchar "
                                + ", " + DownloadSongs.COPYRIGHT_DATE + " varchar "
                                + ", " + DownloadSongs.LABEL + " varchar "
                                // Download status = not_started, running, download

                                + ", " + DownloadSongs.DOWNLOAD_STAUS + " varchar "
                                + "," + DownloadSongs.DOWNLOAD_ID + " varchar "
                                + "," + DownloadSongs.DOWNLOAD_PROGRESS + " varchar "
                                + ");");
                    }
                    else
                    {

                        // Every column after _id is varchar, including durations, ids and track
                        // numbers, so they compare as text: ORDER BY trackNumber puts '10' before
                        // '9'. A fresh table has 32 columns counting _id, and both branches must
                        // list the same columns.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + DownloadSongs.TABLE
                                + " ("
                                + DownloadSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + DownloadSongs.PROD_ID + " varchar "
                                + ", " + DownloadSongs.CURRENT_URL + " varchar "
                                + ", " + DownloadSongs.FILE_NAME + " varchar "
                                + ", " + DownloadSongs.ARTIST + " varchar "
                                + ", " + DownloadSongs.ALBUM + " varchar "
                                + ", " + DownloadSongs.USER_ID + " varchar "
                                + ", " + DownloadSongs.ADDED_AT + " varchar "
                                + ", " + DownloadSongs.ALBUM_ID + " varchar "
                                + ", " + DownloadSongs.CONSUMED_TIME_SEC + " varchar "
                                + ", " + DownloadSongs.DOWN_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.DOWNLOADED_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.EXPLICIT + " varchar "
                                + ", " + DownloadSongs.FULL_DURATION_SEC + " varchar "
                                + ", " + DownloadSongs.GENRE + " varchar "
                                + ", " + DownloadSongs.IMAGE_URL + " varchar "
                                + ", " + DownloadSongs.PROVIDER + " varchar "
                                + ", " + DownloadSongs.SAMPLE_DURATION_SEC + " varchar "
                                + ", " + DownloadSongs.SONG_ID + " varchar "
                                + ", " + DownloadSongs.STREAM_DATE + " varchar "
                                + ", " + DownloadSongs.STREAM_RELEASE_DATE + " varchar "
                                + ", " + DownloadSongs.STREAM_STATUS + " varchar "
                                + ", " + DownloadSongs.STREAM_URL + " varchar "
                                + ", " + DownloadSongs.TITLE + " varchar "
                                + ", " + DownloadSongs.TRACK_NUMBER + " varchar "
                                + ", " + DownloadSongs.WISHLISTID + " varchar "
                                + ", " + DownloadSongs.COPYRIGHT + " varchar "
                                + ", " + DownloadSongs.COPYRIGHT_DATE + " varchar "
                                + ", " + DownloadSongs.LABEL + " varchar "
                                // Download status = not_started, running, download

                                + ", " + DownloadSongs.DOWNLOAD_STAUS + " varchar "
                                + "," + DownloadSongs.DOWNLOAD_ID + " varchar "
                                + "," + DownloadSongs.DOWNLOAD_PROGRESS + " varchar "
                                + ");");
                    }

                    if (!(database instanceof SQLiteDatabase))
                    {
                        // downloadVideos gets only seven columns after _id, far fewer than
                        // downloadSongs, although both holders share many column names.
                        database.execSQL("create table "
                                + DownloadVideos.TABLE
                                + " ("
                                + DownloadVideos._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + DownloadVideos.PROD_ID + " varchar "
                                + ", " + DownloadVideos.CURRENT_URL + " varchar "
                                + ", " + DownloadVideos.FILE_NAME + " varchar "
                                + ", " + DownloadVideos.ARTIST + " varchar "
                                + ", " + DownloadVideos.ALBUM + " varchar "
                                + ", " + DownloadVideos.USER_ID + " varchar "
                                + ", " + DownloadVideos.DOWNLOAD_STAUS + " varchar " + ");");
                    }
                    else
                    {
                        // Of the names in DownloadVideos, VIDEO_ID, DOWNLOAD_ID and
                        // DOWNLOAD_PROGRESS are not created here, so ContentValues or selections
                        // that use them against this table make SQLite report no such column.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + DownloadVideos.TABLE
                                + " ("
                                + DownloadVideos._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + DownloadVideos.PROD_ID + " varchar "
                                + ", " + DownloadVideos.CURRENT_URL + " varchar "
                                + ", " + DownloadVideos.FILE_NAME + " varchar "
                                + ", " + DownloadVideos.ARTIST + " varchar "
                                + ", " + DownloadVideos.ALBUM + " varchar "
                                + ", " + DownloadVideos.USER_ID + " varchar "
                                + ", " + DownloadVideos.DOWNLOAD_STAUS + " varchar " + ");");

                    }
                    // Create table that contains the streamed songs

                    if (!(database instanceof SQLiteDatabase))
                    {
                        // Has the same layout as playlistSongs, plus stream_date and
                        // stream_duration, both declared varchar.
                        database.execSQL("create table "
                                + StreamedSongs.TABLE
                                + " ("
                                + StreamedSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + StreamedSongs.PL_ID + " INTEGER " + ","
                                + StreamedSongs.SONG_ID + " INTEGER " + ","
                                + StreamedSongs.SONG_DURATION + " INTEGER " + ","
                                + StreamedSongs.TITLE + " varchar "
                                + ", " + StreamedSongs.ALBUM + " varchar "
                                + ", " + StreamedSongs.ARTIST + " varchar "
                                + "," + StreamedSongs.SONG_URI + " varchar "
                                + ", " + StreamedSongs.SONG_PATH + " varchar "
                                + ", " + StreamedSongs.STREAM_DATE + " varchar "
                                + ", " + StreamedSongs.STREAM_DURATION + " varchar "
                                + ", " + StreamedSongs.SORT_ORDER + " INTEGER " + ");");
                    }
                    else
                    {
                        // The column names match playlistSongs text for text, so the StreamedSongs
                        // and PlaylistSongs constants for title, album and the rest hold the same
                        // strings.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + StreamedSongs.TABLE
                                + " ("
                                + StreamedSongs._ID
                                + " INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ", " + StreamedSongs.PL_ID + " INTEGER " + ","
                                + StreamedSongs.SONG_ID + " INTEGER " + ","
                                + StreamedSongs.SONG_DURATION + " INTEGER " + ","
                                + StreamedSongs.TITLE + " varchar "
                                + ", " + StreamedSongs.ALBUM + " varchar "
                                + ", " + StreamedSongs.ARTIST + " varchar "
                                + "," + StreamedSongs.SONG_URI + " varchar "
                                + ", " + StreamedSongs.SONG_PATH + " varchar "
                                + ", " + StreamedSongs.STREAM_DATE + " varchar "
                                + ", " + StreamedSongs.STREAM_DURATION + " varchar "
                                + ", " + StreamedSongs.SORT_ORDER + " INTEGER " + ");");
                    }

                    if (!(database instanceof SQLiteDatabase))
                    {
                        // UserDetails declares no primary key, so SQLite gives each row a hidden
                        // rowid, and two rows may carry the same user_id.
                        database.execSQL("create table "
                                + Users.TABLE +
                                " (" +
                                Users.USER_ID + " varchar " + "," +
                                Users.LIBRARY_ID + " INTEGER " + "," +
                                Users.ENABLE_NOTIFICATION + " INTEGER " +
                                ");");
                    }
                    else
                    {
                        // onUpgrade runs this same statement; the two copies must change together,
                        // or fresh and upgraded databases end up with different UserDetails
                        // tables.
                        SQLiteInstrumentation.execSQL(database, "create table "
                                + Users.TABLE +
                                " (" +
                                Users.USER_ID + " varchar " + "," +
                                Users.LIBRARY_ID + " INTEGER " + "," +
                                Users.ENABLE_NOTIFICATION + " INTEGER " +
                                ");");
                    }

                }
                catch (Exception e)
                {

                    // Only printed to standard output, so onCreate returns normally.
                    // SQLiteOpenHelper then commits whatever tables were made and stamps the file
                    // as version 7, and onCreate does not run again for that file.
                    System.out.println("Exception e " + e.toString());
                }
            }
        }

        /**
         * Upgrade steps are chosen by oldVersion ranges and are not chained through each version.
         * A database at version 5 or below runs both blocks: it gains UserDetails and then pl_desc.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // UserDetails is new in version 7, so every older database needs it.
            if (oldVersion <= 6)
            {

                // Unlike onCreate, nothing here catches exceptions, so a failed statement
                // propagates out of getWritableDatabase, and the helper's transaction leaves the
                // version unchanged.
                if (!(db instanceof SQLiteDatabase))
                {
                    db.execSQL("create table "
                            + Users.TABLE +
                            " (" +
                            Users.USER_ID + " varchar " + "," +
                            Users.LIBRARY_ID + " INTEGER " + "," +
                            Users.ENABLE_NOTIFICATION + " INTEGER " +
                            ");");
                }
                else
                {
                    // There is no IF NOT EXISTS, so this throws if a UserDetails table is already
                    // present in an older file.
                    SQLiteInstrumentation.execSQL(db, "create table "
                            + Users.TABLE +
                            " (" +
                            Users.USER_ID + " varchar " + "," +
                            Users.LIBRARY_ID + " INTEGER " + "," +
                            Users.ENABLE_NOTIFICATION + " INTEGER " +
                            ");");
                }

            }

            // Logged at error level on every upgrade, whatever the two versions are.
            Log.e("Nova", "New version : " + newVersion);
            // Version 5 and the versions before it lack pl_desc. ALTER TABLE ADD leaves existing
            // rows with null in the new column.
            if (oldVersion <= 5)
            {

                if (!(db instanceof SQLiteDatabase))
                {
                    // Running this on a table that already has pl_desc throws. It therefore must
                    // stay limited to oldVersion 5 and below.
                    db.execSQL("ALTER Table " + PlayLists.TABLE + " ADD" +
                            " " + PlayLists.PL_DESC + " VARCHAR ;");
                }
                else
                {
                    // From version 6, only the create above runs. From version 4 or 5, both run,
                    // the create and then this ALTER; they touch different tables, so their order
                    // does not matter.
                    SQLiteInstrumentation.execSQL(db, "ALTER Table " + PlayLists.TABLE + " ADD" +
                            " " + PlayLists.PL_DESC + " VARCHAR ;");
                }

            }

        }
    }

    /**
     * The private table and table_id here must equal the codes registered for SessionDetails and
     * SessionDetails/# in the static block.
     */
    public static class SessionDetails
    {

        // Session database
        private final static int table = 5;
        private final static int table_id = 11;

        /**
         * Private, yet the provider reads it, because Java lets a top-level class reach private
         * members of its nested classes. Other classes address the table through CONTENT_URI
         * instead.
         */
        private final static String TABLE = "SessionDetails";
        public final static String _ID = "_id";
        public final static String SESSION_LIBRARY = "session_library";
        /**
         * The authority plus the table path, so running it through the matcher yields code 5.
         */
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/SessionDetails");

    }

    /**
     * Unlike the other holders, this one has no _ID, matching a table created without an _id
     * column.
     */
    public static class Users
    {

        // User database
        private final static int table = 9;
        private final static int table_id = 15;

        // User details
        private final static String TABLE = "UserDetails";
        /**
         * No uniqueness is enforced on this column, so an update or delete whose selection is
         * user_id = ? affects every row holding that value.
         */
        public final static String USER_ID = "user_id";
        public final static String LIBRARY_ID = "library_id";
        public final static String ENABLE_NOTIFICATION = "enable_notification";
        /**
         * Resolves to code 9 in the matcher, the value of Users.table.
         */
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/UserDetails");

    }

    /**
     * PlayLists is the only table changed by an ALTER in onUpgrade, so its column set depends on
     * how the file was created.
     */
    public static class PlayLists
    {

        // Play list database
        private final static int table = 1;
        private final static int table_id = 2;

        private final static String TABLE = "PlayLists";
        public final static String PL_NAME = "pl_name";
        public final static String PATRON_ID = "patron_id";
        /**
         * The column text is the literal 'createdOn', which query also spells out for its default
         * sort; renaming this column means changing both places.
         */
        public final static String createdOn = "createdOn";
        public final static String updatedOn = "updatedOn";
        public final static String _ID = "_id";
        /**
         * A fresh install gets this column from onCreate, and an upgraded one from the ALTER in
         * onUpgrade; rows that existed before that ALTER hold null here.
         */
        public final static String PL_DESC = "pl_desc";
        /**
         * Resolves to code 1, the value of PlayLists.table.
         */
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PlayLists");

    }

    public static class PlaylistSongs
    {

        // Playlist Songs
        private final static int table = 3;
        private final static int table_id = 4;
        /**
         * Lower camel case, the same as the 'playlistSongs' path registered in the static block;
         * both must match exactly for URIs to resolve.
         */
        private final static String TABLE = "playlistSongs";
        public final static String PL_ID = "pl_id";
        public final static String SONG_ID = "song_id";
        public final static String _ID = "_id";
        public final static String TITLE = "title";
        public final static String ALBUM = "album";
        public final static String ARTIST = "artist";
        public final static String SONG_URI = "songuri";
        public final static String SONG_PATH = "songPath";
        public final static String SONG_DURATION = "duration";
        /**
         * An INTEGER column, so ordering on it is numeric. query applies it only when a caller
         * passes it as sortOrder, because this table has no default order.
         */
        public final static String SORT_ORDER = "sort_order";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/playlistSongs");

    }

    public static class DownloadSongs
    {

        // Downloaded songs
        private final static String TABLE = "downloadSongs";
        private final static int table = 6;
        private final static int table_id = 12;

        public final static String PROD_ID = "prod_id";
        public final static String CURRENT_URL = "current_url";
        public final static String FILE_NAME = "file_name";
        /**
         * Holds one of the STATUS_ strings below, as listed in the schema comment in onCreate.
         */
        public final static String DOWNLOAD_STAUS = "download_status";
        public final static String DOWNLOAD_ID = "download_id";
        /**
         * Declared varchar, so an integer put into ContentValues is stored as text: a progress of
         * 100 becomes '100', which sorts before '20'.
         */
        public final static String DOWNLOAD_PROGRESS = "download_progress";
        public final static String ARTIST = "artist";
        public final static String ALBUM = "album";
        public final static String USER_ID = "user_id";
        public final static String _ID = "_id";

        public final static String ADDED_AT = "addedAt";
        public final static String ALBUM_ID = "albumId";
        public final static String CONSUMED_TIME_SEC = "consumeTimeSec";
        public final static String DOWN_RELEASE_DATE = "downReleaseDate";
        public final static String DOWNLOADED_RELEASE_DATE = "downloadedReleaseDate";
        public final static String EXPLICIT = "explicit";
        public final static String FULL_DURATION_SEC = "fullDurationSec";
        public final static String GENRE = "genre";
        public final static String IMAGE_URL = "imageUrl";
        public final static String PROVIDER = "provider";
        public final static String SAMPLE_DURATION_SEC = "sampleDurationSec";
        /**
         * The text is 'songId' here, while playlistSongs and streamedSongs use 'song_id'; a
         * selection must use the constant of the table being queried.
         */
        public final static String SONG_ID = "songId";
        public final static String STREAM_DATE = "streamDate";
        public final static String STREAM_RELEASE_DATE = "streamReleaseDate";
        public final static String STREAM_STATUS = "streamStatus";
        public final static String STREAM_URL = "streamUrl";
        public final static String TITLE = "title";
        public final static String TRACK_NUMBER = "trackNumber";
        public final static String WISHLISTID = "wishListId";
        public final static String COPYRIGHT_DATE = "copyrightDate";
        public final static String LABEL = "label";
        public final static String COPYRIGHT = "copyright";


        /**
         * Matching in SQL is exact, because '=' on text is case sensitive by default, so
         * comparisons should use these constants rather than retyped literals.
         */
        public final static String STATUS_NOT_STARTED = "not_started";
        public final static String STATUS_DOWNLOADING = "running";
        public final static String STATUS_COMPLETED = "download";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloadSongs");

    }

    public static class DownloadVideos
    {

        // Downloaded videos
        private final static String TABLE = "downloadVideos";
        private final static int table = 7;
        private final static int table_id = 13;

        /**
         * No column of this name exists in the downloadVideos table that onCreate builds.
         */
        public final static String VIDEO_ID = "videoId";
        public final static String PROD_ID = "prod_id";

        public final static String CURRENT_URL = "current_url";
        public final static String FILE_NAME = "file_name";
        public final static String DOWNLOAD_STAUS = "download_status";

        public final static String DOWNLOAD_ID = "download_id";
        public final static String DOWNLOAD_PROGRESS = "download_progress";
        public final static String ARTIST = "artist";
        public final static String ALBUM = "album";
        public final static String USER_ID = "user_id";
        public final static String _ID = "_id";
        public final static String STATUS_NOT_STARTED = "not_started";
        public final static String STATUS_DOWNLOADING = "running";
        /**
         * The completed value is 'downloading' here but 'download' in DownloadSongs, so the two
         * tables do not share one literal for their completed state.
         */
        public final static String STATUS_COMPLETED = "downloading";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloadVideos");

    }

    public static class StreamedSongs
    {

        // Streamed songs
        private final static String TABLE = "streamedSongs";
        private final static int table = 8;
        private final static int table_id = 14;

        public final static String PL_ID = "pl_id";
        public final static String SONG_ID = "song_id";
        public final static String _ID = "_id";
        public final static String TITLE = "title";
        public final static String ALBUM = "album";
        public final static String ARTIST = "artist";
        public final static String SONG_URI = "songuri";
        public final static String SONG_PATH = "songPath";
        public final static String SONG_DURATION = "duration";
        public final static String SORT_ORDER = "sort_order";
        /**
         * Snake case here, while DownloadSongs spells its stream date column 'streamDate'; both
         * are text in the schema.
         */
        public final static String STREAM_DATE = "stream_date";
        public final static String STREAM_DURATION = "stream_duration";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/streamedSongs");

    }

    /**
     * Logs the column count of the downloaded songs table.
     *
     * @return always true
     */
    private boolean checkTable()
    {
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase))
        {
            // Passing null for the columns selects every column, so getColumnCount reports the
            // table's width (32 for a fresh downloadSongs) without reading any row. It reads the
            // db field, so onCreate must already have run.
            cursor = db.query(DownloadSongs.TABLE, null, null,
                    null, null, null, null);
        }
        else
        {
            cursor = SQLiteInstrumentation.query(db, DownloadSongs.TABLE, null, null,
                    null, null, null, null);
        }
        Log.d("tag", "Count :" + cursor.getColumnCount());
        return true;
    }

    /**
     * Deletes from the table chosen by the URI code and passes the caller's selection on
     * unchanged, so a null selection removes every row of that table. Returns the affected row
     * count, or 0 for a URI that matches no case.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int uriType = uriMatcher.match(uri);
        int cnt_delete = 0;

        switch (uriType)
        {
            // PlayLists.table is a compile-time constant (1), which is what lets a nested class
            // field serve as a case label.
            case PlayLists.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(PlayLists.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, PlayLists.TABLE, selection, selectionArgs);
                }

                break;
            // Each case touches one table only; nothing here deletes related rows in another
            // table.
            case DownloadSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(DownloadSongs.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, DownloadSongs.TABLE, selection, selectionArgs);
                }

                break;
            case DownloadVideos.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(DownloadVideos.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, DownloadVideos.TABLE, selection, selectionArgs);
                }

                break;

            case PlaylistSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(PlaylistSongs.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, PlaylistSongs.TABLE, selection, selectionArgs);
                }

                break;
            // Code 5; a null selection here clears every stored session row.
            case SessionDetails.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(SessionDetails.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, SessionDetails.TABLE, selection, selectionArgs);
                }

                break;
            case StreamedSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(StreamedSongs.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, StreamedSongs.TABLE, selection, selectionArgs);
                }

                break;
            // Code 9, reached from a .../UserDetails URI even though the holder class is Users.
            case Users.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_delete = db.delete(Users.TABLE, selection, selectionArgs);
                }
                else
                {
                    cnt_delete = SQLiteInstrumentation.delete(db, Users.TABLE, selection, selectionArgs);
                }

                break;

        }

        // Stays 0 for an unmatched URI, the same value as a matched delete that removed nothing,
        // so a caller cannot tell the two apart from the result.
        return cnt_delete;
    }

    /**
     * Returns a directory MIME type for each table code; the numbered-path codes 11 to 15 and
     * unknown URIs get null.
     */
    @Override
    public String getType(Uri uri)
    {
        int uriType = uriMatcher.match(uri);

        switch (uriType)
        {
            case PlayLists.table:
                // The form vnd.android.cursor.dir/ plus a vendor part is the platform's convention
                // for a cursor that holds many rows.
                return "vnd.android.cursor.dir/vnd.PlayLists";
            case PlaylistSongs.table:
                return "vnd.android.cursor.dir/vnd.playlistSongs";
            case DownloadSongs.table:
                return "vnd.android.cursor.dir/vnd.downloadSongs";
            case DownloadVideos.table:
                return "vnd.android.cursor.dir/vnd.downloadVideos";
            case StreamedSongs.table:
                return "vnd.android.cursor.dir/vnd.streamedSongs";
            case SessionDetails.table:
                return "vnd.android.cursor.dir/vnd.SessionDetails";
            case Users.table:
                // Uses the table name UserDetails, not the holder name Users.
                return "vnd.android.cursor.dir/vnd.UserDetails";

            default:
                return null;
        }
    }

    /**
     * Inserts values into the table chosen by the URI and returns the caller's URI with the new
     * row id appended. Returns null only for a URI that matches no case.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {

        int uriType = uriMatcher.match(uri);
        // SQLiteDatabase.insert returns -1 when a row cannot be inserted, so a failure still
        // builds a URI, one that ends in /-1.
        long num_cntid = 0;
        Uri _uri = null;

        switch (uriType)
        {

            case PlayLists.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(PlayLists.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, PlayLists.TABLE, null, values);
                }

                // Example: an insert into .../PlayLists that gets id 12 returns .../PlayLists/12.
                // That URI matches code 2, which the other operations do not handle.
                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;
            case DownloadSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(DownloadSongs.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, DownloadSongs.TABLE, null, values);
                }

                // downloadSongs ids come from AUTOINCREMENT, so they are never reused, and the
                // '_id DESC' default in query lists the newest insert first.
                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;
            case DownloadVideos.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(DownloadVideos.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, DownloadVideos.TABLE, null, values);
                }
                _uri = Uri.withAppendedPath(uri, "" + num_cntid);

                break;
            case PlaylistSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(PlaylistSongs.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, PlaylistSongs.TABLE, null, values);
                }

                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;
            case SessionDetails.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(SessionDetails.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, SessionDetails.TABLE, null, values);
                }

                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;
            case StreamedSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(StreamedSongs.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, StreamedSongs.TABLE, null, values);
                }

                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;
            case Users.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    num_cntid = db.insert(Users.TABLE, null, values);
                }
                else
                {
                    num_cntid = SQLiteInstrumentation.insert(db, Users.TABLE, null, values);
                }

                // UserDetails has no _id column, so the number appended here is SQLite's implicit
                // rowid.
                _uri = Uri.withAppendedPath(uri, "" + num_cntid);
                break;

        }
        // Stays null when no case matched, because only a matched case assigns it.
        return _uri;

    }

    /**
     * Builds the helper and opens the writable database at once. This runs the helper's onCreate
     * or onUpgrade during provider startup, not on the first query.
     */
    @Override
    public boolean onCreate()
    {
        dbHandler = new DataBaseHandler();

        // delete, insert and update rely on this field being set here, because only query fetches
        // the database again.
        db = dbHandler.getWritableDatabase();

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // SQLiteOpenHelper returns its already-open instance, so this normally reassigns the same
        // object; if the database was closed, this reopens it.
        db = dbHandler.getWritableDatabase();
        int uriType = uriMatcher.match(uri);
        // Stays null for an unmatched URI, so the caller receives null rather than an empty
        // cursor.
        Cursor cursor1 = null;

        // The caller's sortOrder is passed on as the ORDER BY clause
        switch (uriType)
        {
            // PlayLists and downloadSongs are the only tables given a default order. Every other
            // table passes sortOrder through, and a null sortOrder leaves the row order to SQLite.
            case PlayLists.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // Without a caller ordering, playlists come back newest first by the createdOn
                    // text.
                    cursor1 = db.query(PlayLists.TABLE, projection, selection, selectionArgs, null, null, sortOrder != null ? sortOrder : "createdOn" + " DESC");
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, PlayLists.TABLE, projection, selection, selectionArgs, null, null, sortOrder != null ? sortOrder : "createdOn" + " DESC");
                }
                break;
            case PlaylistSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // With a null sortOrder, there is no ORDER BY, so callers wanting sort_order
                    // order must pass 'sort_order' themselves.
                    cursor1 = db.query(PlaylistSongs.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, PlaylistSongs.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }
                break;

            case DownloadSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // Without a caller ordering, downloaded songs come back in descending _id
                    // order, which is most recently inserted first.
                    cursor1 = db.query(DownloadSongs.TABLE, projection, selection, selectionArgs, null,
                            null, sortOrder != null ? sortOrder : "_id DESC");
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, DownloadSongs.TABLE, projection, selection, selectionArgs, null,
                            null, sortOrder != null ? sortOrder : "_id DESC");
                }

                break;


            case DownloadVideos.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // downloadVideos has no default order, unlike downloadSongs.
                    cursor1 = db.query(DownloadVideos.TABLE, projection, selection, selectionArgs, null,
                            null, sortOrder);
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, DownloadVideos.TABLE, projection, selection, selectionArgs, null,
                            null, sortOrder);
                }

                break;
            case SessionDetails.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cursor1 = db.query(SessionDetails.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, SessionDetails.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }

                break;
            case StreamedSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // A caller can order by stream_date, but it is text, so the result is
                    // chronological only if the stored format sorts that way.
                    cursor1 = db.query(StreamedSongs.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, StreamedSongs.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }

                break;
            case Users.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // A projection that names _id fails for this table, which has no such column.
                    cursor1 = db.query(Users.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }
                else
                {
                    cursor1 = SQLiteInstrumentation.query(db, Users.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                }

                break;
        }

        // No notification URI is set on the cursor, and no operation in this provider calls
        // notifyChange.
        return cursor1;
    }

    /**
     * Applies values to the rows of the URI's table that match the caller's selection, so a null
     * selection updates every row. Returns the number of rows changed, or 0 for an unmatched URI.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int uriType = uriMatcher.match(uri);
        int cnt_update = 0;

        switch (uriType)
        {


            case DownloadSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // Each ContentValues key must name a column of this table, for example
                    // DownloadSongs.DOWNLOAD_STAUS with a STATUS_ value.
                    cnt_update = db.update(DownloadSongs.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, DownloadSongs.TABLE, values, selection, selectionArgs);
                }

                break;
            case DownloadVideos.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // Keys such as DownloadVideos.DOWNLOAD_PROGRESS name no column in this table,
                    // so SQLite rejects an update that uses them.
                    cnt_update = db.update(DownloadVideos.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, DownloadVideos.TABLE, values, selection, selectionArgs);
                }

                break;
            case PlaylistSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_update = db.update(PlaylistSongs.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, PlaylistSongs.TABLE, values, selection, selectionArgs);
                }

                break;
            case PlayLists.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // pl_desc can be set here on any database version, because both creation paths
                    // give PlayLists that column.
                    cnt_update = db.update(PlayLists.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, PlayLists.TABLE, values, selection, selectionArgs);
                }

                break;
            case SessionDetails.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_update = db.update(SessionDetails.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, SessionDetails.TABLE, values, selection, selectionArgs);
                }

                break;
            case StreamedSongs.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    cnt_update = db.update(StreamedSongs.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, StreamedSongs.TABLE, values, selection, selectionArgs);
                }

                break;
            case Users.table:

                if (!(db instanceof SQLiteDatabase))
                {
                    // With no key column, an update on this table is scoped entirely by the
                    // selection, for example user_id = ?.
                    cnt_update = db.update(Users.TABLE, values, selection, selectionArgs);
                }
                else
                {
                    cnt_update = SQLiteInstrumentation.update(db, Users.TABLE, values, selection, selectionArgs);
                }

                break;
        }

        // Stays 0 for an unmatched URI, the same value as an update that matched no rows.
        return cnt_update;
    }
}
