/*
 * Inserts one playlist row through the application's ContentResolver at the PlayLists content URI
 * and reads it back with a selection on the patron id. The name must come back unchanged, and the
 * row's _ID must equal the last segment of the URI that insert returned.
 */
package com.nortalio.freegalmusic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHandlerTest {

    @Test
    public void playlistRowGoesInAndComesBackThroughTheContentUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DataHandler.PlayLists.PL_NAME, "Road trip");
        values.put(DataHandler.PlayLists.PATRON_ID, "patron-1");
        values.put(DataHandler.PlayLists.createdOn, "2026-12-12 10:00:00");

        // insert answers with the new row's URI, so a non-null result means the provider took the
        // values.
        Uri row = resolver.insert(DataHandler.PlayLists.CONTENT_URI, values);

        assertNotNull(row);
        try (Cursor cursor = resolver.query(DataHandler.PlayLists.CONTENT_URI, null,
                DataHandler.PlayLists.PATRON_ID + "=?", new String[]{"patron-1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Road trip", cursor.getString(cursor.getColumnIndexOrThrow(DataHandler.PlayLists.PL_NAME)));
            // For a returned URI ending in "/5", getLastPathSegment gives "5", and the _ID column
            // read as a string must also be "5".
            assertEquals(row.getLastPathSegment(), cursor.getString(cursor.getColumnIndexOrThrow(DataHandler.PlayLists._ID)));
        }
    }
}
