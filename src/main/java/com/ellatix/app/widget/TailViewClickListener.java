/*
 * Click handler for a TailView that calls its callback's onDone when a callback is set, and
 * otherwise does nothing.
 */
package com.ellatix.app.widget;

import android.view.View;

final class TailViewClickListener implements View.OnClickListener {
    TailViewClickListener(TailView view) {
        tailView = view;
    }

    @Override
    public final void onClick(View view) {
        if (tailView.callback != null) {
            tailView.callback.onDone();
        }
    }

    final TailView tailView;
}
