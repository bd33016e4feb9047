/*
 * Pager adapter over a list of fragments. With one or two pages it reports their real count. With
 * any other count it reports Integer.MAX_VALUE and maps each position back with a modulo, so
 * paging appears endless, e.g. 3 pages and position 7 show page 1.
 */
package com.ellatix.app.activity.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class DetailPagerAdapter extends FragmentPagerAdapter {
	ArrayList fragments;

	public DetailPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		fragments = new ArrayList();
	}

	public final void setFragments(ArrayList fragments) {
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		// One or two pages are not wrapped. With two, a wrapped pager would need the same fragment
		// shown twice side by side.
		if ((fragments.size() == 1) || (fragments.size() == 2)) {
			return fragments.size();
		}
		return Integer.MAX_VALUE;

	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	// 位置对页面数取模，使页面可循环显示
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position % fragments.size());
	}
}
