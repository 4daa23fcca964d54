/*
 * Confirming the dialog closes the activity given to the constructor, while cancelling does
 * nothing.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapp.view.swipeback.SwipeBackState;

public final class SwipeBackDismissListener implements DialogCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;

    SwipeBackDismissListener(Activity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7969, new Class[0], Void.TYPE);
            return;
        }
        // The shared SwipeBackState fields are set before closing, so they already read close type
        // "others" and closing true when ActivityUtils.closeActivity runs.
        SwipeBackState.closeType = "others";
        SwipeBackState.isClosing = true;
        ActivityUtils.closeActivity(this.activity, 1);
    }

    /**
     * Cancelling leaves the activity open and changes no state.
     */
    @Override
    public void onCancel() {

    }
}
