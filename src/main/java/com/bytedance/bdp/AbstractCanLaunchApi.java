/*
 * Base class for the can-launch context API. It adds a builder that wraps a single canLaunch value
 * in a JsonDataWrapper result. The builder's constructor is private, so callers use create(),
 * optionally set the value, then call build(). The API constructor only forwards the runtime and
 * API info to ContextApiBase.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractCanLaunchApi extends ContextApiBase {
    public AbstractCanLaunchApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class CanLaunchBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Boxed, so it stays null when setCanLaunch is never called. build() then passes null to
         * put under canLaunch.
         */
        private Boolean canLaunch;

        private CanLaunchBuilder() {
        }

        public static CanLaunchBuilder create() {
            // With a redirect registered for index 5892, the builder comes from the dispatched
            // static method; otherwise a new one is made.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5892,
                    new Class[0], CanLaunchBuilder.class)) {
                return (CanLaunchBuilder) PatchProxy.accessDispatch(new Object[0], null,
                        changeQuickRedirect, true, 5892, new Class[0], CanLaunchBuilder.class);
            }
            return new CanLaunchBuilder();
        }

        /**
         * Returns this so calls chain, e.g. create().setCanLaunch(true).build().
         */
        public CanLaunchBuilder setCanLaunch(Boolean bool) {
            this.canLaunch = bool;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5893, new Class[0],
                    JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 5893, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("canLaunch", this.canLaunch);
            return data;
        }
    }
}
