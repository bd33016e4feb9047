package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.callback.Marker;

/**
 * Check-icon tap: same behaviour as the save button, hiding the calculator.
 */
final class TallyCalcAltClickListener implements View.OnClickListener {
    final TallyOprationView operationView;

    TallyCalcAltClickListener(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void onClick(View view)
    {
        Marker marker = operationView.dataSource;
        operationView.calculator.hide();
    }
}
