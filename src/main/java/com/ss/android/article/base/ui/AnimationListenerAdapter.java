package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/** An animation listener that does nothing, for callers that care about one of its calls. */
public class AnimationListenerAdapter implements Animation.AnimationListener {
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
