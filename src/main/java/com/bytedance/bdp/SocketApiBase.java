/*
 * Base for socket API handlers that return their result directly. buildResult parses the call into
 * SocketParams and returns the parse error as the result if there is one; otherwise it returns
 * whatever the subclass's handleRequest produces. SocketParams requires a non-empty string url,
 * accepts optional header and protocols, and limits socketType to "ttnet" or "tradition".
 * SocketResultBuilder shapes the success reply as socketTaskId and socketType.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SocketApiBase extends ContextApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when SocketParams parsed without error; its return value becomes buildResult's
     * result unchanged.
     */
    public abstract ApiResult handleRequest(SocketParams params, ApiInvokeInfo apiInfo);

    public SocketApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4285, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4285, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        SocketParams params = new SocketParams(apiInfo);
        if (params.error != null) {
            return params.error;
        }
        return handleRequest(params, apiInfo);
    }

    public final class SocketParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final JSONObject header;
        public final JSONArray protocols;
        public final String socketType;
        public final String url;

        public SocketParams(ApiInvokeInfo invokeInfo) {
            String apiName = invokeInfo.getApiName();
            Object urlObj = invokeInfo.getParam("url", String.class);
            if (urlObj instanceof String) {
                this.url = (String) urlObj;
            } else {
                // A missing url yields missingParam; a value of another type yields
                // invalidParamType with String as the expected type.
                this.error = urlObj == null ? ApiErrors.ErrorFactory.missingParam(apiName, "url") : ApiErrors.ErrorFactory.invalidParamType(apiName, "url", "String");
                this.url = null;
            }
            // An empty url string is rejected with invalidParam.
            if (this.url != null ? this.url.equals("") : false) {
                this.error = ApiErrors.ErrorFactory.invalidParam(apiName, "url");
            }
            // header and protocols are optional: a missing or wrongly typed value becomes null
            // without setting an error.
            Object headerObj = invokeInfo.getParam("header", JSONObject.class);
            if (headerObj instanceof JSONObject) {
                this.header = (JSONObject) headerObj;
            } else {
                this.header = null;
            }
            Object protocolsObj = invokeInfo.getParam("protocols", JSONArray.class);
            if (protocolsObj instanceof JSONArray) {
                this.protocols = (JSONArray) protocolsObj;
            } else {
                this.protocols = null;
            }
            Object socketTypeObj = invokeInfo.getParam("socketType", String.class);
            if (socketTypeObj instanceof String) {
                this.socketType = (String) socketTypeObj;
            } else {
                // Default used when socketType is absent or not a string, so omitting it passes
                // the check below.
                this.socketType = "tradition";
            }
            // Only "ttnet" and "tradition" are accepted, compared case-sensitively, so "TTNET"
            // fails with invalidParam. This check runs last and overwrites any earlier url error;
            // error holds the last failure found.
            if (!(this.socketType != null && (this.socketType.equals("ttnet") || this.socketType.equals("tradition")))) {
                this.error = ApiErrors.ErrorFactory.invalidParam(apiName, "socketType");
            }
        }
    }

    /**
     * Builds the success payload; any field whose setter was not called is put as null.
     */
    public static final class SocketResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer socketTaskId;
        private String socketType;

        private SocketResultBuilder() {
        }

        public static SocketResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4286, new Class[0], SocketResultBuilder.class)) {
                return (SocketResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4286, new Class[0], SocketResultBuilder.class);
            }
            return new SocketResultBuilder();
        }

        public SocketResultBuilder setSocketTaskId(Integer socketTaskId) {
            this.socketTaskId = socketTaskId;
            return this;
        }

        public SocketResultBuilder setSocketType(String socketType) {
            this.socketType = socketType;
            return this;
        }

        /**
         * Each call returns a new map with exactly two keys, e.g.
         * setSocketTaskId(3).setSocketType("ttnet") gives socketTaskId=3 and socketType=ttnet.
         */
        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4287, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4287, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap = new ParamMap2();
            paramMap.put("socketTaskId", this.socketTaskId);
            paramMap.put("socketType", this.socketType);
            return paramMap;
        }
    }
}
