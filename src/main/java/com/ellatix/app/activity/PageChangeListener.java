/*
 * Keeps Main's tabs in step with the ViewPager: a selected page index is passed on plus one, so
 * page 0 selects tab 1. Scroll events are ignored.
 */
package com.ellatix.app.activity;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Main activity;

	PageChangeListener(Main activity) {
		this.activity = activity;
	}
	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
    public final void onPageSelected(int pageId) {
		activity.selectTab(pageId + 1);
	}
	@Override
    public final void onPageScrollStateChanged(int state) {
	}
}
