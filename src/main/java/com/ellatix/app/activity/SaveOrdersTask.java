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

/**
 * Inserts all orders in one provider batch, then writes the generated ids back onto the records.
 */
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
		// The activity is read when the task runs, so the fragment must still be attached.
		Context context = callback.fragment.getActivity();
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (Object object : items) {
			TaoTradeRecord bills = (TaoTradeRecord) object;
			ContentValues values = new ContentValues();
			values.put("alipayOrderNo", bills.getAlipayOrderNo());
			values.put("createTime", bills.getCreateTime());
			values.put("IsImport", Integer.valueOf(bills.getHasImport()));
			values.put("merchantOrderNo", bills.getMerchantOrderNo());
			values.put("modifiedTime", bills.getModifiedTime());
			values.put("opposeiteLogonId", bills.getOppositeLogonId());
			values.put("oppositeName", bills.getOppositeName());
			values.put("oppositeUserId", bills.getOppositeUserId());
			values.put("orderFrom", bills.getOrderFrom());
			values.put("orderStatus", bills.getOrderStatus());
			values.put("orderTitle", bills.getOrderTitle());
			values.put("orderType", bills.getOrderType());
			values.put("ownerLogonId", bills.getOwnerLogonId());
			values.put("ownerName", bills.getOwnerName());
			values.put("ownerUserId", bills.getOwnerUserId());
			values.put("serviceCharge", bills.getServiceCharge());
			values.put("totalAmount", bills.getTotalAmount());
			values.put("taobaointervalid",
					Integer.valueOf(bills.getImportStatus()));
			values.put("category_name", bills.getRemark());
			values.put("category_id", Integer.valueOf(bills.getTradeType()));
			values.put("type", bills.getInOutType());
			operations
					.add(ContentProviderOperation
							.newInsert(OrderColumns.contentUri)
							.withValues(values).build());
		}
		try {
			ContentProviderResult results[] = resolver.applyBatch(
					"com.ellatix.app", operations);
			// applyBatch results follow operation order, so result i belongs to item i.
			for (int index = 0; index < results.length; index++) {
				int orderId = (int) ContentUris.parseId(results[index].uri);
				((TaoTradeRecord) items.get(index)).setId(Integer.valueOf(orderId));
			}
		} catch (Exception e) {
			// Any failure is only logged, and the records then keep no id.
			e.printStackTrace();
		}
	}
}
