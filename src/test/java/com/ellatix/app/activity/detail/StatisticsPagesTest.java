/*
 * Drives the running app under Robolectric through its weekly graph page and monthly bar page, and
 * the detail and record screens they open. It checks sums, labels and date ranges against a ledger
 * each test writes through AccountDao before AppHost.launch. The helper page swipes the main
 * pager. Custom views draw rather than hold text, so their private fields are read by reflection.
 * Each detail screen is built from the Intent the previous screen started, so a test follows the
 * path a tap takes. setUp and tearDown wrap every test with the backend, the stored user id and
 * static resets.
 */
package com.ellatix.app.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.AppHost;
import com.ellatix.app.R;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.TaskExecutor;
import com.ellatix.app.model.DetailInfo;
import com.ellatix.app.model.SimpleInfo;
import com.ellatix.app.model.WeekTally;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.stub.BackendServer;
import com.ellatix.app.widget.BrokenLineGraphView;
import com.ellatix.app.widget.TailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The statistics pages of the started app: weekly graphs (page 3) and monthly bars (page 4), each
 * drilling down to a period's categories and a category's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class StatisticsPagesTest {

	/**
	 * Started fresh in setUp and stopped in tearDown around each test.
	 */
	BackendServer backend;
	/**
	 * Every test here assigns it by launching the app; tearDown checks for null so a test that
	 * fails before launch still tears down.
	 */
	AppHost host;

	@Before
	public void setUp() throws Exception {
		// Called both here and in tearDown, so each test starts from the same AppHost statics
		// whatever ran before it.
		AppHost.resetStatics();
		// Stored before any test launches the app, so the user id is already there when the app
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("51jizhang", Context.MODE_PRIVATE)
				.edit().putString("user_id", "10001").commit();
		backend = BackendServer.start();
	}

	@After
	public void tearDown() throws Exception {
		if (host != null) {
			// Pause, stop and destroy run in the order Android's lifecycle requires.
			host.mainController.pause().stop().destroy();
		}
		backend.stop();
		// Clears both proxy properties so none carries into the next test's JVM state.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Shuts the shared TaskExecutor down so no background work from this test runs into the
		// next.
		TaskExecutor.getInstance().shutdown();
		AppHost.resetStatics();
	}

	/** Last day of the previous month; its week is the first of the ledger's two weeks. */
	static Calendar lastOfPreviousMonth() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// Setting day 1 and then stepping back one day gives the last day of the previous month,
		// whatever its length; on 15 March it gives 28 or 29 February.
		day.add(Calendar.DATE, -1);
		return day;
	}

	/** The Sunday after the given day, which starts the second week, in the current month. */
	static Calendar sundayAfter(Calendar day) {
		Calendar sunday = (Calendar) day.clone();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so adding 8 minus it always lands on a
		// later Sunday: a Friday (6) moves 2 days, a Saturday 1, a Sunday 7. From a month's last
		// day this gives day 1 to 7 of the next month.
		sunday.add(Calendar.DATE, 8 - day.get(Calendar.DAY_OF_WEEK));
		return sunday;
	}

	/**
	 * Formats the day shifted by plusDays in the default locale; the clone leaves the caller's
	 * Calendar unchanged.
	 */
	static String date(Calendar day, int plusDays, String pattern) {
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DATE, plusDays);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** Five records over two weeks of two months in three categories, and a deleted one. */
	static void seedLedger() {
		Calendar last = lastOfPreviousMonth();
		Calendar sunday = sundayAfter(last);
		// Week one holds 10.00 and 20.00, summing to 30.00, all in the previous month. Week two
		// holds 5.50 and 3.00 in category 1 and 7.25 in category 3, summing to 15.75. Mixing
		// yyyy-M-d and yyyy-MM-dd dates checks that both forms are grouped.
		save(date(last, 0, "yyyy-MM-dd"), 1, "10.00", "0");
		save(date(last, 0, "yyyy-MM-dd"), 2, "20.00", "0");
		save(date(sunday, 0, "yyyy-M-d"), 1, "5.50", "0");
		save(date(sunday, 1, "yyyy-MM-dd"), 3, "7.25", "0");
		save(date(sunday, 2, "yyyy-M-d"), 1, "3.00", "0");
		// A deleted record, so its 99.00 must appear in no sum.
		save(date(sunday, 1, "yyyy-MM-dd"), 2, "99.00", "1");
	}

	/**
	 * Writes one record through AccountDao with an empty record id. deleted is "1" for a deleted
	 * record and "0" otherwise, and the project name, P plus the amount, is what record rows show.
	 */
	static void save(String date, int category, String money, String deleted) {
		SyncRecord record = new SyncRecord();
		record.setRecordId("");
		record.setDate(date);
		record.setIconNumber("" + category);
		record.setProjectName("P" + money);
		record.setMoney(money);
		record.setPhoto("");
		record.setIsCredit("0");
		record.setIsDeleted(deleted);
		record.setTaobaoType("0");
		record.setAlipayOrderNo("");
		record.setWeather("");
		record.setNotInCount("0");
		AccountDao.insert(RuntimeEnvironment.getApplication(), record);
	}

	@Test
	public void weeklyGraphsOpenTheWeekItsCategoriesAndTheirRecords() throws Exception {
		seedLedger();
		Calendar sunday = sundayAfter(lastOfPreviousMonth());
		// Launching after seeding lets the pages load the seeded ledger.
		host = AppHost.launch();
		ListView graphs = page(host, 3, R.id.listview_statistics_graph);
		List<View> rows = children(graphs);
		// The three rows are two week graphs plus the tail row.
		assertEquals(3, rows.size());
		assertTrue(rows.get(2) instanceof TailView);
		BrokenLineGraphView second = (BrokenLineGraphView) rows.get(1).findViewById(R.id.graph_view);
		// Week one sums 10.00 + 20.00. The deleted 99.00 in week two is left out of its 15.75.
		assertEquals(30.0f, ((WeekTally) field(rows.get(0).findViewById(R.id.graph_view), "data")).getSum(), 0.001f);
		assertEquals(15.75f, ((WeekTally) field(second, "data")).getSum(), 0.001f);
		// The graph's own week number is reused below to check the detail page's heading.
		int week = Integer.parseInt((String) field(second, "weekText"));
		// The title spans the Sunday to the Saturday six days later.
		assertEquals(date(sunday, 0, "MM.dd") + "-" + date(sunday, 6, "MM.dd"), field(second, "title"));

		second.performClick();
		// The click starts DetailActivity; type 1 is the weekly detail, and the extras carry every
		// week's sum as a string.
		Intent opened = shadowOf(host.main).getNextStartedActivity();
		assertEquals(1, opened.getIntExtra("type", 0));
		ArrayList<SimpleInfo> weeks = opened.getParcelableArrayListExtra("simpleinfos");
		assertEquals("30.0", weeks.get(0).getValue());
		assertEquals("15.75", weeks.get(1).getValue());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
		View page = currentPage(detail);
		assertEquals("第" + week + "周", text(page, R.id.week_text));
		// Two spaces separate the week's start date from its year.
		assertEquals(date(sunday, 0, "yyyy-MM-dd") + "  " + date(sunday, 0, "yyyy"), text(page, R.id.time_text));
		assertEquals("合计:￥ 15.75", text(page, R.id.money_text));
		ListView categories = (ListView) page.findViewById(R.id.detail_listview);
		// Category 1 has 5.50 + 3.00 = 8.50 over two records and category 3 has 7.25; the deleted
		// category 2 record leaves no row.
		assertEquals(List.of("交通（2） ￥8.50", "饮料（1） ￥7.25", "tail"), bars(categories));
		// The largest category's bar has ratio 1.0, and the others scale against it: 7.25 / 8.5 ≈
		// 0.853.
		assertEquals(1.0f, field(children(categories).get(0).findViewById(R.id.rova_view), "ratio"));
		assertEquals(7.25f / 8.5f, (Float) field(children(categories).get(1).findViewById(R.id.rova_view), "ratio"), 0.0001f);

		// Tapping the first category opens its records for the same week.
		categories.performItemClick(children(categories).get(0), 0, 0);
		AccountDetailActivity records = Robolectric.buildActivity(AccountDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		View list = currentPage(records);
		assertEquals("交通", text(list, R.id.category_name_text_view));
		// Here both ends use yyyy-MM-dd, and the end is the Saturday, the week's last day.
		assertEquals(date(sunday, 0, "yyyy-MM-dd") + "-" + date(sunday, 6, "yyyy-MM-dd"),
				text(list, R.id.date_text_view));
		assertEquals("合计:￥ 8.50", text(list, R.id.total_sum_text_view));
		// Each day with records gets a header with that day's total, followed by its records, with
		// days in date order.
		assertEquals(List.of(date(sunday, 0, "yyyy-MM-dd") + " ￥5.50", "P5.50 ￥5.50",
				date(sunday, 2, "yyyy-MM-dd") + " ￥3.00", "P3.00 ￥3.00", "tail"),
				dayRows((ListView) list.findViewById(R.id.detail_list_view)));

		// Back on the records screen finishes it; the detail page's title image finishes the
		// detail screen.
		list.findViewById(R.id.back_btn_image_view).performClick();
		assertTrue(records.isFinishing());
		page.findViewById(R.id.detail_item_title_iv).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void monthlyBarsMarkTheCurrentMonthAndOpenTheMonthsCategories() throws Exception {
		seedLedger();
		Calendar last = lastOfPreviousMonth();
		host = AppHost.launch();
		ListView months = page(host, 4, R.id.record_list_view);
		// The current month is formatted the same way as the label its bar shows.
		String current = new SimpleDateFormat("yyyy年M月").format(Calendar.getInstance().getTime());
		// The previous month holds 30.00 and the current month 15.75, since the seeded week two
		// lies wholly in it.
		assertEquals(List.of(date(last, 0, "yyyy年M月") + " ￥30.00", current + " ￥15.75", "tail"),
				bars(months));
		List<View> rows = children(months);
		// iconType differs between the past month (3) and the current one (2).
		assertEquals(3, field(rows.get(0).findViewById(R.id.info_view), "iconType"));
		assertEquals(2, field(rows.get(1).findViewById(R.id.info_view), "iconType"));

		months.performItemClick(rows.get(0), 0, 0);
		Intent opened = shadowOf(host.main).getNextStartedActivity();
		// Type 2 is the monthly detail.
		assertEquals(2, opened.getIntExtra("type", 0));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
		View page = currentPage(detail);
		// For months the heading shows the month number and the time line the year.
		assertEquals(date(last, 0, "M") + "月", text(page, R.id.week_text));
		assertEquals(date(last, 0, "yyyy") + "年", text(page, R.id.time_text));
		assertEquals("合计:￥ 30.00", text(page, R.id.money_text));
		ListView categories = (ListView) page.findViewById(R.id.detail_listview);
		// 10.00 comes before 20.00, so category rows are not ordered largest first.
		assertEquals(List.of("交通（1） ￥10.00", "吃饭（1） ￥20.00", "tail"), bars(categories));

		// Position 1 opens the second category's records.
		categories.performItemClick(children(categories).get(1), 1, 0);
		AccountDetailActivity records = Robolectric.buildActivity(AccountDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		View list = currentPage(records);
		assertEquals("吃饭", text(list, R.id.category_name_text_view));
		// Shifting the last day by 1 minus its day of month gives day 1: for 30 April that is -29
		// days, to 1 April, so the range covers the whole month.
		assertEquals(date(last, 1 - last.get(Calendar.DAY_OF_MONTH), "yyyy-MM-dd") + "-"
				+ date(last, 0, "yyyy-MM-dd"), text(list, R.id.date_text_view));
		assertEquals(List.of(date(last, 0, "yyyy-MM-dd") + " ￥20.00", "P20.00 ￥20.00", "tail"),
				dayRows((ListView) list.findViewById(R.id.detail_list_view)));
		list.findViewById(R.id.back_btn_image_view).performClick();
		assertTrue(records.isFinishing());
	}

	@Test
	public void emptyLedgerShowsOnlyTheTailRows() throws Exception {
		// With no records both lists hold only their tail row.
		host = AppHost.launch();
		assertEquals(List.of("tail"), bars(page(host, 3, R.id.listview_statistics_graph)));
		assertEquals(List.of("tail"), bars(page(host, 4, R.id.record_list_view)));
	}

	@Test
	public void weeksAndMonthsGroupAcrossAYearEnd() throws Exception {
		// 28 December 2024 is a Saturday, so it closes the week of 22 to 28 December; 29 December
		// starts the week that runs into 2025.
		save("2024-12-28", 1, "1.00", "0");
		save("2024-12-29", 1, "2.00", "0");
		save("2024-12-30", 3, "3.00", "0");
		save("2025-1-3", 2, "4.00", "0");
		// A date with a time of day is still grouped by its day.
		save("2025-01-05 10:30", 1, "8.00", "0");
		host = AppHost.launch();
		List<String> weeks = new ArrayList<String>();
		for (View row : children(page(host, 3, R.id.listview_statistics_graph))) {
			View graph = row.findViewById(R.id.graph_view);
			if (graph != null) {
				weeks.add(field(graph, "weekText") + " " + field(graph, "title") + " "
						+ ((WeekTally) field(graph, "data")).getSum());
			}
		}
		// The week across the year end is numbered 01 and sums 2 + 3 + 4 = 9; the week before it
		// is 52.
		assertEquals(List.of("52 12.22-12.28 1.0", "01 12.29-01.04 9.0", "02 01.05-01.11 8.0"), weeks);
		ListView months = page(host, 4, R.id.record_list_view);
		// Months split at the year end: 1 + 2 + 3 = 6 and 4 + 8 = 12.
		assertEquals(List.of("2024年12月 ￥6.00", "2025年1月 ￥12.00", "tail"), bars(months));
		// Ratios scale against the largest month: 6 / 12 = 0.5.
		assertEquals(0.5f, field(children(months).get(0).findViewById(R.id.info_view), "ratio"));
		assertEquals(1.0f, field(children(months).get(1).findViewById(R.id.info_view), "ratio"));
	}

	@Test
	public void weeklyGraphDrawsItsSumWhereTheLocaleWritesADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		// The decimal-comma default is set before launch; the finally block restores the old one
		// so other tests keep it.
		Locale.setDefault(Locale.GERMANY);
		try {
			save("2025-03-12", 1, "3.50", "0");
			host = AppHost.launch();
			View graph = children(page(host, 3, R.id.listview_statistics_graph)).get(0)
					.findViewById(R.id.graph_view);
			// Drawing onto a bitmap canvas of the graph's size lets Robolectric's shadow canvas
			// record each text call.
			Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(),
					Bitmap.Config.ARGB_8888));
			graph.draw(canvas);
			List<String> drawn = new ArrayList<String>();
			for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
				drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
			}
			// 2025-03-12 falls in week 11, 9 to 15 March. The sum 3.50 is drawn in two pieces,
			// with a point rather than a comma, even in this locale.
			assertEquals(List.of("11", "03.09-03.15", "3", ".50", "3", "0", "2025"), drawn);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void detailPagesSpanTheWeekFromSundayAndTheCalendarMonth() throws Exception {
		host = AppHost.launch();
		// Type 1 with three days: a Tuesday and a Saturday in the same week, and the Sunday that
		// starts the next week.
		DetailActivity weeks = detail(1, info(2024, 12, 31), info(2025, 1, 4), info(2025, 1, 5));
		// Each week runs from its Sunday's midnight to the next Sunday's midnight, so 31 December
		// and 4 January share 29 December to 5 January.
		assertEquals(List.of(at(2024, 12, 29), at(2025, 1, 5), at(2024, 12, 29), at(2025, 1, 5),
				at(2025, 1, 5), at(2025, 1, 12)), ranges(weeks));
		assertEquals("第1周", text(currentPage(weeks), R.id.week_text));
		// The time line shows the week's start date and its year, 2024, although the week is
		// numbered 1.
		assertEquals("2024-12-29  2024", text(currentPage(weeks), R.id.time_text));
		// For months the day is 0 and not used; each page runs from the 1st to the 1st of the next
		// month, crossing into 2025 for December.
		DetailActivity months = detail(2, info(2024, 12, 0), info(2024, 2, 0));
		assertEquals(List.of(at(2024, 12, 1), at(2025, 1, 1), at(2024, 2, 1), at(2024, 3, 1)),
				ranges(months));
		assertEquals("12月", text(currentPage(months), R.id.week_text));
	}

	@Test
	public void categorySumsCountLiveRecordsFromStartUntilEnd() throws Exception {
		// The records surround the range 9 to 16 March: 8 March lies before it, 16 March is its
		// exclusive end, and the 50.00 on 11 March is deleted.
		save("2025-03-08", 4, "9.00", "0");
		save("2025-03-09", 1, "2.00", "0");
		save("2025-3-12", 1, "3.50", "0");
		save("2025-03-11", 4, "50.00", "1");
		save("2025-03-15", 4, "1.25", "0");
		save("2025-03-16", 1, "100.00", "0");
		host = AppHost.launch();
		long start = at(2025, 3, 9);
		long end = at(2025, 3, 16);
		// Only category 1 (2.00 + 3.50 = 5.50 over two records) and category 4 (1.25) are expected
		// back.
		ArrayList<DetailInfo> sums = AccountDao.sumByCategory(host.main, start, end);
		List<String> shown = new ArrayList<String>();
		for (DetailInfo info : sums) {
			shown.add(info.getType() + " " + info.getTypeName() + " " + info.getCount() + " "
					+ Double.valueOf(info.getTotal()));
		}
		assertEquals(List.of("1 交通 2 5.5", "4 水果 1 1.25"), shown);
		// Builds the records screen straight from the sums, opening position 0, which is category
		// 1.
		Intent intent = new Intent(host.main, AccountDetailActivity.class).putExtra("start", start)
				.putExtra("end", end).putExtra("pos", 0).putParcelableArrayListExtra("detail_info", sums);
		View list = currentPage(Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get());
		// The shown end is the day before the exclusive end.
		assertEquals("2025-03-09-2025-03-15", text(list, R.id.date_text_view));
		assertEquals(List.of("2025-03-09 ￥2.00", "P2.00 ￥2.00", "2025-03-12 ￥3.50", "P3.50 ￥3.50", "tail"),
				dayRows((ListView) list.findViewById(R.id.detail_list_view)));
	}

	@Test
	public void detailPagesShowTheirTotalsAgainAfterASwipeWhereTheLocaleWritesADecimalComma()
			throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// One record per category on 10 March: 1.50, 2.50, 3.50 and 4.50.
			for (int category = 1; category <= 4; category++) {
				save("2025-03-10", category, category + ".50", "0");
			}
			host = AppHost.launch();
			// Four month pages, so two pages on from March exist. Each carries the value "0", and
			// the total expected after the swipe is 0.00, written with a point.
			DetailActivity months = detail(2, info(2025, 3, 0), info(2025, 4, 0), info(2025, 5, 0),
					info(2025, 6, 0));
			assertEquals("合计:￥ 0.00", text(swipeTwoAndBack(months), R.id.money_text));
			// With no pos extra, the records screen is expected to show the first category, whose
			// total is 1.50.
			Intent intent = new Intent(host.main, AccountDetailActivity.class)
					.putExtra("start", at(2025, 3, 9)).putExtra("end", at(2025, 3, 16))
					.putParcelableArrayListExtra("detail_info",
							AccountDao.sumByCategory(host.main, at(2025, 3, 9), at(2025, 3, 16)));
			assertEquals("合计:￥ 1.50", text(swipeTwoAndBack(Robolectric.buildActivity(
					AccountDetailActivity.class, intent).setup().get()), R.id.total_sum_text_view));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * The value is "0"; callers set only the date parts.
	 */
	static SimpleInfo info(int year, int month, int day) {
		SimpleInfo info = new SimpleInfo();
		info.setYear(year);
		info.setMonth(month);
		info.setDay(day);
		info.setValue("0");
		return info;
	}

	/** Local midnight of the day, as the ledger stores record times. */
	static long at(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeros every field, including the time of day, so the result is local midnight;
		// Calendar months start at 0, hence month - 1.
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	/**
	 * Starts a DetailActivity of the given type over the given periods, with the extras a click on
	 * the statistics pages sends.
	 */
	DetailActivity detail(int type, SimpleInfo... infos) {
		Intent intent = new Intent(host.main, DetailActivity.class).putExtra("type", type)
				.putParcelableArrayListExtra("simpleinfos", new ArrayList<SimpleInfo>(List.of(infos)));
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** Start and end of each page of the detail screen. */
	static List<Long> ranges(DetailActivity activity) {
		List<Long> ranges = new ArrayList<Long>();
		// The fragments list and the startTime and endTime fields are read directly, since this
		// class shares their package.
		for (Object page : activity.fragments) {
			ranges.add(((DetailFragment) page).startTime);
			ranges.add(((DetailFragment) page).endTime);
		}
		return ranges;
	}

	/** Swipes two pages on and back, so the first page makes its view again, and returns it. */
	static View swipeTwoAndBack(FragmentActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		pager.setCurrentItem(pager.getCurrentItem() + 2, false);
		AppHost.idle();
		// The idle between the two jumps lets the pager settle on the far page before it returns.
		pager.setCurrentItem(pager.getCurrentItem() - 2, false);
		return currentPage(activity);
	}

	/** Swipes Main's pager to the page and returns its list. */
	static ListView page(AppHost host, int index, int listId) {
		ViewPager pager = (ViewPager) host.main.findViewById(R.id.viewPager);
		// Idling after the swipe lets the pager create the page's fragment and its view before the
		// list is read.
		pager.setCurrentItem(index);
		AppHost.idle();
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		return (ListView) fragment.getView().findViewById(listId);
	}

	/** The view of the page the activity's pager shows. */
	static View currentPage(FragmentActivity activity) {
		AppHost.idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		DetailPagerAdapter pages = (DetailPagerAdapter) pager.getAdapter();
		// The pager position is taken modulo the page count, so a position past the last page maps
		// onto one of the pages.
		return pages.getItem(pager.getCurrentItem() % pages.fragments.size()).getView();
	}

	/** The rows the list shows, laid out as on a tall screen that has room for all. */
	static List<View> children(ListView list) {
		AppHost.idle();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		// This holds only when every row is laid out at once, which the class's tall
		// w400dp-h1200dp screen provides; a ListView lays out only the rows that fit.
		assertEquals(list.getAdapter().getCount(), rows.size());
		return rows;
	}

	/** Each RowView bar as "title value", a tail row as "tail". */
	static List<String> bars(ListView list) throws Exception {
		List<String> shown = new ArrayList<String>();
		for (View row : children(list)) {
			// A row that is not a ViewGroup, or has no RowView among its direct children, counts
			// as the tail.
			View bar = row instanceof ViewGroup ? find((ViewGroup) row, RowView.class) : null;
			shown.add(bar == null ? "tail" : field(bar, "title") + " " + field(bar, "valueText"));
		}
		return shown;
	}

	/** Day headers as "date total", records as "name money", a tail row as "tail". */
	static List<String> dayRows(ListView list) {
		List<String> shown = new ArrayList<String>();
		for (View row : children(list)) {
			if (row instanceof TailView) {
				shown.add("tail");
			} else if (row.findViewById(R.id.date) != null) {
				shown.add(text(row, R.id.date) + " " + text(row, R.id.transaction_day_expend));
			} else {
				shown.add(text(row, R.id.item_title) + " " + text(row, R.id.item_price));
			}
		}
		return shown;
	}

	/**
	 * Searches direct children only, returning the first match or null.
	 */
	static View find(ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return child;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Reads what a custom view draws from: its private fields. */
	static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks in the runtime class only, so a field declared in a superclass is
		// not found.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

}
