/*
 * Loads the stored bills between two dates off the main thread and groups them into the fragment's
 * items list, one RecordGroup per calendar day. onPreExecute sets the fragment's loading flag and
 * notes whether a user name exists. doInBackground reads AccountDao, adds each bill to its day
 * group or to a new one, keeps the day total and sorts the groups. onPostExecute hands the list to
 * the adapter, scrolls near the end and ends the pull refresh. The grouping follows the same rules
 * as TransactionListAdapter.saveBill, without writing to the database.
 */
package com.ellatix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.model2.SyncRecord;

import java.util.Collections;
import java.util.Date;
import java.util.List;

final class LoadBillsTask extends AsyncTask<String, Integer, Void> {
	final TransactionListFragment owner;
	private boolean hasRecords = false;
	LoadBillsTask(TransactionListFragment owner) {
		this.owner = owner;
	}
	@Override
    protected final Void doInBackground(String... params) {
		try {
			// The start date must be at index 0 and the end date at index 1. With fewer arguments
			// the catch below ends the work and leaves items untouched.
			String startDate = params[0];
			String endDate = params[1];
			List<SyncRecord> result = AccountDao.listBetweenDates(owner.getActivity(), startDate, endDate);
			if (result.isEmpty()) {
				hasRecords = false;
			} else {
				hasRecords = true;
			}
			for (int i = 0; i < result.size(); i++) {
				SyncRecord bill = result.get(i);
				// 以日期为键，进行分组
				String date = bill.getDate();
				// A value with a time part keeps only the text before the first space, so
				// "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd".
				if (date.contains(":")) {
					date = date.split(" ")[0];
				}
				String[] parts = date.split("-");
				int year = Integer.valueOf(parts[0]);
				int month = Integer.valueOf(parts[1]);
				int day = Integer.valueOf(parts[2]);
				Date billDate = owner.dateFormat.parse(date);
				String weekday = DateUtils.getWeekday(billDate);
				// 是否为该日期分配一个新的分组，如没有找到符合条件的分组
				boolean allocateNewGroup = true;
				// Groups are only ever created when no group matches, so each year-month-day has
				// at most one group.
				for (int j = 0; j < owner.items.size(); j++) {
					RecordGroup dayGroup = owner.items.get(j);
					if (dayGroup.getYear() == year && month == dayGroup.getMonth() && day == dayGroup.getDay()) {
						allocateNewGroup = false;//所以不需要为该笔账单新分配分组
						// 有天气信息时更新该分组的天气描述
						String weather = bill.getWeather();
						if (!TextUtils.isEmpty(weather)) {
							dayGroup.setLabel(weather);
						}
						// 修改分组的星期描述
						dayGroup.setName(weekday);
						// 在当前分组下，增加一笔新账单
						double amount = dayGroup.getAmount();
						// A bill not counted in totals adds nothing to the day total.
						if (!"1".equals(bill.getNotInCount())) {
							// A money value that is not a number throws here. That stops grouping
							// at this bill, and earlier bills stay grouped.
							amount += Double.valueOf(bill.getMoney());
						}
						dayGroup.setAmount(amount);
						dayGroup.addRecord(bill);
						// 已找到对应的分组，所以不需要为该笔账单新分配分组
						break;
					}
				}
				// 如找不到该日期相应的分组
				// 就需要为该笔账单新分配一个分组
				if (allocateNewGroup) {
					RecordGroup dayGroup = new RecordGroup();
					dayGroup.setName(weekday);
					dayGroup.setDay(day);
					dayGroup.setMonth(month);
					dayGroup.setYear(year);
					// 用于天气信息
					String weather = bill.getWeather();
					dayGroup.setLabel(weather);
					// 用于日期编号
					Date d = new Date(year - 1900, month - 1, day);
					String label = DateUtils.formatDate(d);
					dayGroup.setCode(label);
					dayGroup.setAmount("1".equals(bill.getNotInCount()) ? 0 : Double.valueOf(bill.getMoney()));
					dayGroup.addRecord(bill);
					owner.items.add(dayGroup);
				}
			}
			// 对全部分组进行排序
			Collections.sort(owner.items);
		} catch (Exception e) {
			// After any failure, onPostExecute still runs with whatever was grouped before it.
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected final void onPostExecute(Void result) {
		owner.loading = false;
		Logger.log("start:" + owner.startDate + "end:" + owner.endDate);
		// Runs on the main thread after loading.
		if (owner.adapter != null) {
			owner.adapter.setUserId(owner.app.getUserName());
			if (owner.refreshing) {//刷新界面
				owner.refreshing = false;
			}
			owner.adapter.setDayGroups(owner.items);
			owner.adapter.notifyDataSetChanged();
			// 滚动到列表末尾附近
			int initCount = 8;
			// With more than 8 rows the list jumps to 8 rows before the end, e.g. 20 rows select
			// row 12. Otherwise it goes to the top.
			if (owner.listView.getCount() > initCount) {
				owner.listView.setSelection(owner.listView.getCount() - initCount);
			} else {
				owner.listView.setSelection(0);
			}
		}
		if (owner.pullListView != null) {
			owner.pullListView.onRefreshComplete();
		}
		// The empty-data toast is shown only if a user name was present when the task started.
		if (!hasRecords && owner.hasUserName) {
			Toast.makeText(owner.getActivity(), "没有消费数据", Toast.LENGTH_LONG).show();
		}
		Logger.log(getStatus().name());
	}
	@Override
	protected final void onPreExecute() {
		Logger.log("");
		owner.loading = true;
		if (TextUtils.isEmpty(owner.app.getUserName())) {
			owner.hasUserName = false;
		} else {
			owner.hasUserName = true;
		}
	}
}
