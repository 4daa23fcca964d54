/*
 * Base for asynchronous value API handlers. execute parses the call into ValueParams and passes it
 * to the subclass's handleRequest. If the params hold an error, it sends that error through
 * callbackApiResult instead.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class ValueApiBase extends ApiHandlerBase {
    public ValueApiBase(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity entity) {
        super(sandboxAppApiRuntime, entity);
    }

    public abstract void handleRequest(ValueParams params,ApiInvokeInfo preprocessResult);

    public final class ValueParams{

        private ApiResult contextValue;

        public ValueParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object originValue;
            // A missing or non-string value becomes an empty string, so handleRequest receives a
            // non-null value instead of an error.
            originValue = apiInvokeInfo.getParam("value", String.class);
            if (originValue instanceof String) {
                this.value = (String) originValue;
            } else {
                this.value = "";
            }
        }

        public final String value;
    }

    @Override
    public final void execute(final ApiInvokeInfo preprocess) {
        ValueParams params = new ValueParams(preprocess);
        if (params.contextValue != null) {
            callbackApiResult(params.contextValue);
            return;
        }
        handleRequest(params,preprocess);
    }
}
