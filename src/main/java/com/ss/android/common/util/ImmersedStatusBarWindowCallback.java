/*
 * Wraps an existing Window.Callback so that WindowCallbackWrapper forwards every call to it.
 * Window attribute changes are additionally reported to an optional listener once the wrapped
 * callback has seen them.
 */
package com.ss.android.common.util;

import android.support.v7.view.WindowCallbackWrapper;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImmersedStatusBarWindowCallback extends WindowCallbackWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case the wrapper only forwards.
     */
    private OnWindowAttributesChangedCallback mOnWindowAttributesChangedCallback;

    public interface OnWindowAttributesChangedCallback {
        void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams);
    }

    public ImmersedStatusBarWindowCallback(Window.Callback callback, OnWindowAttributesChangedCallback onWindowAttributesChangedCallback) {
        super(callback);
        this.mOnWindowAttributesChangedCallback = onWindowAttributesChangedCallback;
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 45218, new Class[]{WindowManager.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 45218, new Class[]{WindowManager.LayoutParams.class}, Void.TYPE);
            return;
        }
        // The wrapped callback handles the change first, and only then is the listener told.
        super.onWindowAttributesChanged(layoutParams);
        if (this.mOnWindowAttributesChangedCallback != null) {
            this.mOnWindowAttributesChangedCallback.onWindowAttributesChanged(layoutParams);
        }
    }
}
