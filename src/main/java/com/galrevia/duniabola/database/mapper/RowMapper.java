/*
 * Contract for turning a cursor's current row into one object of type E.
 */
package com.galrevia.duniabola.database.mapper;

import android.database.Cursor;

public interface RowMapper<E extends Object> {
    E mapRow(Cursor cursor, int rowNumber);
}
