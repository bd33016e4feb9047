package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.adapter.Category;
import com.ellatix.app.model2.SyncRecord;

 /**
  * Same record building as CategoryClickListener, but keyed on the category id rather than the
  * list position.
  */
 final class CategoryItemClickListener implements View.OnClickListener {
	final SelectedCategoryLayout layout;
	final Category category;

	CategoryItemClickListener(SelectedCategoryLayout layout, Category category) {
		this.layout = layout;
		this.category = category;
	}

	@Override
	public final void onClick(View view) {
		SyncRecord syncrecord = new SyncRecord();
		syncrecord.setProjectName(category.getName());
		int i = category.getId();
		syncrecord.setIconNumber((new StringBuilder()).append(i).toString());
		// Category id 7 is the one stored as not counted.
		if (i == 7) {
			syncrecord.setNotInCount("1");
		} else {
			syncrecord.setNotInCount("0");
		}
	    layout.listener.onResult(syncrecord);
	}
}
