/*
 * Opens DetailActivity when a list item is chosen. The whole item list goes as the parcelable
 * extra "simpleinfos", with type 1 and the chosen index as "pos", and a right-to-left slide
 * animation runs.
 */
package com.ellatix.app.activity;

import android.content.Intent;

import com.ellatix.app.R;
import com.ellatix.app.activity.detail.DetailActivity;
import com.ellatix.app.callback.ListCallback;

import java.util.ArrayList;

final class OpenDetailListener implements ListCallback {
	final Main activity;

	OpenDetailListener(Main activity) {
		this.activity = activity;
	}
	@Override
    public final void onResult(ArrayList itemList, int position) {
		Intent intent = new Intent(activity.getApplicationContext(), DetailActivity.class);
		// The list's elements must be Parcelable for this extra.
		intent.putParcelableArrayListExtra("simpleinfos", itemList);
		intent.putExtra("type", 1);
		intent.putExtra("pos", position);
		activity.startActivity(intent);
		// 跳转页面时的动画效果
		activity.overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft);
	}
}
