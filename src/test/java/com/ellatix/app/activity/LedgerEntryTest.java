/*
 * Works the entry panel of the home page's TransactionListFragment through its own views, as a new
 * user would. Each test launches the app against a BackendServer and waits until the device has
 * registered and the list adapter holds the user id. It then taps categories, calculator keys and
 * panel buttons, and checks three places: the rows the list adapter draws, the active records in
 * AccountDao, and the records the server holds for the user. Photo tests answer the capture intent
 * themselves by writing a JPEG to the requested output Uri. The photo viewer is built with
 * Robolectric, and its result is handed back to Main. Private fields are read by reflection
 * through get.
 */
package com.ellatix.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellatix.app.AppHost;
import com.ellatix.app.R;
import com.ellatix.app.activity.detail.ViewPhotoActivity;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ledger page's entry panel: a new user adds records by tapping a category and typing the
 * amount on the calculator, edits and deletes them from the list, sets the date, the credit and
 * counted flags and a receipt photo; the list, the database and the backend stand-in follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LedgerEntryTest {

	private BackendServer backend;
	private AppHost host;
	private TransactionListFragment page;
	private String userId;
	/**
	 * The intent Main started for the viewer, kept so returnFromViewer answers that same request.
	 */
	private Intent viewerRequest;
	/**
	 * Kept so a test can recreate the viewer and reach the new instance.
	 */
	private ActivityController<ViewPhotoActivity> viewerController;

	@Before
	public void launchAsNewUser() throws Exception {
		AppHost.resetStatics();
		backend = BackendServer.start();
		host = AppHost.launch();
		// Read by reflection from Main's private field of that name.
		page = (TransactionListFragment) get(host.main, "homeFragment");
		// the device registers, and the first sync's reload hands the user id to the list
		AppHost.waitFor(() -> !TextUtils.isEmpty(page.app.getUserName()));
		userId = page.app.getUserName();
		// Rows are compared only once the list adapter holds the user id from the first sync's
		// reload.
		AppHost.waitFor(() -> userId.equals(get(page.adapter, "userId")));
	}

	@After
	public void stopBackend() throws Exception {
		backend.stop();
		AppHost.resetStatics();
	}

	@Test
	public void tappingACategoryAndTypingTheAmountAddsTheRecord() {
		tapCategory(0);
		assertEquals(View.VISIBLE, view(R.id.bill_panel).getVisibility());
		type("12.5");
		// Before '=', the amount field shows the keys as typed.
		assertEquals("12.5", text(R.id.account_amount));
		type("=");
		awaitPanelClosed();

		// One day header and one record row, both written with two decimals though 12.5 was typed.
		assertEquals(Arrays.asList(day(0) + " ￥12.50", "  购物 ￥12.50"), rows());
		Map<String, String> held = awaitServerRecords(1).get(0);
		assertEquals("12.5", held.get("money"));
		// Category 0 is sent as icon number 0.
		assertEquals("0", held.get("iconnumber"));
		List<SyncRecord> stored = AccountDao.listActive(host.main);
		assertEquals(1, stored.size());
		assertEquals("12.5", stored.get(0).getMoney());
		// The local record takes the server's record id once the upload reply is stored.
		AppHost.waitFor(() -> held.get("recordid")
				.equals(AccountDao.listActive(host.main).get(0).getRecordId()));
	}

	@Test
	public void calculatorEntersDigitsTwoDecimalsAddsSubtractsAndDeletes() {
		tapCategory(0);
		type("12.345");
		// Entry stops at two decimals, so the third decimal key is dropped.
		assertEquals("12.34", text(R.id.account_amount));
		type("<");
		assertEquals("12.3", text(R.id.account_amount));
		type("+10");
		// After an operator, the field shows the second number as it is typed.
		assertEquals("10", text(R.id.account_amount));
		type("+");
		// A second operator first applies the pending one, 12.3 + 10, and shows 22.30 with two
		// decimals.
		assertEquals("22.30", text(R.id.account_amount));
		type("5=");
		// 22.3 + 5; after '=', the result shows as 27.3.
		assertEquals("27.3", text(R.id.account_amount));
		type("-7=");
		assertEquals("20.3", text(R.id.account_amount));
	}

	@Test
	public void calculatorCountsAMissingSecondNumberAsZeroAndKeepsPointsInACommaLocale() {
		Locale locale = Locale.getDefault();
		// The German default locale writes decimals with a comma; every expected value still uses
		// a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			tapCategory(0);
			type("12+=");
			// The missing second number counts as 0: 12 + 0 gives 12.0.
			assertEquals("12.0", text(R.id.account_amount));
			type("-=");
			assertEquals("12.0", text(R.id.account_amount));
			type("<<<<1+2+");
			// Four deletes clear "12.0"; the second '+' applies 1 + 2 and shows 3.00.
			assertEquals("3.00", text(R.id.account_amount));
			type("4.5=");
			assertEquals("7.5", text(R.id.account_amount));
			type("-1-");
			// The trailing '-' applies 7.5 − 1 and shows 6.50.
			assertEquals("6.50", text(R.id.account_amount));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void dayTotalsFollowAddEditAndDelete() {
		tapCategory(0);
		type("12.5=");
		awaitPanelClosed();
		tapCategory(1);
		// Sets yesterday before typing, so the second record lands on the earlier day, listed
		// first.
		pickDay(-1);
		assertEquals(day(-1), text(R.id.account_date));
		type("20=");
		awaitPanelClosed();
		tapCategory(2);
		type("7.5=");
		awaitPanelClosed();
		// Today's header sums 12.50 + 7.50 = 20.00.
		assertEquals(Arrays.asList(day(-1) + " ￥20.00", "  交通 ￥20.00", day(0) + " ￥20.00",
				"  购物 ￥12.50", "  吃饭 ￥7.50"), rows());
		List<String> serverIds = new ArrayList<String>();
		for (Map<String, String> held : awaitServerRecords(3)) {
			serverIds.add(held.get("recordid"));
		}
		// Waits until every local record holds its server id before the edits below.
		AppHost.waitFor(() -> recordIds().containsAll(serverIds));

		// Row 3 is today's 购物 record; its amount loads into the field, and typing replaces it.
		tapRow(3);
		assertEquals("12.5", text(R.id.account_amount));
		type("30=");
		awaitPanelClosed();
		assertEquals(day(0) + " ￥37.50", rows().get(2));
		// The server updates the first record in place; its record count stays 3.
		AppHost.waitFor(() -> "30".equals(backend.getRecords(userId).get(0).get("money")));
		assertEquals(3, backend.getRecords(userId).size());

		tapRow(4);
		view(R.id.account_delete).performClick();
		awaitPanelClosed();
		// Deleting 吃饭 leaves today's total at 30.00.
		assertEquals(Arrays.asList(day(-1) + " ￥20.00", "  交通 ￥20.00", day(0) + " ￥30.00",
				"  购物 ￥30.00"), rows());
		// The deleted record stays on the server, flagged isdeleted 1.
		AppHost.waitFor(() -> "1".equals(backend.getRecords(userId).get(2).get("isdeleted")));
		List<String> stored = new ArrayList<String>();
		for (SyncRecord record : AccountDao.listActive(host.main)) {
			stored.add(record.getMoney());
		}
		Collections.sort(stored);
		assertEquals(Arrays.asList("20", "30"), stored);
	}

	@Test
	public void aNewDateMovesTheRecordToThatDay() {
		tapCategory(0);
		type("12.5=");
		awaitPanelClosed();
		tapCategory(1);
		type("20=");
		awaitPanelClosed();
		// Row 1 is the first record under today's header, the 12.5 one.
		tapRow(1);
		pickDay(-1);
		// '=' saves with the amount left unchanged.
		type("=");
		awaitPanelClosed();
		AppHost.waitFor(() -> rows().equals(Arrays.asList(day(-1) + " ￥12.50", "  购物 ￥12.50",
				day(0) + " ￥20.00", "  交通 ￥20.00")));
	}

	@Test
	public void creditAndNotCountedFlagsAreStored() {
		tapCategory(7);
		// Category 7 opens with the counted box unticked; the panel is then closed without saving.
		assertFalse(((CheckBox) view(R.id.account_counted)).isChecked());
		view(R.id.account_close).performClick();
		awaitPanelClosed();
		tapCategory(0);
		view(R.id.account_credit).performClick();
		// For category 0, one click on each box is sent as iscredit 1 and notincount 1.
		view(R.id.account_counted).performClick();
		type("5=");
		awaitPanelClosed();
		Map<String, String> held = awaitServerRecords(1).get(0);
		assertEquals("1", held.get("iscredit"));
		assertEquals("1", held.get("notincount"));
		SyncRecord stored = AccountDao.listActive(host.main).get(0);
		assertEquals("1", stored.getIsCredit());
		assertEquals("1", stored.getNotInCount());
		// a record not counted adds nothing to its day's total
		assertEquals(Arrays.asList(day(0) + " ￥0.00", "  购物 ￥5.00"), rows());
	}

	@Test
	public void savingWithoutAmountSavesNothingAndBackClosesThePanel() {
		tapCategory(0);
		type("=");
		// With no amount, the save only shows the toast and the panel stays open.
		assertEquals("您还没有填写金额", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.bill_panel).getVisibility());

		host.main.onBackPressed();
		awaitPanelClosed();
		assertEquals(View.VISIBLE, view(R.id.pull_listview).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.bill_type_layout_alibaba).getVisibility());
		// Gives any upload time to reach the server, so the checks below would see it.
		AppHost.settle(300);
		assertTrue(AccountDao.listActive(host.main).isEmpty());
		assertFalse(backend.getRequestPaths().contains("/record/upload_record.ashx"));
		assertTrue(rows().isEmpty());
	}

	@Test
	public void aReceiptPhotoIsUploadedAndItsUrlGoesWithTheRecord() throws Exception {
		tapCategory(0);
		view(R.id.account_picker).performClick();
		takePicture(host.main, Color.RED);
		String first = photoOfPanel();
		// The panel's record holds just a file name inside the app's cache directory.
		assertTrue(new File(AppInfo.getCacheDir(), first).exists());

		// the photo viewer: clear it, then take one again and retake it there
		ViewPhotoActivity viewer = openViewer();
		// The viewer's done button clears the photo, leaving the panel's record with an empty
		// name.
		viewer.findViewById(R.id.done_btn).performClick();
		returnFromViewer(viewer);
		assertEquals("", photoOfPanel());
		view(R.id.account_picker).performClick();
		takePicture(host.main, Color.GREEN);
		viewer = openViewer();
		viewer.findViewById(R.id.camera_btn).performClick();
		takePicture(viewer, Color.BLUE);
		returnFromViewer(viewer);
		String retaken = photoOfPanel();

		type("9=");
		awaitPanelClosed();
		AppHost.waitFor(() -> backend.getRecords(userId).size() == 1
				&& !backend.getRecords(userId).get(0).get("photo").isEmpty());
		Map<String, String> held = backend.getRecords(userId).get(0);
		// The record's photo URL is the server's /pic/ path plus the retaken file's name.
		assertEquals("http://127.0.0.1:" + backend.getPort() + "/pic/" + retaken, held.get("photo"));
		assertEquals("9", held.get("money"));
		assertArrayEquals(Files.readAllBytes(new File(AppInfo.getCacheDir(), retaken).toPath()),
				backend.getPicture(retaken));
		// The local record keeps the file name, not the URL.
		assertEquals(retaken, AccountDao.listActive(host.main).get(0).getPhoto());
	}

	@Test
	public void aPictureTakenFromTheViewerArrivesWhenTheViewerWasMadeAgain() throws Exception {
		tapCategory(0);
		view(R.id.account_picker).performClick();
		takePicture(host.main, Color.RED);
		String first = photoOfPanel();
		openViewer().findViewById(R.id.camera_btn).performClick();
		// the camera turns the screen, which makes the viewer again before the picture comes
		viewerController.recreate();
		takePicture(viewerController.get(), Color.BLUE);
		returnFromViewer(viewerController.get());
		assertFalse(first.equals(photoOfPanel()));
		assertTrue(new File(AppInfo.getCacheDir(), photoOfPanel()).exists());
	}

	@Test
	public void aPhotoUploadAnsweredAfterTheNextSaveGoesWithItsOwnRecord() throws Exception {
		tapCategory(0);
		view(R.id.account_picker).performClick();
		takePicture(host.main, Color.RED);
		String photo = photoOfPanel();
		// the stand-in holds its replies while the test holds its lock
		synchronized (backend) {
			type("9=");
			awaitPanelClosed();
			tapCategory(1);
			type("5=");
			awaitPanelClosed();
		}
		Map<String, String> photos = new HashMap<String, String>();
		for (Map<String, String> held : awaitServerRecords(2)) {
			photos.put(held.get("money"), held.get("photo"));
		}
		assertEquals(Map.of("9", "http://127.0.0.1:" + backend.getPort() + "/pic/" + photo, "5", ""),
				photos);
	}

	@Test
	public void aRecordWhosePhotoLeftTheCacheIsSentWithoutIt() throws Exception {
		tapCategory(0);
		view(R.id.account_picker).performClick();
		takePicture(host.main, Color.RED);
		// the system clears the app's cache before the user saves
		assertTrue(new File(AppInfo.getCacheDir(), photoOfPanel()).delete());
		type("9=");
		awaitPanelClosed();
		Map<String, String> held = awaitServerRecords(1).get(0);
		assertEquals("9", held.get("money"));
		assertEquals("", held.get("photo"));
	}

	// ---------------------------------------------------------------- helpers

	/** Taps a category of the category bar, as the user opens the panel. */
	private void tapCategory(int position) {
		// The categories are the children of the bar's first child, in position order.
		ViewGroup bar = (ViewGroup) ((ViewGroup) view(R.id.bill_type_layout_alibaba)).getChildAt(0);
		bar.getChildAt(position).performClick();
		AppHost.idle();
	}

	/** Presses calculator keys: digits, '.', '+', '-', '<' (delete) and '=' (OK). */
	private void type(String keys) {
		String names = "0123456789";
		int[] digits = { R.id.uiCalculatorAtomDigit0, R.id.uiCalculatorAtomDigit1,
				R.id.uiCalculatorAtomDigit2, R.id.uiCalculatorAtomDigit3,
				R.id.uiCalculatorAtomDigit4, R.id.uiCalculatorAtomDigit5,
				R.id.uiCalculatorAtomDigit6, R.id.uiCalculatorAtomDigit7,
				R.id.uiCalculatorAtomDigit8, R.id.uiCalculatorAtomDigit9 };
		for (char key : keys.toCharArray()) {
			// Any key other than a digit, '.', '+', '-', '<' or '=' gives indexOf −1 and fails
			// with an array index error.
			int id = key == '.' ? R.id.uiCalculatorAtomSpace
					: key == '+' ? R.id.uiCalculatorAtomOperatorAdd
					: key == '-' ? R.id.uiCalculatorAtomOperatorSubstact
					: key == '<' ? R.id.uiCalculatorAtomDelete
					: key == '=' ? R.id.uiCalculatorAtomOK : digits[names.indexOf(key)];
			// Keys are looked up inside the calculator layout; the looper runs after each key, so
			// each press takes effect before the next.
			view(R.id.bill_picture_layout).findViewById(id).performClick();
			AppHost.idle();
		}
	}

	/** Taps the list row at a position (headers count), as the user opens a stored record. */
	private void tapRow(int position) {
		// Builds a fresh row view and calls the list's click listener directly, so the row need
		// not be on screen.
		View row = page.adapter.getView(position, null, page.listView);
		page.listView.getOnItemClickListener().onItemClick(page.listView, row, position, 0);
		AppHost.idle();
	}

	/** Sets the panel's date on the date picker, counted in days from today. */
	private void pickDay(int offset) {
		view(R.id.account_date_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		// Calendar months start at 0, as DatePickerDialog.updateDate expects, so the month passes
		// through unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	/** Lets the panel's slide out run until it hides the panel. */
	private void awaitPanelClosed() {
		// Runs the looper at most 100 × 50 ms (5 s) until the panel is gone.
		for (int i = 0; i < 100 && view(R.id.bill_panel).getVisibility() != View.GONE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(View.GONE, view(R.id.bill_panel).getVisibility());
		// A further 500 ms lets work started by the close, such as the list reload, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The list as the user reads it: "date total" for a day header, "  category amount" for a
	 * record, drawn by the list's adapter.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < page.adapter.getCount(); i++) {
			View row = page.adapter.getView(i, null, page.listView);
			TextView date = (TextView) row.findViewById(R.id.date);
			// Only day header rows contain R.id.date; any other row is read as a record row.
			rows.add(date != null
					? date.getText() + " " + ((TextView) row.findViewById(R.id.transaction_day_expend)).getText()
					: "  " + ((TextView) row.findViewById(R.id.item_title)).getText() + " "
							+ ((TextView) row.findViewById(R.id.item_price)).getText());
		}
		return rows;
	}

	/** Waits until the stand-in holds the given number of records of the user. */
	private List<Map<String, String>> awaitServerRecords(int count) {
		AppHost.waitFor(() -> backend.getRecords(userId).size() == count);
		return backend.getRecords(userId);
	}

	/** The server record ids stored in the local database. */
	private List<String> recordIds() {
		List<String> ids = new ArrayList<String>();
		for (SyncRecord record : AccountDao.listActive(host.main)) {
			// Records whose upload reply has not come back yet hold no id and are skipped.
			if (!TextUtils.isEmpty(record.getRecordId())) {
				ids.add(record.getRecordId());
			}
		}
		return ids;
	}

	/** The camera stand-in: writes a picture where the app asked for it and answers OK. */
	private void takePicture(Activity activity, int color) throws Exception {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", started.intent.getAction());
		Uri output = started.intent.getParcelableExtra("output");
		// A 64×48 picture filled with one colour, so each shot has different bytes.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// the camera takes a moment, so a later file gets a later name
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		AppHost.idle();
	}

	/** Taps the picker of a panel that has a photo and starts the photo viewer it asks for. */
	private ViewPhotoActivity openViewer() {
		view(R.id.account_picker).performClick();
		IntentForResult started = shadowOf(host.main).getNextStartedActivityForResult();
		assertEquals(ViewPhotoActivity.class.getName(), started.intent.getComponent().getClassName());
		viewerRequest = started.intent;
		// The viewer is built from the intent Main started, as the system would start it.
		viewerController = Robolectric.buildActivity(ViewPhotoActivity.class, started.intent).setup();
		return viewerController.get();
	}

	/** Hands the viewer's result back to the page that started it. */
	private void returnFromViewer(ViewPhotoActivity viewer) {
		assertTrue(viewer.isFinishing());
		// Passes on the viewer's result code and intent, as if it had finished normally.
		shadowOf(host.main).receiveResult(viewerRequest, shadowOf(viewer).getResultCode(),
				shadowOf(viewer).getResultIntent());
		AppHost.idle();
	}

	/** The photo the panel's record holds. */
	private String photoOfPanel() {
		// Reads the record the panel is editing, held in the panel's private field.
		Object account = get(view(R.id.bill_panel), "account");
		return ((SyncRecord) account).getPhoto();
	}

	private View view(int id) {
		return page.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** A day as the list's headers write it, counted from today. */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		// Formatted by DateUtils.formatDate, the same form the list's headers use.
		return DateUtils.formatDate(calendar.getTime());
	}

	private static Object get(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(owner);
				} catch (NoSuchFieldException e) {
					// Walks up the superclasses until a class declares the field; if none does, it
					// throws IllegalArgumentException with the field's name.
					type = type.getSuperclass();
					if (type == null) {
						throw new IllegalArgumentException(name);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

}
