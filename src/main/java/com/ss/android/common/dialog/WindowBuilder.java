package com.ss.android.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.WeakHandler;

/**
 * A dialog-like panel shown in its own window (WindowBase) instead of an activity's: the subclass
 * gives the content view and the window; onCreate runs once before the first show. The back key
 * and a touch outside close it, with their reason.
 */
public abstract class WindowBuilder implements WeakHandler.IHandler {

    public static final int CLOSE_REASON_DISMISS = 0;
    public static final int CLOSE_REASON_BACK = -2;
    public static final int CLOSE_REASON_OUTSIDE = -3;

    protected Context mContext;
    protected ViewGroup mRootView;
    protected WindowBase mWindowBase;
    private boolean mCreated;
    private boolean mShowing;

    public WindowBuilder() {
        this(null);
    }

    public WindowBuilder(Context context) {
        mContext = context;
        mWindowBase = getWindowBase(); // a subclass may size it before show() (VideoAlbumDialog.showFixHeight)
    }

    public abstract ViewGroup getRootView();

    public abstract WindowBase getWindowBase();

    public void onCreate(Bundle savedInstanceState) {
    }

    private ViewGroup rootView() {
        if (mRootView == null) {
            mRootView = getRootView();
        }
        return mRootView;
    }

    public Context getContext() {
        return mContext != null ? mContext : rootView().getContext();
    }

    public View findViewById(int id) {
        return rootView().findViewById(id);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing) {
            return;
        }
        ViewGroup root = rootView();
        if (mWindowBase == null) {
            mWindowBase = getWindowBase();
        }
        if (!mCreated) {
            mCreated = true;
            root.setFocusableInTouchMode(true);
            root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        close(CLOSE_REASON_BACK);
                        return true;
                    }
                    return false;
                }
            });
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        close(CLOSE_REASON_OUTSIDE);
                        return true;
                    }
                    return false;
                }
            });
            onCreate(null);
        }
        mWindowBase.show(root);
        mShowing = true;
    }

    public void dismiss() {
        close(CLOSE_REASON_DISMISS);
    }

    public void close() {
        close(CLOSE_REASON_DISMISS);
    }

    public void close(int reason) {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mWindowBase.hide(mRootView);
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
