/*
 * Waits for a device id from the common params and stores it in the setting manager. While the id
 * is missing, it reposts itself every interval.
 */
package com.bytedance.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.util.NpthLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceIdTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10386, new Class[0], Void.TYPE);
            return;
        }
        String did = NpthBus.getCommonParams().getDeviceId();
        // A null id, an empty string or the literal "0" are all treated as not yet assigned. In
        // that case the task reposts itself after its interval and ends this run without touching
        // the setting manager.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            executeDelay(getInterval());
            NpthLog.i("[DeviceIdTask] did is null, continue check.");
            return;
        }
        NpthBus.getSettingManager().setDeviceId(did);
        NpthLog.i("[DeviceIdTask] did is " + did);
    }
}
