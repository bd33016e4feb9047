/*
 * Parsers for account-server replies. parseResponse reads the common reply envelope into a
 * MessageInfo. parseUser reads a user record into a UserInfo through parseUserObject. Optional
 * keys are copied through the MessageInfo and UserInfo setters named at each step, which often
 * differ from the key name. Both parsers return null when the JSON cannot be read or a required
 * key is absent.
 */
package com.ellatix.app.api;

import com.ellatix.app.model2.MessageInfo;
import com.ellatix.app.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthJsonParser {

	/**
	 * 解析接口返回的基本信息
	 */
	public static MessageInfo parseResponse(String result) {

		JSONObject object = null;
		MessageInfo messageInfo = null;
		try {
			// "code", "msg" and "time" are required. If any is missing, the JSONException below
			// makes the result null, even though the object was already created.
			object = new JSONObject(result);
			messageInfo = new MessageInfo();
			messageInfo.setErrorCode(object.getInt("code"));
			String msg = object.getString("msg");
			messageInfo.setErrorMessage(msg);
			String time = object.getString("time");
			// The reply time goes into the name field. The optional keys after it fill
			// description, count, startTime, endTime and sourceUrl in the order listed.
			messageInfo.setName(time);
			if (object.has("sui")) {
				String sui = object.getString("sui");
				messageInfo.setDescription(sui);
			}
			if (object.has("mailcount")) {
				int mailCount = object.getInt("mailcount");
				messageInfo.setCount(mailCount);
			}
			if (object.has("bbs_api_url")) {
				String bbsApiUrl = object.getString("bbs_api_url");
				messageInfo.setStartTime(bbsApiUrl);
			}

			if (object.has("uc_time")) {
				String ucTime = object.getString("uc_time");
				messageInfo.setEndTime(ucTime);
			}

			if (object.has("uc_code")) {
				String ucCode = object.getString("uc_code");
				messageInfo.setSourceUrl(ucCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			messageInfo = null;
		}
		return messageInfo;
	}

	private static UserInfo parseUserObject(JSONObject json) {
		UserInfo userInfo = null;
		try {
			// UserId and Token are required. Without either the method returns null, so callers
			// never get a UserInfo lacking them.
			String uid = json.getString("UserId");
			String token = json.getString("Token");
			userInfo = new UserInfo();
			userInfo.setUserId(uid);
			userInfo.setToken(token);
			if (json.has("FigureUrl")) {
				String figureUrl = json.getString("FigureUrl");
				userInfo.setFigureUrl(figureUrl);
			}
			if (json.has("From")) {
				String loginType = json.getString("From");
				userInfo.setLoginType(loginType);
			}
			// From here each optional key is copied through the setter named on it, e.g.
			// LastLoginTime through setEmail and Status through setSex.
			if (json.has("LastLoginTime")) {
				String lastLoginTime = json.getString("LastLoginTime");
				userInfo.setEmail(lastLoginTime);
			}
			if (json.has("LoginTime")) {
				String loginTime = json.getString("LoginTime");
				userInfo.setAvatarLarge(loginTime);
			}
			if (json.has("Mobile")) {
				String mobile = json.getString("Mobile");
				userInfo.setProvince(mobile);
			}
			if (json.has("OutId")) {
				String outId = json.getString("OutId");
				userInfo.setAvatarSmall(outId);
			}
			if (json.has("QQ")) {
				String qq = json.getString("QQ");
				userInfo.setCity(qq);
			}
			if (json.has("Status")) {
				int status = json.getInt("Status");
				userInfo.setSex(status);
			}
			if (json.has("RegTime")) {
				String regTime = json.getString("RegTime");
				userInfo.setPhone(regTime);
			}
			if (json.has("UserName")) {
				String userName = json.getString("UserName");
				userInfo.setUserName(userName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			userInfo = null;
		}
		return userInfo;
	}

	public static UserInfo parseUser(String result) {
		UserInfo userInfo = null;
		JSONObject jsonObject;
		// Null or whitespace-only input returns null without parsing, and so does text that is not
		// a JSON object.
		boolean isEmpty = result == null || result.trim().length() == 0;
		if (!isEmpty) {
			try {
				jsonObject = new JSONObject(result);
				userInfo = parseUserObject(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}

}
