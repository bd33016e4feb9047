/*
 * Page-change listener for DetailActivity that toggles the left and right arrow images as the user
 * swipes. It only acts when the activity holds exactly two fragments. Scroll events and
 * scroll-state changes are ignored.
 */
package com.ellatix.app.activity.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final DetailActivity activity;

    PageIndicatorListener(DetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// With one page or a wrapped pager of three or more, the arrows are left untouched, since
		// only the two-page case has a clear first and last page.
		if (activity.fragments.size() == 2) {
			// Page 1 shows the left arrow and page 0 the right arrow; any other index leaves both
			// images as they are.
			if (position == 1) {
				((ImageView) activity.findViewById(R.id.left_arrow_image)).setVisibility(View.VISIBLE);
				((ImageView) activity.findViewById(R.id.right_arrow_image)).setVisibility(View.GONE);
			} else if (position == 0) {
				((ImageView) activity.findViewById(R.id.left_arrow_image)).setVisibility(View.GONE);
				((ImageView) activity.findViewById(R.id.right_arrow_image)).setVisibility(View.VISIBLE);
			}
		}
	}
}
