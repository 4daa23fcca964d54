/*
 * Base for API handlers built from an AppApiRuntime and an ApiInfoEntity. Its nested builder
 * gathers app, user and ad JSON objects into one JsonDataWrapper under fixed keys.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class AppInfoApiBase extends ApiHandlerBase {

    public static final class ApiParamsBuilder {
        /**
         * Patch hook: when PatchProxy.isSupport succeeds, obtain and build return the patch's
         * result instead of running their own code.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject adInfo;
        private JSONObject appInfo;
        private JSONObject userInfo;

        /**
         * The constructor is private, so code outside this class gets a builder only through
         * obtain.
         */
        private ApiParamsBuilder() {
        }

        /**
         * Unless a patch intervenes, each call returns a new builder, so settings from one request
         * never leak into another.
         */
        public static ApiParamsBuilder obtain() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4269, new Class[0], ApiParamsBuilder.class)) {
                return (ApiParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4269, new Class[0], ApiParamsBuilder.class);
            }
            return new ApiParamsBuilder();
        }

        /**
         * Each setter stores the object as given and returns this for chaining, and a second call
         * overwrites the first.
         */
        public ApiParamsBuilder setAppInfo(JSONObject appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public ApiParamsBuilder setUserInfo(JSONObject userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public ApiParamsBuilder setAdInfo(JSONObject adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], JsonDataWrapper.class);
            }
            // The keys are always appInfo, userInfo and adInfo. A setter that was never called
            // leaves its field null, and that null is what put receives.
            JsonDataWrapper params = new JsonDataWrapper();
            params.put("appInfo", this.appInfo);
            params.put("userInfo", this.userInfo);
            params.put("adInfo", this.adInfo);
            return params;
        }
    }

    /**
     * Both arguments pass straight to ApiHandlerBase, and this class adds no state of its own.
     */
    public AppInfoApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }
}
