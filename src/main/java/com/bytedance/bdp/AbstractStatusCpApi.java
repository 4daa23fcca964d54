/*
 * Base for APIs whose reply puts a JSON object under the key status. StatusResultBuilder, which
 * can only be created through obtain, holds that object and wraps it with toJson.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

import org.json.JSONObject;

/**
 * 以 status 作为 key 返回结果的 API 基类
 */
public abstract class AbstractStatusCpApi extends ApiHandlerBase {

    public AbstractStatusCpApi(AppApiRuntime context, ApiInfoEntity entity) {
        super(context, entity);
    }

    public static final class StatusResultBuilder {
        private JSONObject params;

        private StatusResultBuilder() {
        }

        public static StatusResultBuilder obtain() {
            return new StatusResultBuilder();
        }

        public JsonDataWrapper toJson() {
            JsonDataWrapper jsonBuilder = new JsonDataWrapper();
            // If setParams was never called, status is put with a null value.
            jsonBuilder.put("status", params);
            return jsonBuilder;
        }

        public StatusResultBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }
    }


}
