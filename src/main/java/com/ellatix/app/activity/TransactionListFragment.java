/*
 * Shows a pull-to-refresh list of transaction records with an account panel for the selected one,
 * and starts the first load. With a stored user name it loads bills at once. Without one it
 * registers the device, and UserLoginCallback stores the returned user id and requests the record
 * list. SyncRequestCallback then saves the reply through DownloadSaveTask, whose "download_update"
 * broadcast reaches UpdateReceiver and calls reloadData. The selection listeners, the photo
 * handler and the refresh listener share selectedAccount, photoFile, startDate and loading through
 * package-private fields.
 */
package com.ellatix.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.RecordGroup;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.BitmapDecoder;
import com.ellatix.app.image.DisplayHolder;
import com.ellatix.app.image.StringCodec;
import com.ellatix.app.widget.AccountOperationView;
import com.ellatix.app.widget.Calculator;
import com.ellatix.app.widget.CategoryList;
import com.ellatix.app.widget.ListViewEx;
import com.ellatix.app.widget.SelectedCategoryLayout;
import com.ellatix.app.widget.TailView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TransactionListFragment extends Fragment {
	private CategoryList categoryList;
	EllaTixApp app;
	/**
	 * Dates are "year-month-day" strings with unpadded month and day, and other classes parse them
	 * back by splitting on "-". Each pull refresh moves startDate earlier.
	 */
	String startDate;
	String endDate;
	ListViewEx pullListView;
	TransactionListAdapter adapter;
	ListView listView;
	List<RecordGroup> items = new ArrayList<RecordGroup>();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * TransactionRefreshListener reads this flag and refuses a new pull while it is set.
	 */
	boolean loading = false;
	boolean refreshing = false;
	boolean hasUserName = false;
	private Calculator calculator;
	private SelectedCategoryLayout selectedCategoryLayout;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView. The two calls must stay
	 * paired, because Android throws when asked to unregister a receiver that is not registered.
	 */
	BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	/**
	 * PhotoActionHandler sets this before the camera starts, and it is cleared once result 100 is
	 * handled.
	 */
	File photoFile;
	AccountOperationView accountOperationView;
	/**
	 * The record bound to the account panel, set by the row, category and account-selection
	 * listeners.
	 */
	SyncRecord selectedAccount;
	ResponseCallback loginCallback = new UserLoginCallback(this);
	ResponseCallback syncCallback = new SyncRequestCallback(this);
	PhotoPickerListener photoListener = new PhotoActionHandler(this);

	public final boolean isListVisible() {
		return (this.pullListView != null)
				&& (this.pullListView.getVisibility() == View.VISIBLE);
	}

	public final void closeAccountPanel() {
		// Does nothing when the panel is missing or not visible.
		if ((this.accountOperationView == null)
				|| (this.accountOperationView.getVisibility() != View.VISIBLE)) {
			return;
		}
		this.accountOperationView.closeWithAnimation();
	}

	public final void reloadData() {
		// Empties items before the whole current range, from startDate to endDate, is loaded
		// again.
		this.refreshing = true;
		if (this.items != null) {
			this.items.clear();
		}
		new LoadBillsTask(this).execute(new String[] {
				this.startDate, this.endDate, null, null });
	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Code 100 comes from PhotoActionHandler.takePhoto. If the camera wrote no file, nothing
		// changes.
		if (requestCode == 100) {
			if (this.photoFile.exists()) {
				String photoPath = this.photoFile.getAbsolutePath();
				// The target width is 320 dp in pixels, rounded: a density of 2.0 gives 640.5,
				// which the cast makes 640.
				int bitmapW = (int) ((320.0F * DisplayHolder.metrics.density + 0.5F));
				Bitmap bitmap = BitmapDecoder.decodeSampled(
						photoPath, bitmapW);
				// The full-size capture is deleted and the decoded bitmap is saved under a new
				// time-named cache file. The panel keeps only that file's name as its image key.
				this.photoFile.delete();
				this.photoFile = null;
				this.accountOperationView.markDirty();
				File destFile = new File(AppInfo.getCacheDir(),
						System.currentTimeMillis() + ".jpg");
				AppInfo.saveBitmap(bitmap, destFile);
				this.accountOperationView.setExpense(false);
				this.accountOperationView.setImageKey(destFile.getName());
			}
		} else if (requestCode == 101) {
			// Code 101 comes from viewPhoto. An empty path drops the status back to 0 and sets
			// expense to true, while a non-empty one only marks the panel dirty. The path becomes
			// the image key in both cases.
			String path = data.getStringExtra("path");
			if (TextUtils.isEmpty(path)) {
				this.selectedAccount.setStatus(0);
				this.accountOperationView.setExpense(true);

			} else {
				this.accountOperationView.markDirty();
			}
			this.accountOperationView.setImageKey(path);
		}

	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list,
				container, false);
		this.app = ((EllaTixApp) getActivity().getApplication());
		// endDate is today and startDate is 60 days earlier. Both add one to the month because
		// Calendar months start at 0.
		Calendar calendar = Calendar.getInstance();
		this.endDate = (calendar.get(Calendar.YEAR) + "-" + (1 + calendar.get(Calendar.MONTH))
				+ "-" + calendar.get(Calendar.DAY_OF_MONTH));
		calendar.add(Calendar.DAY_OF_MONTH, -60);
		this.startDate = (calendar.get(Calendar.YEAR) + "-"
				+ (1 + calendar.get(Calendar.MONTH)) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
		this.adapter = new TransactionListAdapter(getActivity(),
				(EllaTixApp) getActivity().getApplication());
		// Rows go into the inner ListView of the pull-to-refresh widget, which has no dividers and
		// a TailView footer.
		this.pullListView = ((ListViewEx) view
				.findViewById(R.id.pull_listview));
		this.listView = this.pullListView.getRefreshableView();
		this.listView.setAdapter(this.adapter);
		this.listView.setDividerHeight(0);
		TailView tailView = new TailView(getActivity());
		this.listView.addFooterView(tailView);
		this.adapter.setListView(this.listView);
		this.pullListView.setOnRefreshListener(new TransactionRefreshListener(this));
		this.selectedCategoryLayout = ((SelectedCategoryLayout) view
				.findViewById(R.id.layout_sheet_blindly));
		this.selectedCategoryLayout
				.setListener(new CategorySelectListener(this));
		this.categoryList = ((CategoryList) view
				.findViewById(R.id.bill_type_layout_alibaba));
		this.categoryList.setListener(new AccountSelectHandler(this));
		this.calculator = ((Calculator) view
				.findViewById(R.id.bill_picture_layout));
		// The panel receives the photo handler, the calculator, its sibling views and the adapter
		// as save listener before a row tap can bind any record.
		this.accountOperationView = ((AccountOperationView) view
				.findViewById(R.id.bill_panel));
		this.accountOperationView.setPickerListener(this.photoListener);
		this.accountOperationView.setCalculator(this.calculator);
		this.accountOperationView.setViews(this.categoryList,
				this.pullListView, this.selectedCategoryLayout);
		this.accountOperationView.setSaveListener(this.adapter);
		this.listView.setOnItemClickListener(new RecordItemClickListener(this));
		// A stored user name means the device is already registered, so bills load at once.
		if (!TextUtils.isEmpty(this.app.getUserName())) {
			new LoadBillsTask(this)
					.execute(new String[] { this.startDate, this.endDate, null,
							null });
		} else {
			// The registration parameters are joined into one string, encoded with StringCodec and
			// sent as the single "data" field. UserLoginCallback uses the same scheme. The reply
			// goes to loginCallback.
			String url = ApiUrls.userIdUrl + "?";
			ResponseCallback loginHandler = this.loginCallback;
			Context context = getActivity();
			HashMap rawParams = new HashMap();
			rawParams.put("uuid", AppInfo.getDeviceId(context));
			rawParams.put("deviceToken", "");
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();
			rawParams.put("macid", mac);
			rawParams.put("platform", "android");
			rawParams.put("devicename", Build.MODEL);
			rawParams.put("version", AppInfo.getVersionName(context));
			rawParams.put("phone", "00000000000");
			RequestParams params = new RequestParams(rawParams);
			String plainParams = params.toString();
			String encodedParams = StringCodec.encode(plainParams);
			HashMap postData = new HashMap();
			postData.put("data", encodedParams);
			RequestParams postParams = new RequestParams(postData);
			HttpClient.getInstance().post(url, postParams, loginHandler);
		}
		// Both broadcasts make UpdateReceiver call reloadData.
		IntentFilter filter = new IntentFilter();
		filter.addAction("taobao_update");
		filter.addAction("download_update");
		getActivity().registerReceiver(this.updateReceiver, filter);

		return view;
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// items is emptied along with the view, so a view created again starts from an empty list.
		getActivity().unregisterReceiver(this.updateReceiver);
		if (this.items != null) {
			this.items.clear();
		}
	}
}
