/*
 * Base API handler that only forwards its runtime and API info to ApiHandlerBase. It adds a
 * builder that produces a JsonDataWrapper with a single "result" entry.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class BaseResultHandler extends ApiHandlerBase {

    public BaseResultHandler(SandboxAppApiRuntime runtime, ApiInfoEntity entity) {
        super(runtime, entity);
    }

    /**
     * Use create(), then optionally setResult, then build(). If setResult is never called, the
     * value stays null and is still put under "result".
     */
    public static final class ResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Boolean result;

        private ResultBuilder() {
        }

        public static ResultBuilder create() {
            return PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 6575, new Class[0], ResultBuilder.class) ? (ResultBuilder) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 6575, new Class[0], ResultBuilder.class) : new ResultBuilder();
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6576, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6576, new Class[0], JsonDataWrapper.class);
            }
            // Each build makes a new wrapper, so builds from the same builder give separate
            // objects.
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("result", result);
            return data;
        }

        public ResultBuilder setResult(Boolean result) {
            this.result = result;
            return this;
        }
    }
}
