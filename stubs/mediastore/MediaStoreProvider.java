/*
 * Holds audio rows in one in-memory table. Any URI reads that table, whereas Android's provider
 * routes by URI, and update and delete throw here but work there.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks: audio rows in
 * an in-memory SQLite table, TITLE_KEY made from TITLE as MediaStore makes it.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
				+ " title_key TEXT, artist TEXT, duration INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put(MediaStore.Audio.Media.TITLE_KEY,
				MediaStore.Audio.keyFor(values.getAsString(MediaStore.Audio.Media.TITLE)));
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public void shutdown() {
		db.close();
	}
}
