package com.ellatix.app.activity;

/**
 * Takes a new receipt photo, or shows the one at the given path.
 */
public interface PhotoPickerListener {
	/**
	 * Called with the path of an existing receipt photo to display.
	 */
	void viewPhoto(String path);
	void takePhoto();
}
