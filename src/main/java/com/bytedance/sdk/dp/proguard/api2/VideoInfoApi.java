/*
 * Fetches playback details for one video. requestVideoInfo posts a signed form request whose
 * fields come from buildParams, and the enqueued callback turns the reply body into a
 * VideoResponse through parseVideoResponse before handing it to the caller's ResponseCallback.
 * Transport failures, non-zero business codes and exceptions during parsing all reach the caller
 * as onError, and only a reply whose ret is 0 reaches onSuccess. Each method first asks PatchProxy
 * whether the call is redirected; if it is, the method dispatches it there and returns without
 * running its own body.
 */
package com.bytedance.sdk.dp.proguard.api2;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.bridge.ReflectInitHelper;
import com.bytedance.sdk.dp.proguard.call.Dispatcher;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.model.VideoInfo2;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.VideoResponse;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频信息接口
 */
public class VideoInfoApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns at once and reports the outcome later through callback. The callback may be null, in
     * which case a successful reply is still parsed but nothing is reported.
     */
    public static void requestVideoInfo(String partner, String videoId, ResponseCallback<VideoResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{partner, videoId, callback}, null, changeQuickRedirect, true, 25061, new Class[]{String.class, String.class, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{partner, videoId, callback}, null, changeQuickRedirect, true, 25061, new Class[]{String.class, String.class, ResponseCallback.class}, Void.TYPE);
            return;
        }
        // The Salt header gets its own random id, separate from the nonce that buildParams puts
        // into the signed form fields.
        HttpClientHolder.createDispatcher()
                .setUrl(ApiUrls.getVideoModelUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", HashUtils.generateRandomId())
                .setParams(buildParams(partner, videoId))
                .enqueue(new RequestCallback<String>() {
                    // This field shadows the outer class's field, so the PatchProxy checks in
                    // onFailure and onSuccess consult this one instead.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(RequestBuilder builder, int code, String message, Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{builder, new Integer(code), message, e}, this, changeQuickRedirect, false, 25064, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{builder, new Integer(code), message, e}, this, changeQuickRedirect, false, 25064, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        // With no callback the failure is dropped; otherwise the dispatcher's code
                        // and message pass through unchanged with a null response, since nothing
                        // was parsed.
                        if (callback == null) {
                            return;
                        }

                        callback.onError(code, message, null);
                    }

                    @Override
                    public void onSuccess(RequestBuilder builder, ApiResult<String> result) {
                        if (PatchProxy.isSupport(new Object[]{builder, result}, this, changeQuickRedirect, false, 25065, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{builder, result}, this, changeQuickRedirect, false, 25065, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE);
                            return;
                        }
                        // Any exception becomes failure code -2, including a null result.data or
                        // malformed JSON. An exception thrown from callback.onSuccess is also
                        // caught here, but no onError(-2) follows an onSuccess that has run.
                        boolean delivered = false;
                        try {
                            JSONObject jsObject = JsonUtils2.parseJsonObject(result.data);
                            VideoResponse response = parseVideoResponse(jsObject);

                            // isSuccess holds only when ret is exactly 0. A reply with ret 0 but
                            // no data object still counts as success and delivers a response whose
                            // getData() is null.
                            if (response.isSuccess()) {
                                if (callback != null) {
                                    delivered = true;
                                    callback.onSuccess(response);
                                }
                            } else {
                                int code = response.getCode();
                                String message = response.getMessage();
                                // A null or empty msg falls back to the shared table, so ret 1001
                                // with msg "" is reported with
                                // ErrorMessages.getErrorMessage(1001).
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getErrorMessage(code);
                                }

                                if (callback != null) {
                                    // The parsed response goes along so the caller can still read
                                    // its request id and data. delivered is set only on the
                                    // success path, so an exception thrown by the caller's onError
                                    // here leads to a second onError with -2.
                                    callback.onError(code, message, response);
                                }
                            }
                        } catch (Throwable ex) {

                            if (callback != null && !delivered) {
                                callback.onError(-2, ErrorMessages.getErrorMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * Copies the top-level ret, msg and req_id straight onto the response without calling its
     * parseFields, so a top-level extra object is not read. The setCode call here also passes the
     * code to Prefetcher.preload.
     */
    private static VideoResponse parseVideoResponse(JSONObject jsObject) {
        if (PatchProxy.isSupport(new Object[]{jsObject}, null, changeQuickRedirect, true, 25062, new Class[]{JSONObject.class}, VideoResponse.class)) {
            return (VideoResponse) PatchProxy.accessDispatch(new Object[]{jsObject}, null, changeQuickRedirect, true, 25062, new Class[]{JSONObject.class}, VideoResponse.class);
        }
        VideoResponse response = new VideoResponse();
        response.setCode(JsonUtils2.getInt(jsObject, "ret"));
        response.setMessage(JsonUtils2.getString(jsObject, "msg"));
        response.setRequestId(JsonUtils2.getString(jsObject, "req_id"));

        // The data object is optional, and without it the payload stays null. When it is present,
        // data.parseFields runs before the setters below, so any value those setters write
        // replaces what parseFields stored.
        JSONObject jsData = JsonUtils2.getJSONObject(jsObject, "data");
        if (jsData != null) {
            VideoInfo2 data = new VideoInfo2();
            data.parseFields(jsData);
            data.setStatus(JsonUtils2.getInt(jsData, "status"));
            data.setMessage(JsonUtils2.getString(jsData, "message"));
            data.setEnableSsl(JsonUtils2.getBoolean(jsData, "enable_ssl"));
            data.setVideoId(JsonUtils2.getString(jsData, "video_id"));
            // The duration is read as a double with fallback argument 0 and then narrowed to
            // float, so 12.345678901 becomes about 12.345679f.
            data.setVideoDuration(Double.valueOf(JsonUtils2.getDouble(jsData, "video_duration", 0)).floatValue());
            data.setMediaType(JsonUtils2.getString(jsData, "media_type"));
            data.setFallbackApi(JsonUtils2.getString(jsData, "fallback_api"));
            data.setKeySeed(JsonUtils2.getString(jsData, "key_seed"));
            response.setData(data);
        }

        return response;
    }

    /**
     * Builds the signed form body. The nonce and timestamp are generated once, and the same
     * strings go both into the signature and into their own fields, so they must not be
     * regenerated separately.
     */
    private static Map<String, String> buildParams(String partner, String videoId) {
        if (PatchProxy.isSupport(new Object[]{partner, videoId}, null, changeQuickRedirect, true, 25063, new Class[]{String.class, String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{partner, videoId}, null, changeQuickRedirect, true, 25063, new Class[]{String.class, String.class}, Map.class);
        }
        Map<String, String> params = new HashMap<>();
        String nonce = HashUtils.generateShortUuid();
        // Server time is divided by 1000 with integer truncation, so 12345678 becomes "12345".
        String now = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000L);
        // The signature hashes the nonce, the app key and the timestamp through hashSortedStrings;
        // the app key itself is not among the fields sent.
        String signature = HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, now);
        String accessToken = TokenManager.getInstance().getAccessToken();

        params.put("signature", signature);
        params.put("sdk_version", "2.7.1.0");
        params.put("vod_version", ReflectInitHelper.getVodVersion());
        params.put("os_api", "" + Build.VERSION.SDK_INT);
        params.put("timestamp", now);
        params.put("nonce", nonce);
        params.put("partner", PartnerUtils.encodePartner(partner));
        params.put("access_token", accessToken);
        params.put("video_id", videoId);

        return params;
    }
}
