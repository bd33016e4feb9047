/*
 * Writes a checkbox change into the hasImport flag of the record at a fixed index in the adapter's
 * items, 1 when checked and 0 otherwise. The refresh then rebinds the header so its selected count
 * follows the change.
 */
package com.ellatix.app.adapter;

import android.widget.CompoundButton;

import com.ellatix.app.model2.TaoTradeRecord;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BillListAdapter adapter;
	final int position;
	
	ItemCheckedListener(BillListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			((TaoTradeRecord)(this.adapter.items.get(this.position))).setHasImport(1);
		}else{
			((TaoTradeRecord)(this.adapter.items.get(this.position))).setHasImport(0);
		}
		this.adapter.notifyDataSetChanged();
	}
}
