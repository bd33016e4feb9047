/*
 * Opens a stored import batch when its row is tapped. It loads that batch's orders, puts the
 * fragment into state 2 and replaces the batch list with the import adapter showing those orders.
 * Pull-to-refresh is turned off and the tail view's button is hidden while a batch is open.
 */
package com.ellatix.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;
import com.ellatix.app.adapter.BillListAdapter;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.db.OrderQuery;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;

/**
 * Opens one import batch. Rows carry their AccountInfo as a tag under R.id.TaoBao_ListView, and rows
 * without one are ignored.
 */
final class BillItemClickListener implements AdapterView.OnItemClickListener {

	final TaobaoBillFragment fragment;

	BillItemClickListener(TaobaoBillFragment taobaoBillFragment) {
		this.fragment = taobaoBillFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Object tag = v.getTag(R.id.TaoBao_ListView);
		if (tag != null) {
			try {
				if (tag instanceof AccountInfo) {
					AccountInfo batch = (AccountInfo) tag;
					// The batch id is its database id, set when ImportCallback inserted it.
					int batchId = batch.getId();
					// Orders are read on the click thread, keyed by the batch's database id.
					ArrayList orders = OrderQuery.queryOrders(
							fragment.getActivity(), batchId);
					// One import adapter is created and then reused across opened batches and
					// fresh imports.
					if (fragment.importAdapter == null) {
						fragment.importAdapter = new BillListAdapter(
								fragment.getActivity());
					}
					fragment.state = 2;
					fragment.importAdapter.setLedger(batch);
					fragment.importAdapter.setLedgerId(fragment.app.getUserName());
					fragment.tailView.hideButton();
					fragment.importAdapter.setActivity(fragment.reloadListener);
					fragment.refreshList.setMode(RefreshMode.DISABLED);
					fragment.listView.setAdapter(fragment.importAdapter);
					// Orders are added only after the adapter has its batch and is attached to the
					// list.
					fragment.importAdapter.addItems(orders);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
};
