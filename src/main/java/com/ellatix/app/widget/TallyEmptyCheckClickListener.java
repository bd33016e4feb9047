/*
 * Ignores taps while the TallyOprationView animates; warns with a toast on empty input, otherwise
 * slides the view up, replaces its record with a new DayRecord and notifies the operation
 * listener.
 */
package com.ellatix.app.widget;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ellatix.app.model.DayRecord;

final class TallyEmptyCheckClickListener implements View.OnClickListener {
    TallyEmptyCheckClickListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onClick(View view) {
        if (tallyView.animating) {
            Log.e("debug", "aaa animationing  ");
        } else {
            Log.e("debug", "aaa not  animationing  ");
            // Text made only of spaces is not equal to the empty string and passes this check.
            if (tallyView.input.getText().toString().equals("")) {
                Toast.makeText(tallyView.context, "您还没有填写记账内容", Toast.LENGTH_LONG).show();
            } else {
                tallyView.slideUp();
                tallyView.record = new DayRecord();
                tallyView.operationListener.onOperation();
            }
        }
    }

    final TallyOprationView tallyView;
}
