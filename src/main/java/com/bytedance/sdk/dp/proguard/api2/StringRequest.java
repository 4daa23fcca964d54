package com.bytedance.sdk.dp.proguard.api2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.StringResponse;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;

import org.json.JSONObject;

/**
 * Registers this device for an access token; the answer's data, as text, is the response value.
 */
public class StringRequest {

    public static void request(final ResponseCallback<StringResponse> callback) {
        String nonce = HashUtils.generateShortUuid();
        String timestamp = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000);
        HttpClientHolder.createDispatcher().url(ApiUrls.getRegisterUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("partner", PartnerUtils.getPartner(null))
                .addParam("nonce", nonce)
                .addParam("timestamp", timestamp)
                .addParam("signature", HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, timestamp))
                .addParam("uuid", DeviceInfo.getDid())
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilder request, int code, String message, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilder request, ApiResult<String> result) {
                        StringResponse response = new StringResponse();
                        JSONObject json = JsonUtils2.parseJson(result.data);
                        response.parseFields(json);
                        JSONObject data = JsonUtils2.getJSONObject(json, "data");
                        response.setValue(data != null ? data.toString() : null);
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
