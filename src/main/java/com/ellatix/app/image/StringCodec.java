/*
 * Turns a non-empty string into a scrambled Base64 form. It encodes, moves a random 1 to 9
 * trailing characters to the front and inserts that digit at the midpoint. It then encodes again,
 * rotates left by a second random digit and inserts it at the midpoint. Output varies per call,
 * and null or empty input gives null.
 */
package com.ellatix.app.image;

import android.text.TextUtils;
import android.util.Base64;

/**
 * BASE64加密工具
 * 
 */
public final class StringCodec {

	public static String encode(String data) {

		if (TextUtils.isEmpty(data))
			return null;

		String tempString = null;
		tempString = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
		// 1
		int ranint = (int) (Math.random() * 9) + 1;
		// 2
		String mstr = tempString.substring(0, tempString.length() - ranint);
		// Moves the last ranint characters to the front, so ABCDEFG with 2 becomes FGABCDE.
		mstr = tempString.substring(tempString.length() - ranint, tempString.length()) + mstr;
		// 3
		int temp = mstr.length() / 2;
		mstr = mstr.substring(0, temp) + ranint + mstr.substring(temp, mstr.length());

		// 4
		mstr = Base64.encodeToString(mstr.getBytes(), Base64.NO_WRAP);

		// 5
		ranint = (int) (Math.random() * 9) + 1;
		// Rotates left by the new ranint, so ABCDEFG with 2 becomes CDEFGAB.
		mstr = mstr.substring(ranint, mstr.length()) + mstr.substring(0, ranint);

		// 6
		temp = mstr.length() / 2;
		mstr = mstr.substring(0, temp) + ranint + mstr.substring(temp, mstr.length());

		return mstr;
	}

}
