package com.bytedance.crash.runtime;

import com.bytedance.crash.ICommonParams;

import java.util.Map;

/**
 * The app's common params as the crash SDK reads them.
 */
public class CommonParams {
    private final ICommonParams mParams;

    public CommonParams(ICommonParams params) {
        mParams = params;
    }

    public ICommonParams getCommonParams() {
        return mParams;
    }

    /**
     * True while the app's params still lack a field that each crash report carries.
     */
    public static boolean unavailableParams(Map<String, Object> params) {
        for (String key : new String[]{"aid", "update_version_code", "version_code", "app_version", "channel"}) {
            if (params.get(key) == null) {
                return true;
            }
        }
        return false;
    }

    public String getDeviceId() {
        return mParams == null ? null : mParams.getDeviceId();
    }
}
