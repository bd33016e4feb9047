package com.ellatix.app.db;

/**
 * The largest month sum on the month list, which the month bars are drawn against.
 */
public final class DbDefaults {

    public static float maxMonthSum = 0f;
}
