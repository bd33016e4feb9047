/*
 * canScroll returns true for any HorizontalScrollView, whatever the direction or position, so
 * ViewPager leaves drags over such a view to it; other views get ViewPager's own check.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    protected boolean canScroll (View v,
            boolean checkV,
            int dx,
            int x,
            int y){
    	if(v instanceof HorizontalScrollView){
    		return true;
    	}
    	return super.canScroll(v,checkV,dx,x,y);
    }
}
