/*
 * Static helpers for Alipay-related server replies. parseOutIdSign pulls two query parameters out
 * of a URI string into a TaoLoginInfo. parseAlipayOrders turns a JSON reply into a list of
 * TaoTradeRecord objects. Its return value signals three outcomes: a list of records, an empty
 * list for empty, failed or unrecognised replies, or null for status "4".
 */
package com.ellatix.app.api;

import android.text.TextUtils;

import com.ellatix.app.model2.TaoLoginInfo;
import com.ellatix.app.model2.TaoTradeRecord;
import com.ellatix.app.image.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayJsonParser {

	public static TaoLoginInfo parseOutIdSign(String result) {
		TaoLoginInfo loginInfo = new TaoLoginInfo();
		try {
			URI uri = new URI(result);
			// Parameters are decoded as UTF-8. If a name repeats, the last value wins because each
			// match overwrites the field. A malformed URI returns a TaoLoginInfo with neither
			// field set.
			List params = URLEncodedUtils.parse(uri, "utf-8");
			Iterator iterator = params.iterator();
			NameValuePair param = null;
			while (iterator.hasNext()) {
				param = (NameValuePair) iterator.next();
				if (param.getName().equals("outid")) {
					loginInfo.setOutId(param.getValue());
				}
				if (param.getName().equals("isign")) {
					loginInfo.setIsSign(param.getValue());
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return loginInfo;
	}

	public static ArrayList parseAlipayOrders(String result) {
		Logger.log(result);
		ArrayList records = new ArrayList();
		JSONObject jsonObject;
		// An empty or null reply skips parsing and returns the empty list.
		if (!TextUtils.isEmpty(result)) {
			try {
				jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				// Status "0" means data follows. Status "4" returns null so callers can tell it
				// apart. Any other status returns the empty list.
				if (status.equals("0")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						TaoTradeRecord record = new TaoTradeRecord();
						JSONObject object = jsonArray.getJSONObject(i);
						// Each parsed record starts with hasImport 0. Every key below up to
						// TotalAmount is required, and a missing one throws JSONException.
						record.setHasImport(0);
						record.setAlipayOrderNo(object
								.getString("AlipayOrderNo"));
						record.setCreateTime(object.getString("CreateTime"));
						record.setInOutType(object.getString("InOutType"));
						record.setMerchantOrderNo(object
								.getString("MerchantOrderNo"));
						record.setModifiedTime(object
								.getString("ModifiedTime"));
						record.setOppositeLogonId(object
								.getString("OppositeLogonId"));
						record.setOppositeName(object.getString("OppositeName"));
						record.setOppositeUserId(object
								.getString("OppositeUserId"));
						record.setOrderFrom(object.getString("OrderFrom"));
						record.setOrderStatus(object.getString("OrderStatus"));
						record.setOrderTitle(object.getString("OrderTitle"));
						record.setOrderType(object.getString("OrderType"));
						record.setOwnerLogonId(object.getString("OwnerLogonId"));
						record.setOwnerName(object.getString("OwnerName"));
						record.setOwnerUserId(object.getString("OwnerUserId"));
						record.setServiceCharge(object.getDouble("ServiceCharge"));
						record.setTotalAmount(object.getDouble("TotalAmount"));
						// CategoryId and CategoryName are optional. The name is kept through
						// setRemark.
						if (object.has("CategoryId")) {
							record.setCategoryId(object.getInt("CategoryId"));
						}
						if (object.has("CategoryName")) {
							record.setRemark(object.getString("CategoryName"));
						}
						records.add(record);
					}
				} else if (status.equals("4")) {
					records = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// On any JSON error the partly filled list is discarded and an empty one is
				// returned.
				records = new ArrayList();
			}
		}
		return records;
	}
}
