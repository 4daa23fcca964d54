/*
 * Base class for info API handlers, with InfoBuilder wrapping a JSON object under the single key
 * "info" in a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

import org.json.JSONObject;

public abstract class InfoApiBase extends ApiHandlerBase {
    public InfoApiBase(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity entity) {
        super(sandboxAppApiRuntime, entity);
    }

    public static final class InfoBuilder {

        private JSONObject info;

        private InfoBuilder() {
        }

        public static InfoBuilder create() {
            return new InfoBuilder();
        }

        public InfoBuilder setInfo(JSONObject info) {
            this.info = info;
            return this;
        }

        public JsonDataWrapper build() {
            JsonDataWrapper jdw = new JsonDataWrapper();
            // If setInfo was never called, null is passed as the value.
            jdw.put("info", this.info);
            return jdw;
        }
    }
}
