package com.ellatix.app.widget;

import android.view.View;
import android.widget.EditText;

/**
 * Reads both fields only when a listener is set; otherwise the tap does nothing and the dialog
 * stays open.
 */
final class InputDialogConfirmListener implements View.OnClickListener {
    final InputDialog dialog;

    InputDialogConfirmListener(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if(dialog.listener != null)
        {
            // The first field is passed as the first credential argument and the second field as
            // the second.
            String s = ((EditText)dialog.findViewById(2131034143)).getText().toString();
            String s1 = ((EditText)dialog.findViewById(2131034144)).getText().toString();
            dialog.listener.onCredentials(s, s1);
        }
    }
}
