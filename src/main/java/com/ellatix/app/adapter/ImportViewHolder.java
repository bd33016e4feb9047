/*
 * Holds the four views of one import row so that BillAdapter.getView finds them once per inflated
 * row, together with the adapter that created it.
 */
package com.ellatix.app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ImportViewHolder {
	public CheckBox checkBox;
	public TextView timeView;
	public TextView rangeView;
	public TextView countView;
	final BillAdapter adapter;
	ImportViewHolder(BillAdapter adapter) {
		this.adapter = adapter;
	}
}
