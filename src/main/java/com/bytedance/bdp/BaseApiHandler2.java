package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

import org.json.JSONException;

/**
 * Handler of one service API that answers through the call's callback. The call goes down the
 * hooks below (each hands on to the next, the last answers "feature is not supported"); a subclass
 * takes it in the hook it overrides.
 */
public abstract class BaseApiHandler2 extends ApiErrors2 {
    public BaseApiHandler2(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    @Override
    public ApiServiceResult handleApiCall(ApiCallInfo apiCallInfo) {
        setCurrentCall(apiCallInfo);
        try {
            handleApiInvoke(apiCallInfo);
        } catch (JSONException e) {
            callbackResult(buildErrorResult(e));
        }
        return ApiServiceResult.SUCCESS;
    }

    public void handleApiInvoke(ApiCallInfo apiCallInfo) throws JSONException {
        handleApi(apiCallInfo);
    }

    public void handleApi(ApiCallInfo apiCallInfo) throws JSONException {
        onInvoke(apiCallInfo);
    }

    public void onInvoke(ApiCallInfo apiCallInfo) throws JSONException {
        fail();
    }

    /** Answers the call with the permission denial. */
    public void onPermissionDenied() {
        callbackResult(getErrorEntity());
    }

    /** The user denied the API's scope: the same as onPermissionDenied. */
    public void notifyAuthDenied() {
        onPermissionDenied();
    }

    /** The system denied a permission the API needs. */
    public void notifySystemAuthDenied() {
        callbackResult(ApiResult.Builder.createFail(getApiName(), "system auth deny", AUTH_DENY).build());
    }

    /** The name a permission request of this call is made under: the API's. */
    public String getCallerContext() {
        return getApiName();
    }
}
