package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

import org.json.JSONException;

/**
 * Handler of one API that takes the call as a context call and answers through its callback. The
 * call goes down the hooks below (each hands on to the next, the last answers "feature is not
 * supported"); a subclass takes it in the hook it overrides.
 */
public abstract class BaseApiHandler extends ApiErrors2 {
    public BaseApiHandler(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    /** The sandbox runtime this handler runs in. */
    public AppApiRuntime getSandboxApiRuntime() {
        return (AppApiRuntime) getApiRuntime();
    }

    @Override
    public ApiServiceResult handleApiCall(ApiCallInfo apiCallInfo) {
        setCurrentCall(apiCallInfo);
        ApiRuntime runtime = getApiRuntime();
        try {
            handleApiInvoke(ApiInvokeInfo.of(runtime instanceof AppApiRuntime ? (AppApiRuntime) runtime : null, apiCallInfo));
        } catch (JSONException e) {
            callbackResult(buildErrorResult(e));
        }
        return ApiServiceResult.SUCCESS;
    }

    /** Answers the call with the given result (an error, or a success with its data). */
    public void replyResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void handleApiInvoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        invoke(apiInvokeInfo);
    }

    public void invoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleInvoke(apiInvokeInfo);
    }

    public void handleInvoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleApi(apiInvokeInfo);
    }

    public void handleApi(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleRequest(apiInvokeInfo);
    }

    public void handleRequest(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        fail();
    }

    public ApiErrorEntity buildPermissionDeniedResult() {
        return getErrorEntity();
    }

    public void invokeCallback(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }
}
