package com.ellatix.app.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.ellatix.app.image.DisplayHolder;
import com.ellatix.app.widget.pulltorefresh.OnRefreshListener;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchPullCheck {
	int calls;

	MotionEvent ev(int action, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, 100, y, 0);
	}

	@Test
	public void pull() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		try { DisplayHolder.metrics = a.getResources().getDisplayMetrics(); } catch (Throwable e) {}
		ListViewEx list = new ListViewEx(a, Robolectric.buildAttributeSet().build());
		FrameLayout root = new FrameLayout(a);
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		a.setContentView(root);
		list.getRefreshableView().setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[]{"a","b","c"}));
		list.setOnRefreshListener(new OnRefreshListener() { public void onRefresh() { calls++; } });
		ShadowLooper.idleMainLooper();
		System.out.println("size " + list.getWidth() + "x" + list.getHeight() + " list " + list.getRefreshableView().getHeight() + " children " + list.getRefreshableView().getChildCount() + " pad " + list.getPaddingTop());
		// short pull: no refresh
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 160));
		System.out.println("scroll during short pull " + list.getScrollY());
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 160));
		assertEquals(0, calls);
		assertEquals(0, list.getScrollY());
		// long pull in one move
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 700));
		System.out.println("scroll during long pull " + list.getScrollY());
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 700));
		assertEquals(1, calls);
		System.out.println("scroll refreshing " + list.getScrollY());
		assertTrue(list.getScrollY() < 0);
		// pull while refreshing does nothing
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 700));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 700));
		assertEquals(1, calls);
		list.onRefreshComplete();
		assertEquals(0, list.getScrollY());
		// direct calls, several moves
		list.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 130));
		list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300));
		list.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 500));
		list.onTouchEvent(ev(MotionEvent.ACTION_UP, 500));
		assertEquals(2, calls);
		list.onRefreshComplete();
		// disabled
		list.setMode(RefreshMode.DISABLED);
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 700));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 700));
		assertEquals(2, calls);
		assertEquals(0, list.getScrollY());
		list.setRefreshing();
		assertTrue(list.getScrollY() < 0);
		list.onRefreshComplete();
		assertEquals(0, list.getScrollY());
		// scrolled down list: no pull
		list.setMode(RefreshMode.PULL_FROM_START);
		String[] many = new String[100]; for (int i=0;i<100;i++) many[i]="r"+i;
		list.getRefreshableView().setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, many));
		ShadowLooper.idleMainLooper();
		list.getRefreshableView().setSelection(50);
		ShadowLooper.idleMainLooper();
		System.out.println("first visible " + list.getRefreshableView().getFirstVisiblePosition());
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 700));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 700));
		assertEquals(2, calls);
		list.hide(); list.show();
	}
}
