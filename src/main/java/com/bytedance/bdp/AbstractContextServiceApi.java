/*
 * Validates the arguments of an incoming API call before handing it to a subclass. onInvoke builds
 * a ContextParams from the ApiInvokeInfo. If that recorded an error, the error goes back through
 * callbackResult and handle is never reached. Subclasses implement handle and receive the checked
 * ContextParams together with the raw invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class AbstractContextServiceApi extends ApiHandlerBase {

    public AbstractContextServiceApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    /**
     * api调用
     */
    @Override
    public final void onInvoke(ApiInvokeInfo apiInvokeInfo) {
        final ContextParams contextParam = new ContextParams(apiInvokeInfo);
        if (contextParam.error != null) {
            callbackResult(contextParam.error);
            return;
        }

        handle(contextParam, apiInvokeInfo);
    }

    public abstract void handle(ContextParams contextParam, ApiInvokeInfo apiInvokeInfo);

    /**
     * Reads the call's parameters in its constructor and keeps at most one ApiResult error; of the
     * three parameters read, only data can set it.
     */
    public final class ContextParams {

        private ApiResult error;

        public ContextParams(ApiInvokeInfo apiInvokeInfo) {
            final String apiName = apiInvokeInfo.getApiName();
            // type
            {
                final Object type = apiInvokeInfo.getParam("type", String.class);
                final String result;
                if (type instanceof String) {
                    result = (String) type;
                }
            }

            // schema
            {
                final Object schema = apiInvokeInfo.getParam("schema", String.class);
                final String schemaResult;
                if (schema instanceof String) {
                    schemaResult = (String) schema;
                }
            }

            // data
            {
                final Object dataObj = apiInvokeInfo.getParam("data", JSONObject.class);
                final JSONObject result;
                if (dataObj instanceof JSONObject) {
                    result = (JSONObject) dataObj;
                } else {
                    // A null data means the key was absent and is reported as a missing parameter;
                    // any other value that is not a JSONObject is reported as the wrong type,
                    // naming JSONObject as the expected one.
                    if (dataObj == null) {
                        error = ApiErrors.ErrorFactory.createParamMissing(apiName, "data");
                    } else {
                        error = ApiErrors.ErrorFactory.createParamTypeInvalid(apiName, "data", "JSONObject");
                    }
                }
            }
        }
    }
}
