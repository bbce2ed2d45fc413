/*
 * Exercises the response cache behind DatabaseUtility, keyed by a call's full URL and holding its
 * JSON answer, through Robolectric's application context. It also checks the defaults
 * FruitySharedPreferences returns when nothing has been stored. The first test asserts an empty
 * cache, which holds because Robolectric gives each test a fresh application. The others cover
 * insert, lookup and update, exact key matching, and quote characters in both key and value.
 */
package com.galrevia.duniabola.database;

import android.content.Context;

import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.objects.APIObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilityTest {
    /**
     * The key ends in a digit suffix that the update test swaps out to make a second key that is
     * never stored.
     */
    private static final String KEY = "http://203.0.113.10/leagues/backend/web/index.php/api/showDashboard20240310";

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void aFirstLaunchFindsNoCacheAndEmptyPreferences() {
        assertFalse(DatabaseUtility.checkExistsApi(mContext, KEY));
        assertNull(DatabaseUtility.getResuftFromApi(mContext, KEY));
        FruitySharedPreferences prefs = new FruitySharedPreferences(mContext);
        assertEquals("", prefs.getStringValue("language"));
        assertEquals("", prefs.getStringValue("ENABLE_ADMOB"));
        // An int key never written reads as 0, just as unset string keys read as empty.
        assertEquals(0, prefs.getIntValue("check15" + "5018"));
    }

    @Test
    public void aResponseIsInsertedFoundAndUpdatedUnderItsKey() {
        // insertApi reports true on success, and the following calls read the stored row back by
        // the same key.
        assertTrue(DatabaseUtility.insertApi(mContext, new APIObj(null, KEY, "{\"status\":\"success\"}")));
        assertTrue(DatabaseUtility.checkExistsApi(mContext, KEY));
        assertEquals("{\"status\":\"success\"}", DatabaseUtility.getResuftFromApi(mContext, KEY).getmResult());
        // The key is the primary key: a second insert fails and the first answer stays.
        assertFalse(DatabaseUtility.insertApi(mContext, new APIObj(null, KEY, "second")));

        // updateResuft_Api takes the new result first and the key second, the reverse of APIObj's
        // key-then-result order.
        assertTrue(DatabaseUtility.updateResuft_Api(mContext, "{\"status\":\"error\"}", KEY));
        APIObj row = DatabaseUtility.getResuftFromApi(mContext, KEY);
        assertEquals(KEY, row.getmApi());
        assertEquals("{\"status\":\"error\"}", row.getmResult());

        // Updating a key never stored reports false and stores nothing.
        String other = KEY.replace("20240310", "20240311");
        assertFalse(DatabaseUtility.updateResuft_Api(mContext, "x", other));
        assertFalse(DatabaseUtility.checkExistsApi(mContext, other));
    }

    @Test
    public void keysMatchExactlyAndQuotesAreStoredAsGiven() {
        DatabaseUtility.insertApi(mContext, new APIObj(null, KEY, "a"));
        // Each near miss differs from the stored key by case, a trailing space, a dropped last
        // character or an appended %. A lookup that ignored case, trimmed, matched prefixes or
        // treated % as a pattern would each be caught.
        for (String near : new String[]{KEY.toUpperCase(), KEY + " ", KEY.substring(0, KEY.length() - 1), KEY + "%"}) {
            assertFalse(near, DatabaseUtility.checkExistsApi(mContext, near));
            assertNull(near, DatabaseUtility.getResuftFromApi(mContext, near));
        }
        // A key prefix ending in % must not update the stored row as a pattern would; the next
        // line confirms the value is still "a".
        assertFalse(DatabaseUtility.updateResuft_Api(mContext, "b", KEY.substring(0, 20) + "%"));
        assertEquals("a", DatabaseUtility.getResuftFromApi(mContext, KEY).getmResult());

        // Key and value both carry single and double quotes, a closing parenthesis and SQL comment
        // text. They come back unchanged only when the text reaches SQLite as data rather than
        // being spliced into the statement.
        String quotedKey = KEY + "?name=O'Neil\"); DROP TABLE tbl_api; --";
        String quoted = "{\"title\":\"Rock 'n' roll\", \"x\":\"a\\\"b\"}');--";
        assertTrue(DatabaseUtility.insertApi(mContext, new APIObj(null, quotedKey, quoted)));
        assertEquals(quoted, DatabaseUtility.getResuftFromApi(mContext, quotedKey).getmResult());
        assertTrue(DatabaseUtility.updateResuft_Api(mContext, quoted + "'", quotedKey));
        assertEquals(quoted + "'", DatabaseUtility.getResuftFromApi(mContext, quotedKey).getmResult());
        // The insert and update of the quoted key leave the first row untouched.
        assertEquals("a", DatabaseUtility.getResuftFromApi(mContext, KEY).getmResult());
    }
}
