/*
 * Sets the CategoryList GONE once its hide animation ends, so the list disappears only after the
 * animation has run; the start and repeat callbacks do nothing.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.view.animation.Animation;

final class CategoryListHideListener implements Animation.AnimationListener {
    final CategoryList categoryList;

    CategoryListHideListener(CategoryList list)
    {
        categoryList = list;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        categoryList.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
