/*
 * Writes BillListFragment's items into the shopping-sheet table as one content-provider batch,
 * updating rows that already exist and inserting the others, keyed by auto_id. It first queries
 * which of the items' auto_ids are already stored. It then builds one operation per item from the
 * same set of columns and applies the whole list under the authority "com.ellatix.app". A null or
 * empty item list writes nothing.
 */
package com.ellatix.app.activity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.ellatix.app.model2.SlotCardRecord;
import com.ellatix.app.db.ShoppingSheetColumns;

import java.util.ArrayList;
import java.util.List;

final class TransactionBatchSaver implements Runnable {
	private final BillListFragment owner;

	TransactionBatchSaver(BillListFragment owner) {
		this.owner = owner;
	}

	public final void run() {
		Context context = owner.getActivity();
		List records = owner.items;
		// Returning here also ensures that the selection built below holds at least one id, so the
		// trailing comma it removes always exists.
		if(records == null || records.isEmpty()) {
			return;
		}
		ArrayList operations = new ArrayList();
		ContentResolver resolver = context.getContentResolver();
		List<Long> ids = new ArrayList<Long>();
		if(records.size() > 0) {
			// For ids 5, 7 and 9, the selection reads "auto_id in(5,7,9)" once the last comma is
			// dropped.
			StringBuffer selectionBuilder = new StringBuffer();
			selectionBuilder.append("auto_id in(");
			for (SlotCardRecord record : (List<SlotCardRecord>)records) {
				selectionBuilder.append(record.getAutoId()).append(",");
			}
			selectionBuilder.deleteCharAt(selectionBuilder.length() - 1);
			selectionBuilder.append(")");
			Cursor cursor = resolver.query(ShoppingSheetColumns.shoppingSheetUri, new String[]{"auto_id"}, selectionBuilder.toString(), null, null);
			try {
				if(cursor != null && cursor.moveToFirst()) {
					do {
						// Collects each stored auto_id among the items. If nothing matches, or the
						// cursor is null, ids stays empty and every item becomes an insert.
						ids.add(cursor.getLong(cursor.getColumnIndex("auto_id")));
					} while(cursor.moveToNext());
				}
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		for (SlotCardRecord record : (List<SlotCardRecord>)records) {
			ContentValues values = new ContentValues();
			values.put("auto_id", record.getAutoId());
			values.put("bank_id", record.getBankId());
			values.put("bill_id", record.getBillId());
			values.put("user_id", record.getUserId());
			values.put("trans_date", record.getTransDate());
			values.put("post_date", record.getPostDate());
			values.put("discription", record.getDescription());
			values.put("trans_type", record.getTransType());
			values.put("currency_type", record.getCurrencyType());
			values.put("category_id", record.getCategoryId());
			values.put("amount_money", record.getAmountMoney());
			values.put("trans_org_amount", record.getTransOrgAmount());
			values.put("trans_addr", record.getTransAddr());
			values.put("card_no", record.getCardNo());
			values.put("create_time", record.getCreateTime());
			values.put("last_modify_time", record.getLastModifyTime());
			values.put("has_remark", record.getHasRemark());
			values.put("custom_category_id", record.getCustomCategoryId());
			values.put("remark", record.getRemark());
			values.put("mood_id", record.getMoodId());
			values.put("store_name", record.getStoreName());
			values.put("taobaointervalid", record.getIntervalId());
			values.put("IsImport", record.getDirection());

			// Rows already stored are updated, the others inserted
			boolean exist = false;
			long id = record.getAutoId();
			for (long storedId : ids) {
				// exist takes the result of each comparison, and the loop stops on the first
				// match. It therefore ends true only when the id was found, and it stays false
				// when ids is empty.
				if (exist = (id == storedId)) {
					break;
				}
			}
			// Updates select their row by auto_id. ids is read once before this loop, so an
			// auto_id listed twice that is not yet stored yields two inserts.
			operations.add((exist ? ContentProviderOperation
					.newUpdate(ShoppingSheetColumns.shoppingSheetUri)
					.withValues(values)
					.withSelection(
							"auto_id = " + id, null)
					: ContentProviderOperation.newInsert(
							ShoppingSheetColumns.shoppingSheetUri).withValues(
									values))
									.build());
		}
		try {
			// Failures of the batch are only printed, and run returns normally.
			resolver.applyBatch("com.ellatix.app", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
}
