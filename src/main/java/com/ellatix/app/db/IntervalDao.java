/*
 * Reads and writes rows of the taobaointerval table through the content resolver, mapping each row
 * to and from an AccountInfo. Inserts store the AccountInfo state in is_taobao. Updates match a
 * row by its _ID. Queries return all rows with a given is_taobao value, newest create_time first.
 */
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

	public static long insertInterval(Context context, AccountInfo interval) {

		ContentResolver cr = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put(IntervalColumns.START, interval.getStart());
		values.put(IntervalColumns.END, interval.getEnd());
		values.put(IntervalColumns.COUNT, interval.getCount());
		values.put(IntervalColumns.CREATE_TIME, interval.getCreateTime());
		// The AccountInfo state becomes is_taobao, the column queryIntervals selects on.
		values.put(IntervalColumns.IS_TAOBAO, interval.getState());

		Uri uri = cr.insert(IntervalColumns.contentUri, values);

		// parseId reads the new row id from the last path segment of the URI that insert returns.
		return ContentUris.parseId(uri);
	}

	/**
	 * Leaves is_taobao unchanged and matches the row by _ID, with the id concatenated into the
	 * selection string.
	 */
	public static void updateInterval(Context context, AccountInfo interval) {
		ContentResolver cr = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put(IntervalColumns.START, interval.getStart());
		values.put(IntervalColumns.END, interval.getEnd());
		values.put(IntervalColumns.COUNT, interval.getCount());
		values.put(IntervalColumns.CREATE_TIME, interval.getCreateTime());

		cr.update(IntervalColumns.contentUri, values, IntervalColumns._ID + "=" + interval.getId(), null);
	}

	public static List queryIntervals(Context context, int isTaobao) {

		List list = new ArrayList();
		Cursor c = null;

		try {
			// The flag value is concatenated into the selection; rows come back sorted descending
			// by create_time.
			c = context.getContentResolver().query(IntervalColumns.contentUri, null, IntervalColumns.IS_TAOBAO + "="
							+ isTaobao, null, IntervalColumns.CREATE_TIME + " desc");
			if (c != null && c.moveToFirst()) {
				do {

					// Column indexes are looked up again for each row; is_taobao is not read back
					// into the AccountInfo.
					int id = c.getInt(c.getColumnIndex(IntervalColumns._ID));
					String start = c.getString(c.getColumnIndex(IntervalColumns.START));
					String end = c.getString(c.getColumnIndex(IntervalColumns.END));
					String createTime = c.getString(c.getColumnIndex(IntervalColumns.CREATE_TIME));
					int count = c.getInt(c.getColumnIndex(IntervalColumns.COUNT));

					AccountInfo interval = new AccountInfo();
					interval.setId(id);
					interval.setCount(count);
					interval.setCreateTime(createTime);
					interval.setEnd(end);
					interval.setStart(start);
					list.add(interval);

				} while (c.moveToNext());

			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
}
