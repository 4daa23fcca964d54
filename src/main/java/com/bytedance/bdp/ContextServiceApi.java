/*
 * Declares an abstract API handler whose invoke forwards each call to the subclass's
 * invokeSubscribe, plus a nested builder that gathers a verify token, a source string and an
 * integer code into a ParamMap2. The handler passes its runtime and API info to ApiHandlerBase
 * when constructed. The builder comes from create, is filled by chained setters in any order, and
 * build then turns it into a map. Both create and build first ask the Robust PatchProxy whether a
 * hot patch replaces them.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Passes the runtime and API info unchanged to ApiHandlerBase.
 */
public abstract class ContextServiceApi extends ApiHandlerBase {
    public ContextServiceApi(SandboxAppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    /** Asks the host for the phone-number token and answers the call with it. */
    public abstract void invokeSubscribe(ApiInvokeInfo apiInvokeInfo);

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        // invoke adds no checks or work of its own, so every rule about handling the call lives in
        // the invokeSubscribe implementations.
        invokeSubscribe(apiInvokeInfo);
    }

    public static final class AuthBuilder {
        /**
         * Shared by all builders and read by PatchProxy to decide whether a patched create or
         * build runs instead of the code below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private String from;
        private Integer code;
        private String verifyToken;

        private AuthBuilder() {
        }

        public static AuthBuilder create() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4076, new Class[0], AuthBuilder.class) ? (AuthBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4076, new Class[0], AuthBuilder.class) : new AuthBuilder();
        }

        public AuthBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public AuthBuilder setFrom(String from) {
            this.from = from;
            return this;
        }

        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4077, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4077, new Class[0], ParamMap2.class);
            } else {
                ParamMap2 q = new ParamMap2();
                q.put("verifyToken", this.verifyToken);
                q.put("from", this.from);
                // Fields never set stay null and are still passed to put, so a build after only
                // setCode(1) gives verifyToken null, from null and code 1.
                q.put("code", this.code);
                return q;
            }
        }

        public AuthBuilder setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
            return this;
        }
    }
}
