/*
 * Keeps a TallyOprationView's animating flag true from animation start to end, then passes a
 * message whose what is 1 to its handler.
 */
package com.ellatix.app.widget;

import android.os.Message;
import android.view.animation.Animation;

final class TallyAnimationStateListener implements Animation.AnimationListener {
    TallyAnimationStateListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is cleared before the handler runs, so the handler already sees the view as
        // idle.
        tallyView.animating = false;
        Message message = new Message();
        message.what = 1;
        tallyView.handler.handleMessage(message);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        tallyView.animating = true;
    }

    final TallyOprationView tallyView;
}
