/*
 * Loads every stored order row linked to one interval id, newest modifiedTime first. Each row is
 * mapped to a TaoTradeRecord, the input type OrderConverter expects.
 */
package com.ellatix.app.db;

import android.content.Context;
import android.database.Cursor;

import com.ellatix.app.model2.TaoTradeRecord;

import java.util.ArrayList;

public final class OrderQuery {

	/**
	 * 查找淘宝数据
	 * @param context
	 * @param intervalId
	 * @return
	 */
	public static ArrayList queryOrders(Context context, int intervalId) {

		final ArrayList list = new ArrayList();

		// The query runs outside the try, so an exception it throws reaches the caller; the
		// interval id is concatenated into the selection.
		Cursor c = context.getContentResolver().query(OrderColumns.contentUri, null, "taobaointervalid=" + intervalId,
				null, "modifiedTime desc");
		try {
			if (c != null && c.moveToFirst()) {
				do {
					int id = c.getInt(c.getColumnIndex(OrderColumns._ID));
					String orderTitle = c.getString(c.getColumnIndex(OrderColumns.ORDERTITLE));
					int isImport = c.getInt(c.getColumnIndex(OrderColumns.ISIMPORT));
					String createTime = c.getString(c.getColumnIndex(OrderColumns.CREATETIME));
					String totalAmount = c.getString(c.getColumnIndex(OrderColumns.TOTALAMOUNT));
					String alipayOrderNo = c.getString(c.getColumnIndex(OrderColumns.ALIPAYORDERNO));
					String orderFrom = c.getString(c.getColumnIndex(OrderColumns.ORDERFROM));
					String categoryName = c.getString(c.getColumnIndex(OrderColumns.CATEGORY_NAME));
					String type = c.getString(c.getColumnIndex(OrderColumns.TYPE));

					TaoTradeRecord order = new TaoTradeRecord();
					order.setOrderFrom(orderFrom);
					order.setAlipayOrderNo(alipayOrderNo);
					order.setHasImport(isImport);
					order.setOrderTitle(orderTitle);
					order.setCreateTime(createTime);
					// Double.valueOf throws on a null or non-numeric totalAmount. The catch then
					// ends the loop, and the list returns only the rows read before it.
					order.setTotalAmount(Double.valueOf(totalAmount));
					order.setId(Integer.valueOf(id));
					order.setInOutType(type);
					// category_name is carried in remark, which OrderConverter uses as the
					// category prefix; the type column becomes inOutType.
					order.setRemark(categoryName);
					list.add(order);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return list;
	}
}
