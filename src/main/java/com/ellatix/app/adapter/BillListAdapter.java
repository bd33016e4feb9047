/*
 * Lists imported trade records between header rows: position 0 is a header, positions 1 to n show
 * items.get(position - 1), and position n + 1 is a second header-type row. Records come in through
 * addItems, which flags them for import, sorts them, hands them to the BillSummary and saves the
 * ledger's new count through IntervalDao. Each item checkbox writes its hasImport flag back
 * through ItemCheckedListener and refreshes the list, so the header's selected count and total are
 * recomputed. submitRecords uploads stored records under ledgerId.
 */
package com.ellatix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellatix.app.R;
import com.ellatix.app.activity.Reloader;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.model.BillSummary;
import com.ellatix.app.api.RecordApi;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.model2.TaoTradeRecord;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillListAdapter extends BaseAdapter {

	public Reloader activity;
	public Button addButton;
	
	/**
	 * Raw list of TaoTradeRecord; ItemCheckedListener reads and updates it by index.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Receives the item list in addItems; the header reads its date range and total.
	 */
	private BillSummary summary = new BillSummary();
	/**
	 * Set only by markSynced and reset by clear.
	 */
	boolean synced = false;
	Context context;
	/**
	 * Written into each uploaded record as its user id by submitRecords.
	 */
	String ledgerId;
	private AccountInfo currentLedger;
	private LayoutInflater inflater;

	public BillListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The ledger is dropped too, so setLedger must run again before the next addItems.
	 */
	public final void clear() {
		this.items.clear();
		synced = false;
		currentLedger = null;
	}

	public final void setActivity(Reloader activity) {
		this.activity = activity;
	}

	/**
	 * Both header-type rows bind here, so addButton ends up holding the button of whichever header
	 * was bound last.
	 */
	private void bindHeader(View view) {
		
		this.addButton = (Button) view
				.findViewById(R.id.addBillButton);
		this.addButton.setOnClickListener(new ImportButtonListener(this));
		TextView tv = (TextView) view.findViewById(R.id.text_title);
		if (summary != null) {
			tv.setText("" + summary.getDateRange());
		}
		tv = (TextView) view.findViewById(R.id.total_text);
		if (tv != null) {
			tv.setVisibility(View.INVISIBLE);
		}
		bindSummary(view);
	}

	/**
	 * idx is the index into items, one less than the list position, and is what the checkbox
	 * listener updates.
	 */
	private void bindItem(View view, TaoTradeRecord item, int idx) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView amountView = (TextView) view.findViewById(R.id.amount);
		TextView timeView = (TextView) view.findViewById(R.id.timeView);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		
		if(item.getOrderTitle() != null){
			titleView.setText(item.getOrderTitle());
		}
		if(item.getTotalAmount() != null) {
			amountView.setText("￥" + String.format("%.2f",item.getTotalAmount()));
		}
		if(item.getCreateTime() != null){
			timeView.setText(item.getCreateTime());
		}
		// Income rows ("in", any case) are shown unchecked and locked; other rows follow
		// hasImport; rows with no type default to checked. A recycled row's listener still holds
		// its old index, so it is removed before the checkbox is set.
		checkBox.setOnCheckedChangeListener(null);
		String type = item.getInOutType();
		if(!TextUtils.isEmpty(type)){
			if(type.equalsIgnoreCase("in")){
				checkBox.setChecked(false);
				checkBox.setEnabled(false);
			}else{
				if(item.getHasImport() == 1){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
				checkBox.setEnabled(true);
			}
		}else{
			checkBox.setChecked(true);
			checkBox.setEnabled(true);
		}
		checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, idx));
	}

	// Uploads each stored record, tagged with the current ledger id as its user id.
	static void submitRecords(BillListAdapter adapter, ArrayList list) {
		for (int i = 0; i < list.size(); ++i) {
			SyncRecord record = (SyncRecord) (list.get(i));
			record.setUserId(adapter.ledgerId);
			// One upload per record; each response is handled by its own ImportCallback tied to
			// that record.
			RecordApi.uploadRecord(record, HttpClient.getInstance(), new ImportCallback(adapter, record));
		}
	}

	/**
	 * The count is the number of rows with hasImport 1: flags 1, 0, 1 show "2". computeTotal runs
	 * before the total is read, so the shown total is computed at bind time.
	 */
	private void bindSummary(View view) {
		TextView tv = (TextView) view.findViewById(R.id.selItemCountTextView);
		if (this.items != null) {
			int count = 0;
			for (int i = 0; i < this.items.size(); ++i) {
				if (((TaoTradeRecord) (this.items.get(i))).getHasImport() == 1) {
					++count;
				}
			}
			tv.setText("" + count);
		}

		summary.computeTotal();
		tv = (TextView) view.findViewById(R.id.summaryTextView);
		if(summary != null){
			tv.setText("￥" + String.format("%.2f", summary.getTotal()));
		}
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markSynced(BillListAdapter adapter) {
		adapter.synced = true;
		return true;
	}

	public final void setLedger(AccountInfo ledger) {
		this.currentLedger = ledger;
	}

	public final void setLedgerId(String id) {
		this.ledgerId = id;
	}

	/**
	 * A ledger must be set before this call, since its count is set to the full item count and
	 * saved afterward.
	 */
	public final void addItems(List list) {
		// Every added record but income ("in", shown unchecked and locked) starts flagged for
		// import, and takes the current ledger's id when a ledger is set.
		for (int i = 0; i < list.size(); ++i) {
			TaoTradeRecord item = (TaoTradeRecord) (list.get(i));
			item.setHasImport("in".equalsIgnoreCase(item.getInOutType()) ? 0 : 1);
			if(this.currentLedger != null){
				item.setIntervalId(this.currentLedger.getId());
			}
			this.items.add(0, item);
		}
		// Each record is inserted at the front, but this sort then fixes the order by the records'
		// own natural ordering.
		Collections.sort(this.items);
		summary.setItems(this.items);
		currentLedger.setCount(items.size());
		IntervalDao.updateInterval(context, currentLedger);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 items the count is 5: header, three items, then a header-type row; an empty list
		// shows one header only.
		return this.items == null || this.items.size() == 0?1:(this.items.size() + 2);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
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
		// With 3 items, positions 0 and 4 give type 0 and positions 1 to 3 give type 1.
		return position == 0 || position == (this.items.size() + 1) ? 0
				: (position < this.items.size() + 1) && (position > 0) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			if (itemViewType == 1) {
				TaoTradeRecord item = (TaoTradeRecord) (this.items
						.get(position - 1));
				view = inflater.inflate(R.layout.bill_detail_item, null);
				bindItem(view, item, position - 1);
			} else if (itemViewType == 0) {
				view = inflater.inflate(R.layout.bill_detail_head, null);
				bindHeader(view);
			}
		} else {
			if (itemViewType == 1) {
				TaoTradeRecord item = (TaoTradeRecord) (this.items
						.get(position - 1));
				view = convertView;
				bindItem(view, item, position - 1);
			} else if (itemViewType == 0) {
				// Header rows are inflated fresh even when a recycled view is offered, so
				// bindHeader always gets a new layout.
				view = inflater.inflate(R.layout.bill_detail_head, null);
				bindHeader(view);
			}
		}
		return view;
	}

}
