/*
 * Unless the TallyOprationView is animating, a tap hides the soft keyboard, slides the view up,
 * replaces its record with a fresh DayRecord and notifies its operation listener.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellatix.app.model.DayRecord;

final class TallySaveClickListener implements View.OnClickListener {
    TallySaveClickListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onClick(View v) {
        if (tallyView.animating) {
            Log.e("debug", "aaa animationing  ");
        } else {
            // The input field's window token selects the window whose keyboard is closed; flag 0
            // adds no options.
            Log.e("debug", "aaa not  animationing  ");
            ((InputMethodManager) tallyView.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    tallyView.input.getWindowToken(), 0);
            tallyView.slideUp();
            tallyView.record = new DayRecord();
            tallyView.operationListener.onOperation();
        }
    }

    final TallyOprationView tallyView;
}
