package com.ellatix.app.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header a pull reveals: an image that the subclass turns as the pull passes the refresh
 * point, a progress view shown while refreshing, and a label naming the current state. The list
 * drives it through pullToRefresh, releaseToRefresh, refreshing and reset; subclasses do the
 * image work in the on* methods.
 */
public abstract class LoadingLayout extends FrameLayout {

	/**
	 * Attributes read from the list's AttributeSet: the label colour (index 0) and a header image
	 * that replaces the default one (index 1). Kept in ascending id order, as
	 * obtainStyledAttributes needs.
	 */
	static final int[] HEADER_ATTRS = { android.R.attr.textColor, android.R.attr.drawable };

	/**
	 * Shown at rest and during a short pull, and set first in the constructor.
	 */
	private static final String PULL_LABEL = "下拉可以刷新";
	private static final String RELEASE_LABEL = "松开即可刷新";
	private static final String REFRESHING_LABEL = "正在刷新...";

	/**
	 * Linear, so subclasses turn the image at a steady rate.
	 */
	protected final Interpolator animationInterpolator = new LinearInterpolator();
	protected final ImageView headerImage;
	protected final ProgressBar headerProgress;
	protected final RefreshMode pullMode;
	protected final Orientation scrollOrientation;
	private final TextView headerText;

	public LoadingLayout(Context context, RefreshMode mode, Orientation orientation, TypedArray attrs) {
		super(context);
		pullMode = mode;
		scrollOrientation = orientation;

		// A vertical list gets image and label side by side; a horizontal one stacks them.
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setOrientation(orientation == Orientation.HORIZONTAL ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);

		// The image and the progress view share one cell; only one of them shows at a time.
		FrameLayout imageFrame = new FrameLayout(context);
		headerImage = new ImageView(context);
		imageFrame.addView(headerImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The small spinner stays GONE until a subclass shows it in onRefreshing.
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		imageFrame.addView(headerProgress, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		content.addView(imageFrame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		headerText = new TextView(context);
		headerText.setText(PULL_LABEL);
		// 10 dp rounded to pixels. At density 1.5 that is 15 px across and 7 px top and bottom.
		int gap = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		headerText.setPadding(gap, gap / 2, gap, gap / 2);
		content.addView(headerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(content, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Drawable image = null;
		if (attrs != null) {
			// Indexes 0 and 1 follow the order of HEADER_ATTRS.
			ColorStateList textColor = attrs.getColorStateList(0);
			if (textColor != null) {
				headerText.setTextColor(textColor);
			}
			// Null when the attribute is not set, which falls back to the default image below.
			image = attrs.getDrawable(1);
		}
		if (image == null) {
			image = getResources().getDrawable(getDefaultDrawableResId());
		}
		headerImage.setImageDrawable(image);
		// Runs from this constructor, before the subclass's own field initializers, so the
		// subclass must not rely on its fields here.
		onLoadingDrawableSet(image);
	}

	/**
	 * The pull is short of the refresh point (again).
	 */
	final void pullToRefresh() {
		headerText.setText(PULL_LABEL);
		onPullToRefresh();
	}

	/**
	 * The pull has passed the refresh point; letting go now starts a refresh.
	 */
	final void releaseToRefresh() {
		headerText.setText(RELEASE_LABEL);
		onReleaseToRefresh();
	}

	/**
	 * The refresh runs; the progress view replaces the image.
	 */
	final void refreshing() {
		headerText.setText(REFRESHING_LABEL);
		onRefreshing();
	}

	/**
	 * Back to rest, ready for the next pull.
	 */
	final void reset() {
		headerText.setText(PULL_LABEL);
		onReset();
	}

	/**
	 * Resource of the image shown when the list's attributes name none.
	 */
	protected abstract int getDefaultDrawableResId();

	/**
	 * Called once the header image is set, so the subclass can size and place it.
	 */
	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	/**
	 * Called on every move of a pull; 1 means the whole header shows.
	 */
	protected abstract void onPull(float scaleOfLayout);

	/**
	 * The list calls each hook only when the state changes. onReset may follow any state.
	 */
	protected abstract void onPullToRefresh();

	protected abstract void onRefreshing();

	protected abstract void onReleaseToRefresh();

	protected abstract void onReset();
}
