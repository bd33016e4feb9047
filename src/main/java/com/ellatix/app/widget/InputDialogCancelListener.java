/*
 * Closes the owning dialog through cancel(), which also runs any cancel listener set on it.
 */
package com.ellatix.app.widget;

import android.view.View;

final class InputDialogCancelListener implements View.OnClickListener {
    final InputDialog dialog;

    InputDialogCancelListener(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.cancel();
    }
}
