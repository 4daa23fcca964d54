/*
 * Builds ensure-type report bodies from the base assembly, adding only version info and a unique
 * key, with no header. This type also answers false to the activity trace, storage and logcat
 * enable checks.
 */
package com.bytedance.crash.runtime.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.util.PackUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnsureAssembly extends BaseAssembly {
    public static ChangeQuickRedirect changeQuickRedirect;

    EnsureAssembly(Context ctx,
                   ActivityDataManager activityDataManager,
                   BatteryWatcher batteryReceiver) {
        super(CrashType.ENSURE, ctx, activityDataManager, batteryReceiver);
    }

    @Override
    public CrashBody assemblyCrashBody(CrashBody crashBody) {
        // If PatchProxy supplies a replacement for this method, its result is returned instead of
        // running the body below.
        if (PatchProxy.isSupport(new Object[]{crashBody}, this, changeQuickRedirect, false, 10378, new Class[]{CrashBody.class}, CrashBody.class)) {
            return (CrashBody) PatchProxy.accessDispatch(new Object[]{crashBody}, this, changeQuickRedirect, false, 10378, new Class[]{CrashBody.class}, CrashBody.class);
        }
        CrashBody result = super.assemblyCrashBody(crashBody);
        addVersionInfo(result);
        // This type builds no header, so packUniqueKey gets null in its place along with the body
        // and crash type.
        PackUtil.packUniqueKey(result, null, mCrashType);
        return result;
    }

    /**
     * Ensure reports answer false to each of the three enable checks below, while the other
     * assemblies shown keep whatever the base class decides for the checks they don't override.
     */
    @Override
    public boolean enableActivityTrace() {
        return false;
    }

    @Override
    public boolean enableStorage() {
        return false;
    }

    @Override
    public boolean enableLogcat() {
        return false;
    }

}
