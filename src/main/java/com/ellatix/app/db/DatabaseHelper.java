/*
 * Opens the app's SQLite database file at schema version 3 and holds its schema changes. A new
 * install runs four CREATE TABLE statements in onCreate. onUpgrade applies its blocks
 * cumulatively, so a version 1 database runs both and a version 2 database runs only the second;
 * fresh installs already get weather and is_recorded from accountTableSql.
 */
package com.ellatix.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // This version number must move together with onUpgrade: raising it without a matching
        // block leaves older databases unchanged.
        super(context, "51jizhang.db", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(AccountColumns.accountTableSql);
        db.execSQL(OrderColumns.createTableSql);
        db.execSQL(IntervalColumns.createTableSql);
        db.execSQL(ShoppingSheetColumns.shoppingSheetTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// 升级 加上 天气字段
    	// 升级 taobaointerval表 新增 is_taobao
    	if (oldVersion <= 1) {
    		db.execSQL(new StringBuffer()
			.append("ALTER TABLE ").append("account")
			.append(" ADD COLUMN ").append(AccountColumns.weather)
			.append(" TEXT DEFAULT ''").toString());
      	  
    		db.execSQL(new StringBuffer()
			.append("ALTER TABLE ").append("taobaointerval")
			.append(" ADD COLUMN ").append("is_taobao")
			.append(" INTEGER DEFAULT 0").toString());
    		// IF NOT EXISTS makes this a no-op when ShoppingSheet is already there.
    		db.execSQL(ShoppingSheetColumns.shoppingSheetTableSql);
    	}
    	// An independent if rather than else-if, so a version 1 database falls through to this
    	// block as well.
    	if(oldVersion <= 2){
    		StringBuffer addIsRecorded = new StringBuffer()
    		.append("ALTER TABLE ").append("account")
    		.append(" ADD COLUMN ").append(AccountColumns.is_recorded)
    		.append(" INTEGER DEFAULT 0");
    		
    		StringBuffer addCategoryName = new StringBuffer()
			.append("ALTER TABLE ").append("taobaoaccount")
			.append(" ADD COLUMN ").append("category_name")
			.append("  TEXT");
    		
    		StringBuffer addCategoryId = new StringBuffer()
			.append("ALTER TABLE ").append("taobaoaccount")
			.append(" ADD COLUMN ").append("category_id")
			.append(" INTEGER");
    		
    		db.execSQL(addIsRecorded.toString());
    		db.execSQL(addCategoryName.toString());
    		db.execSQL(addCategoryId.toString());
    	}
    }

}
