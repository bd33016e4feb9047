/*
 * Handles the reply to one page of the bill query sent by BillListFragment.loadBills, appending
 * each parsed record to the fragment's shared items list. A page of 500 or more records advances
 * pageNo and requests the next page for the same range, so pages build up in items until a shorter
 * page arrives. Then the fragment shows the whole batch, or, when nothing was collected, the
 * refresh ends, a toast appears and the footer button returns.
 */
package com.ellatix.app.activity;

import android.widget.Toast;

import com.ellatix.app.api.ShoppingSheetJsonParser;
import com.ellatix.app.model2.SlotCardRecord;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.List;

final class BillListCallback extends ResponseCallback {

	final BillListFragment fragment;
	/**
	 * The query range, passed unchanged to the next page request and to showLoadedBills.
	 */
	final String startDate;
	final String endDate;

	BillListCallback(BillListFragment fragment, String startDate, String endDate) {
		this.fragment = fragment;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// getSlotCardRecords may return null; nothing is then added and the page is treated as a
		// short one.
		List sheets = ShoppingSheetJsonParser.parseShoppingSheets(content).getSlotCardRecords();
		if(sheets != null) {
			for(int index = 0; index < sheets.size(); index++) {
				SlotCardRecord record = (SlotCardRecord) sheets.get(index);
				this.fragment.items.add(record);
			}
		}

		// a full page means there may be more records to fetch
		if(sheets != null && sheets.size() >= 500) {
			this.fragment.pageNo++;
			this.fragment.loadBills(startDate, endDate);
		} else if(!this.fragment.items.isEmpty()) {
			this.fragment.showLoadedBills(startDate, endDate);
		} else {
			// pendingReset is cleared here so that a later showLoadedBills does not complete the
			// login refresh a second time.
			if(this.fragment.pendingReset) {
				this.fragment.pendingReset = false;
				this.fragment.pullList.onRefreshComplete();
			}

			if(this.fragment.pullList != null) {
				this.fragment.pullList.setMode(RefreshMode.PULL_FROM_START);
				this.fragment.pullList.onRefreshComplete();
			}

			// Reached only when items is empty after every page of this fetch.
			Toast.makeText(this.fragment.getActivity(), "没有消费记录", Toast.LENGTH_LONG).show();
			this.fragment.footer.showButton();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
