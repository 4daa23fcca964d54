package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

import org.json.JSONException;

/**
 * Handler of one API that takes the call as a context call and answers through its callback. The
 * call goes down the hooks below (each hands on to the next, the last answers "feature is not
 * supported"); a subclass takes it in the hook it overrides.
 */
public abstract class BaseApiHandler extends ApiErrorHelper {
    public BaseApiHandler(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    @Override
    public String getApiName() {
        return getApiInfoEntity().getApi();
    }

    /** The sandbox runtime this handler runs in. */
    public AppApiRuntime getSandboxApiRuntime() {
        return (AppApiRuntime) getApiRuntime();
    }

    @Override
    public ApiServiceResult handleApiCall(ApiCallInfo apiCallInfo) {
        setCurrentCall(apiCallInfo);
        ApiRuntime runtime = getApiRuntime();
        handleApiInvoke(ApiInvokeInfo.of(runtime instanceof AppApiRuntime ? (AppApiRuntime) runtime : null, apiCallInfo));
        return ApiServiceResult.SUCCESS;
    }

    /** Answers the call with the given result (an error, or a success with its data). */
    public void replyResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    /** A context call (as the registry hands it in): answers through its callback. */
    @Override
    public ContextServiceResult handleApiInvoke(ApiInvokeInfo apiInvokeInfo) {
        setCurrentCall(apiInvokeInfo);
        try {
            invoke(apiInvokeInfo);
        } catch (JSONException e) {
            callbackResult(buildErrorResult(e));
        }
        return ContextServiceResult.SUCCESS;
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
