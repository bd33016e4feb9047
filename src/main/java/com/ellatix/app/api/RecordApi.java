package com.ellatix.app.api;

import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.image.Logger;
import com.ellatix.app.image.StringCodec;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.BaseRecord;
import com.ellatix.app.model2.UploadResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one record to the server and reads the server's reply.
 */
public final class RecordApi {
    /**
     * Parse the upload result.
     * @param str The result string.
     * @return An instance of {@link UploadResult}, or null if parsing failed.
     */
    public static UploadResult parseResult(String str) {
        Logger.log(str);
        UploadResult result = null;
        try {
            // All three keys are required, even when code is nonzero. A missing key or malformed
            // JSON yields null rather than a result carrying the error code.
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            String recordId = jsonObject.getString("recordid");
            result = new UploadResult();
            result.setCode(code);
            result.setMsg(msg);
            result.setRecordId(recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Upload record to the remote server.
     * @param record The {@link BaseRecord}.
     * @param httpClient The {@link HttpClient}.
     * @param callback The {@link ResponseCallback}.
     */
    public static void uploadRecord(
            BaseRecord record, HttpClient httpClient, ResponseCallback callback) {
        // Every value is sent as a string. "alipayorderno" is null unless it was set, because
        // BaseRecord gives it no default.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", record.getUserId());
        map.put("recordid", record.getRecordId());
        map.put("date", record.getDate());
        map.put("iconnumber", record.getIconNumber());
        map.put("projectname", record.getProjectName());
        map.put("money", record.getMoney());
        map.put("photo", record.getPhoto());
        map.put("iscredit", record.getIsCredit());
        map.put("isdeleted", record.getIsDeleted());
        map.put("taobaotype", record.getTaobaoType());
        map.put("alipayorderno", record.getAlipayOrderNo());
        map.put("weather", record.getWeather());
        map.put("notincount", record.getNotInCount());
        RequestParams params = new RequestParams(map);
        String raw = params.toString();
        // the encoded parameter string is sent as the single "data" parameter
        String encoded = StringCodec.encode(raw);
        // A fresh map, so the plain fields travel only inside the encoded value and never as
        // separate parameters.
        map = new HashMap<String, String>();
        map.put("data", encoded);
        params = new RequestParams(map);
        // The endpoint is read on every call, so reassigning ApiUrls.uploadRecordUrl takes effect
        // on the next upload.
        String url = ApiUrls.uploadRecordUrl + "?";
        httpClient.sendRequest(url, params, callback);
    }
}
