/*
 * Gives info-style API handlers a base on ApiHandlerBase, plus a builder that wraps one JSON
 * object under the key "info" in a JsonDataWrapper for the result. Callers get a builder from
 * builder(), set the object with setInfo, then call build.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class AbstractInfoApi extends ApiHandlerBase {

    public AbstractInfoApi(AppApiRuntime context, ApiInfoEntity apiInfoEntity) {
        super(context, apiInfoEntity);
    }


    public static final class InfoBuilder {

        /**
         * Hot-patch hook shared by builder() and build(). When it supports a method, the patched
         * version runs and the original body is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private InfoBuilder() {
        }

        public static InfoBuilder builder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4616, new Class[0], InfoBuilder.class)) {
                return (InfoBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4616, new Class[0], InfoBuilder.class);
            }
            return new InfoBuilder();
        }


        private JSONObject info;

        public InfoBuilder setInfo(JSONObject arg) {
            this.info = arg;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], JsonDataWrapper.class);
            }
            // Each call makes a fresh wrapper, so a later setInfo does not replace the object
            // already put into an earlier wrapper. If setInfo was never called, the field is
            // passed as null.
            JsonDataWrapper wrapper = new JsonDataWrapper();

            wrapper.put("info", info);
            return wrapper;
        }

    }
}
