/*
 * Abstract base for synchronous API handlers that adds nothing beyond passing the runtime and API
 * info to SyncApiHandlerBase. Its nested builder collects a JSONArray and wraps it under the
 * single key "timings" in a new ParamMap2.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

import org.json.JSONArray;

public abstract class TimingsApiBase extends SyncApiHandlerBase {

    public TimingsApiBase(SandboxAppApiRuntime runtime, ApiInfoEntity methodName) {
        super(runtime, methodName);
    }

    public static final class TimingsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private JSONArray timings;

        /**
         * The private constructor makes create() the only entry point, so a chain reads
         * create().setTimings(...).build().
         */
        private TimingsBuilder() {
        }

        public static TimingsBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4863, new Class[0], TimingsBuilder.class)) {
                return (TimingsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4863, new Class[0], TimingsBuilder.class);
            }
            return new TimingsBuilder();
        }


        public TimingsBuilder setTimings(JSONArray timings) {
            this.timings = timings;
            return this;
        }


        /**
         * A new map is built on each call. "timings" is null if setTimings was never called.
         */
        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4864, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4864, new Class[0], ParamMap2.class);
            }
            ParamMap2 res = new ParamMap2();
            res.put("timings", timings);
            return res;
        }


    }
}
