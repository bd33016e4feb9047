/*
 * Holds the request endpoints and a separator string as public static fields. None of them is
 * final, so any code can reassign one, and every later reader then sees the new value.
 */
package com.ellatix.app.model2;

public final class ApiUrls {
    public static String tradeRecordUrl = "http://203.0.113.4/iao/get_trade_record.ashx";
    public static String userIdUrl = "http://api.bookkeeping.example/user/get_user_id.ashx";
    public static String uploadRecordUrl = "http://api.bookkeeping.example/record/upload_record.ashx";
    public static String recordListByDateUrl = "http://api.bookkeeping.example/record/get_record_list_bydate.ashx";
    public static String uploadPicUrl = "http://img.bookkeeping.example/uploadData.do";
    /**
     * Three characters, kept as one String. If it is passed to String.split, the $ and * are read
     * as regular-expression metacharacters and would need quoting.
     */
    public static String delimiter = "#$*";
    public static String weatherUrl = "http://bookkeeping.example/weather/get.ashx";
    public static String weatherListUrl = "http://bookkeeping.example/weather/gets.ashx";
}
