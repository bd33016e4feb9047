/*
 * Sets SelectedCategoryLayout's self view GONE when its hide animation ends, so it disappears only
 * after the animation has played; the start and repeat callbacks do nothing.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.view.animation.Animation;

final class SelectedHideListener implements Animation.AnimationListener {
    final SelectedCategoryLayout layout;

    SelectedHideListener(SelectedCategoryLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        layout.self.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
