package com.ellatix.app.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ellatix.app.model2.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public final class IntervalDao {

	/**
	 * Returns the new row id that the provider puts in the returned URI; parseId fails if insert
	 * returns null.
	 */
	public static long insertInterval(Context context, AccountInfo tb) {

		ContentResolver cr = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put(IntervalColumns.START, tb.getAccountName());
		values.put(IntervalColumns.END, tb.getAccountNo());
		values.put(IntervalColumns.COUNT, tb.getCount());
		values.put(IntervalColumns.CREATE_TIME, tb.getBankCode());
		// is_taobao is written only on insert; updateInterval leaves it unchanged.
		values.put(IntervalColumns.IS_TAOBAO, tb.getState());

		Uri uri_user = cr.insert(IntervalColumns.contentUri, values);

		return ContentUris.parseId(uri_user);
	}

	public static void updateInterval(Context context, AccountInfo tb) {
		ContentResolver cr = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put(IntervalColumns.START, tb.getAccountName());
		values.put(IntervalColumns.END, tb.getAccountNo());
		values.put(IntervalColumns.COUNT, tb.getCount());
		values.put(IntervalColumns.CREATE_TIME, tb.getBankCode());

		// Matches on _ID; a record whose id was never set matches no row or the wrong one.
		cr.update(IntervalColumns.contentUri, values, IntervalColumns._ID + "=" + tb.getSortOrder(), null);
	}

	public static List queryIntervals(Context mContext, int is_taobao) {

		List list = new ArrayList();
		Cursor c = null;

		try {
			// Newest intervals come first; is_taobao is only a filter and is not read back into
			// the result.
			c = mContext.getContentResolver().query(IntervalColumns.contentUri, null, IntervalColumns.IS_TAOBAO + "="
							+ is_taobao, null, IntervalColumns.CREATE_TIME + " desc");
			if (c != null && c.moveToFirst()) {
				do {

					int id = c.getInt(c.getColumnIndex(IntervalColumns._ID));
					String start = c.getString(c.getColumnIndex(IntervalColumns.START));
					String end = c.getString(c.getColumnIndex(IntervalColumns.END));
					String create_time = c.getString(c.getColumnIndex(IntervalColumns.CREATE_TIME));
					int count = c.getInt(c.getColumnIndex(IntervalColumns.COUNT));

					AccountInfo ti = new AccountInfo();
					ti.setSortOrder(id);
					ti.setCount(count);
					ti.setBankCode(create_time);
					ti.setAccountNo(end);
					ti.setAccountName(start);
					list.add(ti);

				} while (c.moveToNext());

			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
}
