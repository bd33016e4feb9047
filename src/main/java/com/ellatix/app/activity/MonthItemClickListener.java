/*
 * Opens the detail screen for a tapped month in the month list. It copies every month's count,
 * year, month and tally sum into SimpleInfo objects. It starts DetailActivity with the whole list,
 * type 2 and the tapped position. A tap on the row at index monthList.size(), one past the last
 * month, does nothing.
 */
package com.ellatix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;
import com.ellatix.app.activity.detail.DetailActivity;
import com.ellatix.app.model.MonthSlot;
import com.ellatix.app.model.SimpleInfo;

import java.util.ArrayList;

final class MonthItemClickListener implements AdapterView.OnItemClickListener {
	final MonthListFragment fragment;
	MonthItemClickListener(MonthListFragment fragment){
		this.fragment = fragment;
	}
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position != fragment.monthList.size()) {
			ArrayList simpleInfos = new ArrayList();
			for (int j = 0; j < fragment.monthList.size(); j++) {
				MonthSlot monthSlot = (MonthSlot) fragment.monthList.get(j);
				SimpleInfo info = new SimpleInfo();
				info.setCount(monthSlot.getCount());
				info.setMonth(monthSlot.getSubSortKey());
				info.setYear(monthSlot.getSortKey());

				// The sum is passed as text, converted through StringBuilder.
				info.setValue((new StringBuilder())
						.append(monthSlot.getMonthTally().getSum()).toString());
				simpleInfos.add(info);
			}
			Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
			intent.putParcelableArrayListExtra("simpleinfos", simpleInfos);
			intent.putExtra("type", 2);
			// The position is passed unchanged, so it indexes the same entry in simpleinfos.
			intent.putExtra("pos", position);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
	}

}
