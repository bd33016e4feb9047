/*
 * Finishes the hide animation of an AccountOperationView. When the animation ends, the view is set
 * GONE, its onHidden hook runs, and then the list view and category list it references are shown
 * again, in that order; start and repeat events are ignored.
 */
package com.ellatix.app.widget;

import android.view.View;
import android.view.animation.Animation;

final class AccountAnimationEndListener implements Animation.AnimationListener {
    final AccountOperationView accountView;

    AccountAnimationEndListener(AccountOperationView view)
    {
        accountView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        accountView.setVisibility(View.GONE);
        accountView.onHidden();
        accountView.listView.show();
        accountView.categoryList.show();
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
