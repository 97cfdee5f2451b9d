/*
 * Stands in for the device's media store, which the tests and the start have no device for. It
 * keeps the audio rows that the playback service reads (the MediaStore.Audio.Media columns _id,
 * title, album, album_id, artist, artist_id and _data) in an in-memory SQLite table. Register it
 * with Robolectric.setupContentProvider(MediaStoreProvider.class, "media") so that
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI reaches it.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Answers queries and inserts from one in-memory table, whatever the uri.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, album TEXT,"
                + " album_id INTEGER, artist TEXT, artist_id INTEGER, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabase.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDatabase.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 without deleting, unlike the real media store, which removes matching rows;
        // update also changes nothing.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
