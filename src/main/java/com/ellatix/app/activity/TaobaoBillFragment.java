/*
 * Screen for importing trade records into dated batches. onCreateView restores the saved date
 * range, defaulting to the last 30 days, along with the stored login URL and the batch list, and
 * wires the list, tail view and pull listener. Each fetch goes through requestOrders, using the id
 * and sign parsed from the login URL, and ImportCallback updates this fragment's fields with the
 * result. The state moves between batch list, open batch and imported orders. showLocalOrders and
 * ReloadHandler return to the list, and the range is saved to preferences when the view is
 * destroyed.
 */
package com.ellatix.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.adapter.DateRangeListener;
import com.ellatix.app.adapter.BillListAdapter;
import com.ellatix.app.api.AlipayJsonParser;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.model2.TaoLoginInfo;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.widget.ListViewEx;
import com.ellatix.app.widget.TailView;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TaobaoBillFragment extends Fragment {


	private View rootView;
	ListView listView;
	BillAdapter adapter;
	ListViewEx refreshList;
	TailView tailView;
	BillListAdapter importAdapter;
	EllaTixApp app;

	/**
	 * Orders from the latest response, or null if it failed to parse.
	 */
	ArrayList importedOrders;
	/**
	 * The batch the current fetch fills; a fresh one is created before each new range is fetched.
	 */
	AccountInfo importBatch;
	/**
	 * Set when a pull or load-more starts a fetch; cleared in ImportCallback.onFinish.
	 */
	boolean refreshing = false;
	/**
	 * True from ImportCallback.onStart to onFinish. LoadMoreListener refuses to start while it is
	 * set.
	 */
	boolean importing = false;
	// 0 before the view exists, 1 batch list, 2 one batch open, 3 imported orders shown
	int state = 0;
	/**
	 * Set by load-more or a new URL. Together with state 1, it makes a finished import switch to
	 * state 3.
	 */
	boolean needsReload;
	String taobaoUrl;
	List batches;
	/**
	 * Bounds of the range already fetched, as "year-month-day" without padding. Only
	 * ImportCallback moves them, copying newStartDate and newEndDate.
	 */
	String startDate;
	String endDate;
	String newStartDate;
	String newEndDate;

	/**
	 * Does nothing without a URL. The range goes out as the begin and end parameters next to outid
	 * and isign.
	 */
	final void requestOrders(String startDateStr, String endDateStr) {
		if (!TextUtils.isEmpty(taobaoUrl)) {
			String url = taobaoUrl;
			HttpClient client = HttpClient.getInstance();
			ImportCallback callback = new ImportCallback(this, startDateStr,
					endDateStr);
			TaoLoginInfo loginInfo = AlipayJsonParser.parseOutIdSign(url);
			String tradeUrl = ApiUrls.tradeRecordUrl + "?";
			HashMap params = new HashMap();
			params.put("outid", loginInfo.getOutId());
			params.put("isign", loginInfo.getIsSign());
			params.put("begin", startDateStr);
			params.put("end", endDateStr);
			client.get(tradeUrl, new RequestParams(params), callback);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		app = (EllaTixApp) getActivity().getApplication();
		SharedPreferences sp = getActivity().getSharedPreferences("51jizhang",
				Context.MODE_PRIVATE);
		startDate = sp.getString("taobao_start", "");
		endDate = sp.getString("taobao_end", "");
		// If either saved date is missing, both are reset to the 30 days ending today.
		if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			Calendar calendar = Calendar.getInstance();
			endDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DAY_OF_MONTH, -30);
			startDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Pending dates start equal to the committed ones, so the first fetch's response commits
		// the same range.
		this.newEndDate = endDate;
		this.newStartDate = startDate;
		state = 1;
		this.taobaoUrl = getActivity().getSharedPreferences("51jizhang",
				Context.MODE_PRIVATE).getString("taobao_url", "");
		rootView = inflater.inflate(R.layout.fragment_bill_timeline_tail, null);
		batches = IntervalDao.queryIntervals(getActivity(), 0);
		refreshList = (ListViewEx) rootView.findViewById(R.id.refresh_list);
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);
		if (adapter == null) {
			adapter = new BillAdapter(getActivity());
		}
		adapter.setImportType(1);
		adapter.setRecords(batches);
		listView.setAdapter(adapter);
		// Stored batches are opened only through this click listener.
		listView.setOnItemClickListener(new BillItemClickListener(this));
		tailView = new TailView(getActivity());
		tailView.setIconResource(R.drawable.taobao_small);
		tailView.setCallback(tailListener);
		tailView.showButton();
		listView.addFooterView(tailView);
		refreshList.setOnRefreshListener(new PullRefreshListener(this));
		return rootView;
	}

	    /**
	     * Field initializers run at construction, so both listeners exist before onCreateView
	     * wires them.
	     */
	    DateRangeListener tailListener = new LoadMoreListener(this);

	    Reloader reloadListener = new ReloadHandler(this);

	/**
	 * An empty URL only replaces the field. A non-empty one is saved and starts a fetch of the
	 * current range into a new batch, which needs the fragment to be attached.
	 */
	public final void setTaobaoUrl(String url) {
		this.taobaoUrl = url;
		if(!TextUtils.isEmpty(taobaoUrl)){
			Context context = getActivity();
			String savedUrl = this.taobaoUrl;
			SharedPreferences.Editor edit = context.getSharedPreferences(
					"51jizhang", Context.MODE_PRIVATE).edit();
			edit.putString("taobao_url", savedUrl);
			edit.commit();
			importBatch = new AccountInfo();
			needsReload = true;
			requestOrders(startDate, endDate);
		}
	}

	/**
	 * Returns false when already on the batch list or before the view exists. Otherwise it does
	 * what ReloadHandler does, but on the calling thread and without the broadcast.
	 */
	public final boolean showLocalOrders() {
		if (state == 1 || state == 0) {
			return false;
		}
		needsReload = false;
		state = 1;
		batches = IntervalDao.queryIntervals(getActivity(), 0);
		if (adapter == null) {
			adapter = new BillAdapter(getActivity());
			adapter.setImportType(1);
		}
		refreshList.setMode(RefreshMode.PULL_FROM_START);
		listView.setAdapter(adapter);
		adapter.setRecords(batches);
		adapter.notifyDataSetChanged();
		// importAdapter exists here, because states 2 and 3 are entered only where it is created.
		importAdapter.clear();
		tailView.showButton();
		return true;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		needsReload = false;
		SharedPreferences.Editor edit = getActivity().getSharedPreferences(
				"51jizhang", Context.MODE_PRIVATE).edit();
		// The committed range is saved, not the pending dates of a fetch still in flight.
		edit.putString("taobao_start", startDate);
		edit.putString("taobao_end", endDate);
		edit.commit();

		// The list is cleared in place; any SaveOrdersTask still running holds this same list.
		if (importedOrders != null) {
			importedOrders.clear();
		}

	}

}
