/*
 * Drives the ledger tab end to end under Robolectric against a local BackendServer. Each test
 * seeds the server or the local database, launches the app through AppHost, waits on the
 * TransactionListFragment's adapter, and compares the rows as flattened by rows(), reordered
 * within each day by sorted() where that order is loose. setUp resets AppHost's statics and fixes
 * the device id, so the server's records and its registered user match this device. tearDown
 * destroys the last launched activity, stops any server, clears the proxy properties and shuts
 * down TaskExecutor, so that nothing carries over into the next test. knownUser() saves a user id
 * as a finished first sync would.
 */
package com.ellatix.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.AppHost;
import com.ellatix.app.R;
import com.ellatix.app.api.BillListParser;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.TaskExecutor;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The ledger tab: a first launch registers the device and restores its records from the
 * backend, the list shows them by day, a pull loads the 60 days before, later launches read
 * locally.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerSyncTest {

	/**
	 * Written as the secure android_id in setUp; records added on the server are keyed by this
	 * same value, so both sides must use one string.
	 */
	private static final String DEVICE = "ledger-device-1";
	/**
	 * Compared against the server's request paths to show that a later launch neither registers
	 * nor fetches records.
	 */
	private static final String REGISTER = "/user/get_user_id.ashx";
	private static final String RECORD_LIST = "/record/get_record_list_bydate.ashx";

	/**
	 * Left null by tests that start no server of their own, which is why tearDown checks it.
	 */
	private BackendServer backend;
	/**
	 * Reassigned by each launch, so tearDown only tears down the activity launched last.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Clears static state from an earlier test before the device id is written.
		AppHost.resetStatics();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				"android_id", DEVICE);
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) {
			// Pause, stop and destroy run in lifecycle order. The first test has already destroyed
			// its first launch, so only the relaunch is torn down here.
			host.mainController.pause().stop().destroy();
		}
		if (backend != null) {
			backend.stop();
		}
		// One test routes HTTP through a proxy port with nothing behind it; clearing both
		// properties keeps later tests on direct connections.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Shuts down the shared executor before the statics are reset, so that work queued here
		// does not run into the next test.
		TaskExecutor.getInstance().shutdown();
		AppHost.resetStatics();
	}

	@Test
	public void firstLaunchRestoresRecordsByDayAndLaterLaunchReadsThemLocally() throws Exception {
		backend = BackendServer.start();
		byte[] png = png();
		// The picture is served by the server under this URL; the app should later store the same
		// bytes in its cache dir.
		String photoUrl = backend.addPicture("r1.png", png);
		// Two records on the day three days back, one with a photo, and one record ten days back.
		// That shows 2 day headers and 3 records, which is why the adapter count of 5 is awaited
		// below.
		backend.addRecord(DEVICE, daysAgo(3) + " 09:15:00", "1", "Lunch", "12.50", photoUrl);
		backend.addRecord(DEVICE, daysAgo(3) + " 19:40:00", "2", "Taxi", "7.50", "");
		backend.addRecord(DEVICE, daysAgo(10) + " 12:00:00", "3", "Books", "33.00", "");

		// the stand-in holds its replies while the test holds its lock: the loading mark shows
		TransactionListFragment ledger;
		View loading;
		synchronized (backend) {
			host = AppHost.launch();
			ledger = ledger();
			loading = ledger.getView().findViewById(R.id.sync_loading);
			AppHost.waitFor(() -> loading.getVisibility() == View.VISIBLE);
			// While the lock is held no reply has arrived, so the adapter is still empty.
			assertEquals(0, ledger.adapter.getCount());
		}
		// Leaving the block releases the lock, so the replies go through; 5 rows are 2 headers
		// plus 3 records, and the loading mark then hides.
		AppHost.waitFor(() -> ledger.adapter.getCount() == 5 && loading.getVisibility() == View.GONE);

		// The id the server issued must be the one the app saved and the one it sent as userid
		// when asking for records.
		String userId = backend.getUserId(DEVICE);
		assertEquals(userId, RuntimeEnvironment.getApplication()
				.getSharedPreferences("51jizhang", Context.MODE_PRIVATE).getString("user_id", null));
		assertEquals(userId, backend.getLastParams(RECORD_LIST).get("userid"));
		List<String> rows = rows(ledger.listView);
		// The day total three days back is 12.50 + 7.50 = 20.00. The photo flag comes from the
		// attachment icon in the row's status view.
		assertEquals(List.of("H " + daysAgo(10) + " ￥33.00", "R Books ￥33.00",
				"H " + daysAgo(3) + " ￥20.00", "R Lunch ￥12.50 photo", "R Taxi ￥7.50"), sorted(rows));
		// the reload after the sync broadcast runs once
		AppHost.settle(300);
		// After settling, loading is false and the rows are unchanged, so the reload has finished
		// without altering the list.
		assertFalse(ledger.loading);
		assertEquals(rows, rows(ledger.listView));
		File cached = new File(AppInfo.getCacheDir(), "r1.png");
		// The picture is fetched in the background; waiting for the full length first keeps the
		// byte comparison from reading a partial file.
		AppHost.waitFor(() -> cached.length() == png.length);
		assertArrayEquals(png, Files.readAllBytes(cached.toPath()));

		host.mainController.pause().stop().destroy();
		// Counts the requests made so far, so that only those from the relaunch are checked below.
		int asked = backend.getRequestPaths().size();
		host = AppHost.launch();
		TransactionListFragment again = ledger();
		AppHost.waitFor(() -> again.adapter.getCount() == 5);
		assertEquals(rows, rows(again.listView));
		AppHost.settle(300);
		List<String> later = backend.getRequestPaths().subList(asked, backend.getRequestPaths().size());
		// A saved user id and local records let the relaunch skip both registration and the record
		// fetch.
		assertFalse(later.contains(REGISTER));
		assertFalse(later.contains(RECORD_LIST));
	}

	@Test
	public void localRecordsGroupByDayWithDayTotalsWeekdayAndWeather() throws Exception {
		backend = BackendServer.start();
		knownUser();
		Context context = RuntimeEnvironment.getApplication();
		// Expected rows: five days back, 2.50 + 4.25 + 1.25 = 8.00, and the deleted 99.00 is not
		// listed. Seventy days back lies outside the first range. Today's not-counted 3.00 is
		// listed with a day total of 0.00. That is 3 headers and 5 records, 8 rows in all.
		AccountDao.insert(context, record("2.50", daysAgo(5), ""));
		AccountDao.insert(context, record("10.00", daysAgo(1), ""));
		// The only record with weather; its value becomes the weather mark on its day's header.
		AccountDao.insert(context, record("4.25", daysAgo(5) + " 20:30:00", "晴 8℃"));
		AccountDao.insert(context, record("1.25", daysAgo(5), ""));
		SyncRecord deleted = record("99.00", daysAgo(5), "");
		deleted.setIsDeleted("1");
		AccountDao.insert(context, deleted);
		AccountDao.insert(context, record("50.00", daysAgo(70), ""));
		// a record not counted adds nothing to its day's total
		SyncRecord notCounted = record("3.00", daysAgo(0), "");
		notCounted.setNotInCount("1");
		AccountDao.insert(context, notCounted);

		host = AppHost.launch();
		TransactionListFragment ledger = ledger();
		AppHost.waitFor(() -> ledger.adapter.getCount() == 8);
		assertEquals(List.of("H " + daysAgo(5) + " ￥8.00", "R Item1.25 ￥1.25",
				"R Item2.50 ￥2.50", "R Item4.25 ￥4.25", "H " + daysAgo(1) + " ￥10.00",
				"R Item10.00 ￥10.00", "H " + daysAgo(0) + " ￥0.00", "R Item3.00 ￥3.00"),
				sorted(rows(ledger.listView)));
		// Position 0 is the header for five days back, because days are listed oldest first.
		View header = ledger.adapter.getView(0, null, ledger.listView);
		assertEquals("晴 8℃", text(header, R.id.mark_day_weather));
		String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -5);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes an array that starts
		// on Sunday.
		assertEquals(weekdays[day.get(Calendar.DAY_OF_WEEK) - 1], text(header, R.id.week));
		// Position 4 is yesterday's header; no record that day has weather, so its mark is empty.
		assertEquals("", text(ledger.adapter.getView(4, null, ledger.listView), R.id.mark_day_weather));
		View row = ledger.listView.getAdapter().getView(5, null, ledger.listView);
		// Position 5 is yesterday's only record; clicking it should set the fragment's
		// selectedAccount to that record.
		ledger.listView.performItemClick(row, 5, 0);
		assertEquals("Item10.00", ledger.selectedAccount.getProjectName());
	}

	@Test
	public void billListKeepsTheRecordsBeforeAMalformedOne() {
		// A complete entry whose three placeholders fill the record id, the day of the month and
		// the name suffix.
		String good = "{\"UserId\":\"7\",\"RecordId\":\"%s\",\"Date\":\"2024-05-0%s\","
				+ "\"IconNumber\":\"1\",\"ProjectName\":\"P%s\",\"Money\":\"3.5\",\"Photo\":\"\","
				+ "\"IsCredit\":\"0\",\"IsDelete\":\"0\",\"TaoBaoType\":\"0\",\"AlipayOrderNo\":\"\","
				+ "\"Weather\":\"\",\"NotInCount\":\"0\"}";
		// Lacks most fields; it sits third in the list below.
		String malformed = "{\"RecordId\":\"3\",\"Date\":\"2024-05-03\"}";
		List<SyncRecord> parsed = BillListParser.parseBillList("{\"code\":0,\"msg\":\"\",\"list\":["
				+ String.format(good, 1, 1, 1) + "," + String.format(good, 2, 2, 2) + ","
				+ malformed + "," + String.format(good, 4, 4, 4) + "]}");
		// Only the two entries before the malformed one are kept; the valid fourth entry after it
		// is dropped as well.
		assertEquals(2, parsed.size());
		assertEquals("1", parsed.get(0).getRecordId());
		assertEquals("P2", parsed.get(1).getProjectName());
		assertEquals("2024-05-02", parsed.get(1).getDate());
		assertEquals("3.5", parsed.get(1).getMoney());
		// A nonzero code gives an empty list even when a valid entry is present, and a body that
		// is not JSON also gives an empty list.
		assertTrue(BillListParser.parseBillList("{\"code\":1,\"msg\":\"no\",\"list\":["
				+ String.format(good, 1, 1, 1) + "]}").isEmpty());
		assertTrue(BillListParser.parseBillList("<html>busy</html>").isEmpty());
	}

	@Test
	public void pullLoadsTheSixtyDaysBeforeTheStartAndEndsTheRefresh() throws Exception {
		backend = BackendServer.start();
		knownUser();
		Context context = RuntimeEnvironment.getApplication();
		// Records 2, 60, 61, 120 and 121 days back. The first load starts 60 days back, giving 2
		// records and 2 headers, 4 rows. A pull moves the start to 120 days back, which takes in
		// 61 and 120 but not 121.
		AccountDao.insert(context, record("1.00", daysAgo(2), ""));
		AccountDao.insert(context, record("2.00", daysAgo(60), ""));
		AccountDao.insert(context, record("3.00", daysAgo(61), ""));
		AccountDao.insert(context, record("4.00", daysAgo(120), ""));
		AccountDao.insert(context, record("5.00", daysAgo(121), ""));

		host = AppHost.launch();
		TransactionListFragment ledger = ledger();
		AppHost.waitFor(() -> ledger.adapter.getCount() == 4);
		// The fragment keeps its range start without zero padding, hence undashed().
		assertEquals(undashed(daysAgo(60)), ledger.startDate);

		pull(ledger);
		// Right after release, the list is scrolled up by one header height while the refresh
		// header shows; it returns to 0 once the load ends.
		assertEquals(-ledger.pullListView.getResources().getDimensionPixelSize(R.dimen.header_height),
				ledger.pullListView.getScrollY());
		AppHost.waitFor(() -> ledger.pullListView.getScrollY() == 0);
		assertEquals(undashed(daysAgo(120)), ledger.startDate);
		// Not sorted: each day has one record, so the order is fixed, oldest day first.
		assertEquals(List.of("H " + daysAgo(120) + " ￥4.00", "R Item4.00 ￥4.00",
				"H " + daysAgo(61) + " ￥3.00", "R Item3.00 ￥3.00",
				"H " + daysAgo(60) + " ￥2.00", "R Item2.00 ￥2.00",
				"H " + daysAgo(2) + " ￥1.00", "R Item1.00 ￥1.00"), rows(ledger.listView));

		// a pull while a load runs ends at once and leaves the range as it is
		ledger.listView.setSelection(0);
		// Lets the selection take effect so the next drag starts at the top of the list.
		AppHost.idle();
		// Puts the fragment in its busy state directly, without starting a load.
		ledger.loading = true;
		pull(ledger);
		// No refresh header is left showing, a toast is shown, and startDate stays at 120 days
		// back.
		assertEquals(0, ledger.pullListView.getScrollY());
		assertEquals("已经努力在更新中...", ShadowToast.getTextOfLatestToast());
		assertEquals(undashed(daysAgo(120)), ledger.startDate);
	}

	@Test
	public void firstLaunchWithTheStandInStoppedEndsLoadingWithAnEmptyList() throws Exception {
		BackendServer stopped = BackendServer.start();
		// Starting and then stopping a server gives a port with nothing listening on it.
		int port = stopped.getPort();
		stopped.stop();
		// Sending the app's HTTP through that port as a proxy makes its requests fail to connect.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		host = AppHost.launch();
		TransactionListFragment ledger = ledger();
		View loading = ledger.getView().findViewById(R.id.sync_loading);
		AppHost.waitFor(() -> loading.getVisibility() == View.GONE);
		// Settling and then checking again shows that the loading mark stays hidden after the
		// failure.
		AppHost.settle(300);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(0, ledger.adapter.getCount());
		// Registration failed, so no user id is saved.
		assertFalse(RuntimeEnvironment.getApplication()
				.getSharedPreferences("51jizhang", Context.MODE_PRIVATE).contains("user_id"));
	}

	@Test
	public void leavingTheLedgerPageDuringTheFirstSyncShowsTheRecordsOnReturn() throws Exception {
		backend = BackendServer.start();
		backend.addRecord(DEVICE, daysAgo(2) + " 09:15:00", "1", "Lunch", "12.50", "");
		synchronized (backend) {
			host = AppHost.launch();
			View loading = ledger().getView().findViewById(R.id.sync_loading);
			AppHost.waitFor(() -> loading.getVisibility() == View.VISIBLE);
			// two pages on, the pager lets go of the ledger page's view
			host.main.pager.setCurrentItem(2, false);
			AppHost.idle();
			// A null view shows that the page's view was released while the server's replies were
			// held.
			assertEquals(null, ledger().getView());
		}
		Context context = RuntimeEnvironment.getApplication();
		// After the lock is released, the sync still writes the record to the database even though
		// the view is gone.
		AppHost.waitFor(() -> AccountDao.listActive(context).size() == 1);
		AppHost.settle(300);
		// Returning to page 0 rebuilds the ledger view, which should read the synced record.
		host.main.pager.setCurrentItem(0, false);
		AppHost.idle();
		TransactionListFragment ledger = ledger();
		// One header and one record.
		AppHost.waitFor(() -> ledger.adapter.getCount() == 2);
		assertEquals(List.of("H " + daysAgo(2) + " ￥12.50", "R Lunch ￥12.50"), rows(ledger.listView));
		// The rebuilt view does not show the loading mark.
		assertEquals(View.GONE, ledger.getView().findViewById(R.id.sync_loading).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private TransactionListFragment ledger() {
		// Fragment 0 of the main activity is the ledger page; each launch makes a new one, so call
		// this again after relaunching.
		return (TransactionListFragment) host.main.fragments.get(0);
	}

	// drags the list down from its top by three header heights and lets go
	private static void pull(TransactionListFragment ledger) {
		View view = ledger.pullListView;
		// The drag covers three header heights in ten equal moves, and is then released at the
		// full distance.
		int drag = 3 * view.getResources().getDimensionPixelSize(R.dimen.header_height);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
					10 + drag * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + drag, 0));
	}

	// the list's rows as shown: "H date total" for a day header, "R title amount" for a record
	private static List<String> rows(ListView list) {
		// getView with a null convertView builds every row fresh, including rows scrolled off
		// screen. A header is recognised by its date view and a record by its title view; any
		// other row is skipped.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.date) != null) {
				rows.add("H " + text(row, R.id.date) + " " + text(row, R.id.transaction_day_expend));
			} else if (row.findViewById(R.id.item_title) != null) {
				ImageView status = (ImageView) row.findViewById(R.id.item_status);
				// A row counts as having a photo only when its status image was created from the
				// attachment drawable.
				boolean photo = status.getDrawable() != null && shadowOf(status.getDrawable())
						.getCreatedFromResId() == R.drawable.ico_attachment;
				rows.add("R " + text(row, R.id.item_title) + " " + text(row, R.id.item_price)
						+ (photo ? " photo" : ""));
			}
		}
		return rows;
	}

	// the rows with each day's records in title order, as the order within a day is not fixed
	private static List<String> sorted(List<String> rows) {
		List<String> result = new ArrayList<String>();
		int dayStart = 0;
		for (String row : rows) {
			if (row.startsWith("H ")) {
				// dayStart is the index just after the latest header; records that come before any
				// header start at 0.
				dayStart = result.size() + 1;
				result.add(row);
			} else {
				int at = dayStart;
				// Insertion sort within one day. For H, Taxi, Lunch: Taxi goes in at 1, then "R
				// Lunch" sorts before "R Taxi", so it is also inserted at 1, giving H, Lunch,
				// Taxi.
				while (at < result.size() && result.get(at).compareTo(row) < 0) {
					at++;
				}
				result.add(at, row);
			}
		}
		return result;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void knownUser() {
		// commit writes synchronously, so the id is saved before the app launches.
		RuntimeEnvironment.getApplication().getSharedPreferences("51jizhang", Context.MODE_PRIVATE)
				.edit().putString("user_id", "10001").commit();
	}

	/**
	 * Sets every field a record carries. The name "Item" plus the amount makes each row easy to
	 * pick out in assertions.
	 */
	private static SyncRecord record(String money, String date, String weather) {
		SyncRecord record = new SyncRecord();
		record.setRecordId("");
		record.setDate(date);
		record.setIconNumber("1");
		record.setProjectName("Item" + money);
		record.setMoney(money);
		record.setPhoto("");
		record.setIsCredit("0");
		record.setIsDeleted("0");
		record.setTaobaoType("0");
		record.setAlipayOrderNo("");
		record.setWeather(weather);
		record.setNotInCount("0");
		return record;
	}

	private static String daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		// Dates are relative to the day the test runs, using the default calendar.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	// "2024-03-05" as the fragment keeps its range: "2024-3-5"
	private static String undashed(String date) {
		String[] parts = date.split("-");
		// Parsing each part as a number drops its leading zeros.
		return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-"
				+ Integer.parseInt(parts[2]);
	}

	private static byte[] png() throws Exception {
		// A small image with one coloured pixel, encoded as PNG in memory; the cached file must
		// equal these bytes.
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, 0xff3366);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

}
