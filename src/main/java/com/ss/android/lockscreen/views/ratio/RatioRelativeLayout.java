/*
 * RelativeLayout that measures itself to a ratio. Its inflating constructors build RatioUtils
 * parameters from the layout attributes. Every onMeasure lets RatioUtils.measure turn the parent's
 * specs into a new width and height spec pair, and RelativeLayout then measures with that pair.
 */
package com.ss.android.lockscreen.views.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RatioRelativeLayout extends RelativeLayout {
  public static ChangeQuickRedirect quickRedirect;
  private RatioUtils.RatioParams ratioParams;

  public RatioRelativeLayout(Context context) {
    super(context);
  }

  public RatioRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ratioParams = RatioUtils.createParams(context, attrs);
  }

  public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ratioParams = RatioUtils.createParams(context, attrs);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A redirect found through quickRedirect takes over the whole measure pass, including the
    // super call below.
    if (PatchProxy.isSupport(new Object[] { new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) }, this, quickRedirect, false, 28309, new Class[] { int.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) }, this, quickRedirect, false, 28309, new Class[] { int.class, int.class }, Void.TYPE);
      return;
    }
    // Children are measured against these adjusted specs, not the parent's original ones.
    Pair<Integer, Integer> pair = RatioUtils.measure(ratioParams, widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(pair.first, pair.second);
  }
}
