package com.bytedance.bdp;

/**
 * Hands the outcome of a rank-data read or write (RankDataTask) to the caller's callback: the
 * server's answer text, or what the request threw.
 */
public class RankDataCallback extends Callback2.ResultIgnoringCallback<Object> {
    final RankServiceImpl service;
    final ApiCallback5 callback;

    RankDataCallback(RankServiceImpl service, ApiCallback5 callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        callback.onSuccess((String) result);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onFailure(throwable);
    }
}
