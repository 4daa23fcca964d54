package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;

import org.json.JSONException;

/**
 * Handler of one context API. The runtime calls handleApiInvoke with the call; a subclass takes it
 * in whichever of the hooks below it overrides (each hook hands on to the next, the last one answers
 * "feature is not supported"), and answers once through the call's callback.
 */
public abstract class ApiHandlerBase extends ApiErrors {
    public ApiHandlerBase(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public String apiName() {
        return getApiName();
    }

    public AppApiRuntime getRuntime() {
        return getApiRuntime();
    }

    public AppApiRuntime getAppApiRuntime() {
        return getApiRuntime();
    }

    public AppApiRuntime runtime() {
        return getApiRuntime();
    }

    public AppApiRuntime apiRuntime() {
        return getApiRuntime();
    }

    public AppApiRuntime getSandboxApiRuntime() {
        return getApiRuntime();
    }

    public AppApiRuntime getSandboxAppApiRuntime() {
        return getApiRuntime();
    }


    /** Entry point: the runtime hands the call here; the answer goes through the call's callback. */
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
        dispatch(apiInvokeInfo);
    }

    public void dispatch(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleApi(apiInvokeInfo);
    }

    public void handleApi(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleRequest(apiInvokeInfo);
    }

    public void handleRequest(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        onInvoke(apiInvokeInfo);
    }

    public void onInvoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleInvoke(apiInvokeInfo);
    }

    public void handleInvoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        invokeApi(apiInvokeInfo);
    }

    public void invokeApi(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        dispatchRequest(apiInvokeInfo);
    }

    public void dispatchRequest(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handle(apiInvokeInfo);
    }

    public void handle(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleParams(apiInvokeInfo);
    }

    public void handleParams(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        execute(apiInvokeInfo);
    }

    public void execute(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        handleError(apiInvokeInfo);
    }

    public void handleError(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        fail();
    }

    /** Ends the call as a native exception carrying the given message. */
    public void nativeExceptionResult(String msg) {
        callbackResult(ApiResult.Builder.createFail(getApiName(), String.format("native exception stack: %s", msg), ApiResult.INTERNAL_ERROR).build());
    }
}
