package com.bytedance.bdp;

/** Outcome of a request made through RankService: the JSON answer, a failure, or a cancel. */
public interface RankCallback {
    void onSuccess(String jsonResult);

    void onFailure(Throwable throwable);

    void onCancel();
}
