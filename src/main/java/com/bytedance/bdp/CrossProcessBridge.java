package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** The runtime's calls to another process: one that waits for the answer, one that hands it to a handler later. */
public interface CrossProcessBridge {
    CrossProcessDataEntity callSync(CrossProcessCallEntity call);

    void callAsync(CrossProcessCallEntity call, CrossProcessDataHandler handler);
}
