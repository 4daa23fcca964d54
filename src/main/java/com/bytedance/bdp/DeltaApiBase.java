/*
 * Base for API handlers that take one optional integer "delta" parameter. invoke builds a
 * DeltaArgs from the call and, unless it carries an error, passes it to the subclass's handle;
 * otherwise the error is reported through callbackResult. The nested builder produces a ParamMap2
 * with a single "code" entry.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class DeltaApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(DeltaArgs args, ApiInvokeInfo apiInvokeInfo);

    public DeltaApiBase(SandboxAppApiRuntime runtime, ApiInfoEntity methodName) {
        super(runtime, methodName);
    }

    public final class DeltaArgs {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ApiResult error;
        public final Integer delta;

        public DeltaArgs(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            // A missing value, or one that is not an Integer, leaves delta at 1. A call with no
            // "delta" therefore reaches handle with delta 1.
            Object deltaObj = apiInvokeInfo.getParam("delta", Integer.class);
            if (deltaObj instanceof Integer) {
                this.delta = (Integer) deltaObj;
            } else {
                this.delta = 1;
            }
        }
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4866, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4866, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        DeltaArgs args = new DeltaArgs(apiInvokeInfo);
        if (args.error != null) {
            callbackResult(args.error);
        } else {
            handle(args, apiInvokeInfo);
        }
    }


    public static final class CodeResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Integer code;

        /**
         * The private constructor makes create() the only way to get a builder.
         */
        private CodeResultBuilder() {
        }

        public static CodeResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4867, new Class[0], CodeResultBuilder.class)) {
                return (CodeResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4867, new Class[0], CodeResultBuilder.class);
            }
            return new CodeResultBuilder();
        }


        public CodeResultBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }


        /**
         * Each call makes a new map. "code" holds whatever setCode last stored, or null if setCode
         * was never called.
         */
        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], ParamMap2.class);
            }
            ParamMap2 res = new ParamMap2();
            res.put("code", code);
            return res;
        }


    }
}
