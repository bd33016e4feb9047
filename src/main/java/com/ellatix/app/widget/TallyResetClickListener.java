/*
 * Unless the TallyOprationView is animating, a tap slides it up, replaces its record with a fresh
 * DayRecord and notifies its operation listener, without checking the input.
 */
package com.ellatix.app.widget;

import android.util.Log;
import android.view.View;

import com.ellatix.app.model.DayRecord;

final class TallyResetClickListener implements View.OnClickListener {
    TallyResetClickListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onClick(View view) {
        if (tallyView.animating) {
            Log.e("debug", "aaa animationing  ");
        } else {
            Log.e("debug", "aaa not  animationing  ");
            tallyView.slideUp();
            tallyView.record = new DayRecord();
            tallyView.operationListener.onOperation();
        }
    }

    final TallyOprationView tallyView;
}
