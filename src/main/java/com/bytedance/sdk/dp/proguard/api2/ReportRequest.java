/*
 * Submits a content report for one feed group and reports the outcome asynchronously. submitReport
 * posts form-encoded parameters from buildReportParams to the URL from ApiUrls.getFeedbackUrl. Its
 * anonymous RequestCallback parses the body through parseReportResponse into a ReportResult.
 * Transport failures, server error codes and parse errors all end in callback.onError, and a
 * result reaches callback.onSuccess only when its isSuccess is true. Each method first lets
 * PatchProxy run a replacement instead of its body.
 */
package com.bytedance.sdk.dp.proguard.api2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.ReportResult;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报反馈请求
 */
public class ReportRequest {
    /**
     * Read by every static PatchProxy check here; when a method is redirected, accessDispatch
     * produces the result and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提交举报反馈
     *
     * @param partner      合作商
     * @param reportType   举报类型
     * @param groupId      信息流 ID
     * @param desc         描述
     * @param evidenceUrls 证据图片 URL
     * @param callback     请求回调
     */
    public static void submitReport(String partner, int reportType, long groupId,
                                    String desc, String evidenceUrls,
                                    final ResponseCallback<ReportResult> callback) {
        // The return after dispatch keeps the report from being sent a second time by the code
        // below.
        if (PatchProxy.isSupport(new Object[]{partner, new Integer(reportType), new Long(groupId), desc, evidenceUrls, callback}, null, changeQuickRedirect, true, 25031, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{partner, new Integer(reportType), new Long(groupId), desc, evidenceUrls, callback}, null, changeQuickRedirect, true, 25031, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class, ResponseCallback.class}, Void.TYPE);
            return;
        }
        // The URL is used as given, and every parameter comes from buildReportParams; the Salt
        // header takes a new random id per call.
        HttpClientHolder.createDispatcher().url(ApiUrls.getFeedbackUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", HashUtils.generateRandomId())
                .addParams(buildReportParams(partner, reportType, groupId, desc, evidenceUrls))
                .enqueue(new RequestCallback<String>() {
                    // Hook for the callback's instance methods, checked with this instead of null.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(RequestBuilder request, int code, String message, Throwable throwable) {
                        // Network or HTTP failures forward the dispatcher's code and message with
                        // a null result; when callback is null the report is still sent but its
                        // outcome is discarded.
                        if (PatchProxy.isSupport(new Object[]{request, new Integer(code), message, throwable}, this, changeQuickRedirect, false, 25034, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, new Integer(code), message, throwable}, this, changeQuickRedirect, false, 25034, new Class[]{RequestBuilder.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                        } else if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilder request, ApiResult<String> response) {
                        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, 25035, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, 25035, new Class[]{RequestBuilder.class, ApiResult.class}, Void.TYPE);
                            return;
                        }
                        boolean delivered = false;
                        try {
                            // Anything thrown here, including from callback.onSuccess, is caught
                            // below. Once onSuccess has been called, onError(-2) is not sent.
                            ReportResult reportResult = parseReportResponse(JsonUtils2.parseJson(response.data));
                            // Success is decided by ReportResult.isSuccess on the parsed fields,
                            // so an HTTP success whose ret signals failure goes to the else
                            // branch.
                            if (reportResult.isSuccess()) {
                                if (callback != null) {
                                    // Set before the call rather than after, so it is already true
                                    // if the caller's handler throws.
                                    delivered = true;
                                    callback.onSuccess(reportResult);
                                }
                            } else {
                                int code = reportResult.getCode();
                                String message = reportResult.getMessage();
                                // When msg is missing or empty, the message falls back to the
                                // ErrorMessages text for the ret code; the ReportResult goes along
                                // so the caller can still read its request id.
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getErrorMessage(code);
                                }
                                if (callback != null) {
                                    callback.onError(code, message, reportResult);
                                }
                            }
                        } catch (Throwable throwable) {
                            // Reached only through an exception; -2 and its ErrorMessages text are
                            // sent with no result object.
                            if (callback != null && !delivered) {
                                callback.onError(-2, ErrorMessages.getErrorMessage(-2), null);
                            }
                        }
                    }
                });
    }

    /**
     * 构建举报参数
     *
     * @param partner      合作商
     * @param reportType   举报类型
     * @param groupId      信息流 ID
     * @param desc         描述
     * @param evidenceUrls 证据图片 URL
     */
    private static Map<String, String> buildReportParams(String partner, int reportType, long groupId,
                                                         String desc, String evidenceUrls) {
        // Creates a new map per call, so nonce, timestamp and signature are fresh each time; the
        // signature is computed from the same nonce and timestamp that are sent, together with
        // DPGlobalConfig.appKey, so those three entries must come from one call.
        if (PatchProxy.isSupport(new Object[]{partner, new Integer(reportType), new Long(groupId), desc, evidenceUrls}, null, changeQuickRedirect, true, 25032, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{partner, new Integer(reportType), new Long(groupId), desc, evidenceUrls}, null, changeQuickRedirect, true, 25032, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class}, Map.class);
        }
        Map<String, String> map = new HashMap<>();
        String nonce = HashUtils.generateShortUuid();
        // Server time from TimeDiffManager, integer-divided by 1000, so 12345678 becomes "12345".
        String timestamp = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000);
        String signature = HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, timestamp);
        String accessToken = TokenManager.getInstance().getAccessToken();
        // source, content_type and platform_id are fixed values and several keys are sent as empty
        // strings; report_type and group_id are the caller's numbers as decimal text, so groupId
        // 42 becomes "42".
        map.put("source", "2208");
        map.put("report_type", String.valueOf(reportType));
        map.put("group_id", String.valueOf(groupId));
        map.put("content_type", "608");
        map.put("report_form", "");
        // desc and evidence_urls go in exactly as given; HashMap accepts null values, so a null
        // argument is stored as a null entry.
        map.put("desc", desc);
        map.put("evidence_urls", evidenceUrls);
        map.put("app_name", "");
        map.put("ouid", "");
        // The partner argument is not sent directly but mapped through PartnerUtils.getPartner.
        map.put("partner", PartnerUtils.getPartner(partner));
        map.put("user_id", "");
        map.put("access_token", accessToken);
        map.put("platform_id", "1");
        map.put("os_version", DeviceInfo.getOsVersion());
        map.put("channel", "");
        // install_id comes from DeviceInfo.getIid; no device model or screen fields are included
        // here.
        map.put("install_id", DeviceInfo.getIid());
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        map.put("nonce", nonce);
        return map;
    }

    /**
     * 解析举报反馈请求返回
     *
     * @param object 服务端返回的 JSON 数据
     */
    private static ReportResult parseReportResponse(JSONObject object) {
        // Copies ret into the code, msg into the message and req_id into the request id; success
        // is decided later by ReportResult.isSuccess, not here. Reading missing keys is left to
        // JsonUtils2, and anything it throws propagates to the catch in submitReport.
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 25033, new Class[]{JSONObject.class}, ReportResult.class)) {
            return (ReportResult) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 25033, new Class[]{JSONObject.class}, ReportResult.class);
        }
        ReportResult reportResult = new ReportResult();
        reportResult.setCode(JsonUtils2.getInt(object, "ret"));
        reportResult.setMessage(JsonUtils2.getString(object, "msg"));
        reportResult.setRequestId(JsonUtils2.getString(object, "req_id"));
        return reportResult;
    }
}
