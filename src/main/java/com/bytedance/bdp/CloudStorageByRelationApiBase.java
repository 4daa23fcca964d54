/*
 * Checks the keyList, type and extra arguments of an API call before a subclass acts on them.
 * dispatch builds a ParsedParams from the invocation info. If a required argument is absent or of
 * the wrong type, that error goes back through callbackResult and handle is never called.
 * Otherwise the subclass's handle gets the parsed values together with the original call context.
 * dispatch is final, so subclasses only supply handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CloudStorageByRelationApiBase extends ApiHandlerBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Reads keyList, type and extra; a missing or mistyped required parameter sets error.
    public final class ParsedParams {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds only the last failure. Arguments are checked in the order keyList then type, so if
         * both are bad the type error replaces the keyList one. It stays null when both are valid.
         */
        private ApiResult error;
        public final JSONArray keyList;

        public final String type;
        /**
         * Optional: a missing or non-JSONObject value leaves this null without setting error.
         */
        public final JSONObject extra;

        public ParsedParams(ApiInvokeInfo params) {
            ApiInvokeInfo params1 = params;
            String apiName = params1.getApiName();

            Object keyListObj = params1.getParam("keyList", JSONArray.class);
            if (keyListObj instanceof JSONArray) {
                this.keyList = (JSONArray) keyListObj;
            } else {
                // A null result means the key was absent and gives paramRequired. A non-null value
                // of another type gives paramTypeInvalid, naming JSONArray as the expected type.
                this.error = keyListObj == null ? ApiErrorHelper.ErrorFactory.paramRequired(apiName, "keyList") : ApiErrorHelper.ErrorFactory.paramTypeInvalid(apiName, "keyList", "JSONArray");
                this.keyList = null;
            }

            Object typeObj = params1.getParam("type", String.class);
            if (typeObj instanceof String) {
                this.type = (String) typeObj;
            } else {
                this.error = typeObj == null ? ApiErrorHelper.ErrorFactory.paramRequired(apiName, "type") : ApiErrorHelper.ErrorFactory.paramTypeInvalid(apiName, "type", "String");
                this.type = null;
            }

            Object extraObj = params1.getParam("extra", JSONObject.class);
            if (extraObj instanceof JSONObject) {
                this.extra = (JSONObject) extraObj;
            } else {
                this.extra = null;
            }
        }
    }

    public CloudStorageByRelationApiBase(AppApiRuntime context, ApiInfoEntity contextService) {
        super(context, contextService);
    }

    public abstract void handle(ParsedParams parsedParams, ApiInvokeInfo apiCallContext);

    @Override
    public final void dispatch(ApiInvokeInfo apiCallContext) {
        // A registered Robust patch takes over here, skipping parsing and the callback.
        if (PatchProxy.isSupport(new Object[]{apiCallContext}, this, changeQuickRedirect, false, 8008, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext}, this, changeQuickRedirect, false, 8008, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ParsedParams parsedParams = new ParsedParams(apiCallContext);
        if (parsedParams.error != null) {
            callbackResult(parsedParams.error);
        } else {
            handle(parsedParams, apiCallContext);
        }
    }
}
