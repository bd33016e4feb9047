package com.ellatix.app.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ellatix.app.image.DisplayHolder;

/**
 * Applies the panel's final position after a slide, since the fill-enabled animation moves only
 * the drawing and not the layout.
 */
final class TallyOprationHandler extends Handler {
    final TallyOprationView operationView;

    TallyOprationHandler(TallyOprationView view)
    {
        operationView = view;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        android.widget.RelativeLayout.LayoutParams layoutparams1;
        // Unknown message codes are ignored.
        switch(message.what)
        {
        default:
            return;

        // Show: panel visible at top margin 0 and the list behind it GONE.
        case 2:
            operationView.container.setVisibility(View.VISIBLE);
            layoutparams1 = (android.widget.RelativeLayout.LayoutParams)operationView.container.getLayoutParams();
            layoutparams1.setMargins(layoutparams1.leftMargin, 0, layoutparams1.rightMargin, layoutparams1.bottomMargin);
            operationView.container.setLayoutParams(layoutparams1);
            Log.e("debug", (new StringBuilder("OprationHandler ShowAnimation  top:")).append(operationView.container.getTop()).toString());
            operationView.listView.setVisibility(View.GONE);
            return;

        // Hide: panel INVISIBLE, then falls through to the shared code that pushes it up by
        // 150dp and shows the list again.
        case 1:
            operationView.container.setVisibility(View.INVISIBLE);
            break;
        }
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)operationView.container.getLayoutParams();
        // Negative top margin of 150dp, e.g. density 2 gives -300px, parks the panel above the
        // visible area.
        layoutparams.setMargins(layoutparams.leftMargin, -(int)(150F * DisplayHolder.metrics.density + 0.5F), layoutparams.rightMargin, layoutparams.bottomMargin);
        operationView.container.setLayoutParams(layoutparams);
        operationView.listView.setVisibility(View.VISIBLE);
    }
}
