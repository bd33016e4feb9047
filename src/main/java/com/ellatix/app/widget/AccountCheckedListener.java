/*
 * Mirrors a checkbox into the account's isCredit flag as text, "1" when checked and "0" when not,
 * with no inversion.
 */
package com.ellatix.app.widget;

import android.widget.CompoundButton;

import com.ellatix.app.model2.SyncRecord;

final class AccountCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AccountOperationView accountView;

    AccountCheckedListener(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Creates an empty SyncRecord first when the view has none, so the flag is never written
        // through a null account.
        if(accountView.account == null)
        {
            accountView.account = new SyncRecord();
        }
        if(checked)
        {
            accountView.account.setIsCredit("1");
            return;
        } else
        {
            accountView.account.setIsCredit("0");
            return;
        }
    }
}
