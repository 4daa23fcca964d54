/*
 * Catches the back key before the input method handles it and, once a full press completes, tells
 * an optional listener that the keyboard was dismissed. dispatchKeyEventPreIme tracks the first
 * back down and, on the matching up that was not canceled, posts onImeDismiss through mHandler,
 * consuming both events. Each method first asks PatchProxy whether a replacement is registered
 * and, if so, returns through accessDispatch without running its own body.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支持关闭输入法事件监控的改进版RelativeLayout
 *
 */
public class ImeRelativeLayout extends RelativeLayout implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 输入法状态监听器，包含关闭输入法
     */
    public interface OnImeStatusChangedListener {

        /**
         * 输入法被关闭时回调
         */
        void onImeDismiss();

        /**
         * Implements onImeDismiss with an empty body, so an instance can be passed where a
         * listener is required and no action is wanted.
         */
        class Stub implements OnImeStatusChangedListener {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImeDismiss() {
            }
        }
    }

    /**
     * Null until setImeStatusChangedListener is called; the posted Runnable skips the callback
     * while it is null.
     */
    private OnImeStatusChangedListener mImeStatusChangedListener;
    /**
     * Used only to post the dismiss callback, so it runs from the handler's queue after the key
     * dispatch has returned.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    public ImeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeRelativeLayout(Context context) {
        super(context);
    }

    /**
     * 在输入法处理之前拦截返回键，松开时回调关闭输入法事件
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41528, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41528, new Class[]{KeyEvent.class}, Boolean.TYPE);
        }


        // Keys other than back, and back events when no dispatcher state exists, go to
        // RelativeLayout's own handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // Consuming the first down keeps it from the input method and starts tracking;
                // repeats with a count above 0 pass through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    // Reached only for an up that was not canceled and whose down was tracked
                    // here; the callback is posted and the up is consumed as well.
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41529, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41529, new Class[0], Void.TYPE);

                                return;
                            }
                            // Read when the Runnable runs, not when it was posted, so a listener
                            // changed in between is the one called.
                            if (mImeStatusChangedListener != null) {
                                mImeStatusChangedListener.onImeDismiss();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Can be replaced or cleared at any time; a pending dismiss uses whatever listener is set when
     * it runs.
     */
    public void setImeStatusChangedListener(OnImeStatusChangedListener listener) {
        this.mImeStatusChangedListener = listener;
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
