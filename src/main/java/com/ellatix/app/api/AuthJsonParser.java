package com.ellatix.app.api;

import com.ellatix.app.model2.MessageInfo;
import com.ellatix.app.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON responses into model objects; it returns null when required fields are missing or the
 * text is not valid JSON.
 */
public final class AuthJsonParser {

	/**
	 * 解析接口返回的基本信息
	 */
	public static MessageInfo parseResponse(String result) {

		JSONObject object = null;
		MessageInfo messageInfo = null;
		try {
			object = new JSONObject(result);
			messageInfo = new MessageInfo();
			messageInfo.setErrorCode(object.getInt("code"));
			String msg = object.getString("msg");
			messageInfo.setErrorMessage(msg);
			String millTime = object.getString("time");
			messageInfo.setName(millTime);
			if (object.has("sui")) {
				String sui = object.getString("sui");
				messageInfo.setDescription(sui);
			}
			if (object.has("mailcount")) {
				int mailCount = object.getInt("mailcount");
				messageInfo.setCount(mailCount);
			}
			if (object.has("bbs_api_url")) {
				String sign = object.getString("bbs_api_url");
				messageInfo.setStartTime(sign);
			}

			if (object.has("uc_time")) {
				String sign = object.getString("uc_time");
				messageInfo.setEndTime(sign);
			}

			if (object.has("uc_code")) {
				String avatar = object.getString("uc_code");
				messageInfo.setSourceUrl(avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed input or missing required key produces null, never a partly filled
			// object.
			messageInfo = null;
		}
		return messageInfo;
	}

	/**
	 * "UserId" and "Token" are required. The optional keys are stored in UserInfo setters whose
	 * names do not match the keys, so read the mapping as written.
	 */
	private static UserInfo parseUserObject(JSONObject json) {
		UserInfo userInfo = null;
		try {
			String uid = json.getString("UserId");
			String token = json.getString("Token");
			userInfo = new UserInfo();
			userInfo.setUserId(uid);
			userInfo.setToken(token);
			if (json.has("FigureUrl")) {
				String sign = json.getString("FigureUrl");
				userInfo.setFigureUrl(sign);
			}
			if (json.has("From")) {
				String loginType = json.getString("From");
				userInfo.setLoginType(loginType);
			}
			if (json.has("LastLoginTime")) {
				String email = json.getString("LastLoginTime");
				userInfo.setEmail(email);
			}
			if (json.has("LoginTime")) {
				String avatar = json.getString("LoginTime");
				userInfo.setAvatarLarge(avatar);
			}
			if (json.has("Mobile")) {
				String avatar = json.getString("Mobile");
				userInfo.setProvince(avatar);
			}
			if (json.has("OutId")) {
				String sign = json.getString("OutId");
				userInfo.setAvatarSmall(sign);
			}
			if (json.has("QQ")) {
				String sign = json.getString("QQ");
				userInfo.setCity(sign);
			}
			if (json.has("Status")) {
				int sign = json.getInt("Status");
				userInfo.setSex(sign);
			}
			if (json.has("RegTime")) {
				String sign = json.getString("RegTime");
				userInfo.setPhone(sign);
			}
			if (json.has("UserName")) {
				String sign = json.getString("UserName");
				userInfo.setUserName(sign);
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
		// Null, empty or whitespace-only input returns null without trying to parse.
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
