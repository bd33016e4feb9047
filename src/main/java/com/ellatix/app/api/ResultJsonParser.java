/*
 * Reads a reply with "code", "msg" and "userid" into an ApiResult, with userid as its data. If any
 * key is missing or the text is not JSON, the result is null.
 */
package com.ellatix.app.api;

import com.ellatix.app.model2.ApiResult;

import org.json.JSONObject;

public final class ResultJsonParser {

	public static ApiResult parseResult(String result) {
		ApiResult apiResult = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			String data = jsonObject.getString("userid");
			apiResult = new ApiResult();
			apiResult.setCode(code);
			apiResult.setMsg(msg);
			apiResult.setData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiResult;
	}

}
