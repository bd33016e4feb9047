/*
 * Receives the picked date, stores it on the owning view's record and asks that view to display
 * it.
 */
package com.ellatix.app.widget;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import com.ellatix.app.image.DateUtils;

import java.util.Calendar;
import java.util.Date;

final class TallyDateSetListener implements DatePickerDialog.OnDateSetListener {
    TallyDateSetListener(TallyDatePickerClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int year, int month, int day) {
        Log.e("debug", (new StringBuilder("year:")).append(year).append("  month:").append(month)
                .append("  day").append(day).toString());
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day change, so the stored date keeps the current time of day from
        // getInstance.
        calendar.set(year, month, day);
        date = calendar.getTime();
        Log.e("debug", (new StringBuilder("deate")).append(DateUtils.formatDate(date)).toString());
        owner.tallyView.record.setDate(date);
        DateUtils.printDate(owner.tallyView.record.getDate());
        owner.tallyView.updateDate(date);
    }

    final TallyDatePickerClickListener owner;
}
