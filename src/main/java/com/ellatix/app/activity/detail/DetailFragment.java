/*
 * Fragment showing one week's or one month's spending broken down by category. onCreate reads the
 * period bounds, the preformatted sum and the week/month flag from its arguments. onCreateView
 * then loads per-category sums from AccountDao for that period, fills a DetailAdapter, and adds a
 * footer icon. It also writes the period header and total. Row clicks and the back icon go to
 * separate listener classes that read this fragment's package-visible fields.
 */
package com.ellatix.app.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.app.R;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.widget.TailView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DetailFragment extends Fragment {

	private ListView listView;
	/**
	 * Package-visible so DetailItemClickListener can pass these rows and bounds on to the next
	 * screen.
	 */
	ArrayList details;
	long startTime;
	long endTime;
	private DetailAdapter adapter;
	private String sumText;
	private boolean isWeek = true;
	private boolean showFooter = true;
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

	public DetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments must be non-null here. The keys "start", "end", "sum" and "is_week" must be
		// set by whoever creates the fragment.
		startTime = bundle.getLong("start");
		endTime = bundle.getLong("end");
		sumText = bundle.getString("sum");
		isWeek = bundle.getBoolean("is_week");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.detail_listview);
		adapter = new DetailAdapter(getActivity());
		details = AccountDao.sumByCategory(getActivity(), startTime, endTime);
		TailView tailView = new TailView(getActivity());
		if (isWeek) {
			tailView.setIconResource(R.drawable.tail_foot_week);
		} else {
			tailView.setIconResource(R.drawable.tail_foot_month);
		}
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set. It sits at index details.size(), one past the last row.
		listView.addFooterView(tailView);
		listView.setAdapter(adapter);
		adapter.setItems(details);
		listView.setOnItemClickListener(new DetailItemClickListener(this));
		TextView weekText = (TextView) rootView.findViewById(R.id.week_text);
		TextView timeText = (TextView) rootView.findViewById(R.id.time_text);
		TextView moneyText = (TextView) rootView.findViewById(R.id.money_text);
		if (isWeek) {
			Date startDate = null;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startTime);
			startDate = calendar.getTime();
			String timeStr = DateUtils.formatDate(startDate);
			int year = calendar.get(Calendar.YEAR);
			// A week header shows the week number of the start date, plus the formatted start date
			// and its year.
			weekText.setText("第" + DateUtils.getWeekOfYear(startDate) + "周");
			timeText.setText(timeStr + "  " + year);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startTime);
			// Calendar.MONTH counts from zero, so January (0) is shown as "1月".
			weekText.setText((calendar.get(Calendar.MONTH) + 1) + "月");
			timeText.setText(calendar.get(Calendar.YEAR) + "年");
		}
		// The "sum" argument must parse as a number; it is reformatted to two decimals, e.g.
		// "12.5" becomes "12.50".
		sumText = moneyFormat.format(Double.valueOf(sumText));
		moneyText.setText("合计:￥ " + sumText);
		((ImageView) rootView.findViewById(R.id.detail_item_title_iv))
				.setOnClickListener(new FragmentBackClickListener(this));
		return rootView;
	}

}
