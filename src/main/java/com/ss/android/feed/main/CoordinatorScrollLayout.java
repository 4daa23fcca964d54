/*
 * A CoordinatorLayout that, once inflated, creates the shared CalendarScrollContext from its own
 * children and keeps the header view and the motion container found by id. Its onLayout places
 * only those two children: the header on top at its measured height, the container directly below
 * it.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;

public class CoordinatorScrollLayout extends CoordinatorLayout {
    private MotionDirectionFrameLayout mPullRefreshContainer;
    private View mScrollView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MotionDirectionFrameLayout getPullRefreshContainer() {
        return this.mPullRefreshContainer;
    }

    public View getScrollView() {
        return this.mScrollView;
    }

    public CoordinatorScrollLayout(Context context) {
        super(context);
    }

    public CoordinatorScrollLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CoordinatorScrollLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Children exist only after inflation, so both lookups happen here; each inflation of this
     * layout replaces the shared context.
     */
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47254, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        CalendarScrollContext.init(getContext(), this);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47255, new Class[0], Void.TYPE);
            return;
        }
        this.mScrollView = findViewById(R.id.browser_header);
        // The cast throws a ClassCastException if the view with this id is not a
        // MotionDirectionFrameLayout.
        this.mPullRefreshContainer = (MotionDirectionFrameLayout) findViewById(R.id.motion_layout);
    }

    /**
     * super.onLayout is not called, so only the header and container are placed here. Example with
     * top 0 and a header measured at 200 px: the header spans 0 to 200 and the container starts at
     * 200 and ends at 200 plus the bottom value passed in.
     */
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, false, 47256, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, false, 47256, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int measuredHeight = this.mScrollView.getMeasuredHeight();
        this.mScrollView.layout(i, i2, i3, measuredHeight);
        this.mPullRefreshContainer.layout(i, measuredHeight, i3, measuredHeight + i4);
    }

}
