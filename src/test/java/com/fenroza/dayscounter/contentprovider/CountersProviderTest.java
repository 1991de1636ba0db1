/*
 * Talks to CountersProvider through the ContentResolver, checking insert, query by id, update and
 * the two delete selections. name reads the row at CONTENT_URI with the id appended and joins its
 * name, type and time_zone; count queries every row. Type and zone go in as strings, for example
 * "false" and "Asia/Tokyo".
 */
package com.fenroza.dayscounter.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenroza.dayscounter.App;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountersProviderTest {
    private final ContentResolver resolver = App.context().getContentResolver();

    private String name(long id) {
        try (Cursor c = resolver.query(ContentUris.withAppendedId(CountersProvider.CONTENT_URI, id),
                new String[]{"name", "type", "time_zone"}, null, null, null)) {
            // Returns null when no row has the id.
            return c.moveToFirst() ? c.getString(0) + "," + c.getString(1) + "," + c.getString(2) : null;
        }
    }

    private int count() {
        try (Cursor c = resolver.query(CountersProvider.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertQueryByIdAndUpdate() {
        ContentValues values = new ContentValues();
        values.put("name", "Exam");
        values.put("type", "false");
        values.put("time_zone", "Asia/Tokyo");
        values.put("date", "2027-01-02T03:04:00.000+0000");
        Uri uri = resolver.insert(CountersProvider.CONTENT_URI, values);
        long id = ContentUris.parseId(uri);
        long other = App.store("Other", true, DateTime.now(), "USE_CURRENT_TIME_ZONE");
        // Insert returns CONTENT_URI with the new id appended. The second row stored before the
        // update shows that the update reaches only the row in its URI.
        assertEquals(ContentUris.withAppendedId(CountersProvider.CONTENT_URI, id), uri);
        assertEquals("Exam,false,Asia/Tokyo", name(id));

        values.clear();
        values.put("name", "Final exam");
        // The values hold only the name, so type and zone keep their stored text and exactly one
        // row changes.
        assertEquals(1, resolver.update(uri, values, null, null));
        assertEquals("Final exam,false,Asia/Tokyo", name(id));
        assertEquals("Other,true,USE_CURRENT_TIME_ZONE", name(other));
    }

    @Test
    public void deletesByTheEditorsAndTheListsSelections() {
        long one = App.store("One", true, DateTime.now(), "UTC");
        long two = App.store("Two", true, DateTime.now(), "UTC");
        long three = App.store("Three", true, DateTime.now(), "UTC");
        long four = App.store("Four", true, DateTime.now(), "UTC");

        // "_id LIKE ?" with the id as its argument matches just that row, which leaves 3 of the 4.
        assertEquals(1, resolver.delete(CountersProvider.CONTENT_URI, "_id LIKE ?",
                new String[]{Long.toString(two)}));
        assertEquals(3, count());

        // The IN list of the two quoted ids removes 2 rows, which leaves only Three.
        assertEquals(2, resolver.delete(CountersProvider.CONTENT_URI,
                "_id IN ('" + one + "','" + four + "')", null));
        assertEquals(1, count());
        assertEquals("Three,true,UTC", name(three));
    }
}
