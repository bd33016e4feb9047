/*
 * Reads the ShoppingSheet rows tagged with one taobaointervalid into SlotCardRecord objects,
 * latest trans_date first. Only six columns are projected, and each value is looked up by name
 * within that projection. A null cursor or no matching row gives an empty list.
 */
package com.ellatix.app.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.ellatix.app.model2.SlotCardRecord;

import java.util.ArrayList;
import java.util.List;

public final class TaobaoIntervalDao {

    /**
     * Declared with a raw List type; its elements are SlotCardRecord. The int id is concatenated
     * into the selection, so it always arrives as a plain number.
     */
    public static List listByTaobaoInterval(final Context aContext,int aIntervalId){
        ArrayList<SlotCardRecord> retSlotCardTradeRecords = new ArrayList<SlotCardRecord>();
        ContentResolver contentResolver = aContext.getContentResolver();
        // Every column read below must be in this projection, since getColumnIndex returns -1 for
        // any other. trans_date is TEXT, so the descending sort compares strings.
        Cursor cursor = contentResolver.query(ShoppingSheetColumns.shoppingSheetUri,
                                              new String[] {ShoppingSheetColumns.category_id,
                                                      ShoppingSheetColumns.amount_money,
                                                      ShoppingSheetColumns.trans_date,
                                                      ShoppingSheetColumns.discription,
                                                      ShoppingSheetColumns.currency_type,
                                                      "auto_id"},
                                              ShoppingSheetColumns.taobaointervalid+"= "+aIntervalId, null,
                                              ShoppingSheetColumns.trans_date + " desc");
        try {
            if(cursor != null && cursor.moveToFirst()){
                do {
                    SlotCardRecord tradeRecord = new SlotCardRecord();
                    tradeRecord.setCategoryId(cursor.getInt(cursor
                                                        .getColumnIndex(ShoppingSheetColumns.category_id)));
                    tradeRecord.setDescription(cursor.getString(cursor
                                                        .getColumnIndex(ShoppingSheetColumns.discription)));
                    // amount_money is REAL but read as a string, so SQLite hands back its text
                    // form, e.g. 12.5 becomes "12.5".
                    tradeRecord.setAmountMoney(cursor.getString(cursor
                                                        .getColumnIndex(ShoppingSheetColumns.amount_money)));
                    tradeRecord.setTransDate(cursor.getString(cursor
                                                        .getColumnIndex(ShoppingSheetColumns.trans_date)));
                    // auto_id is read as a long; the table defaults it to 0.
                    tradeRecord.setAutoId(cursor.getLong(cursor
                                                        .getColumnIndex("auto_id")));
                    tradeRecord
                            .setCurrencyType(cursor.getInt(cursor
                                                        .getColumnIndex(ShoppingSheetColumns.currency_type)));
                    retSlotCardTradeRecords.add(tradeRecord);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return retSlotCardTradeRecords;
    }
}
