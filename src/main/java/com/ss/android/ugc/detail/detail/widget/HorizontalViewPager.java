/*
 * A view pager whose touch handling can be switched off as a whole. Both constructors call
 * initView, which turns off over-scroll effects and enables touch. Later, setCanTouch flips the
 * flag that dispatchTouchEvent checks before passing events to the parent class.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.ui.view.SSViewPager;

/**
 * 横向滑动viewpager
 */

public class HorizontalViewPager extends SSViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean canTouch;

    public HorizontalViewPager(Context context) {
        super(context);
        initView();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // If a Robust patch is installed for this method, PatchProxy runs the patch in place of
        // the body, so the flag is then left at its default of false. The same guard opens every
        // method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34111, new Class[0], Void.TYPE);
        } else {
            setOverScrollMode(OVER_SCROLL_NEVER);
            canTouch = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 34112, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 34112, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // While canTouch is false, the event is reported as unhandled and never reaches the pager
        // or its children, so neither paging nor child taps happen. While it is true, the normal
        // dispatch result is returned.
        if (canTouch) {
            if (super.dispatchTouchEvent(ev)) {
                return true;
            }
        }
        return false;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
