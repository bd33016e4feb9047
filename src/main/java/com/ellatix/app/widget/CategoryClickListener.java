/*
 * Turns a tap on a category cell into a SyncRecord that carries the category's id as iconNumber
 * and its name, then hands the record to the list's listener.
 */
package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.adapter.Category;
import com.ellatix.app.model2.SyncRecord;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryList categoryList;
    /**
     * Fixed at construction. The category is looked up at click time, so the record reflects
     * whatever currently sits at this index.
     */
    final int position;

    CategoryClickListener(CategoryList list, int position)
    {
        categoryList = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        Category category = (Category)categoryList.categories.get(position);
        String name = category.getName();
        SyncRecord record = new SyncRecord();
        record.setIconNumber((new StringBuilder()).append(category.getId()).toString());
        record.setProjectName(name);
        // The test is on the cell position, not the category id: only position 7 marks notInCount
        // "1", and every other position gets "0".
        if(position == 7)
        {
            record.setNotInCount("1");
        } else
        {
            record.setNotInCount("0");
        }
        categoryList.listener.onResult(record);
    }
}
