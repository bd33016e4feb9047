/*
 * Check-box listener for one row of BillListAdapter. Checking sets that record's direction to 1,
 * unchecking sets it to 0, and then the adapter redraws. The position is captured at creation and
 * indexes adapter.items directly.
 */
package com.ellatix.app.activity;

import android.widget.CompoundButton;

import com.ellatix.app.model2.SlotCardRecord;

final class CheckedItemListener implements CompoundButton.OnCheckedChangeListener {

	final BillListAdapter adapter;
	final int position;

	CheckedItemListener(BillListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if(isChecked) {
			((SlotCardRecord)this.adapter.items.get(this.position)).setDirection(1);
		} else {
			((SlotCardRecord)this.adapter.items.get(this.position)).setDirection(0);
		}

		this.adapter.notifyDataSetChanged();
	}
}
