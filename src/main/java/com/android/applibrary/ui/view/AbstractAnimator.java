package com.android.applibrary.ui.view;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks; callers override only the ones they need.
 */
public abstract class AbstractAnimator implements Animator.AnimatorListener {

    /**
     * All callbacks are empty, so overriding one leaves the others as no-ops.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
