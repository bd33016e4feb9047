package com.ellatix.app.widget;

import com.ellatix.app.callback.StringCallback;

/**
 * Receives a string result, shows it in the amount field and stores it as the account's money.
 */
final class AccountValueListener implements StringCallback {
    final AccountOperationView accountView;

    AccountValueListener(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onResult(String result)
    {
        accountView.amountView.setText(result);
        // Money is read back from the field after setText, so the stored value matches what the
        // view holds; account must be non-null.
        accountView.account.setMoney(accountView.amountView.getText().toString());
    }
}
