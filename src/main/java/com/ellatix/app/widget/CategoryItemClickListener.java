/*
 * Builds a SyncRecord from a Category captured at construction and passes it to the layout's
 * listener when tapped.
 */
package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.adapter.Category;
import com.ellatix.app.model2.SyncRecord;

 final class CategoryItemClickListener implements View.OnClickListener {
	final SelectedCategoryLayout layout;
	final Category category;

	CategoryItemClickListener(SelectedCategoryLayout layout, Category category) {
		this.layout = layout;
		this.category = category;
	}

	@Override
	public final void onClick(View view) {
		SyncRecord record = new SyncRecord();
		record.setProjectName(category.getName());
		int id = category.getId();
		record.setIconNumber((new StringBuilder()).append(id).toString());
		// Here the category id decides the flag: id 7 gives notInCount "1" and every other id
		// gives "0", whatever cell the category sits in.
		if (id == 7) {
			record.setNotInCount("1");
		} else {
			record.setNotInCount("0");
		}
	    layout.listener.onResult(record);
	}
}
