/*
 * Opens a date picker dialog for the record on a TallyOprationView, preset to the record's date,
 * and hands the chosen date to TallyDateSetListener.
 */
package com.ellatix.app.widget;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

import com.ellatix.app.R;

import java.util.Calendar;

final class TallyDatePickerClickListener implements View.OnClickListener {
    TallyDatePickerClickListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // When the record has no date, the calendar keeps the current date, so the picker opens on
        // today.
        if (tallyView.record.getDate() != null) {
            calendar.setTime(tallyView.record.getDate());
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.e("debug", "onclick");
        (new DatePickerDialog(tallyView.context, R.style.Custom_Dialog,
                new TallyDateSetListener(this), year, month, day)).show();
    }

    final TallyOprationView tallyView;
}
