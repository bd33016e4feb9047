/*
 * Writes a checkbox state into the account's notInCount flag with the sense inverted: checked
 * stores "0" and unchecked stores "1".
 */
package com.ellatix.app.widget;

import android.widget.CompoundButton;

import com.ellatix.app.model2.SyncRecord;

final class AccountCheckedInverseListener implements CompoundButton.OnCheckedChangeListener {
    final AccountOperationView accountView;

    AccountCheckedInverseListener(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // A view without a record gets a fresh SyncRecord here, so a toggle before any record
        // exists still has a target.
        if(accountView.account == null)
        {
            accountView.account = new SyncRecord();
        }
        if(checked)
        {
            accountView.account.setNotInCount("0");
            return;
        } else
        {
            accountView.account.setNotInCount("1");
            return;
        }
    }
}
