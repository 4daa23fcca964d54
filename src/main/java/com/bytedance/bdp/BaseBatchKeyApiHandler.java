package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;

import org.json.JSONArray;

/**
 * Base for handlers that take a batch of keys (keyList). handle runs only with a parsed keyList;
 * a missing or mistyped keyList is answered here.
 */
public abstract class BaseBatchKeyApiHandler extends ApiHandlerBase {

    public BaseBatchKeyApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        KeyParams params = new KeyParams(apiInvokeInfo);
        if (params.error != null) {
            callbackResult(params.error);
        } else {
            handle(params, apiInvokeInfo);
        }
    }

    public abstract void handle(KeyParams params, ApiInvokeInfo apiInvokeInfo);

    public void invokeCallback(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    public final class KeyParams {
        public final JSONArray keyList;
        private ApiResult error;

        public KeyParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object keys = apiInvokeInfo.getParam("keyList", JSONArray.class);
            if (keys instanceof JSONArray) {
                keyList = (JSONArray) keys;
            } else {
                error = keys == null ? ApiErrors.PARAM.missing(apiName, "keyList") : ApiErrors.PARAM.wrongType(apiName, "keyList", "JSONArray");
                keyList = null;
            }
        }
    }
}
