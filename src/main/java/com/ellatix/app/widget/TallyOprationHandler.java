/*
 * Moves TallyOprationView's panel between its shown and hidden positions according to the message
 * code. It rewrites the panel's top margin and toggles the list behind it; codes other than 1 and
 * 2 are ignored.
 */
package com.ellatix.app.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ellatix.app.image.DisplayHolder;

final class TallyOprationHandler extends Handler {
    final TallyOprationView operationView;

    TallyOprationHandler(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Handler's base handleMessage does nothing, so this call does not affect the outcome.
        super.handleMessage(message);
        android.widget.RelativeLayout.LayoutParams shownParams;
        switch(message.what)
        {
        default:
            return;

        // Show: panel visible at top margin 0 and the list behind it GONE.
        case 2:
            operationView.container.setVisibility(View.VISIBLE);
            shownParams = (android.widget.RelativeLayout.LayoutParams)operationView.container.getLayoutParams();
            // Only the top margin changes; left, right and bottom are carried over from the
            // current params.
            shownParams.setMargins(shownParams.leftMargin, 0, shownParams.rightMargin, shownParams.bottomMargin);
            operationView.container.setLayoutParams(shownParams);
            // getTop still reports the position from the last layout pass, because the new margin
            // applies on the next pass.
            Log.e("debug", (new StringBuilder("OprationHandler ShowAnimation  top:")).append(operationView.container.getTop()).toString());
            operationView.listView.setVisibility(View.GONE);
            return;

        // Hide: panel INVISIBLE, then falls through to the shared code that pushes it up by
        // 150dp and shows the list again.
        case 1:
            operationView.container.setVisibility(View.INVISIBLE);
            break;
        }
        android.widget.RelativeLayout.LayoutParams hiddenParams = (android.widget.RelativeLayout.LayoutParams)operationView.container.getLayoutParams();
        // The 150dp offset equals the view's slide-down distance. With density 2 it is 150 × 2 +
        // 0.5 = 300.5, truncated to a margin of -300 px.
        hiddenParams.setMargins(hiddenParams.leftMargin, -(int)(150F * DisplayHolder.metrics.density + 0.5F), hiddenParams.rightMargin, hiddenParams.bottomMargin);
        // setLayoutParams is what applies the edited margins; changing the params object alone
        // does not request a new layout.
        operationView.container.setLayoutParams(hiddenParams);
        operationView.listView.setVisibility(View.VISIBLE);
    }
}
