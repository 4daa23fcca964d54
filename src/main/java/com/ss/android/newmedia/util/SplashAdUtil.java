/*
 * Blocks the splash ad for five seconds after each call to forceNotShowSplashForFiveSeconds. A
 * flag read by canShowSplash holds the state, and a delayed task sets it back.
 */
package com.ss.android.newmedia.util;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashAdUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static boolean sCanShowSplash = true;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * SplashAdUtil.
     */
    private static Handler sResetSplashHandler = new Handler();
    private static Runnable sResetSplashRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            SplashAdUtil.sCanShowSplash = true;
        }
    };

    public static void forceNotShowSplashForFiveSeconds() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50597, new Class[0], Void.TYPE);
            return;
        }
        sCanShowSplash = false;
        // Removing the pending reset first makes repeated calls extend the block: calls at 0 s and
        // 3 s keep it until 8 s.
        sResetSplashHandler.removeCallbacks(sResetSplashRunnable);
        sResetSplashHandler.postDelayed(sResetSplashRunnable, 5000);
    }

    public static boolean canShowSplash() {
        return sCanShowSplash;
    }
}
