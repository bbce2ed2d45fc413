/*
 * Compile-time debug switches: DEBUG_MODE and DEBUG_WS are on, and DEBUG_DB is off.
 */
package com.galrevia.duniabola.configs;

public class ConfigSmartLog {

    public static final boolean DEBUG_MODE = true;
    public static final boolean DEBUG_WS = true;
    public static final boolean DEBUG_DB = false;

}
