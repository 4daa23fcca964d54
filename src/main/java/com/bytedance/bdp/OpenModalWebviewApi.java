/*
 * Sends the invocation's parameters, converted to a string, to the runtime's ErrorReportApi
 * service and replies asynchronously. On success it answers with a JSON object holding the id the
 * service returned; on error it builds an ApiResult with code 21100 that also carries the
 * service's own errCode when that is nonzero. If the service is not available, the call fails at
 * once without any report being sent.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public class OpenModalWebviewApi extends AbstractVoidCpApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doHandle(ViewParamParser viewparamparser, final ApiInvokeInfo invokeInfo) {
        if (!PatchProxy.isSupport(new Object[]{viewparamparser, invokeInfo}, this, changeQuickRedirect, false, 5937, new Class[]{ViewParamParser.class, ApiInvokeInfo.class}, Void.TYPE)) {
            ErrorReportApi reportinterface = getApiRuntime().getService(ErrorReportApi.class);
            // A missing service ends the call through fail() before invokeInfo's parameters are
            // read.
            if (reportinterface == null) {
                fail();
            } else {
                reportinterface.reportError(invokeInfo.getParams().toString(), new ErrorReportApi.ErrorCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(JSONObject jSONObject) {
                        if (!PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 5938, new Class[]{JSONObject.class}, Void.TYPE)) {
                            // optString gives an empty string when the response has no id, so
                            // callbackOk still runs, with an empty id.
                            String id = jSONObject.optString("id");
                            OpenModalWebviewApi.this.callbackOk(IdResultBuilder.obtain().setId(id).toJson());
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 5938, new Class[]{JSONObject.class}, Void.TYPE);
                    }

                    public void onError(Integer num, String str) {
                        if (!PatchProxy.isSupport(new Object[]{num, str}, this, changeQuickRedirect, false, 5939, new Class[]{Integer.class, String.class}, Void.TYPE)) {
                            // The service's message becomes the error text, and the built result
                            // goes directly to invokeInfo.callback rather than through callbackOk
                            // or fail.
                            ApiResult.Builder builder = ApiResult.ErrorBuilder.Companion.create(OpenModalWebviewApi.this.getApiName(), str, 21100);
                            // errCode is appended only for a nonzero code; for example, num 0
                            // yields just code 21100, while num 3 also adds errCode 3.
                            if (num.intValue() != 0) {
                                builder.appendParam("errCode", num);
                            }
                            invokeInfo.callback(builder.build());
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{num, str}, this, changeQuickRedirect, false, 5939, new Class[]{Integer.class, String.class}, Void.TYPE);
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{viewparamparser, invokeInfo}, this, changeQuickRedirect, false, 5937, new Class[]{ViewParamParser.class, ApiInvokeInfo.class}, Void.TYPE);
        }
    }

    public OpenModalWebviewApi(AppApiRuntime appapicontext, ApiInfoEntity apiinfoentity) {
        super(appapicontext, apiinfoentity);
    }
}
