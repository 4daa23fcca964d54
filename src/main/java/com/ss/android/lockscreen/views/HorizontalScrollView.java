/*
 * Classifies each touch gesture as horizontal or vertical once it passes the system touch slop,
 * and takes over horizontal drags from its children. onInterceptTouchEvent records the down point
 * and decides the direction. onTouchEvent then reports each horizontal move delta and, on release,
 * either a page switch or a cancel, judged by distance and fling velocity. The two handlers share
 * the drag flags, the last and down coordinates and the velocity tracker, so both must see the
 * same event sequence.
 */
package com.ss.android.lockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A horizontal LinearLayout that aware of touch events for scrolling.
 */
public class HorizontalScrollView extends LinearLayout {
  /**
   * Hot-patch hook: when PatchProxy reports a patch for a method, that patch runs instead of the
   * body.
   */
  public static ChangeQuickRedirect patchRedirect;
  public HorizontalScrollView(Context context) {
    super(context);
    initTouchConfig();
  }

  public HorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTouchConfig();
  }

  public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initTouchConfig();
  }

  private int touchSlop;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  /**
   * Smallest horizontal travel from the down point, in pixels, that can count as a page switch.
   */
  private int minFlingDistance;
  protected VelocityTracker velocityTracker;
  private OnScrollListener scrollListener;
  /**
   * At most one of these becomes true per gesture, and both are cleared only on ACTION_DOWN in
   * onInterceptTouchEvent.
   */
  private boolean isHorizontalDrag = false;
  private boolean isVerticalDrag = false;

  private float downX;
  private float lastX;
  private float downY;
  private float lastY;

  private void initTouchConfig() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 28255, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 28255, new Class[0], Void.TYPE);
      return;
    }
    ViewConfiguration vc = ViewConfiguration.get(getContext());
    touchSlop = vc.getScaledTouchSlop();
    minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    // 25 dp in pixels; at density 3.0 this is 75 px.
    minFlingDistance = (int) (25 * getContext().getResources().getDisplayMetrics().density);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 28256, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 28256, new Class[]{MotionEvent.class}, Boolean.TYPE);
    }
    boolean consume = false;
    // The tracker is created lazily on the first event and collects every event either handler
    // sees.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    // Masking removes the pointer index so multi-touch variants match the plain action codes.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        lastX = downX;
        downY = event.getY();
        lastY = downY;
        isHorizontalDrag = false;
        isVerticalDrag = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Once the gesture is judged vertical, nothing more is intercepted until the next down.
        if (isVerticalDrag) {
          return consume;
        }
        float mX = event.getX();
        float mY = event.getY();
        if (!isHorizontalDrag) {
          // lastX and lastY are only set on down here, so the offsets are measured from the down
          // point. Example with slop 24: dx 30, dy 10 marks a horizontal drag; dx 10, dy 30 marks
          // a vertical one.
          float offsetX = Math.abs(mX - lastX);
          float offsetY = Math.abs(mY - lastY);
          if (offsetX > touchSlop && offsetX > offsetY) {
            isHorizontalDrag = true;
            consume = true;
            break;
          } else if (offsetY > touchSlop) {
            isVerticalDrag = true;
            break;
          }
        }
        break;
    }
    // The result is always the flag, so the true set above is overwritten; once horizontal, every
    // later event of the gesture is intercepted.
    consume = isHorizontalDrag;
    return consume;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 28257, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 28257, new Class[]{MotionEvent.class}, Boolean.TYPE);
    }
    // There is no ACTION_DOWN case. If this view receives the down itself, the flag was just
    // cleared during interception, so false is returned and no further events follow.
    boolean consume = false;
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_MOVE:
        if (isVerticalDrag) {
          return consume;
        }
        float mX = event.getX();
        float mY = event.getY();
        if (isHorizontalDrag) {
          consume = true;
          // Positive when the finger moves left. Moving from x 300 to x 310 reports -10.
          float mOffsetX = lastX - mX;
          if (scrollListener != null) {
            scrollListener.onScrolled(mOffsetX, 0);
          }
        }
        // Updated on every move, so each onScrolled call carries only the delta since the previous
        // event.
        lastX = mX;
        lastY = mY;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (isHorizontalDrag) {
          consume = true;
          VelocityTracker tracker = velocityTracker;
          // Velocity in pixels per second, capped at the system maximum.
          tracker.computeCurrentVelocity(1000, maxFlingVelocity);
          int xVelocity = (int) tracker.getXVelocity();
          // Distance is measured from the down point, not from the last move.
          int xDistance = (int) (event.getX() - downX);
          // Both thresholds must pass. Example: distance -200, velocity -1500, minimum velocity
          // 150 calls onSwitchPage(true).
          if (Math.abs(xDistance) > minFlingDistance && Math.abs(xVelocity) > minFlingVelocity) {
            if (xVelocity > 0 && xDistance > 0) {
              if (scrollListener != null) {
                scrollListener.onSwitchPage(false);
              }
            } else if (xVelocity < 0 && xDistance < 0) {
              if (scrollListener != null) {
                scrollListener.onSwitchPage(true);
              }
            } else {
              if (scrollListener != null) {
                scrollListener.onScrollCancelled();
              }
            }
          } else {
            if (scrollListener != null) {
              scrollListener.onScrollCancelled();
            }
          }
        }
        break;
    }
    // isHorizontalDrag is not cleared on release; it stays set until the next down.
    consume = isHorizontalDrag;
    return consume;
  }

  public void setOnScrollListener(OnScrollListener listener) {
    this.scrollListener = listener;
  }

  /**
   * onScrolled receives per-move deltas; onSwitchPage(true) means a leftward swipe here.
   */
  public interface OnScrollListener {
    void onScrolled(float x, float y);

    void onSwitchPage(boolean isUpward);

    void onScrollCancelled();
  }
}
