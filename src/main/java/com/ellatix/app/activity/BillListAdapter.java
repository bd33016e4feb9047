/*
 * Shows card records as checkable rows between two summary rows, and turns records into stored and
 * uploaded bills. getView binds record rows and rebuilds each summary row through updateSummary,
 * which totals records with direction 1 and builds the date range text. Each checkbox reports to a
 * CheckedItemListener created with its record index. The summary rows' save buttons go to
 * SubmitClickListener. saveAsBills and uploadBills are static helpers that take the adapter for
 * its context and owner id. setBatch must come before addItems, because addItems writes the item
 * count onto the batch.
 */
package com.ellatix.app.activity;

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
import com.ellatix.app.api.RecordApi;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.SlotCardRecord;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.db.BillMerger;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.image.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class BillListAdapter extends BaseAdapter {

	/**
	 * Records kept in their natural sort order after each addItems. List position p shows items[p
	 * - 1].
	 */
	List items = new ArrayList();
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private String dateRange;
	private String firstDate;
	private String lastDate;
	private int selectedCount = 0;
	private double total;
	String ownerId;
	private AccountInfo batch;
	/**
	 * Set by SubmitClickListener on the first save click, so later clicks start nothing.
	 */
	boolean submitted = false;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Asked by SubmitClickListener to reload after a save has started.
	 */
	public Reloader listener;

	public BillListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Turns the records into bills, stores them and returns the stored bills
	static ArrayList saveAsBills(BillListAdapter adapter, List records) {
		// Bills start as not uploaded and not deleted, with import type "1". The Alipay order
		// number keeps the record's auto id, so a bill imported again updates its stored row.
		ArrayList bills = new ArrayList();
		// Each record becomes one bill. For example, a record with auto id 42 gets the order
		// number "42".
		for (int i = 0; i < records.size(); i++) {
			SlotCardRecord record = (SlotCardRecord) records.get(i);
			SyncRecord bill = new SyncRecord();
			bill.setNeedSync(true);
			bill.setIsDeleted("0");
			bill.setDate(record.getTransDate());
			bill.setTaobaoType("1");
			bill.setProjectName(record.getDescription());
			bill.setMoney(record.getAmountMoney());
			bill.setAlipayOrderNo("" + record.getAutoId());
			// The direction is copied as the bill type, which the merge step reads when dropping
			// unchecked bills.
			bill.setType(record.getDirection());
			bills.add(bill);
		}
		// The merge drops the unchecked bills (direction 0) and links bills imported before.
		ArrayList savedBills = BillMerger.mergeBills(adapter.context, bills);
		// Only the merged list is stored and returned, so callers upload exactly what was saved.
		AccountDao.saveAll(adapter.context, savedBills);
		return savedBills;
	}

	/**
	 * Recomputes the figures on every call. With no items, total and count reset to zero, but
	 * dateRange, firstDate and lastDate keep their earlier values because the loop never runs.
	 */
	private void updateSummary() {
		if (items != null) {
			total = 0;
			selectedCount = 0;
			Date firstDateObj = null;
			Date lastDateObj = null;
			for (int i = 0; i < items.size(); i++) {
				SlotCardRecord record = (SlotCardRecord) items.get(i);
				// A record counts only with a non-empty amount and direction 1. An amount that is
				// not a number makes Double.valueOf throw NumberFormatException.
				if (!TextUtils.isEmpty(record.getAmountMoney())
						&& record.getDirection() == 1) {
					total += Double.valueOf(record.getAmountMoney());
					selectedCount++;
				}
				// The first record's date starts the range. With a single record the range is that
				// date alone, and no day count is added.
				if (items.size() > 0 && i == 0) {
					firstDateObj = DateUtils.parseDate(record.getTransDate());
					firstDate = DateUtils.formatDate(firstDateObj);
					dateRange = firstDate;
				}
				// For two records dated A and B the text becomes "A至B", and then gains "共N天",
				// where N comes from DateUtils.daysBetween.
				if (items.size() >= 2 && i == items.size() - 1) {
					lastDateObj = DateUtils.parseDate(record.getTransDate());
					lastDate = DateUtils.formatDate(lastDateObj);
					dateRange += "至" + lastDate;
				}
			}
			// lastDateObj is set only when there are at least two items, so the day count needs
			// both ends.
			if (firstDateObj != null && lastDateObj != null) {
				long daysSpan = DateUtils.daysBetween(firstDateObj, lastDateObj);
				dateRange += "共" + daysSpan + "天";
			}
		}
	}

	// Sends each stored bill to the server
	static void uploadBills(BillListAdapter adapter, ArrayList bills) {
		// Each bill gets ownerId before its own request. SaveBillCallback is handed that bill to
		// act on the response.
		for (int i = 0; i < bills.size(); i++) {
			SyncRecord bill = (SyncRecord) bills.get(i);
			bill.setUserId(adapter.ownerId);
			RecordApi.uploadRecord(bill, HttpClient.getInstance(),
					new SaveBillCallback(adapter, bill));
		}
	}

	public final void setListener(Reloader listener) {
		this.listener = listener;
	}

	public final void setBatch(AccountInfo batch) {
		this.batch = batch;
	}

	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * Items build up across calls without being cleared. After each call the whole list is
	 * re-sorted, the batch count is set to the full size and the batch is written to the database.
	 * A null list changes nothing.
	 */
	public final void addItems(List list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SlotCardRecord record = (SlotCardRecord) list.get(i);
				items.add(record);
			}
			Collections.sort(items);
			batch.setCount(items.size());
			IntervalDao.updateInterval(context, batch);
		}
	}

	@Override
	public final int getCount() {
		// Adds two rows: position 0 and position size + 1 are summary rows. For example, 3 records
		// give 5 rows, and records sit at positions 1 to 3. A null list gives 0 rows.
		return items != null ? items.size() + 2 : 0;
	}

	@Override
	public final Object getItem(int position) {
		// No item objects are exposed; rows read items directly by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final int getItemViewType(int position) {
		// Both the first and last positions are summary rows (type 1). Every other position is a
		// record row (type 0).
		if (position == 0 || position == items.size() + 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public final int getViewTypeCount() {
		// Two view types let the list recycle record rows and summary rows separately.
		return 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		int type = getItemViewType(position);
		if (type == 0) {
			ViewHolder holder = null;
			if (retView == null) {
				// The new row's views are cached in a ViewHolder on its tag, so recycled rows skip
				// findViewById.
				retView = inflater.inflate(R.layout.item_simple_bill, null);
				holder = new ViewHolder(this);
				holder.checkBox = (CheckBox) retView
						.findViewById(R.id.check_box);
				holder.titleView = (TextView) retView
						.findViewById(R.id.alipay_title);
				holder.dateView = (TextView) retView
						.findViewById(R.id.order_date);
				holder.amountView = (TextView) retView
						.findViewById(R.id.order_money);
				retView.setTag(holder);
			} else {
				holder = (ViewHolder) retView.getTag();
			}
			// The bounds check skips positions with no record, leaving a recycled row's old
			// contents.
			int index = position - 1;
			if (items.size() > index && index >= 0) {
				SlotCardRecord record = (SlotCardRecord) items.get(index);
				String money = record.getAmountMoney();
				// A recycled row's listener still points at its old position; it must not hear
				// the checkbox being set for this record.
				holder.checkBox.setOnCheckedChangeListener(null);
				if (!TextUtils.isEmpty(money)) {
					double amount = Double.valueOf(money);
					// Amounts are shown with two decimals; for example "12.5" shows as "￥12.50".
					holder.amountView.setText("￥" + priceFormat.format(amount));
					// Negative amounts cannot be selected. Positive ones can, checked when their
					// direction is 1; a zero amount keeps the recycled view's checkbox state.
					if (amount < 0) {
						holder.checkBox.setChecked(false);
						holder.checkBox.setEnabled(false);
					} else if (amount > 0) {
						holder.checkBox.setEnabled(true);
						holder.checkBox.setChecked(record.getDirection() == 1);
					}
				}
				holder.titleView.setText(record.getDescription());
				holder.dateView.setText(record.getTransDate());
				// The listener is attached only after the checkbox state is set, so binding does
				// not fire it.
				holder.checkBox
						.setOnCheckedChangeListener(new CheckedItemListener(
								this, index));
			}
		} else if (type == 1) {
			if (retView == null) {
				retView = inflater.inflate(
						R.layout.item_bill_timeline_tailview, null);
			}
			// Summary figures are recomputed every time a summary row is bound.
			updateSummary();
			Button saveButton = (Button) retView.findViewById(R.id.save_button);
			// Both summary rows get their own save listener. The adapter's submitted flag still
			// limits saving to one run.
			saveButton.setOnClickListener(new SubmitClickListener(this));
			((TextView) retView.findViewById(R.id.bill_date_range))
					.setText(dateRange);
			((TextView) retView.findViewById(R.id.tip_text))
					.setVisibility(View.GONE);
			((TextView) retView.findViewById(R.id.transact_count))
					.setText("" + selectedCount);
			((TextView) retView.findViewById(R.id.transact_total))
					.setText("￥" + priceFormat.format(total));
		}
		return retView;
	}
};
