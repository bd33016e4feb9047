/*
 * Static helpers for device and app facts and local files. They provide a cache folder on external
 * storage, which AsyncImageLoader uses for image files. They also give a device identifier, a way
 * to save a bitmap as JPEG, and the version name and channel read from the package manager.
 */
package com.ellatix.app.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppInfo {
	/**
	 * Creates a fixed folder and its cache subfolder on external storage when they are absent, and
	 * returns the cache folder.
	 */
	public static File getCacheDir() {

		File sdcardDir = Environment.getExternalStorageDirectory();

		File ellatixDir = new File(sdcardDir, "51jizhang");

		if (!ellatixDir.exists()) {
			ellatixDir.mkdirs();
		}

		File cacheDir = new File(ellatixDir, "cache");

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		return cacheDir;
	}

	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");

		// A null or whitespace-only ANDROID_ID falls back to the telephony device id, and a null
		// there becomes "".
		if (deviceId == null || deviceId.trim().length() == 0) {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
			if (deviceId == null) {
				deviceId = "";
			}
		}

		return deviceId;
	}

	public static void saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream fos = null;
		try {
			// createNewFile is a no-op when the file exists, and the stream then overwrites it.
			file.createNewFile();
			fos = new FileOutputStream(file);
			// JPEG at quality 80; the stream is closed in finally whether or not compress
			// succeeds.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns versionName, or "" when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String name = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Reads the UMENG_CHANNEL string from the application meta-data, or returns "" when the
	 * package lookup fails.
	 */
	public static String getChannel(Context context) {

		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

}
