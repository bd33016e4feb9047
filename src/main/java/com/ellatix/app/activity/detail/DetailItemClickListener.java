/*
 * Opens AccountDetailActivity for a tapped category row. It passes along the fragment's period
 * bounds, the tapped position and the full category list, so the next screen can show that row in
 * context.
 */
package com.ellatix.app.activity.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;

final class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final DetailFragment fragment;

	DetailItemClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The footer added after the rows sits at position details.size(), so tapping it opens
		// nothing.
		if (position != fragment.details.size()) {
			Intent intent = new Intent(fragment.getActivity(),
					AccountDetailActivity.class);
			intent.putExtra("start", fragment.startTime);
			intent.putExtra("end", fragment.endTime);
			intent.putExtra("pos", position);
			intent.putParcelableArrayListExtra("detail_info", fragment.details);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.no_left_ani);
		}

	}
}
