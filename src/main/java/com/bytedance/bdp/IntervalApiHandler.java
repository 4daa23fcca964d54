/*
 * Base class for API handlers that take an interval option. dispatch validates the option through
 * IntervalParams. It then either sends the validation error as the call's result or passes the
 * parsed params on to the subclass's handleInterval.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IntervalApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handleInterval(IntervalParams intervalParams, ApiInvokeInfo apiInvokeInfo);

    public IntervalApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public final class IntervalParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String interval;

        public IntervalParams(ApiInvokeInfo jsData) {
            String apiName = jsData.getApiName();
            // A missing or non-string interval falls back to "normal" instead of failing, so a
            // numeric value such as 5 is treated as "normal".
            Object value = jsData.getParam("interval", String.class);
            if (value instanceof String) {
                this.interval = (String) value;
            } else {
                this.interval = "normal";
            }
            String str = this.interval;
            // Only the exact, case-sensitive values game, ui and normal are accepted. Something
            // like "UI" or "fast" sets an invalidParam error naming the interval parameter.
            if (str == null || !(str.equals("game") || this.interval.equals("ui") || this.interval.equals("normal"))) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "interval");
            }
        }
    }

    @Override
    public final void dispatch(ApiInvokeInfo jsData) {
        if (PatchProxy.isSupport(new Object[]{jsData}, this, changeQuickRedirect, false, 4890, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsData}, this, changeQuickRedirect, false, 4890, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        IntervalParams intervalParams = new IntervalParams(jsData);
        // handleInterval is never reached with a rejected interval; the error goes out through
        // sendResult instead.
        if (intervalParams.error != null) {
            sendResult(intervalParams.error);
        } else {
            handleInterval(intervalParams, jsData);
        }
    }
}
