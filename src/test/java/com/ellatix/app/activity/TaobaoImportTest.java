/*
 * Exercises the order import tab under Robolectric against a BackendServer started fresh for each
 * test. openTaobaoTab() launches the app, waits for a user name and switches the pager to page
 * one. pull() drags the refreshable list, and signIn() acts as the sign-in page: it feeds a
 * redirect URL to the page's WebViewClient and hands the page's result intent back to the main
 * activity. Assertions read rows as shown on screen through shown(), or as the adapter builds them
 * through texts(), and check what the server received. The fields taobao, refresh and list are set
 * only by openTaobaoTab(), so every helper that uses them needs it to run first.
 */
package com.ellatix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.AppHost;
import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.stub.BackendServer;
import com.ellatix.app.widget.ListViewEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The Taobao tab: sign in through the web page, fetch the orders, pick them and add them to the
 * ledger; the batch list, an opened batch, an expired sign; and the ranges pull and load-more ask.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoImportTest {

	/**
	 * Request path whose count trades() reports and whose last parameters assertRange() checks.
	 */
	private static final String TRADES = "/iao/get_trade_record.ashx";
	/**
	 * Redirect target carrying the outid that the orders are keyed on; the sign appended after it
	 * decides whether the server accepts the sign-in.
	 */
	private static final String LOGIN = "http://login.ledger.example/back?outid=buyer7&isign=";

	private BackendServer backend;
	private AppHost host;
	private TaobaoBillFragment taobao;
	private ListViewEx refresh;
	/**
	 * The plain ListView inside the refresh wrapper; its adapter also counts header and footer
	 * rows.
	 */
	private ListView list;

	@Before
	public void setUp() {
		AppHost.resetStatics();
		// A new server for each test, stopped in tearDown.
		backend = BackendServer.start();
	}

	@After
	public void tearDown() {
		backend.stop();
		AppHost.resetStatics();
	}

	@Test
	public void signInPickOrdersAndAddThemToTheLedger() throws Exception {
		// Three expenses and one incoming refund, added out of date order; the list shows them
		// oldest first.
		backend.addTaobaoOrder("buyer7", "s1gn", "A4", daysAgo(2) + " 18:15:00", "out", "Tea", 12.0, null);
		backend.addTaobaoOrder("buyer7", "s1gn", "A1", daysAgo(20) + " 09:00:00", "out", "Kettle", 59.0, "家居");
		backend.addTaobaoOrder("buyer7", "s1gn", "A3", daysAgo(5) + " 12:00:00", "out", "Book", 35.5, "其他");
		backend.addTaobaoOrder("buyer7", "s1gn", "A2", daysAgo(9) + " 10:30:00", "in", "Refund", 20.0, null);
		openTaobaoTab();
		String user = ((EllaTixApp) host.main.getApplication()).getUserName();

		// no login URL: pulling opens the sign-in page, whose redirect brings the orders
		pull();
		signIn(LOGIN + "s1gn");
		// The four orders plus three rows that are not orders.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 4 + 2 + 1);
		assertEquals(List.of("Kettle", "Refund", "Book", "Tea"), texts(R.id.title));
		// The refund at position 2 cannot be picked: it is unchecked and disabled.
		CheckBox income = shown(2).findViewById(R.id.checkbox);
		assertFalse(income.isChecked());
		assertFalse(income.isEnabled());
		assertTrue(((CheckBox) shown(1).findViewById(R.id.checkbox)).isChecked());
		// The range runs from the oldest order to the newest, 20 − 2 = 18 days.
		assertEquals(daysAgo(20) + "至" + daysAgo(2) + " 共18天", text(shown(0), R.id.text_title));
		assertEquals("3", text(shown(0), R.id.selItemCountTextView));
		// Three checked expenses: 59.0 + 35.5 + 12.0 = 106.50.
		assertEquals("￥106.50", text(shown(0), R.id.summaryTextView));

		// unchecking an expense lowers the count and total
		shown(3).findViewById(R.id.checkbox).performClick();
		AppHost.settle(100);
		assertEquals("2", text(shown(0), R.id.selItemCountTextView));
		assertEquals("￥71.00", text(shown(0), R.id.summaryTextView));

		// add: the marked orders go into the ledger and to the server; back to the batch list.
		// A row tapped before the list changes still finds its order.
		shown(0).findViewById(R.id.addBillButton).performClick();
		// Polls the server itself for up to ten seconds, so the tap below hits a row of the old
		// list while the list is switching.
		for (long end = System.currentTimeMillis() + 10000; backend.getRecords(user).size() < 2
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		shown(1).findViewById(R.id.checkbox).performClick();
		// The wrapped adapter turning into a BillAdapter means the batch list is shown again.
		AppHost.waitFor(() -> wrapped() instanceof BillAdapter && backend.getRecords(user).size() == 2);
		AppHost.settle(300);
		// Kettle had a category, so its stored name joins category and title with a separator; Tea
		// had none and keeps its plain title.
		Map<String, String> kettle = byName(backend.getRecords(user), "家居#$*Kettle");
		assertEquals(daysAgo(20), kettle.get("date"));
		assertEquals("59.0", kettle.get("money"));
		assertEquals("1", kettle.get("taobaotype"));
		assertEquals("A1", kettle.get("alipayorderno"));
		assertEquals("12.0", byName(backend.getRecords(user), "Tea").get("money"));
		// The home fragment is read through reflection from a field of the main activity.
		TransactionListFragment home = ReflectionHelpers.getField(host.main, "homeFragment");
		AppHost.waitFor(() -> texts(home.listView, R.id.item_title).size() == 2);
		assertEquals(List.of(daysAgo(20), daysAgo(2)), texts(home.listView, R.id.date));
		// The ledger shows a categorised order as category(title).
		assertEquals(List.of("家居(Kettle)", "Tea"), texts(home.listView, R.id.item_title));

		// the batch list: one batch of four with its range and import time; opening it
		assertEquals(1, wrapped().getCount() - 1);
		// The first fetch covered the 30 days up to today, written unpadded.
		assertEquals(plain(30) + "~" + plain(0), text(shown(1), R.id.import_range));
		assertTrue(text(shown(1), R.id.import_time).startsWith("导入时间  " + daysAgo(0) + " "));
		assertEquals("共4条", text(shown(1), R.id.tv_info_count));
		// Opening the batch lists its four orders again, and going back returns to the batch list.
		list.performItemClick(shown(1), 1, 0);
		AppHost.settle(100);
		assertEquals(List.of("Kettle", "Refund", "Book", "Tea"), texts(R.id.title));
		host.main.onBackPressed();
		AppHost.settle(100);
		assertEquals("共4条", text(shown(1), R.id.tv_info_count));

		// an expired sign opens the sign-in page again, and so does a wrong one
		backend.expireTaobaoSign("buyer7", "s1gn");
		pull();
		// An expired sign makes the app start the sign-in page again instead of listing orders.
		AppHost.waitFor(() -> isLogin(shadowOf(host.main).peekNextStartedActivity()));
		signIn(LOGIN + "stale");
		AppHost.waitFor(() -> isLogin(shadowOf(host.main).peekNextStartedActivity()));
	}

	@Test
	public void anExpiredSignLeavesTheListAsItIs() {
		backend.addTaobaoOrder("buyer7", "s1gn", "A1", daysAgo(3) + " 09:00:00", "out", "Kettle", 59.0, null);
		openTaobaoTab();
		pull();
		signIn(LOGIN + "s1gn");
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1 + 2 + 1);

		backend.expireTaobaoSign("buyer7", "s1gn");
		pull();
		// Waits until the import has ended and sign-in was asked for again; the list keeps its
		// single order.
		AppHost.waitFor(() -> !taobao.importing && isLogin(shadowOf(host.main).peekNextStartedActivity()));
		assertEquals("没有新的消费信息", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Kettle"), texts(R.id.title));
	}

	@Test
	public void scrolledRowsKeepEachOrdersChoice() {
		// One refund 25 days back, then twenty expenses from 20 days back to 1 day back, one per
		// day: 21 orders plus three more rows.
		backend.addTaobaoOrder("buyer7", "s1gn", "R", daysAgo(25) + " 09:00:00", "in", "Refund", 9.0, null);
		for (int i = 0; i < 20; i++) {
			backend.addTaobaoOrder("buyer7", "s1gn", "A" + i, daysAgo(20 - i) + " 09:00:00", "out", "t" + i, 1.0, null);
		}
		openTaobaoTab();
		pull();
		signIn(LOGIN + "s1gn");
		AppHost.waitFor(() -> list.getAdapter().getCount() == 21 + 2 + 1);
		AppHost.settle(100);
		// Position 1 is the refund, so position 2 is t0; unchecking it leaves 19 of 20 expenses
		// picked.
		shown(2).findViewById(R.id.checkbox).performClick();

		// scrolling down binds the refund's and t0's row views to other orders
		AppHost.scrollTo(list, 22);
		// The count row at the end of the list reflects the uncheck.
		assertEquals("19", text(shown(22), R.id.selItemCountTextView));
		AppHost.scrollTo(list, 1);
		// Back at the top, t0 is still unchecked even though its row view was rebound during the
		// scroll.
		assertFalse(((CheckBox) shown(2).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void pullAndLoadMoreAskTheirRanges() throws Exception {
		// Saved, unpadded range that the first fetch reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("51jizhang", Context.MODE_PRIVATE)
				.edit().putString("taobao_start", "2024-1-10").putString("taobao_end", "2024-2-9").commit();
		backend.addTaobaoSign("buyer7", "s1gn");
		openTaobaoTab();
		// The button lives in the list's tail view.
		View calendar = list.findViewById(R.id.tailbtn);

		// the tail's button signs in too; the saved range is fetched
		calendar.performClick();
		signIn(LOGIN + "s1gn");
		// The server has no orders for this sign, so the fetch ends with a message.
		AppHost.waitFor(() -> "没有新的消费信息".equals(ShadowToast.getTextOfLatestToast()));
		assertRange("2024-1-10", "2024-2-9");
		// pull: from the last end date to today
		pull();
		AppHost.waitFor(() -> !taobao.importing && trades() == 2);
		assertRange("2024-2-9", plain(0));
		// load more: the 30 days before the start
		calendar.performClick();
		AppHost.waitFor(() -> !taobao.importing && trades() == 3);
		// Load more asks for the thirty days before the saved start, ending at that start.
		assertRange("2023-12-11", "2024-1-10");

		// no network, then a fetch still running: only a message
		ConnectivityManager cm = (ConnectivityManager) host.main.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the click ends with a toast before any request; the network is
		// restored after.
		shadowOf(cm).setActiveNetworkInfo(null);
		calendar.performClick();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		try (ServerSocket silent = new ServerSocket(0)) {
			// Points the HTTP proxy port at a socket that is bound but never accepts, so the
			// pulled fetch keeps running.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			pull();
			AppHost.waitFor(() -> taobao.importing);
			calendar.performClick();
			assertEquals("正在导入请稍候", ShadowToast.getTextOfLatestToast());
		}
		// Neither message sent a request, so the trade count stays at 3.
		assertEquals(3, trades());
	}

	// ---------------------------------------------------------------- helpers

	private void openTaobaoTab() {
		host = AppHost.launch();
		// Waits for a user name, which the launch sets once it has a user.
		AppHost.waitFor(() -> ((EllaTixApp) host.main.getApplication()).getUserName().length() > 0);
		((ViewPager) host.main.findViewById(R.id.viewPager)).setCurrentItem(1);
		AppHost.settle(200);
		taobao = host.main.taobaoFragment;
		refresh = (ListViewEx) taobao.getView().findViewById(R.id.refresh_list);
		// The inner ListView that holds the rows.
		list = refresh.getRefreshableView();
	}

	/** Plays the web page's part: the open sign-in page is redirected to url. */
	private void signIn(String url) {
		Intent login = shadowOf(host.main).getNextStartedActivity();
		assertTrue(isLogin(login));
		// The page is built from the started intent; the URL goes to its WebViewClient as a
		// redirect, which should finish the page and start the main activity with the result.
		TaobaoLoginActivity page = Robolectric.buildActivity(TaobaoLoginActivity.class, login).setup().get();
		WebView web = page.findViewById(R.id.login_web_view);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		assertTrue(page.isFinishing());
		host.mainController.newIntent(shadowOf(page).getNextStartedActivity());
	}

	private static boolean isLogin(Intent intent) {
		// A null intent means nothing was started, which counts as not the sign-in page.
		return intent != null
				&& intent.getComponent().getClassName().equals(TaobaoLoginActivity.class.getName());
	}

	/** Drags the list down from its top and lets go, as a finger does. */
	private void pull() {
		long t = SystemClock.uptimeMillis();
		float x = refresh.getWidth() / 2f;
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Twenty moves of 30 px, 600 px in all, and then the release; idle runs the work the
		// gesture posted.
		for (int i = 1; i <= 20; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 610, 0));
		AppHost.idle();
	}

	private void assertRange(String begin, String end) {
		Map<String, String> asked = backend.getLastParams(TRADES);
		assertEquals("buyer7", asked.get("outid"));
		assertEquals(begin + ".." + end, asked.get("begin") + ".." + asked.get("end"));
	}

	private int trades() {
		return java.util.Collections.frequency(backend.getRequestPaths(), TRADES);
	}

	/** The row of the Taobao list at an adapter position, as shown on screen. */
	private View shown(int position) {
		// getChildAt counts from the first visible row, so the position is shifted; a row off
		// screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private ListAdapter wrapped() {
		// The list has header and footer views, so its adapter is a HeaderViewListAdapter;
		// unwrapping it gives the fragment's own adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private List<String> texts(int id) {
		return texts(list, id);
	}

	/** The texts of view id in every row the list's adapter makes. */
	private static List<String> texts(ListView listView, int id) {
		List<String> found = new ArrayList<String>();
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds each row fresh; null views and rows without a TextView of that id are
			// skipped.
			View view = adapter.getView(i, null, listView);
			if (view != null && view.findViewById(id) instanceof TextView) {
				found.add(text(view, id));
			}
		}
		return found;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Map<String, String> byName(List<Map<String, String>> records, String name) {
		for (Map<String, String> record : records) {
			// Matches on the server's projectname field; if no record matches, the error lists
			// every record.
			if (record.get("projectname").equals(name)) {
				return record;
			}
		}
		throw new AssertionError(name + " not in " + records);
	}

	private static String daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** A date as the fragment writes it: year-month-day, not zero padded. */
	private static String plain(int daysAgo) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// The pattern writes month and day without zero padding.
		return new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
	}
}
