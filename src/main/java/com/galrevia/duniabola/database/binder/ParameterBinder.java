/*
 * Contract for copying a model object's fields into the parameters of a prepared SQLite statement.
 */
package com.galrevia.duniabola.database.binder;

import android.database.sqlite.SQLiteStatement;

public interface ParameterBinder {
    void bind(SQLiteStatement statement, Object model);
}
