/*
 * Shows a pageable set of category detail lists for one time range. onCreate reads the range, a
 * DetailInfo list and the starting page from the launching Intent, or from saved state when the
 * Intent carries no list. It builds one DetailListFragment per DetailInfo, with the range and that
 * category's id, name and total as arguments. The fragments go to a DetailPagerAdapter on a
 * CustomViewPager, and the arrow images are hidden or shown by page count, with
 * AccountPageListener updating them in the two-page case. onSaveInstanceState writes back the four
 * keys that onCreate reads.
 */
package com.ellatix.app.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;
import com.ellatix.app.model.DetailInfo;
import com.ellatix.app.widget.CustomViewPager;

import java.util.ArrayList;

public class AccountDetailActivity extends FragmentActivity
{
    private CustomViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    /**
     * Read by AccountPageListener, which uses its size to decide whether to update the arrows.
     */
    ArrayList fragments = new ArrayList();
    /**
     * Starting page index within details, not the pager's raw item index.
     */
    private int position;
    private long startTime;
    private long endTime;
    private ArrayList details;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Replaces the default exit transition with the push-right animations.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_container);
        Intent intent = getIntent();
        // Missing extras default to 0, and a missing list to null, which is what sends onCreate to
        // the saved state.
        this.startTime = intent.getLongExtra("start", 0L);
        this.endTime = intent.getLongExtra("end", 0L);
        this.details = intent.getParcelableArrayListExtra("detail_info");
        this.position = intent.getIntExtra("pos", 0);

        // Saved state is used only when the Intent gave no list; then all four values come from
        // it, replacing the Intent's range and position.
        if ((this.details == null) && (savedInstanceState != null))
        {
            this.startTime = savedInstanceState.getLong("start");
            this.endTime = savedInstanceState.getLong("end");
            this.details = savedInstanceState.getParcelableArrayList("detail_info");
            this.position = savedInstanceState.getInt("pos");
        }

        if (this.details != null)
        {
            for (int i = 0; i < this.details.size(); i++)
            {
                DetailInfo info = (DetailInfo)this.details.get(i);
                Bundle extras = new Bundle();
                extras.putLong("start", this.startTime);
                extras.putLong("end", this.endTime);
                extras.putInt("category_id", info.getType());
                extras.putString("sum", info.getTotal());
                extras.putString("category_name", info.getTypeName());
                DetailListFragment f = new DetailListFragment();
                f.setArguments(extras);
                this.fragments.add(f);
            }
        }

        // With zero or one page there is nothing to swipe to, so both arrows are hidden.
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
        this.viewPager.setOnPageChangeListener(new AccountPageListener(this));

        // With two pages the visible arrow points toward the other page: page 0 shows only the
        // right arrow, and page 1 only the left.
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
        outState.putLong("start", this.startTime);
        outState.putLong("end", this.endTime);
        // The list is saved as it is, so a recreated activity rebuilds the same fragments from it.
        outState.putParcelableArrayList("detail_info", this.details);
        outState.putInt("pos", this.position);
    }
}
