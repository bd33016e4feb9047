/*
 * Backs the sectioned transaction list, where each section is a day group and each row is one
 * bill. dayGroups is the working list: LoadBillsTask fills it through setDayGroups, and saveBill,
 * updateBill and deleteBill change it. After each change, refreshVisibleGroups builds a sorted
 * copy that all view methods read. Each change also writes the local store and then sends the bill
 * to the server, uploading a receipt photo first when required; PhotoUploadCallback and
 * BillSaveCallback finish that chain. setListView must be called before any save, update or
 * delete, since those scroll the list view.
 */
package com.ellatix.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.adapter.Category;
import com.ellatix.app.adapter.CategoryMap;
import com.ellatix.app.adapter.SectionedAdapter;
import com.ellatix.app.db.AccountColumns;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model.ShareInfo;
import com.ellatix.app.api.RecordApi;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.BaseRecord;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.model2.SyncRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class TransactionListAdapter extends SectionedAdapter {
	private LayoutInflater inflater;
	Context context;
	private EllaTixApp app;
	/**
	 * Always two decimals with at least one integer digit, so 5 shows as 5.00 and 0.5 as 0.50.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * LoadBillsTask sets this from the app user name. Every upload in syncBillToServer carries
	 * this id rather than one stored on the bill.
	 */
	private String userId;
	/**
	 * Holds the list given to setDayGroups by reference, so adding or removing groups here also
	 * changes the fragment's items list.
	 */
	private List<RecordGroup> dayGroups = new ArrayList<RecordGroup>();
	private List<RecordGroup> visibleGroups = new ArrayList<RecordGroup>();
	public TransactionListAdapter(Context context, EllaTixApp app) {
		this.context = context;
		this.app= app;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * visibleGroups is a sorted copy of dayGroups; sections, items and headers are read from it.
	 */
	private void refreshVisibleGroups() {
		// Rebuilt in full after each change, so the view methods never read a stale or unsorted
		// order.
		visibleGroups.clear();
		for (int i = 0; i < dayGroups.size(); i++) {
			visibleGroups.add(dayGroups.get(i));
		}
		Collections.sort(visibleGroups);
	}
	/**
	 * Posts the bill's receipt photo as a multipart JPEG upload. PhotoUploadCallback then puts the
	 * returned URL in the remark and calls syncBillToServer. With an empty photo name, neither the
	 * upload nor the sync happens here.
	 */
	private void uploadReceiptImage(SyncRecord bill) {
		String filename = bill.getPhoto();
		Logger.log(filename);
		if (!TextUtils.isEmpty(filename)) {
			// The photo is read from the app cache directory by file name; without the file the
			// bill is sent without a photo.
			String filepath = AppInfo.getCacheDir().getAbsolutePath() + "/" + filename;
			try {
				File file = new File(filepath);
				FileInputStream is = new FileInputStream(file);
				String name = file.getName();
				HttpClient client = HttpClient.getInstance();
				ResponseCallback callback = new PhotoUploadCallback(this, bill);
				RequestParams params = new RequestParams();
				params.addPart("file", is, name, "image/jpeg");
				String url = ApiUrls.uploadPicUrl + "?";
				client.post(url, params, callback);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				syncBillToServer(bill);
			}
		}
	}
	/**
	 * Copies the bill's fields into a BaseRecord and posts it through RecordApi. BillSaveCallback
	 * later stores the server's record id on this same bill object. The remark is sent as the
	 * photo because PhotoUploadCallback puts the cloud URL there.
	 */
	public final void syncBillToServer(SyncRecord bill) {
		BaseRecord record = new BaseRecord();
		record.setDate(bill.getDate());
		record.setIconNumber(bill.getIconNumber());
		record.setIsCredit(bill.getIsCredit());
		record.setMoney(bill.getMoney());
		record.setProjectName(bill.getProjectName());
		// 统一用户名
		record.setUserId(userId);
		record.setIsDeleted(bill.getIsDeleted());
		record.setRecordId(bill.getRecordId());
		record.setTaobaoType(bill.getTaobaoType());
		record.setAlipayOrderNo(bill.getAlipayOrderNo());
		// remark is cloud url in this situation
		record.setPhoto(bill.getRemark());
		// update weather
		record.setWeather(bill.getWeather());
		record.setNotInCount(bill.getNotInCount());
		// upload bill to server
		HttpClient client = HttpClient.getInstance();
		ResponseCallback callback = new BillSaveCallback(this, bill);
		RecordApi.uploadRecord(record, client, callback);
	}
	@Override
	public final int getCount() {
		return super.getCount();
	}
	@Override
	public final int getSectionCount() {
		return visibleGroups != null ? visibleGroups.size() : 0;
	}
	@Override
	public final int getItemCountForSection(int dayIndex) {
		if (visibleGroups != null) {
			return visibleGroups.get(dayIndex).getRecords().size();
		}
		return 0;
	}
	@Override
	public final Object getSectionItem(int group, int index) {
		SyncRecord bill = null;
		if (visibleGroups != null) {
			bill = visibleGroups.get(group).getRecord(index);
		}
		return bill;
	}
	@Override
	public final View getItemView(int section, int position, View convertView) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder(this);
			convertView = inflater.inflate(R.layout.listitem_transaction_main_item, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
			holder.categoryIcon = (ImageView)convertView.findViewById(R.id.category);
			holder.amountText = (TextView)convertView.findViewById(R.id.item_price);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.item_status);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}
		SyncRecord bill = null;
		if (visibleGroups != null) {
			bill = visibleGroups.get(section).getRecord(position);
		}
		// A null bill or a non-numeric icon number or money ends the fill early. The row is still
		// returned and may show a recycled bill's values.
		try {
			String title = bill.getProjectName();
			// 项目名含分隔符时改为括号形式
			if (!TextUtils.isEmpty(title) && title.indexOf(ApiUrls.delimiter) > 0) {
				title = title.replace(ApiUrls.delimiter, "(") + ")";
			}
			holder.titleText.setText(title);
			Category category = CategoryMap.getCategory(Integer.valueOf(bill.getIconNumber()));
			holder.categoryIcon.setImageResource(category.getIconRes());
			holder.amountText.setText("￥" + moneyFormat.format(Double.valueOf(bill.getMoney())));
			// Stored under its own key, so the holder tag stays intact while the bill stays
			// reachable from the row.
			convertView.setTag(R.id.tag_detail, bill);
			// 淘宝账单特殊处理
			String taobaoType = bill.getTaobaoType();
			if (!TextUtils.isEmpty(taobaoType)) {
				if (taobaoType.equals("1")) {
					holder.statusIcon.setImageResource(R.drawable.ico_payout);
					holder.categoryIcon.setImageResource(R.drawable.ico_howtouse_qr);
				} else if (taobaoType.equals("2")) {
					holder.statusIcon.setImageResource(R.drawable.ico_cash);
					holder.categoryIcon.setImageResource(R.drawable.ico_howtouse_qr);
				} else if (taobaoType.equals("0")) {
					String isCredit = bill.getIsCredit();
					if (!TextUtils.isEmpty(isCredit)) {
						if (isCredit.equals("1")) {
							holder.statusIcon.setImageResource(R.drawable.ico_bill);
						} else {
							// Clearing matters because a recycled row would otherwise keep the
							// previous bill's icon.
							holder.statusIcon.setImageResource(0);
						}
					} else {
						holder.statusIcon.setImageResource(0);
					}
				} else {
					holder.statusIcon.setImageResource(0);
				}
			} else {
				holder.statusIcon.setImageResource(0);
			}
			// 有附件
			if (!TextUtils.isEmpty(bill.getPhoto())) {
				holder.statusIcon.setImageResource(R.drawable.ico_attachment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public final View getHeaderView(int section, View convertView) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_transaction_main_group, null);
			holder = new GroupViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.transaction_week_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.date);
			holder.amountText = (TextView)convertView.findViewById(R.id.transaction_day_expend);
			holder.weekText = (TextView)convertView.findViewById(R.id.week);
			holder.remarkText = (TextView)convertView.findViewById(R.id.mark_day_weather);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder)convertView.getTag();
		}
		// Guards against a section index past the end of visibleGroups.
		if (visibleGroups != null && visibleGroups.size() > section && holder != null) {
			RecordGroup dayGroup = visibleGroups.get(section);
			holder.amountText.setText("￥" + moneyFormat.format(dayGroup.getAmount()));
			holder.nameText.setText(dayGroup.getCode());
			String weekday = dayGroup.getName();
			// The names come from DateUtils.getWeekday. Saturday and Sunday headers get a
			// different background from weekdays.
			if (weekday.equals("周日") || weekday.equals("周六")) {
				holder.iconView.setBackgroundResource(R.drawable.home_list_group2);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.home_list_group1_month2);
			}
			if (!TextUtils.isEmpty(dayGroup.getLabel())) {
				holder.remarkText.setText(dayGroup.getLabel());
			} else {
				holder.remarkText.setText("");//有坑！入口要复位才行
			}
			holder.weekText.setText(weekday);
		}
		return convertView;
	}
	/**
	 * Keeps the caller's list itself, not a copy, then builds the sorted view copy from it.
	 */
	public final void setDayGroups(List<RecordGroup> dayGroups) {
		this.dayGroups = dayGroups;
		refreshVisibleGroups();
	}
	private ListView listView;
	public final void setListView(ListView listView) {
		this.listView = listView;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	SyncRecord lastBill;
	/**
	 * Adds a new bill to its day group, creating the group when no year-month-day matches, and
	 * inserts the bill into the local store. A bill dated today first gets the app's saved weather
	 * icon. The list is then refreshed and scrolled. The bill goes to the server, first through a
	 * photo upload when its status is 1.
	 */
	public final void saveBill(SyncRecord bill) {
		try {
			String date = bill.getDate();
			if (date.contains(":")) {
				date = date.split(" ")[0];
			}
			String[] parts = date.split("-");
			int year = Integer.valueOf(parts[0]);
			int month = Integer.valueOf(parts[1]);
			int day = Integer.valueOf(parts[2]);
			Calendar c = Calendar.getInstance();
			// 获取当前年月日
			int yearOfNow = c.get(Calendar.YEAR);
			// Calendar months start at 0, so adding 1 matches the 1-based month parsed from the
			// text.
			int monthOfNow = c.get(Calendar.MONTH) + 1;
			int dayOfNow = c.get(Calendar.DAY_OF_MONTH);
			// 如果是今日，获取保存的天气信息
			if (year == yearOfNow && month == monthOfNow && dayOfNow == day) {
				ShareInfo shareInfo = app.getWeather();
				if (shareInfo != null) {
					bill.setWeather(shareInfo.getIconUrl());
				}
			}
			Date billDate = dateFormat.parse(date);
			String weekday = DateUtils.getWeekday(billDate);
			boolean allocateNewGroup = true;
			for (int j = 0; j < dayGroups.size(); j++) {
				RecordGroup dayGroup = dayGroups.get(j);
				if (dayGroup.getYear() == year && month == dayGroup.getMonth() && day == dayGroup.getDay()) {
					allocateNewGroup = false;
					String weather = bill.getWeather();
					// 有天气信息时更新
					if (!TextUtils.isEmpty(weather)) {
						dayGroup.setLabel(weather);
					}
					// 修改分组的星期描述
					dayGroup.setName(weekday);
					double amount = dayGroup.getAmount();
					// A bill not counted in totals adds nothing to the day total.
					if (!"1".equals(bill.getNotInCount())) {
						amount += Double.valueOf(bill.getMoney());
					}
					dayGroup.setAmount(amount);
					// 在当前分组下，增加一笔新账单
					dayGroup.addRecord(bill);
					AccountDao.insert(context, bill);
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
				// updateBill compares a bill's formatted date against this code to tell whether
				// the bill moved to another day.
				dayGroup.setCode(label);
				dayGroup.setAmount("1".equals(bill.getNotInCount()) ? 0 : Double.valueOf(bill.getMoney()));
				dayGroup.addRecord(bill);
				AccountDao.insert(context, bill);
				dayGroups.add(dayGroup);
			}
		} catch (Exception e) {
			// A bad date or money value skips the grouping and the insert. The refresh, scroll and
			// server sync below still run for the bill.
			e.printStackTrace();
		}
		refreshVisibleGroups();
		notifyDataSetChanged();
		int initCount = 8;
		if (getCount() > initCount) {
			listView.setSelection(listView.getCount() - initCount);
		} else {
			listView.setSelection(0);
		}
		// The last bill saved; PhotoUploadCallback keeps the bill of its own upload.
		lastBill = bill;
		if (bill.getStatus() == 1) {
			uploadReceiptImage(bill);
		} else {
			syncBillToServer(bill);
		}
	}
	/**
	 * Finds the stored copy of the bill by cloud id and writes the bill's database row. It then
	 * moves the day total by the new amount minus the old one and copies the edited fields onto
	 * the copy. Weather, remark and taobaoType are not copied. Every group is searched, because
	 * the break only leaves the inner loop.
	 */
	public final void updateBill(SyncRecord bill) {
		// 更新本地账单对象
		long cloudId = bill.getCloudId();
		AccountDao.update(context, bill);
		// 更新账单所在的分组
		for (int i = 0; i < dayGroups.size(); i++) {
			RecordGroup dayGroup = dayGroups.get(i);
			List<SyncRecord> records = dayGroup.getRecords();
			for (int j = 0; j < records.size(); j++) {
				SyncRecord record = records.get(j);
				if (cloudId == record.getCloudId()) {
					// 在分组中，账单对象同样要相应更改
					try {
						double amount = dayGroup.getAmount();
						// Adjusts the day total by the difference, e.g. 30 replacing 20 adds 10;
						// a bill not counted in totals adds nothing.
						if (!"1".equals(bill.getNotInCount())) {
							amount += Double.valueOf(bill.getMoney());
						}
						if (!"1".equals(record.getNotInCount())) {
							amount -= Double.valueOf(record.getMoney());
						}
						dayGroup.setAmount(amount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					record.setAlipayOrderNo(bill.getAlipayOrderNo());
					record.setDate(bill.getDate());
					record.setIsCredit(bill.getIsCredit());
					record.setNotInCount(bill.getNotInCount());
					record.setMoney(bill.getMoney());
					record.setIconNumber(bill.getIconNumber());
					record.setProjectName(bill.getProjectName());
					record.setPhoto(bill.getPhoto());
					// A new date belongs to another day group: the page reloads the stored bills.
					if (!DateUtils.formatDate(DateUtils.parseDate(bill.getDate())).equals(dayGroup.getCode())) {
						context.sendBroadcast(new Intent("download_update"));
					}
					break;
				}
			}
		}
		// 刷新列表
		refreshVisibleGroups();
		notifyDataSetChanged();
		int initCount = 8;
		if (getCount() > initCount) {
			listView.setSelection(listView.getCount() - initCount);
		} else {
			listView.setSelection(0);
		}
		lastBill = bill;
		// The photo is uploaded again only when status is 1 and getDeleted is true; otherwise the
		// bill is synced directly.
		if (bill.getStatus() == 1 && bill.getDeleted()) {
			uploadReceiptImage(bill);
		} else {
			syncBillToServer(bill);
		}
	}
	/**
	 * Marks the bill deleted, which also stops BillSaveCallback from writing it back. It then
	 * removes the matching stored copy and lowers the day total by the passed bill's money, unless
	 * that bill is not counted. Finally it deletes the local row and still sends the flagged bill
	 * to the server.
	 */
	public final void deleteBill(SyncRecord bill) {
		bill.setIsDeleted("1");
		long cloudId = bill.getCloudId();
		// 需要从数据结构中剔除入选账单
		for (int i = 0; i < dayGroups.size(); i++) {
			RecordGroup dayGroup = dayGroups.get(i);
			List<SyncRecord> records = dayGroup.getRecords();
			int length = records.size();
			for (int j = 0; j < length; j++) {
				SyncRecord record = records.get(j);
				if (cloudId == record.getCloudId()) {
					// 调整分组总金额
					try {
						double amount = dayGroup.getAmount();
						if (!"1".equals(bill.getNotInCount())) {
							amount -= Double.valueOf(bill.getMoney());
						}
						dayGroup.setAmount(amount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 从列表中移除
					records.remove(record);
					// 如果只有一条，删除后该分组应该为空
					if (length == 1) {
						dayGroups.remove(dayGroup);
					}
					// 删除
					ContentResolver resolver = context.getContentResolver();
					// The cloud id is used as the local row's _id for this delete.
					resolver.delete(AccountColumns.accountUri, "_id=" + cloudId, null);
					break;
				}
			}
		}
		// 刷新列表
		refreshVisibleGroups();
		notifyDataSetChanged();
		int initCount = 8;
		if (getCount() > initCount) {
			listView.setSelection(listView.getCount() - initCount);
		} else {
			listView.setSelection(0);
		}
		syncBillToServer(bill);
	}
}
