/*
 * Runnable that, when run, shows the holder's loading view if the snapshot manager reports that
 * its snapshot is not ready. It logs a timing mark just before doing so. If the snapshot is ready,
 * it does nothing.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.report.TimeLogger;
import com.tt.miniapp.util.RenderSnapShotManager;

public class SnapshotRenderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AdSiteBrowser holder;
    final RenderSnapShotManager snapShotManager;

    SnapshotRenderTask(AdSiteBrowser holder, RenderSnapShotManager snapShotMgr) {
        this.holder = holder;
        this.snapShotManager = snapShotMgr;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5575,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5575,
                    new Class[0], Void.TYPE);
        } else if (!snapShotManager.isSnapShotReady()) {
            // 快照未就绪时显示加载视图
            TimeLogger.getInstance().logTimeDuration("AdSiteBrowser_firstrender_showloading");
            // Reads rootLayout and loadingView straight from the holder, so both must be set
            // before the task runs.
            holder.rootLayout.addView(holder.loadingView);
        }
    }
}
