package com.ellatix.app;

import android.app.Application;

import com.ellatix.app.model.ShareInfo;
import com.ellatix.app.model.UserInfo;

/**
 * Process-wide holder for the signed-in account, user name, currency code and today's weather.
 * Fields live only as long as the process and start null until a setter runs.
 */
public class EllaTixApp extends Application {

	private UserInfo account;
	private String currencyCode;
	private String userName;
	private ShareInfo weather;

	public final UserInfo getAccount() {
		return account;
	}

	public final void setWeather(ShareInfo info) {
		this.weather = info;
	}

	public final void setAccount(UserInfo account) {
		this.account = account;
	}

	public final void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public final String getCurrencyCode() {
		return currencyCode;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final ShareInfo getWeather() {
		return weather;
	}

	public final String getUserName() {
		return userName;
	}

	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override
	public void onTerminate(){
		super.onTerminate();
	}
}
