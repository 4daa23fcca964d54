package com.bytedance.crash.runtime;

import com.bytedance.crash.ICommonParams;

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

    public String getDeviceId() {
        return mParams == null ? null : mParams.getDeviceId();
    }
}
