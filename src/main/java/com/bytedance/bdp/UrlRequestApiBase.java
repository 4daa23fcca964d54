/*
 * Base class for API handlers that make URL requests. dispatch gathers url, method, data and
 * header into RequestParams and sends any validation error as the result. Otherwise it calls the
 * subclass's handleRequest, and a JSONException from that call propagates out of dispatch.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UrlRequestApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handleRequest(RequestParams requestParams, ApiInvokeInfo apiInvokeInfo) throws JSONException;

    public UrlRequestApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public final class RequestParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keeps only the last error set, so a method error replaces a url error: a call with no
         * url and method "get" reports only the method problem.
         */
        private ApiResult error;
        public final JSONObject data;
        public final String header;
        public final String method;
        public final String url;

        public RequestParams(ApiInvokeInfo jsData) {
            String apiName = jsData.getApiName();
            Object urlOpt = jsData.getParam("url", String.class);
            if (urlOpt instanceof String) {
                this.url = (String) urlOpt;
            } else {
                // An absent url gives a missing-param error and a non-string url a type error; url
                // stays null in both cases.
                if (urlOpt == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "url");
                } else {
                    this.error = ApiErrorHelper.ErrorFactory.paramTypeError(apiName, "url", "String");
                }
                this.url = null;
            }
            Object methodOpt = jsData.getParam("method", String.class);
            if (methodOpt instanceof String) {
                this.method = (String) methodOpt;
            } else {
                // A missing or non-string method defaults to GET.
                this.method = "GET";
            }
            String str = this.method;
            boolean valid = false;
            if (str != null) {
                // Matching is exact and case-sensitive against eight uppercase HTTP method names,
                // so "post" is rejected.
                valid = str.equals("OPTIONS") || this.method.equals("GET") || this.method.equals("HEAD") || this.method.equals("POST") || this.method.equals("PUT") || this.method.equals("DELETE") || this.method.equals("TRACE") || this.method.equals("CONNECT");
            }
            if (!valid) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "method");
            }
            Object dataOpt = jsData.getParam("data", JSONObject.class);
            // data and header are optional: a value of the wrong type becomes null without setting
            // an error.
            if (dataOpt instanceof JSONObject) {
                this.data = (JSONObject) dataOpt;
            } else {
                this.data = null;
            }
            Object headerOpt = jsData.getParam("header", String.class);
            if (headerOpt instanceof String) {
                this.header = (String) headerOpt;
            } else {
                this.header = null;
            }
        }
    }

    @Override
    public final void dispatch(ApiInvokeInfo jsData) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{jsData}, this, changeQuickRedirect, false, 4885, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsData}, this, changeQuickRedirect, false, 4885, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        RequestParams requestParams = new RequestParams(jsData);
        if (requestParams.error != null) {
            sendResult(requestParams.error);
        } else {
            handleRequest(requestParams, jsData);
        }
    }
}
