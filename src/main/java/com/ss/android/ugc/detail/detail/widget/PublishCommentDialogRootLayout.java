/*
 * Root layout that reports the Back key to a callback during the pre-IME key phase, before an open
 * soft keyboard can take it.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishCommentDialogRootLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BackPressCallback mCallback;

    /**
     * The callback may be null, in which case Back is only dispatched normally.
     */
    public void setBackPressCallback(BackPressCallback mCallback) {
        this.mCallback = mCallback;
    }

    public PublishCommentDialogRootLayout(Context context) {
        super(context);
    }

    public PublishCommentDialogRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishCommentDialogRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PublishCommentDialogRootLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children get the event first and their result is returned unchanged, so the callback never
     * consumes the key; since only the key code (4, KEYCODE_BACK) is checked, it fires for both
     * the down and the up of one press.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54788, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54788, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean handled = super.dispatchKeyEventPreIme(event);
            if (event.getKeyCode() == 4 && null != this.mCallback) {
                this.mCallback.onBackPressed();
            }

            return handled;
        }
    }

    public interface BackPressCallback {
        void onBackPressed();
    }
}
