/*
 * Watches its own layout height and the back key to tell a listener when the soft keyboard
 * appears, goes away or is dismissed. onSizeChanged compares the new height with the old one and
 * with the display height, and dispatchKeyEventPreIme catches a back press before the input method
 * sees it. Both paths reach the single mListener only through Runnables posted to mHandler, and
 * each Runnable checks mListener again because it may be cleared before it runs. Each overridden
 * method first asks PatchProxy whether a replacement is registered for it and, if so, returns
 * through accessDispatch without running its own body.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支持输入法显示状态改变（显示输入法，隐藏输入法）、关闭输入法事件监控的改进版FrameLayout
 *
 */
public class ImeFrameLayout extends FrameLayout implements WeakHandler.IHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ImeFrameLayout";

    /**
     * 输入法改变监听器，包含显示、隐藏和关闭输入法
     */
    public interface OnImeEventListener {
        /**
         * 输入法显示时回调
         */
        void onImeShow();

        /**
         * 输入法隐藏时回调
         */
        void onImeHide();

        /**
         * 输入法被关闭时回调
         */
        void onImeDismiss();
    }

    ;

    /**
     * Null means no callbacks: onSizeChanged posts nothing, and Runnables already posted drop the
     * event.
     */
    OnImeEventListener mListener;
    /**
     * Used only to post the listener calls, so they run later from the handler's queue, after the
     * current size change or key dispatch has returned.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeFrameLayout(Context context) {
        super(context);
    }

    /**
     * 设置输入法改变监听器
     */
    public void setOnImeEventListener(OnImeEventListener listener) {
        this.mListener = listener;
    }

    /**
     * 根据布局高度变化判断输入法显示或者隐藏
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 41523, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 41523, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (Logger.debug()) {
            Logger.d(TAG, String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)",
                    h - oldh, w, h, oldw, oldh));
        }
        // Without a listener nothing is posted, so a listener set afterwards never learns of this
        // size change.
        if (mListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41526, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41526, new Class[0], Void.TYPE);

                    return;
                }
                // Checked again at run time because the listener may have been cleared between
                // posting and running.
                if (mListener == null) {
                    return;
                }
                // A shrink of more than 100 px counts as the keyboard showing; for example, oldh
                // 1800 and h 1000 give 800, so onImeShow is called.
                if (oldh - h > 100) { // 根据Keyboard显示的情况判断软键盘状态
                    mListener.onImeShow();
                }
                // The layout counts as back to full size when it is within 150 px of the display
                // height; for example, a display of 1920 and h 1800 leave 120, so onImeHide is
                // called. An oldh of 0 marks the first layout, which never reports a hide.
                if (oldh != 0 && getWindowHeight() - h < 150) {
                    mListener.onImeHide();
                }
            }
        });
    }

    /**
     * 获取屏幕高度
     */
    int getWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41525, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41525, new Class[0], Integer.TYPE);
        }
        // Reads the default display's height rather than this view's or its parent's, so the 150
        // px margin in onSizeChanged is measured against the display size.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        return display.getHeight();
    }

    /**
     * 在输入法处理之前拦截返回键，松开时回调关闭输入法事件
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41524, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41524, new Class[]{KeyEvent.class}, Boolean.TYPE);
        }
        if (Logger.debug()) {
            Logger.d(TAG, "dispatchKeyEventPreIme(" + event + ")");
        }

        // Only the back key is handled here; every other key goes to FrameLayout unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            // Without a dispatcher state, for example when the view is not attached, the back key
            // is passed on and no dismiss callback fires.
            if (state != null) {
                // Consuming the first down keeps it from the input method and starts tracking, so
                // the matching up can be recognised; repeated downs with a count above 0 fall
                // through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    // Reached only for an up that was not canceled and whose down was tracked
                    // above; the dismiss callback is posted and the up is consumed too.
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41527, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41527, new Class[0], Void.TYPE);

                                return;
                            }
                            // The listener may have been replaced or cleared since posting, so the
                            // one set at run time receives the call.
                            if (mListener != null) {
                                mListener.onImeDismiss();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
