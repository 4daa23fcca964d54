package com.bytedance.sdk.dp.proguard.api2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.model.SdkConfig;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.MappedResponse;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;

import org.json.JSONObject;

/**
 * Asks for the account settings (partner, secure key, app id) of several ad sites at once; the
 * answer maps each key asked for to its settings.
 */
public class BatchRequest {

    public static void request(final ResponseCallback<MappedResponse> callback, final String[] keys) {
        HttpClientHolder.createDispatcher().url(ApiUrls.getAdSiteConfigUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("partner", PartnerUtils.getPartner(null))
                .addParam("keys", keys == null ? "" : TextUtils.join(",", keys))
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilder request, int code, String message, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilder request, ApiResult<String> result) {
                        JSONObject json = JsonUtils2.parseJson(result.data);
                        MappedResponse response = new MappedResponse();
                        response.parseFields(json);
                        JSONObject data = JsonUtils2.getJSONObject(json, "data");
                        response.setData(data);
                        if (data != null && keys != null) {
                            for (String key : keys) {
                                JSONObject site = data.optJSONObject(key);
                                if (site != null) {
                                    SdkConfig config = new SdkConfig();
                                    config.partner = site.optString("partner", null);
                                    config.secureKey = site.optString("secure_key", null);
                                    config.appId = site.optString("app_id", null);
                                    response.putItem(key, config);
                                }
                            }
                        }
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                            return;
                        }
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = ErrorMessages.getErrorMessage(response.getCode());
                        }
                        if (callback != null) {
                            callback.onError(response.getCode(), message, response);
                        }
                    }
                });
    }
}
