/*
 * Names the columns of the taobaoaccount table, one row per imported trade, and builds its CREATE
 * TABLE statement. Each row points to an interval row through taobaointervalid. OrderQuery reads
 * these rows back by that id.
 */
package com.ellatix.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface OrderColumns extends BaseColumns {

    String ALIPAYORDERNO = "alipayOrderNo";
    String CREATETIME = "createTime";
    String TYPE = "type";
    String MERCHANTORDERNO = "merchantOrderNo";
    String MODIFIEDTIME = "modifiedTime";
    /**
     * The stored column name is the string value here, so SQL and cursor lookups must use it
     * exactly as written.
     */
    String OPPOSITELOGONID = "opposeiteLogonId";
    String OPPOSITENAME = "oppositeName";
    String OPPOSITEUSERID = "oppositeUserId";
    String ORDERFROM = "orderFrom";
    String ORDERSTATUS = "orderStatus";
    String ORDERTITLE = "orderTitle";
    String ORDERTYPE = "orderType";
    String OWNERLOGONID = "ownerLogonId";
    String OWNERNAME = "ownerName";
    String OWNERUSERID = "ownerUserId";
    String SERVICECHARGE = "serviceCharge";
    String TOTALAMOUNT = "totalAmount";


    /**
     * Stored as INTEGER; OrderQuery reads it into the trade's hasImport, and OrderConverter turns
     * that into the record type that BillMerger checks.
     */
    String ISIMPORT = "IsImport";
    String CATEGORY_NAME = "category_name";
    String CATEGORY_ID = "category_id";
    /**
     * Holds the _id of a taobaointerval row; OrderQuery selects orders by this value.
     */
    String TAOBAO_INTERVAL_ID = "taobaointervalid";

    /**
     * The chained appends yield CREATE TABLE IF NOT EXISTS taobaoaccount with _id as the
     * autoincrement integer key. Every other column is TEXT except IsImport, category_id and
     * taobaointervalid, which are INTEGER. The extra spaces between pieces are harmless to SQLite.
     * totalAmount is TEXT, so readers must parse it, as OrderQuery does with Double.valueOf.
     */
    String createTableSql = new StringBuffer().append("Create ").append(" Table ").append(" IF ").append(" NOT ")
            .append(" EXISTS taobaoaccount(").append(OrderColumns._ID).append(" " + " INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT,").append(ALIPAYORDERNO).append(" " + " TEXT ,").append(CREATETIME).append(" " +
                    " TEXT ," + "").append(TYPE).append(" " + " TEXT ,").append(MERCHANTORDERNO).append(" " + " TEXT" +
                    " " + ",").append(MODIFIEDTIME).append(" " + " TEXT ,").append(OPPOSITELOGONID).append(" " + " TEXT" +
                    " ," + "").append(OPPOSITENAME).append(" " + " TEXT ,").append(OPPOSITEUSERID).append(" " + " TEXT" +
                    " ,").append(ORDERFROM).append(" " + " TEXT ,").append(ORDERSTATUS).append(" " + " TEXT ,").append
            (ORDERTITLE).append(" " + " TEXT" + " ,").append(ORDERTYPE).append(" " + " TEXT" + " ,").append
            (OWNERLOGONID).append(" " + " TEXT ,").append(OWNERNAME).append(" " + " TEXT ,").append(OWNERUSERID)
            .append(" " + " TEXT ,").append(SERVICECHARGE).append(" " + " TEXT ,").append(TOTALAMOUNT).append(" " +
                    " TEXT ,").append(ISIMPORT).append(" " + " INTEGER ,").append(CATEGORY_NAME).append(" " + " TEXT " +
                    "").append("" + ",").append(CATEGORY_ID).append(" " + " INTEGER ,").append(TAOBAO_INTERVAL_ID)
            .append(" " + " INTEGER )").toString();


    // 表uri
    Uri contentUri = Uri.parse("content://com.ellatix.app/taobaoaccount");

}
