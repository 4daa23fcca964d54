/*
 * Stores a ViewPager page transformer itself instead of handing it to the ViewPager, and applies
 * it after every scroll callback. setPageTransformer only records the transformer. onPageScrolled
 * lets the base class handle the scroll first and then calls transformChildren. transformChildren
 * works out each non-decor page's position from its left edge, the current scroll offset and the
 * padding.
 */
package com.ss.android.lockscreen.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the page transformer itself and applies it to the children on every scroll.
 */
public class FixedTransformerViewPager extends ViewPager {
  /**
   * When PatchProxy reports a patch for a method, the call goes to that patch and the method body
   * is skipped; each method below starts with this check.
   */
  public static ChangeQuickRedirect patchRedirect;

  public FixedTransformerViewPager(Context context) {
    super(context);
  }

  public FixedTransformerViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  ViewPager.PageTransformer pageTransformer;

  /**
   * Neither the drawing-order flag nor super is used, so the base ViewPager never runs a
   * transformer of its own; the stored one is applied only through transformChildren.
   */
  @Override
  public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
    this.pageTransformer = transformer;
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {
    if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(offset), new Integer(offsetPixels)}, this, patchRedirect, false, 28253, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(offset), new Integer(offsetPixels)}, this, patchRedirect, false, 28253, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    super.onPageScrolled(position, offset, offsetPixels);
    // The transform runs after super, so children are laid out and the scroll offset is current
    // when positions are computed.
    transformChildren(position, offset, offsetPixels);
  }

  /**
   * The three arguments are not used in the calculation; each page's position comes from the
   * current layout and scroll alone.
   */
  public void transformChildren(int mCurItem, float position, int offsetPixels) {
    if (PatchProxy.isSupport(new Object[]{new Integer(mCurItem), new Float(position), new Integer(offsetPixels)}, this, patchRedirect, false, 28254, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(mCurItem), new Float(position), new Integer(offsetPixels)}, this, patchRedirect, false, 28254, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }

    // Before measurement this width is 0, and the float division below then yields infinity or NaN
    // rather than throwing.
    final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    // With no transformer stored, the method does nothing.
    if (pageTransformer != null) {
      final int scrollX = getScrollX();
      final int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = getChildAt(i);
        final ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();

        // Decor views such as tab strips stay fixed, so they are never transformed.
        if (lp.isDecor) {
          continue;
        }

        // position of the page relative to the visible area, in page widths
        final float transformPos = (float) (child.getLeft() - scrollX - getPaddingLeft()) / width;

        // Example: child left 1080, scrollX 540, no padding, width 1080 gives (1080 - 540 - 0) /
        // 1080 = 0.5, half a page to the right.
        pageTransformer.transformPage(child, transformPos);

      }
    }

  }
}
