/*
 * Assembles native crash bodies in numbered steps. Step 0 adds a header, step 1 adds the device
 * and user ids, and step 2 adds the runtime fields. Logcat and storage are switched off, setLogcat
 * does nothing, and priorCount takes its value from NativeCrashCollector.
 */
package com.bytedance.crash.runtime.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.nativecrash.NativeCrashCollector;
import com.bytedance.crash.util.PackUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeCrashAssembly extends BaseAssembly {

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeCrashAssembly(Context ctx,
                        ActivityDataManager activityDataManager,
                        BatteryWatcher batteryReceiver) {
        super(CrashType.NATIVE, ctx, activityDataManager, batteryReceiver);
    }

    /**
     * Logcat is kept out in two ways: this enable check answers false, and setLogcat below has an
     * empty body, so nothing is written even if it is called directly.
     */
    @Override
    public boolean enableLogcat() {
        return false;
    }

    @Override
    public void setLogcat(CrashBody crashBody) {
    }

    @Override
    public boolean enableStorage() {
        return false;
    }

    @Override
    public CrashBody assemblyCrashBodyInner(int type, CrashBody crashBody) {
        // If PatchProxy supplies a replacement for this step, its result is returned and the
        // switch below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), crashBody}, this, changeQuickRedirect, false, 10381, new Class[]{Integer.TYPE, CrashBody.class}, CrashBody.class)) {
            return (CrashBody) PatchProxy.accessDispatch(new Object[]{new Integer(type), crashBody}, this, changeQuickRedirect, false, 10381, new Class[]{Integer.TYPE, CrashBody.class}, CrashBody.class);
        }
        CrashBody result = super.assemblyCrashBodyInner(type, crashBody);
        // Step 0 creates the header that steps 1 and 2 fetch with getHeader, so step 0 has to run
        // first on a given body. Step numbers outside 0 to 2 add nothing beyond the base class.
        switch (type) {
            case 0: {
                Header header = Header.createHeader(mContext);
                header.expandHeader(NpthBus.getCommonParams().getParamsMap());
                result.setHeader(header);
                // The unique key is packed from the header at step 0, before step 1 sets the
                // device and user ids and step 2 adds the runtime fields.
                PackUtil.packUniqueKey(result, header, mCrashType);
                break;
            }
            case 1: {
                Header header = result.getHeader();
                header.setDeviceId(NpthBus.getSettingManager().getDeviceId());
                header.setUserId(NpthBus.getCommonParams().getUserId());
                break;
            }
            case 2: {
                Header.addRuntimeHeader(result.getHeader());
                break;
            }
            default:
                break;
        }
        return result;
    }

    @Override
    public int priorCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10382, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10382, new Class[0], Integer.TYPE)).intValue();
        }
        // The count comes from NativeCrashCollector's static method instead of any value kept by
        // this assembly.
        return NativeCrashCollector.priorCount();
    }
}
