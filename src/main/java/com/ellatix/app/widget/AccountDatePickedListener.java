/*
 * Applies a date chosen in a DatePickerDialog to the account being edited: it stores a
 * year-month-day string on the record and refreshes the date and weekday labels.
 */
package com.ellatix.app.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ellatix.app.image.DateUtils;

import java.util.Calendar;
import java.util.Date;

final class AccountDatePickedListener implements DatePickerDialog.OnDateSetListener {
    final AccountOperationView accountView;

    AccountDatePickedListener(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, so the Calendar keeps the current time of day.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        // The picker's month is 0-based, hence month + 1, and the parts are not zero-padded: month
        // 0 and day 5 give year-1-5. The account must already exist, because nothing creates it
        // here.
        accountView.account.setDate((new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(day).toString());
        accountView.dateView.setText(DateUtils.formatDate(date));
        accountView.weekView.setText(DateUtils.getWeekday(date));
    }
}
