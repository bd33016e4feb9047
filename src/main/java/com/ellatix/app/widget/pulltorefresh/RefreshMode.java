package com.ellatix.app.widget.pulltorefresh;

/**
 * Which edge of a pull-to-refresh list may be pulled to start a refresh. DISABLED turns pulling
 * off; a refresh already showing stays until it is completed.
 */
public enum RefreshMode {
	DISABLED,
	PULL_FROM_START,
	PULL_FROM_END
}
