package com.ellatix.app.db;

import android.content.Context;
import android.database.Cursor;

import com.ellatix.app.model2.TaoTradeRecord;

import java.util.ArrayList;

public final class OrderQuery {

	/**
	 * 查找淘宝数据
	 * @param mContext
	 * @param intervalId
	 * @return
	 */
	public static ArrayList queryOrders(Context mContext, int intervalId) {

		final ArrayList list = new ArrayList();

		// intervalId is an int, so concatenating it into the selection cannot inject text.
		Cursor c = mContext.getContentResolver().query(OrderColumns.contentUri, null, "taobaointervalid=" + intervalId,
				null, "modifiedTime desc");
		try {
			if (c != null && c.moveToFirst()) {
				do {
					// getColumnIndex returns -1 for an unknown column, which makes
					// getInt/getString throw and ends the loop through the catch.
					int id = c.getInt(c.getColumnIndex(OrderColumns._ID));
					String orderTitle = c.getString(c.getColumnIndex(OrderColumns.ORDERTITLE));
					int IsImport = c.getInt(c.getColumnIndex(OrderColumns.ISIMPORT));
					String createTime = c.getString(c.getColumnIndex(OrderColumns.CREATETIME));
					String totalAmount = c.getString(c.getColumnIndex(OrderColumns.TOTALAMOUNT));
					String alipayOrderNo = c.getString(c.getColumnIndex(OrderColumns.ALIPAYORDERNO));
					String orderFrom = c.getString(c.getColumnIndex(OrderColumns.ORDERFROM));
					String category_name = c.getString(c.getColumnIndex(OrderColumns.CATEGORY_NAME));
					String type = c.getString(c.getColumnIndex(OrderColumns.TYPE));

					TaoTradeRecord ai = new TaoTradeRecord();
					ai.setOrderFrom(orderFrom);
					ai.setAlipayOrderNo(alipayOrderNo);
					ai.setHasImport(IsImport);
					ai.setOrderTitle(orderTitle);
					ai.setCreateTime(createTime);
					// A null or non-numeric totalAmount throws here; the catch stops the scan, so
					// later rows are lost and only the rows read so far are returned.
					ai.setTotalAmount(Double.valueOf(totalAmount));
					ai.setId(Integer.valueOf(id));
					ai.setInOutType(type);
					ai.setRemark(category_name);
					list.add(ai);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (c != null)
				c.close();
		}

		return list;
	}
}
