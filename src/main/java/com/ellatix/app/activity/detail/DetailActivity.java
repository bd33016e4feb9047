/*
 * Shows a pageable set of period summaries, one DetailFragment per SimpleInfo. onCreate takes a
 * type, a starting page and the SimpleInfo list from the Intent, falling back to saved state when
 * the type is 0. Type 1 turns each entry's year, month and day into the Sunday-to-Saturday week
 * holding that day; any other type gives the entry's whole calendar month. Each fragment's
 * arguments carry the range, the entry's value as the sum and, for type 1, a week flag. The
 * fragments are paged through a DetailPagerAdapter, with PageIndicatorListener registered for page
 * changes.
 */
package com.ellatix.app.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;
import com.ellatix.app.model.SimpleInfo;
import com.ellatix.app.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Calendar;

public class DetailActivity extends FragmentActivity
{
    private CustomViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    ArrayList fragments;
    private int position;
    private ArrayList simpleInfos;
    private int type;

    /**
     * The fragment list exists before onCreate fills it.
     */
    public DetailActivity()
    {
        ArrayList list = new ArrayList();
        this.fragments = list;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_container);
        Intent intent = getIntent();

        this.type = intent.getIntExtra("type", 0);
        this.position = intent.getIntExtra("pos", 0);
        this.simpleInfos = intent.getParcelableArrayListExtra("simpleinfos");

        // Type 0 also serves as "nothing in the Intent", so whenever the type is 0 and saved state
        // exists, all three values are taken from the saved state.
        if ((this.type == 0) && (savedInstanceState != null))
        {
            this.type = savedInstanceState.getInt("type");
            this.position = savedInstanceState.getInt("pos");
            this.simpleInfos = savedInstanceState.getParcelableArrayList("simpleinfos");

        }

        if (this.simpleInfos != null)
            for (int i = 0; i < this.simpleInfos.size(); i++)
            {
                SimpleInfo info = (SimpleInfo)this.simpleInfos.get(i);
                int year = info.getYear();
                int month = info.getMonth();
                int day = info.getDay();
                Calendar cal = Calendar.getInstance();
                long startTime = 0L;
                long endTime = 0L;
                if (this.type == 1)
                {
                    // week range: from the first day of the week to the end of its seventh day
                    cal.set(year, month - 1, day);
                    cal.setFirstDayOfWeek(Calendar.SUNDAY);
                    // Forces the Calendar to compute its fields after set, so the DAY_OF_WEEK set
                    // that follows moves within the week of the given day.
                    cal.getTimeInMillis();
                    // Moves back to Sunday of that week; for example, Wednesday 2013-05-08 becomes
                    // Sunday 2013-05-05.
                    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    // Milliseconds are dropped here because set leaves the current time's
                    // millisecond field in place.
                    startTime = cal.getTimeInMillis() / 1000L * 1000L;
                    cal.add(Calendar.DAY_OF_MONTH, 6);
                    // Hour 24 rolls over to midnight at the start of the next day, so a week
                    // starting 2013-05-05 ends at 2013-05-12 00:00.
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 24, 0, 0);
                    endTime = cal.getTimeInMillis() / 1000L * 1000L;
                } else
                {
                    // The month range runs from midnight on the 1st to midnight on the 1st of the
                    // next month. Since month is 1-based here, passing it as is to the second set
                    // gives the following month, and 12 rolls into January of the next year.
                    cal.set(year, month - 1, 1, 0, 0, 0);
                    startTime = cal.getTimeInMillis() / 1000L * 1000L;
                    cal.set(year, month, 1, 0, 0, 0);
                    endTime = cal.getTimeInMillis() / 1000L * 1000L;
                }

                Bundle extras = new Bundle();
                if (this.type == 1)
                    extras.putBoolean("is_week", true);
                extras.putLong("start", startTime);
                extras.putLong("end", endTime);
                extras.putString("sum", info.getValue());
                DetailFragment f = new DetailFragment();
                f.setArguments(extras);
                this.fragments.add(f);
            }

        if ((this.fragments.isEmpty()) || (this.fragments.size() == 1))
        {
            ((ImageView)findViewById(R.id.left_arrow_image)).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.right_arrow_image)).setVisibility(View.GONE);
        }

        this.viewPager = ((CustomViewPager)findViewById(R.id.view_pager));
        this.pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter.setFragments(this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        // start far into the pager so it can be swiped in both directions; one or two pages
        // don't wrap, so there the position is the page itself
        this.viewPager.setCurrentItem(this.position + (this.fragments.size() > 2 ? this.fragments.size() * 1000 : 0));
        this.viewPager.setOnPageChangeListener(new PageIndicatorListener(this));

        // With two pages the visible arrow points toward the other page, matching the starting
        // position.
        if (this.fragments.size() == 2)
        {
            if (this.position == 0)
            {
                ((ImageView)findViewById(R.id.left_arrow_image)).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.right_arrow_image)).setVisibility(View.VISIBLE);
            } else
            {
                ((ImageView)findViewById(R.id.left_arrow_image)).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.right_arrow_image)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("type", this.type);
        outState.putInt("pos", this.position);
        outState.putParcelableArrayList("simpleinfos", this.simpleInfos);
    }
}
