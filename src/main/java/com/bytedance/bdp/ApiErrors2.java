package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

/**
 * The handler of one API, as runtimes, generators and pre-handlers see it: it runs a call
 * (handleApiCall) and answers once through the call's callback, with the answers below. It is built
 * with the runtime it runs in (as the handlers' ApiContext) and its API's info. The context APIs'
 * handlers (ApiErrorHelper) are ones too.
 */
public abstract class ApiErrors2 {
    /** The parameter-error answers. */
    public static final ApiParamErrors paramErrorFactory = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors paramErrors = ApiParamErrors.DEFAULT;

    /** An API whose permission the user has not granted. */
    public static final int AUTH_DENY = 10200;

    private final ApiContext apiContext;
    private final ApiInfoEntity apiInfoEntity;
    private ApiCallInfo currentCall;

    protected ApiErrors2() {
        this(null, null);
    }

    public ApiErrors2(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        this.apiContext = apiContext;
        this.apiInfoEntity = apiInfoEntity;
    }

    /** Runs the call: the answer goes through its callback, or comes back in the result. */
    public abstract ApiServiceResult handleApiCall(ApiCallInfo apiCallInfo);

    public String getApiName() {
        return apiInfoEntity.getApi();
    }

    public ApiInfoEntity getApiInfoEntity() {
        return apiInfoEntity;
    }

    public ApiInfoEntity getApiInfo() {
        return getApiInfoEntity();
    }

    /** The runtime this handler runs in. */
    public ApiRuntime getApiRuntime() {
        return (ApiRuntime) apiContext;
    }

    /** The app's context: the runtime's, or the one the handler was built with. */
    public ApiContext getContext() {
        return apiContext instanceof ApiRuntime ? ((ApiRuntime) apiContext).getApiContext() : apiContext;
    }

    public ApiContext getAppContext() {
        return getContext();
    }

    public ApiContext getApiContext() {
        return getContext();
    }

    public ApiContext getServiceRegistry() {
        return getContext();
    }

    /** The answer when the user has not granted the API's permission. */
    public ApiErrorEntity getErrorEntity() {
        return ApiResult.Builder.createFail(getApiName(), "auth deny", AUTH_DENY).build();
    }

    /** Success with no data. */
    public ApiResult makeOkResult() {
        return ApiResult.Builder.createOk(getApiName()).build();
    }

    /** The call being answered. */
    protected void setCurrentCall(ApiCallInfo apiCallInfo) {
        currentCall = apiCallInfo;
    }

    public static class ParamErrorFactory extends ApiErrors.ErrorFactory {
    }

    // ---- answers ----

    public void callbackResult(ApiErrorEntity apiResult) {
        ApiCallInfo info = currentCall;
        if (info != null) {
            info.callback(apiResult);
        }
    }

    public void dispatch(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void callback(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void sendResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void callbackApiResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void sendApiResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void respond(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void report(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void finish(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void callbackData(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void callbackFailure(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void callbackError(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void handleError(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void reportError(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void fail(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public void complete(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    /** Fails the call with this message. */
    public void fail(String errMsg) {
        callbackFail(errMsg);
    }

    /** Fails the call with this exception. */
    public void reportError(Throwable throwable) {
        callbackResult(buildErrorResult(throwable));
    }

    public void callbackResult(ParamMap2 data) {
        callbackOk(data);
    }

    public void report(ParamMap2 data) {
        callbackOk(data);
    }

    public void complete(ParamMap2 data) {
        callbackOk(data);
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

    /** The user cancelled. */
    public void callbackCancel() {
        callbackResult(ApiResult.Builder.createFail(getApiName(), "cancel", ApiResult.CANCEL).build());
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

    /** The answer for an operation result: its kind picks the code, its message the text. */
    public ApiResult buildResult(BaseOperateResult result) {
        if (result.isOk()) {
            return ApiResult.Builder.createOk(getApiName()).build();
        } else if (result.isFeatureNotSupported()) {
            return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
        } else if (result.isUserAuthDeny() || result.isSystemAuthDeny()) {
            return ApiResult.Builder.createFail(getApiName(), result.getResultType().getMessage(), AUTH_DENY).build();
        } else if (result.isUserCancel()) {
            return ApiResult.Builder.createFail(getApiName(), "cancel", ApiResult.CANCEL).build();
        }
        return ApiResult.Builder.createFail(getApiName(), result.getFullMessage(), ApiResult.INTERNAL_ERROR).build();
    }

    public ApiResult buildErrorResult(Throwable throwable) {
        return ApiResult.Builder.createFail(getApiName(), String.format("native exception stack: %s", android.util.Log.getStackTraceString(throwable)), ApiResult.INTERNAL_ERROR).build();
    }
}
