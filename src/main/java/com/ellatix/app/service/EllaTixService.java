package com.ellatix.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.api.WeatherJsonParser;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.location.CityListener;
import com.ellatix.app.location.LocationService;
import com.ellatix.app.model.ShareInfo;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.NameValue;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.net.http.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Background service started by the splash screen and stopped by Main: it locates the device and,
 * once the city is known, keeps today's weather in the application (read when a record of today
 * is saved) and fills in the weather of stored records that have none.
 */
public class EllaTixService extends Service implements CityListener {

	private LocationService locationService;
	/** The city whose weather was last asked for; a repeated fix in it asks nothing again. */
	private String city;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The listener is set before start, so the first fix already reaches onCity.
		locationService = LocationService.getInstance(getApplicationContext());
		locationService.setListener(this);
		locationService.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationService != null) {
			// The shared location service drops its reference to this service before it stops.
			locationService.setListener(null);
			locationService.stop();
		}
	}

	/**
	 * A fix in a new city asks for today's weather there and for the weather of the stored
	 * records without one.
	 */
	public final void onCity(String newCity) {
		// An empty name is ignored and keeps the last city.
		if (TextUtils.isEmpty(newCity) || newCity.equals(city)) {
			return;
		}
		// The city is recorded before the requests go out, so a failed request is not repeated for
		// the same city.
		city = newCity;
		requestWeather(newCity);
		fillWeathers(newCity);
	}

	/**
	 * Asks ApiUrls.weatherUrl for the weather of the city on today's date ("yyyy-MM-dd").
	 */
	private void requestWeather(String cityName) {
		HashMap params = new HashMap();
		params.put("city", cityName);
		params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// The trailing '?' makes get append the query directly: weatherUrl + "?city=...&date=...".
		String url = ApiUrls.weatherUrl + "?";
		// RequestParams casts every map value to String; both values here are Strings.
		HttpClient.getInstance().get(url, new RequestParams(params), new WeatherCallback(this));
	}

	/**
	 * Sends one sentence per stored date without weather: the record's note as the sentence, the
	 * city, the date and the row id that the reply is keyed by.
	 */
	private void fillWeathers(String cityName) {
		List<SyncRecord> records = AccountDao.listDistinctDates(this);
		// With no stored dates, no request is sent.
		if (records.isEmpty()) {
			return;
		}
		List sentences = new ArrayList();
		for (int i = 0; i < records.size(); i++) {
			SyncRecord record = records.get(i);
			NameValue sentence = new NameValue();
			// The project name, the city, the date and the cloud id travel as name, value, type
			// and extra.
			sentence.setName(record.getProjectName());
			sentence.setValue(cityName);
			sentence.setType(record.getDate());
			sentence.setExtra(String.valueOf(record.getCloudId()));
			sentences.add(sentence);
		}
		WeatherJsonParser.postSentences(sentences, HttpClient.getInstance(),
				new WeatherListCallback(this));
	}

	/**
	 * Keeps today's weather in the application when the reply carries one.
	 */
	static final class WeatherCallback extends ResponseCallback {
		private final EllaTixService service;

		WeatherCallback(EllaTixService service) {
			this.service = service;
		}

		@Override
		public final void onSuccess(String content) {
			super.onSuccess(content);
			ShareInfo weather = WeatherJsonParser.parseWeather(content);
			// A reply without an icon URL leaves the earlier weather in the application.
			if (!TextUtils.isEmpty(weather.getIconUrl())) {
				((EllaTixApp) service.getApplication()).setWeather(weather);
			}
		}
	}

	/**
	 * Writes the weathers of the reply into their rows and has the ledger list reload.
	 */
	static final class WeatherListCallback extends ResponseCallback {
		private final EllaTixService service;

		WeatherListCallback(EllaTixService service) {
			this.service = service;
		}

		@Override
		public final void onSuccess(String content) {
			super.onSuccess(content);
			List<ShareInfo> weathers = WeatherJsonParser.parseWeatherList(content);
			// An empty reply writes nothing and sends no broadcast.
			if (weathers.isEmpty()) {
				return;
			}
			Context context = service.getApplicationContext();
			AccountDao.updateWeathers(context, weathers);
			Intent intent = new Intent();
			// Receivers of "download_update" reload the ledger list.
			intent.setAction("download_update");
			context.sendBroadcast(intent);
		}
	}
}
