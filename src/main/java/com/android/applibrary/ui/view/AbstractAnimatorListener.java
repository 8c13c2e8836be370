package com.android.applibrary.ui.view;

import android.view.animation.Animation;

/**
 * View-animation listener with empty callbacks; callers override only the ones they need.
 */
public abstract class AbstractAnimatorListener implements Animation.AnimationListener {

    /**
     * All callbacks are empty, so overriding one leaves the others as no-ops.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
