/*
 * Launches the app with a backend server running and checks the start path: the splash activity
 * finishes, Main's pager holds six pages, and turning to each page gives that page's tab the
 * selected background and every other tab the unselected one. Each page's fragment must also have
 * built its view. The server is started before each test and stopped after it.
 */
package com.ellatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellatix.app.activity.Main;
import com.ellatix.app.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launch reaches Main with its six pages, and each page opens with its tab
 * highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Ordered by page index, so assertHighlighted can take the entry at index page as the tab that
	 * must be selected.
	 */
	private static final int[] TABS = { R.id.tab_account_icon, R.id.tab_taobao_icon,
			R.id.tab_import_icon, R.id.tab_calendar_icon, R.id.tab_statistics_icon,
			R.id.tab_about_icon };

	private BackendServer backend;

	@Before
	public void startBackend() {
		backend = BackendServer.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void launchShowsMainWithSixPagesAndFollowsTheTabs() {
		AppHost host = AppHost.launch();
		Main main = host.main;
		assertTrue(host.splash.isFinishing());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(6, pager.getAdapter().getCount());
		for (int page = 0; page < 6; page++) {
			pager.setCurrentItem(page);
			// Gives the page switch and the tab background update time to run before the tabs are
			// checked.
			AppHost.settle(100);
			assertHighlighted(main, page);
			Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
			assertNotNull("page " + page, fragment.getView());
		}
	}

	/**
	 * Compares constant states rather than Drawable objects, because each getDrawable call returns
	 * a new Drawable; a tab passes only if its background came from the expected resource.
	 */
	private static void assertHighlighted(Main main, int page) {
		Object selected = main.getResources().getDrawable(R.drawable.tab_bill_selected)
				.getConstantState();
		Object other = main.getResources().getDrawable(R.drawable.top_index_not_focus)
				.getConstantState();
		for (int i = 0; i < TABS.length; i++) {
			View tab = main.findViewById(TABS[i]);
			assertSame("tab " + i + " on page " + page, i == page ? selected : other,
					tab.getBackground().getConstantState());
		}
	}
}
