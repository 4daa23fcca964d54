/*
 * ImageView that sizes itself through RatioUtils. The two inflating constructors turn the layout
 * attributes into ratio parameters once. Each onMeasure then passes those parameters and the
 * incoming width and height specs to RatioUtils.measure. The returned pair of specs goes to
 * ImageView's own measuring.
 */
package com.ss.android.lockscreen.views.ratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RatioAsyncImageView extends ImageView {
  public static ChangeQuickRedirect quickRedirect;
  private RatioUtils.RatioParams ratioParams;

  public RatioAsyncImageView(Context context) {
    super(context);
  }

  @SuppressLint("CustomViewStyleable")
  public RatioAsyncImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Ratio parameters come only from layout attributes, so only the inflating constructors set
    // this field.
    ratioParams = RatioUtils.createParams(context, attrs);
  }

  public RatioAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ratioParams = RatioUtils.createParams(context, attrs);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When PatchProxy reports a redirect through quickRedirect for this method, the call is
    // dispatched there and the normal measure pass is skipped.
    if (PatchProxy.isSupport(new Object[] { new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) }, this, quickRedirect, false, 28306, new Class[] { int.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) }, this, quickRedirect, false, 28306, new Class[] { int.class, int.class }, Void.TYPE);
      return;
    }
    // pair.first becomes the width spec and pair.second the height spec handed to ImageView.
    Pair<Integer, Integer> pair = RatioUtils.measure(ratioParams, widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(pair.first, pair.second);
  }
}
