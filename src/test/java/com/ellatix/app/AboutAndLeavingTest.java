/*
 * Tests the about page and what back does, under Robolectric, against a BackendServer that is
 * started before each test and stopped after it. Each test fixes the device id, clears static
 * state and launches through launchAndSync, which seeds one record from yesterday and waits for
 * the list to show it. The about tests open pager page 5 and read the WebView's shadow for the
 * loaded URL, the loading mark and where clicked links go. The back tests check the order of back:
 * the entry panel closes first, then the WebView goes back in its history, then a second press
 * within the time window finishes Main.
 */
package com.ellatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ellatix.app.stub.BackendServer;
import com.ellatix.app.widget.ListViewEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.time.LocalDate;

/**
 * The about page (page 5) and leaving the app with back.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndLeavingTest {

	private static final String DEVICE = "dev-about";
	/**
	 * The exact toast text the activity shows on the first back press; every back assertion
	 * compares with it literally.
	 */
	private static final String PRESS_AGAIN = "再按一次退出收支本";
	/**
	 * A share-talk link, which the WebViewClient is expected to load inside the WebView rather
	 * than pass to a browser.
	 */
	private static final String SHARE_TALK = "http://www.talkshare.example/share/talk/index.htm?id=7";

	private BackendServer backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		context = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID makes backend.getUserId(DEVICE) find the user that the app registered
		// at launch.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// Runs before any launch, so an HTTP client tied to an earlier test's main looper and a
		// leftover back-press count do not carry over.
		AppHost.resetStatics();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void aboutPageLoadsWithItsQueryAndKeepsShareTalkLinksInside() {
		AppHost host = launchAndSync();
		WebView web = openAbout(host);
		ShadowWebView page = shadowOf(web);
		assertTrue(page.getLastLoadedUrl().startsWith("http://www.ledger-app.example/appabout.html?"));

		View mark = ((View) web.getParent()).findViewById(R.id.aw);
		// Progress below 100 keeps the loading mark visible; 100 hides it.
		page.getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(View.VISIBLE, mark.getVisibility());
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, mark.getVisibility());

		// The share link is consumed and loaded in the same WebView, with no activity started; any
		// other URL, as at 355, is also consumed but opens an ACTION_VIEW intent with that exact
		// Uri, and the WebView stays on the share link.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, SHARE_TALK));
		assertEquals(SHARE_TALK, page.getLastLoadedUrl());
		assertNull(shadowOf(host.main).getNextStartedActivity());

		String other = "http://news.example/story?id=3";
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, other));
		Intent browser = shadowOf(host.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(other), browser.getData());
		assertEquals(SHARE_TALK, page.getLastLoadedUrl());
	}

	@Test
	public void aboutUrlCarriesVersionEncodedChannelAndUserId() throws Exception {
		String channel = "应用宝 商店&2";
		String pkg = context.getPackageName();
		// Written into the application meta-data before launch, so the app reads it when it builds
		// the about URL.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo
				.metaData.putString("UMENG_CHANNEL", channel);
		AppHost host = launchAndSync();
		String about = shadowOf(openAbout(host)).getLastLoadedUrl();
		String version = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		assertEquals("http://www.ledger-app.example/appabout.html?plat=android&goods=entry&edition="
				+ version + "&channelName=" + Uri.encode(channel) + "&user_id="
				+ backend.getUserId(DEVICE), about);
		Uri uri = Uri.parse(about);
		assertEquals(channel, uri.getQueryParameter("channelName"));
		assertEquals(backend.getUserId(DEVICE), uri.getQueryParameter("user_id"));
	}

	@Test
	public void backClosesThePanelGoesBackOnTheAboutPageThenLeavesOnTheSecondPress() {
		AppHost host = launchAndSync();
		View panel = host.main.findViewById(R.id.bill_panel);
		View list = host.main.findViewById(R.id.pull_listview);
		ViewGroup bar = (ViewGroup) host.main.findViewById(R.id.bill_type_layout_alibaba);
		((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
		AppHost.settle(500);
		assertEquals(View.VISIBLE, panel.getVisibility());
		host.main.onBackPressed();
		AppHost.settle(500);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		WebView web = openAbout(host);
		ShadowWebView page = shadowOf(web);
		String about = page.getLastLoadedUrl();
		// Loads alone leave the shadow's history empty, so entries are pushed by hand to give
		// goBack somewhere to go.
		page.pushEntryToHistory(about);
		page.getWebViewClient().shouldOverrideUrlLoading(web, SHARE_TALK);
		page.pushEntryToHistory(SHARE_TALK);
		// With history to go back to, back calls goBack once and returns to the about URL, with no
		// toast and no finish.
		host.main.onBackPressed();
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(about, web.getUrl());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(host.main.isFinishing());

		// The WebView is now on its first history entry, so back reaches the leave check: this
		// press shows the toast and the next one finishes.
		host.main.onBackPressed();
		assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
		assertFalse(host.main.isFinishing());
		host.main.onBackPressed();
		assertTrue(host.main.isFinishing());
	}

	@Test
	public void secondBackLeavesOnlyWithinThreeSeconds() {
		AppHost host = launchAndSync();
		host.main.onBackPressed();
		assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
		// 3100 ms lies outside the three-second window, so the next press counts as a first press
		// again and shows a second toast; the 2900 ms wait at 422 lies inside it, so the press
		// after that finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		host.main.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
		assertFalse(host.main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		host.main.onBackPressed();
		assertTrue(host.main.isFinishing());
	}

	// launches as a new user whose one record comes down from the server, and clears the toasts
	private AppHost launchAndSync() {
		// The record is dated yesterday; the wait below treats an adapter count above 1 as the
		// record having come down.
		backend.addRecord(DEVICE, LocalDate.now().minusDays(1).toString(), "1", "早餐", "12", "");
		AppHost host = AppHost.launch();
		ListView list = (ListView) ((ListViewEx) host.main.findViewById(R.id.pull_listview))
				.getRefreshableView();
		AppHost.waitFor(() -> list.getAdapter().getCount() > 1);
		// Drops toasts from the launch so tests count only their own.
		ShadowToast.reset();
		return host;
	}

	private static ViewPager pager(AppHost host) {
		return (ViewPager) host.main.findViewById(R.id.viewPager);
	}

	private static WebView openAbout(AppHost host) {
		// Index 5 is the about page; the short settle lets the page switch and its load start.
		pager(host).setCurrentItem(5);
		AppHost.settle(100);
		return (WebView) host.main.findViewById(R.id.shuoshuo_web_view);
	}
}
