/*
 * Completes a calculator hide animation by setting the calculator's self view GONE when the
 * animation ends, so the view leaves the layout only after the animation has played; start and
 * repeat are no-ops.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.view.animation.Animation;

final class CalculatorHideListener implements Animation.AnimationListener {
    final Calculator calculator;

    CalculatorHideListener(Calculator calculator)
    {
        this.calculator = calculator;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        calculator.self.setVisibility(View.GONE);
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
