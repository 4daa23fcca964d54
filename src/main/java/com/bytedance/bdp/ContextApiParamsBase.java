/*
 * Provides the base class for context APIs, plus a builder that wraps one Float under the key
 * "value" in a JsonDataWrapper. Callers get a builder from newBuilder, optionally call setValue,
 * and then call build. The constructor only forwards the runtime and the API info to
 * ContextApiBase.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ContextApiParamsBase extends ContextApiBase {

    public static final class FloatParamBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null until setValue is called, so calling build without it passes null to put
         * under "value".
         */
        private Float value;

        private FloatParamBuilder() {
        }

        public static FloatParamBuilder newBuilder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6147, new Class[0], FloatParamBuilder.class)) {
                return (FloatParamBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6147, new Class[0], FloatParamBuilder.class);
            }
            return new FloatParamBuilder();
        }

        /**
         * Returns the same builder so calls can be chained; a later call replaces the earlier
         * value.
         */
        public FloatParamBuilder setValue(Float f) {
            this.value = f;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("value", this.value);
            return jsonDataWrapper;
        }
    }

    public ContextApiParamsBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
