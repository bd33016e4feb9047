/*
 * A pull-to-refresh list that slides in when shown and, on show, scrolls so its last entries are
 * in view; hide only starts an animation whose listener is a ListViewHideListener.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.ellatix.app.R;
import com.ellatix.app.widget.pulltorefresh.PullToRefreshListView;

public class ListViewEx extends PullToRefreshListView {

	Animation showAnimation;
	Animation hideAnimation;
	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.slide_in_right);
		hideAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.slide_in_down);
		hideAnimation.setAnimationListener(new ListViewHideListener(this));
	}
	
	public final void show() {
		this.setVisibility(View.VISIBLE);
		this.startAnimation(showAnimation);
		// 移动到最后
		ListView list = getRefreshableView();
		// Selecting count minus 8 puts the last eight rows on screen: with 20 rows, row 12 is
		// selected. Lists of eight rows or fewer start at the top.
		if(list.getCount()>8){
			list.setSelection(list.getCount()-8);
		}else{
			list.setSelection(0);
		}
	}
	
	public final void hide() {
		this.startAnimation(hideAnimation);
	}
}
