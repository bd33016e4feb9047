/*
 * Records the entry type from a checkbox: checked sets credit 1 on the TallyOprationView's record,
 * and unchecked sets 0. It works only through the record field, so it writes into whatever record
 * the view holds at the time of the toggle.
 */
package com.ellatix.app.widget;

import android.widget.CompoundButton;

final class TallyTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TallyOprationView operationView;

    TallyTypeCheckListener(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        if(checked)
        {
            operationView.record.setCredit(1);
            return;
        } else
        {
            operationView.record.setCredit(0);
            return;
        }
    }
}
