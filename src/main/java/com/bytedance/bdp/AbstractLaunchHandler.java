/*
 * Base for synchronous launch-related API handlers, passing runtime and API info up to
 * SyncApiHandlerBase. Also provides a builder that packs a launch query string into a
 * JsonDataWrapper under the key "launchQuery". Callers get the builder from create, set the query,
 * then call build.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Abstract base that only forwards its runtime and API info to ApiHandlerBase.
 */
public abstract class AbstractLaunchHandler extends SyncApiHandlerBase
{
    public AbstractLaunchHandler(final AppApiRuntime appApiRuntime, final ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    /**
     * Fluent builder whose only state is the launchQuery field; setLaunchQuery returns the same
     * instance for chaining.
     */
    public static final class LaunchQueryBuilder
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String launchQuery;
        
        private LaunchQueryBuilder() {
        }
        
        public static LaunchQueryBuilder create() {
            // Static method, so the patch check passes null as the target. With a Robust patch
            // present, the patch supplies the builder.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3371, new Class[0], LaunchQueryBuilder.class)) {
                return (LaunchQueryBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3371,
                        new Class[0], LaunchQueryBuilder.class);
            }
            return new LaunchQueryBuilder();
        }
        
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3372, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3372,
                        new Class[0], JsonDataWrapper.class);
            }
            final JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            // The field is read at build time, so a query set after build is not in the returned
            // wrapper. If it was never set, null is put under the key.
            jsonDataWrapper.put("launchQuery", this.launchQuery);
            return jsonDataWrapper;
        }
        
        public LaunchQueryBuilder setLaunchQuery(final String launchQuery) {
            this.launchQuery = launchQuery;
            return this;
        }
    }
}
