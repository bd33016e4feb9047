/*
 * Handles a pull on the list. With no stored URL it opens login and ends the refresh at once. In
 * state 1 it fetches from the saved end date to today into a new batch. In state 3 it fetches the
 * 10 days before the saved start date into the current batch. Other states start no fetch.
 */
package com.ellatix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ellatix.app.R;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.widget.pulltorefresh.OnRefreshListener;

import java.util.Calendar;

final class PullRefreshListener implements OnRefreshListener {

	final TaobaoBillFragment fragment;

	PullRefreshListener(TaobaoBillFragment taobaoBillFragment) {
		this.fragment = taobaoBillFragment;
	}

	@Override
	public final void onRefresh() {
		if (TextUtils.isEmpty(fragment.taobaoUrl)) {
			fragment.refreshing = true;
			Intent intent = new Intent();
			Activity activity = fragment.getActivity();
			intent.setClass(activity, TaobaoLoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_enter_data,
					R.anim.zoom_exit_data);
			fragment.refreshList.onRefreshComplete();
			return;
		}
		if (fragment.state == 1) {
			String lastEndDate = fragment.endDate;
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Today's date is written as "year-month-day" without padding. It becomes endDate only
			// after ImportCallback parses a response.
			fragment.newEndDate = year + "-" + month + "-" + day;
			fragment.importBatch = new AccountInfo();
			fragment.requestOrders(lastEndDate, fragment.newEndDate);
		} else if (fragment.state == 3) {
			String lastStartDate = fragment.startDate;
			String[] calendarParam = lastStartDate.split("-");
			int year = Integer.valueOf(calendarParam[0]);
			int month = Integer.valueOf(calendarParam[1]) - 1;
			int day = Integer.valueOf(calendarParam[2]);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			// Steps back 10 days, against 30 for the tail view's load-more.
			calendar.add(Calendar.DAY_OF_MONTH, -10);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			fragment.newStartDate = year + "-" + month + "-" + day;
			fragment.requestOrders(fragment.newStartDate, lastStartDate);
		}
	}

};
