/*
 * Names the columns, content URI and CREATE TABLE statement of the ShoppingSheet table.
 * DatabaseHelper runs shoppingSheetTableSql on a new install and again on upgrade from version 1,
 * and TaobaoIntervalDao queries shoppingSheetUri, filtering on taobaointervalid and reading back
 * six columns. Most columns declare a default of 0 or '', so an insert that omits them still
 * stores a value; IsImport and taobaointervalid have none and stay NULL when omitted. The auto_id
 * column has no constant here, so TaobaoIntervalDao names it by literal.
 */
package com.ellatix.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface ShoppingSheetColumns extends BaseColumns {
    public static final Uri shoppingSheetUri = Uri.parse("content://com.ellatix.app/shopping_sheet");

    public final static String user_id = "user_id";
    public final static String bank_id = "bank_id";
    public final static String bill_id = "bill_id";
    public final static String trans_date = "trans_date";
    public final static String post_date = "post_date";
    public final static String discription = "discription";
    public final static String category_id = "category_id";
    /**
     * Declared REAL in the table, unlike the account table, which keeps price as TEXT.
     */
    public final static String amount_money = "amount_money";
    public final static String trans_org_amount = "trans_org_amount";
    public final static String trans_type = "trans_type";
    public final static String trans_addr = "trans_addr";
    public final static String currency_type = "currency_type";
    public final static String card_no = "card_no";
    public final static String create_time = "create_time";
    public final static String last_modify_time = "last_modify_time";
    public final static String has_remark = "has_remark";
    public final static String custom_category_id = "custom_category_id";
    public final static String remark = "remark";
    public final static String mood_id = "mood_id";
    public final static String store_name = "store_name";
    public final static String sync_remark = "sync_remark";
    
	/**
	 * The constant name is upper case but its value is "IsImport"; SQLite matches column names
	 * without regard to case.
	 */
	public final static String ISIMPORT = "IsImport";
	/**
	 * Same column name as in the account table; TaobaoIntervalDao selects ShoppingSheet rows by
	 * it.
	 */
	public final static String taobaointervalid = "taobaointervalid";
    
    /**
     * Defaults to 0, like the other flag columns declared with a default.
     */
    public final static String is_star = "is_star";

    public static final String shoppingSheetTableSql = new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS ShoppingSheet(")
            .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append("auto_id").append(" INTEGER DEFAULT 0,")
            .append(bank_id).append(" INTEGER DEFAULT 0,")
            .append(bill_id).append(" INTEGER DEFAULT 0,")
            .append(user_id).append(" INTEGER DEFAULT 0,")
            .append(trans_date).append(" TEXT DEFAULT '',")
            .append(post_date).append(" TEXT DEFAULT '',")
            .append(discription).append(" TEXT DEFAULT '',")
            .append(trans_type).append(" TEXT DEFAULT '',")
            .append(currency_type).append(" INTEGER DEFAULT 0,")
            .append(category_id).append(" INTEGER DEFAULT 0,")
            .append(amount_money).append(" REAL DEFAULT 0,")
            .append(trans_org_amount).append(" REAL DEFAULT 0,")
            .append(trans_addr).append(" TEXT DEFAULT '',")
            .append(card_no).append(" TEXT DEFAULT '',")
            .append(create_time).append(" TEXT DEFAULT '',")
            .append(last_modify_time).append(" TEXT DEFAULT '',")
            .append(has_remark).append(" INTEGER DEFAULT 0,")
            .append(custom_category_id).append(" INTEGER DEFAULT 0,")
            .append(remark).append(" TEXT DEFAULT '',")
            .append(mood_id).append(" INTEGER DEFAULT 0,")
            .append(store_name).append(" TEXT DEFAULT '',")
            .append(sync_remark).append(" TEXT DEFAULT '',")
            
            .append(ISIMPORT).append("  INTEGER ,")
            .append(taobaointervalid).append("  INTEGER ,")
            
            .append(is_star).append(" INTEGER DEFAULT 0")
            
            .append(")").toString();
}
