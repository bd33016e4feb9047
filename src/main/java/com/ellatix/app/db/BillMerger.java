package com.ellatix.app.db;

import android.content.Context;
import android.text.TextUtils;

import com.ellatix.app.model2.SyncRecord;

import java.util.ArrayList;

public final class BillMerger {

	/**
	 * 合并对账单
	 * 
	 * @param mContext
	 * @param types
	 * @return
	 */
	public static ArrayList mergeBills(Context mContext, ArrayList types) {

		// 判断是否与支付宝对账单内容重复
		for (int i = types.size() - 1; i >= 0; i--) {

			// Iterates from the end so that types.remove(i) does not shift the indices still to be
			// visited.
			SyncRecord syncRecord = (SyncRecord) types.get(i);
			String alipayOrderNo = syncRecord.getAlipayOrderNo();
			if (TextUtils.isEmpty(alipayOrderNo)) {
				continue;
			}

			// Records without an Alipay order number are never matched here and fall through to
			// the second pass.
			SyncRecord ar = AccountDao.findByAliId(mContext, alipayOrderNo);
			if (ar != null) {

				// A stored record with taobaoType "1" is always linked for type 1, whatever the
				// account; other types are left unchecked here.
				if (ar.getTaobaoType().equals("1")) {

					if (syncRecord.getType() == 1) {
						syncRecord.setMergeType("0");
						syncRecord.setRecordId(ar.getRecordId());
						syncRecord.setCloudId(ar.getCloudId());
						syncRecord.setChecked(true);
					}
				} else {

					if (syncRecord.getType() == 1) {

						String vaccount = ar.getAccount();
						String baccount = syncRecord.getAccount();

						// Same order but a different non-empty account is linked; an empty or
						// equal account counts as a duplicate and is dropped.
						if (!TextUtils.isEmpty(baccount) && !baccount.equals(vaccount)) {
							syncRecord.setMergeType("0");
							syncRecord.setRecordId(ar.getRecordId());
							syncRecord.setCloudId(ar.getCloudId());
							syncRecord.setChecked(true);
						} else {
							types.remove(i); // 重复忽略
						}

					} else {

						syncRecord.setMergeType("1");
						syncRecord.setRecordId(ar.getRecordId());
						syncRecord.setCloudId(ar.getCloudId());
						syncRecord.setChecked(true);
					}
				}
			}
		}

		// 未合并的单据：类型为0的忽略，其余标记
		for (int i = types.size() - 1; i >= 0; i--) {
			// Second pass: anything still unchecked had no link; type 0 entries are dropped, the
			// rest are kept and marked checked.
			SyncRecord ai = (SyncRecord) types.get(i);
			if (!ai.isChecked()) {
				if (ai.getType() == 0) {
					types.remove(i);
				} else {
					ai.setChecked(true);
				}
			}
		}

		return types;
	}
}
