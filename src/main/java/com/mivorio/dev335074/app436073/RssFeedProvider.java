/*
 * Serves two SQLite tables through one UriMatcher: match codes up to CHANNEL_ROW map to channels
 * and the rest to entries, and a row URI adds an _id condition to whatever selection the caller
 * passes. Queries register for notices on the table URI and writes notify that same URI, so a
 * change to one row also reloads loaders over the whole table. The helper opens the database on
 * first use, not in onCreate.
 */
package com.mivorio.dev335074.app436073;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Channels and their entries in SQLite, at the URIs of RssFeedContract. Each change notifies its
 * table's URI, so that the loaders over it reload.
 */
public class RssFeedProvider extends ContentProvider {

    /**
     * Order matters: table() and tableUri() treat every code at or below CHANNEL_ROW as a channel
     * URI, so new codes must keep channel codes below entry codes.
     */
    private static final int CHANNELS = 0;
    private static final int CHANNEL_ROW = 1;
    private static final int ENTRIES = 2;
    private static final int ENTRY_ROW = 3;
    /**
     * Treated like ENTRIES: the whole entries table, with no _id condition.
     */
    private static final int ENTRIES_LIST = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Every path uses the channels URI's authority, so the entries URI has to share it for its
        // paths to match.
        String authority = RssFeedContract.Channels.CONTENT_URI.getAuthority();
        MATCHER.addURI(authority, "channels", CHANNELS);
        // # matches a numeric last segment only, so channels/12 matches and channels/abc throws in
        // match().
        MATCHER.addURI(authority, "channels/#", CHANNEL_ROW);
        MATCHER.addURI(authority, "entries", ENTRIES);
        MATCHER.addURI(authority, "entries/#", ENTRY_ROW);
        MATCHER.addURI(authority, "entrieslist", ENTRIES_LIST);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1; the helper's onCreate runs only when the database file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "rssfeed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " link TEXT, last_update TEXT)");
                // channel_id holds the owning channel's _id, and last_update the time text in the
                // stored UTC form.
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT,"
                        + " media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            // An unknown URI throws rather than falling through to some table.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(Uri uri) {
        // For example channels/3 matches code 1 and goes to channels, while entrieslist matches 4
        // and goes to entries.
        return match(uri) <= CHANNEL_ROW ? "channels" : "entries";
    }

    private static Uri tableUri(Uri uri) {
        return match(uri) <= CHANNEL_ROW ? RssFeedContract.Channels.CONTENT_URI
                : RssFeedContract.Entries.CONTENT_URI;
    }

    private static boolean isRow(Uri uri) {
        int match = match(uri);
        return match == CHANNEL_ROW || match == ENTRY_ROW;
    }

    private static String where(Uri uri, String selection) {
        // For example selection "link=?" on channels/7 becomes "(link=?) AND (_id=?)"; with no
        // selection only "_id=?" remains.
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        // The id is appended after the caller's args because its placeholder comes last in the
        // joined selection, giving [link, "7"] in the example above.
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{Long.toString(ContentUris.parseId(uri))}) : selectionArgs;
    }

    private void notifyChange(Uri uri) {
        // A null observer means every registered observer hears of the change, including the
        // caller's own.
        getContext().getContentResolver().notifyChange(tableUri(uri), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registers on the table URI even for a row query, so any write to that table makes the
        // cursor report a change.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(uri));
        return cursor;
    }

    /**
     * A channel whose link is stored already is not added again: its row's URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inserting a channel whose link is already stored writes nothing and sends no change
        // notice.
        if (table(uri).equals("channels")) {
            Cursor cursor = db.query("channels", new String[]{"_id"}, "link=?",
                    new String[]{values.getAsString("link")}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    // The existing row's id, so the caller gets the URI it would have had after a
                    // fresh insert.
                    return ContentUris.withAppendedId(RssFeedContract.Channels.CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        long id = db.insert(table(uri), null, values);
        // The notice goes to the table URI, whichever URI the insert came through.
        notifyChange(uri);
        return ContentUris.withAppendedId(tableUri(uri), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // update and delete notify even when no row matched.
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection),
                whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
