package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Inflates nothing, so this layout has only the children declared in XML.
 */
public class TallyItem extends LinearLayout {

		public TallyItem(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

	}
