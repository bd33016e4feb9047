/*
 * On a click, turns every week slot in the owner's series into a SimpleInfo holding the date's
 * year, month and day of month, the slot's sub-sort key as the week of the year, and the sum as
 * text. It then passes the whole list and the clicked position to the owner's listener, which must
 * be set before any click.
 */
package com.ellatix.app.adapter;

import android.view.View;

import com.ellatix.app.model.SimpleInfo;
import com.ellatix.app.model.WeekSlot;
import com.ellatix.app.model.WeekTally;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

final class GraphPointClickListener implements View.OnClickListener {

	final GraphListAdapter owner;
	final int position;
	
	GraphPointClickListener(GraphListAdapter owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList<SimpleInfo> list = new ArrayList<SimpleInfo>();
		for(int i = 0; i < this.owner.series.size(); ++ i){
			WeekSlot slot = (WeekSlot)(this.owner.series.get(i));
			WeekTally tally = slot.getWeekTally();
			Date date = tally.getDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 makes January 1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			SimpleInfo info = new SimpleInfo();
			info.setDay(day);
			info.setMonth(month);
			info.setYear(year);
			info.setWeekOfYear(slot.getSubSortKey());
			info.setValue("" + tally.getSum());
			list.add(info);
		}
		this.owner.listener.onResult(list, this.position);
	}
}
