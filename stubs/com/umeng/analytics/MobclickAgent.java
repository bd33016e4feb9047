// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which cannot be had
// here. Analytics are not rebuilt: the session calls are accepted and nothing is reported.
package com.umeng.analytics;

import android.content.Context;

/**
 * Session start and end marks of an activity; this stand-in sends no statistics.
 */
public class MobclickAgent {

	/**
	 * Umeng's opens a session; this does nothing.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
