/*
 * Abstract API handler base that only forwards its runtime and API info to ApiHandlerBase. Its
 * nested Builder packs a network type into a ParamMap2.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class NetworkApiBase extends ApiHandlerBase {
    public NetworkApiBase(AppApiRuntime apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String networkType;

        /**
         * The only way to get a Builder, since the constructor is private. This static patch check
         * passes null as the target instance.
         */
        public static Builder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5268, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5268, new Class[0], Builder.class);
            }
            return new Builder();
        }

        public Builder setNetworkType(String str) {
            this.networkType = str;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], ParamMap2.class);
            }
            // Each build creates a fresh map with one networkType entry. put is called even when
            // setNetworkType was never used, in which case it passes null.
            ParamMap2 paramMap = new ParamMap2();
            paramMap.put("networkType", this.networkType);
            return paramMap;
        }

        private Builder() {
        }
    }
}
