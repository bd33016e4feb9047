/*
 * Reply handler for the QQ token login. It shows the fragment's progress bar while the request
 * runs, hides it on finish, and hands a successful body to BillListFragment.handleLoginResponse.
 * Failures go only to the superclass.
 */
package com.ellatix.app.activity;

import android.view.View;

import com.ellatix.app.net.http.ResponseCallback;

final class QqLoginCallback extends ResponseCallback {

	final BillListFragment fragment;

	QqLoginCallback(BillListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		BillListFragment.handleLoginResponse(this.fragment, content);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		this.fragment.progressBar.setVisibility(View.GONE);
	}
}
