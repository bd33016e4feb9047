/*
 * Handles the reply to the device registration posted by TransactionListFragment. It shows the
 * loading indicator at start, stores the returned user id, and then requests the record list with
 * the fragment's syncCallback as handler. This class hides the indicator only on failure; after a
 * successful registration, SyncRequestCallback hides it when the sync finishes.
 */
package com.ellatix.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ellatix.app.R;
import com.ellatix.app.api.ResultJsonParser;
import com.ellatix.app.model2.ApiResult;
import com.ellatix.app.model2.ApiUrls;
import com.ellatix.app.net.http.HttpClient;
import com.ellatix.app.net.http.RequestParams;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.image.StringCodec;

import java.util.HashMap;

final class UserLoginCallback extends ResponseCallback {
	private final TransactionListFragment owner;

	UserLoginCallback(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onStart() {
		super.onStart();
		this.owner.getView().findViewById(R.id.sync_loading).setVisibility(
				View.VISIBLE);
	}

	/**
	 * A null parse result stops here, so no user id is stored, no sync starts and the loading
	 * indicator hides.
	 */
	public final void onSuccess(String data) {
		super.onSuccess(data);
		ApiResult result = ResultJsonParser.parseResult(data);
		if (result == null) {
			onFailure(null, data);
			return;
		}
		// The id is committed to the "51jizhang" preferences under "user_id" and set on the app.
		// The next onCreateView therefore loads bills directly instead of registering again.
		String userName = result.getData();
		SharedPreferences preferences = owner.getActivity()
				.getSharedPreferences("51jizhang", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("user_id", userName);
		edit.commit();
		this.owner.app.setUserName(userName);
		String url = ApiUrls.recordListByDateUrl + "?";
		ResponseCallback responseCallback = this.owner.syncCallback;
		HashMap rawParams = new HashMap();
		rawParams.put("userid", userName);
		// The user id and date are encoded into one "data" field, in the same way as the
		// registration request.
		rawParams.put("date", "");
		RequestParams params = new RequestParams(rawParams);
		String plainParams = params.toString();
		String encodedParams = StringCodec.encode(plainParams);
		HashMap postData = new HashMap();
		postData.put("data", encodedParams);
		RequestParams postParams = new RequestParams(postData);
		HttpClient.getInstance().post(url, postParams, responseCallback);
	}

	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A page the user has left has no view.
		View view = this.owner.getView();
		if (view != null) {
			view.findViewById(R.id.sync_loading).setVisibility(View.GONE);
		}
	}

	public final void onFinish() {
		super.onFinish();
	}
}
