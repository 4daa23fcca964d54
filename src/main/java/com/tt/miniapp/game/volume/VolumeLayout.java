/*
 * Keeps a panel no wider than a configured maximum and lets an outside listener take touch events
 * before normal dispatch. When a size change pushes the width past the cap, the view rewrites its
 * layout-params width and schedules a fresh layout.
 */
package com.tt.miniapp.game.volume;

import com.tt.miniapphost.AppBrandLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class VolumeLayout extends LinearLayout {

    public static final String TAG = "_Volume_Panel.Layout";

    /**
     * Width cap in pixels. With the default 0, any width change to a nonzero value forces the
     * width to 0.
     */
    public int mMaxW = 0;
    public OnInterceptTouchListener mInterceptTouchListener;

    public VolumeLayout(Context context) {
        super(context);
    }

    public VolumeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VolumeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMaxWidth(int maxVisibleW) {
        mMaxW = maxVisibleW;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener returning true consumes the event, so children and onTouchEvent never receive
        // it.
        return (mInterceptTouchListener != null && mInterceptTouchListener.onInterceptTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度超过上限时强制限制为 mMaxW
        final int newW = Math.min (w, mMaxW);
        // Example: w=500 with cap 300 gives width 300. The follow-up change to 300 equals newW, so
        // it does not repeat.
        if (w != oldw && w != newW) {
            getLayoutParams().width = newW;
            // Posting defers the relayout until the current layout pass ends.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            AppBrandLogger.log(TAG, "onSizeChanged force w=", newW, isInLayout());
        }
        AppBrandLogger.log(TAG, "onSizeChanged:", w);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While shown, every touch reaching this view is consumed, so views behind the panel never
        // get it.
        return isShown();
    }

    public void setInterceptTouchListener(OnInterceptTouchListener listener){
        this.mInterceptTouchListener = listener;
    }

    public interface OnInterceptTouchListener{
        boolean onInterceptTouchEvent(MotionEvent event);
    }
}
