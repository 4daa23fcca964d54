/*
 * An ImageView measured against its width spec in both directions, so with an exact width it comes
 * out square.
 */
package com.ss.android.lockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareImageView extends ImageView {
  public static ChangeQuickRedirect patchRedirect;

  public SquareImageView(Context context) {
    super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 28262, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 28262, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    // The width spec is passed for the height as well. Example: an exact width of 300 px makes the
    // height resolve under the same 300 px spec.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
