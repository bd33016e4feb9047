/*
 * Names the columns, content URI and CREATE TABLE statement of the account table. AccountDao uses
 * the name constants as ContentValues keys, cursor column lookups and selection text, and
 * DatabaseHelper runs accountTableSql when the database is first created. Databases upgraded from
 * older versions get the weather and is_recorded columns through ALTER statements in
 * DatabaseHelper instead. The table also holds a "type" column that has no constant here and that
 * AccountDao never reads or writes.
 */
package com.ellatix.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface AccountColumns extends BaseColumns {
    public static final Uri accountUri = Uri.parse("content://com.ellatix.app/account");
    public final static String note = "note";
    public final static String categoryId = "categoryId";
    public final static String price = "price";
    /**
     * Holds the day as yyyy-MM-dd text, the pattern AccountDao parses it with.
     */
    public final static String date = "date";
    public final static String photo = "photo";
    public final static String isCredit = "isCredit";
    public final static String isDel = "isDel";
    public final static String importType = "importType";
    /**
     * Epoch milliseconds of local midnight of date, kept as TEXT; AccountDao derives it on every
     * write and filters date ranges on it.
     */
    public final static String time = "time";
    public final static String weather = "weather";

    public final static String taobaointervalid = "taobaointervalid";
    public final static String recordId = "recordId";
    /**
     * 是否为 "不计入收支"的 记录
     */
    public final static String is_recorded = "is_recorded";
    
    public final static String aliId = "aliId";

    /**
     * 创建 日记账表sql
     */
    public static final String accountTableSql = new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS ")
            .append("account")
            .append(" (")
            .append(_ID).append("  INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(note).append("  TEXT ,")
            .append(categoryId).append("  INTEGER ,")
            .append(importType).append(" INTEGER,")
            .append(price).append("  Text ,")
            .append(date).append(" TEXT ,")
            .append(photo).append(" TEXT ,")
            .append(isCredit).append(" INTEGER ,")
            .append(isDel).append(" INTEGER ,")
            .append("type").append(" INTEGER ,")
            .append(time).append(" TEXT,")
            .append(weather).append(" TEXT DEFAULT '',")
            .append(recordId).append("  INTEGER ,")
            // 记录 导入 淘宝数据 拉取接口 的队列id
            .append(taobaointervalid).append("  INTEGER ,")
            .append(is_recorded).append("  INTEGER DEFAULT 0,")
            .append(aliId).append("  TEXT )")
            .toString();
}
