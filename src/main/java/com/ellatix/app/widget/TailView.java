/*
 * Inflates tail_view into a transparent RelativeLayout that holds an icon and an image button. It
 * offers calls to swap the icon and to show or hide the button, and it keeps a DateRangeListener
 * in a package-visible field. Its measured height follows the parent's height.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellatix.app.R;
import com.ellatix.app.adapter.DateRangeListener;
import com.ellatix.app.image.DisplayHolder;

public class TailView extends RelativeLayout {
		private Context context;
		private ImageView icon;
		private ImageView button;
		DateRangeListener callback;
		
		public TailView(Context context) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, layout_ attributes on the inflated root are not applied, and
			// addView gives it default parameters.
			View content = inflater.inflate(R.layout.tail_view, null);
			addView(content);
			
			
			icon = (ImageView) content.findViewById(R.id.tailimage);
			button = (ImageView) content.findViewById(R.id.tailbtn);
			button.setOnClickListener(new TailViewClickListener(this));
			// An alpha of 00 makes the background fully transparent.
			this.setBackgroundColor(Color.parseColor("#00ffffff"));

		}
		
		public final void hideButton(){
			button.setVisibility(View.GONE);
		}
		
		public final void setIconResource(int id){
			icon.setImageResource(id);
		}
		
		public final void setCallback(DateRangeListener listener){
			callback = listener;
		}
		
		public final void showButton(){
			button.setVisibility(View.VISIBLE);
			// The calendar icon is set again on every show, replacing any image the button had.
			button.setImageResource(R.drawable.ic_action_calendar);		
		}



		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int w = MeasureSpec.getSize(widthMeasureSpec);
	        int height = DisplayHolder.metrics.heightPixels;
	        float density = DisplayHolder.metrics.density;
	        // Width comes from the spec, while height is the parent's height from its last layout
	        // pass, which is 0 before the parent has been laid out.
	        setMeasuredDimension(w, ((View)(this.getParent())).getHeight());

		}

	}
