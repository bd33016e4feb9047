/*
 * A horizontally scrolling strip of category buttons, one per entry of PickerCategoryList, built
 * once when the view is created. init sizes an inner LinearLayout to 52dp high with top and bottom
 * margins, fills it, loads the slide animations and adds it as the scroll view's single child.
 * Each button gets a CategoryClickListener carrying this view and its index in the list. show
 * animates in and makes the strip visible, while hide only starts the hide animation, whose
 * listener is a CategoryListHideListener.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ellatix.app.R;
import com.ellatix.app.adapter.Category;
import com.ellatix.app.adapter.PickerCategoryList;
import com.ellatix.app.callback.RecordCallback;
import com.ellatix.app.image.DisplayHolder;

import java.util.ArrayList;

public class CategoryList extends HorizontalScrollView  {
	ArrayList categories;
	private LinearLayout container;
	private Animation showAnimation;
	private Animation hideAnimation;
	private CategoryList self;
	private Context context;

	public CategoryList(Context context ,AttributeSet attrs) {
		super(context ,attrs);
		init(context);
		
	}
	public CategoryList(Context context,AttributeSet attrs, int defStyle) {
		super(context ,attrs ,defStyle);
		init(context);
	}
	private void init(Context context) {
		self = this;
		this.context = context;
		container = new LinearLayout(context);
		// FrameLayout params are used because HorizontalScrollView is a FrameLayout and lays out
		// its child with them.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(  
		        LayoutParams.WRAP_CONTENT, (int) (52 * DisplayHolder.metrics.density + 0.5f));
		// 背景
		setBackgroundResource(R.drawable.menu_bottom_layer);
		params.setMargins(0, (int) (10 * DisplayHolder.metrics.density + 0.5f), 0,(int) (6 * DisplayHolder.metrics.density + 0.5f));
		container.setLayoutParams(params);
		populateCategories();
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
        hideAnimation.setAnimationListener(new CategoryListHideListener(this));
        addView(container);
	}

	private void populateCategories() {
		categories = PickerCategoryList.getCategories();
		// This pass only logs each category id; the buttons are built in the next loop.
		for(int i=0;i<categories.size();i++){
			Category cate = (Category) categories.get(i);
			Log.e("deug","categroy  id  is"+cate.getId());
		}
		for (int i = 0; i < categories.size(); i++) {
			final Category item = (Category) categories.get(i);
			Button image = new Button(context);
			// The icon is the button background, drawn at 30 by 42dp with 15dp side margins and
			// 5dp vertical margins.
			image.setBackgroundResource(item.getIconRes());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (30 * DisplayHolder.metrics.density+0.5f),  (int) (42 * DisplayHolder.metrics.density+0.5f));
			params.setMargins((int) (15*DisplayHolder.metrics.density + 0.5f), (int) (5 * DisplayHolder.metrics.density + 0.5f), (int) (15 * DisplayHolder.metrics.density + 0.5f), (int) (5 * DisplayHolder.metrics.density + 0.5f));
			image.setLayoutParams(params);
			container.addView(image);
			final int position = i;
			// The index ties the click back to the same entry of categories.
			image.setOnClickListener(new CategoryClickListener(this ,position));
		}
	}

	public final void show() {
        startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
    }


    public final void setListener(RecordCallback listener) {
        this.listener = listener;
    }
    
    /**
     * Visibility is not changed here.
     */
    public final void hide() {
        startAnimation(hideAnimation);
    }
    
	RecordCallback listener;

}
