/*
 * A ViewPager subclass that catches IllegalArgumentException thrown by the base class's touch
 * handling, prints the stack trace and reports the event as neither handled nor intercepted. Both
 * overrides first offer the call to PatchProxy and run their own body only when it declines.
 */
package com.ss.android.article.common.imagechooser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPagerFixed extends ViewPager {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When PatchProxy does not claim the call, the base handler runs inside try; otherwise
		// control falls through to the dispatch at the end.
		if(!PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 42848, new Class[]{MotionEvent.class}, Boolean.TYPE))
			try {
				return super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// False marks the event as not consumed, so the gesture is dropped instead of
				// crashing the view.
				return false;
			}
		return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 42848, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 42849, new Class[]{MotionEvent.class}, Boolean.TYPE))
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// False leaves the touch to child views instead of the pager intercepting it.
				return false;
			}
		return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 42849, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
	}
}
