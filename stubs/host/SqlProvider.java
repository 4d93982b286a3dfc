// Host stand-in helper (registered by the start and the tests only, never by the app): a content
// provider over an in-memory SQLite database. Subclasses name the tables and map a URI to its table
// and to the key column and value it picks rows by.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

public abstract class SqlProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** CREATE TABLE statements of the database. */
    protected abstract String[] tables();

    /** The table a URI names; IllegalArgumentException for a URI the provider does not know. */
    protected abstract String table(Uri uri);

    /** Column and value a URI picks its rows by (e.g. _id of .../<id>), or null for the whole table. */
    protected abstract String[] key(Uri uri);

    /** Sets on a new row the columns the provider fills itself. */
    protected void fill(ContentValues values) {
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                for (String sql : tables()) {
                    database.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] key = key(uri);
        Cursor cursor = db.query(table(uri), projection, where(key, selection), whereArgs(key, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        fill(row);
        long id = db.insert(table(uri), null, row);
        if (id < 0) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] key = key(uri);
        return changed(uri, db.update(table(uri), values, where(key, selection), whereArgs(key, selectionArgs)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] key = key(uri);
        return changed(uri, db.delete(table(uri), where(key, selection), whereArgs(key, selectionArgs)));
    }

    @Override
    public String getType(Uri uri) {
        // No URI gets a MIME type here. The real contacts and media providers give one for each
        // table and row.
        return null;
    }

    private int changed(Uri uri, int count) {
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** The key's "column=?" before the caller's selection; its value goes first in the arguments. */
    private static String where(String[] key, String selection) {
        if (key == null) {
            return selection;
        }
        return key[0] + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] whereArgs(String[] key, String[] selectionArgs) {
        if (key == null) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[1 + count];
        args[0] = key[1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
