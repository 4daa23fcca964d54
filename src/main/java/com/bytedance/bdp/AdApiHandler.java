/*
 * Serves a banner ad API call by passing the parsed parameters to AdServiceBase and turning its
 * asynchronous callback into an API result. A missing bannerType becomes 1 and missing extraData
 * becomes an empty JSONObject, and the device model from DeviceInfoService is sent with the
 * request. onFailure maps the service's numeric failure codes to API error codes, with a fixed or
 * passed-through message. onSuccess hands back the returned JSON unchanged.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AdApiHandler extends AdBannerHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdApiHandler(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    @Override
    public void handle(final AdBannerHandler.AdBannerParams adBannerParams, ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{adBannerParams, apiInvokeInfo}, this, changeQuickRedirect, false, 5352, new Class[]{AdBannerHandler.AdBannerParams.class, ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adBannerParams, apiInvokeInfo}, this, changeQuickRedirect, false, 5352, new Class[]{AdBannerHandler.AdBannerParams.class, ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AdServiceBase adServiceBase = getContext().getService(AdServiceBase.class);
        Number number = adBannerParams.bannerType;
        // The arguments are resolved before the request. For example, a null bannerType and null
        // extraData send type 1 and {} along with the adUnitId and the device model.
        adServiceBase.requestAd(number != null ? number.intValue() : 1, adBannerParams.adUnitId, adBannerParams.extraData == null ? new JSONObject() : adBannerParams.extraData, getContext().getService(DeviceInfoService.class).getInfoProvider().getModel(), new AdCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onContextException() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5356, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5356, new Class[0], Void.TYPE);
                } else {
                    // A context failure is reported as 21300 and, unlike most onFailure cases,
                    // carries no errCode extra.
                    AdApiHandler.this.callback(ApiResult.ErrorCodes.ErrorBuilder.create(AdApiHandler.this.getApiName(), String.format("context exception", new Object[0]), 21300).build());
                }
            }

            @Override
            public void onFailure(int i, String str, Throwable th) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 5354, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 5354, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // 1001, 1008 and 1009 map to 20000, 21303 and 21302 with fixed messages, and 1002
                // maps to 21301 with the service message. Each of these attaches the service code
                // as errCode. 1003 goes to callbackFail with the message and 1006 to fail(). 1004,
                // 1005, 1007 and any other code go to callbackUnknownError.
                switch (i) {
                    case 1001:
                        AdApiHandler.this.callback(ApiResult.ErrorCodes.ErrorBuilder.create(AdApiHandler.this.getApiName(), String.format("adUnitId is empty", new Object[0]), 20000).setExtraData(new JsonDataWrapper().put("errCode", Integer.valueOf(i))).build());
                        return;
                    case 1002:
                        // String.format("%s", str) yields the text "null" when str is null, so the
                        // message is never null.
                        AdApiHandler.this.callback(ApiResult.ErrorCodes.ErrorBuilder.create(AdApiHandler.this.getApiName(), String.format("%s", str), 21301).setExtraData(new JsonDataWrapper().put("errCode", Integer.valueOf(i))).build());
                        return;
                    case 1003:
                        AdApiHandler.this.callbackFail(str);
                        return;
                    case 1004:
                    case 1005:
                    case 1007:
                    default:
                        AdApiHandler.this.callbackUnknownError(str);
                        return;
                    case 1006:
                        AdApiHandler adApiHandler = AdApiHandler.this;
                        adApiHandler.fail();
                        return;
                    case 1008:
                        AdApiHandler.this.callback(ApiResult.ErrorCodes.ErrorBuilder.create(AdApiHandler.this.getApiName(), String.format("The adUnitId is closed", new Object[0]), 21303).setExtraData(new JsonDataWrapper().put("errCode", Integer.valueOf(i))).build());
                        return;
                    case 1009:
                        AdApiHandler.this.callback(ApiResult.ErrorCodes.ErrorBuilder.create(AdApiHandler.this.getApiName(), String.format("landing page closed", new Object[0]), 21302).setExtraData(new JsonDataWrapper().put("errCode", Integer.valueOf(i))).build());
                        return;
                }
            }

            @Override
            public void onNotSupported() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5355, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5355, new Class[0], Void.TYPE);
                    return;
                }
                AdApiHandler adApiHandler = AdApiHandler.this;
                // Reported the same way as failure code 1006, through fail().
                adApiHandler.fail();
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5353, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5353, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The result is cast to JSONObject, so the service must deliver a JSONObject or
                // null here.
                AdApiHandler.this.callback(AdBannerHandler.ResultBuilder.create().setData((JSONObject) obj).build());
            }
        });
    }
}
