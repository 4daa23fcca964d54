/*
 * An AdCallback whose success, failure, context-exception and not-supported hooks all do nothing,
 * for places that need a callback object but no reaction to the outcome.
 */
package com.bytedance.pangolin.empower.ad.callback;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.meituan.robust.ChangeQuickRedirect;

public class SimpleAdCallback extends AdCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, Throwable throwable) {
    }

    @Override
    public void onContextException() {
    }

    @Override
    public void onNotSupported() {
    }
}
