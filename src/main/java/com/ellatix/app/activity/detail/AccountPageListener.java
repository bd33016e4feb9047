/*
 * Keeps the left and right arrow images of an AccountDetailActivity in step with the selected page
 * when that activity holds exactly two fragments. Only onPageSelected does work; the scroll
 * callbacks are left empty.
 */
package com.ellatix.app.activity.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;

final class AccountPageListener
    implements ViewPager.OnPageChangeListener
{
    final AccountDetailActivity activity;

    AccountPageListener(AccountDetailActivity accountActivity)
    {
        this.activity = accountActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Two pages don't wrap, so their positions are 0 and 1.
        if (this.activity.fragments.size() == 2)
            if (position == 1)
            {
                ((ImageView)this.activity.findViewById(R.id.left_arrow_image)).setVisibility(View.VISIBLE);
                ((ImageView)this.activity.findViewById(R.id.right_arrow_image)).setVisibility(View.GONE);
            } else if (position == 0)
            {
                ((ImageView)this.activity.findViewById(R.id.left_arrow_image)).setVisibility(View.GONE);
                ((ImageView)this.activity.findViewById(R.id.right_arrow_image)).setVisibility(View.VISIBLE);
            }
    }
}
