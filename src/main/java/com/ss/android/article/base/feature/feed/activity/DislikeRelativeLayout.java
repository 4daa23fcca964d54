/*
 * A RelativeLayout that reports any touch landing outside one chosen view. onInterceptTouchEvent
 * checks each touch against the view given to updateJudgeLocationView. Touches inside it are left
 * to the children. Any other touch is intercepted and reported through the DislikeCallback set by
 * setCallback. The inside test converts the touch from this layout's coordinates to the judge
 * view's own by comparing both views' screen positions.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DislikeRelativeLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DislikeRelativeLayout(Context context) {
        super(context);
    }

    public DislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    DislikeCallback callback;
    View judgeLocationView;
    /**
     * Scratch arrays and rect are reused on every test so no objects are allocated per touch
     * event.
     */
    int[] rootLocation = new int[2];
    int[] judgeViewLocation = new int[2];
    Rect judgeViewRect = new Rect();

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    public void updateJudgeLocationView(View judgeLocationView) {
        // A null argument is ignored, so the previously set view stays in use.
        if (judgeLocationView == null) {
            return;
        }
        this.judgeLocationView = judgeLocationView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 38100, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 38100, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Event coordinates are relative to this layout's top-left corner.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (judgeViewRect != null) {
            if (isInJugdeLocationView(x, y, judgeLocationView)) {
                return false;
            }
        }

        // Once this returns true, the framework cancels the children and routes the rest of the
        // gesture to this layout's onTouchEvent. The callback therefore fires at most once per
        // gesture, and without a judge view every touch is intercepted.
        if (callback != null) {
            callback.call();
        }

        return true;
    }

    private boolean isInJugdeLocationView(final int x, final int y, View judgeLocationView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), judgeLocationView}, this, changeQuickRedirect, false, 38101, new Class[]{Integer.TYPE, Integer.TYPE, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), judgeLocationView}, this, changeQuickRedirect, false, 38101, new Class[]{Integer.TYPE, Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
        }

        if(judgeLocationView == null) return false;
        // 获得root view的相对位置
        this.getLocationOnScreen(rootLocation);
        // 获得比较view的位置
        judgeLocationView.getLocationOnScreen(judgeViewLocation);
        // 计算比较和view相对于root view的位置
        // 比较view相对root到x，y(触点位置)
        int judgeX = x - (judgeViewLocation[0] - rootLocation[0]);
        // Example: this layout at screen (0, 100), judge view at (40, 300) and a touch at (50,
        // 210) in layout coordinates give judgeX = 50 - (40 - 0) = 10 and judgeY = 210 - (300 -
        // 100) = 10, inside if the judge view is wider and taller than 10 pixels.
        int judgeY = y - (judgeViewLocation[1] - rootLocation[1]);
        // 比较view相对root的rect区域
        judgeViewRect.set(0, 0, judgeLocationView.getWidth(), judgeLocationView.getHeight());

        // 判断落点是否在区域内
        return judgeViewRect.contains(judgeX, judgeY);
    }

    /**
     * Invoked from onInterceptTouchEvent, on the UI thread, for a touch outside the judge view.
     */
    public static interface DislikeCallback {
        void call();
    }

}
