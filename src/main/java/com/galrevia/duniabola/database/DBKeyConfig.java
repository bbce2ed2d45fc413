/*
 * Names the cache database file, its schema version, and the table and column names that
 * DatabaseUtility builds its SQL from.
 */
package com.galrevia.duniabola.database;

public class DBKeyConfig {
    public static final String DATABASE_NAME = "duniabola.db";
    /**
     * Raising this makes onUpgrade drop every cached response.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Cache of API responses: one row per request URL (the cache key).
     */
    public static final String TABLE_API = "tbl_api";
    public static final String KEY_API_API = "api";
    public static final String KEY_API_RESULT = "result";
}
