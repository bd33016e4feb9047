/*
 * Logs a debug line and then shows the panel's calculator on tap. TallyOprationView attaches this
 * listener to its title text.
 */
package com.ellatix.app.widget;

import android.util.Log;
import android.view.View;

final class TallyHideClickListener implements View.OnClickListener {
    final TallyOprationView operationView;

    TallyHideClickListener(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void onClick(View view)
    {
        Log.e("debug", "onclik");
        operationView.calculator.show();
    }
}
