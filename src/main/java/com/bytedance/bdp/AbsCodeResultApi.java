/*
 * Base for APIs that take a code parameter. handleRequest builds an ErrorHolder from the
 * invocation and returns its error result if one is set; otherwise it passes the holder and the
 * invocation to the subclass's handleResult.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class AbsCodeResultApi extends ApiHandlerBase {
    public AbsCodeResultApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) {
        ErrorHolder errorHolder = new ErrorHolder(apiInvokeInfo);
        // The holder's constructor never assigns error, so as written every request goes on to
        // handleResult.
        if (errorHolder.error != null) {
            callbackResult(errorHolder.error);
            return;
        }
        handleResult(errorHolder, apiInvokeInfo);
    }

    public abstract void handleResult(ErrorHolder errorHolder, ApiInvokeInfo apiInvokeInfo);

    public final class ErrorHolder {
        private ApiResult error;

        public ErrorHolder(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            // code is read as an Integer; a missing value or one of another type is ignored.
            Object code = apiInvokeInfo.getParam("code", Integer.class);
            Integer codeValue;
            if (code instanceof Integer) {
                codeValue = (Integer) code;
            }
        }
    }
}
