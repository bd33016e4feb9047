package com.ellatix.app.widget.pulltorefresh;

/**
 * The direction a pull-to-refresh view scrolls in, which decides how its loading layout is laid
 * out and turned.
 */
public enum Orientation {
	/**
	 * VERTICAL puts the loading image and label side by side; HORIZONTAL stacks them.
	 */
	VERTICAL,
	HORIZONTAL
}
