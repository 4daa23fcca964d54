/*
 * Sends a "digg" or "undigg" action for one group id and reports the parsed reply through a
 * ResponseCallback. digg and undigg differ only in the action string they pass to postAction.
 * postAction sets the URL and headers on a new dispatcher, fills the form from buildParams, and
 * enqueues it. The dispatcher's result is turned into a DiggResponse by parseResponse, and the
 * callback gets onSuccess only when that response reports success, otherwise onError. No state is
 * shared between calls except the static patch hook.
 */
package com.bytedance.sdk.dp.proguard.api2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.call.Dispatcher;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.DiggResponse;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiggApi {

    /**
     * Checked at the top of every method here: when PatchProxy.isSupport reports true for a
     * method's id, accessDispatch runs in its place and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends the "undigg" action for groupId; callback may be null, since postAction checks it
     * before each use.
     */
    public static void undigg(String partner, long groupId, ResponseCallback<DiggResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{partner, new Long(groupId), callback}, null, changeQuickRedirect, true, 25016, new Class[]{String.class, long.class, ResponseCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{partner, new Long(groupId), callback}, null, changeQuickRedirect, true, 25016, new Class[]{String.class, long.class, ResponseCallback.class}, void.class);
            return;
        }
        postAction(partner, "undigg", groupId, callback);
    }

    /**
     * Sends the "digg" action for groupId through the same path as undigg, with the same null
     * handling for callback.
     */
    public static void digg(String partner, long groupId, ResponseCallback<DiggResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{partner, new Long(groupId), callback}, null, changeQuickRedirect, true, 25017, new Class[]{String.class, long.class, ResponseCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{partner, new Long(groupId), callback}, null, changeQuickRedirect, true, 25017, new Class[]{String.class, long.class, ResponseCallback.class}, void.class);
            return;
        }
        postAction(partner, "digg", groupId, callback);
    }

    /**
     * Each call builds its own dispatcher, headers and parameters, so nothing is reused between
     * requests, and the Salt header gets a fresh HashUtils.generateRandomId value every time. The
     * outcome reaches the caller only through callback, never as a return value.
     */
    private static void postAction(String partner, String action, long groupId, final ResponseCallback<DiggResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{partner, action, new Long(groupId), callback}, null, changeQuickRedirect, true, 25018, new Class[]{String.class, String.class, long.class, ResponseCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{partner, action, new Long(groupId), callback}, null, changeQuickRedirect, true, 25018, new Class[]{String.class, String.class, long.class, ResponseCallback.class}, void.class);
            return;
        }
        Dispatcher dispatcher = HttpClientHolder.createDispatcher()
                .setUrl(ApiUrls.getItemActionUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", HashUtils.generateRandomId());

        // Parameters are built per request, so every call gets a new nonce, timestamp and
        // signature.
        Map<String, String> params = buildParams(partner, action, groupId);
        dispatcher.setParams(params).enqueue(new RequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(RequestBuilder request, int code, String message, Throwable e) {
                if (PatchProxy.isSupport(new Object[]{request, new Integer(code), message, e}, this, changeQuickRedirect, false, 25021, new Class[]{RequestBuilder.class, int.class, String.class, Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{request, new Integer(code), message, e}, this, changeQuickRedirect, false, 25021, new Class[]{RequestBuilder.class, int.class, String.class, Throwable.class}, void.class);
                    return;
                }
                // A transport failure passes the dispatcher's own code and message straight
                // through, with no response object since nothing was parsed.
                if (callback != null) {
                    callback.onError(code, message, null);
                }
            }

            @Override
            public void onSuccess(RequestBuilder request, ApiResult<String> result) {
                if (PatchProxy.isSupport(new Object[]{request, result}, this, changeQuickRedirect, false, 25022, new Class[]{RequestBuilder.class, ApiResult.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{request, result}, this, changeQuickRedirect, false, 25022, new Class[]{RequestBuilder.class, ApiResult.class}, void.class);
                    return;
                }
                // Throwables from parsing are caught here. The callback's own onSuccess or onError
                // run outside the try, so each request reports exactly one outcome.
                DiggResponse response;
                try {
                    JSONObject rawData = JsonUtils2.toJsonObject(result.data);

                    response = parseResponse(rawData);
                } catch (Throwable e) {
                    if (callback != null) {
                        // Any throwable from converting result.data or from parseResponse is
                        // reported as code -2 with the ErrorMessages text for -2, and no response
                        // object.
                        callback.onError(-2, ErrorMessages.getErrorMessage(-2), null);
                    }
                    return;
                }
                // A reply that parsed cleanly can still be a failure: only a response whose
                // isSuccess holds reaches onSuccess, and any other goes to onError with the
                // response attached so its fields stay readable.
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    int code = response.getCode();
                    String msg = response.getMessage();
                    // A null or empty server msg falls back to the ErrorMessages text for the same
                    // code, so a failure with code 5 and no msg is reported with
                    // getErrorMessage(5).
                    if (TextUtils.isEmpty(msg)) {
                        msg = ErrorMessages.getErrorMessage(code);
                    }
                    if (callback != null) {
                        callback.onError(code, msg, response);
                    }
                }
            }
        });

    }

    /**
     * Maps the reply keys ret, msg, req_id, action_exist, digg_count and bury_count onto a new
     * DiggResponse. What an absent key yields depends on JsonUtils2, and any exception raised here
     * is caught by onSuccess and reported as -2.
     */
    private static DiggResponse parseResponse(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 25019, new Class[]{JSONObject.class}, DiggResponse.class)) {
            return (DiggResponse) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 25019, new Class[]{JSONObject.class}, DiggResponse.class);
        }
        DiggResponse response = new DiggResponse();
        response.setCode(JsonUtils2.getInt(json, "ret"));
        response.setMessage(JsonUtils2.getString(json, "msg"));
        response.setRequestId(JsonUtils2.getString(json, "req_id"));
        response.setActionExist(JsonUtils2.getString(json, "action_exist"));
        response.setDiggCount(JsonUtils2.getInt(json, "digg_count"));
        response.setBuryCount(JsonUtils2.getInt(json, "bury_count"));
        return response;
    }

    /**
     * Builds the eight form fields for one request. The signature is hashed from nonce,
     * DPGlobalConfig.appKey and timestamp, so nonce and timestamp are computed once and the very
     * strings that were hashed are the ones sent.
     */
    private static Map<String, String> buildParams(String partner, String action, long groupId) {
        if (PatchProxy.isSupport(new Object[]{partner, action, new Long(groupId)}, null, changeQuickRedirect, true, 25020, new Class[]{String.class, String.class, long.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{partner, action, new Long(groupId)}, null, changeQuickRedirect, true, 25020, new Class[]{String.class, String.class, long.class}, Map.class);
        }
        String nonce = HashUtils.generateShortUuid();
        // The server time from TimeDiffManager is divided by 1000 with integer truncation and sent
        // as a decimal string; for example 12345678 becomes "12345".
        String timestamp = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000);
        String signature = HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, timestamp);
        Map<String, String> result = new HashMap<>();
        result.put("sdk_version", "2.7.1.0");
        result.put("nonce", nonce);
        result.put("timestamp", timestamp);
        result.put("signature", signature);
        // The partner value is passed through PartnerUtils.getPartner before sending, not sent as
        // given.
        result.put("partner", PartnerUtils.getPartner(partner));
        // The token is read from TokenManager at build time, so a request carries whatever token
        // is held at that moment.
        result.put("access_token", TokenManager.getInstance().getAccessToken());
        result.put("group_id", String.valueOf(groupId));
        result.put("action", action);
        return result;
    }
}
