package com.bytedance.polaris.depend;

import com.bytedance.polaris.model.UserSignState;

/** Told each time the sign-in / treasure box state has been fetched again. */
public interface OnTreasureBoxRefreshListener {
    void onRefresh(UserSignState state);
}
