/*
 * An edit text that decides, once per gesture, whether a scrolling parent may take a vertical
 * drag, based on whether its own text can still scroll that way. A down event claims the gesture
 * and clears the decision, and the first move past touch slop makes it. A release after such a
 * drag is consumed, so it does not act as a tap.
 */
package com.tt.miniapp.feedback.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScrollableEditText extends AppCompatEditText {
    public ScrollableEditText(Context context) {
        super(context);
    }

    public ScrollableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, so a parent scrolling under the finger does not shift
     * the reference point.
     */
    public float downY;
    /**
     * Null until the current gesture's direction is decided, then the value last sent to the
     * parent.
     */
    public Boolean disallowIntercept;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (disallowIntercept == null) {
                    int dy = (int) (downY - event.getRawY());
                    //已经认定是有效拖动
                    if (Math.abs(dy) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        // With downY 500 and a move to 460, dy is 40; if the text cannot scroll
                        // for a positive delta, false hands the drag back to the parent.
                        disallowIntercept = canScrollVertically(dy);
                        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:

                // Disallow the parent to intercept touch events.
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                disallowIntercept = null;
                break;

            case MotionEvent.ACTION_UP:
                //拖动结束时不当作点击处理
                int dy = (int) (downY - event.getRawY());
                if (Math.abs(dy) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Returning without calling super skips the click and cursor handling a
                    // release would trigger.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Leaves only afterTextChanged for subclasses to write.
     */
    abstract public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
