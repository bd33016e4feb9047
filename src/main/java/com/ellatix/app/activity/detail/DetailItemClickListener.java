package com.ellatix.app.activity.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;

/**
 * Opens the account detail screen for the tapped category row, passing the period and the full
 * list.
 */
final class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final DetailFragment fragment;

	DetailItemClickListener(DetailFragment detailpagerfragment) {
		fragment = detailpagerfragment;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		// Position details.size() is the footer view, so tapping it does nothing.
		if (arg2 != fragment.details.size()) {
			Intent intent = new Intent(fragment.getActivity(),
					AccountDetailActivity.class);
			intent.putExtra("start", fragment.startTime);
			intent.putExtra("end", fragment.endTime);
			// "pos" is the list position, which matches the index into details because the list
			// has no header view.
			intent.putExtra("pos", arg2);
			intent.putParcelableArrayListExtra("detail_info", fragment.details);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.no_left_ani);
		}

	}
}
