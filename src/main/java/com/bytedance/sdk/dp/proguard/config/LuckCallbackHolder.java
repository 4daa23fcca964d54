/*
 * Keeps static, process-wide slots for the host app's luck callback and luck listeners, and
 * forwards luck view requests to the callback.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LuckCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DPLuck.Callback luckCallback;

    public static IDPLuckListener luckListener;

    public static IDPLuckListener luckListenerBackup;

    public static IDPLuckListener luckListenerExtra;

    /**
     * Returns the callback's view for the given csjView value, or null when no callback is set.
     * Reading the field into a local first means a concurrent reset to null between the check and
     * the call cannot cause a NullPointerException.
     */
    public static View getLuckView(Context context, int csjView) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(csjView)}, null, changeQuickRedirect, true, 24601, new Class[]{Context.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, new Integer(csjView)}, null, changeQuickRedirect, true, 24601, new Class[]{Context.class, Integer.TYPE}, View.class);
        }

        DPLuck.Callback callback = luckCallback;
        if (callback != null) {
            return callback.getLuckView(context, csjView);
        }
        return null;
    }

}
