/*
 * Base for API handlers that answer with a single string, built through the nested ResultBuilder
 * into a JsonDataWrapper under the key result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

public abstract class AbstractResultServiceApi extends ApiHandlerBase {

    public AbstractResultServiceApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class ResultBuilder {
        private String result;

        private ResultBuilder() {
        }

        public static ResultBuilder create() {
            return new ResultBuilder();
        }

        public ResultBuilder setResult(final String result) {
            this.result = result;
            return this;
        }

        /**
         * Creates a new wrapper on each call, so the same builder can be built again after another
         * setResult; a result that was never set is passed to put as null.
         */
        public JsonDataWrapper build() {
            JsonDataWrapper json = new JsonDataWrapper();
            json.put("result", result);
            return json;
        }
    }
}
