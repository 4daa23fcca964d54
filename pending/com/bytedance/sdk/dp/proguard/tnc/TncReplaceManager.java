/*
 * Rewrites a request URL from its origin host to a replacement host taken from an ErrorPolicy's
 * hostReplaceMap. The rewrite is suppressed once that replacement host has reached 3 recorded
 * errors. Callers report outcomes per replacement host: onNetError increments its count and
 * onNetSuccess resets it to zero. filterUrl reads these counts through isOverErrorLimit. The
 * counts live in an unsynchronized HashMap that persists across calls until clearErrorCounts
 * empties it.
 */
package com.bytedance.sdk.dp.proguard.tnc;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TncReplaceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用于标识三方域名的错误次数
     * key: host, value: 错误次数
     */
    private Map<String, Integer> hostErrorCounts;

    public TncReplaceManager() {
        hostErrorCounts = new HashMap<>();
    }

    /**
     * Returns this so calls can be chained.
     */
    public TncReplaceManager clearErrorCounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24499, new Class[0], TncReplaceManager.class)) {
            return (TncReplaceManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24499, new Class[0], TncReplaceManager.class);
        }
        hostErrorCounts.clear();
        return this;
    }

    /**
     * 替换当前URL的域名
     *
     * @param srcUrl       原始 URL
     * @param errorPolicy 策略实例
     */
    public String filterUrl(String srcUrl, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy errorPolicy) {
        if (PatchProxy.isSupport(new Object[]{srcUrl, errorPolicy}, this, changeQuickRedirect, false, 24500, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{srcUrl, errorPolicy}, this, changeQuickRedirect, false, 24500, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, String.class);
        }
        TncLogger.logDetail("TNCReplaceManager", "filterUrl", "TNC host: ", srcUrl);
        /*
         * 判断该URL是否是可以更换域名的
         * 1.策略实例不为空且URL不为空
         * 2.URL不包含获取接口域名的地址
         */
        if (errorPolicy == null
                || TextUtils.isEmpty(srcUrl)
                || srcUrl.contains("/get_domains/v4")) {
            TncLogger.log("TNCReplaceManager", "filterUrl", "TNC host ignore");
            return srcUrl;
        }

        String scheme = null;
        String originHost = null;
        // 从 TNC 请求的 URL 中获取 Scheme 和 Host
        try {
            // A malformed URL leaves scheme null, and the check below then returns srcUrl
            // unchanged.
            URL url = new URL(srcUrl);
            scheme = url.getProtocol();
            originHost = url.getHost();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Only http and https URLs with a non-empty host are eligible.
        if (TextUtils.isEmpty(scheme)
                || (!"http".equals(scheme) && !"https".equals(scheme))
                || TextUtils.isEmpty(originHost)) {
            TncLogger.log("TNCReplaceManager", "filterUrl", "TNC host is bad");
            return srcUrl;
        }
        // 在接口域名替换策略表中 origin_host -> replace_host 找到 replace_host，匹配不到则不替换
        Map<String, String> hostReplaceMap = errorPolicy.hostReplaceMap;
        if (hostReplaceMap == null
                || !hostReplaceMap.containsKey(originHost)) {
            TncLogger.log("TNCReplaceManager", "filterUrl", "TNC host not match 1");
            return srcUrl;
        }
        // 获取分流策略中对应的三方接口
        String replaceHost = hostReplaceMap.get(originHost);
        if (TextUtils.isEmpty(replaceHost)) {
            TncLogger.log("TNCReplaceManager", "filterUrl", "TNC host not match 2");
            return srcUrl;
        }
        // 若目前仍在替换范围内 && 替换域名频繁失败超标的情况下不做替换
        if (isOverErrorLimit(originHost, errorPolicy)) {
            TncLogger.log("TNCReplaceManager", "filterUrl", "TNC host number of failures over limit");
            return srcUrl;
        }

        TncLogger.logDetail("TNCReplaceManager", "filterUrl", "match, origin:", srcUrl);

        String originUrl = scheme + "://" + originHost;
        String targetUrl = scheme + "://" + replaceHost;

        String target = srcUrl;
        if (srcUrl.startsWith(originUrl)) {
            target = srcUrl.replaceFirst(originUrl, targetUrl);
        }

        TncLogger.logDetail("TNCReplaceManager", "filterUrl", "match, target:", target);
        return target;
    }

    public void onNetSuccess(String replaceHost) {
        if (PatchProxy.isSupport(new Object[]{replaceHost}, this, changeQuickRedirect, false, 24502, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replaceHost}, this, changeQuickRedirect, false, 24502, new Class[]{String.class}, Void.TYPE);
            return;
        }
        TncLogger.logDetail("TNCReplaceManager", "onNetSuccess", "host:", replaceHost);
        if (TextUtils.isEmpty(replaceHost)) {
            return;
        }

        // A success for a host with no recorded errors is ignored, so successes never add entries
        // to the map.
        if (!hostErrorCounts.containsKey(replaceHost)) {
            TncLogger.log("TNCReplaceManager", "onNetSuccess", "host not in hostReplaceMap");
            return;
        }

        // 成功则清零个数
        hostErrorCounts.put(replaceHost, 0);
        TncLogger.log("TNCReplaceManager", "onNetSuccess", "host error count reset");
    }

    public void onNetError(String originHost,
                           com.bytedance.sdk.dp.proguard.policy.ErrorPolicy errorPolicy) {
        if (PatchProxy.isSupport(new Object[]{originHost, errorPolicy}, this, changeQuickRedirect, false, 24501, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originHost, errorPolicy}, this, changeQuickRedirect, false, 24501, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, Void.TYPE);
            return;
        }
        TncLogger.logDetail("TNCReplaceManager", "onNetError", "host:", originHost);

        if (errorPolicy == null
                || TextUtils.isEmpty(originHost)) {
            return;
        }

        Map<String, String> hostReplaceMap = errorPolicy.hostReplaceMap;
        // containsValue means the host passed in must be a replacement host; an origin host that
        // is only a key is ignored here.
        if (hostReplaceMap == null || !hostReplaceMap.containsValue(originHost)) {
            TncLogger.log("TNCReplaceManager", "onNetError", "host not in hostReplaceMap");
            return;
        }

        // The first error stores 1 and each later error adds 1. Example: three errors on b.com
        // bring its count to 3, and filterUrl stops rewriting a.com to b.com.
        if (hostErrorCounts.get(originHost) == null) {
            hostErrorCounts.put(originHost, 1);
        } else {
            Integer integer = hostErrorCounts.get(originHost);
            hostErrorCounts.put(originHost, integer + 1);
        }
        TncLogger.logDetail("TNCReplaceManager", "onNetError", "host error count", hostErrorCounts.get(originHost));
    }

    /**
     * 判断当前的域名是否超过限制
     *
     * @param originHost      待替换的原始域名
     * @param errorPolicy 域名替换策略
     */
    private boolean isOverErrorLimit(String
                                             originHost,
                                     com.bytedance.sdk.dp.proguard.policy.ErrorPolicy errorPolicy) {
        if (PatchProxy.isSupport(new Object[]{originHost, errorPolicy}, this, changeQuickRedirect, false, 24503, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{originHost, errorPolicy}, this, changeQuickRedirect, false, 24503, new Class[]{String.class, com.bytedance.sdk.dp.proguard.policy.ErrorPolicy.class}, Boolean.TYPE);
        }
        // filterUrl calls this only after confirming the map is non-null and contains originHost.
        // A count of 3 or more returns true, and onNetSuccess on the replacement host resets it to
        // 0 so rewriting resumes.
        String replaceHost = errorPolicy.hostReplaceMap.get(originHost);

        if (hostErrorCounts.get(replaceHost) == null) {
            return false;
        }

        return hostErrorCounts.get(replaceHost) >= 3;
    }
}
