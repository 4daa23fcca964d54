/*
 * Base for ad APIs. handleRequest checks the invocation's parameters through AdParamsValidator,
 * then either returns the validator's error result to the caller or passes the validator and the
 * invocation on to the subclass's handleResult.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class AbsAdApi extends ApiHandlerBase {

    public AbsAdApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) {
        AdParamsValidator paramsValidator = new AdParamsValidator(apiInvokeInfo);
        // handleResult runs only when no error was set, so subclasses never receive an invocation
        // whose adUnitId is missing or not a String.
        if (paramsValidator.error != null) {
            callbackResult(paramsValidator.error);
            return;
        }
        handleResult(paramsValidator, apiInvokeInfo);
    }

    public abstract void handleResult(AdParamsValidator paramsValidator, ApiInvokeInfo apiInvokeInfo);

    public final class AdParamsValidator {

        /**
         * Stays null unless adUnitId fails its check; reading style and adIntervals never sets it.
         */
        private ApiResult error;

        public AdParamsValidator(ApiInvokeInfo apiInvokeInfo) {
            final String apiName = apiInvokeInfo.getApiName();

            // A missing adUnitId yields a missing-parameter error, and a value of any other type
            // yields a type error naming String.
            Object adUnitId = apiInvokeInfo.getParam("adUnitId", String.class);
            if (adUnitId instanceof String) {
                String unitId = (String) adUnitId;
            } else if (adUnitId == null) {
                error = ApiErrors.Params.missing(apiName, "adUnitId");
            } else {
                error = ApiErrors.Params.typeError(apiName, "adUnitId", "String");
            }

            Object style = apiInvokeInfo.getParam("style", JSONObject.class);
            if (style instanceof JSONObject) {
                JSONObject styleObject = (JSONObject) style;
            }

            Object adIntervals = apiInvokeInfo.getParam("adIntervals", Integer.class);
            if (adIntervals instanceof Integer) {
                Integer intervals = (Integer) adIntervals;
            }
        }
    }
}
