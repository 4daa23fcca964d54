/*
 * A TextView subclass whose only custom behaviour is its layout pass. Before doing anything, that
 * pass lets a Robust patch take the call, and otherwise it runs TextView's normal layout. The
 * three constructors pass straight to TextView's, so the view can be built in code or inflated
 * from XML with or without a default style.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxLinesAppendTextView extends TextView {
  /**
   * Robust's hook for this class, read by the PatchProxy check in onLayout.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public MaxLinesAppendTextView(Context context) {
    super(context);
  }

  public MaxLinesAppendTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxLinesAppendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The boolean is boxed as a Byte, 1 or 0, for the argument array. When a patch claims this
    // method, it runs in place of the body and the method returns early.
    if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0),
        new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this,
        changeQuickRedirect, false, 38153, new Class[]{boolean.class, int.class, int.class,
        int.class, int.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left),
              new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect,
          false, 38153, new Class[]{boolean.class, int.class, int.class, int.class, int.class},
          Void.TYPE);
      return;
    }
    // With no patch, layout is exactly TextView's.
    super.onLayout(changed, left, top, right, bottom);
  }
}
