/*
 * A ViewPager that swaps its internal scroller for a ViewPagerScroller with a LinearOutSlowIn
 * interpolator, using reflection at construction. It also suppresses exceptions thrown by the base
 * touch handlers. It inherits the self-applied page transformer from FixedTransformerViewPager,
 * and resetPageScroll re-runs that transformer.
 */
package com.ss.android.lockscreen.views;

import android.content.Context;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class SSViewPager extends FixedTransformerViewPager {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SSViewPager(Context context) {
    super(context);
    // Runs after super, so the base ViewPager has already created its own scroller, which is then
    // overwritten.
    initScroller();
  }

  public SSViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScroller();
  }

  /**
   * If anything fails, the error is printed and the pager keeps its default scroller.
   */
  private void initScroller() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 28258, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 28258, new Class[0], Void.TYPE);
      return;
    }
    Class<?> viewpager = null;
    try {
      // mScroller is declared on the support ViewPager itself, so getDeclaredField must be called
      // on that class, not on this subclass.
      viewpager = Class.forName("android.support.v4.view.ViewPager");
      Field scroller = viewpager.getDeclaredField("mScroller");
      ViewPagerScroller fixedScroller = new ViewPagerScroller(getContext(), new LinearOutSlowInInterpolator());
      scroller.setAccessible(true);
      // Only this instance is changed; the field is private, so setAccessible must come first.
      scroller.set(this, fixedScroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 28259, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 28259, new Class[]{MotionEvent.class}, Boolean.TYPE);
    }
    // Any exception from the base handler is printed and the event is reported as not handled.
    boolean onTouchEvent = false;
    try {
      onTouchEvent = super.onTouchEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return onTouchEvent;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 28260, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 28260, new Class[]{MotionEvent.class}, Boolean.TYPE);
    }
    // On an exception the event is not intercepted, so it goes on to the children.
    boolean intercept = false;
    try {
      intercept = super.onInterceptTouchEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return intercept;
  }

  /**
   * Reports a scroll at the first page with no offset, re-applying the page transformation.
   */
  public void resetPageScroll() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 28261, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 28261, new Class[0], Void.TYPE);
      return;
    }
    // super.onPageScrolled also notifies page-change listeners with position 0. The transform
    // itself uses the children's current positions, not these zeros.
    onPageScrolled(0, 0, 0);
  }
}
