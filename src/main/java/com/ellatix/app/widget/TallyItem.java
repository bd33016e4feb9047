package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Fetches an inflater but inflates nothing, so this layout has only the children declared in XML.
 */
public class TallyItem extends LinearLayout {

		public TallyItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}
