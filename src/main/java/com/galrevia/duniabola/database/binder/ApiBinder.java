/*
 * Fills a prepared SQLite statement from an APIObj: parameter 1 takes the API value and parameter
 * 2 takes the result.
 */
package com.galrevia.duniabola.database.binder;

import android.database.sqlite.SQLiteStatement;

import com.galrevia.duniabola.objects.APIObj;

public class ApiBinder implements ParameterBinder {

    @Override
    public void bind(SQLiteStatement statement, Object model) {
        APIObj apiObj = (APIObj) model;
        statement.bindString(1, apiObj.getmApi());
        // A null result is bound as an empty string, so the second parameter always receives text.
        statement.bindString(2, apiObj.getmResult() == null ? "" : apiObj.getmResult());
    }
}
