/*
 * A handler-chain step that, only in the main process and only when the incoming config carries a
 * positive version, records that version as the latest built-in version, makes it the current base
 * version on the updater singleton, signals other processes and restarts preloading. The same
 * config object is returned in every case, so later nodes in the chain receive it unchanged.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandConstants;
import com.tt.miniapphost.util.ProcessUtil;

public class BaseVersionUpdater extends HandlerChainNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseVersionUpdater() {
    }

    @Override
    public BundleStepConfig process(Context context, BundleStepConfig chainContext) {
        // When changeQuickRedirect holds a replacement for this method, PatchProxy runs it and its
        // result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{context, chainContext}, this, changeQuickRedirect, false, 6577, new Class[]{Context.class, BundleStepConfig.class}, BundleStepConfig.class)) {
            return (BundleStepConfig) PatchProxy.accessDispatch(new Object[]{context, chainContext}, this, changeQuickRedirect, false, 6577, new Class[]{Context.class, BundleStepConfig.class}, BundleStepConfig.class);
        }
        if (ProcessUtil.isMainProcess(context)) {
            long codeVersion = chainContext.version;
            // A zero or negative version skips every update. The version is turned into a name and
            // then back into a code, so the updater receives both forms derived from the same
            // value.
            if (codeVersion > 0L) {
                String codeVersionStr = com.tt.miniapphost.util.VersionUtil.toVersionName(codeVersion);
                BuiltinBundleManager.setLatestVersion(context, chainContext.version);
                chainContext.logger.log("update latest version, the version is" + chainContext.version);

                BundleUpdater.Holder.INSTANCE.setCurrentBaseVersion(codeVersionStr, com.tt.miniapphost.util.VersionUtil.toVersionCode(codeVersionStr));
                chainContext.logger.log("setCurrentBaseVersion:" + chainContext.version);
                BdpProcessUtil.notifyProcesses(ProcessSignal.DEFAULT);
                MiniAppPreloader.setVersion("");
                AppbrandConstants.getProcessManager().preloadEmptyProcess(true);
            }
        }

        return chainContext;
    }
}
