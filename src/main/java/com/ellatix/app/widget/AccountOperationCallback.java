/*
 * Turns an operation event into a call to AccountOperationView.saveAccount, so whatever fires
 * onOperation saves the account entry.
 */
package com.ellatix.app.widget;

final class AccountOperationCallback implements OperationListener {
    final AccountOperationView accountView;

    AccountOperationCallback(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onOperation()
    {
        accountView.saveAccount();
    }
}
