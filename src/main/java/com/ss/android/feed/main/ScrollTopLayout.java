/*
 * Sizes itself to a calendar header and decides, for each touch gesture, whether the gesture is a
 * horizontal drag of the calendar box or should go to an outside touch listener set with
 * setDispatchTouchListener. dispatchTouchEvent clears the gesture flags at DOWN, UP and CANCEL and
 * lets the children see every event. It then calls interceptTouchEvent, which records the DOWN
 * point and whether it fell inside the calendar box, and on each MOVE calls determineDrag to sort
 * the motion against the touch slop. Until a horizontal drag that began in the calendar box is
 * found, the listener gets each event and its result is returned; after that it gets a single
 * synthetic cancel. A vertical drag instead makes onInterceptTouchEvent take the gesture from the
 * children.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;

public class ScrollTopLayout extends FrameLayout {
  private static final String TAG = "ScrollTopLayout";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The view whose natural size becomes this layout's own size in onMeasure.
   */
  private View calendar_header_box;
  /**
   * -1 means no pointer is being tracked; it is set at DOWN and cleared when that pointer is
   * missing from an event.
   */
  private int mActivePointerId;
  private View mBgPlaceHolder;
  private View mCalendarBox;
  private View mCalendarView;
  /**
   * Raw DOWN coordinates that every later MOVE in the gesture is measured against.
   */
  private float mInitialMotionX;
  private float mInitialMotionY;
  /**
   * Set by a horizontal move past the slop, and cleared only at the next DOWN inside
   * interceptTouchEvent.
   */
  private boolean mIsBeingDragged;
  /**
   * Set by a vertical move past the slop, and cleared at DOWN, UP and CANCEL.
   */
  private boolean mIsYBeingDragged;
  /**
   * Keeps a true result of interceptTouchEvent for the rest of the gesture.
   */
  private boolean mIsntercept;
  private View.OnTouchListener mOnTouchListener;
  private int mStatusBarHeight;
  private View mTopTitleBox;
  private int mTouchSlop;
  private View mWeekLabelView;
  private View mWeekView;
  /**
   * True once the synthetic cancel has been sent in the current gesture.
   */
  private boolean isCanceled = false;
  private boolean isDownInmCalendarView = false;

  /**
   * Every constructor sets the same starting drag state and reads the touch slop through init, so
   * each way of creating the view behaves alike.
   */
  public ScrollTopLayout(Context context) {
    super(context);
    this.mIsBeingDragged = false;
    this.mActivePointerId = -1;
    this.mIsYBeingDragged = false;
    this.mIsntercept = false;
    init();
  }

  public ScrollTopLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.mIsBeingDragged = false;
    this.mActivePointerId = -1;
    this.mIsYBeingDragged = false;
    this.mIsntercept = false;
    init();
  }

  public ScrollTopLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.mIsBeingDragged = false;
    this.mActivePointerId = -1;
    this.mIsYBeingDragged = false;
    this.mIsntercept = false;
    init();
  }

  public ScrollTopLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
    this.mIsBeingDragged = false;
    this.mActivePointerId = -1;
    this.mIsYBeingDragged = false;
    this.mIsntercept = false;
    init();
  }

  private void init() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47323, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47323, new Class[0], Void.TYPE);
    } else {
      // Scaled touch slop in pixels: the distance a finger may travel before a move counts as a
      // drag.
      this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
  }

  @Override
  public void onFinishInflate() {
    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47324, new Class[0], Void.TYPE)) {
      super.onFinishInflate();
      this.mStatusBarHeight = 0;
      this.mBgPlaceHolder = findViewById(R.id.bg_place_holder);
      this.mTopTitleBox = findViewById(R.id.top_title_box);
      // onMeasure and the DOWN handling use calendar_header_box and mCalendarBox, so both ids must
      // be present among the inflated children.
      this.mCalendarBox = findViewById(R.id.calendar_box);
      this.mCalendarView = findViewById(R.id.calendar_view);
      this.mWeekLabelView = findViewById(R.id.week_label);
      this.mWeekView = findViewById(R.id.week_view_box);
      this.calendar_header_box = findViewById(R.id.calendar_header_box);
      return;
    }
    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47324, new Class[0], Void.TYPE);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 47325, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 47325, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
      return;
    }
    // A height spec of 0 is unspecified mode, so the header is measured at its full natural
    // height, and the layout then takes exactly the header's width and height.
    this.calendar_header_box.measure(widthMeasureSpec, 0);
    setMeasuredDimension(this.calendar_header_box.getMeasuredWidth(), this.calendar_header_box.getMeasuredHeight());
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47326, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47326, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
    }
    Logger.v(TAG, "dispatchTouchEvent() called with: ev = [" + motionEvent.getAction() + "]");
    // Actions 0, 1 and 3 are DOWN, UP and CANCEL. The per-gesture flags are cleared at each
    // gesture boundary so state from the last gesture never carries over; the sent cancel is
    // cleared only at DOWN.
    if (motionEvent.getAction() == 3 || motionEvent.getAction() == 1 || motionEvent.getAction() == 0) {
      this.mIsntercept = false;
      if (motionEvent.getAction() == 0) {
        this.isCanceled = false;
      }
      this.mIsYBeingDragged = false;
    }
    View.OnTouchListener onTouchListener = this.mOnTouchListener;
    if (onTouchListener == null) {
      return super.dispatchTouchEvent(motionEvent);
    }
    // Children always get the event first. onInterceptTouchEvent, reached through this super call,
    // sees mIsYBeingDragged as set by earlier events, because determineDrag runs only afterwards,
    // inside interceptTouchEvent.
    boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
    if (!interceptTouchEvent(motionEvent)) {
      Logger.d(TAG, "dispatchTouchEvent: TouchListener.onTou");
      // Until a horizontal calendar drag is found, the listener's result replaces the children's
      // as the return value.
      return onTouchListener.onTouch(this, motionEvent);
    }
    // Once a horizontal drag is taken over, send the listener a single synthetic cancel.
    if (!this.isCanceled) {
      Logger.d(TAG, "dispatchTouchEvent: !isCanceled ");
      long currentTimeMillis = System.currentTimeMillis();
      // A CANCEL at (0, 0) with no meta state, so the listener can end whatever it was tracking.
      MotionEvent obtain = MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 3, 0.0f, 0.0f, 0);
      obtain.setSource(4098);
      onTouchListener.onTouch(this, obtain);
      // MotionEvent.obtain takes the event from a pool, so it is recycled as soon as the listener
      // returns, and the listener must not keep it.
      obtain.recycle();
      // Stays set until the next DOWN, so the listener gets no more events in this gesture.
      this.isCanceled = true;
    }
    return dispatchTouchEvent;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47327, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47327, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
    }
    Logger.d(TAG, "onInterceptTouchEvent: isDownInmCalendarView = " + this.isDownInmCalendarView + " mIsYBeingDragged = " + this.mIsYBeingDragged);
    // A vertical drag makes this layout take the gesture from its children. The flag is set only
    // through interceptTouchEvent, which runs only while a touch listener is set, so without a
    // listener this defers to FrameLayout.
    return this.mIsYBeingDragged ? true : super.onInterceptTouchEvent(motionEvent);
  }

  public boolean interceptTouchEvent(MotionEvent motionEvent) {
    boolean z = false;
    if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47328, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47328, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
    }
    // Once a horizontal calendar drag is found, every later event in the gesture returns true
    // without further checks until dispatchTouchEvent clears the latch.
    if (this.mIsntercept) {
      return true;
    }
    switch (motionEvent.getAction() & 255) {
      case 0:
        int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
        this.mActivePointerId = pointerId;
        // The DOWN point and the box's global visible rect are both absolute rather than relative
        // to this view, so they are compared without translation.
        if (pointerId != -1) {
          this.mInitialMotionX = motionEvent.getRawX();
          this.mInitialMotionY = motionEvent.getRawY();
          Rect rect = new Rect();
          this.mCalendarBox.getGlobalVisibleRect(rect);
          this.isDownInmCalendarView = rect.contains((int) this.mInitialMotionX, (int) this.mInitialMotionY);
          this.mIsBeingDragged = false;
          this.mIsYBeingDragged = false;
          break;
        }
        break;
      // UP and CANCEL change nothing here; dispatchTouchEvent clears the flags for them.
      case 1:
      case 3:
        break;
      case 2:
        determineDrag(motionEvent);
        if (this.isDownInmCalendarView) {
        }
        z = false;
        break;
      default:
        z = false;
        break;
    }
    // True only for a horizontal drag that began inside the calendar box. For example, a DOWN
    // inside the box followed by a move 12 px right and 5 px down, with a slop of 8, gives true. A
    // gesture that began outside the box stays false however far it moves.
    if (this.mIsBeingDragged && this.isDownInmCalendarView) {
      z = true;
    }
    this.mIsntercept = z;
    return z;
  }

  private void determineDrag(MotionEvent motionEvent) {
    if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47329, new Class[]{MotionEvent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 47329, new Class[]{MotionEvent.class}, Void.TYPE);
      return;
    }
    int i = this.mActivePointerId;
    // If the tracked pointer is missing from this event, getPointerIndex clears it and later moves
    // in the gesture are ignored.
    int pointerIndex = getPointerIndex(motionEvent, i);
    if (i != -1 && pointerIndex != -1) {
      // Distances use the event's first pointer in raw coordinates, measured from the DOWN point.
      float abs = Math.abs(motionEvent.getRawX() - this.mInitialMotionX);
      float abs2 = Math.abs(motionEvent.getRawY() - this.mInitialMotionY);
      // An axis wins only when it passes the slop and is strictly greater than the other, so an
      // exact diagonal sets neither flag. With a slop of 8, dx 12 and dy 5 sets the horizontal
      // flag, and dx 5 and dy 12 sets the vertical one. Neither flag is cleared here, so one
      // gesture can end with both set.
      if (abs > this.mTouchSlop && abs > abs2) {
        this.mIsBeingDragged = true;
      }
      Logger.e(TAG, "determineDrag: yDiff = " + abs2 + " xDiff = " + abs + " mTouchSlop = " + this.mTouchSlop);
      if (abs2 > this.mTouchSlop && abs2 > abs) {
        this.mIsYBeingDragged = true;
      }
    }
  }

  private int getPointerIndex(MotionEvent motionEvent, int i) {
    if (PatchProxy.isSupport(new Object[]{motionEvent, new Integer(i)}, this, changeQuickRedirect, false, 47330, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{motionEvent, new Integer(i)}, this, changeQuickRedirect, false, 47330, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE)).intValue();
    }
    int findPointerIndex = MotionEventCompat.findPointerIndex(motionEvent, i);
    // -1 means the pointer id is not in this event; clearing mActivePointerId makes later moves
    // skip the check until the next DOWN.
    if (findPointerIndex == -1) {
      this.mActivePointerId = -1;
    }
    return findPointerIndex;
  }

  public void setDispatchTouchListener(View.OnTouchListener onTouchListener) {
    // Set this before touches begin: with no listener, dispatch takes the plain FrameLayout path
    // and no drag detection runs.
    this.mOnTouchListener = onTouchListener;
  }
}
