/*
 * Closes the activity that hosts a DetailListFragment when the view is clicked, then swaps in the
 * exit slide animation for the closing screen.
 */
package com.ellatix.app.activity.detail;

import android.view.View;

import com.ellatix.app.R;

final class ActivityBackClickListener implements View.OnClickListener {
	final DetailListFragment owner;

    ActivityBackClickListener(DetailListFragment fragment)
    {
        owner = fragment;
    }

	@Override
	public final void onClick(View v) {
		owner.getActivity().finish();
		owner.getActivity().overridePendingTransition(R.anim.no_left_ani,
				R.anim.right_out);
	}
}
