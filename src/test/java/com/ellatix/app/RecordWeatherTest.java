/*
 * Tests how weather gets onto ledger records. Each test seeds weather per city and date on the
 * backend, stores records either on the backend (to sync down) or straight into the local
 * database, sets the city LocationClient reports, and launches. Results are read three ways: the
 * records the backend saved, weathers() from the local database, and headers() from the list's day
 * rows as shown. setUp and tearDown clear the static city and LocationService instance so one
 * test's location never reaches the next.
 */
package com.ellatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ellatix.app.activity.TransactionListAdapter;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.location.LocationService;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.stub.BackendServer;
import com.ellatix.app.widget.ListViewEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Weather on records: once the location stand-in reports a city, the service keeps today's
 * weather for records saved today and fills in the weather of stored records that have none.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordWeatherTest {

	private static final String DEVICE = "dev-weather";
	private static final String CITY = "北京";

	private BackendServer backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// Cleared before launch so the location service is made afresh and reports only the city
		// this test sets.
		LocationClient.setCity(null);
		LocationService.instance = null;
		AppHost.resetStatics();
	}

	@After
	public void tearDown() {
		LocationClient.setCity(null);
		backend.stop();
	}

	@Test
	public void recordOfTodayShowsTodaysWeatherAndOlderRecordsGetTheirsAtTheNextStart() {
		// Weather exists for today and for 3 and 5 days back; the backend holds records only for
		// days 3 and 5, and today's record comes from the entry at 669.
		backend.addWeather(CITY, day(0), "晴", "25", "15", "北风", "3级");
		backend.addWeather(CITY, day(3), "多云", "20", "12", "南风", "2级");
		backend.addWeather(CITY, day(5), "小雨", "18", "10", "东风", "1级");
		backend.addRecord(DEVICE, day(3), "1", "早餐", "12", "");
		backend.addRecord(DEVICE, day(5), "2", "午餐", "30", "");
		LocationClient.setCity(CITY);

		AppHost host = AppHost.launch();
		// Waits for both day headers and for the app's current weather, since an entry saved
		// before the weather arrives would carry none.
		AppHost.waitFor(() -> headers(host).size() == 2
				&& ((EllaTixApp) host.main.getApplication()).getWeather() != null);
		// Keys 2 then 5 type 25, which must reach the backend as money "25" with today's seeded
		// weather.
		enter(host, R.id.uiCalculatorAtomDigit2, R.id.uiCalculatorAtomDigit5);
		String userId = backend.getUserId(DEVICE);
		AppHost.waitFor(() -> backend.getRecords(userId).size() == 3);
		// Index 2 is the third record, the one just entered.
		Map<String, String> saved = backend.getRecords(userId).get(2);
		assertEquals("25", saved.get("money"));
		assertEquals("晴", saved.get("weather"));
		assertEquals("晴", headers(host).get(day(0)));
		// In this run the day-3 header is still empty: synced-down records get their weather only
		// at the next start.
		assertEquals("", headers(host).get(day(3)));

		// Destroying Main and launching again acts as a restart; that start fills days 3 and 5 in
		// the database first, then in the headers, while today's weather stays.
		host.mainController.pause().stop().destroy();
		AppHost next = AppHost.launch();
		AppHost.waitFor(() -> "多云".equals(weathers().get(day(3))));
		assertEquals("小雨", weathers().get(day(5)));
		AppHost.waitFor(() -> "多云".equals(headers(next).get(day(3))));
		assertEquals("小雨", headers(next).get(day(5)));
		assertEquals("晴", headers(next).get(day(0)));
	}

	@Test
	public void onlyARecordOfTodayTakesTodaysWeather() {
		backend.addWeather(CITY, day(0), "晴", "25", "15", "北风", "3级");
		backend.addWeather(CITY, day(1), "阴", "22", "14", "西风", "2级");
		backend.addRecord(DEVICE, day(3), "1", "早餐", "12", "");
		LocationClient.setCity(CITY);
		AppHost host = AppHost.launch();
		AppHost.waitFor(() -> headers(host).containsKey(day(3))
				&& ((EllaTixApp) host.main.getApplication()).getWeather() != null);

		// Saved through the adapter with a date of yesterday; although the backend has weather for
		// that day, the record takes none, because only a record of today is given the current
		// weather.
		adapterOf(host).saveBill(record(day(1), "40", null));
		String userId = backend.getUserId(DEVICE);
		AppHost.waitFor(() -> backend.getRecords(userId).size() == 2);
		assertEquals("", backend.getRecords(userId).get(1).get("weather"));
		assertEquals("", headers(host).get(day(1)));
		assertEquals("", weathers().get(day(1)));
	}

	@Test
	public void backfillFillsOnlyRecordsWithoutWeather() {
		// Four cases: an empty weather, a weather already set, one never set, and an empty one on
		// a day the backend has no weather for; backfill fills days 2 and 4, keeps day 3's own and
		// leaves day 6 empty.
		AccountDao.insert(context, record(day(2), "10", ""));
		AccountDao.insert(context, record(day(3), "11", "雪"));
		// stored as the entry panel stores a record of an older day: weather never set
		AccountDao.insert(context, record(day(4), "12", null));
		AccountDao.insert(context, record(day(6), "13", ""));
		backend.addWeather(CITY, day(2), "多云", "20", "12", "南风", "2级");
		backend.addWeather(CITY, day(3), "阴", "19", "11", "北风", "1级");
		backend.addWeather(CITY, day(4), "小雨", "18", "10", "东风", "1级");
		LocationClient.setCity(CITY);

		AppHost host = AppHost.launch();
		// Only day 2's header is awaited; the other days are checked in the database.
		AppHost.waitFor(() -> "多云".equals(headers(host).get(day(2))));
		Map<String, String> weathers = weathers();
		assertEquals("多云", weathers.get(day(2)));
		assertEquals("雪", weathers.get(day(3)));
		assertEquals("小雨", weathers.get(day(4)));
		assertEquals("", weathers.get(day(6)));
	}

	@Test
	public void unknownCityLeavesRecordsWithoutWeather() {
		backend.addWeather(CITY, day(0), "晴", "25", "15", "北风", "3级");
		backend.addWeather(CITY, day(2), "多云", "20", "12", "南风", "2级");
		AccountDao.insert(context, record(day(2), "10", ""));
		// A city the backend has no weather for.
		LocationClient.setCity("亚特兰蒂斯");

		AppHost host = AppHost.launch();
		// Waits until both weather requests were sent and the day-2 header shows; the settle lets
		// their replies be handled before the entry.
		AppHost.waitFor(() -> backend.getRequestPaths().contains("/weather/get.ashx")
				&& backend.getRequestPaths().contains("/weather/gets.ashx")
				&& headers(host).containsKey(day(2)));
		AppHost.settle(300);
		// Key 8 saves a record for today, which must carry an empty weather while the app's
		// weather stays null.
		enter(host, R.id.uiCalculatorAtomDigit8);
		AppHost.waitFor(() -> backend.getRecords(backend.getUserId(DEVICE)).size() == 1);
		assertNull(((EllaTixApp) host.main.getApplication()).getWeather());
		assertEquals("", backend.getRecords(backend.getUserId(DEVICE)).get(0).get("weather"));
		assertEquals("", headers(host).get(day(0)));
		assertEquals("", headers(host).get(day(2)));
		assertEquals("", weathers().get(day(2)));
	}

	/**
	 * day(0) is today and day(n) is n days back, as LocalDate.toString text.
	 */
	private static String day(int daysBack) {
		return LocalDate.now().minusDays(daysBack).toString();
	}

	/**
	 * A null weather skips setWeather, so the record keeps SyncRecord's own initial weather, as
	 * the entry panel leaves it for an older day.
	 */
	private static SyncRecord record(String date, String money, String weather) {
		SyncRecord record = new SyncRecord();
		record.setDate(date);
		record.setIconNumber("1");
		record.setProjectName("早餐");
		record.setMoney(money);
		if (weather != null) {
			record.setWeather(weather);
		}
		return record;
	}

	// the stored weather of each date (one record a date in these tests)
	private Map<String, String> weathers() {
		Map<String, String> weathers = new LinkedHashMap<String, String>();
		for (SyncRecord record : AccountDao.listActive(context)) {
			String weather = record.getWeather();
			// Null is read as "", so a never-set and an empty weather compare the same; keys are
			// compared with day(n) strings.
			weathers.put(DateUtils.formatDate(DateUtils.parseDate(record.getDate())),
					weather == null ? "" : weather);
		}
		return weathers;
	}

	private static ListView listOf(AppHost host) {
		return (ListView) ((ListViewEx) host.main.findViewById(R.id.pull_listview))
				.getRefreshableView();
	}

	private static TransactionListAdapter adapterOf(AppHost host) {
		// The list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach the
		// TransactionListAdapter and its saveBill.
		return (TransactionListAdapter) ((HeaderViewListAdapter) listOf(host).getAdapter())
				.getWrappedAdapter();
	}

	// the day headers of the ledger list as the user sees them: date -> weather text
	private static Map<String, String> headers(AppHost host) {
		ListView list = listOf(host);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		// Builds every row with a null convertView, so rows off screen count too; rows without a
		// weather view are not day headers and are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			TextView weather = (TextView) view.findViewById(R.id.mark_day_weather);
			if (weather != null) {
				headers.put(((TextView) view.findViewById(R.id.date)).getText().toString(),
						weather.getText().toString());
			}
		}
		return headers;
	}

	// opens the entry panel from the first category, types the amount and presses OK to save
	private static void enter(AppHost host, int... keys) {
		ViewGroup bar = (ViewGroup) host.main.findViewById(R.id.bill_type_layout_alibaba);
		((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
		// Idling lets the panel open before the keys are clicked; the idle at 808 runs the save
		// that OK posts.
		AppHost.idle();
		for (int key : keys) {
			host.main.findViewById(key).performClick();
		}
		host.main.findViewById(R.id.uiCalculatorAtomOK).performClick();
		AppHost.idle();
	}
}
