/*
 * Maps rows of the account table to SyncRecord objects through the app's ContentResolver, so every
 * read and write goes through the content provider rather than the database directly. All writes
 * pass through toContentValues, which also derives the time column from the record's yyyy-MM-dd
 * date; the date-range and category readers then filter on time. A row's _ID travels on SyncRecord
 * as cloudId: insert and saveAll fill it from the returned URIs, and update and saveAll select
 * rows by it. Failures in batches, id parsing and date parsing are printed and swallowed, so
 * callers get no error signal from them.
 */
package com.ellatix.app.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model.DetailInfo;
import com.ellatix.app.model.ShareInfo;
import com.ellatix.app.model2.SyncRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class AccountDao {

	/**
	 * Inserts one row and copies the new _ID back onto the record. If the returned URI is null or
	 * has no numeric last segment, parseId throws, the exception is printed and the record keeps
	 * its previous cloudId.
	 */
	public static void insert(Context context, SyncRecord record) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues contentValues = toContentValues(record);
		Uri resultUri = contentResolver.insert(AccountColumns.accountUri, contentValues);
		try {
			record.setCloudId(ContentUris.parseId(resultUri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes every record in a single applyBatch call, so one provider round trip covers the whole
	 * list. There is exactly one operation per record, which keeps operations, results and
	 * aSyncRecords index-aligned; the id loop below relies on that. An empty list gives an empty
	 * batch, and if applyBatch throws, no cloudIds are changed.
	 */
	public static void saveAll(final Context aContext, List<SyncRecord> aSyncRecords) {
		ContentResolver contentResolver = aContext.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < aSyncRecords.size(); i++) {
			SyncRecord record = aSyncRecords.get(i);
			ContentValues contentValues = toContentValues(record);

			// A positive cloudId marks an existing row. Example: records with cloudId 7 and 0
			// become an update of _id=7 followed by an insert; if the insert's result URI ends in
			// 12, the second record gets cloudId 12.
			if (record.getCloudId() > 0) {
				operations.add(ContentProviderOperation.newUpdate(AccountColumns.accountUri).withValues(contentValues)
						.withSelection(AccountColumns._ID + "=" + record.getCloudId(), null).build());
			} else {
				operations.add(ContentProviderOperation.newInsert(AccountColumns.accountUri).withValues(contentValues)
						.build());
			}
		}
		try {
			// The authority string has to match the one in accountUri, since applyBatch routes
			// every operation by it.
			ContentProviderResult[] results = contentResolver.applyBatch("com.ellatix.app", operations);
			// Each insert's URI is parsed as the new row id; updates carry no URI and keep their ids.
			for (int i = 0; i < results.length; i++) {
				if (results[i].uri != null) {
					// Row ids are narrowed to int here.
					int cloudId = (int) ContentUris.parseId(results[i].uri);
					aSyncRecords.get(i).setCloudId(cloudId);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes each ShareInfo's icon URL into the weather column of the account row whose _ID is
	 * given by the ShareInfo's detail string, all in one batch. Detail is parsed with
	 * Integer.valueOf outside the try, so a non-numeric detail throws NumberFormatException out of
	 * this method before the batch is applied and no row is changed.
	 */
	public static void updateWeathers(Context aContext, List<ShareInfo> aShareInfos) {
		ContentResolver contentResolver = aContext.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < aShareInfos.size(); i++) {
			ShareInfo shareInfo = aShareInfos.get(i);
			ContentValues contentValues = new ContentValues();

			contentValues.put(AccountColumns.weather, shareInfo.getIconUrl());

			int id = 0;
			if (!TextUtils.isEmpty(shareInfo.getDetail())) {
				id = Integer.valueOf(shareInfo.getDetail());
			}

			ContentProviderOperation operation = null;
			if (id > 0) {
				operation = ContentProviderOperation.newUpdate(AccountColumns.accountUri).withValues(contentValues)
						.withSelection(AccountColumns._ID + "=" + id, null).build();
			}

			// entries without a row id have nothing to update
			if (operation != null) {
				operations.add(operation);
			}
		}
		try {
			contentResolver.applyBatch("com.ellatix.app", operations);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the first row whose aliId equals the argument, or null when none matches or the
	 * query gives no cursor. No isDel filter is applied, so deleted rows are found too, and unlike
	 * the list readers this one copies isDel into the record. A null argument becomes the text
	 * "null" through String.valueOf and is compared as that string.
	 */
	public static SyncRecord findByAliId(Context aContext, String aAlipayId) {
		SyncRecord record = null;
		ContentResolver contentResolver = aContext.getContentResolver();
		Cursor cursor = contentResolver.query(AccountColumns.accountUri, null, AccountColumns.aliId + "=?",
				new String[] { String.valueOf(aAlipayId) }, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _itemId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _type = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));
					String _date = cursor.getString(cursor.getColumnIndex(AccountColumns.date));
					String _deleted = cursor.getString(cursor.getColumnIndex(AccountColumns.isDel));
					int _iconNumber = cursor.getInt(cursor.getColumnIndex(AccountColumns.categoryId));
					String _taobaoId = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));

					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					record = new SyncRecord();
					record.setAlipayOrderNo(_taobaoId);
					record.setCloudId(_id);
					record.setRecordId(_itemId);
					// Integer columns become strings for SyncRecord by concatenation, so
					// importType 2 becomes "2".
					record.setTaobaoType("" + _type);
					record.setDate(_date);
					record.setIconNumber("" + _iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsDeleted(_deleted);
					record.setIsCredit("" + _isCredit);

					// is_recorded feeds notInCount; toContentValues writes notInCount back to
					// is_recorded, so the flag round-trips.
					record.setNotInCount("" + _isRecorded);

					record.setMoney(_price);
					record.setWeather(_weather);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	/**
	 * Returns every row with isDel=0; no sort order is passed, so rows come in the provider's
	 * default order. An empty table or a null cursor gives an empty list, never null. The record's
	 * isDeleted is left unset.
	 */
	public static List<SyncRecord> listActive(final Context context) {
		List<SyncRecord> recordList = new ArrayList<SyncRecord>();
		ContentResolver contentResolver = context.getContentResolver();

		Cursor cursor = contentResolver.query(AccountColumns.accountUri, null, AccountColumns.isDel + "=0", null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _itemId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _type = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));
					String _date = cursor.getString(cursor.getColumnIndex(AccountColumns.date));
					int _iconNumber = cursor.getInt(cursor.getColumnIndex(AccountColumns.categoryId));
					String _taobaoId = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));
					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					SyncRecord record = new SyncRecord();
					record.setAlipayOrderNo(_taobaoId);
					record.setCloudId(_id);
					record.setRecordId(_itemId);
					record.setTaobaoType("" + _type);
					record.setDate(_date);
					record.setIconNumber("" + _iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsCredit("" + _isCredit);
					record.setPhoto(_photo);
					record.setNotInCount("" + _isRecorded);
					record.setMoney(_price);
					record.setWeather(_weather);
					recordList.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * 查询所有 不重复的记账日期
	 */
	public static ArrayList<SyncRecord> listDistinctDates(Context context) {
		// Produces one record per distinct date among rows that are not deleted and whose weather
		// is the empty string; group by collapses each day to a single row, and since date is
		// yyyy-MM-dd text the descending order puts the newest day first. The other columns come
		// from one of that day's rows.
		ArrayList<SyncRecord> recordList = new ArrayList<SyncRecord>();

		ContentResolver contentResolver = context.getContentResolver();

		StringBuffer rawQuery = new StringBuffer();
		rawQuery.append("select * from ").append("account").append(" where ").append(AccountColumns.weather)
				.append("='' and ").append(AccountColumns.isDel).append("=0").append(" group by ")
				.append(AccountColumns.date).append(" order by ").append(AccountColumns.date).append(" desc");

		// The whole statement goes in the selection argument of DataProvider.RAW_QUERY_URI;
		// projection, arguments and sort order are all null.
		Cursor cursor = contentResolver.query(DataProvider.RAW_QUERY_URI, null, rawQuery.toString(), null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _itemId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _type = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));

					// time in milliseconds
					String _time = cursor.getString(cursor.getColumnIndex(AccountColumns.time));

					int _iconNumber = cursor.getInt(cursor.getColumnIndex(AccountColumns.categoryId));
					String _taobaoId = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));
					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					SyncRecord record = new SyncRecord();
					record.setAlipayOrderNo(_taobaoId);
					record.setCloudId(_id);
					record.setRecordId(_itemId);
					record.setTaobaoType("" + _type);

					// The date here is rebuilt from time rather than read from the date column.
					// Long.valueOf throws NumberFormatException on a null or non-numeric time, and
					// only a finally surrounds it, so one such row makes the whole call throw
					// after the cursor is closed.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.valueOf(_time));
					String dateString = DateUtils.formatDate(calendar.getTime());
					record.setDate(dateString);
					record.setIconNumber("" + _iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsCredit("" + _isCredit);
					record.setNotInCount("" + _isRecorded);

					record.setMoney(_price);
					record.setWeather(_weather);
					recordList.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * Groups the non-deleted rows with startTime <= time < endTime by categoryId, giving one
	 * DetailInfo per category with the summed price and the row count. Price is TEXT and SQLite's
	 * sum converts it to numbers: two rows in category 3 priced "12.5" and "7.5" yield categoryId
	 * 3, total "20.0", count 2. The upper bound is exclusive here, while listByCategory includes
	 * endTime.
	 */
	public static ArrayList<DetailInfo> sumByCategory(Context context, long startTime, long endTime) {
		ArrayList<DetailInfo> detailInfoList = new ArrayList<DetailInfo>();

		ContentResolver contentResolver = context.getContentResolver();

		StringBuffer rawQuery = new StringBuffer();
		rawQuery.append("select ").append(AccountColumns.categoryId).append(",").append("sum(")
				.append(AccountColumns.price).append(") as total,").append("count(").append(AccountColumns.categoryId)
				.append(")as totalcategoryID").append(" from ").append("account").append(" where ")
				.append(AccountColumns.time).append(">=").append(startTime).append(" and ").append(AccountColumns.time)
				.append(" <").append(endTime).append(" and ").append(AccountColumns.isDel).append("=0").append(" ")
				.append("group by ").append(AccountColumns.categoryId);

		Cursor cursor = contentResolver.query(DataProvider.RAW_QUERY_URI, null, rawQuery.toString(), null, null);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Columns are read by position, so they must stay in the select order:
					// categoryId, total, totalcategoryID.
					int iconNumber = cursor.getInt(0);
					String price = cursor.getString(1);
					int num = cursor.getInt(2);

					DetailInfo detailInfo = new DetailInfo();
					detailInfo.setCount(num);
					detailInfo.setType(iconNumber);
					detailInfo.setTotal(price);
					detailInfoList.add(detailInfo);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return detailInfoList;
	}

	/**
	 * Lists the non-deleted rows of one category whose time lies in [beginTime, endTime], both
	 * ends inclusive. The category column is not read back, because the selection already fixes
	 * it, so iconNumber is copied into each record instead.
	 */
	public static List<SyncRecord> listByCategory(Context context, long beginTime, long endTime, int iconNumber) {
		List<SyncRecord> syncRecords = new ArrayList<SyncRecord>();
		StringBuilder selectBuilder = new StringBuilder();
		selectBuilder.append(AccountColumns.time).append(">=").append(beginTime).append(" and ")
				.append(AccountColumns.time).append("<=").append(endTime).append(" and ")
				.append(AccountColumns.categoryId).append("=").append(iconNumber).append(" and ")
				.append(AccountColumns.isDel).append("=0");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(AccountColumns.accountUri, null, selectBuilder.toString(), null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _recordId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _importType = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));
					String _date = cursor.getString(cursor.getColumnIndex(AccountColumns.date));
					String _aliKey = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));
					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					SyncRecord record = new SyncRecord();
					record.setAlipayOrderNo(_aliKey);
					record.setCloudId(_id);
					record.setRecordId(_recordId);
					record.setTaobaoType("" + _importType);
					record.setDate(_date);
					record.setIconNumber("" + iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsCredit("" + _isCredit);
					record.setNotInCount("" + _isRecorded);
					record.setMoney(_price);
					record.setWeather(_weather);
					syncRecords.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return syncRecords;
	}

	/**
	 * Converts both yyyy-MM-dd bounds to local-midnight milliseconds, the same way toContentValues
	 * fills time, then returns the non-deleted rows in that range sorted by time ascending.
	 * Because each stored time is the midnight of its own day, the inclusive upper bound still
	 * takes in every row dated endDate. Both parses share one try: if startDate fails, neither
	 * bound is converted and the raw strings go into the selection; if only endDate fails,
	 * startDate is already converted.
	 */
	public static List<SyncRecord> listBetweenDates(Context context, String startDate, String endDate) {
		List<SyncRecord> recordList = new ArrayList<SyncRecord>();

		ContentResolver contentResolver = context.getContentResolver();

		// Parses in the default time zone, as toContentValues does, so the bounds and the stored
		// times line up.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startDateObj = dateFormat.parse(startDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDateObj);
			startDate = calendar.getTimeInMillis() + "";

			Date endDateObj = dateFormat.parse(endDate);
			calendar = Calendar.getInstance();
			calendar.setTime(endDateObj);
			endDate = calendar.getTimeInMillis() + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Cursor cursor = contentResolver.query(AccountColumns.accountUri, null,
				AccountColumns.time + " >= '" + startDate + "' and " + AccountColumns.time + " <= '" + endDate
						+ "' and " + AccountColumns.isDel + " =0", null, AccountColumns.time + " asc");

		try {
			Logger.log(cursor.getCount() + "");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _itemId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _type = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));
					String _date = cursor.getString(cursor.getColumnIndex(AccountColumns.date));
					int _iconNumber = cursor.getInt(cursor.getColumnIndex(AccountColumns.categoryId));
					String _taobaoId = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));
					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					SyncRecord record = new SyncRecord();
					record.setAlipayOrderNo(_taobaoId);
					record.setCloudId(_id);
					record.setRecordId(_itemId);
					record.setTaobaoType("" + _type);
					record.setDate(_date);
					record.setIconNumber("" + _iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsCredit("" + _isCredit);

					record.setNotInCount("" + _isRecorded);

					record.setMoney(_price);
					record.setWeather(_weather);
					recordList.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * Overwrites every column from toContentValues on the row whose _ID equals cloudId. A cloudId
	 * of 0 matches no row, since AUTOINCREMENT ids start at 1, and then nothing changes. If the
	 * record's date does not parse, time is left out of the values and the row keeps its old time.
	 */
	public static void update(Context context, SyncRecord record) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues contentValues = toContentValues(record);
		contentResolver.update(AccountColumns.accountUri, contentValues, AccountColumns._ID + "=" + record.getCloudId(),
				null);
	}

	/**
	 * Returns rows whose recordId is the empty string, deleted ones included since isDel is not
	 * checked. In SQL a NULL recordId does not equal '', so rows with a NULL recordId are not
	 * returned.
	 */
	public static List<SyncRecord> listWithoutRecordId(Context context) {
		List<SyncRecord> recordList = new ArrayList<SyncRecord>();
		ContentResolver contentResolver = context.getContentResolver();

		Cursor cursor = contentResolver.query(AccountColumns.accountUri, null, AccountColumns.recordId + "=''", null,
				null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(AccountColumns._ID));
					String _itemId = cursor.getString(cursor.getColumnIndex(AccountColumns.recordId));
					int _type = cursor.getInt(cursor.getColumnIndex(AccountColumns.importType));
					String _note = cursor.getString(cursor.getColumnIndex(AccountColumns.note));
					int _isCredit = cursor.getInt(cursor.getColumnIndex(AccountColumns.isCredit));
					String _photo = cursor.getString(cursor.getColumnIndex(AccountColumns.photo));
					String _price = cursor.getString(cursor.getColumnIndex(AccountColumns.price));
					String _date = cursor.getString(cursor.getColumnIndex(AccountColumns.date));
					int _iconNumber = cursor.getInt(cursor.getColumnIndex(AccountColumns.categoryId));
					String _taobaoId = cursor.getString(cursor.getColumnIndex(AccountColumns.aliId));
					String _weather = cursor.getString(cursor.getColumnIndex(AccountColumns.weather));
					int _isRecorded = cursor.getInt(cursor.getColumnIndex(AccountColumns.is_recorded));

					SyncRecord record = new SyncRecord();
					record.setAlipayOrderNo(_taobaoId);
					record.setCloudId(_id);
					record.setRecordId(_itemId);
					record.setTaobaoType("" + _type);
					record.setDate(_date);
					record.setIconNumber("" + _iconNumber);
					record.setProjectName(_note);
					record.setPhoto(_photo);
					record.setIsCredit("" + _isCredit);
					record.setNotInCount("" + _isRecorded);
					record.setMoney(_price);
					record.setWeather(_weather);
					recordList.add(record);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * Builds the column values shared by insert, saveAll and update. The time column is derived
	 * from date: the yyyy-MM-dd text is parsed in the default time zone and the epoch milliseconds
	 * of that midnight are stored as text. On a ParseException the time key is omitted, so an
	 * insert leaves time NULL and such a row never matches the time-range readers.
	 */
	private static ContentValues toContentValues(SyncRecord record) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(AccountColumns.recordId, record.getRecordId());
		contentValues.put(AccountColumns.date, record.getDate());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Only ParseException is caught around this parse, so the record's date must not be
			// null.
			Date date = sdf.parse(record.getDate());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String time = cal.getTimeInMillis() + "";
			contentValues.put(AccountColumns.time, time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		contentValues.put(AccountColumns.categoryId, record.getIconNumber());
		contentValues.put(AccountColumns.photo, record.getPhoto());
		contentValues.put(AccountColumns.note, record.getProjectName());
		contentValues.put(AccountColumns.price, record.getMoney());
		contentValues.put(AccountColumns.isCredit, record.getIsCredit());
		contentValues.put(AccountColumns.importType, record.getTaobaoType());
		contentValues.put(AccountColumns.aliId, record.getAlipayOrderNo());
		// 记录 导入 淘宝数据 拉取接口 的队列id
		contentValues.put(AccountColumns.taobaointervalid, Integer.valueOf(record.getIntervalId()));
		// isDel is stored as an Integer, which is what the readers' isDel=0 filters compare
		// against.
		contentValues.put(AccountColumns.isDel, Integer.valueOf(record.getIsDeleted()));

		contentValues.put(AccountColumns.weather, record.getWeather());

		// notInCount lands in is_recorded, the column the readers map back to notInCount.
		contentValues.put(AccountColumns.is_recorded, record.getNotInCount());
		return contentValues;
	}

}
