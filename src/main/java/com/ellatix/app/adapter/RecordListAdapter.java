/*
 * Shows one row per MonthSlot, followed by one tail row. Each row shows the month's sum as
 * currency, the formatted month as its title, an icon type that marks the current month, and a bar
 * whose ratio is scaled against DbDefaults.maxMonthSum. setRecords only stores the list, so the
 * caller must call notifyDataSetChanged afterward for the rows to change.
 */
package com.ellatix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ellatix.app.R;
import com.ellatix.app.activity.detail.RowView;
import com.ellatix.app.db.DbDefaults;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model.MonthSlot;
import com.ellatix.app.model.MonthTally;
import com.ellatix.app.widget.TailView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RecordListAdapter extends BaseAdapter {

	List records;
	LayoutInflater inflater;
	static int instanceCounter = 0;
	private Context context;
	/**
	 * The pattern keeps two decimals and no grouping: 0.5 becomes "0.50" and 1234.5 becomes
	 * "1234.50".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#0.00");
	public ListView listView;

	public RecordListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindRow(RowView rowView, int position){
		int status = 0;
		MonthSlot slot = (MonthSlot)(records.get(position));
		MonthTally tally = slot.getMonthTally();
		rowView.setValueText("￥" + amountFormat.format(tally.getSum()));
		Date date = tally.getDate();
		// Both calendars use the zero-based Calendar.MONTH, so they compare directly without
		// adding 1.
		Calendar nowCalendar = Calendar.getInstance();
		int currentYear = nowCalendar.get(Calendar.YEAR);
		int currentMonth = nowCalendar.get(Calendar.MONTH);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		rowView.setTitle(DateUtils.formatMonth(date));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// 2 marks the current month, 3 any other month
		if(year == currentYear && (currentMonth) == month){
			status = 2;
		}else{
			status = 3;
		}
		rowView.setIconType(status);
		// Bar ratio is the month sum over DbDefaults.maxMonthSum; sums above it give a ratio over
		// 1.
		rowView.setRatio(tally.getSum()/DbDefaults.maxMonthSum);
		rowView.invalidate();
	}
	
	public final void setRecords(List records){
		this.records = records;
	}
	
	@Override
	public int getCount() {
		// A null list gives no rows at all, so getItemViewType is never asked about a null list; 3
		// records give 4 rows, with the tail at position 3.
		return this.records == null?0:(records.size() + 1);
	}

	@Override
	public int getViewTypeCount() {
		// Types 1 and 2 are used, so the count must be at least 3 for both to be valid.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position < records.size() ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int itemViewType = getItemViewType(position);
		if (view == null) {
			if (itemViewType == 1) {
				view = inflater.inflate(R.layout.record_detail_item, null);
				bindRow((RowView)(view.findViewById(R.id.info_view)),position);
			} else {
				TailView tailView = new TailView(this.context);
				tailView.setIconResource(R.drawable.item_tail);
				view = tailView;
			}
		} else {
			if (itemViewType == 1) {
				bindRow((RowView)(view.findViewById(R.id.info_view)),position);
			}
		}
		return view;
	}

}
