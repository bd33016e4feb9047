/*
 * Weather helpers. parseWeatherList reads a date-keyed map of forecasts into ShareInfo objects,
 * and parseWeather reads one forecast the same way. postSentences packs NameValue items into a
 * JSON array and posts it through the given HttpClient, with the reply going to the callback.
 * Forecast values reuse ShareInfo's generic fields: title for uTemperature, subtitle for
 * bTemperature, iconUrl for situation, note for windDirection and extra for windForce.
 */
package com.ellatix.app.api;

import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.NameValue;
import com.ellatix.app.model.ShareInfo;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherJsonParser {

	public static List parseWeatherList(String result) {
		List shares = new ArrayList();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 0) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				Iterator<String> iterator = dataObject.keys();
				while (iterator.hasNext()) {
					ShareInfo shareInfo = new ShareInfo();
					// Each key of "data" is a date, kept as the entry's detail. Dates whose value
					// is JSON null are skipped and add no entry.
					String date = iterator.next();
					shareInfo.setDetail(date);
					if (!dataObject.isNull(date)) {
						JSONObject object = dataObject.getJSONObject(date);
						String uTemperature = object
								.getString("uTemperature");
						String bTemperature = object
								.getString("bTemperature");
						String situation = object.getString("situation");
						String windDirection = object
								.getString("windDirection");
						String windForce = object.getString("windForce");
						shareInfo.setTitle(uTemperature);
						shareInfo.setSubtitle(bTemperature);
						shareInfo.setIconUrl(situation);
						shareInfo.setNote(windDirection);
						shareInfo.setExtra(windForce);
						shares.add(shareInfo);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error keeps the entries already added, so the list may be partial.
			e.printStackTrace();

		}
		return shares;
	}

	public static void postSentences(List sentences, HttpClient client,
			ResponseCallback responseCallback) {
		JSONArray sentenceArray = new JSONArray();
		for (int i = 0; i < sentences.size(); i++) {
			// Each item maps name, value, type and extra to the keys "sentence", "city", "date"
			// and "id". An item whose put fails is left out of the array.
			NameValue sentence = (NameValue) sentences.get(i);
			JSONObject object = new JSONObject();
			try {
				object.put("sentence", sentence.getName());
				object.put("city", sentence.getValue());
				object.put("date", sentence.getType());
				object.put("id", sentence.getExtra());
				sentenceArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(sentenceArray.toString(), "utf-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// The array body is sent as UTF-8 text to the weather list URL with an empty query string.
		String url = ApiUrls.weatherListUrl + "?";
		client.post(url, entity, responseCallback);
	}

	public static ShareInfo parseWeather(String result) {
		// A ShareInfo is always returned. On a non-zero status or any parse error its fields stay
		// unset.
		ShareInfo shareInfo = new ShareInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 0) {
				JSONObject object = jsonObject.getJSONObject("data");
				String uTemperature = object.getString("uTemperature");
				String bTemperature = object.getString("bTemperature");
				String situation = object.getString("situation");
				String windDirection = object.getString("windDirection");
				String windForce = object.getString("windForce");
				shareInfo.setTitle(uTemperature);
				shareInfo.setSubtitle(bTemperature);
				shareInfo.setIconUrl(situation);
				shareInfo.setNote(windDirection);
				shareInfo.setExtra(windForce);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareInfo;
	}

}
