/*
 * A FrameLayout that lets an optional TouchTakeOverHelper take touches before its children and
 * runs that helper's scroller animation. dispatchTouchEvent offers each event to the helper and
 * falls back to normal dispatch only when the helper declines it. computeScroll advances the
 * helper's scroller and reports the current Y to the helper's scroll listener. Until the scroller
 * finishes, it requests another animation frame on the helper's target view. touchHelper is
 * package-private, so it is assigned from within this package.
 */
package com.ss.android.article.base.feature.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MotionDirectionFrameLayout extends FrameLayout {
    TouchTakeOverHelper touchHelper;

    public MotionDirectionFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MotionDirectionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionDirectionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MotionDirectionFrameLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (touchHelper != null) {
            TouchTakeOverHelper helper = touchHelper;
            if (helper.scroller.computeScrollOffset()) {
                boolean notFinished = !helper.scroller.isFinished();
                if (helper.scrollListener != null) {
                    helper.scrollListener.onScrollTo(helper.scroller.getCurrY());
                }
                // keep animating until the scroller settles
                if (notFinished) {
                    ViewCompat.postInvalidateOnAnimation(helper.targetView);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the view is not visible, it claims no touches, so events reach other views.
        if (getVisibility() != VISIBLE) {
            return false;
        }

        if (touchHelper == null || !touchHelper.handleTouchEvent(event)) {
            super.dispatchTouchEvent(event);
        }

        // While visible, every event is reported as handled, even if no child took it, so the
        // parent keeps delivering the rest of the gesture here.
        return true;
    }

    /**
     * The edge type is dropped when no helper is attached.
     */
    public void setReTakeOverTouchEventEdgeType(int edgeType) {
        if (touchHelper != null) {
            touchHelper.edgeType = edgeType;
        }
    }
}
