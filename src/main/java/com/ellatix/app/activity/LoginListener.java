package com.ellatix.app.activity;

/**
 * Receives the user name and password entered for a login.
 */
public abstract interface LoginListener {
	public abstract void onCredentials(String userName, String password);
}
