/*
 * Records one launch in a counter file in the app's private files directory. When run as an
 * AsyncTask2, updateFileConfig loads the stored ReenterInfo through ReenterHelper.readInfo, bumps
 * either its re-entry count or its normal count according to the flag fixed at construction,
 * stamps it with ReenterHelper.reuseVersion and saves it through ReenterHelper.writeInfo. If
 * readInfo yields null, nothing is written.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.guide.reenter.ReenterInfo;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

public final class ReenterHelper2 implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final boolean isReenter;

    ReenterHelper2(Context context2, boolean isReenter2) {
        this.context = context2;
        this.isReenter = isReenter2;
    }

    @Override // com.bytedance.bdp.AsyncTask2
    public void updateFileConfig() {
        // When a Robust hot patch is registered for this method, PatchProxy runs the patch instead
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8473, new Class[0], Void.TYPE);
            return;
        }
        AppBrandLogger.d("__Reenter__Helper", "r64091: updateFileConfig");
        // The write target is built from the context's files directory, while readInfo is given
        // only the context and finds its file itself.
        File file = new File(this.context.getFilesDir(), ".reuse_cnt");
        ReenterInfo info = ReenterHelper.readInfo(this.context);
        if (info != null) {
            // Count re-entries and other launches separately
            if (this.isReenter) {
                info.reenterCount++;
            } else {
                info.normalCount++;
            }
            // The version is re-stamped on every write, so the saved record always carries the
            // current ReenterHelper.reuseVersion.
            info.version = ReenterHelper.reuseVersion;
            ReenterHelper.writeInfo(file, info);
        }
    }
}
