package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * Base of authorize: reads the scopes asked for ("scope": one name, or several joined by commas)
 * and hands them to authorize, with the answers for an unknown scope and for a batch the user
 * denied.
 */
public abstract class AuthorizeApiHandlerBase extends ApiHandlerBase {
    public AuthorizeApiHandlerBase(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        authorize(new ApiParams(apiInvokeInfo), apiInvokeInfo);
    }

    public abstract void authorize(ApiParams params, ApiInvokeInfo apiInvokeInfo);

    /** No scope, or one the runtime does not know: the scope parameter is invalid. */
    public void onInvalidPermission() {
        callbackResult(ApiErrors.ErrorFactory.paramValueInvalid(getApiName(), "scope"));
    }

    /** The user denied every scope of a batch. */
    public void onBatchAuthDenied() {
        callbackResult(getErrorEntity());
    }

    /** The scope names; null when "scope" is missing or not a String. */
    public final class ApiParams {
        public final String permissionNames;

        public ApiParams(ApiInvokeInfo apiInvokeInfo) {
            Object scope = apiInvokeInfo.getParam("scope", String.class);
            this.permissionNames = scope instanceof String ? (String) scope : null;
        }
    }

    /** The success answer's data: the state of each scope asked for, under "data". */
    public static final class ResultBuilderEntry {
        private ParamMap2 data;

        private ResultBuilderEntry() {
        }

        public static ResultBuilderEntry newBuilder() {
            return new ResultBuilderEntry();
        }

        public static ResultBuilderEntry obtain() {
            return newBuilder();
        }

        public ResultBuilderEntry data(ParamMap2 data) {
            this.data = data;
            return this;
        }

        public ResultBuilderEntry setData(ParamMap2 data) {
            return data(data);
        }

        public ParamMap2 build() {
            return new ParamMap2().put("data", data);
        }
    }
}
