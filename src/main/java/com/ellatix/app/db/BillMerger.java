package com.ellatix.app.db;

import android.content.Context;
import android.text.TextUtils;

import com.ellatix.app.model2.SyncRecord;

import java.util.ArrayList;

public final class BillMerger {

	/**
	 * 合并对账单
	 * 
	 * @param context
	 * @param records
	 * @return
	 */
	public static ArrayList mergeBills(Context context, ArrayList records) {

		// 判断是否与支付宝对账单内容重复
		for (int i = records.size() - 1; i >= 0; i--) {

			// Iterates from the end so that records.remove(i) does not shift the indices still to be
			// visited.
			SyncRecord syncRecord = (SyncRecord) records.get(i);
			String alipayOrderNo = syncRecord.getAlipayOrderNo();
			if (TextUtils.isEmpty(alipayOrderNo)) {
				continue;
			}

			// Records without an Alipay order number are never matched here and fall through to
			// the second pass.
			SyncRecord storedRecord = AccountDao.findByAliId(context, alipayOrderNo);
			if (storedRecord != null) {

				// A stored record with taobaoType "1" is always linked for type 1, whatever the
				// account; other types are left unchecked here.
				if (storedRecord.getTaobaoType().equals("1")) {

					if (syncRecord.getType() == 1) {
						syncRecord.setMergeType("0");
						syncRecord.setRecordId(storedRecord.getRecordId());
						syncRecord.setCloudId(storedRecord.getCloudId());
						syncRecord.setChecked(true);
					}
				} else {

					if (syncRecord.getType() == 1) {

						String storedAccount = storedRecord.getAccount();
						String account = syncRecord.getAccount();

						// Same order but a different non-empty account is linked; an empty or
						// equal account counts as a duplicate and is dropped.
						if (!TextUtils.isEmpty(account) && !account.equals(storedAccount)) {
							syncRecord.setMergeType("0");
							syncRecord.setRecordId(storedRecord.getRecordId());
							syncRecord.setCloudId(storedRecord.getCloudId());
							syncRecord.setChecked(true);
						} else {
							records.remove(i); // 重复忽略
						}

					} else {

						syncRecord.setMergeType("1");
						syncRecord.setRecordId(storedRecord.getRecordId());
						syncRecord.setCloudId(storedRecord.getCloudId());
						syncRecord.setChecked(true);
					}
				}
			}
		}

		// 未合并的单据：类型为0的忽略，其余标记
		for (int i = records.size() - 1; i >= 0; i--) {
			// Second pass: anything still unchecked had no link; type 0 entries are dropped, the
			// rest are kept and marked checked.
			SyncRecord syncRecord = (SyncRecord) records.get(i);
			if (!syncRecord.isChecked()) {
				if (syncRecord.getType() == 0) {
					records.remove(i);
				} else {
					syncRecord.setChecked(true);
				}
			}
		}

		return records;
	}
}
