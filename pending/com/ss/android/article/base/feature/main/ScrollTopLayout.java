/*
 * A FrameLayout that stacks a header, title box, week label, calendar box and week view by hand,
 * and can split a gesture between its children and an external dispatch listener. Children always
 * get each event first. When a listener is set, the layout also decides per gesture whether a
 * horizontal drag began inside the calendar box. Until that happens, each event is forwarded to
 * the listener as well. Once it does, the listener gets one synthetic CANCEL and nothing more
 * until the next DOWN, UP or CANCEL. All vertical offsets include the status bar height, which is
 * 0 unless the translucent status bar is enabled.
 */
package com.ss.android.article.base.feature.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ss.android.article.calendar.R;
import com.ss.android.common.util.StatusBarUtils;

public class ScrollTopLayout extends FrameLayout {
    private View topHeaderBox;
    private View topTitleBox;
    private View calendarBox;
    private View weekLabel;

    private View weekView;

    private int statusBarHeight;

    /**
     * The minimum movement, in pixels, before a horizontal drag is recognized.
     */
    private int touchSlop;

    private float downX;
    private float downY;

    private boolean isDragging = false;
    private int activePointerId = -1;
    /**
     * Ensures the listener receives at most one synthetic CANCEL per gesture.
     */
    private boolean cancelSent = false;
    private boolean touchStartedInside = false;
    /**
     * Latches true once a drag is recognized, so later events of the gesture skip the detection
     * logic.
     */
    private boolean interceptingTouch = false;

    private View.OnTouchListener dispatchTouchListener;


    public ScrollTopLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrollTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollTopLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setDispatchTouchListener(View.OnTouchListener dispatchTouchListener){
        this.dispatchTouchListener = dispatchTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This compares the full action value, so pointer-indexed actions do not reset anything.
        // DOWN, UP and CANCEL clear the decision before the event is handled; only DOWN clears
        // cancelSent.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_DOWN
                ) {
            interceptingTouch = false;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                cancelSent = false;
            }
        }

        boolean result;

        // Without a listener the layout behaves like a plain FrameLayout.
        if (dispatchTouchListener != null) {

            result = super.dispatchTouchEvent(ev);

            boolean intercept;

            if (interceptingTouch) {
                intercept = true;

            } else {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On DOWN, the raw screen position is recorded and tested against the
                        // calendar box's global visible rectangle, and any previous drag is
                        // forgotten.
                        activePointerId = ev.getPointerId(ev.getActionIndex());
                        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                            downX = ev.getRawX();
                            downY = ev.getRawY();
                            Rect temp = new Rect();
                            calendarBox.getGlobalVisibleRect(temp);
                            touchStartedInside = temp.contains((int) downX, (int) downY);
                            isDragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves in a gesture that did not start inside the calendar box can never
                        // start a drag.
                        if (!touchStartedInside) {
                            touchStartedInside = false;
                            break;
                        }
                        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                            int pointerIndex;

                            pointerIndex = activePointerId;
                            // The stored pointer ID is mapped to its index in this event. If the
                            // pointer is gone, the ID is reset so later moves are ignored.
                            final int index = MotionEventCompat.findPointerIndex(ev, pointerIndex);
                            if (index == -1) {
                                activePointerId = -1;
                            }

                            if (pointerIndex != MotionEvent.INVALID_POINTER_ID && index != -1) {
                                final float dx = Math.abs(ev.getRawX() - downX);
                                final float dy = Math.abs(ev.getRawY() - downY);
                                // A drag needs horizontal travel beyond the slop that also exceeds
                                // the vertical travel. For example, with a slop of 24, dx 30 and
                                // dy 10 start a drag, while dx 30 and dy 40 do not.
                                if (dx > touchSlop && dx > dy) {

                                    isDragging = true;
                                }
                            }
                        }
                        break;
                }

                interceptingTouch = isDragging && touchStartedInside;
                intercept = interceptingTouch;
            }

            if (!intercept) {
                // While not intercepting, the listener's answer replaces the result from the
                // children.
                result = this.dispatchTouchListener.onTouch(this, ev);
            } else if (!cancelSent) {
                long curTime = System.currentTimeMillis();
                // The cancel is built at position (0,0) with the current time, tagged as a
                // touchscreen event, and recycled right after the listener sees it.
                MotionEvent e = MotionEvent.obtain(curTime, curTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                this.dispatchTouchListener.onTouch(this, e);
                e.recycle();
                cancelSent = true;
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusBarHeight = StatusBarUtils.isTranslucentStatusBarEnabled() ? StatusBarUtils.getStatusBarHeight(getContext(), true) : 0;

        topHeaderBox = findViewById(R.id.w3);
        topTitleBox = findViewById(R.id.w4);
        calendarBox = findViewById(R.id.vs);
        weekLabel = findViewById(R.id.vt);
        weekView = findViewById(R.id.w5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The calendar box and the week view share the same top, just below the week label, so the
        // week view overlaps the calendar. For example, t 0, status bar 60, title 120 and label 40
        // put both at 220.
        calendarBox.layout(
                l,
                t + statusBarHeight + topTitleBox.getMeasuredHeight() + weekLabel.getMeasuredHeight(),
                r, t + statusBarHeight + topTitleBox.getMeasuredHeight() + weekLabel.getMeasuredHeight() + calendarBox.getMeasuredHeight()
        );

        weekLabel.layout(l,t + statusBarHeight + topTitleBox.getMeasuredHeight(),r,t + statusBarHeight + topTitleBox.getMeasuredHeight() + weekLabel.getMeasuredHeight());

        topTitleBox.layout(l,t + statusBarHeight,r,t + statusBarHeight + topTitleBox.getMeasuredHeight());

        // The header starts at 0 rather than t, and spans the status bar plus the title box.
        topHeaderBox.layout(l,0,r,topTitleBox.getMeasuredHeight() + statusBarHeight);

        weekView.layout(l,
                t + statusBarHeight + topTitleBox.getMeasuredHeight() + weekLabel.getMeasuredHeight(),
                r,
                t + statusBarHeight + topTitleBox.getMeasuredHeight() + weekLabel.getMeasuredHeight() + weekView.getMeasuredHeight()
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Passing MeasureSpec.UNSPECIFIED as a spec means unspecified mode with size 0, so each
         // child picks its own height at the parent's width.
         topTitleBox.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        calendarBox.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
         weekLabel.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);

        weekView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);

        // The height leaves out the week view, because it overlaps the calendar. For example,
        // title 120, calendar 600, label 40 and status bar 60 give 820, and the width comes from
        // the title box.
        setMeasuredDimension(topTitleBox.getMeasuredWidth(),topTitleBox.getMeasuredHeight() + calendarBox.getMeasuredHeight() + weekLabel.getMeasuredHeight()+statusBarHeight);
    }
}
