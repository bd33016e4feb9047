/*
 * Fetches older trade records when the tail view reports its load-more action. It requires an
 * active network and no import in progress, and shows a toast and returns otherwise. Without a
 * stored URL it opens the login screen. Otherwise it requests the 30 days before the current start
 * date into a fresh batch. The new start goes into newStartDate and becomes startDate only when
 * ImportCallback parses a response.
 */
package com.ellatix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellatix.app.R;
import com.ellatix.app.adapter.DateRangeListener;
import com.ellatix.app.model2.AccountInfo;

import java.util.Calendar;

final class LoadMoreListener implements DateRangeListener {

	final TaobaoBillFragment fragment;

	LoadMoreListener(TaobaoBillFragment taobaoBillFragment) {
		this.fragment = taobaoBillFragment;
	}

	@Override
	public final void onDone() {
		Context context = fragment.getActivity();
		boolean networkState = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				networkState = info.isAvailable();
			}
		}
		if (!networkState) {
			Toast.makeText(fragment.getActivity(), "网络不可用", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (fragment.importing) {
			Toast.makeText(fragment.getActivity(), "正在导入请稍候", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Set even when login opens instead, so the next import's onStart shows the refresh
		// indicator.
		fragment.refreshing = true;
		if (TextUtils.isEmpty(fragment.taobaoUrl)) {
			Intent intent = new Intent();
			Activity activity = fragment.getActivity();
			intent.setClass(activity, TaobaoLoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_enter_data,
					R.anim.zoom_exit_data);
		} else {
			fragment.importBatch = new AccountInfo();
			fragment.needsReload = true;
			String lastStartDate = fragment.startDate;
			// startDate must be "year-month-day" with numeric parts; "3" and "03" both parse as 3.
			String[] calendarParam = lastStartDate.split("-");
			int year = Integer.valueOf(calendarParam[0]);
			int month = Integer.valueOf(calendarParam[1]) - 1;
			int day = Integer.valueOf(calendarParam[2]);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			// Calendar.add crosses month and year boundaries. The result is written without zero
			// padding, for example month 3 as "3".
			calendar.add(Calendar.DAY_OF_MONTH, -30);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			fragment.newStartDate = year + "-" + month + "-" + day;
			// The new range runs from the shifted start up to the old start.
			fragment.requestOrders(fragment.newStartDate, lastStartDate);
		}
	}

};
