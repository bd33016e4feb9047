/*
 * Supplies the main ViewPager's pages from a fragment list given through setFragments. The page
 * count and each page are read straight from that list, so it must be set before the pager asks
 * for pages.
 */
package com.ellatix.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public MainPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	public final void setFragments(ArrayList<Fragment> fragments){
		this.fragments=fragments;
	}
	@Override
    public final int getCount() {
		return fragments.size();
	}
	@Override
    public final Fragment getItem(int position) {
		// A position at or past the list size throws.
		return fragments.get(position);
	}
}
