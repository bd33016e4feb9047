/*
 * Turns a list of TaoTradeRecord trades into SyncRecord objects in the same order, all unchecked.
 * BillMerger then matches them against stored records by alipay order number.
 */
package com.ellatix.app.db;

import android.text.TextUtils;

import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.TaoTradeRecord;

import java.util.ArrayList;

public final class OrderConverter {

	/**
	 * 转换淘宝交易对象
	 * 
	 * @param cashTrades
	 * @return
	 */
	public static ArrayList convertOrders(ArrayList cashTrades) {

		ArrayList syncRecords = new ArrayList();
		for (int i = 0; i < cashTrades.size(); i++) {

			// 转换对象
			SyncRecord syncRecord = new SyncRecord();
			syncRecord.setChecked(false);
			TaoTradeRecord trade = (TaoTradeRecord) cashTrades.get(i);

			// Starts from the loan flag; a remark containing 还款 overrides it with "1" below.
			syncRecord.setNotInCount(trade.getLoanFlag());
			
			if (trade.getOwnerLogonId() != null) {
				syncRecord.setAccount(trade.getOwnerLogonId());
			}
			if (trade.getCreateTime() != null) {
				String date = trade.getCreateTime();
				// A value with a time part keeps only the text before the first space. A value
				// without ':' is kept whole.
				if (date.contains(":")) {
					date = date.split(" ")[0];
				}
				syncRecord.setDate(date);
			}
			// BillMerger finds records already imported by this number.
			syncRecord.setAlipayOrderNo(trade.getAlipayOrderNo());
			if (trade.getOrderTitle() != null) {

				String category = trade.getRemark();
				String notes = trade.getOrderTitle();

				// A non-empty remark other than 其他 is put in front of the title, joined by
				// ApiUrls.delimiter. Otherwise the title alone becomes the project name.
				if (!TextUtils.isEmpty(category) && !category.equals("其他")) {
					notes = category + ApiUrls.delimiter + notes;
					// 处理还贷
					if (category.contains("还款")) {
						syncRecord.setNotInCount("1");
					}
				}

				syncRecord.setProjectName(notes);
			}

			// hasImport becomes the type. BillMerger drops unmatched type-0 records and compares
			// accounts only for type 1.
			syncRecord.setType(trade.getHasImport());

			// taobaoType, money and importMode are set only when orderFrom is non-null. "TAOBAO"
			// maps to "1" and any other source maps to "2".
			if (trade.getOrderFrom() != null) {
				if (trade.getOrderFrom().equals("TAOBAO")) {
					syncRecord.setTaobaoType("1");// 淘宝
				} else {
					syncRecord.setTaobaoType("2");
				}
				if (trade.getTotalAmount() != null) {
					try {
						syncRecord.setMoney(trade.getTotalAmount().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				syncRecord.setImportMode("0");
			}

			syncRecords.add(syncRecord);
		}

		return syncRecords;
	}

}
