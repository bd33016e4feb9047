/*
 * Hides the panel's calculator on tap. TallyOprationView attaches this listener to its check icon.
 */
package com.ellatix.app.widget;

import android.view.View;

final class TallyCalcAltClickListener implements View.OnClickListener {
    final TallyOprationView operationView;

    TallyCalcAltClickListener(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void onClick(View view)
    {
        operationView.calculator.hide();
    }
}
