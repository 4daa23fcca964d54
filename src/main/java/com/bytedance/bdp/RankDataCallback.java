package com.bytedance.bdp;

import android.text.TextUtils;

/**
 * Hands the outcome of a rank-data read or write (RankDataTask) to the caller's callback: the
 * server's answer text; a request that brought no answer is the failed request (onCancel); what
 * the request threw goes to onFailure.
 */
public class RankDataCallback extends Callback2.ResultIgnoringCallback<Object> {
    final RankServiceImpl service;
    final RankCallback callback;

    RankDataCallback(RankServiceImpl service, RankCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (TextUtils.isEmpty((String) result)) {
            callback.onCancel();
        } else {
            callback.onSuccess((String) result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onFailure(throwable);
    }
}
