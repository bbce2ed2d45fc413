/*
 * Stores raw API responses in one SQLite table, with the request key as primary key, through a
 * single helper shared by all callers. checkExistsApi, insertApi and updateResuft_Api let a writer
 * add a key once and replace its result afterwards. Readers get an APIObj built by ApiMapper.
 * Every operation catches SQL and argument errors, prints them, and returns false or null instead
 * of throwing.
 */
package com.galrevia.duniabola.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.galrevia.duniabola.database.binder.ApiBinder;
import com.galrevia.duniabola.database.mapper.ApiMapper;
import com.galrevia.duniabola.objects.APIObj;

/**
 * Cache of API responses keyed by the request URL the caller builds. Every value goes in as a
 * statement parameter.
 */
public class DatabaseUtility {
    /**
     * The column order here fixes the parameter indexes that ApiBinder binds.
     */
    private static final String SQL_INSERT_API = "INSERT INTO " + DBKeyConfig.TABLE_API + " ("
            + DBKeyConfig.KEY_API_API + ", " + DBKeyConfig.KEY_API_RESULT + ") VALUES (?, ?)";
    /**
     * Shared by checkExistsApi and getResuftFromApi. The key column comes first and the result
     * second, which is the column order ApiMapper receives.
     */
    private static final String SQL_SELECT_API = "SELECT " + DBKeyConfig.KEY_API_API + ", "
            + DBKeyConfig.KEY_API_RESULT + " FROM " + DBKeyConfig.TABLE_API + " WHERE "
            + DBKeyConfig.KEY_API_API + " = ?";

    /**
     * One helper for the whole process; SQLiteOpenHelper keeps its database open between calls.
     */
    private static DatabaseHelper sHelper;

    /**
     * synchronized so that two threads cannot each build a helper at the same time.
     */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        // Using the application context keeps the helper from holding an Activity. Since that
        // context is the same object on every call, the helper is normally built once and then
        // reused.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper == null || sHelper.context != appContext) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new DatabaseHelper(appContext);
        }
        // getWritableDatabase returns the already open database after the first call; on a new
        // file it creates the table through onCreate.
        return sHelper.getWritableDatabase();
    }

    public static boolean checkExistsApi(Context context, String api) {
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery(SQL_SELECT_API, new String[]{api});
            // Only whether a row exists matters; the cursor's contents are not read.
            return cursor.moveToFirst();
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed on every path, including a failed query.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts the row through ApiBinder (1 = api, 2 = result). False when it fails, e.g. the key
     * is already stored.
     */
    public static boolean insertApi(Context context, APIObj apiObj) {
        SQLiteStatement statement = null;
        try {
            statement = getDatabase(context).compileStatement(SQL_INSERT_API);
            new ApiBinder().bind(statement, apiObj);
            // executeInsert returns -1 when no row was inserted.
            return statement.executeInsert() != -1;
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Result first, key second. False when no row has that key.
     */
    public static boolean updateResuft_Api(Context context, String result, String api) {
        ContentValues values = new ContentValues();
        values.put(DBKeyConfig.KEY_API_RESULT, result);
        try {
            // update returns the number of changed rows; with the key as primary key, that is 0 or
            // 1.
            return getDatabase(context).update(DBKeyConfig.TABLE_API, values,
                    DBKeyConfig.KEY_API_API + " = ?", new String[]{api}) > 0;
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cached row for that key, or null when there is none.
     */
    public static APIObj getResuftFromApi(Context context, String api) {
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery(SQL_SELECT_API, new String[]{api});
            if (cursor.moveToFirst()) {
                // Row 0 of the cursor; the key is unique, so there is at most one row.
                return new ApiMapper().mapRow(cursor, 0);
            }
            return null;
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DBKeyConfig.DATABASE_NAME, null, DBKeyConfig.DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key column is the primary key, so each key has one row and a second insert of
            // the same key fails.
            db.execSQL("CREATE TABLE " + DBKeyConfig.TABLE_API + " ("
                    + DBKeyConfig.KEY_API_API + " TEXT PRIMARY KEY, "
                    + DBKeyConfig.KEY_API_RESULT + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every cached response is discarded on a version change.
            db.execSQL("DROP TABLE IF EXISTS " + DBKeyConfig.TABLE_API);
            onCreate(db);
        }
    }
}
