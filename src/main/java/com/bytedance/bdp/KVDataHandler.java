/*
 * Base class for API handlers that take a KVDataList argument. handleError validates that argument
 * into KVDataParams and answers an invalid call with the error result built there. Only valid
 * calls are passed on to the subclass's handleParams, together with the original invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONArray;

public abstract class KVDataHandler extends ApiHandlerBase {
    public KVDataHandler(AppApiRuntime runtime, ApiInfoEntity contextService) {
        super(runtime, contextService);
    }

    @Override
    public final void handleError(ApiInvokeInfo invokeInfo) {
        KVDataParams dataParams = new KVDataParams(invokeInfo);
        if (dataParams.extraEntity != null) {
            respond(dataParams.extraEntity);
            return;
        }
        handleParams(dataParams,invokeInfo);
    }

    public abstract void handleParams(KVDataParams createParams, ApiInvokeInfo invokeInfo);

    public final class KVDataParams {

        public final JSONArray kvDataList;

        private ApiResult extraEntity;

        /**
         * A JSONArray value is kept. A null value yields a param-missing error, and any other type
         * yields a type-invalid error naming JSONArray; in both cases kvDataList is left null. As
         * a result, handleParams is never reached through handleError with a null list.
         */
        public KVDataParams(ApiInvokeInfo invokeInfo) {
            String api = invokeInfo.getApiName();
            Object kvDataList = invokeInfo.getParam("KVDataList",JSONArray.class);
            if (kvDataList instanceof JSONArray) {
                this.kvDataList = (JSONArray) kvDataList;
            } else {
                if (kvDataList == null) {
                    extraEntity = ApiErrorHelper.ErrorFactory.buildParamMissing(api, "KVDataList");
                } else {
                    extraEntity = ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(api, "KVDataList" ,"JSONArray");
                }
                this.kvDataList = null;
            }

        }
    }
}
