/*
 * Sets the ListViewEx GONE once its hide animation ends, so the list leaves the layout only after
 * the animation finishes; the start and repeat callbacks do nothing.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.view.animation.Animation;

final class ListViewHideListener implements Animation.AnimationListener {
    final ListViewEx listView;

    ListViewHideListener(ListViewEx list)
    {
        listView = list;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        listView.setVisibility(View.GONE);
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
