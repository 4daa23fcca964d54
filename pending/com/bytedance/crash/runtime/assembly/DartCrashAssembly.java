/*
 * Builds the report body for Dart crashes by taking the body from the base assembly and attaching
 * a header that is filled in one pass. It then stamps the report's unique key from that finished
 * header.
 */
package com.bytedance.crash.runtime.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.util.PackUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DartCrashAssembly extends BaseAssembly {
    public static ChangeQuickRedirect changeQuickRedirect;

    DartCrashAssembly(Context ctx,
                      ActivityDataManager activityDataManager,
                      BatteryWatcher batteryReceiver) {
        super(CrashType.DART, ctx, activityDataManager, batteryReceiver);
    }

    @Override
    public CrashBody assemblyCrashBody(CrashBody crashBody) {
        // When PatchProxy reports a replacement for this method, that replacement's result is
        // returned and none of the header work below runs.
        if (PatchProxy.isSupport(new Object[]{crashBody}, this, changeQuickRedirect, false, 10377, new Class[]{CrashBody.class}, CrashBody.class)) {
            return (CrashBody) PatchProxy.accessDispatch(new Object[]{crashBody}, this, changeQuickRedirect, false, 10377, new Class[]{CrashBody.class}, CrashBody.class);
        }
        CrashBody result = super.assemblyCrashBody(crashBody);
        // One fresh header receives the runtime section, the other section, the common params map,
        // the device id and the user id. It is attached to the body before packUniqueKey runs, so
        // the key is packed from the complete header.
        Header header = Header.createHeader(mContext);
        Header.addRuntimeHeader(header);
        Header.addOtherHeader(header);
        header.expandHeader(NpthBus.getCommonParams().getParamsMap());
        header.setDeviceId(NpthBus.getSettingManager().getDeviceId());
        header.setUserId(NpthBus.getCommonParams().getUserId());
        result.setHeader(header);

        PackUtil.packUniqueKey(result, header, mCrashType);
        return result;
    }
}
