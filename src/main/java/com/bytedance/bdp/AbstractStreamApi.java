/*
 * Base class for stream-related API handlers. It has a builder that puts a streamType integer into
 * a JsonDataWrapper. The builder's constructor is private, so callers use create(), set the type,
 * and call build().
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractStreamApi extends ApiHandlerBase {
    public AbstractStreamApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class StreamApiBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Boxed Integer that stays null until setStreamType is called. No range is checked here,
         * so any value goes into the result.
         */
        private Integer streamType;

        private StreamApiBuilder() {
        }

        public static StreamApiBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5884,
                    new Class[0], StreamApiBuilder.class)) {
                return (StreamApiBuilder) PatchProxy.accessDispatch(new Object[0], null,
                        changeQuickRedirect, true, 5884, new Class[0], StreamApiBuilder.class);
            }
            return new StreamApiBuilder();
        }

        public StreamApiBuilder setStreamType(Integer num) {
            this.streamType = num;
            return this;
        }

        public JsonDataWrapper build() {
            // If changeQuickRedirect supports index 5885 on this instance, its result replaces the
            // code below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5885,
                    new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 5885, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("streamType", this.streamType);
            return data;
        }
    }
}
