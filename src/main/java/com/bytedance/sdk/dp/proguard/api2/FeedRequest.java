/*
 * Fetches a page of related feed items for one group and hands the parsed result to a caller's
 * callback asynchronously. requestFeed fills a URL template with the group id and click time. It
 * adds form headers, the parameter map from buildCommonParams and a few extra fields, then
 * enqueues the call on a dispatcher from HttpClientHolder. The anonymous RequestCallback turns
 * transport failures, server error codes and parse errors into callback.onError, and gives a
 * successful ListResponse2 to callback.onSuccess. Each method first offers its call to PatchProxy,
 * which can run a replacement instead of the body.
 */
package com.bytedance.sdk.dp.proguard.api2;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.bridge.ReflectInitHelper;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.NetworkUtil;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 信息流请求
 */
public class FeedRequest {
    /**
     * Read by every static PatchProxy check in this class; when isSupport matches, accessDispatch
     * runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求信息流数据
     *
     * @param category 分类
     * @param groupId  信息流 ID
     * @param clickTs  点击时间
     * @param callback 请求回调
     */
    public static void requestFeed(String category, long groupId, long clickTs,
                                   final ResponseCallback<ListResponse2> callback) {
        // groupId and clickTs are boxed because PatchProxy takes arguments as an Object array,
        // while the Class array keeps the real primitive types for signature matching.
        if (PatchProxy.isSupport(new Object[]{category, new Long(groupId), new Long(clickTs), callback}, null, changeQuickRedirect, true, 25023, new Class[]{String.class, Long.TYPE, Long.TYPE, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, new Long(groupId), new Long(clickTs), callback}, null, changeQuickRedirect, true, 25023, new Class[]{String.class, Long.TYPE, Long.TYPE, ResponseCallback.class}, Void.TYPE);
            return;
        }
        // The template must take groupId first and clickTs second; a specifier that cannot format
        // a long throws here, before anything is enqueued, so the exception reaches the caller
        // instead of the callback.
        String url = String.format(ApiUrls.getRelatedUrl(), groupId, clickTs);
        // device_id is sent in addition to uuid from buildCommonParams, and both come from
        // DeviceInfo.getDid; the Salt header gets a new random id on every call.
        HttpClientHolder.createDispatcher().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", HashUtils.generateRandomId())
                .addParams(buildCommonParams(category))
                .addParam("device_id", DeviceInfo.getDid())
                .addParam("format", "json")
                .addParam("count", "10")
                .enqueue(new RequestCallback<String>() {
                    // Separate hook for the two callback methods, checked with this instance
                    // instead of null because they are instance methods.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(RequestBuilder request, int code, String message, Throwable throwable) {
                        // Transport-level failures pass the dispatcher's code and message straight
                        // through with no result object; with a null callback the outcome is
                        // simply dropped.
                        if (PatchProxy.isSupport(new Object[]{request, new Integer(code), message, throwable}, this, changeQuickRedirect, false, 25025, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, new Integer(code), message, throwable}, this, changeQuickRedirect, false, 25025, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                        } else if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilder request, ApiResult<String> response) {
                        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, 25026, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, 25026, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE);
                            return;
                        }
                        boolean delivered = false;
                        try {
                            // Anything thrown here, by parsing or by callback.onSuccess itself,
                            // lands in the catch. Once onSuccess has been called, onError(-2) is
                            // not sent.
                            ListResponse2 listResponse = NewsItemParser.parse(JsonUtils2.parseJson(response.data));
                            // Success is judged by ListResponse2.isSuccess on the parsed body, so
                            // an HTTP success carrying a server error code goes to the else
                            // branch.
                            if (listResponse.isSuccess()) {
                                if (callback != null) {
                                    // Set before the call rather than after, so the flag is
                                    // already true if the caller's handler throws.
                                    delivered = true;
                                    callback.onSuccess(listResponse);
                                }
                            } else {
                                int code = listResponse.getCode();
                                String message = listResponse.getMessage();
                                // A missing or empty server message falls back to the
                                // ErrorMessages text for the same code, and the parsed
                                // ListResponse2 still goes to onError.
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getErrorMessage(code);
                                }
                                if (callback != null) {
                                    callback.onError(code, message, listResponse);
                                }
                            }
                        } catch (Throwable throwable) {
                            // Reached only through an exception; -2 and its ErrorMessages text are
                            // reported with no result object.
                            if (callback != null && !delivered) {
                                callback.onError(-2, ErrorMessages.getErrorMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * 构建通用请求参数
     *
     * @param category 分类
     * @return 参数
     */
    private static Map<String, String> buildCommonParams(String category) {
        // Builds a new map on each call, so nonce, timestamp and signature are fresh per request;
        // the signature is computed from the same nonce and timestamp that are sent, plus
        // DPGlobalConfig.appKey.
        if (PatchProxy.isSupport(new Object[]{category}, null, changeQuickRedirect, true, 25024, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{category}, null, changeQuickRedirect, true, 25024, new Class[]{String.class}, Map.class);
        }
        Map<String, String> map = new HashMap<>();
        String deviceId = DeviceInfo.getDid();
        String nonce = HashUtils.generateShortUuid();
        // Server time from TimeDiffManager, not the device clock, integer-divided by 1000:
        // 12345678 becomes "12345".
        String timestamp = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000);
        String signature = HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, timestamp);
        String accessToken = TokenManager.getInstance().getAccessToken();
        map.put("sdk_version", "2.7.1.0");
        map.put("vod_version", ReflectInitHelper.getVodVersion());
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        // partner is derived from the category through PartnerUtils, and the category itself is
        // also sent unchanged at the end.
        map.put("partner", PartnerUtils.getPartner(category));
        map.put("access_token", accessToken);
        map.put("dt", DeviceInfo.getModel());
        map.put("os_api", "" + Build.VERSION.SDK_INT);
        map.put("ac", NetworkUtil.getNetworkType(AppContextHolder.getAppContext()));
        map.put("uuid", deviceId);
        map.put("openudid", DeviceInfo.getAndroidId2());
        map.put("imsi", DeviceInfo.getImsi2());
        map.put("type", "" + DeviceInfo.getDeviceType(AppContextHolder.getAppContext()));
        map.put("os", "Android");
        map.put("os_version", DeviceInfo.getOsVersion());
        map.put("device_brand", DeviceInfo.getBrand());
        map.put("clientVersion", AppUtils.getVersionName());
        // Locale.US keeps the digits ASCII whatever the device locale; a 1080 by 2340 screen gives
        // "1080*2340".
        map.put("resolution", String.format(Locale.US, "%d*%d", ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()), ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext())));
        map.put("category", category);
        return map;
    }
}
