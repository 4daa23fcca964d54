/*
 * Handles the app-list API call by passing the invocation's parameters, as a string, to the
 * ErrorReportApi service through reportWarning. The service's callback decides the response.
 * onResult reports success. onError maps known messages to specific error results, and anything
 * else to code 21103. If the service cannot be found, the call fails at once.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AppListApi extends AppListHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppListApi(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    @Override
    public void handle(AppListParams appListParams, ApiInvokeInfo apiInvokeInfo) {
        if (!PatchProxy.isSupport(new Object[]{appListParams, apiInvokeInfo}, this, changeQuickRedirect, false, 6440, new Class[]{AppListParams.class, ApiInvokeInfo.class}, Void.TYPE)) {
            // The service comes from the runtime context. Without it no callback would ever
            // arrive, so the call fails immediately.
            ErrorReportApi errorReportApi = getContext().getService(ErrorReportApi.class);
            if (errorReportApi == null) {
                fail();
                return;
            }
            // Sends the whole parameter object through its toString form. The response is sent
            // later, from one of the callback methods below.
            errorReportApi.reportWarning(apiInvokeInfo.getParams().toString(), new ErrorReportApi.ErrorCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Integer num, String str) {
                    if (PatchProxy.isSupport(new Object[]{num, str}, this, changeQuickRedirect, false, 6442, new Class[]{Integer.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{num, str}, this, changeQuickRedirect, false, 6442, new Class[]{Integer.class, String.class}, Void.TYPE);
                    } else if ("ipc fail".equals(str)) {
                        AppListApi.this.callbackFail(str);
                    } else if ("Empty app list".equals(str)) {
                        AppListApi appListApi = AppListApi.this;
                        String apiName = AppListApi.this.getApiName();
                        StringBuilder sb = new StringBuilder();
                        // Formatting with no arguments leaves the message as written and appending
                        // "" adds nothing, so the text is the matched message itself.
                        sb.append(String.format("Empty app list", new Object[0]));
                        sb.append("");
                        appListApi.callbackResult(ApiResult.ErrorBuilder.Companion.create(apiName, sb.toString(), 21101).build());
                    } else if ("No valid appid".equals(str)) {
                        AppListApi appListApi2 = AppListApi.this;
                        String apiName2 = AppListApi.this.getApiName();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(String.format("No valid appid", new Object[0]));
                        sb2.append("");
                        appListApi2.callbackResult(ApiResult.ErrorBuilder.Companion.create(apiName2, sb2.toString(), 21102).build());
                    } else {
                        // A null or empty message becomes "unknown". This branch answers through
                        // apiInvokeInfo.callback rather than callbackResult.
                        if (TextUtils.isEmpty(str)) {
                            str = "unknown";
                        }
                        apiInvokeInfo.callback(ApiResult.ErrorBuilder.Companion.create(AppListApi.this.getApiName(), str, 21103).build());
                    }
                }

                @Override
                public void onResult(JSONObject jSONObject) {
                    if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 6441, new Class[]{JSONObject.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 6441, new Class[]{JSONObject.class}, Void.TYPE);
                    } else {
                        AppListApi.this.callbackSuccess();
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{appListParams, apiInvokeInfo}, this, changeQuickRedirect, false, 6440, new Class[]{AppListParams.class, ApiInvokeInfo.class}, Void.TYPE);
        }
    }
}
