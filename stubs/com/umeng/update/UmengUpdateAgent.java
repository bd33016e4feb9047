// Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which cannot be had
// here. Update checks are not rebuilt: the calls are accepted and no update is offered.
package com.umeng.update;

import android.content.Context;

/**
 * Checks for a newer app version; this stand-in never finds one.
 */
public class UmengUpdateAgent {

	/**
	 * Never checks; Umeng's may offer an update.
	 */
	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
