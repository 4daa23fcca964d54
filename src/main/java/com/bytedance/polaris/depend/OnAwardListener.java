package com.bytedance.polaris.depend;

import com.bytedance.polaris.model.ReadAward;

/** Result of a read or share award request. */
public interface OnAwardListener {
    void onAwardSuccess(ReadAward readAward);

    void onAwardError(int errCode, String errMsg);
}
