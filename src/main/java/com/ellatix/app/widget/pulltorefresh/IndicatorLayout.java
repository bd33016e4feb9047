/*
 * An overlay with an arrow image that slides in or out and flips its arrow. The layout listens to
 * its own show and hide animations and sets its visibility when they start and end, while flips
 * run on the image alone. The mode passed at construction picks the sliding edge, the background
 * and whether the arrow starts rotated.
 */
package com.ellatix.app.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellatix.app.R;

public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

    private ImageView arrowImage;
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * Fill-after keeps the arrow at its end angle once a flip finishes, until another animation or
     * a clear replaces it.
     */
    private final Animation flipForwardAnimation, flipBackwardAnimation;

    public IndicatorLayout(Context context, RefreshMode mode) {
        super(context);

        arrowImage = new ImageView(context);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_pulltorefresh_arrow);
        arrowImage.setImageDrawable(arrowDrawable);
        final int padding = getResources().getDimensionPixelSize(
                R.dimen.indicator_internal_padding);
        arrowImage.setPadding(padding, padding, padding, padding);
        addView(arrowImage);

        int showAnimResId, hideAnimResId;
        // Any mode other than PULL_FROM_END falls through to the top-edge setup.
        switch (mode) {
            case PULL_FROM_END:
                showAnimResId = R.anim.slide_in_from_bottom;
                hideAnimResId = R.anim.slide_out_to_bottom;

                setBackgroundResource(R.drawable.indicator_bg_bottom);

                // Apply a flip for the Pull-Up state
                arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // Rotating 180 degrees about the drawable's centre turns the arrow upside down in
                // place; the image matrix only takes effect with the MATRIX scale type.
                matrix.setRotate(180f, arrowDrawable.getIntrinsicWidth() / 2f,
                        arrowDrawable.getIntrinsicHeight() / 2f);
                arrowImage.setImageMatrix(matrix);
                break;
            case PULL_FROM_START:
            default:
                showAnimResId = R.anim.slide_in_from_top;
                hideAnimResId = R.anim.slide_out_to_top;

                setBackgroundResource(R.drawable.indicator_bg_top);
                break;
        }
        showAnimation = AnimationUtils.loadAnimation(context, showAnimResId);
        showAnimation.setAnimationListener(this);

        hideAnimation = AnimationUtils.loadAnimation(context, hideAnimResId);
        hideAnimation.setAnimationListener(this);

        LinearInterpolator interpolator = new LinearInterpolator();
        // Rotates by -180 degrees around the view's own centre in 150 ms; flipBackwardAnimation
        // runs the reverse, from -180 back to 0.
        flipForwardAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipForwardAnimation.setInterpolator(interpolator);
        flipForwardAnimation.setDuration(150);
        flipForwardAnimation.setFillAfter(true);

        flipBackwardAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipBackwardAnimation.setInterpolator(interpolator);
        flipBackwardAnimation.setDuration(150);
        flipBackwardAnimation.setFillAfter(true);
    }

    public final boolean isShowing() {
        // During the hide animation the view is still visible, but this returns false, because a
        // running animation decides the answer before visibility does.
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            return showAnimation == currentAnim;
        }

        return getVisibility() == View.VISIBLE;
    }

    public final void hide() {
        startAnimation(hideAnimation);
    }
    
    public final void show() {
        // Clear anything currently happening
        arrowImage.clearAnimation();
        startAnimation(showAnimation);
    }

    public final void flipForward() {
        arrowImage.startAnimation(flipForwardAnimation);
    }
    
    public final void flipBackward() {
        arrowImage.startAnimation(flipBackwardAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding ends with GONE and the arrow reset; showing confirms VISIBLE. Clearing afterwards
        // lets isShowing fall back to visibility.
        if (animation == hideAnimation) {
            arrowImage.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == showAnimation) {
            setVisibility(View.VISIBLE);
        }
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both show and hide make the view visible at start, so the hide slide is seen from a
        // visible position.
        setVisibility(View.VISIBLE);
    }
}
