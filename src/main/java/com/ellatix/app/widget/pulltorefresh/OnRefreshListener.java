package com.ellatix.app.widget.pulltorefresh;

/**
 * Called once when a pull is released far enough to start a refresh. The listener ends the
 * refresh with PullToRefreshListView.onRefreshComplete.
 */
public interface OnRefreshListener {
	/**
	 * Called on the main thread from the touch handling. The header stays in its refreshing state
	 * until onRefreshComplete.
	 */
	void onRefresh();
}
