/*
 * A pager whose height wraps its tallest child. Each measure pass first measures every child with
 * an unbounded height, then passes the largest result to the base pager as an exact height. The
 * device touch slop is read once, when the view is built, through init.
 */
package com.ss.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.lockscreen.views.SSViewPager;

public class WrapContentHeightViewPager extends SSViewPager {
   public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Device-scaled distance in pixels, from ViewConfiguration, that a touch must move before it
     * counts as a drag.
     */
    private int mTouchSlop;
    private float mInitialMotionY;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        init(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // When PatchProxy reports a patch for this method, the call goes to it and the body below
        // is skipped.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 57786, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 57786, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 57787, new Class[]{int.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 57787, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        //通过重新测量child的布局实现warp_content
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the pager's width spec but an UNSPECIFIED height, so each one reports
            // its natural height instead of being limited by the parent.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        // The incoming height spec is replaced here. Children of 120 and 300 px give an exact 300
        // px pager; with no children the height stays 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
