/*
 * Starts the camera or the photo viewer for TransactionListFragment. The request codes 100 and 101
 * choose the branch its onActivityResult takes.
 */
package com.ellatix.app.activity;

import android.content.Intent;
import android.net.Uri;

import com.ellatix.app.activity.detail.ViewPhotoActivity;
import com.ellatix.app.image.AppInfo;

import java.io.File;

final class PhotoActionHandler implements PhotoPickerListener {
	private final TransactionListFragment owner;

	PhotoActionHandler(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void takePhoto() {
		 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null); 
         // The camera writes to this cache file, named by the current time in milliseconds. The
         // fragment reads it back through photoFile when result 100 arrives.
         this.owner.photoFile = new File(AppInfo.getCacheDir(), System.currentTimeMillis() + ".jpg");
         intent.putExtra("output", Uri.fromFile(this.owner.photoFile));
         this.owner.startActivityForResult(intent, 100);
	}

	public final void viewPhoto(String path) {
		Intent intent = new Intent(this.owner.getActivity(), ViewPhotoActivity.class);
		// The viewer returns a "path" extra, and an empty one makes the fragment reset the photo
		// status to 0.
		intent.putExtra("path", path);
		this.owner.startActivityForResult(intent, 101);
	}
}
