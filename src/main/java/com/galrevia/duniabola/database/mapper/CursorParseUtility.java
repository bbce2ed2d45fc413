/*
 * Static helpers that read one column of a cursor's current row by name and fall back to a default
 * instead of throwing. Each helper first checks for a non-null cursor, a non-empty column name and
 * a column that exists. If any check fails it logs the name and returns false, an empty string or
 * zero.
 */
package com.galrevia.duniabola.database.mapper;

import android.database.Cursor;

import com.galrevia.duniabola.utilities.SmartLog;

public class CursorParseUtility {
    private static String LOG_TAG = "CursorParseUtility";

    public static boolean getBoolean(Cursor cursor, String column) {
        if (cursor != null && column != null && !column.equalsIgnoreCase("") && cursor.getColumnIndex(column) != -1) {
            // True only when the stored text is "1"; a NULL cell or any other text, such as "true"
            // or "2", gives false.
            return !((cursor.getString(cursor.getColumnIndex(column)) == null)) && (cursor.getString(cursor.getColumnIndex(column))).equalsIgnoreCase("1");
        } else {
            SmartLog.logDB(LOG_TAG, "No ColumnName found :" + column);
            return false;
        }
    }

    public static String getString(Cursor cursor, String column) {

        if (cursor != null && column != null && !column.equalsIgnoreCase("") && cursor.getColumnIndex(column) != -1) {
            // A SQL NULL comes back as an empty string, so callers never receive null from this
            // helper.
            return cursor.getString(cursor.getColumnIndex(column)) != null ?
                    cursor.getString(cursor.getColumnIndex(column)) : "";
        } else {
            SmartLog.logDB(LOG_TAG, "No ColumnName found :" + column);
            return "";
        }
    }

    public static int getInt(Cursor cursor, String column) {
        if (cursor != null && column != null && !column.equalsIgnoreCase("") && cursor.getColumnIndex(column) != -1) {
            // The outer test has already confirmed the column exists, so this branch always reads
            // the cell.
            return cursor.getColumnIndex(column) != -1 ? cursor.getInt(cursor
                    .getColumnIndex(column)) : 0;
        } else {
            SmartLog.logDB(LOG_TAG, "No ColumnName found :" + column);
            return 0;
        }
    }

    public static double getDouble(Cursor cursor, String column) {
        if (cursor != null && column != null && !column.equalsIgnoreCase("") && cursor.getColumnIndex(column) != -1) {
            return cursor.getColumnIndex(column) != -1 ? cursor.getDouble(cursor
                    .getColumnIndex(column)) : 0;
        } else {
            SmartLog.logDB(LOG_TAG, "No ColumnName found :" + column);
            return 0;
        }
    }

}
