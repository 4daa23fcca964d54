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
    private ApiInvokeInfo currentApiInvokeInfo;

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
        currentApiInvokeInfo = apiInvokeInfo;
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

    // ---- answers ----

    public void callbackResult(ApiResult apiResult) {
        ApiInvokeInfo info = currentApiInvokeInfo;
        if (info != null) {
            info.callback(apiResult);
        }
    }

    public void dispatch(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void callback(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void sendResult(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void callbackApiResult(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void sendApiResult(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void respond(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void report(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void finish(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void callbackData(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void callbackFailure(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void callbackError(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void handleError(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void reportError(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void fail(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    public void complete(ApiResult apiResult) {
        callbackResult(apiResult);
    }

    /** Success carrying data. */
    public void callbackOk(ParamMap2 data) {
        callbackResult(ApiResult.Builder.createOk(getApiName(), data).build());
    }

    public void callbackData(ParamMap2 data) {
        callbackOk(data);
    }

    public void sendResult(ParamMap2 data) {
        callbackOk(data);
    }

    public void finish(ParamMap2 data) {
        callbackOk(data);
    }

    public void callback(ParamMap2 data) {
        callbackOk(data);
    }

    public void callbackOk() {
        callbackResult(ApiResult.Builder.createOk(getApiName()).build());
    }

    public void callbackSuccess() {
        callbackOk();
    }

    public void notifySuccess() {
        callbackOk();
    }

    public void replySuccess() {
        callbackOk();
    }

    public void success() {
        callbackOk();
    }

    public void complete() {
        callbackOk();
    }

    public void callbackFail(String errMsg) {
        callbackResult(ApiResult.Builder.createFail(getApiName(), errMsg, ApiResult.INTERNAL_ERROR).build());
    }

    /** The API is not supported in this app. */
    public void fail() {
        callbackResult(ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build());
    }

    public void notHandled(String apiName) {
        callbackResult(ApiResult.Builder.createFail(apiName, "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build());
    }

    public void callbackUnknownError(String apiName) {
        callbackResult(ApiResult.Builder.createFail(apiName, "unknown error", ApiResult.INTERNAL_ERROR).build());
    }

    public void callbackFailed(String errMsg) {
        callbackFail(errMsg);
    }

    public ApiResult buildSuccessResult(ParamMap2 data) {
        return ApiResult.Builder.createOk(getApiName(), data).build();
    }

    public ApiResult buildFailResult(String errMsg) {
        return ApiResult.Builder.createFail(getApiName(), errMsg, ApiResult.INTERNAL_ERROR).build();
    }

    public ApiResult buildUnknownErrorResult() {
        return ApiResult.Builder.createFail(getApiName(), "unknown error", ApiResult.INTERNAL_ERROR).build();
    }

    public ApiResult buildDefaultResult() {
        return ApiResult.Builder.createOk(getApiName()).build();
    }

    public ApiResult buildNativeExceptionResult(Throwable throwable) {
        return buildErrorResult(throwable);
    }

    /** Ends the call as a native exception carrying the given message. */
    public void nativeExceptionResult(String msg) {
        callbackResult(ApiResult.Builder.createFail(getApiName(), String.format("native exception stack: %s", msg), ApiResult.INTERNAL_ERROR).build());
    }

    public ApiResult buildErrorResult(Throwable throwable) {
        return ApiResult.Builder.createFail(getApiName(), String.format("native exception stack: %s", android.util.Log.getStackTraceString(throwable)), ApiResult.INTERNAL_ERROR).build();
    }
}
