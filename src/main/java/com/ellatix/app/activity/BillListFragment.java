/*
 * Shows card bills imported from a remote bill service. With no saved login it shows a login
 * header (password, Weibo or QQ); otherwise it shows a list of saved query batches and, for one
 * batch, a list of its records. A login reply is saved to preferences and starts loadBills for a
 * date range; BillListCallback pages the results into items, and showLoadedBills tags them with
 * the batch id, saves them in the background and lists them. The mode field selects the view: 0
 * before the view exists, 1 the batch list, 2 a batch opened from that list, 3 the records shown
 * after a fetch.
 */
package com.ellatix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.adapter.DateRangeListener;
import com.ellatix.app.api.AuthJsonParser;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.Logger;
import com.ellatix.app.image.TaskExecutor;
import com.ellatix.app.model.UserInfo;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.model2.MessageInfo;
import com.ellatix.app.model2.SlotCardRecord;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.widget.InputDialog;
import com.ellatix.app.widget.ListViewEx;
import com.ellatix.app.widget.TailView;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class BillListFragment extends Fragment implements View.OnClickListener {

	EllaTixApp app;
	BillAdapter billAdapter;
	List<AccountInfo> bills;
	AccountInfo currentGroup;
	BillListAdapter detailAdapter;
	String endDate;
	TailView footer;
	DateRangeListener footerListener;
	ProgressBar progressBar;
	InputDialog loginDialog;
	LoginListener loginListener;
	private SsoHandler ssoHandler;
	Tencent tencent;
	View headerView;
	/**
	 * Set in onCreate when a saved login reply exists and after a successful login; onCreateView
	 * uses it to choose between the login header and the batch list.
	 */
	boolean loggedIn = false;
	ListViewEx pullList;
	ListView listView;
	/**
	 * queryStart and queryEnd hold the range of the fetch in progress; showLoadedBills copies them
	 * into startDate and endDate only once results arrive.
	 */
	String queryEnd;
	String queryStart;
	Reloader reloader;
	/**
	 * Set after login so that the first loaded batch moves mode from 1 to 3; cleared on each
	 * return to the batch list.
	 */
	boolean reloadPending;
	/**
	 * Set on login so that the first completed fetch also ends the refresh indicator started by
	 * setRefreshing.
	 */
	boolean pendingReset = false;
	int mode;
	String startDate;
	/**
	 * One-based page number sent as page_no; BillListCallback increments it for each full page and
	 * showLoadedBills resets it to 1.
	 */
	int pageNo = 1;
	/**
	 * SlotCardRecord objects gathered across all pages of the current fetch.
	 */
	List items = new ArrayList();

	public BillListFragment() {
		this.mode = 0;
		this.loginListener = new PasswordLoginListener(this);
		this.footerListener = new DateRangeInitializer(this);
		this.reloader = new ReloadCallback(this);
	}

	/**
	 * Sends the user name and password together with device details (id, model, app version,
	 * screen size) to the login endpoint; LoginCallback passes the reply to handleLoginResponse.
	 */
	static void loginWithPassword(BillListFragment fragment, String userName, String password) {
		Context activity = fragment.getActivity();
		HttpClient client = HttpClient.getInstance();
		LoginCallback callback = new LoginCallback(fragment);
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		HashMap params = new HashMap();
		params.put("username", userName);
		params.put("password", password);
		params.put("platform", "android");
		params.put("uuid", AppInfo.getDeviceId(activity));
		params.put("device_name", Build.MODEL);
		params.put("version", AppInfo.getVersionName(activity));
		params.put("width", "" + displayMetrics.widthPixels);
		params.put("height", "" + displayMetrics.heightPixels);
		params.put("colordepth", "32");
		params.put("device_token", "");
		params.put("app_id", "1");
		// posted as a form, so the password stays out of the URL
		client.post("http://www.billservice.example/service/user/login.ashx", new RequestParams(params), callback);
	}

	/**
	 * Requests one page of up to 500 records for the given range at the current pageNo. It does
	 * nothing when the application holds no account. The range strings are sent as given, in the
	 * unpadded year-month-day form that the callers build.
	 */
	final void loadBills(String startDate, String endDate) {
		UserInfo account;
		if((account = ((EllaTixApp)this.getActivity().getApplication()).getAccount()) != null) {
			String userId = account.getUserId();
			String token = account.getToken();
			int page = this.pageNo;
			HttpClient client = HttpClient.getInstance();
			BillListCallback callback = new BillListCallback(this, startDate, endDate);
			HashMap params;
			(params = new HashMap()).put("user_id", userId);
			params.put("token", token);
			params.put("last_modify_time", "");
			params.put("page_no", page + "");
			params.put("page_size", "500");
			params.put("start_transdate", startDate);
			params.put("end_transdate", endDate);
			params.put("jv", "1.22");
			// The current time in milliseconds, so that every request URL differs.
			params.put("_", System.currentTimeMillis() + "");
			client.get("http://www.billservice.example/service/bill/get_shoppingsheet_list.ashx?", new RequestParams(params), callback);
		}
	}

	/**
	 * Exchanges a Weibo access token for an account. It sends the same device fields as the
	 * password login plus the Wi-Fi MAC address, as a GET query.
	 */
	static void loginWithSina(BillListFragment fragment, String accessToken) {
		Context activity = fragment.getActivity();
		HttpClient client = HttpClient.getInstance();
		SinaLoginCallback callback = new SinaLoginCallback(fragment);
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		HashMap params = new HashMap();
		params.put("access_token", accessToken);
		params.put("platform", "android");
		params.put("uuid", AppInfo.getDeviceId(activity));
		params.put("device_name", Build.MODEL);
		params.put("version", AppInfo.getVersionName(activity));
		params.put("width", "" + displayMetrics.widthPixels);
		params.put("height", "" + displayMetrics.heightPixels);
		params.put("colordepth", "32");
		params.put("device_token", "");
		params.put("app_id", "1");
		params.put("macid", ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo().getMacAddress());
		client.get("http://www.billservice.example/service/user/sinalogin.ashx?", new RequestParams(params), callback);
	}

	/**
	 * Same as loginWithSina but for a QQ access token, with an extra from=mobile field;
	 * QqLoginCallback handles the reply.
	 */
	static void loginWithQq(BillListFragment fragment, String accessToken) {
		Context activity = fragment.getActivity();
		HttpClient client = HttpClient.getInstance();
		QqLoginCallback callback = new QqLoginCallback(fragment);
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		HashMap params = new HashMap();
		params.put("access_token", accessToken);
		params.put("from", "mobile");
		params.put("platform", "android");
		params.put("uuid", AppInfo.getDeviceId(activity));
		params.put("device_name", Build.MODEL);
		params.put("version", AppInfo.getVersionName(activity));
		params.put("width", "" + displayMetrics.widthPixels);
		params.put("height", "" + displayMetrics.heightPixels);
		params.put("colordepth", "32");
		params.put("device_token", "");
		params.put("app_id", "1");
		params.put("macid", ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo().getMacAddress());
		client.get("http://www.billservice.example/service/user/qqlogin.ashx?", new RequestParams(params), callback);
	}

	/**
	 * Shared by all three login callbacks. A non-zero error code shows the server's message.
	 * Otherwise the user parsed from the description must carry a token. The account is then
	 * stored, the raw reply is saved for onCreate to restore, the login header is removed, and the
	 * first fetch starts with pulling disabled.
	 */
	static void handleLoginResponse(BillListFragment fragment, String response) {
		MessageInfo message = AuthJsonParser.parseResponse(response);
		if(message != null) {
			if(message.getErrorCode() != 0) {
				Toast.makeText(fragment.getActivity(), message.getErrorMessage(), Toast.LENGTH_LONG).show();
			} else {
				UserInfo user = AuthJsonParser.parseUser(message.getDescription());
				if(message != null && !TextUtils.isEmpty(user.getToken())) {
					((EllaTixApp) fragment.getActivity().getApplication()).setAccount(user);
					SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("51jizhang", Context.MODE_PRIVATE).edit();
					editor.putString("zhangdan", response);
					editor.commit();
					fragment.loggedIn = true;
					fragment.listView.removeHeaderView(fragment.headerView);
					fragment.pullList.setMode(RefreshMode.DISABLED);
					fragment.pullList.setRefreshing();
					if(TextUtils.isEmpty(fragment.startDate) || TextUtils.isEmpty(fragment.endDate)) {
						// without a saved range, query the last 30 days
						Calendar calendar = Calendar.getInstance();
						// Calendar months are zero-based, hence the +1; fields are not
						// zero-padded, so the 5th day is written as 5.
						fragment.endDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
						// add rolls over month and year boundaries, so 30 days back from early in
						// a month lands in the previous month.
						calendar.add(Calendar.DAY_OF_MONTH, -30);
						fragment.startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
					}

					fragment.queryEnd = fragment.endDate;
					fragment.queryStart = fragment.startDate;
					fragment.pendingReset = true;
					// A new batch with count 0, so that showLoadedBills treats it as new and
					// inserts it into the database.
					fragment.currentGroup = new AccountInfo();
					fragment.currentGroup.activate();
					fragment.reloadPending = true;
					String start = fragment.startDate;
					String end = fragment.endDate;
					fragment.loadBills(start, end);
				}
			}
		}
	}

	/**
	 * Always returns null after dropping the dialog reference.
	 */
	static InputDialog clearLoginDialog(BillListFragment fragment) {
		fragment.loginDialog = null;
		return null;
	}

	/**
	 * Commits the fetched range, tags every record in items with the batch id, queues
	 * TransactionBatchSaver on the executor, and shows the records through the detail adapter,
	 * which is created on first use.
	 */
	public final void showLoadedBills(String rangeStart, String rangeEnd) {
		this.endDate = this.queryEnd;
		this.startDate = this.queryStart;
		this.pageNo = 1;
		// A count of 0 marks a batch that is not yet stored; only then is it inserted and given
		// its database id.
		boolean isNew = this.currentGroup.getCount() == 0;

		this.currentGroup.setCount(this.items.size());
		String now = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), DateUtils.FORMAT_DATE_TIME);
		this.currentGroup.setCreateTime(now);
		this.currentGroup.setStart(rangeStart);
		// A mode-3 load fetches days before the current start, so only the start moves; the end is
		// set only for loads started from the batch list.
		if(this.mode == 1) {
			this.currentGroup.setEnd(rangeEnd);
		}

		if(isNew) {
			this.currentGroup.setId((int)IntervalDao.insertInterval(this.getActivity(), this.currentGroup));
		}

		// Every record gets the batch id before the save task is queued below.
		int index = 0;

		while(index < this.items.size()) {
			((SlotCardRecord)this.items.get(index)).setIntervalId(this.currentGroup.getId());
			++index;
		}

		TaskExecutor.getInstance().execute(new TransactionBatchSaver(this));
		if(this.pendingReset) {
			this.pendingReset = false;
			this.pullList.onRefreshComplete();
		}

		if(this.pullList != null) {
			this.pullList.onRefreshComplete();
			this.pullList.setMode(RefreshMode.PULL_FROM_START);
		}

		this.footer.hideButton();
		// handleBack and ReloadCallback set detailAdapter to null, so the next fetch builds a
		// fresh adapter, while mode-3 fetches append to the existing one.
		if(this.detailAdapter == null) {
			this.detailAdapter = new BillListAdapter(this.getActivity());
			this.detailAdapter.setOwnerId(this.app.getUserName());
			this.listView.setAdapter(this.detailAdapter);
			this.detailAdapter.setListener(this.reloader);
			this.detailAdapter.setBatch(this.currentGroup);
		}

		this.detailAdapter.addItems(this.items);
		this.detailAdapter.notifyDataSetChanged();
		// After the login fetch the list shows records, so mode becomes 3 and later pulls load
		// earlier days.
		if(this.reloadPending && this.mode == 1) {
			this.mode = 3;
		}
	}

	/**
	 * Returns true when it handles the back press, by dismissing the login dialog or by leaving a
	 * record view (mode 2 or 3) for the batch list, which is reread from the database. Returns
	 * false in modes 0 and 1.
	 */
	public final boolean handleBack() {
		if(this.loginDialog != null && this.loginDialog.isShowing()) {
			this.loginDialog.dismiss();
			return true;
		} else if(this.mode != 1 && this.mode != 0) {
			this.reloadPending = false;
			this.mode = 1;
			this.items.clear();
			this.bills = IntervalDao.queryIntervals(this.getActivity(), 1);
			if(this.billAdapter == null) {
				this.billAdapter = new BillAdapter(this.getActivity());
			}

			this.billAdapter.setImportType(2);
			this.footer.showButton();
			this.billAdapter.setRecords(this.bills);
			this.listView.setAdapter(this.billAdapter);
			this.pullList.setMode(RefreshMode.PULL_FROM_START);
			this.detailAdapter = null;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to whichever SDK client a click has created; either may be null.
		if(this.ssoHandler != null) {
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if(this.tencent != null) {
			this.tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
			case R.id.h6:
				if(this.ssoHandler == null) {
					// The Weibo SSO handler is created on the first click and reused afterwards.
					Weibo weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.billservice.example/service/user/sinalogin.ashx");
					this.ssoHandler = new SsoHandler(this.getActivity(), weibo);
				}

				this.ssoHandler.authorize(new WeiboAuthCallback(this));
				return;
			case R.id.h5:
				if(this.tencent == null) {
					this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getActivity());
				}

				// The scope string names the QQ permissions requested.
				this.tencent.login(this.getActivity(), "get_user_info,get_simple_userinfo,get_user_profile", new QqAuthCallback(this));
				return;
			case R.id.h7:
				this.loginDialog = new InputDialog(this.getActivity());
				this.loginDialog.setListener(this.loginListener);
				this.loginDialog.show();
				return;
			case R.id.h8:
				String channel;
				// With no channel set, the download link does nothing.
				if((channel = AppInfo.getChannel(this.getActivity())) == null || "".equals(channel)) {
					return;
				}

				// Samsung builds link to the Samsung app store page
				if(channel.equals("三星")) {
					Context storeContext = this.getActivity();

					Intent storeIntent = new Intent("android.intent.action.VIEW");

					try {
						storeIntent.setData(Uri.parse("http://samsungapps.sina.cn/topApps/topAppsDetail.as?productId=000000512592"));
						storeContext.startActivity(storeIntent);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}

				// Other channels open the service's home page; if no activity can be started, the
				// error is only logged.
				Context context = this.getActivity();
				Intent intent = new Intent("android.intent.action.VIEW");

				try {
					intent.setData(Uri.parse("http://www.billservice.example/"));
					context.startActivity(intent);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
		}
	}
	/**
	 * Restores the account from the login reply saved by handleLoginResponse, so that a recreated
	 * fragment skips the login header.
	 */
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		SharedPreferences prefs = this.getActivity().getSharedPreferences("51jizhang", Context.MODE_PRIVATE);
		String savedLogin = prefs.getString("zhangdan", "");
		this.app = (EllaTixApp)this.getActivity().getApplication();
		if(!TextUtils.isEmpty(savedLogin)) {
			this.loggedIn = true;
			UserInfo user = AuthJsonParser.parseUser(AuthJsonParser.parseResponse(savedLogin).getDescription());
			this.app.setAccount(user);
		}

	}

	/**
	 * Builds the pull-to-refresh list with a footer and a row click listener, and sets mode to 1.
	 * A logged-in user sees the saved batches and the range saved by onDestroyView; anyone else
	 * sees the login header with pulling disabled.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View root = inflater.inflate(R.layout.c_, container, false);
		this.mode = 1;
		this.reloadPending = false;
		this.billAdapter = new BillAdapter(this.getActivity());
		this.billAdapter.setImportType(2);
		if(!this.loggedIn) {
			LayoutInflater headerInflater = (LayoutInflater)this.getActivity().getSystemService("layout_inflater");
			this.headerView = headerInflater.inflate(R.layout.cp, (ViewGroup) null);
			Button button = (Button)this.headerView.findViewById(R.id.h5);
			button.setOnClickListener(this);
			button = (Button)this.headerView.findViewById(R.id.h6);
			button.setOnClickListener(this);
			button = (Button)this.headerView.findViewById(R.id.h7);
			button.setOnClickListener(this);
			TextView downloadView = (TextView)this.headerView.findViewById(R.id.h8);
			SpannableString downloadText = new SpannableString("下载：51信用卡管家app");
			// The underline runs from the first '5' to the end of the text.
			downloadText.setSpan(new UnderlineSpan(), "下载：51信用卡管家app".indexOf("5"), "下载：51信用卡管家app".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			downloadView.setText(downloadText);
			downloadView.setOnClickListener(this);
		}

		this.progressBar = (ProgressBar)root.findViewById(R.id.bm);
		this.pullList = (ListViewEx)root.findViewById(R.id.bj);
		this.listView = this.pullList.getRefreshableView();
		this.pullList.setOnRefreshListener(new CardBillRefreshListener(this));
		this.footer = new TailView(this.getActivity());
		this.footer.setCallback(this.footerListener);
		if(this.loggedIn) {
			this.footer.showButton();
			this.startDate = this.getActivity().getSharedPreferences("51jizhang", Context.MODE_PRIVATE).getString("zhangdan_start", "");
			this.endDate = this.getActivity().getSharedPreferences("51jizhang", Context.MODE_PRIVATE).getString("zhangdan_end", "");
			this.bills = IntervalDao.queryIntervals(this.getActivity(), 1);
			this.billAdapter.setRecords(this.bills);
		} else {
			this.pullList.setMode(RefreshMode.DISABLED);
			this.listView.addHeaderView(this.headerView);
		}

		Logger.log(this.startDate + ":" + this.endDate);
		this.listView.addFooterView(this.footer);
		this.listView.setDividerHeight(0);
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		this.listView.setAdapter(this.billAdapter);
		return root;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves the current range for the next onCreateView and clears items, so records from an
	 * unfinished fetch are not carried into the next view.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		Logger.log(this.startDate + ":" + this.endDate);
		Context context = this.getActivity();
		String start = this.startDate;
		String end = this.endDate;

		SharedPreferences.Editor editor;
		(editor = context.getSharedPreferences("51jizhang", Context.MODE_PRIVATE).edit()).putString("zhangdan_start", start);
		editor.putString("zhangdan_end", end);
		editor.commit();
		this.items.clear();
	}

}
