/*
 * Base class for API handlers that need a keyList array and a type string. dispatch checks both
 * through KeyListParams. On the first failed check it sends that error result and does not call
 * handle; otherwise handle receives the parsed values.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class ParamsKeyHandler extends ApiHandlerBase {

    public ParamsKeyHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void dispatch(final ApiInvokeInfo apiInvokeInfo) {
        KeyListParams params = new KeyListParams(apiInvokeInfo);
        if (params.entity != null) {
            sendResult(params.entity);
        } else {
            handle(params, apiInvokeInfo);
        }
    }

    public abstract void handle(KeyListParams params, ApiInvokeInfo apiInvokeInfo);

    public final class KeyListParams {
        /**
         * keyList and type are null exactly when their own check set an error result.
         */
        public final JSONArray keyList;
        public final String type;
        private ApiResult entity;

        public KeyListParams(final ApiInvokeInfo apiInvokeInfo) {
            String API = apiInvokeInfo.getApiName();
            Object keys = apiInvokeInfo.getParam("keyList", JSONArray.class);
            if (keys instanceof JSONArray) {
                keyList = (JSONArray) keys;
            } else {
                // A null parameter counts as missing. Any other non-array value counts as the
                // wrong type.
                entity = keys == null ? ApiErrors.PARAM.missing(API, "keyList") : ApiErrors.PARAM.wrongType(API, "keyList", "JSONArray");
                keyList = null;
            }
            Object t = apiInvokeInfo.getParam("type", String.class);
            if (t instanceof String) {
                type = (String) t;
            } else {
                // type is checked after keyList and overwrites entity, so when both are bad the
                // type error is sent. For example, a missing keyList and a type of 5 produce
                // wrongType for "type".
                entity = t == null ? ApiErrors.PARAM.missing(API, "type") : ApiErrors.PARAM.wrongType(API, "type", "String");
                type = null;
            }
        }
    }

}
