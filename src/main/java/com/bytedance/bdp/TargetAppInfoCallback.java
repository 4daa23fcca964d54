/*
 * Receives the outcome of fetching a target app's info and settles every callback waiting in the
 * shared GuideManager. A usable result is cached on the holder and handed to each waiter. An
 * invalid result or a failed fetch is reported to each waiter with code 1 or 2. Both paths empty
 * the pending list once all waiters have been told.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.Iterator;

public class TargetAppInfoCallback implements GuideDataManager.ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String appId;
    final GuideManager holder;

    @Override
    public void onSuccess(Object t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 7214, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 7214, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The cast assumes the fetch delivers an AppInfoEntity. Any other type throws
        // ClassCastException before any waiter is told.
        AppInfoEntity appInfoEntity = (AppInfoEntity) t;
        // An entry is usable only when its appId is non-empty and isAppValid returns true.
        boolean isSupportApp = (TextUtils.isEmpty(appInfoEntity.appId) || !appInfoEntity.isAppValid()) ? false : true;
        if (isSupportApp) {
            this.holder.cachedAppInfo = appInfoEntity;
            AppBrandLogger.d("_MG_Data.guide", "fetchTargetAppInfo: fetch Target Meta.succeed");
            for (Iterator iterator = this.holder.pendingCallbacks.iterator(); iterator.hasNext(); ) {
                AppInfoCallback apiCallback = (AppInfoCallback) iterator.next();
                apiCallback.onSuccess(appInfoEntity);
            }
        } else {
            for (Iterator iterator = this.holder.pendingCallbacks.iterator(); iterator.hasNext(); ) {
                AppInfoCallback apiCallback2 = (AppInfoCallback) iterator.next();
                apiCallback2.onFail(1, this.appId + " is not valid app");
            }
        }
        // Clearing only after the loop means each waiter registered at this point is notified
        // exactly once.
        this.holder.pendingCallbacks.clear();
    }

    TargetAppInfoCallback(GuideManager guideManager, String str) {
        this.holder = guideManager;
        this.appId = str;
    }

    @Override
    public void onFailure(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, this, changeQuickRedirect, false, 7213, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, th}, this, changeQuickRedirect, false, 7213, new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // A failed fetch drops any previously cached info and passes the failure message to each
        // waiter with code 2.
        this.holder.cachedAppInfo = null;
        AppBrandLogger.w("_MG_Data.guide", "fetchTargetAppInfo: fetch Target Meta.failed");
        for (Iterator iterator = this.holder.pendingCallbacks.iterator(); iterator.hasNext(); ) {
            AppInfoCallback apiCallback = (AppInfoCallback) iterator.next();
            apiCallback.onFail(2, str);
        }
        this.holder.pendingCallbacks.clear();
    }
}
