package com.ellatix.app.activity;

final class PasswordLoginListener implements LoginListener {
	private final BillListFragment owner;

	PasswordLoginListener(BillListFragment owner) {
		this.owner = owner;
	}

	/**
	 * Closes the login dialog before the bills are reset and reloaded with the given credentials.
	 */
	public final void onCredentials(String username, String password) {
		this.owner.loginDialog.dismiss();
		// The dialog is dismissed through owner.loginDialog before clearLoginDialog runs.
		BillListFragment.clearLoginDialog(this.owner);
		BillListFragment.loginWithPassword(this.owner, username, password);
	}
}
