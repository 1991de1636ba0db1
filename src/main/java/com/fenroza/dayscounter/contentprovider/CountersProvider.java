/*
 * Serves one SQLite table through a content provider, sorting each request by its URI. match
 * reports either the whole table or one row, and rejects any other URI. For a row URI, selection
 * and selectionArgs narrow the caller's WHERE clause to that row's _id, and both must agree on
 * which URI they see. Queries use the readable database and writes use the writable one, both
 * obtained from the helper made in onCreate. Each write notifies the URI it reports, and each
 * returned cursor watches its query URI.
 */
package com.fenroza.dayscounter.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the counters in one SQLite table with the columns _id, name, type, time_zone and date.
 * CONTENT_URI addresses all rows, CONTENT_URI/id one row.
 */
public class CountersProvider extends ContentProvider {

    public static final String AUTHORITY = "com.fenroza.dayscounter.contentprovider";
    /**
     * Row URIs add the numeric id to this one, for example .../counters/7, which is the form that
     * COUNTER_ID matches.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/counters");

    private static final String DATABASE_NAME = "counters.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "counters";

    private static final int COUNTERS = 1;
    private static final int COUNTER_ID = 2;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The codes this matcher returns are COUNTERS and COUNTER_ID, and match turns NO_MATCH
        // into an exception.
        sUriMatcher.addURI(AUTHORITY, "counters", COUNTERS);
        // '#' matches only a numeric segment, so counters/abc gives NO_MATCH and match throws.
        sUriMatcher.addURI(AUTHORITY, "counters/#", COUNTER_ID);
    }

    /**
     * onCreate builds the table only when the database file is first created at this version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, type TEXT, time_zone TEXT, date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is built here; SQLiteOpenHelper opens, and if needed creates, the file
        // on the first getReadableDatabase or getWritableDatabase call.
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * The selection for uri: for CONTENT_URI/id the row's id is added to it as a parameter.
     */
    private static String selection(Uri uri, String selection) {
        // concatenateWhere copes with an empty or null caller clause and otherwise wraps both
        // parts; "name = ?" becomes "(name = ?) AND (_id = ?)".
        return match(uri) == COUNTER_ID
                ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    /**
     * The id goes last to fill the _id placeholder that selection puts last. For .../counters/7
     * with args {"x"}, the result is {"x", "7"}, and a null array gives just {"7"}.
     */
    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        return match(uri) == COUNTER_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    /**
     * Every query, update and delete calls this through selection, so none of them reaches the
     * database with an unknown URI.
     */
    private static int match(Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The two nulls are groupBy and having.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        // This lets holders of the cursor hear about the notifyChange calls made by the writes
        // below.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts go only to the table URI, because the database assigns the id.
        if (match(uri) != COUNTERS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // The result is built from CONTENT_URI, which equals the caller's uri after the check
        // above, so the new row's URI has the same form that COUNTER_ID matches.
        Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, id);
        notifyChange(rowUri);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(TABLE,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
        // Observers are notified even when count is zero.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(TABLE, values,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }
}
