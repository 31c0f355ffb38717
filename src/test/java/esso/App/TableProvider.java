package esso.App;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests: a content provider over one in-memory SQLite table "t", so the
 * app's own selection (and projection) is really applied, whatever the URI's path.
 */
public class TableProvider extends ContentProvider {
	public SQLiteDatabase db;

	/** Registers a provider for the authority whose table is made by the given columns. */
	public static SQLiteDatabase register(String authority, String columns) {
		TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
		provider.db.execSQL("CREATE TABLE t (" + columns + ")");
		return provider.db;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query("t", projection, selection, args, null, null, sort);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
