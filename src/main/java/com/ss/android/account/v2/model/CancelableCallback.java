/*
 * Puts Callback results behind a cancel flag. After cancel, onSuccess and onError drop the result.
 * Otherwise they release the attached handler and then forward to onSuccess2 or onError2, which
 * subclasses implement. cancel also releases the handler, and nothing resets the flag.
 */
package com.ss.android.account.v2.model;

import com.bytedance.common.utility.collection.WeakHandler;

public abstract class CancelableCallback<T> implements Callback<T> {
    private boolean mIsCanceled;
    // 持有强引用，使 WeakHandler 的目标在结果返回前不被回收
    private WeakHandler.IHandler mHandler;

    public void attachHandler(WeakHandler.IHandler handler) {
        mHandler = handler;
    }

    public void cancel() {
        mIsCanceled = true;
        mHandler = null;
    }

    @Override
    @Deprecated
    public void onSuccess(T response) {
        if (mIsCanceled) {
            return;
        }
        // Releasing the handler once the first result arrives lets it be collected.
        mHandler = null;
        onSuccess2(response);
    }

    public abstract void onSuccess2(T response);


    @Override
    @Deprecated
    public void onError(int code, String errMsg, Object data) {
        if (mIsCanceled) {
            return;
        }
        mHandler = null;
        onError2(code, errMsg, data);
    }

    abstract public void onError2(int code, String errMsg, Object data);
}
