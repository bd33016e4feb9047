/*
 * Handles the response to one trade-record request for a date range. onStart marks the fragment as
 * importing. onSuccess parses and sorts the orders and commits the pending start and end dates. If
 * there are orders, it fills the import batch, inserting it when new, stamps each order with the
 * batch id and saves the orders on the task executor. A null parse opens the login screen.
 * onFinish ends the refresh animation and clears the importing flag. It then shows any received
 * orders through the import adapter, or shows a toast when none arrived.
 */
package com.ellatix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ellatix.app.R;
import com.ellatix.app.adapter.BillListAdapter;
import com.ellatix.app.api.AlipayJsonParser;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.model2.TaoTradeRecord;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.TaskExecutor;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

final class ImportCallback extends ResponseCallback {

	final TaobaoBillFragment fragment;
	/**
	 * The range this request asked for, written onto the batch when orders arrive.
	 */
	private final String requestStart;
	private final String requestEnd;

	ImportCallback(TaobaoBillFragment taobaoBillFragment, String requestStart,
			String requestEnd) {
		this.fragment = taobaoBillFragment;
		this.requestStart = requestStart;
		this.requestEnd = requestEnd;
	}

	@Override
	public final void onStart() {
		super.onStart();
		fragment.importing = true;
		if (fragment.refreshing) {
			fragment.refreshList.setRefreshing();
		}
	}

	@Override
	public final void onSuccess(String result) {
		super.onSuccess(result);
		ArrayList orders = AlipayJsonParser.parseAlipayOrders(result);
		// Stored even when null, so onFinish judges this response and not an earlier one.
		fragment.importedOrders = orders;
		if (orders != null) {
			// Dates are committed only when parsing gave a list, so a failed parse leaves the
			// fetched range unchanged.
			fragment.endDate = fragment.newEndDate;
			fragment.startDate = fragment.newStartDate;
			Collections.sort(orders);
			if (!orders.isEmpty()) {
				// A count of 0 means the batch has no database row yet, so it is inserted. A
				// non-zero count means it was stored before, and only its fields change in memory.
				boolean insertBatch = fragment.importBatch.getCount() == 0;
				fragment.importBatch.setCount(orders.size());
				String createDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), DateUtils.FORMAT_DATE_TIME);
				fragment.importBatch.setCreateTime(createDate);
				// The start is the range start; the end is set only for fetches
				// started from the batch list.
				fragment.importBatch.setStart(requestStart);
				if (fragment.state == 1) {
					fragment.importBatch.setEnd(requestEnd);
				}
				if (insertBatch) {
					long batchId = IntervalDao.insertInterval(
							fragment.getActivity(), fragment.importBatch);
					// The row id is kept as the batch id and stamped on every order as its batch.
					fragment.importBatch.setId((int) batchId);
				}
				for (int i = 0; i < fragment.importedOrders.size(); i++) {
					((TaoTradeRecord) fragment.importedOrders.get(i))
							.setIntervalId(fragment.importBatch
									.getId());
				}
				// Saving runs on the executor, so onFinish can show the orders before their
				// database ids are set.
				TaskExecutor.getInstance().execute(
						new SaveOrdersTask(this, orders));
			}
		} else {
			// A null parse result sends the user to log in again.
			Intent intent = new Intent();
			Activity activity = fragment.getActivity();
			intent.setClass(activity, TaobaoLoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_enter_data,
					R.anim.zoom_exit_data);
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// onRefreshComplete is called whether or not a refresh was flagged.
		if (fragment.refreshing) {
			if (fragment.refreshList != null) {
				fragment.refreshList.onRefreshComplete();
			}
			fragment.refreshing = false;
		}
		if (fragment.refreshList != null) {
			fragment.refreshList.onRefreshComplete();
		}
		fragment.importing = false;
		if (fragment.importedOrders != null && !fragment.importedOrders.isEmpty()) {
			fragment.tailView.hideButton();
			// A load-more started from the batch list (needsReload in state 1) moves to state 3,
			// so the next pull fetches earlier dates.
			if (fragment.needsReload && fragment.state == 1) {
				fragment.state = 3;
			}
			if (fragment.importAdapter == null) {
				fragment.importAdapter = new BillListAdapter(
						fragment.getActivity());
			}
			fragment.importAdapter.setLedgerId(fragment.app.getUserName());
			// Pull-to-refresh is turned back on here; opening a stored batch turns it off.
			fragment.refreshList.setMode(RefreshMode.PULL_FROM_START);
			fragment.importAdapter.setActivity(fragment.reloadListener);
			fragment.importAdapter.setLedger(fragment.importBatch);
			fragment.listView.setAdapter(fragment.importAdapter);
			// Orders are added last, after the adapter has its batch and is attached.
			fragment.importAdapter.addItems(fragment.importedOrders);
		} else {
			Toast.makeText(fragment.getActivity(), "没有新的消费信息",
					Toast.LENGTH_LONG).show();
		}
	}

};
