/*
 * Holds pending WeChat share callbacks until a response arrives. setShareEntry stores each
 * callback weakly under its ShareInfo. setShareResp calls and removes every entry whose ShareInfo
 * carries the response's transaction, and prunes entries whose callbacks were collected along the
 * way.
 */
package com.ss.android.polaris.adapter;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.browser.jsbridge.bridge.ShareCallback;
import com.bytedance.polaris.model.ShareInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PolarisWXShareHelper {
    private static Map<ShareInfo, WeakReference<ShareCallback>> sWxShareInfo = new HashMap<>();

    public static void setShareEntry(ShareInfo shareInfo, ShareCallback shareCallback) {
        if (shareInfo != null && shareCallback != null) {
            // A ShareInfo already present has its callback replaced.
            sWxShareInfo.put(shareInfo,new WeakReference<>(shareCallback));
        }
    }

    public static void setShareResp(String transaction, boolean success) {
        if (StringUtils.isEmpty(transaction)) {
            // An empty transaction returns before any pruning.
            return;
        }
        Iterator<Map.Entry<ShareInfo,WeakReference<ShareCallback>>> itr = sWxShareInfo.entrySet().iterator();
        while(itr.hasNext()){
            Map.Entry<ShareInfo, WeakReference<ShareCallback>> item = itr.next();
            ShareInfo key =  item.getKey();
            WeakReference<ShareCallback> value = item.getValue();

            ShareCallback shareCallback = value.get();
            if (shareCallback == null){
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                itr.remove();
                continue;
            }
            if (StringUtils.equal(transaction, key.transaction)) {
                shareCallback.callback(key,success);
                itr.remove();
            }
        }
    }
}
