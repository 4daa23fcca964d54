/*
 * Turns a raw API invocation into typed request parameters and rejects the call before any
 * subclass code runs if they fail validation. invoke builds a RequestParams, reports any recorded
 * error through handleError, and otherwise passes the parsed values to the subclass's handle. Only
 * appId is required; the other fields are optional, and versionType defaults to current.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

/**
 * Base API handler that parses and validates the request parameters before handling the call.
 */
public abstract class ContextRequestHandler extends ApiHandlerBase {

    public ContextRequestHandler(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    /**
     * Called only with parameters that passed validation, so appId is non-null and versionType is
     * either latest or current.
     */
    public abstract void handle(RequestParams params, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {

        // Parsing happens in the constructor, so the error check must come after it and before
        // handle; invoke is final, so subclasses cannot bypass this order.
        RequestParams params = new RequestParams(apiInvokeInfo);
        if (params.error != null) {
            handleError(params.error);
            return;
        }
        handle(params, apiInvokeInfo);

    }

    final public class RequestParams {
        public final String appId;
        public final String startPage;
        public final JSONObject query;
        public final String extraData;
        public final String versionType;
        public final String callFrom;
        public final String location;
        /**
         * Null unless a check failed; when several checks fail, the error assigned last is the one
         * reported.
         */
        private ApiResult error;

        public RequestParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();

            Object appIdValue = apiInvokeInfo.getParam("appId", String.class);
            if (appIdValue instanceof String) {
                appId = (String) appIdValue;
            } else {
                appId = null;
                // A null value means appId was absent and yields a missing-parameter error; any
                // other non-String value yields an invalid-parameter error naming String as the
                // expected type.
                error = appIdValue == null ?
                        ApiErrors.ErrorFactory.missingParam(apiName, "appId")
                        : ApiErrors.ErrorFactory.invalidParam(apiName, "appId", "String");
            }

            // From here on, optional parameters become null when they are absent or not of the
            // requested type, and no error is recorded.
            Object startPageObj = apiInvokeInfo.getParam("startPage", String.class);
            if (startPageObj instanceof String) {
                startPage = (String) startPageObj;
            } else {
                startPage = null;
            }

            Object queryObj = apiInvokeInfo.getParam("query", JSONObject.class);
            if (queryObj instanceof JSONObject) {
                query = (JSONObject) queryObj;
            } else {
                query = null;
            }

            Object extraDataObj = apiInvokeInfo.getParam("extraData", String.class);
            if (extraDataObj instanceof String) {
                extraData = (String) extraDataObj;
            } else {
                extraData = null;
            }

            Object versionTypeObj = apiInvokeInfo.getParam("versionType", String.class);
            if (versionTypeObj instanceof String) {
                versionType = (String) versionTypeObj;
            } else {
                versionType = "current"; // default as current
            }
            // check versionType is valid
            if (!"latest".equals(versionType) && !"current".equals(versionType)) {
                error = ApiErrors.ErrorFactory.invalidParam(apiName, "versionType");
            }

            Object callFromObj = apiInvokeInfo.getParam("callFrom", String.class);
            if (callFromObj instanceof String) {
                callFrom = (String) callFromObj;
            } else {
                callFrom = null;
            }

            Object locationObj = apiInvokeInfo.getParam("location", String.class);
            if (locationObj instanceof String) {
                location = (String) locationObj;
            } else {
                location = null;
            }
        }

    }
}
