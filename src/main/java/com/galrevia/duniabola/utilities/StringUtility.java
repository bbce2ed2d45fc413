/*
 * Treats null and the zero-length string alike as empty.
 */
package com.galrevia.duniabola.utilities;

public class StringUtility {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
