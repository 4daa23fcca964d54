package com.tt.frontendapiinterface;

import com.bytedance.bdp.ApiCallback4;
import com.bytedance.bdp.ApiCallbackBase;

/**
 * A bridge API built for one call from its JSON arguments (ApiInvokeController): invoke runs act,
 * which answers once through the caller's channel under the call's callback id.
 */
public abstract class BaseApi extends ApiCallbackBase {
    protected final String mArgs;
    protected final int mCallBackId;
    protected final ApiCallback4 mApiHandler;

    public BaseApi(String args, int callbackId, ApiCallback4 apiHandler) {
        this.mArgs = args;
        this.mCallBackId = callbackId;
        this.mApiHandler = apiHandler;
    }

    /** The API's name, as the answers carry it. */
    public abstract String getActionName();

    public abstract void act();

    /** Runs the API; a throw in act answers as a failure with the throwable. */
    public void invoke() {
        try {
            act();
        } catch (Exception e) {
            failWithError(e);
        }
    }

    @Override
    public void callback(ApiCallResult apiCallResult) {
        doCallback(apiCallResult.toString());
    }

    public void doCallback(String result) {
        mApiHandler.onResult(mCallBackId, result);
    }

    public void callbackOk() {
        callback(ApiCallResult.Builder.createOk(getActionName()).build());
    }

    public void callbackFail(String errMsg) {
        failWithMessage(errMsg);
    }
}
