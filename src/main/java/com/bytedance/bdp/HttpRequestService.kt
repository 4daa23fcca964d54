/*
 * Serves as the base for HTTP request services: it assembles the header map for a request task and
 * reports a sample of request outcomes as an error event. Subclasses supply applyHeaders,
 * performRequest, onResponse and onError. buildRequestHeaders layers headers in a fixed order
 * (task headers, then applyHeaders, then common headers, then identity headers), so for the same
 * key a later layer overwrites an earlier one. Both concrete methods first let PatchProxy take
 * over the call.
 */
package com.bytedance.bdp

import android.util.Log
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.bdpbase.util.NetUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject

abstract class HttpRequestService(context: ApiContext) :
    ApiBase<ApiContext>(context) {
    /**
     * Tag for AppBrandLogger output, set to "HttpRequestService" in init.
     */
    private val logTag: String

    /**
     * Keys are case-sensitive map keys, so a later "user-agent" would sit beside an earlier
     * "User-Agent" instead of replacing it.
     */
    open fun buildRequestHeaders(task: HttpRequestTask): Map<String, String?> {
        if (PatchProxy.isSupport(arrayOf<Any>(task), this, changeQuickRedirect, false, 4785,
                arrayOf<Class<*>>(HttpRequestTask::class.java), MutableMap::class.java)
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(task),
                this,
                changeQuickRedirect,
                false,
                4785,
                arrayOf<Class<*>>(HttpRequestTask::class.java),
                MutableMap::class.java
            ) as Map<String, String?>
        }
        val map: MutableMap<String, String?> = HashMap()
        val headers = task.headers
        // If the task repeats a header name, the last value wins.
        for (header in headers.headers) {
            val name = header.name
            // For developer requests, User-Agent and Referer from the task are skipped, matched
            // case-insensitively; applyHeaders or later layers can still add them.
            if (task.extraParam.isDeveloperRequest && (name.equals("User-Agent", ignoreCase = true) || name.equals(
                    "Referer",
                    ignoreCase = true
                ))
            ) {
                continue
            }
            map[name] = header.value
        }
        // Runs after the task headers are copied, so the subclass can read, change or override
        // them.
        applyHeaders(task, map)
        if (task.extraParam.withCommonParams) {
            map.putAll(apiContext.getService(RequestHeaderService::class.java)
                .getCommonHeaders())
        }
        // The identity headers are gathered in a separate map and merged at once, overwriting any
        // earlier entries with the same bdp- names.
        if (task.extraParam.withHostNetParamAndLoginCookie) {
            val hashMap = HashMap<String, String?>()
            val deviceInfoService = apiContext.getService(DeviceInfoService::class.java)
            val deviceInfo2 = deviceInfoService.getDeviceInfo()
            val deviceInfo = deviceInfoService.getInfoProvider()
            val userInfo2 = apiContext.getService(ClientInfoService::class.java)
                .getUserInfo2()
            hashMap["bdp-uid"] = userInfo2.getUserId()
            hashMap["bdp-sec-uid"] = userInfo2.getSecUserId()
            // bdp-did is taken from the info provider's getModel, while bdp-device-model below
            // uses the device info's model field.
            hashMap["bdp-did"] = deviceInfo.getModel()
            hashMap["bdp-os-name"] = deviceInfo2.platform
            hashMap["bdp-os-version"] = deviceInfo2.system
            hashMap["bdp-device-manufacturer"] = deviceInfo2.manufacturer
            hashMap["bdp-device-model"] = deviceInfo2.model
            hashMap["bdp-device-timezone-offset"] = deviceInfo2.timezoneOffset
            map.putAll(hashMap)
        }
        // Drop headers whose value ended up null
        for (s in ArrayList(map.keys)) {
            // The loop walks a copied key list, so removing entries from map inside it does not
            // throw ConcurrentModificationException.
            if (map[s] == null) {
                map.remove(s)
            }
        }
        return map
    }

    fun reportRequestResult(
        success: Boolean,
        firstDomainReq: Boolean,
        requestType: String?,
        duration: Long,
        url: String?,
        msg: String?,
        e: Throwable?
    ) {
        // Booleans are handed to PatchProxy as bytes 1 or 0, with their primitive types listed
        // alongside.
        if (PatchProxy.isSupport(
                arrayOf(
                    (if (success) 1 else 0).toByte(),
                    (if (firstDomainReq) 1 else 0).toByte(),
                    requestType,
                    duration,
                    url,
                    msg,
                    e
                ), this, changeQuickRedirect, false, 4786,
                arrayOf<Class<*>>(
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    java.lang.Long.TYPE,
                    String::class.java,
                    String::class.java,
                    Throwable::class.java
                ), Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(
                    (if (success) 1 else 0).toByte(),
                    (if (firstDomainReq) 1 else 0).toByte(),
                    requestType,
                    duration,
                    url,
                    msg,
                    e
                ), this, changeQuickRedirect, false, 4786,
                arrayOf<Class<*>>(
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    java.lang.Long.TYPE,
                    String::class.java,
                    String::class.java,
                    Throwable::class.java
                ), Void.TYPE
            )
            return
        }
        // Only a small sample of requests is reported, plus every first-domain request
        if (Math.random() > 0.05 && !firstDomainReq) {
            // Math.random() lies in [0, 1), so a non-first-domain request continues only on a draw
            // of at most 0.05: a draw of 0.4 returns here, a draw of 0.03 is reported, and
            // firstDomainReq true always continues.
            return
        }
        // The query string is cut off before the url is reported
        var sanitizeUrl: String? = url
        if (url == null) {
            sanitizeUrl = ""
        } else if (url.contains("?")) {
            sanitizeUrl = url.substring(0, url.indexOf("?"))
        }
        // Any Throwable raised while building or sending the report is logged and swallowed, so
        // reporting never fails the caller.
        try {
            val jSONObject = JSONObject()
            jSONObject.put("error_msg", msg)
            jSONObject.put("error_stack", if (e != null) Log.getStackTraceString(e) else "")
            jSONObject.put("url_path", sanitizeUrl)
            jSONObject.put("request_type", requestType)
            jSONObject.put("first_domain_req", firstDomainReq)
            val jSONObject2 = JSONObject()
            // Duration travels in its own object, separate from the descriptive fields in
            // jSONObject.
            jSONObject2.put("duration", duration)
            // A failed request is reported with code 9100, a successful one with 0.
            val errorCode = if (!success) 9100 else 0
            jSONObject.put(
                "net_type",
                NetUtil.getNetworkType(apiContext.getApplicationContext())
            )
            jSONObject.put(
                "net_available",
                NetUtil.isNetworkAvailable(apiContext.getApplicationContext())
            )
            var appInfo: AppInfo? = null
            val context: ApiContext = apiContext
            // App id and version are added only when the context is a BaseTask; otherwise appInfo
            // stays null and is passed to reportEvent as null.
            if (context is BaseTask) {
                appInfo = context.createTask()
                jSONObject.put("app_id", appInfo.appId)
                jSONObject.put("app_version", appInfo.version)
            }
            ApiErrorReporter.reportEvent(
                appInfo,
                "mp_ttrequest_result",
                errorCode,
                jSONObject2,
                jSONObject
            )
            // The same event name, code and both objects are also written to the debug log.
            AppBrandLogger.d(logTag, "mp_ttrequest_result", errorCode, jSONObject2, jSONObject)
        } catch (th: Throwable) {
            AppBrandLogger.e(logTag, th)
        }
    }

    /**
     * Receives the mutable header map after the task headers are copied and before common and
     * identity headers are merged.
     */
    abstract fun applyHeaders(paramHttpRequestTask: HttpRequestTask, paramMap: MutableMap<String, String?>)

    abstract fun performRequest(paramHttpRequestTask: HttpRequestTask): HttpRequestResult

    /**
     * Implementations may throw JSONException while handling the response.
     */
    @Throws(JSONException::class)
    abstract fun onResponse(paramHttpRequestTask: HttpRequestTask, response: HttpRequestCallback)

    abstract fun onError(code: Int, message: String)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigns logTag during construction, before any method can log with it.
     */
    init {
        logTag = "HttpRequestService"
    }
}
