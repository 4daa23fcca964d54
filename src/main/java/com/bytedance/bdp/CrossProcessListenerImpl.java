package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** A listener of a host-process call: a failed call gives no result, a done one gives the host's. */
public class CrossProcessListenerImpl implements CrossProcessListener {
    public CrossProcessDataEntity handleResult(String callType, CrossProcessDataEntity result, boolean success) {
        return success ? result : null;
    }
}
