package com.ellatix.app.image;

import android.util.DisplayMetrics;

/**
 * Holds the shared display metrics that BitmapDecoder reads; they start null.
 */
public final class DisplayHolder {

	public static DisplayMetrics metrics = null;

}
