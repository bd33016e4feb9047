package com.ellatix.app.activity.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;

/**
 * Switches the two indicator images to match the selected page, and only when exactly two pages
 * exist.
 */
final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final DetailActivity activity;

    PageIndicatorListener(DetailActivity JfdActivity)
    {
        activity = JfdActivity;
    }

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
		// With one page, or with the wrapping page count used for three or more, the indicators
		// are left unchanged.
		if (activity.fragments.size() == 2) {
			// Page 1 shows the left arrow and page 0 the right arrow; any other index leaves both
			// images as they are.
			if (arg0 == 1) {
				((ImageView) activity.findViewById(R.id.left_arrow_image)).setVisibility(View.VISIBLE);
				((ImageView) activity.findViewById(R.id.right_arrow_image)).setVisibility(View.GONE);
			} else if (arg0 == 0) {
				((ImageView) activity.findViewById(R.id.left_arrow_image)).setVisibility(View.GONE);
				((ImageView) activity.findViewById(R.id.right_arrow_image)).setVisibility(View.VISIBLE);
			}
		}
	}
}
