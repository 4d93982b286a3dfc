/*
 * Returns the current row's "_id" column as a decimal string, throwing if the cursor has no such
 * column.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.database;

import android.database.Cursor;

public final class CursorUtils {
    public static String getId(Cursor cursor) {
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    }
}
