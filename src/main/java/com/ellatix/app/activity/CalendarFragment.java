/*
 * Groups the active account records by calendar day and then by week of the year, and shows one
 * row per week in a list. loadRecordGroups makes one RecordGroup per distinct day, summing the
 * money of the records that count. onCreateView folds those day groups into WeekSlot entries keyed
 * by year and week number, and sorts them. It hands the sorted slots, the click listener and the
 * ListView to the GraphListAdapter. The listener must be set through setListener before the view
 * is created, because onCreateView copies it into the adapter.
 */
package com.ellatix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellatix.app.R;
import com.ellatix.app.adapter.GraphListAdapter;
import com.ellatix.app.callback.ListCallback;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model.WeekSlot;
import com.ellatix.app.model.WeekTally;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.model2.SyncRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class CalendarFragment extends Fragment {

	View rootView;
	ListView listView;
	GraphListAdapter adapter;
	/**
	 * Copied into the adapter only when the view is created, so a listener set later reaches the
	 * adapter only after the view is next rebuilt.
	 */
	ListCallback listener;

	// groups the records by day
	private List loadRecordGroups(){
		// The groups keep the order in which their first record appears in this list, and the
		// later week sort does not depend on it.
		List records = AccountDao.listActive(getActivity());

		List recordGroups = new ArrayList();
		// Used only to parse the trimmed date so the weekday title can be found; the year, month
		// and day come from splitting the string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < records.size(); i++) {
			SyncRecord record = (SyncRecord) records.get(i);

			try {
				String time = record.getDate();
				// A value with a time part such as "2014-03-05 12:30" keeps only the text before
				// the first space, giving "2014-03-05".
				if (time.contains(":")) {
					time = time.split(" ")[0];
				}
				String[] dateParts = time.split("-");
				int year = Integer.valueOf(dateParts[0]);
				int month = Integer.valueOf(dateParts[1]);
				int date = Integer.valueOf(dateParts[2]);

				boolean isNew = true;
				String groupTitle = DateUtils.getWeekday(dateFormat
						.parse(time));
				// Linear search on year, month and day, so each day gets at most one group and the
				// break stops at the first match.
				for (int k = 0; k < recordGroups.size(); k++) {
					RecordGroup existingGroup = (RecordGroup) recordGroups.get(k);
					if (existingGroup.getYear() == year) {
						if (month == existingGroup.getMonth()
								&& date == existingGroup.getDay()) {
							isNew = false;
							existingGroup.setName(groupTitle);
							double amount = existingGroup.getAmount();
							// Only records whose not-in-count flag is "0" add to the day's amount;
							// the others are still added to the group. A null flag throws, and the
							// catch below skips that record.
							if (record.getNotInCount().equals("0")) {
								amount += Double
										.valueOf(record.getMoney());
								// If the money text does not parse, the exception is thrown before
								// addRecord, so the record is left out of the group entirely.
								existingGroup.setAmount(amount);
							}

							existingGroup.addRecord(record);
							break;
						}
					}
				}

				if (isNew) {
					RecordGroup group = new RecordGroup();
					group.setName(groupTitle);
					group.setDay(date);
					group.setMonth(month);
					group.setYear(year);
					// Starting on the 1st of the record's month keeps setDate from rolling a 29th to
					// 31st over into the next month.
					Date d = new Date(year - 1900, month - 1, 1);
					d.setDate(date);
					d.setMonth(month - 1);
					// Date.setYear counts years from 1900
					d.setYear(year - 1900);
					group.setCode(DateUtils.formatDate(d));
					if (record.getNotInCount().equals("0")) {
						group.setAmount(Double.valueOf(record
								.getMoney()));
					}
					group.addRecord(record);
					recordGroups.add(group);
				}

			} catch (Exception e) {
				// Any failure, such as a missing date part, a number or parse error, or a null
				// field, skips only the current record; the loop goes on with the next one.
				e.printStackTrace();
			}

		}
		return recordGroups;
	}

	/**
	 * Must be called before onCreateView runs, because the adapter gets the listener only at view
	 * creation.
	 */
	public final void setListener(ListCallback listener) {
		this.listener = listener;
	}


	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		Logger.log("");
		super.onCreateView(layoutInflater, viewGroup, bundle);
		rootView = layoutInflater.inflate(R.layout.calendar_list, null);
		listView = (ListView) rootView
				.findViewById(R.id.listview_statistics_graph);
		listView.setDrawingCacheEnabled(false);
		adapter = new GraphListAdapter(getActivity());

		List recordGroups = this.loadRecordGroups();
		List weekSlotList = new ArrayList();
		for (int i = 0; i < recordGroups.size(); i++) {
			RecordGroup group = (RecordGroup) recordGroups
					.get(i);
			int year = group.getYear();
			int month = group.getMonth() - 1;
			int day = group.getDay();
			// Calendar.set leaves the time-of-day fields at the current time; only the year, month
			// and day come from the group.
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			Date date = calendar.getTime();
			int weekIndex = DateUtils.getWeekOfYear(date);
			Logger.log((new StringBuilder()).append("year")
					.append(year).append("month").append(month)
					.append("date").append(day).append("week")
					.append(weekIndex).toString());
			boolean needNewSlot = true;
			// A December day in week 1 is looked up under the next year, where its week is keyed.
			int slotKeyYear = (month == Calendar.DECEMBER && weekIndex == 1) ? year + 1 : year;
			// Search for an existing slot with the same key year and week. Each slot is created
			// only when none matches, so the keys are unique and at most one slot is updated.
			for (int k = 0; k < weekSlotList.size(); k++) {
				WeekSlot slot = (WeekSlot) weekSlotList
						.get(k);
				int slotYear = slot.getSortKey();
				int slotWeek = slot.getSubSortKey();
				if (slotYear == slotKeyYear) {
					if (weekIndex == slotWeek) {
						WeekTally weekTally = slot
								.getWeekTally();
						needNewSlot = false;
						weekTally.addRecord(group);
						// The tally's date ends up as the date of the last group added to it.
						weekTally.setDate(date);
						slot.setSortKey(slotKeyYear);
						weekTally.updateRange(group
								.getAmount());
					}
				}
			}

			if (needNewSlot) {
				WeekSlot newSlot = new WeekSlot();
				// Same rule as slotKeyYear. For example, a group on 30 December 2014 in week 1
				// gets sort key 2015, so it joins the slot of early January 2015.
				if (month == Calendar.DECEMBER && weekIndex == 1) {
					newSlot.setSortKey(year + 1);
				} else {
					newSlot.setSortKey(year);
				}
				newSlot.setSubSortKey(weekIndex);
				WeekTally tally = new WeekTally();
				tally.addRecord(group);
				tally.setDate(date);
				tally.updateRange(group.getAmount());
				newSlot.setWeekTally(tally);
				weekSlotList.add(newSlot);
			}
		}

		// Relies on WeekSlot's natural ordering to put the weeks in order.
		Collections.sort(weekSlotList);
		adapter.setSeries(weekSlotList);

		adapter.listener = this.listener;
		listView.setAdapter(adapter);
		// With more than five rows, the list opens on the last five. For example, 8 rows select
		// row 3, which puts rows 3 to 7 in view. Otherwise it opens at the top.
		if (adapter.getCount() > 5) {
			listView.setSelection(listView.getCount() - 5);
		} else {
			listView.setSelection(0);
		}
		adapter.listView = listView;

		return rootView;
	}
}
