/*
 * Tracks whether SDK startup has finished and runs a fixed set of module initializers.
 * notifyInitComplete reports the outcome to the listener that InitHelperBase.applyGlobalConfig
 * stored in DPGlobalConfig.initListener. A successful report sets the shared initialized flag.
 * Once that flag is set, both notifyInitComplete and init return at once, so init only does work
 * before a success has been reported.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.view.digg.DiggHelper;
import com.bytedance.sdk.dp.core.vod.VodFactory;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.LikeCache;
import com.bytedance.sdk.dp.proguard.utils.NetworkHelper;
import com.bytedance.sdk.dp.proguard.utils.ThreadHelper;
import com.bytedance.sdk.dp.proguard.util.CrashHandler;
import com.bytedance.sdk.dp.proguard.event.EventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitHelper2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only a successful notifyInitComplete sets this flag. init reads it but never writes it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void notifyInitComplete(boolean success) {
        // When a patch is installed for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24592, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24592, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        DPLog.debug("InitHelper", "dpsdk init complete: " + success);
        // A failed report leaves the flag unset, so later reports, failed or successful, still
        // reach the listener. After the first success, every later report stops here.
        if (initialized.get()) {
            return;
        }
        if (success) {
            initialized.set(true);
        }
        if (DPGlobalConfig.initListener != null) {
            // A listener that throws is caught and printed, so it cannot break the caller.
            try {
                DPGlobalConfig.initListener.onInitComplete(success);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static void init(Context context, DPSdkConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, 24593, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, 24593, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE);
            return;
        }
        // Only notifyInitComplete(true) sets the flag, so repeated calls rerun every step below
        // until success is reported.
        if (initialized.get()) {
            return;
        }

        NetworkHelper.init();
        ThreadHelper.init();

        // The return value is discarded, so the call only obtains the instance, as with LikeCache
        // below.
        CrashHandler.getInstance();

        VodFactory.init();

        EventBus.init();
        DPGlobalReceiver.register();
        DiggHelper.init();
        LikeCache.getInstance();

    }

}
