package com.bytedance.polaris.browser.jsbridge.bridge;

import com.bytedance.polaris.model.ShareInfo;

/** Result of one share started from a Polaris page. */
public interface ShareCallback {
    void callback(ShareInfo shareInfo, boolean success);
}
