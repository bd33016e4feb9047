/*
 * Inserts parsed orders into the order content provider with a single applyBatch call, then writes
 * each new row id back onto its order. ImportCallback runs it on the task executor with the list
 * it also stored as the fragment's imported orders. Results come back in operation order, so
 * result i belongs to order i.
 */
package com.ellatix.app.activity;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import com.ellatix.app.model2.TaoTradeRecord;
import com.ellatix.app.db.OrderColumns;

import java.util.ArrayList;
import java.util.List;

final class SaveOrdersTask implements Runnable {
	final ImportCallback callback;
	final ArrayList orders;

	SaveOrdersTask(ImportCallback dataCallback, ArrayList orders) {
		this.callback = dataCallback;
		this.orders = orders;
	}

	@Override
	public final void run() {
		List items = orders;
		Context context = callback.fragment.getActivity();
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (Object object : items) {
			TaoTradeRecord order = (TaoTradeRecord) object;
			ContentValues values = new ContentValues();
			values.put("alipayOrderNo", order.getAlipayOrderNo());
			values.put("createTime", order.getCreateTime());
			values.put("IsImport", Integer.valueOf(order.getHasImport()));
			values.put("merchantOrderNo", order.getMerchantOrderNo());
			values.put("modifiedTime", order.getModifiedTime());
			values.put("opposeiteLogonId", order.getOppositeLogonId());
			values.put("oppositeName", order.getOppositeName());
			values.put("oppositeUserId", order.getOppositeUserId());
			values.put("orderFrom", order.getOrderFrom());
			values.put("orderStatus", order.getOrderStatus());
			values.put("orderTitle", order.getOrderTitle());
			values.put("orderType", order.getOrderType());
			values.put("ownerLogonId", order.getOwnerLogonId());
			values.put("ownerName", order.getOwnerName());
			values.put("ownerUserId", order.getOwnerUserId());
			values.put("serviceCharge", order.getServiceCharge());
			values.put("totalAmount", order.getTotalAmount());
			// Links each row to its import batch through the id ImportCallback stamped on the
			// order.
			values.put("taobaointervalid",
					Integer.valueOf(order.getIntervalId()));
			values.put("category_name", order.getRemark());
			values.put("category_id", Integer.valueOf(order.getCategoryId()));
			values.put("type", order.getInOutType());
			operations
					.add(ContentProviderOperation
							.newInsert(OrderColumns.contentUri)
							.withValues(values).build());
		}
		try {
			// The batch goes to the "com.ellatix.app" authority. If it throws, no order gets an
			// id.
			ContentProviderResult results[] = resolver.applyBatch(
					"com.ellatix.app", operations);
			for (int index = 0; index < results.length; index++) {
				// parseId reads the trailing number of the inserted row's URI; a URI ending in
				// "/57" gives 57.
				int orderId = (int) ContentUris.parseId(results[index].uri);
				((TaoTradeRecord) items.get(index)).setId(Integer.valueOf(orderId));
			}
		} catch (Exception e) {
			// An exception is only printed. Orders not reached keep their earlier id.
			e.printStackTrace();
		}
	}
}
