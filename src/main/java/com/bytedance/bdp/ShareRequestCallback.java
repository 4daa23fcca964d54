package com.bytedance.bdp;

import com.tt.option.share.ShareInfoModel;

/** How a share-info request (ShareRequestTask) ends: the updated share, a failure, or an exception. */
public interface ShareRequestCallback {
    void onSuccess(ShareInfoModel shareInfo);

    void onFail(String message);

    void onException(Exception e);
}
