package com.bytedance.bdp;

/** A guide fetch waiting on its target app's info: the guide store and the caller to answer. */
final class AppInfoRequest {
    final GuideManager host;
    final FetchCallback<RedDotInfo> callback;

    AppInfoRequest(GuideManager host, FetchCallback<RedDotInfo> callback) {
        this.host = host;
        this.callback = callback;
    }
}
