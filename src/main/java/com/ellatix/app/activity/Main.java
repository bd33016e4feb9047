/*
 * Main screen that hosts six fragments in a ViewPager. In list order they are the transaction
 * list, Taobao bills, bill imports, the calendar, the month list and the share-talk page, and a
 * page's index is its place in that list. onCreate builds the fragments, wires the calendar's
 * detail listener, highlights the first tab and loads the user id from shared preferences into the
 * application. selectTab highlights one tab icon from a 1-based index. Back presses pass through
 * the fragments first, then need a second press within 3000 ms to exit. The handler message resets
 * the static counter. onDestroy cancels HTTP requests, shuts the task executor down and stops the
 * background service.
 */
package com.ellatix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.image.DisplayHolder;
import com.ellatix.app.image.TaskExecutor;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.service.EllaTixService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class Main extends FragmentActivity {

	/**
	 * Receives message 10, which onBackPressed posts 3000 ms after the first exit press.
	 */
	Handler handler = new MainHandler(this);

	ViewPager pager; // 切换不同的视图
	/**
	 * The order of additions in onCreate fixes the page indexes that onBackPressed tests, with 0
	 * for the home list and 5 for the about page.
	 */
	ArrayList fragments;

	FragmentManager fragmentManager;

	private TransactionListFragment homeFragment;
	CalendarFragment calendarFragment;
	private ShareTalkFragment aboutFragment;
	MonthListFragment listFragment;
	private BillListFragment importFragment;
	TaobaoBillFragment taobaoFragment;

	ImageView accountTabIcon, taobaoTabIcon, importTabIcon, calendarTabIcon, statisticsTabIcon, aboutTabIcon;

	private EllaTixApp app;
	
	/**
	 * Static, so it is shared by every instance: 0 means no exit press is pending, and 1 means the
	 * first press was made and the window is still open.
	 */
	static int sBackPressCount = 0;

	/**
	 * Ends the 3 s window after the first back press, so the next press asks again.
	 */
	static void resetBackPressCount() {
		sBackPressCount = 0;
	}

	// highlights the tab icon of the given page (1-based), the others are reset
	void selectTab(int index) {
		// The index is the page index plus one, so page 3, the calendar, is index 4. Index 5
		// highlights the statistics icon, used for the month list, and values outside 1 to 6
		// change nothing.
		if (index == 1) {
			accountTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
			taobaoTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			importTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			calendarTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			statisticsTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
		} else if (index == 2) {
			accountTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			taobaoTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
			importTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			calendarTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			statisticsTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
		} else if (index == 3) {
			accountTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			taobaoTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			importTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
			calendarTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			statisticsTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
		} else if (index == 4) {
			accountTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			taobaoTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			importTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			calendarTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
			statisticsTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
		} else if (index == 5) {
			accountTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			taobaoTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			importTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			statisticsTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
			calendarTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
		} else if (index == 6) {
			accountTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			taobaoTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			importTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			statisticsTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			calendarTabIcon.setBackgroundResource(R.drawable.top_index_not_focus);
			aboutTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the import fragment, whatever the request code; that
		// fragment is always created in onCreate.
		importFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in order: the home panel on page 0, the about page on page 5, the import
		// fragment, then the Taobao fragment. The exit confirmation runs only if none of them handles
		// it.
		if (pager.getCurrentItem() == 0 && !homeFragment.isListVisible()) {
			homeFragment.closeAccountPanel();
		} else if (pager.getCurrentItem() == 5 && !aboutFragment.isAtStartPage()) {
			aboutFragment.goBack();
		} else if (importFragment == null || !importFragment.handleBack()) {
			// A true result means the Taobao fragment used the press itself, so the exit logic is
			// skipped.
			boolean goBack = (taobaoFragment != null && taobaoFragment.showLocalOrders());
			if (!goBack) {
				// The first press shows the exit hint and schedules the reset; a second press
				// while the count is still 1 finishes the activity.
				if(sBackPressCount == 0){
					sBackPressCount = 1;
					Toast.makeText(getApplicationContext(), "再按一次退出收支本", Toast.LENGTH_LONG)
							.show();
					handler.sendEmptyMessageDelayed(10, 3000);
				}else if(sBackPressCount == 1){
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (EllaTixApp) getApplication();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Stored in a static holder so that other code can read the screen size without a Context.
		DisplayHolder.metrics = outMetrics;

		// 设置用户名
		String user_name = getApplicationContext().getSharedPreferences("51jizhang",
				Context.MODE_PRIVATE).getString("user_id", "");
		// The id is read under the key user_id; when it is missing, an empty string is stored as
		// the user name.
		app.setUserName(user_name);

		setContentView(R.layout.main);
		homeFragment = new TransactionListFragment();
		pager = (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList();
		aboutFragment = new ShareTalkFragment();
		listFragment = new MonthListFragment();
		calendarFragment = new CalendarFragment();
		taobaoFragment = new TaobaoBillFragment();
		importFragment = new BillListFragment();
		// Set before the pager creates the calendar's view, since CalendarFragment reads the
		// listener only in onCreateView.
		calendarFragment.setListener(new OpenDetailListener(this));
		fragments.add(homeFragment);
		fragments.add(taobaoFragment);
		fragments.add(importFragment);
		fragments.add(calendarFragment);
		fragments.add(listFragment);
		fragments.add(aboutFragment);

		accountTabIcon = (ImageView) findViewById(R.id.tab_account_icon);
		taobaoTabIcon = (ImageView) findViewById(R.id.tab_taobao_icon);
		importTabIcon = (ImageView) findViewById(R.id.tab_import_icon);
		calendarTabIcon = (ImageView) findViewById(R.id.tab_calendar_icon);
		statisticsTabIcon = (ImageView) findViewById(R.id.tab_statistics_icon);
		aboutTabIcon = (ImageView) findViewById(R.id.tab_about_icon);

		// Page 0 is shown first, so its tab is highlighted directly instead of through selectTab.
		accountTabIcon.setBackgroundResource(R.drawable.tab_bill_selected);

		fragmentManager = getSupportFragmentManager();
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(fragmentManager);
		pagerAdapter.setFragments(fragments);
		pager.setAdapter(pagerAdapter);
		// Page changes go to PageChangeListener, which receives this activity.
		pager.setOnPageChangeListener(new PageChangeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpClient.getInstance().cancelRequests(getApplicationContext());
		// The executor comes from a shared singleton, so it is shut down for all of its users.
		TaskExecutor.getInstance().shutdown();

		Intent intent = new Intent(getApplicationContext(), EllaTixService.class);
		// Stops the service that SplashActivity starts.
		stopService(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// getInt returns 0 when "type" is missing, so only intents with type 1 pass a URL to
			// the Taobao fragment.
			if (extras.getInt("type") == 1) {
				String url = extras.getString("url");
				taobaoFragment.setTaobaoUrl(url);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so that the analytics library records each foreground
		// period as one session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
