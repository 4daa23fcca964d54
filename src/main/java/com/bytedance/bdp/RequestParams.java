/*
 * Assembles the query URL for a settings request from host app and device details. The Builder
 * collects values, mostly from the host info of an AppInfoService plus device constants, and build
 * copies them into a RequestParams that has no setters and a private constructor. toString
 * produces the actual output: it starts from baseUrl, appends eleven known parameters in a fixed
 * order and then any remaining extra parameters, URL-encoding each value but not the keys.
 */
package com.bytedance.bdp;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String appId;
        private String appName;
        /**
         * These field initialisers survive a null AppInfoService, so callerName, deviceBrand,
         * deviceType and baseUrl are set even when the constructor returns early.
         */
        private String callerName = "iron_man";
        private String ctxInfos;
        private int bdpVersionCode;
        private String deviceBrand = Build.BRAND;
        private String deviceId;
        private String devicePlatform;
        private String deviceType = Build.MODEL;
        private Map<String, String> extraParams;
        private String baseUrl = "https://settings.example/service/settings/v3/";
        private String versionCode;
        private String pluginVersion;

        public Builder(AppInfoService appInfoService) {
            // With a null service, the host-derived strings stay null and bdpVersionCode stays 0;
            // toString then skips the null strings.
            if (appInfoService == null) {
                return;
            }
            // The host info is cast to BdpHostInfoModel, so a service returning any other type
            // throws ClassCastException here.
            BdpHostInfoModel appInfo = (BdpHostInfoModel) appInfoService.getHostInfo();
            this.pluginVersion = appInfo.getPluginVersion();
            this.appId = appInfo.getAppId();
            this.appName = appInfo.getAppName();
            this.versionCode = appInfo.getVersionCode();
            this.deviceId = appInfo.getDeviceId();
            String channel = appInfo.channel;
            this.devicePlatform = "Android";
            this.bdpVersionCode = appInfoService.createOptions().getSdkVersionCode();
        }

        public Builder setCtxInfos(String ctxInfos) {
            this.ctxInfos = ctxInfos;
            return this;
        }

        /**
         * The map is kept by reference; toString copies it before removing entries, so the
         * caller's map is not modified there.
         */
        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public RequestParams build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8067, new Class[0], RequestParams.class)) {
                return (RequestParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8067, new Class[0], RequestParams.class);
            }
            RequestParams params = new RequestParams();
            params.baseUrl = this.baseUrl;
            params.callerName = this.callerName;
            params.pluginVersion = this.pluginVersion;
            params.appId = this.appId;
            params.appName = this.appName;
            params.versionCode = this.versionCode;
            params.devicePlatform = this.devicePlatform;
            params.deviceType = this.deviceType;
            params.deviceBrand = this.deviceBrand;
            params.deviceId = this.deviceId;
            params.bdpVersionCode = this.bdpVersionCode;
            params.ctxInfos = this.ctxInfos;
            params.extraParams = this.extraParams;
            return params;
        }
    }

    private String appId;
    private String appName;
    private String baseUrl;
    private String callerName;
    private String ctxInfos;
    private int bdpVersionCode;
    private String deviceBrand;
    private String deviceId;
    private String devicePlatform;
    private String deviceType;
    private Map<String, String> extraParams;
    private String versionCode;
    private String pluginVersion;

    private RequestParams() {
    }

    // Values from paramsMap override the given value and are removed from the map once appended.
    private void appendParam(StringBuilder stringBuilder, String key, String value, Map<String, String> paramsMap,
                             boolean isFirst) {
        if (PatchProxy.isSupport(new Object[]{stringBuilder, key, value, paramsMap, new Byte(isFirst ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8065, new Class[]{StringBuilder.class, String.class, String.class, Map.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stringBuilder, key, value, paramsMap, new Byte(isFirst ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8065, new Class[]{StringBuilder.class, String.class, String.class, Map.class, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(value) || (paramsMap != null && paramsMap.containsKey(key))) {
            if (paramsMap != null && paramsMap.containsKey(key)) {
                value = paramsMap.get(key);
                paramsMap.remove(key);
            }
            // isFirst picks "?" for the first parameter and "&" for the rest; only the value goes
            // through Uri.encode, and the key is appended as given.
            stringBuilder.append(isFirst ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8066, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8066, new Class[0], String.class);
        }
        // baseUrl is used unmodified as the prefix; the default ends in a slash, so the query
        // follows it directly, as in ".../v3/?caller_name=iron_man&...".
        StringBuilder stringBuilder = new StringBuilder(this.baseUrl);
        // Removing matched keys from this copy is what stops an overridden key from appearing
        // twice, once in its fixed slot and again in the trailing loop.
        HashMap<String, String> extraParamsMap = new HashMap<>();
        if (this.extraParams != null) {
            extraParamsMap.putAll(this.extraParams);
        }
        appendParam(stringBuilder, "caller_name", this.callerName, extraParamsMap, true);
        appendParam(stringBuilder, "app_id", this.appId, extraParamsMap, false);
        appendParam(stringBuilder, "app_name", this.appName, extraParamsMap, false);
        appendParam(stringBuilder, "version_code", this.versionCode, extraParamsMap, false);
        appendParam(stringBuilder, "device_platform", this.devicePlatform, extraParamsMap, false);
        appendParam(stringBuilder, "device_type", this.deviceType, extraParamsMap, false);
        appendParam(stringBuilder, "device_brand", this.deviceBrand, extraParamsMap, false);
        appendParam(stringBuilder, "device_id", this.deviceId, extraParamsMap, false);
        // The int is converted to a string, so this parameter is never skipped: an unset version
        // code still yields bdp_version_code=0.
        appendParam(stringBuilder, "bdp_version_code", "" + this.bdpVersionCode, extraParamsMap, false);
        appendParam(stringBuilder, "plugin_version", this.pluginVersion, extraParamsMap, false);
        appendParam(stringBuilder, "ctx_infos", this.ctxInfos, extraParamsMap, false);
        // Entries left here matched none of the known keys. They are appended after ctx_infos with
        // a null map, in HashMap iteration order rather than the order the caller supplied. For
        // example, extras {app_id=7, foo=1} put app_id=7 in its usual slot and foo=1 at the end.
        for (Map.Entry<String, String> entry : extraParamsMap.entrySet()) {
            appendParam(stringBuilder, entry.getKey(), entry.getValue(), (Map<String, String>) null, false);
        }
        return stringBuilder.toString();
    }
}
