/*
 * Callback that receives the user name and password entered for a login.
 */
package com.ellatix.app.activity;

public interface LoginListener {
	void onCredentials(String userName, String password);
}
