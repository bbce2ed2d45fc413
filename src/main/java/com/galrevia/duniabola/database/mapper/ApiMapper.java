/*
 * Builds an APIObj from the cursor's current row by reading the API and result columns through
 * CursorParseUtility, so a missing column or a NULL value becomes an empty string.
 */
package com.galrevia.duniabola.database.mapper;

import android.database.Cursor;

import com.galrevia.duniabola.database.DBKeyConfig;
import com.galrevia.duniabola.objects.APIObj;

public class ApiMapper implements RowMapper<APIObj> {

    @Override
    public APIObj mapRow(Cursor cursor, int rowNumber) {
        APIObj apiObj = new APIObj();
        apiObj.setmApi(CursorParseUtility.getString(cursor, DBKeyConfig.KEY_API_API));
        apiObj.setmResult(CursorParseUtility.getString(cursor, DBKeyConfig.KEY_API_RESULT));
        return apiObj;
    }
}
