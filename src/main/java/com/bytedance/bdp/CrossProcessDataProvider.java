package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** Answers the cross-process calls of one type (a ProcessConstant call type) with the data they ask for. */
public interface CrossProcessDataProvider {
    String getType();

    CrossProcessDataEntity buildCommonParams(CrossProcessDataEntity crossProcessDataEntity);
}
