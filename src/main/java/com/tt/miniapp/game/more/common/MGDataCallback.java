/*
 * Result contract for MGDataManager fetches. onSucceed delivers the data, and onFailed ends the
 * flow with CODE_ERR_EXCEPTION when a throwable occurred, CODE_ERR_ARGUMENT for a bad game set, or
 * CODE_ERR_RESPONSE for a failed or empty response.
 */
package com.tt.miniapp.game.more.common;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MGDataCallback<T> {
    int CODE_ERR_EXCEPTION = -1;
    int CODE_ERR_ARGUMENT = 1;
    int CODE_ERR_RESPONSE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface MGErrCode {
    }

    /**
     * 业务回调
     *
     * @param data 包含data中游戏所需展示的数据
     */
    @UiThread
    void onSucceed(@NonNull T data);

    /**
     * 业务失败，本次流程结束
     *
     * @param errCode {@link MGErrCode}
     * @param errMsg  错误信息
     */
    @UiThread
    void onFailed(@MGErrCode int errCode, String errMsg);
}
