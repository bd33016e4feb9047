/*
 * Drives the card-bill tab of Main (pager page 2) against a BackendServer that knows one card
 * user. Each test resets static state, launches the app, waits for page 0's first sync and turns
 * to the tab. It then works the tab's ListView through three stages: the sign-in header, the
 * transaction list between its two summary rows, and the batch list shown after a save. Helpers
 * let the main looper run before reading rows, because a ListView only has child views for
 * laid-out, visible positions. The pull helper fakes the drag gesture on the list's parent. Some
 * tests call BillListAdapter, TransactionBatchSaver or the content provider directly.
 */
package com.ellatix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.AppHost;
import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.db.AccountColumns;
import com.ellatix.app.db.ShoppingSheetColumns;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.model2.SlotCardRecord;
import com.ellatix.app.stub.BackendServer;
import com.ellatix.app.widget.ListViewEx;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.sso.SsoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The card-bill tab (page 2): sign in by name/password, Weibo or QQ, list the card transactions,
 * pick some and add them to the ledger; plus the rules the job rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBillImportTest {

	/**
	 * Request path of the transaction fetch; requestsTo counts calls to it and assertRange reads
	 * the date range of the last call.
	 */
	private static final String SHEETS = "/service/bill/get_shoppingsheet_list.ashx";

	private BackendServer backend;
	/**
	 * Captured once per test; every expected date and range is built from it, so the expectations
	 * hold on any calendar day.
	 */
	private final LocalDate today = LocalDate.now();

	@Before
	public void setUp() throws Exception {
		// Runs before the server starts and again in tearDown, so sign-in tokens and app-wide
		// state from an earlier test cannot carry over.
		resetStatics();
		backend = BackendServer.start();
		// The only card user: password "secret", plus the two tokens that the SsoHandler and
		// Tencent sign-ins hand back in the token tests.
		backend.addCardUser("alice", "secret", "wb-alice", "qq-alice");
	}

	@After
	public void tearDown() throws Exception {
		backend.stop();
		resetStatics();
	}

	@Test
	public void signInListPickSaveAndRestart() throws Exception {
		addSheets();
		AppHost host = launch();
		EllaTixApp app = (EllaTixApp) host.main.getApplication();
		String ledgerUser = app.getUserName();
		BillListFragment tab = openTab(host);
		ListView list = listOf(tab);

		// signed out: the header offers the sign-ins and the download link, which opens a browser
		clickChild(list, R.id.h8);
		Intent browse = shadowOf(host.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.billservice.example/", browse.getDataString());

		// A wrong password leaves the account unset and keeps the sign-in header as the list's one
		// header view.
		signIn(list, "alice", "wrong");
		AppHost.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.getAccount());
		assertEquals(1, list.getHeaderViewsCount());

		signIn(list, "alice", "secret");
		assertThreeRowsListed(list);
		// The three rows fit in one reply, so the sign-in made exactly one fetch.
		assertEquals(1, requestsTo(SHEETS));
		// The login call carries nothing in its URL query string.
		assertEquals("", backend.getLastQuery("/service/user/login.ashx"));

		// unchecking the taxi ride takes it out of the count and total
		((CheckBox) row(list, 2).findViewById(R.id.check_box)).performClick();
		// The count drops from 3 to 2, and the total drops from 103.75 to 103.75 − 35.50 = 68.25.
		assertSummary(list, "2", "￥68.25");

		// The save button sits in the top summary row; after saving, the list's adapter becomes
		// the batch list's BillAdapter.
		row(list, 0).findViewById(R.id.save_button).performClick();
		assertTrue(adapterOf(list) instanceof BillAdapter);
		// Waits until the server holds both records and both local ledger rows hold a server id;
		// an empty id means the upload reply has not been stored yet.
		AppHost.waitFor(() -> backend.getRecords(ledgerUser).size() == 2
				&& storedRecordIds(host).size() == 2 && !storedRecordIds(host).contains(""));
		Map<String, String> uploaded = new TreeMap<String, String>();
		for (Map<String, String> record : backend.getRecords(ledgerUser)) {
			uploaded.put(record.get("recordid"), record.get("date") + " " + record.get("projectname")
					+ " " + record.get("money"));
		}
		// Only the two rows still ticked were uploaded, with the amounts kept at two decimals.
		assertEquals(new TreeSet<String>(Arrays.asList(today.minusDays(20) + " 超市购物 40.25",
				today.minusDays(3) + " 咖啡 28.00")), new TreeSet<String>(uploaded.values()));
		// Each local ledger row holds the id the server gave its record.
		assertEquals(uploaded.keySet(), new TreeSet<String>(storedRecordIds(host)));

		// the batch list shows the batch, tapping it lists its rows, back returns
		String range = ymd(today.minusDays(30)) + "~" + ymd(today);
		assertBatchList(list, range);
		// Position 1 is the batch row, as assertBatchList checks; opening it lists all three
		// fetched rows, including the one left unsaved.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(3, ((BillListAdapter) adapterOf(list)).items.size());
		assertEquals("出租车", text(row(list, 2), R.id.alipay_title));
		host.main.onBackPressed();
		assertBatchList(list, range);

		// page 0 shows the two new ledger records
		turnTo(host, 0);
		AppHost.waitFor(() -> shows(host.main, "超市购物") && shows(host.main, "咖啡"));
		assertFalse(shows(host.main, "出租车"));

		// a restart (new process: the app's memory is empty) starts the tab signed in
		turnTo(host, 2);
		// Acts as a new process: the activity is destroyed and the app's account, user name and
		// static fields are cleared, so anything still known after the relaunch was kept outside
		// memory.
		host.mainController.pause().stop().destroy();
		app.setAccount(null);
		app.setUserName(null);
		resetStatics();
		AppHost again = AppHost.launch();
		ListView restarted = listOf(openTab(again));
		// No header view and a non-null account show that the sign-in was brought back, and the
		// tab opens straight on the batch list.
		assertEquals(0, restarted.getHeaderViewsCount());
		assertNotNull(app.getAccount());
		assertBatchList(restarted, range);
	}

	@Test
	public void savingAnOpenedBatchGivesNewRowsTheirOwnIds() {
		addSheets();
		AppHost host = launch();
		String ledgerUser = ((EllaTixApp) host.main.getApplication()).getUserName();
		ListView list = listOf(openTab(host));
		signIn(list, "alice", "secret");
		assertThreeRowsListed(list);
		((CheckBox) row(list, 2).findViewById(R.id.check_box)).performClick();
		row(list, 0).findViewById(R.id.save_button).performClick();
		// The first save stores the two ticked rows and ties each to its server id.
		AppHost.waitFor(() -> storedRecordIds(host).size() == 2 && !storedRecordIds(host).contains(""));

		// the opened batch lists its rows ticked, the taxi ride, which was not saved, among them
		list.performItemClick(row(list, 1), 1, 1);
		// The reopened batch lists the taxi row ticked, even though it was unticked when the batch
		// was saved.
		assertTrue(((CheckBox) row(list, 2).findViewById(R.id.check_box)).isChecked());
		row(list, 0).findViewById(R.id.save_button).performClick();
		// Three records in both places after the second save: the two earlier rows are not
		// uploaded again, and the taxi row gets an id of its own.
		AppHost.waitFor(() -> backend.getRecords(ledgerUser).size() == 3
				&& storedRecordIds(host).size() == 3 && !storedRecordIds(host).contains(""));
		TreeSet<String> uploaded = new TreeSet<String>();
		for (Map<String, String> record : backend.getRecords(ledgerUser)) {
			uploaded.add(record.get("recordid"));
		}
		assertEquals(uploaded, new TreeSet<String>(storedRecordIds(host)));
	}

	@Test
	public void aPullOnAFetchedListAddsOnlyTheEarlierRows() {
		addSheets();
		// 35 days back lies outside the first 30-day fetch, so only a request for earlier days can
		// return it.
		backend.addCardTransaction("alice", today.minusDays(35).toString(), "旧账单", "99.00");
		ListView list = listOf(openTab(launch()));
		signIn(list, "alice", "secret");
		assertThreeRowsListed(list);

		pull(list);
		AppHost.waitFor(() -> requestsTo(SHEETS) == 2);
		AppHost.settle(200);
		// The pull asks for the ten days before the first window: it ends at today−31, the day
		// before the window's start at today−30, and begins at today−41.
		assertRange(ymd(today.minusDays(41)), ymd(today.minusDays(31)));
		assertEquals(4, ((BillListAdapter) adapterOf(list)).items.size());
		// The earlier row is added to the three already listed: 103.75 + 99.00 = 202.75.
		assertSummary(list, "4", "￥202.75");
	}

	@Test
	public void scrolledRowsShowTheirOwnRecordsChoice() {
		// With date order, the refund at 25 days back takes position 1 and t19 to t0 take
		// positions 2 to 21. The summaries sit at 0 and 22.
		backend.addCardTransaction("alice", today.minusDays(25).toString(), "退款", "-9.00");
		for (int i = 0; i < 20; i++) {
			backend.addCardTransaction("alice", today.minusDays(i).toString(), "t" + i, "1.00");
		}
		ListView list = listOf(openTab(launch()));
		signIn(list, "alice", "secret");
		AppHost.waitFor(() -> adapterOf(list) instanceof BillListAdapter);
		((CheckBox) row(list, 2).findViewById(R.id.check_box)).performClick();

		// scrolling down binds the refund's and t19's row views to other expenses
		AppHost.scrollTo(list, 22);
		for (int position = list.getFirstVisiblePosition(); position < 22; position++) {
			CheckBox box = (CheckBox) row(list, position).findViewById(R.id.check_box);
			assertTrue(box.isEnabled() && box.isChecked());
		}
		// The bottom summary counts 19: the twenty one-yuan rows less the unticked t19, with the
		// refund not counted.
		assertEquals("19", text(row(list, 22), R.id.transact_count));
		AppHost.scrollTo(list, 1);
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.check_box)).isEnabled());
		assertFalse(((CheckBox) row(list, 2).findViewById(R.id.check_box)).isChecked());
	}

	@Test
	public void weiboSignInReachesTheList() {
		addSheets();
		ListView list = listOf(openTab(launch()));
		// The token SsoHandler hands back on sign-in; it matches the one given to alice in setUp.
		SsoHandler.setAuthorizedToken("wb-alice");
		clickChild(list, R.id.h6);
		assertThreeRowsListed(list);
	}

	@Test
	public void qqSignInReachesTheList() {
		addSheets();
		ListView list = listOf(openTab(launch()));
		Tencent.setAuthorizedToken("qq-alice");
		clickChild(list, R.id.h5);
		assertThreeRowsListed(list);
	}

	@Test
	public void aFullPageAsksForTheNextPage() {
		// i % 28 keeps all 501 rows inside the 30-day window, so only paging splits them.
		for (int i = 0; i < 501; i++) {
			backend.addCardTransaction("alice", today.minusDays(i % 28).toString(), "t" + i, "1.00");
		}
		ListView list = listOf(openTab(launch()));
		signIn(list, "alice", "secret");
		AppHost.waitFor(() -> adapterOf(list) instanceof BillListAdapter);
		assertEquals(501, ((BillListAdapter) adapterOf(list)).items.size());
		// Two fetches, the last asking for page_no 2, show that the tab followed its first reply
		// with the next page, then stopped.
		assertEquals(2, requestsTo(SHEETS));
		assertEquals("2", backend.getLastParams(SHEETS).get("page_no"));
		assertSummary(list, "501", "￥501.00");
	}

	@Test
	public void summaryCountsCheckedRowsTotalAndRange() {
		BillListAdapter adapter = new BillListAdapter(RuntimeEnvironment.getApplication());
		// An empty AccountInfo as the batch is enough for the adapter to draw the summary row.
		adapter.setBatch(new AccountInfo());
		adapter.addItems(Arrays.asList(sheet(1, "2020-02-27", "10.00", 1)));
		// With a single row, the range shows only that row's date.
		assertSummaryRow(adapter, "2020-02-27", "1", "￥10.00");

		// rows sort by date; unchecked ones and ones without an amount are left out
		adapter.addItems(Arrays.asList(sheet(2, "2020-03-02", "5.50", 1),
				sheet(3, "2020-02-20", "7.00", 0), sheet(4, "2020-02-28", "", 1)));
		// Sheet 3 (direction 0) and sheet 4 (no amount) stay out of the count and total, leaving
		// 10.00 + 5.50 = 15.50. Sheet 3's date still opens the range. 共11天 is the day difference
		// from 02-20 to 03-02 in leap-year 2020 (9 days to 02-29, plus 2).
		assertSummaryRow(adapter, "2020-02-20至2020-03-02共11天", "2", "￥15.50");
	}

	@Test
	public void storedRowsAreInsertedOrUpdatedByAutoId() {
		BillListFragment tab = openTab(launch());
		tab.items = new ArrayList(Arrays.asList(sheet(11, "2020-03-01", "1.00", 1),
				sheet(12, "2020-03-02", "2.00", 1)));
		// The first run inserts rows 11 and 12 keyed by auto_id. The second run updates row 11 and
		// inserts row 13, leaving row 12 as it was.
		new TransactionBatchSaver(tab).run();
		SlotCardRecord changed = sheet(11, "2020-03-01", "9.00", 0);
		changed.setDescription("changed");
		tab.items = new ArrayList(Arrays.asList(changed, sheet(13, "2020-03-03", "3.00", 1)));
		new TransactionBatchSaver(tab).run();

		Cursor cursor = tab.getActivity().getContentResolver().query(
				ShoppingSheetColumns.shoppingSheetUri, new String[] { "auto_id", "discription",
						"amount_money", "IsImport" }, null, null, "auto_id");
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getLong(0) + " " + cursor.getString(1) + " " + cursor.getDouble(2) + " "
					+ cursor.getInt(3));
		}
		cursor.close();
		// IsImport follows each sheet's direction, so the changed row 11, saved with direction 0,
		// reads 0.
		assertEquals(Arrays.asList("11 changed 9.0 0", "12 sheet12 2.0 1", "13 sheet13 3.0 1"),
				rows);
	}

	@Test
	public void batchListLoadsEarlierAndPullsUpToToday() {
		addSheets();
		backend.addCardTransaction("alice", today.minusDays(40).toString(), "旧账单", "99.00");
		BillListFragment tab = openTab(launch());
		ListView list = listOf(tab);
		signIn(list, "alice", "secret");
		assertThreeRowsListed(list);
		// Back from the opened list returns to the batch list, where the tail button lives.
		host(tab).onBackPressed();

		// the tail button loads the 30 days before the day before the start
		clickChild(list, R.id.tailbtn);
		AppHost.waitFor(() -> adapterOf(list) instanceof BillListAdapter);
		// The 30 days ending the day before the first fetch's start (today−30): today−61 to
		// today−31.
		assertRange(ymd(today.minusDays(61)), ymd(today.minusDays(31)));
		assertEquals("旧账单", text(row(list, 1), R.id.alipay_title));
		host(tab).onBackPressed();
		// Two batch rows plus one other row; the two batch rows can appear in either order, so
		// they are compared as a set.
		assertEquals(3, adapterOf(list).getCount());
		assertEquals(new TreeSet<String>(Arrays.asList(ymd(today.minusDays(30)) + "~"
				+ ymd(today), ymd(today.minusDays(61)) + "~" + ymd(today.minusDays(31)))),
				new TreeSet<String>(Arrays.asList(text(row(list, 1), R.id.import_range),
						text(row(list, 2), R.id.import_range))));
		tab.startDate = "2020-3-1";
		clickChild(list, R.id.tailbtn);
		AppHost.waitFor(() -> "没有消费记录".equals(ShadowToast.getTextOfLatestToast()));
		// With startDate 2020-3-1, the end becomes 2020-2-29 (leap year) and the start 30 days
		// before it. Nothing falls there, so the tab only shows the toast.
		assertRange("2020-1-30", "2020-2-29");

		// a pull on the batch list fetches from the day after the last end up to today
		tab.endDate = ymd(today.minusDays(12));
		pull(list);
		AppHost.waitFor(() -> adapterOf(list) instanceof BillListAdapter);
		// The fetch starts the day after endDate (today−11) and runs to today; the coffee and taxi
		// rows fall inside it.
		assertRange(ymd(today.minusDays(11)), ymd(today));
		assertEquals(2, ((BillListAdapter) adapterOf(list)).items.size());
	}

	// ---------------------------------------------------------------- helpers

	private static String ymd(LocalDate date) {
		// No zero padding, e.g. 2020-3-1, matching the form the tab sends and shows.
		return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
	}

	private void assertRange(String start, String end) {
		Map<String, String> asked = backend.getLastParams(SHEETS);
		assertEquals(start + " " + end, asked.get("start_transdate") + " " + asked.get("end_transdate"));
	}

	private static Main host(BillListFragment tab) {
		return (Main) tab.getActivity();
	}

	/** Drags the list down from its top past the header and lets go. */
	private static void pull(ListView list) {
		// The touch events go to the list's parent, the container that handles the pull, not to
		// the ListView itself.
		View pullList = (View) list.getParent();
		long now = SystemClock.uptimeMillis();
		float[] ys = { 50, 100, 200, 400, 700 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Every event shares the down time now and moves 20 ms apart, dragging from y=50 down
			// to y=700.
			pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 100, ys[i], 0));
		}
		pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 700, 0));
		AppHost.idle();
	}

	private void addSheets() {
		backend.addCardTransaction("alice", today.minusDays(3).toString(), "咖啡", "28.00");
		backend.addCardTransaction("alice", today.minusDays(10).toString(), "出租车", "35.50");
		backend.addCardTransaction("alice", today.minusDays(20).toString(), "超市购物", "40.25");
	}

	/** The list after a sign-in: the three rows by date, all checked, between two summaries. */
	private void assertThreeRowsListed(ListView list) {
		// The list adapter only becomes BillListAdapter once the fetch has answered; zero header
		// views means the sign-in header was removed.
		AppHost.waitFor(() -> adapterOf(list) instanceof BillListAdapter);
		assertEquals(0, list.getHeaderViewsCount());
		String[][] expected = { { "超市购物", "20", "￥40.25" }, { "出租车", "10", "￥35.50" },
				{ "咖啡", "3", "￥28.00" } };
		for (int i = 0; i < 3; i++) {
			// i + 1 skips the summary row at position 0; rows run oldest first.
			View row = row(list, i + 1);
			assertEquals(expected[i][0], text(row, R.id.alipay_title));
			assertEquals(today.minusDays(Integer.parseInt(expected[i][1])).toString(),
					text(row, R.id.order_date));
			assertEquals(expected[i][2], text(row, R.id.order_money));
			assertTrue(((CheckBox) row.findViewById(R.id.check_box)).isChecked());
		}
		assertSummary(list, "3", "￥103.75");
		// 共17天 is the difference between the first row (20 days back) and the last (3 days back).
		assertEquals(today.minusDays(20) + "至" + today.minusDays(3) + "共17天",
				text(row(list, 0), R.id.bill_date_range));
	}

	private void assertSummary(ListView list, String count, String total) {
		View summary = row(list, 0);
		assertEquals(count, text(summary, R.id.transact_count));
		assertEquals(total, text(summary, R.id.transact_total));
	}

	private static void assertSummaryRow(BillListAdapter adapter, String range, String count,
			String total) {
		View summary = adapter.getView(0, null, null);
		assertEquals(range, text(summary, R.id.bill_date_range));
		assertEquals(count, text(summary, R.id.transact_count));
		assertEquals(total, text(summary, R.id.transact_total));
	}

	private static void assertBatchList(ListView list, String range) {
		assertTrue(adapterOf(list) instanceof BillAdapter);
		// Two adapter entries: the batch row at position 1 and one other row.
		assertEquals(2, adapterOf(list).getCount());
		View batch = row(list, 1);
		assertEquals(range, text(batch, R.id.import_range));
		// 共3条 counts every row of the batch, not only the saved ones.
		assertEquals("共3条", text(batch, R.id.tv_info_count));
	}

	private static SlotCardRecord sheet(long autoId, String date, String amount, int direction) {
		SlotCardRecord record = new SlotCardRecord();
		record.setAutoId(autoId);
		record.setTransDate(date);
		record.setAmountMoney(amount);
		record.setDescription("sheet" + autoId);
		record.setDirection(direction);
		return record;
	}

	/**
	 * Launches the app as new and waits until page 0 has registered the device and ended its
	 * first sync, as a user who opens the tab after the start screen settles.
	 */
	private AppHost launch() {
		AppHost host = AppHost.launch();
		View syncMark = host.main.findViewById(R.id.sync_loading);
		// Waits for the ledger fetch request and for the sync mark to hide, so later request
		// counts and toasts come only from the card-bill tab.
		AppHost.waitFor(() -> backend.getRequestPaths().contains("/record/get_record_list_bydate.ashx")
				&& syncMark.getVisibility() == View.GONE);
		return host;
	}

	private static ViewPager pager(AppHost host) {
		return (ViewPager) host.main.findViewById(R.id.viewPager);
	}

	private static BillListFragment openTab(AppHost host) {
		turnTo(host, 2);
		return (BillListFragment) host.main.fragments.get(2);
	}

	/** Turns the pager to a page and lets its scroll finish. */
	private static void turnTo(AppHost host, int page) {
		// Turns without smooth scrolling; the looper then runs a second so the fragment can attach
		// and build its view.
		pager(host).setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView listOf(BillListFragment tab) {
		// ListViewEx wraps the ListView that holds the header and rows.
		return (ListView) ((ListViewEx) tab.getView().findViewById(R.id.bj))
				.getRefreshableView();
	}

	private static ListAdapter adapterOf(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Once header views are added, the ListView wraps its adapter, so the wrapped one is
		// returned for instanceof and count checks.
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The on-screen view of a list position (headers counted). */
	private static View row(ListView list, int position) {
		layout();
		// Only laid-out positions have a child, indexed from the first visible one; a position
		// scrolled off screen fails the assert.
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, view);
		return view;
	}

	private static void clickChild(ListView list, int id) {
		layout();
		list.findViewById(id).performClick();
		AppHost.idle();
	}

	/** Opens the name/password dialog from the header and confirms the two fields. */
	private static void signIn(ListView list, String name, String password) {
		clickChild(list, R.id.h7);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.EditText_Account)).setText(name);
		((EditText) dialog.findViewById(R.id.EditText_Pwd)).setText(password);
		dialog.findViewById(R.id.Button_Login).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Lets the main thread draw frames, so lists lay out their rows. */
	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity activity, String text) {
		layout();
		return contains(activity.getWindow().getDecorView(), text);
	}

	private static boolean contains(View view, String text) {
		// Counts only text views that are actually shown, with exact text, searched depth-first
		// through the window.
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The server ids of the local ledger records, by date. */
	private static List<String> storedRecordIds(AppHost host) {
		// Sorted by the date column; a row whose upload reply is still pending holds an empty id.
		Cursor cursor = host.main.getContentResolver().query(
				AccountColumns.accountUri,
				new String[] { AccountColumns.recordId }, null, null,
				AccountColumns.date);
		List<String> ids = new ArrayList<String>();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids;
	}

	private int requestsTo(String path) {
		int count = 0;
		for (String requested : backend.getRequestPaths()) {
			// Counts exact path matches only.
			if (requested.equals(path)) {
				count++;
			}
		}
		return count;
	}

	private static void resetStatics() throws Exception {
		AppHost.resetStatics();
		SsoHandler.setAuthorizedToken(null);
		Tencent.setAuthorizedToken(null);
	}
}
