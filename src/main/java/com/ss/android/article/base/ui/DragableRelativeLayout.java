package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A panel the user can drag down: past a quarter of its height it is dismissed, else it springs
 * back. A drag starts only downward and only when the content is scrolled to its top.
 */
public class DragableRelativeLayout extends RelativeLayout {

    public interface OnDragListener {
        void onDragStart();

        void onDragging();

        void onDragReset();

        void onDragDismiss();
    }

    private final int mTouchSlop;
    private OnDragListener mOnDragListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public DragableRelativeLayout(Context context) {
        this(context, null);
    }

    public DragableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (!mDragging && dy > mTouchSlop && dy > Math.abs(dx) && !contentCanScrollUp()) {
                    mDragging = true;
                    if (mOnDragListener != null) {
                        mOnDragListener.onDragStart();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, ev.getRawY() - mDownY));
                if (mOnDragListener != null) {
                    mOnDragListener.onDragging();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (getTranslationY() > getHeight() / 4f) {
                    if (mOnDragListener != null) {
                        mOnDragListener.onDragDismiss();
                    }
                } else {
                    animate().translationY(0).setDuration(200).start();
                    if (mOnDragListener != null) {
                        mOnDragListener.onDragReset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
