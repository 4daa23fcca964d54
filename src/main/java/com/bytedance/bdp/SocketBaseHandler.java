/*
 * Base for synchronous socket API handlers. handleInvoke parses the call's url, header, protocols
 * and socketType into SocketRequestParams and returns the validation error if one was recorded.
 * Otherwise it lets the subclass build the result from the parsed values. SocketTaskResultBuilder
 * is a small fluent builder for the socketTaskId and socketType result fields.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketBaseHandler extends SyncApiHandlerBase
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public SocketBaseHandler(final AppApiRuntime apiContext, final ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }
    
    /**
     * Called only after SocketRequestParams recorded no error, so url is a non-empty String and
     * socketType is "ttnet" or "tradition"; header and protocols may still be null.
     */
    public abstract ApiResult buildResult(final SocketRequestParams params, final ApiInvokeInfo apiCallInfo);
    
    @Override
    public final ApiResult handleInvoke(final ApiInvokeInfo apiCallInfo) throws JSONException {
        if (PatchProxy.isSupport(new Object[] { apiCallInfo }, (Object)this, SocketBaseHandler.changeQuickRedirect, false, 4041, new Class[] { ApiInvokeInfo.class }, ApiResult.class)) {
            return (ApiResult)PatchProxy.accessDispatch(new Object[] { apiCallInfo }, (Object)this, SocketBaseHandler.changeQuickRedirect, false, 4041, new Class[] { ApiInvokeInfo.class }, ApiResult.class);
        }
        final SocketRequestParams socketRequestParams = new SocketRequestParams(apiCallInfo);
        // Any recorded error ends the call here, without reaching buildResult.
        if (socketRequestParams.error != null) {
            return socketRequestParams.error;
        }
        return this.buildResult(socketRequestParams, apiCallInfo);
    }
    
    public static final class SocketTaskResultBuilder
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer socketTaskId;
        private String socketType;
        
        private SocketTaskResultBuilder() {
        }
        
        public static SocketTaskResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], (Object)null, SocketTaskResultBuilder.changeQuickRedirect, true, 4042, new Class[0], SocketTaskResultBuilder.class)) {
                return (SocketTaskResultBuilder)PatchProxy.accessDispatch(new Object[0], (Object)null, SocketTaskResultBuilder.changeQuickRedirect, true, 4042, new Class[0], SocketTaskResultBuilder.class);
            }
            return new SocketTaskResultBuilder();
        }
        
        /**
         * Each call creates a new wrapper, and unset fields are passed to put as null.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], (Object)this, SocketTaskResultBuilder.changeQuickRedirect, false, 4043, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], (Object)this, SocketTaskResultBuilder.changeQuickRedirect, false, 4043, new Class[0], JsonDataWrapper.class);
            }
            final JsonDataWrapper data = new JsonDataWrapper();
            data.put("socketTaskId", this.socketTaskId);
            data.put("socketType", this.socketType);
            return data;
        }
        
        public SocketTaskResultBuilder setSocketTaskId(final Integer socketTaskId) {
            this.socketTaskId = socketTaskId;
            return this;
        }
        
        public SocketTaskResultBuilder setSocketType(final String socketType) {
            this.socketType = socketType;
            return this;
        }
    }
    
    /**
     * This is a non-static inner class, so it is created with an enclosing handler, as
     * handleInvoke does.
     */
    public final class SocketRequestParams
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final JSONObject header;
        public final JSONArray protocols;
        public final String socketType;
        public final String url;
        /**
         * Each failed check overwrites this field, so the last failure wins; for example, a
         * missing url with socketType "raw" returns the socketType error, not the missing-url one.
         */
        private ApiResult error;
        
        public SocketRequestParams(final ApiInvokeInfo apiCallInfo) throws JSONException {
            final String apiName = apiCallInfo.getApiName();
            final Object urlValue = apiCallInfo.getParam("url", String.class);
            if (urlValue instanceof String) {
                this.url = (String)urlValue;
            }
            else {
                ApiResult error;
                // A null value means the parameter is absent and gives a missing-param error; any
                // other non-String value gives a type-mismatch error. In both cases url is then
                // null.
                if (urlValue == null) {
                    error = ApiErrors.ParamErrorFactory.missingParam(apiName, "url");
                }
                else {
                    error = ApiErrors.ParamErrorFactory.typeMismatch(apiName, "url", "String");
                }
                this.error = error;
                this.url = null;
            }
            final String url = this.url;
            // An empty string passes the type check but is rejected, so url "" gives invalidParam
            // for "url".
            if ((url != null && url.equals("")) ? true : false) {
                this.error = ApiErrors.ParamErrorFactory.invalidParam(apiName, "url");
            }
            final Object headerValue = apiCallInfo.getParam("header", JSONObject.class);
            if (headerValue instanceof JSONObject) {
                this.header = (JSONObject)headerValue;
            }
            else {
                // header and protocols are optional: absent or wrongly typed values become null
                // with no error.
                this.header = null;
            }
            final Object protocolsValue = apiCallInfo.getParam("protocols", JSONArray.class);
            if (protocolsValue instanceof JSONArray) {
                this.protocols = (JSONArray)protocolsValue;
            }
            else {
                this.protocols = null;
            }
            final Object socketTypeValue = apiCallInfo.getParam("socketType", String.class);
            if (socketTypeValue instanceof String) {
                this.socketType = (String)socketTypeValue;
            }
            else {
                // An absent or non-String socketType defaults to "tradition", which passes the
                // check below.
                this.socketType = "tradition";
            }
            final String socketType = this.socketType;
            boolean validType;
            // Only "ttnet" and "tradition" are accepted, and the match is case-sensitive, so
            // "TTNET" is rejected.
            if (socketType != null && (socketType.equals("ttnet") || this.socketType.equals("tradition"))) {
                validType = true;
            }
            else {
                validType = false;
            }
            if (!validType) {
                this.error = ApiErrors.ParamErrorFactory.invalidParam(apiName, "socketType");
            }
        }
    }
}
