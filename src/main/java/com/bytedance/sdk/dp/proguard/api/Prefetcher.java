/*
 * Starts at most one background feed fetch at a time through DpApi.fetchFeed when called with
 * level 1, and passes a successful response to TokenManager.update. All calls share two static
 * atomics: loading is claimed before a fetch and cleared in both callbacks. retryCount counts
 * every fetch started and is never reset by this class, so successes and failures both use up the
 * allowance.
 */
package com.bytedance.sdk.dp.proguard.api;

import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.response.StringResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 最简化预加载
 */
public class Prefetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicInteger retryCount = new AtomicInteger(0);
    private static AtomicBoolean loading = new AtomicBoolean(false);

    public static void preload(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, (Object) null, changeQuickRedirect, true, 24985, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, (Object) null, changeQuickRedirect, true, 24985, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only level 1 goes on; any other level returns without touching the flag or the counter.
        switch (level) {
            case 1:
                break;
            default:
                return;
        }
        // 最多请求10次，同一时间只有一个请求
        if (loading.compareAndSet(false, true) && retryCount.get() <= 9) {
            // The count rises before the request is sent. With retryCount at 9 the check passes
            // and the count becomes 10, after which no later call starts a fetch.
            retryCount.incrementAndGet();
            loading.set(true);
            DpApi.getInstance().fetchFeed(new ResponseCallback<StringResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(StringResponse response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24986, new Class[]{StringResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24986, new Class[]{StringResponse.class}, Void.TYPE);
                        return;
                    }
                    // Cleared before the token update, so another preload(1) may start even while
                    // TokenManager is still handling this response.
                    loading.set(false);
                    TokenManager.getInstance().update(response);
                }

                @Override
                public void onError(int code, String msg, StringResponse response) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, response}, this, changeQuickRedirect, false, 24987, new Class[]{Integer.TYPE, String.class, StringResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, response}, this, changeQuickRedirect, false, 24987, new Class[]{Integer.TYPE, String.class, StringResponse.class}, Void.TYPE);
                        return;
                    }
                    // Releasing the flag here lets a later preload(1) try again; the error code,
                    // message and response are not used.
                    loading.set(false);
                }
            });
        }
    }
}
