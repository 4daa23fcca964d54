/*
 * Base for API handlers, paired with a small builder that places a JSON object under the key
 * "data" in a JsonDataWrapper. Callers obtain a builder through create, optionally set the object
 * with setData, and then call build.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

public abstract class JsonDataHandler extends ApiHandlerBase {
    public JsonDataHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public static final class DataResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject data;

        /**
         * Private, so create is the only way to get a builder, and a registered Robust patch can
         * supply the instance there.
         */
        private DataResultBuilder() {
        }

        public static DataResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5107, new Class[0], DataResultBuilder.class)) {
                return (DataResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5107, new Class[0], DataResultBuilder.class);
            }
            return new DataResultBuilder();
        }

        /**
         * Returns this so calls chain, as in create().setData(obj).build().
         */
        public DataResultBuilder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            // Stores whatever setData last received; without a setData call the field is still
            // null when it is put.
            jsonDataWrapper.put("data", this.data);
            return jsonDataWrapper;
        }
    }
}
