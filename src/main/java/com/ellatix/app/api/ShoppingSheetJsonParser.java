/*
 * Parses a card-statement reply into a SlotCardList holding its status fields and a list of
 * SlotCardRecord entries. Every key is optional and read only when present, so absent fields keep
 * whatever default the model classes give them. parseSheetArray handles the "ShoppingSheets" array
 * entry by entry.
 */
package com.ellatix.app.api;

import com.ellatix.app.model2.SlotCardList;
import com.ellatix.app.model2.SlotCardRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShoppingSheetJsonParser {

	public static SlotCardList parseShoppingSheets(String result) {
		SlotCardList slotCardList = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// The list object exists once the text parses as JSON. Invalid JSON returns null. A
			// failure after this point returns the object with only the fields set before it.
			slotCardList = new SlotCardList();
			if (jsonObject.has("code")) {
				slotCardList.setCode(jsonObject.getInt("code"));
			}
			if (jsonObject.has("msg")) {
				slotCardList.setMsg(jsonObject.getString("msg"));
			}
			if (jsonObject.has("time")) {
				slotCardList.setTime(jsonObject.getString("time"));
			}
			if (jsonObject.has("total_results")) {
				slotCardList.setTotalResults(jsonObject
						.getInt("total_results"));
			}
			// Without a "ShoppingSheets" array no record list is set on the result.
			if (jsonObject.has("ShoppingSheets")) {
				JSONArray slotArray = jsonObject.getJSONArray("ShoppingSheets");
				slotCardList.setSlotCardRecords(parseSheetArray(slotArray));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return slotCardList;
	}

	private static List parseSheetArray(JSONArray slotArray) {
		List records = null;
		try {
			// The list is created before the loop. If one entry fails with a wrong type, the catch
			// below returns the entries parsed up to it.
			records = new ArrayList();
			for (int i = 0; i < slotArray.length(); i++) {
				JSONObject sheetJson = slotArray.getJSONObject(i);
				SlotCardRecord record = new SlotCardRecord();
				if (sheetJson.has("auto_id")) {
					record.setAutoId(sheetJson.getLong("auto_id"));
				}
				if (sheetJson.has("bank_id")) {
					record.setBankId(sheetJson.getInt("bank_id"));
				}
				if (sheetJson.has("bill_id")) {
					record.setBillId(sheetJson.getLong("bill_id"));
				}
				if (sheetJson.has("user_id")) {
					record.setUserId(sheetJson.getInt("user_id"));
				}
				if (sheetJson.has("trans_date")) {
					record.setTransDate(sheetJson.getString("trans_date"));
				}
				if (sheetJson.has("post_date")) {
					record.setPostDate(sheetJson.getString("post_date"));
				}
				// The key is read exactly as "discription", and its value goes to setDescription.
				if (sheetJson.has("discription")) {
					record.setDescription(sheetJson.getString("discription"));
				}
				if (sheetJson.has("trans_type")) {
					record.setTransType(sheetJson.getString("trans_type"));
				}
				if (sheetJson.has("currency_type")) {
					record.setCurrencyType(sheetJson.getInt("currency_type"));
				}
				if (sheetJson.has("category_id")) {
					record.setCategoryId(sheetJson.getInt("category_id"));
				}
				if (sheetJson.has("amount_money")) {
					record.setAmountMoney(sheetJson.getString("amount_money"));
				}
				if (sheetJson.has("trans_org_amount")) {
					record.setTransOrgAmount(sheetJson
							.getString("trans_org_amount"));
				}
				if (sheetJson.has("trans_addr")) {
					record.setTransAddr(sheetJson.getString("trans_addr"));
				}
				if (sheetJson.has("card_no")) {
					record.setCardNo(sheetJson.getString("card_no"));
				}
				if (sheetJson.has("create_time")) {
					record.setCreateTime(sheetJson.getString("create_time"));
				}
				if (sheetJson.has("last_modify_time")) {
					record.setLastModifyTime(sheetJson
							.getString("last_modify_time"));
				}
				if (sheetJson.has("has_remark")) {
					// The JSON boolean is stored as an int flag: true becomes 1 and false becomes
					// 0.
					record.setHasRemark(sheetJson.getBoolean("has_remark") ? 1
							: 0);
				}
				if (sheetJson.has("custome_category_id")) {
					record.setCustomCategoryId(sheetJson
							.getInt("custome_category_id"));
				}
				if (sheetJson.has("remark")) {
					record.setRemark(sheetJson.getString("remark"));
				}
				if (sheetJson.has("store_name")) {
					record.setStoreName(sheetJson.getString("store_name"));
				}
				if (sheetJson.has("mood_id")) {
					record.setMoodId(sheetJson.getInt("mood_id"));
				}
				records.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
}
