package com.ellatix.app.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ellatix.app.R;

/**
 * The header image turns 180 degrees on release-to-refresh and turns back on pull-to-refresh.
 * While refreshing, it gives way to the progress view.
 */
public class FlipLoadingLayout extends LoadingLayout {

	private final Animation flipAnimation, reverseFlipAnimation;

	public FlipLoadingLayout(Context context, RefreshMode mode, Orientation orientation, TypedArray attrs) {
		super(context,mode, orientation,attrs);

		int rotateAngle = 180;
		// The turn is mirrored for pull-from-start, so the image rotates the other way.
		if (mode == RefreshMode.PULL_FROM_START) {
			rotateAngle = -180;
		}

		flipAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(animationInterpolator);
		flipAnimation.setDuration(150);
		// Fill-after keeps the image at the end angle once the 150 ms turn finishes, until it is
		// reversed or cleared.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(animationInterpolator);
		reverseFlipAnimation.setDuration(150);
		reverseFlipAnimation.setFillAfter(true);
	}

	@Override
	protected final void onPullToRefresh() {

		// The image is turned back only when the forward turn is the current animation. Otherwise
		// it is already at rest and nothing runs.
		if (flipAnimation == headerImage.getAnimation()) {
			headerImage.startAnimation(reverseFlipAnimation);
		}
	}

	@Override
	protected final void onPull(float scaleOfLayout) {
	}

	@Override
	protected final void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			/**
			 * We need to set the width/height of the ImageView so that it is
			 * square with each side the size of the largest drawable dimension.
			 * This is so that the drawable rotates around the center, and not
			 * from the top-left corner which is what ImageView does by default.
			 * Helps to keep everything nice and neat.
			 * 
			 * Therefore we get the max drawable dimension...
			 */
			final int maxDrawableDimension = Math.max(dHeight, dWidth);

			/**
			 * Now we set the ImageView's width/height
			 */
			final ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
			lp.width = lp.height = maxDrawableDimension;
			headerImage.requestLayout();

			/**
			 * Now we can to adjust where the drawable is positioned, so that is
			 * no longer top-left aligned. We set the Matrix used in the
			 * ImageView to do this. It has to be done this way so that the
			 * rotation is still done from the center.
			 */
			headerImage.setScaleType(ImageView.ScaleType.MATRIX);
			final Matrix matrix = new Matrix();
			// This centres the drawable in the square. For example, a 40x60 drawable in a 60x60
			// view is shifted by 10 on x and 0 on y.
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);

			/**
			 * We now rotate the Drawable so that is at the correct rotation for
			 * the pull-to-refresh header.
			 */
			float rotation = 0f;
			// Pull-from-end gets 180 when vertical or 90 when horizontal. Pull-from-start gets 0
			// when vertical or 270 when horizontal.
			switch (pullMode) {
			case PULL_FROM_END:
				rotation = scrollOrientation == Orientation.HORIZONTAL ? 90f : 180f;
				break;
			case PULL_FROM_START:
				rotation = scrollOrientation == Orientation.HORIZONTAL ? 270f : 0f;
				break;
			default:
				break;
			}

			// Rotation is about the centre of the square, so the turned drawable stays inside the
			// view.
			matrix.postRotate(rotation, lp.width / 2f, lp.height / 2f);
			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected final void onRefreshing() {
		// Clearing the animation drops the fill-after angle before the image is hidden.
		headerImage.clearAnimation();
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onReleaseToRefresh() {
		headerImage.startAnimation(flipAnimation);
	}

	@Override
	protected final void onReset() {
		headerImage.clearAnimation();
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected final int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

}
