/*
 * A 200dp panel showing the ThemeCategoryList entries as a fixed grid of three rows of five icons.
 * The constructor sets the vertical orientation, size and background, builds the rows from the
 * category list and loads the slide animations. Each filled cell gets a CategoryItemClickListener
 * holding this view and its Category, and cells past the end of the list stay blank. show runs
 * only from GONE and hide only from VISIBLE, so repeated calls are ignored; the measure and layout
 * overrides only log after the default pass.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellatix.app.R;
import com.ellatix.app.adapter.Category;
import com.ellatix.app.adapter.ThemeCategoryList;
import com.ellatix.app.callback.RecordCallback;
import com.ellatix.app.image.DisplayHolder;

import java.util.ArrayList;

public class SelectedCategoryLayout extends LinearLayout {
	ArrayList categories;
	Animation hideAnimation;
	Animation showAnimation;
	SelectedCategoryLayout self;
	RecordCallback listener;
	private boolean enabled = true;
	private SelectedCategoryHandler visibilityHandler;
	private boolean expanded = false;
	private Context context;

	public SelectedCategoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		visibilityHandler = new SelectedCategoryHandler(this);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) (200 * DisplayHolder.metrics.density + 0.5f));
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(params);
		setBackgroundResource(R.drawable.category_bg);
		categories = ThemeCategoryList.getCategories();

		buildRows();
		showAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_in);
		hideAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_down_out);
		hideAnimation.setAnimationListener(new SelectedHideListener(this));
		self = this;
	}

	/**
	 * Row i covers list indices 5i to 5i+4, so row 1 takes entries 5 to 9. Only the first 15
	 * categories appear, and a shorter list is padded with blank cells so every row keeps five
	 * equal columns. Each row is added to this view and also collected in the returned list.
	 */
	private ArrayList buildRows() {
		int size = 3;
		int colSize = 5;
		int step = colSize;
		ArrayList allRows = new ArrayList();

		for (int i = 0; i < size; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			allRows.add(row);
			int rowMaxIndex = step * (i + 1);
			int rowMinIndex = step * i;
			for (int k = rowMinIndex; k < rowMaxIndex; k++) {
				Category cate = null;
				Log.e("debug", "" + i + "" + k);
				if (k >= categories.size()) {
					row.addView(createCategoryView(cate,true));
				}else{
					cate = (Category) categories.get(k);
					row.addView(createCategoryView(cate,false));
					
				}
			}

			this.addView(row);
			// 创建行
		}
		return allRows;
	}

	private ImageView createCategoryView(Category category, boolean empty) {
		ImageView image = new ImageView(context);
		// Weight 1 in a horizontal row makes the five cells share the width equally; each is 50dp
		// high with 10dp above and 15dp below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (50 * DisplayHolder.metrics.density + 0.5f));
		params.weight =1;
		params.setMargins(0, (int) (10 * DisplayHolder.metrics.density + 0.5f), 0,(int) (15 * DisplayHolder.metrics.density + 0.5f));
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Blank cells get no image and no click listener, so taps on them do nothing.
		if(!empty){
			image.setImageResource(category.getIconRes());
			image.setOnClickListener(new CategoryItemClickListener(this , category));
		}
		return image;
	}

	public final void show() {
		if (this.getVisibility() == View.GONE) {
			this.startAnimation(showAnimation);
			this.setVisibility(View.VISIBLE);
		}
	}

	public final void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	public final void hide() {
		if (this.getVisibility() == View.VISIBLE) {
			this.startAnimation(hideAnimation);
		}
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed,   left,   top,  right,bottom);
		Log.e("debug","SelectedCategoryLayout onLayout l:"+left+""+top +""+right+""+bottom);

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		Log.e("debug", "SelectedCategoryLayout measureHeight:" + measureHeight+" parentWidth:"+parentWidth+"  top:"+getTop());
	}

}
