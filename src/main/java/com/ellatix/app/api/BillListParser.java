/*
 * Parses the server's bill list reply into SyncRecord objects for syncing. It starts a background
 * image download for each record that has a photo, and keeps only that photo's file name.
 */
package com.ellatix.app.api;

import android.text.TextUtils;

import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.image.AsyncImageLoader;
import com.ellatix.app.image.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillListParser {

	public static List parseBillList(String result) {
		Logger.log(result);
		List records = new ArrayList();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// Only code 0 yields records; any other code returns an empty list.
			if (jsonObject.getInt("code") == 0) {
				JSONArray listArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject recordJson = listArray.getJSONObject(i);
					SyncRecord record = new SyncRecord();
					// Every key read in this loop is required. A missing one throws, and the catch
					// below returns the records added before it.
					String RecordId = recordJson.getString("RecordId");
					record.setRecordId(RecordId);
					String Date = recordJson.getString("Date");
					String IconNumber = recordJson.getString("IconNumber");
					String ProjectName = recordJson.getString("ProjectName");
					String Money = recordJson.getString("Money");
					String Photo = recordJson.getString("Photo");
					if (!TextUtils.isEmpty(Photo)) {
						new AsyncImageLoader().loadBitmap(Photo);
						// The photo path is cut to the text after its last '/', e.g. "a/b/c.jpg"
						// becomes "c.jpg". A value with no '/' is kept whole, since lastIndexOf
						// gives -1.
						Photo = Photo.substring(Photo.lastIndexOf("/") + 1);
					}
					String IsCredit = recordJson.getString("IsCredit");
					String IsDelete = recordJson.getString("IsDelete");
					String TaoBaoType = recordJson.getString("TaoBaoType");
					String AlipayOrderNo = recordJson.getString("AlipayOrderNo");
					String Weather = recordJson.getString("Weather");
					String NotInCount = recordJson.getString("NotInCount");

					record.setAlipayOrderNo(AlipayOrderNo);
					record.setDate(Date);
					record.setIsDeleted(IsDelete);
					record.setIconNumber(IconNumber);
					record.setIsCredit(IsCredit);
					record.setProjectName(ProjectName);
					record.setMoney(Money);
					record.setPhoto(Photo);
					record.setTaobaoType(TaoBaoType);
					record.setWeather(Weather);
					record.setNotInCount(NotInCount);
					records.add(record);
				}
			}
		} catch (Exception e) {
			// The list is not reset here, so a failure part way returns the records read so far.
			e.printStackTrace();
		}

		return records;
	}

}
