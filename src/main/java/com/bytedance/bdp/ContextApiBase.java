package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONException;

/**
 * A context API that answers at once: the subclass builds the result from the call, and it goes
 * back through the call's callback.
 */
public abstract class ContextApiBase extends ApiHandlerBase {

    public ContextApiBase(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public abstract ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) throws JSONException;

    @Override
    public void handleApi(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        callbackResult(buildResult(apiInvokeInfo));
    }
}
