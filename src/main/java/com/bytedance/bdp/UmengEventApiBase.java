/*
 * Base for event-reporting API handlers. dispatch parses the call into EventParams and either
 * sends the check's error back through sendResult or passes the parsed fields to the subclass's
 * handle. Only tag is required. label, value, ext_value and ext_json are optional; when absent or
 * of the wrong type they fall back to an empty string or null and never produce an error.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class UmengEventApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(EventParams eventParams, ApiInvokeInfo apiInvokeInfo);

    public UmengEventApiBase(AppApiRuntime runtime, ApiInfoEntity infoEntity) {
        super(runtime, infoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo invoker) {
        if (PatchProxy.isSupport(new Object[]{invoker}, this, changeQuickRedirect, false, 4674, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{invoker}, this, changeQuickRedirect, false, 4674, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        EventParams wrapper = new EventParams(invoker);
        if (wrapper.error != null) {
            sendResult(wrapper.error);
        } else {
            handle(wrapper, invoker);
        }
    }

    public static final class EventParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * tag is null exactly when error is set, because tag is the only parameter that is
         * checked.
         */
        public final String tag;
        private ApiResult error;
        public final Long extValue;
        public final JSONObject extJson;
        public final Long value;
        public final String label;

        public EventParams(ApiInvokeInfo invoker) {
            String apiName = invoker.getApiName();
            Object obj = invoker.getParam("tag", String.class);
            if (obj instanceof String) {
                this.tag = (String) obj;
            } else {
                if (obj == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "tag");
                } else {
                    this.error = ApiErrorHelper.ErrorFactory.invalidParamType(apiName, "tag", "String");
                }
                this.tag = null;
            }
            Object labelParam = invoker.getParam("label", String.class);
            // A missing or non-string label becomes "" instead of null, so handlers can use it
            // without a null check.
            this.label = labelParam instanceof String ? (String) labelParam : "";
            Object valueParam = invoker.getParam("value", Long.class);
            // A number is kept only when getParam yields a Long. Any other result, including a
            // missing value, leaves the field null and reports no error.
            if (valueParam instanceof Long) {
                this.value = (Long) valueParam;
            } else {
                this.value = null;
            }
            Object extValueParam = invoker.getParam("ext_value", Long.class);
            if (extValueParam instanceof Long) {
                this.extValue = (Long) extValueParam;
            } else {
                this.extValue = null;
            }
            Object obj2 = invoker.getParam("ext_json", JSONObject.class);
            // ext_json is kept only when it arrives as a JSONObject. Otherwise it is null and the
            // call still goes ahead.
            if (obj2 instanceof JSONObject) {
                this.extJson = (JSONObject) obj2;
            } else {
                this.extJson = null;
            }
        }
    }
}
