/*
 * Fills in launch crash bodies step by step. The base assembly runs first for each numbered step,
 * and this class then adds its own header work for steps 0, 1, 2 and 5. Step 0 creates the header
 * and sets it on the body. Steps 1, 2 and 5 read the header back with getHeader, so they rely on
 * step 0 having already run on the same body.
 */
package com.bytedance.crash.runtime.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.launch.DeviceUuidFactory;
import com.bytedance.crash.util.PackUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LaunchCrashAssembly extends BaseAssembly {
    public static ChangeQuickRedirect changeQuickRedirect;

    LaunchCrashAssembly(Context ctx,
                        ActivityDataManager activityDataManager,
                        BatteryWatcher batteryReceiver) {
        super(CrashType.LAUNCH, ctx, activityDataManager, batteryReceiver);
    }

    @Override
    public CrashBody assemblyCrashBodyInner(int type, CrashBody crashBody) {
        // A PatchProxy replacement, when present, handles the step and its result is returned
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), crashBody}, this, changeQuickRedirect, false, 10380, new Class[]{Integer.TYPE, CrashBody.class}, CrashBody.class)) {
            return (CrashBody) PatchProxy.accessDispatch(new Object[]{new Integer(type), crashBody}, this, changeQuickRedirect, false, 10380, new Class[]{Integer.TYPE, CrashBody.class}, CrashBody.class);
        }
        CrashBody result = super.assemblyCrashBodyInner(type, crashBody);
        // Any other step number, such as 3 or 4, gets only the base class's work.
        switch (type) {
            case 0: {
                Header header = Header.createHeader(mContext);
                header.expandHeader(NpthBus.getCommonParams().getParamsMap());
                result.setHeader(header);
                // The key is packed here from the header as it stands at step 0, before steps 1
                // and 2 add the device id, the user id and the runtime fields.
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
                try {
                    // Any exception while reading the launch device id or putting it into the
                    // header JSON is swallowed. In that case the launch_did field is simply left
                    // out and the step still completes.
                    result.getHeader().getHeaderJson().put("launch_did", DeviceUuidFactory.getDeviceId(mContext));
                } catch (Throwable e) {

                }
                break;
            }
            case 5: {
                Header.addOtherHeader(result.getHeader());
                break;
            }
            default:
                break;
        }
        return result;
    }
}
