/*
 * Stand-in for the device's media store (the "media" authority), for tests to register in
 * Robolectric, whose own media provider refuses the _data column the app inserts and queries by.
 * Audio rows live in an in-memory SQLite table, as on the device, so flags read back as "1".
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaProvider extends ContentProvider {

    private static final String AUDIO = "audio";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + AUDIO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " title TEXT, _size INTEGER, mime_type TEXT, is_alarm INTEGER,"
                        + " is_ringtone INTEGER, is_notification INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(AUDIO, null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(AUDIO, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * A row's own MIME type; RingtoneManager takes only audio types.
     */
    @Override
    public String getType(Uri uri) {
        Cursor cursor = helper.getReadableDatabase().query(AUDIO, new String[] { "mime_type" },
                "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no media row");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app deletes no media row");
    }
}
