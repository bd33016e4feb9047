/*
 * Opens a saved batch when a row of the batch list is clicked. The row's tag under
 * R.id.TaoBao_ListView must be an AccountInfo, whose id selects that batch's records through
 * TaobaoIntervalDao. The fragment then switches to mode 2 with the detail adapter, hides the
 * footer button and disables pull-to-refresh.
 */
package com.ellatix.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;
import com.ellatix.app.db.TaobaoIntervalDao;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.List;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final BillListFragment fragment;

	ItemClickListener(BillListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag;
		// Rows without this tag are ignored.
		if ((tag = view.getTag(R.id.TaoBao_ListView)) != null) {
			try {
				if (tag instanceof AccountInfo) {
					AccountInfo group = (AccountInfo) tag;
					int groupId = group.getId();

					List records = TaobaoIntervalDao.listByTaobaoInterval(this.fragment.getActivity(), groupId);

					if (this.fragment.detailAdapter == null) {
						this.fragment.detailAdapter = new BillListAdapter(this.fragment.getActivity());
					}

					this.fragment.mode = 2;
					this.fragment.detailAdapter.setOwnerId(this.fragment.app.getUserName());
					this.fragment.detailAdapter.setBatch(group);
					this.fragment.footer.hideButton();
					this.fragment.detailAdapter.setListener( this.fragment.reloader);
					this.fragment.pullList.setMode(RefreshMode.DISABLED);
					this.fragment.listView.setAdapter(this.fragment.detailAdapter);
					this.fragment.detailAdapter.addItems(records);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
