/*
 * Base for API handlers that take an appList array. dispatch first checks the call's parameters by
 * building AppListParams. It then either sends the check's error straight back through sendResult
 * or passes the parameters to the subclass's handle. A subclass implements only handle and never
 * sees a call whose appList check failed.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppListHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(AppListParams appListParams, ApiInvokeInfo apiInvokeInfo);

    public AppListHandler(AppApiRuntime runtime, ApiInfoEntity infoEntity) {
        super(runtime, infoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo invoker) {
        if (PatchProxy.isSupport(new Object[]{invoker}, this, changeQuickRedirect, false, 4672, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{invoker}, this, changeQuickRedirect, false, 4672, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AppListParams appListParams = new AppListParams(invoker);
        // Only the appList check sets error, so a wrong or absent extraData never stops the call.
        if (appListParams.error != null) {
            sendResult(appListParams.error);
        } else {
            handle(appListParams, invoker);
        }
    }

    public final class AppListParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;

        public AppListParams(ApiInvokeInfo invoker) {
            String apiName = invoker.getApiName();
            Object obj = invoker.getParam("appList", JSONArray.class);
            if (obj instanceof JSONArray) {
                JSONArray appList = (JSONArray) obj;
            } else {
                // A null result is treated as a missing parameter. Any other value that is not a
                // JSONArray is reported as the wrong type: an appList passed as a string, for
                // example, gives invalidParamType(apiName, "appList", "JSONArray").
                if (obj == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "appList");
                } else {
                    this.error = ApiErrorHelper.ErrorFactory.invalidParamType(apiName, "appList", "JSONArray");
                }
            }
            Object obj2 = invoker.getParam("extraData", JSONObject.class);
            if (obj2 instanceof JSONObject) {
                JSONObject extraData = (JSONObject) obj2;
            }
        }
    }
}
