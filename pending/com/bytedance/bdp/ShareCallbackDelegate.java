/*
 * Implements both the share handler and the result listener. Each of onSuccess, onFail and
 * onCancel forwards the channel to the held listener at most once, then drops both the listener
 * and the share info.
 */
package com.bytedance.bdp;

import com.tt.option.share.ShareHandler;
import com.tt.option.share.ShareInfoModel;
import com.tt.option.share.ShareResultListener;

/**
 * 将分享结果转发给持有的监听器, 每个监听器只回调一次
 */
public class ShareCallbackDelegate implements ShareHandler, ShareResultListener {

    private ShareHandler.Callback callback;
    private ShareResultListener listener;
    private ShareInfoModel shareInfo;

    @Override
    public ShareHandler.Callback getCallback() {
        return this.callback;
    }

    @Override
    public boolean onShareResult(String clickResult, boolean isSuccess) {
        // Always reports the result as unhandled.
        return false;
    }

    @Override
    public ShareInfoModel getShareInfo() {
        return shareInfo;
    }

    @Override
    public void onSuccess(String channel) {
        if (listener != null) {
            listener.onSuccess(channel);
            // Nulling the listener after the call makes any later result a no-op for it. shareInfo
            // is cleared whether or not a listener was present.
            listener = null;
        }
        shareInfo = null;
    }

    @Override
    public void onFail(String channel) {
        if (listener != null) {
            listener.onFail(channel);
            listener = null;
        }
        shareInfo = null;
    }

    @Override
    public void onCancel(String channel) {
        if (listener != null) {
            listener.onCancel(channel);
            listener = null;
        }
        shareInfo = null;
    }

    @Override
    public ShareExtra getShareExtra() {
        return null;
    }

}
