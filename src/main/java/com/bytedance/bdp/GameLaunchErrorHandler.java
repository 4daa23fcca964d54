package com.bytedance.bdp;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.miniapphost.util.ProcessUtil;

/** A game's launch failed for good (its engine did not start): the start error is reported and the game ends. */
public final class GameLaunchErrorHandler {
    private GameLaunchErrorHandler() {
    }

    public static void handleError(int errCode) {
        AppBrandMonitor.event("mp_start_error", new JsonBuilder().put("errCode", errCode).build(), null, null);
        ProcessUtil.killCurrentMiniAppProcess(AppbrandContext.getInst().getCurrentActivity());
    }
}
