/*
 * Base for handlers of APIs that take a streamType argument. handleInvoke validates it in
 * StreamTypeParams and then either passes it to handleStreamTypeApi or returns the error result
 * built during validation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MediaStreamApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class StreamTypeParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult fallback;

        public final Integer streamType;

        /**
         * Keeps at most one error, and the first one found wins. A missing value gives
         * ParamMissing and a non-Integer gives ParamTypeError. Only if neither applied does a
         * value other than 1 or 2 give ParamInvalid.
         */
        public StreamTypeParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object param = apiInvokeInfo.getParam("streamType", Integer.class);
            Integer value;
            if (param instanceof Integer) {
                value = (Integer) param;
            } else {
                if (param == null) {
                    this.fallback = ApiErrorHelper.ErrorFactory.buildParamMissing(apiName, "streamType");
                } else {
                    this.fallback = ApiErrorHelper.ErrorFactory.buildParamTypeError(apiName, "streamType", "Integer");
                }
                value = null;
            }
            // Set on every path, and null when the parameter was missing or mistyped.
            this.streamType = value;
            boolean isValid = false;
            Integer current = this.streamType;
            // A null streamType leaves isValid false, but the missing or type error set above
            // takes precedence. For example, 3 passes the type check, fails here and yields
            // ParamInvalid.
            if (current != null) {
                if (current.equals(1) || this.streamType.equals(2)) {
                    isValid = true;
                }
            }
            // Only stream types 1 and 2 are accepted
            if (!isValid && this.fallback == null) {
                this.fallback = ApiErrorHelper.ErrorFactory.buildParamInvalid(apiName, "streamType");
            }
        }
    }

    public MediaStreamApiHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public abstract void handleStreamTypeApi(StreamTypeParams params, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7215, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7215, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        StreamTypeParams params = new StreamTypeParams(apiInvokeInfo);
        // The subclass only ever sees a streamType of 1 or 2.
        if (params.fallback == null) {
            handleStreamTypeApi(params, apiInvokeInfo);
        } else {
            callbackResult(params.fallback);
        }
    }
}
