package com.ellatix.app.widget;

import android.view.View;

import com.ellatix.app.adapter.Category;
import com.ellatix.app.model2.SyncRecord;

/**
 * Builds a record from the tapped category and passes it to the list's listener.
 */
final class CategoryClickListener implements View.OnClickListener {
    final CategoryList categoryList;
    final int position;

    CategoryClickListener(CategoryList list, int i)
    {
        categoryList = list;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        int i = position;
        Category category = (Category)categoryList.categories.get(position);
        String s = category.getName();
        SyncRecord syncrecord = new SyncRecord();
        syncrecord.setIconNumber((new StringBuilder()).append(category.getId()).toString());
        syncrecord.setProjectName(s);
        // Position 7 is the category stored as not counted (NotInCount "1").
        if(i == 7)
        {
            syncrecord.setNotInCount("1");
        } else
        {
            syncrecord.setNotInCount("0");
        }
        categoryList.listener.onResult(syncrecord);
    }
}
