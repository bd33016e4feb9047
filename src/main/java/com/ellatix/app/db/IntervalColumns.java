/*
 * Names the columns of the taobaointerval table, builds its CREATE TABLE statement once into
 * createTableSql when the interface is initialised, and gives the content URI that IntervalDao
 * uses for every read and write.
 */
package com.ellatix.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface IntervalColumns extends BaseColumns {

    String START = "start";

    String END = "end";

    String IS_TAOBAO = "is_taobao";

    String CREATE_TIME = "create_time";

    String COUNT = "count";

    static String buildCreateTableSql() {

        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS taobaointerval (");
        sb.append(_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(START + "  TEXT ,");
        sb.append(END + "  TEXT ,");
        sb.append(CREATE_TIME + "  TEXT ,");
        // is_taobao defaults to 0 when an insert leaves it out; IntervalDao.queryIntervals filters
        // rows on this column.
        sb.append(IS_TAOBAO + " INTEGER DEFAULT 0,");
        sb.append(COUNT + "  INTEGER )");

        return sb.toString();

    }

    /**
     * 创建表
     */
    String createTableSql = buildCreateTableSql();

    // 表uri
    Uri contentUri = Uri.parse("content://com.ellatix.app/taobaointerval");

}
