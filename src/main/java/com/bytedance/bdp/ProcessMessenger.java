package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** Hands the answers of other processes to the handlers waiting for them, by the handler's id. */
public interface ProcessMessenger {
    void register(CrossProcessDataHandler handler);

    void setProcessId(int processId);

    void dispatchData(int targetProcessId, CrossProcessDataEntity dataEntity);

    void setDataKey(String dataKey);
}
