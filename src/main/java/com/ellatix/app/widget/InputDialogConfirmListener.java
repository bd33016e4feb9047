/*
 * Hands the current text of the account and password fields to the dialog's LoginListener on each
 * tap.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.widget.EditText;

import com.ellatix.app.R;

final class InputDialogConfirmListener implements View.OnClickListener {
    final InputDialog dialog;

    InputDialogConfirmListener(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // When no listener is set, nothing happens. This listener never closes the dialog in
        // either case.
        if(dialog.listener != null)
        {
            String userName = ((EditText)dialog.findViewById(R.id.EditText_Account)).getText().toString();
            String password = ((EditText)dialog.findViewById(R.id.EditText_Pwd)).getText().toString();
            dialog.listener.onCredentials(userName, password);
        }
    }
}
