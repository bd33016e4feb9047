/*
 * Exposes the app's SQLite database through Android's ContentProvider interface, mapping each
 * registered path under the com.ellatix.app authority to one table. onCreate opens a single
 * writable database that every other method shares, so it must run before any query, insert,
 * update, delete or batch. Each data method matches the Uri, runs the matching SQLiteDatabase call
 * on that table, and returns null or 0 when no case matches. applyBatch runs the standard batch
 * inside one transaction, and raw_query passes caller SQL straight through for reads.
 */
package com.ellatix.app.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 应用数据的ContentProvider
 */
public class DataProvider extends ContentProvider {

	/**
	 * Built with NO_MATCH, so any unregistered path matches as -1 and falls through every switch
	 * below.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * 原始Uri
	 */
	public static Uri RAW_QUERY_URI = Uri.parse("content://com.ellatix.app/raw_query");

	/**
	 * These codes only need to be distinct, since they serve purely as switch labels for the
	 * matcher.
	 */
	private static final int RAW_QUERY = 1;
	private static final int ACCOUNT_QUERY = 2;
	private static final int TAOBAOACCOUNT_QUERY = 3;
	private static final int TAOBAOINTERVAL_QUERY = 4;
	private static final int SHOPPINGSHEET_QUERY = 5;
	/**
	 * Assigned in onCreate and shared by every method; null until then.
	 */
	private SQLiteDatabase database;

	static {
		// The raw_query path is handled only by query; delete, insert, update and getType return 0
		// or null for it.
		uriMatcher.addURI("com.ellatix.app", "raw_query", RAW_QUERY);
		uriMatcher.addURI("com.ellatix.app", "account", ACCOUNT_QUERY);
		uriMatcher.addURI("com.ellatix.app", "taobaoaccount", TAOBAOACCOUNT_QUERY);
		uriMatcher.addURI("com.ellatix.app", "taobaointerval", TAOBAOINTERVAL_QUERY);
		uriMatcher.addURI("com.ellatix.app", "shopping_sheet", SHOPPINGSHEET_QUERY);
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// super.applyBatch calls this provider's insert, update and delete for each operation, so
		// all of them run inside this one transaction.
		database.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return results;
		} finally {
			// Runs on both paths: if any operation throws, setTransactionSuccessful is skipped and
			// the whole batch rolls back.
			database.endTransaction();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays 0 for raw_query or an unknown Uri, so the caller sees nothing deleted.
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case ACCOUNT_QUERY:
			count = database.delete("account", selection,
					selectionArgs);
			break;
			
		case TAOBAOACCOUNT_QUERY:
			count = database.delete("taobaoaccount", selection,
					selectionArgs);
			break;
			
		case TAOBAOINTERVAL_QUERY:
			count = database.delete("taobaointerval", selection,
					selectionArgs);
			break;
		
		case SHOPPINGSHEET_QUERY:
			// The table is named ShoppingSheet, while its Uri path is shopping_sheet.
			count = database.delete("ShoppingSheet", selection,
					selectionArgs);
			break;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Remains null for raw_query and any unmatched Uri.
		String type = null;
        switch (uriMatcher.match(uri)) {
            case ACCOUNT_QUERY:
                type = "vnd.android.cursor.dir/vnd.ellatix.app.account";
                break;
                
            case TAOBAOACCOUNT_QUERY:
                type = "vnd.android.cursor.dir/vnd.ellatix.app.taobaoaccount";
                break;
                
            case TAOBAOINTERVAL_QUERY:
                type = "vnd.android.cursor.dir/vnd.ellatix.app.taobaointerval";
                break;
            
            case SHOPPINGSHEET_QUERY:
                type = "vnd.android.cursor.dir/vnd.zhangdan.app.shopping_sheet";
                break;
        }
        return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retUri = null;
		switch (uriMatcher.match(uri)) {
		case ACCOUNT_QUERY:
			long accountRow = database.insert(
					"account", null, values);
			// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a Uri; row
			// 7 yields the account Uri with /7 appended.
			if (accountRow > 0) {
				retUri = ContentUris.withAppendedId(AccountColumns.accountUri,
						accountRow);
			}
            break;
            
		case TAOBAOACCOUNT_QUERY:
            long orderRow = database.insert(
                    "taobaoaccount", null, values);
            if (orderRow > 0) {
                retUri = ContentUris.withAppendedId(OrderColumns.contentUri,
                        orderRow);
            }
            break;
            
		case TAOBAOINTERVAL_QUERY:
			long intervalRow = database.insert(
					"taobaointerval", null, values);
			if (intervalRow > 0) {
				retUri = ContentUris.withAppendedId(IntervalColumns.contentUri,
						intervalRow);
			}
            break;
            
		case SHOPPINGSHEET_QUERY:
			long shoppingSheetRow = database.insert(
					"ShoppingSheet", null, values);
			if (shoppingSheetRow > 0) {
				retUri = ContentUris.withAppendedId(ShoppingSheetColumns.shoppingSheetUri,
						shoppingSheetRow);
			}
            break;
		}
		return retUri;
	}

	@Override
	public boolean onCreate() {
		// Opened once and kept for the provider's lifetime; returning true reports a successful
		// start.
		database = (new DatabaseHelper(getContext())).getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case RAW_QUERY:
			// Here selection is the whole SQL statement and selectionArgs bind its ? placeholders;
			// projection and sortOrder are ignored.
			cursor = database.rawQuery(selection ,selectionArgs);
			break;
		case ACCOUNT_QUERY:
			// groupBy and having are passed as null, so only selection, projection and sortOrder
			// shape the result.
			cursor = database.query("account",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case TAOBAOACCOUNT_QUERY:
			cursor = database.query("taobaoaccount",
                    projection, selection, selectionArgs, null, null, sortOrder);
			break;			
		case TAOBAOINTERVAL_QUERY:
			cursor = database.query("taobaointerval",
                    projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SHOPPINGSHEET_QUERY:
			cursor = database.query("ShoppingSheet",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Holds the number of rows changed; stays 0 when the Uri matches no table.
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case ACCOUNT_QUERY:
			count = database.update("account", values,
					selection, selectionArgs);
			break;			
		case TAOBAOACCOUNT_QUERY:
			count = database.update("taobaoaccount", values,
					selection, selectionArgs);
			break;			
		case TAOBAOINTERVAL_QUERY:
			count = database.update("taobaointerval", values,
					selection, selectionArgs);
			break;			
		case SHOPPINGSHEET_QUERY:
			count = database.update("ShoppingSheet", values,
					selection, selectionArgs);
			break;
		}
		return count;
	}


}
