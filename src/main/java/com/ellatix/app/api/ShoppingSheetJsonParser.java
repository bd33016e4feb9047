package com.ellatix.app.api;

import com.ellatix.app.model2.SlotCardList;
import com.ellatix.app.model2.SlotCardRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShoppingSheetJsonParser {

	/**
	 * Returns a non-null list once the text parses; missing keys leave their fields unset.
	 */
	public static SlotCardList parseShoppingSheets(String result) {
		SlotCardList slotCardList = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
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
			// If "ShoppingSheets" is absent, setSlotCardRecords is never called for this object.
			if (jsonObject.has("ShoppingSheets")) {
				JSONArray slotArray = jsonObject.getJSONArray("ShoppingSheets");
				slotCardList.setSlotCardRecords(parseSheetArray(slotArray));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return slotCardList;
	}

	/**
	 * A bad element ends the loop, and the records parsed so far are still returned.
	 */
	private static List parseSheetArray(JSONArray slotArray) {
		List records = null;
		try {
			records = new ArrayList();
			for (int i = 0; i < slotArray.length(); i++) {
				JSONObject jsontemp = slotArray.getJSONObject(i);
				SlotCardRecord record = new SlotCardRecord();
				if (jsontemp.has("auto_id")) {
					record.setAutoId(jsontemp.getLong("auto_id"));
				}
				if (jsontemp.has("bank_id")) {
					record.setBankId(jsontemp.getInt("bank_id"));
				}
				if (jsontemp.has("bill_id")) {
					record.setBillId(jsontemp.getLong("bill_id"));
				}
				if (jsontemp.has("user_id")) {
					record.setUserId(jsontemp.getInt("user_id"));
				}
				if (jsontemp.has("trans_date")) {
					record.setTransDate(jsontemp.getString("trans_date"));
				}
				if (jsontemp.has("post_date")) {
					record.setPostDate(jsontemp.getString("post_date"));
				}
				// The key is read exactly as spelled "discription"; correcting the spelling would
				// stop description from being read.
				if (jsontemp.has("discription")) {
					record.setDescription(jsontemp.getString("discription"));
				}
				if (jsontemp.has("trans_type")) {
					record.setTransType(jsontemp.getString("trans_type"));
				}
				if (jsontemp.has("currency_type")) {
					// currency_type is stored through setCurrencyDate.
					record.setCurrencyDate(jsontemp.getInt("currency_type"));
				}
				if (jsontemp.has("category_id")) {
					record.setCategoryId(jsontemp.getInt("category_id"));
				}
				if (jsontemp.has("amount_money")) {
					record.setAmountMoney(jsontemp.getString("amount_money"));
				}
				if (jsontemp.has("trans_org_amount")) {
					record.setTransOrgAmount(jsontemp
							.getString("trans_org_amount"));
				}
				if (jsontemp.has("trans_addr")) {
					record.setTransAddr(jsontemp.getString("trans_addr"));
				}
				if (jsontemp.has("card_no")) {
					record.setCardNo(jsontemp.getString("card_no"));
				}
				if (jsontemp.has("create_time")) {
					record.setCreateTime(jsontemp.getString("create_time"));
				}
				if (jsontemp.has("last_modify_time")) {
					record.setLastModifyTime(jsontemp
							.getString("last_modify_time"));
				}
				if (jsontemp.has("has_remark")) {
					// The boolean has_remark is stored as 1 for true and 0 for false.
					record.setHasRemark(jsontemp.getBoolean("has_remark") ? 1
							: 0);
				}
				if (jsontemp.has("custome_category_id")) {
					record.setCustomCategoryId(jsontemp
							.getInt("custome_category_id"));
				}
				if (jsontemp.has("remark")) {
					record.setRemark(jsontemp.getString("remark"));
				}
				if (jsontemp.has("store_name")) {
					record.setStoreName(jsontemp.getString("store_name"));
				}
				if (jsontemp.has("mood_id")) {
					record.setMoodId(jsontemp.getInt("mood_id"));
				}
				records.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
}
