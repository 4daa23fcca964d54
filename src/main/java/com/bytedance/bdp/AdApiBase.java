/*
 * Base for synchronous ad API handlers. handleInvoke parses the call into AdParams and returns the
 * error those params recorded, if there is one. Otherwise it passes the parsed params to the
 * subclass's handleRequest.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class AdApiBase extends SyncApiHandlerBase {
    public AdApiBase(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity entity) {
        super(sandboxAppApiRuntime, entity);
    }

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo preprocess) {
        AdParams params = new AdParams(preprocess);
        if (params.result != null) {
            return params.result;
        }
        return handleRequest(params,preprocess);
    }

    public abstract ApiResult handleRequest(AdParams mParams,ApiInvokeInfo preprocessResult);

    public final class AdParams {

        /**
         * Holds the last error found; later checks overwrite earlier ones, so at most one error is
         * returned.
         */
        private ApiResult result;

        public AdParams(ApiInvokeInfo invokeInfo) {
            String apiName = invokeInfo.getApiName();
            Object originValue = invokeInfo.getParam("adUnitId", String.class);
            if (!(originValue instanceof String)) {
                result = originValue == null ?
                    ApiErrors.ErrorFactory.buildParamMissing(apiName, "adUnitId") :
                    ApiErrors.ErrorFactory.buildParamTypeError(apiName, "adUnitId", "String");
            }
            originValue = invokeInfo.getParam("type", String.class);
            String tempType = null;
            if (originValue instanceof String) {
                tempType = (String) originValue;
            } else {
                result = originValue == null ?
                    ApiErrors.ErrorFactory.buildParamMissing(apiName, "type") :
                    ApiErrors.ErrorFactory.buildParamTypeError(apiName, "type", "String");
            }
            this.type = tempType;
            // This runs even after a type error, so a missing or non-string type ends as an
            // illegal-param error for type. For example, a missing adUnitId with type "load"
            // returns param-missing for adUnitId, while type "open" returns illegal-param for
            // type.
            boolean val = this.type != null && (this.type.equals("create") ||
                    this.type.equals("load") ||
                    this.type.equals("show") ||
                    this.type.equals("destroy"));
            if (!val) {
                result = ApiErrors.ErrorFactory.buildIllegalParam(apiName, "type");
            }
        }

        public final String type;
    }
}
