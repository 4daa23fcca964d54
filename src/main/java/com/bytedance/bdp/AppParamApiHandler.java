/*
 * Base for handlers of an API that takes an optional appParameter string and getApp flag. dispatch
 * builds AppParamParams from the invocation. If an error is recorded it is passed to fail;
 * otherwise the parsed values go to the subclass's handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AppParamApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(AppParamParams appParamParams, ApiInvokeInfo apiInvokeInfo);

    public AppParamApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
        super(apiRuntime, apiInfo);
    }

    /**
     * Marked final, so every subclass goes through this parse-then-handle sequence and implements
     * only handle.
     */
    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4081, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4081, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AppParamParams appParamParams = new AppParamParams(apiInvokeInfo);
        if (appParamParams.error != null) {
            fail(appParamParams.error);
        } else {
            handle(appParamParams, apiInvokeInfo);
        }
    }

    public final class AppParamParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String appParameter;
        public final Boolean getApp;

        public AppParamParams(ApiInvokeInfo invokeInfo) {
            invokeInfo.getApiName();
            // appParameter is optional: a missing value, or one that is not a String, leaves it
            // null without recording an error.
            Object appParametervalue = invokeInfo.getValue("appParameter", String.class);
            String str = null;
            if (appParametervalue instanceof String) {
                str = (String) appParametervalue;
            }
            this.appParameter = str;
            Object getAppvalue = invokeInfo.getValue("getApp", Boolean.class);
            // getApp falls back to false when it is absent or not a Boolean, so handle never sees
            // null here; for example, the string "true" also gives false.
            this.getApp = getAppvalue instanceof Boolean ? (Boolean) getAppvalue : Boolean.valueOf(false);
        }
    }
}
