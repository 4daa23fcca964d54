/*
 * A Handler on the Looper given at construction that acts on three integer message codes. After a
 * background timeout it finishes the current activity unless background audio is keeping the app
 * alive. On a recheck it reports when no preloaded process is found, and on a preload request it
 * starts an empty-process preload. Any other code only reaches the base Handler.
 */
package com.bytedance.bdp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.audio.background.BackgroundAudioManager;
import com.tt.miniapp.util.ActivityUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandConstants;
import com.tt.miniapphost.AppbrandContext;

/**
 * Handles process-management messages: background timeout (1), preload recheck (2)
 * and empty-process preload (3).
 */
public final class AppProcessHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    AppProcessHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4464, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 4464, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        super.handleMessage(message);
        // Code 1 returns early when keep-alive is set, so only an app that is not kept alive loses
        // its activity.
        if (message.what == 1) {
            if (BackgroundAudioManager.getInstance().isKeepAlive()) {
                AppBrandLogger.i("AppProcessManager", "The littleapp has entered the background for more than a limited time.\uff0cBut he was kept alive.\uff0cWill not be killed.");
                return;
            }
            AppBrandLogger.i("AppProcessManager", "The littleapp has entered the background for more than a limited time.\uff0cWaiting to be killed.");
            ActivityUtil.finishActivity(AppbrandContext.getInst().getCurrentActivity(), 12);
        } else if (message.what == 2) {
            if (MiniAppPreloader.findPreloadedProcess(AppbrandContext.getInst().getApplicationContext()) == null) {
                MiniAppPreloader.reportPreload(null, "preload", 9200, "recheck");
            }
        } else if (message.what == 3) {
            // Dropping any other queued code-3 messages first means several posts in a row run
            // only one preload.
            removeMessages(3);
            // The cast or the preload may throw; catching Throwable logs it instead of letting it
            // escape handleMessage on the Looper thread.
            try {
                MiniAppPreloader.preloadEmptyProcess((MiniAppPreloader) AppbrandConstants.getProcessManager());
            } catch (Throwable th) {
                AppBrandLogger.e("AppProcessManager", "preloadEmptyProcess", th);
            }
        }
    }
}
