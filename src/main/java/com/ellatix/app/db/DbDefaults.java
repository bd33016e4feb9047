package com.ellatix.app.db;

/**
 * One shared, mutable default value that starts at 0.
 */
public final class DbDefaults {

    public static float defaultValue = 0f;
}
