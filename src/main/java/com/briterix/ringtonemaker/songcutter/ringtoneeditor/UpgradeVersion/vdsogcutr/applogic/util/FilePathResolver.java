package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Turns a content URI into a file path through its "_data" column.
 */
public final class FilePathResolver {

    /**
     * Returns the "_data" value of the first matching row, or null when nothing matches.
     */
    public static String queryPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only "_data" is asked for. A provider without that column makes getColumnIndexOrThrow
        // throw instead of returning null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
