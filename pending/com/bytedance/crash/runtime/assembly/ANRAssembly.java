/*
 * Builds the report body for ANR crashes: it takes the body already filled by BaseAssembly,
 * attaches a newly built header carrying runtime data, common parameters, device id and user id,
 * adds the current process name, then derives a unique key from the body, the header and the crash
 * type.
 */
package com.bytedance.crash.runtime.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.util.App;
import com.bytedance.crash.util.PackUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ANRAssembly extends BaseAssembly {
    public static ChangeQuickRedirect changeQuickRedirect;

    ANRAssembly(Context context, ActivityDataManager activityManager, BatteryWatcher batteryWatcher) {
        super(CrashType.ANR, context, activityManager, batteryWatcher);
    }

    @Override
    public CrashBody assemblyCrashBody(CrashBody crashBody) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and its result
        // is returned in place of the body below; the same guard opens most methods in these
        // files.
        if (PatchProxy.isSupport(new Object[]{crashBody}, this, changeQuickRedirect, false, 10338, new Class[]{CrashBody.class}, CrashBody.class)) {
            return (CrashBody) PatchProxy.accessDispatch(new Object[]{crashBody}, this, changeQuickRedirect, false, 10338, new Class[]{CrashBody.class}, CrashBody.class);
        }
        CrashBody finalBody = super.assemblyCrashBody(crashBody);
        Header header = Header.createHeader(mContext);
        Header.addRuntimeHeader(header);
        Header.addOtherHeader(header);
        header.expandHeader(NpthBus.getCommonParams().getParamsMap());
        header.setDeviceId(NpthBus.getSettingManager().getDeviceId());
        header.setUserId(NpthBus.getCommonParams().getUserId());
        finalBody.setHeader(header);
        finalBody.put("process_name", App.getCurProcessName(mContext));
        // Runs last so the key is packed from a body that already holds its header and process
        // name.
        PackUtil.packUniqueKey(finalBody, header, mCrashType);
        return finalBody;
    }

    @Override
    public boolean enableLogcat() {
        return true;
    }
}
