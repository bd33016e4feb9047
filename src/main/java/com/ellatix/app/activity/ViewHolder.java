/*
 * Holds one row's amount, date and title views and its check box for BillListAdapter, so that the
 * row's views are looked up once.
 */
package com.ellatix.app.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {

	public TextView amountView;
	public CheckBox checkBox;
	public TextView dateView;
	public TextView titleView;
	final BillListAdapter adapter;

	ViewHolder(BillListAdapter adapter) {
		this.adapter = adapter;
	}
}
