/*
 * A web view that tracks its vertical scroll offset, passes each scroll change to one optional
 * listener and records whether it has been destroyed. onScrollChanged is the only place that
 * updates mScrollHeight and notifies the listener, after letting the base class run with any
 * exception swallowed. The stop flag is only stored and returned here, and two helpers force a
 * measured size or a layout box from outside the normal measure and layout pass.
 */
package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.webview.SSWebView;

public class ScrollWebView extends SSWebView {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Last vertical offset seen by onScrollChanged; public and read directly as a field.
   */
  public int mScrollHeight;
  private boolean mViewStop = false;
  private OnScrollListener mListener;
  private boolean isDestroy = false;

  public ScrollWebView(Context context) {
    super(context);
  }

  public ScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 35240, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 35240, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    // Swallowing here lets mScrollHeight and the listener still update even if the base
    // implementation throws.
    try {
      super.onScrollChanged(l, t, oldl, oldt);
    } catch (Exception ignored) {
      // errors from the base implementation are ignored
    }
    // Reads getScrollY rather than t, so the stored value is the view's current offset.
    mScrollHeight = getScrollY();

    if (mListener != null) {
      mListener.onScrollChanged(getScrollY());
    }
  }

  /**
   * Holds a single listener; a later call replaces the earlier one.
   */
  public void setOnScrollChangeListener(OnScrollListener listener) {
    mListener = listener;
  }

  public void clearScrollChangeListener() {
    mListener = null;
  }

  public boolean isViewStop() {
    return mViewStop;
  }

  public void setViewStop(boolean viewStop) {
    mViewStop = viewStop;
  }

  public interface OnScrollListener {
    void onScrollChanged(int scrollY);
  }

  @Override
  public void destroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35241, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35241, new Class[0], Void.TYPE);
      return;
    }
    super.destroy();
    // Set only after super.destroy returns, so isDestroyed stays false if that call throws.
    isDestroy = true;
  }

  public boolean isDestroyed() {
    return isDestroy;
  }

  /**
   * 设置View的测量宽高
   */
  public void setMeasuredWidthAndHeight(int width, int height) {
    if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35242, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35242, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    // Sets the measured size directly, outside onMeasure.
    setMeasuredDimension(width, height);
  }

  public void setWidthAndHeight(int width, int height) {
    if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35243, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35243, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    // Lays the view out at the origin; a 720x1280 request gives the box from (0,0) to (720,1280).
    layout(0, 0, width, height);
  }
}
