/*
 * Gives OpenCallback empty onEvent and onDismiss bodies, so subclasses need not write those two.
 */
package com.bytedance.bdp;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class CallbackListenerAdapter implements OpenCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onEvent(String str, Bundle bundle) {
    }

    @Override
    public void onDismiss() {
    }
}
