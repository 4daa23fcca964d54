/*
 * Decides whether a URL may be used for a given request type by checking it against per-type
 * allowlists in the app's meta info dependency map. checkPermission first tries shortcuts that
 * allow the URL: capable apps for "appids", missing app info, local test builds that are not
 * audits, or the domain check service declining to check. After that it checks the scheme and host
 * for each type. Each rejection builds a JSON error with the message and url, reports it as
 * "mp_start_error" with code 1011, and returns false. Hosts must match exactly, except for
 * "webview", which also accepts subdomains through isHostInDomain.
 */
package com.bytedance.bdp

import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject

class DomainPermissionChecker(context: BaseTask) : AbstractPermissionService(context) {

    override fun isSkipped(name: String): Boolean = true

    override fun isCheckEnabled(): Boolean = false

    override fun checkPermission(type: String, url: String): Boolean {
        // For "appids", an app whose meta info is marked capable passes at once; meta info is
        // expected to be present on this path.
        if (type == "appids") {
            val metaInfo = (getContext() as BaseTask).getAppInfo().getMetaInfo()
            if ((metaInfo?.isCapable)!!) {
                return true
            }
        }
        val task = (getContext() as BaseTask).getAppInfo()
        AppBrandLogger.d("BdpPermissionHelper", "isSafeDomain =  url ", url)
        // The lookup only reaches shouldCheck when the task is not a non-audit local test, so the
        // first argument passed to it is always true there.
        if (task == null || task.isLocalTest && !task.isAudit || !BdpManager.getInst()
                .getService(DomainCheckService::class.java)
                .shouldCheck(!task.isLocalTest || task.isAudit, type, url)) {
            AppBrandLogger.d("BdpPermissionHelper", "isSafeDomain not check")
            return true
        }
        // An empty type skips every check and ends at the final return true. A non-empty type with
        // an empty url is reported as "no url" and denied.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.isEmpty(url)) {
                val errJson = JSONObject()
                try {
                    errJson.put("errMsg", "no url")
                    errJson.put("url", url)
                } catch (e: JSONException) {
                    AppBrandLogger.stacktrace(
                        android.util.Log.ERROR,
                        "BdpPermissionHelper",
                        e.stackTrace
                    )
                }
                AppBrandLogger.d("BdpPermissionHelper", "no url ")
                ApiErrorReporter.report(task, "mp_start_error", 1011, errJson)
                return false
            }
            // Maps each type to its allowed entries. A null or empty map is reported as
            // "mDomainMap null" and denied.
            val mDomainMap: ArrayMap<String, List<String>>? =
                task.getMetaInfo().dependencyMap
            if (mDomainMap != null && !mDomainMap.isEmpty()) {
                val uri = Uri.parse(url)
                val host = uri.host
                AppBrandLogger.d("BdpPermissionHelper", "host = ", host, " url ", url)
                // request, upload and download need the scheme to be exactly "https"; the
                // comparison is case-sensitive, so "HTTPS" is rejected as not https.
                if (TextUtils.equals(type, "request") || TextUtils.equals(
                        type,
                        "upload"
                    ) || TextUtils.equals(type, "download")
                ) {
                    if (!TextUtils.equals("https", uri.scheme)) {
                        AppBrandLogger.d(
                            "BdpPermissionHelper",
                            "getScheme = ",
                            uri.scheme,
                            " url ",
                            url
                        )
                        val errJson = JSONObject()
                        try {
                            errJson.put("errMsg", "not https")
                            errJson.put("url", url)
                        } catch (e: JSONException) {
                            AppBrandLogger.stacktrace(
                                android.util.Log.ERROR,
                                "BdpPermissionHelper",
                                e.stackTrace
                            )
                        }
                        ApiErrorReporter.report(task, "mp_start_error", 1011, errJson)
                        return false
                    }
                    // If the type has no entry, this branch falls through to the "not exits"
                    // report below instead of returning here.
                    if (mDomainMap.containsKey(type)) {
                        val list: List<String>? = mDomainMap[type]
                        return list != null && list.contains(host)
                    }
                } else if (TextUtils.equals(type, "socket")) {
                    // socket needs the scheme to be exactly "wss", with the same case-sensitive
                    // comparison.
                    if (!TextUtils.equals("wss", uri.scheme)) {
                        AppBrandLogger.d(
                            "BdpPermissionHelper",
                            "getScheme = ",
                            uri.scheme,
                            " url ",
                            url
                        )
                        val errJson = JSONObject()
                        try {
                            errJson.put("errMsg", "not wss")
                            errJson.put("url", url)
                        } catch (e: JSONException) {
                            AppBrandLogger.stacktrace(
                                android.util.Log.ERROR,
                                "BdpPermissionHelper",
                                e.stackTrace
                            )
                        }
                        ApiErrorReporter.report(task, "mp_start_error", 1011, errJson)
                        return false
                    }
                    if (mDomainMap.containsKey(type)) {
                        val list: List<String>? = mDomainMap[type]
                        return list != null && list.contains(host)
                    }
                } else if (TextUtils.equals(type, "appids")) {
                    if (mDomainMap.containsKey(type)) {
                        val list: List<String>? = mDomainMap[type]
                        val appid: String? = uri.getQueryParameter("app_id")
                        return list != null && list.contains(appid)
                    }
                    return false
                } else if (TextUtils.equals(type, "webview")) {
                    if (mDomainMap.containsKey(type)) {
                        val list: List<String>? = mDomainMap[type]
                        // Each listed entry is tried as a domain, so subdomains of an allowed
                        // domain pass as well.
                        return list != null && list.any { host != null && isHostInDomain(host, it) }
                    }
                } else {
                    if (mDomainMap.containsKey(type)) {
                        val list: List<String>? = mDomainMap[type]
                        return list != null && list.contains(host)
                    }
                }
                // Reached when a request, upload, download, socket, webview or other type has no
                // entry in the map.
                val errJson = JSONObject()
                try {
                    errJson.put("errMsg", "not exits")
                    errJson.put("url", url)
                } catch (e: JSONException) {
                    AppBrandLogger.stacktrace(
                        android.util.Log.ERROR,
                        "BdpPermissionHelper",
                        e.stackTrace
                    )
                }
                AppBrandLogger.d("BdpPermissionHelper", "not exits ")
                ApiErrorReporter.report(task, "mp_start_error", 1011, errJson)
                return false
            }
            val errJson = JSONObject()
            try {
                errJson.put("errMsg", "mDomainMap null")
                errJson.put("url", url)
            } catch (e: JSONException) {
                AppBrandLogger.stacktrace(
                    android.util.Log.ERROR,
                    "BdpPermissionHelper",
                    e.stackTrace
                )
            }
            AppBrandLogger.d("BdpPermissionHelper", "mDomainMap null ")
            ApiErrorReporter.report(task, "mp_start_error", 1011, errJson)
            return false
        }
        // Reached only when the type is empty.
        return true
    }

    /**
     * An empty domain never matches. A domain with a leading dot matches hosts that end with it
     * but not the bare name: ".a.com" matches "x.a.com" but not "a.com". Otherwise the host must
     * equal the domain or end with "." plus the domain, so "a.com" matches "x.a.com" but not
     * "xa.com".
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        if (domain.isEmpty()) {
            return false
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain)
        }
        return host == domain || host.endsWith(".$domain")
    }

}
