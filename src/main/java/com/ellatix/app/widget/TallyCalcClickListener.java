/*
 * Hides the calculator of the TallyOprationView it was built with; that view attaches it to
 * saveButton.
 */
package com.ellatix.app.widget;

import android.view.View;

/**
 * Save tap: only hides the calculator.
 */
final class TallyCalcClickListener implements View.OnClickListener {
    final TallyOprationView operationView;

    TallyCalcClickListener(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void onClick(View view)
    {
        operationView.calculator.hide();
    }
}
