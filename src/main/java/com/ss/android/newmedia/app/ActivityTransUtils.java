package com.ss.android.newmedia.app;

import android.app.Activity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The transitions screens use when they open and close, by type: 0 the system default, 1 slide
 * in from (and out to) the right, 2 fade.
 */
public final class ActivityTransUtils {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SLIDE = 1;
    public static final int TYPE_FADE = 2;
    private static final int DURATION_MS = 300;

    private ActivityTransUtils() {
    }

    public static void startActivityAnim(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        if (type == TYPE_SLIDE) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else if (type == TYPE_FADE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void finishActivityAnim(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        if (type == TYPE_SLIDE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        } else if (type == TYPE_FADE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** The slide-in of a screen from the right edge. */
    public static Animation getNormalSlideInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION_MS);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
