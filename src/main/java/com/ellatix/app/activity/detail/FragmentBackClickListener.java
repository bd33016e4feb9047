/*
 * Back-icon handler for DetailFragment: finishes the hosting activity and sets the slide-out
 * animation used while it closes.
 */
package com.ellatix.app.activity.detail;

import android.view.View;

import com.ellatix.app.R;

final class FragmentBackClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	FragmentBackClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().finish();
		fragment.getActivity().overridePendingTransition(R.anim.no_left_ani,
				R.anim.right_out);
	}
}
