package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.callback.Marker;

/**
 * Save tap: only hides the calculator; dataSource is read but unused.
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
        Marker marker = operationView.dataSource;
        operationView.calculator.hide();
    }
}
