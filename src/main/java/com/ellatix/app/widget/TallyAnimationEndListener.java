/*
 * Passes a message whose what is 2 to a TallyOprationView's handler when an animation ends; start
 * and repeat do nothing.
 */
package com.ellatix.app.widget;

import android.os.Message;
import android.view.animation.Animation;

final class TallyAnimationEndListener implements Animation.AnimationListener {
    TallyAnimationEndListener(TallyOprationView view) {
        tallyView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Message message = new Message();
        message.what = 2;
        // handleMessage is called directly, so it runs at once on this thread instead of being
        // queued.
        tallyView.handler.handleMessage(message);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    final TallyOprationView tallyView;
}
