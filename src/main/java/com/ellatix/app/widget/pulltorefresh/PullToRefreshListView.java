package com.ellatix.app.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ellatix.app.R;

/**
 * A ListView under a flip header. Dragging the list down from its top, in a mode that allows it,
 * pulls the header into view; letting go once the whole header shows keeps it showing in its
 * refreshing state and calls the OnRefreshListener once. onRefreshComplete hides it again, and
 * setRefreshing shows the refreshing header for a load the caller started itself.
 */
public class PullToRefreshListView extends LinearLayout {

	/** The header moves half as far as the finger. */
	private static final float FRICTION = 2.0f;

	/**
	 * RESET at rest, PULL_TO_REFRESH short of the refresh point, RELEASE_TO_REFRESH past it,
	 * REFRESHING while the listener's load runs.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private final ListView refreshableView;
	private final LoadingLayout headerLayout;
	/**
	 * Header height in pixels. A pull distance, after friction, of at least this much is the
	 * refresh point.
	 */
	private final int headerSize;
	private final int touchSlop;
	private RefreshMode mode = RefreshMode.PULL_FROM_START;
	private OnRefreshListener onRefreshListener;
	private int state = STATE_RESET;
	private boolean beingDragged = false;
	private float initialMotionY;
	private float lastMotionX;
	private float lastMotionY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerSize = getResources().getDimensionPixelSize(R.dimen.header_height);

		TypedArray headerAttrs = context.obtainStyledAttributes(attrs, LoadingLayout.HEADER_ATTRS);
		// This view always builds a pull-from-start, vertical header.
		headerLayout = new FlipLoadingLayout(context, RefreshMode.PULL_FROM_START,
				Orientation.VERTICAL, headerAttrs);
		// Recycled here because LoadingLayout reads the attributes only in its constructor.
		headerAttrs.recycle();
		addView(headerLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerSize));

		refreshableView = new ListView(context);
		// Height 0 with weight 1 gives the list all the height left below the header.
		addView(refreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		// The negative top padding parks the header just above the visible area; a pull scrolls
		// the content down to reveal it.
		setPadding(getPaddingLeft(), -headerSize, getPaddingRight(), getPaddingBottom());
	}

	/**
	 * The list inside, which holds the adapter, headers and footers.
	 */
	public final ListView getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Sets which pulls may start; a pull already under way or a refresh already showing is left
	 * to finish.
	 */
	public final void setMode(RefreshMode mode) {
		this.mode = mode;
	}

	/**
	 * Shows the header in its refreshing state without calling the listener.
	 */
	public final void setRefreshing() {
		if (state != STATE_REFRESHING) {
			// Ends any drag under way, so further moves cannot pull the header out of its
			// refreshing state.
			beingDragged = false;
			showRefreshing();
		}
	}

	/**
	 * Ends a refresh (or a pull) and hides the header.
	 */
	public final void onRefreshComplete() {
		if (state != STATE_RESET) {
			resetHeader();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			// The gesture ended before this view took it over; nothing to release.
			beingDragged = false;
			return false;
		}
		// Once a pull has started, the rest of the gesture is taken from the list.
		if (action != MotionEvent.ACTION_DOWN && beingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			beingDragged = false;
			startMotion(event);
		} else if (action == MotionEvent.ACTION_MOVE) {
			checkPullStart(event);
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Taking the down keeps the rest of the gesture coming here when the list does not.
			if (isReadyForPull()) {
				startMotion(event);
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				lastMotionX = event.getX();
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			checkPullStart(event);
			return beingDragged;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				// A release short of the refresh point, or with no listener set, snaps the header
				// back.
				if (state == STATE_RELEASE_TO_REFRESH && onRefreshListener != null) {
					showRefreshing();
					onRefreshListener.onRefresh();
				} else {
					resetHeader();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * A pull may start while the mode allows pulling from the top, no refresh shows and the list
	 * is scrolled to its very top.
	 */
	private boolean isReadyForPull() {
		if (mode != RefreshMode.PULL_FROM_START || state == STATE_REFRESHING) {
			return false;
		}
		Adapter adapter = refreshableView.getAdapter();
		// An empty list counts as scrolled to its top.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View firstChild = refreshableView.getChildAt(0);
		// The first row's top at or below the list's top padding means it is fully scrolled in.
		return firstChild == null || firstChild.getTop() >= refreshableView.getPaddingTop();
	}

	private void startMotion(MotionEvent event) {
		initialMotionY = lastMotionY = event.getY();
		lastMotionX = event.getX();
	}

	/**
	 * Starts the pull once the finger has gone down further than the touch slop, and more down
	 * than sideways, with the list at its top. While the list is not at its top, the start point
	 * follows the finger, so a pull measures only the part after the list reached its top.
	 */
	private void checkPullStart(MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		if (!isReadyForPull()) {
			initialMotionY = lastMotionY = y;
			lastMotionX = x;
			return;
		}
		float dy = y - lastMotionY;
		float dx = x - lastMotionX;
		// With a touch slop of 16 px: dy 20 and dx 5 start a pull; dy 20 and dx -25 do not.
		if (dy > touchSlop && dy > Math.abs(dx)) {
			// initialMotionY stays put, so the slop already counts toward the pull distance.
			lastMotionY = y;
			lastMotionX = x;
			beingDragged = true;
			pullEvent();
		}
	}

	/**
	 * Moves the header with the finger and switches between pull and release states at the point
	 * where the whole header shows.
	 */
	private void pullEvent() {
		// A finger 300 px below the start moves the header 150 px. Moving back above the start
		// clamps the distance to 0.
		int distance = Math.round(Math.max(lastMotionY - initialMotionY, 0) / FRICTION);
		// A negative scroll brings down the header that the negative top padding keeps out of
		// view.
		scrollTo(0, -distance);
		if (distance != 0) {
			// onPull only gets positive fractions, which exceed 1 once the pull passes the refresh
			// point.
			headerLayout.onPull(distance / (float) headerSize);
		}
		if (distance >= headerSize) {
			if (state != STATE_RELEASE_TO_REFRESH) {
				state = STATE_RELEASE_TO_REFRESH;
				headerLayout.releaseToRefresh();
			}
		} else if (state != STATE_PULL_TO_REFRESH) {
			state = STATE_PULL_TO_REFRESH;
			headerLayout.pullToRefresh();
		}
	}

	private void showRefreshing() {
		state = STATE_REFRESHING;
		headerLayout.refreshing();
		// Keeps the whole header in view while refreshing.
		scrollTo(0, -headerSize);
	}

	private void resetHeader() {
		state = STATE_RESET;
		beingDragged = false;
		headerLayout.reset();
		scrollTo(0, 0);
	}
}
