/*
 * Builds a JavaScript error report for a card from a JSON string and sends it as a JSON POST.
 * reportCard wraps its arguments in a ReportRunnable and passes it to TaskExecutor.removeTask.
 * When the runnable runs, reportError parses the input and normalizes its "error" field into an
 * object. It then adds fixed fields and host details from the lazily fetched AppInfoService, and
 * sendReport posts the result through NetRequestManager. The reply only reaches ReportCallback,
 * which logs it.
 */
package com.bytedance.bdp

import android.content.Context
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object OneCardJsReporter {

    private const val TAG = "OneCardJsReporter"

    /**
     * The service is looked up from BdpManager on the first read of bdpHostService and then reused
     * for every later report.
     */
    private val hostServiceLazy = lazy(HostServiceProvider)

    private val bdpHostService: AppInfoService
        get() = hostServiceLazy.value


    object HostServiceProvider : () -> AppInfoService {
        override fun invoke(): AppInfoService {
            return BdpManager.getInst().getService(AppInfoService::class.java)
        }
    }


    /**
     * The response is only logged, with its content type, including when it is null. Nothing else
     * depends on it.
     */
    private object ReportCallback : HttpCallback {
        override fun onResponse(response: BdpResponse?) {
            BdpLogger.e(TAG, "resp: ${response?.contentType}")
        }
    }


    private class ReportRunnable constructor(private val ctx: Context, private val jsonString: String?,
                     private val groupId: String, private val cardId: String) : Runnable {

        /**
         * Any exception thrown while building or sending the report is swallowed here, so the
         * runnable never throws.
         */
        override fun run() {
            try {
                reportError(ctx, jsonString, groupId, cardId)
            } catch (e: Exception) {
            }
        }
    }

    fun reportCard(context: Context, jsonString: String?, groupId: String, cardId: String) {
        TaskExecutor.removeTask(ReportRunnable(context, jsonString, groupId, cardId))
    }

    /**
     * Nothing is sent when jsonString is null, is not a valid JSON object, or when its "error"
     * field cannot be made into an object.
     */
    private fun reportError(ctx: Context?, jsonString: String?, groupId: String?, cardId: String?) {
        val err: JSONObject? = if (jsonString != null) {
            try {
                JSONObject(jsonString)
            } catch (e: JSONException) {
                null
            }
        } else null
        if (err != null) {
            BdpLogger.d(TAG, err.toString())
            var result: JSONObject? = null
            try {
                val obj: Any? = err.opt("error")
                // With {"error":"{\"pid\":\"p\"}"} the string is parsed into an object. With
                // {"error":{...}} that object is edited in place. A missing "error" gives a fresh
                // empty object. Any other type, such as a number, takes result, which is still
                // null here, so no report is sent.
                var resObj: JSONObject? = when (obj) {
                    null -> JSONObject()
                    is String -> {
                        try {
                            JSONObject(obj)
                        } catch (e: JSONException) {
                            null
                        }
                    }
                    is JSONObject -> {
                        obj
                    }
                    else -> result
                }
                if (resObj is JSONObject) {
                    resObj.put("bid", "onecard_core")
                    resObj.put("context", "{}")
                    resObj.put("ev_type", "jserr")
                    resObj.put("hostname", "")
                    val pid = resObj.optString("pid")
                    // optString returns an empty string for a missing key, so an absent or empty
                    // pid becomes INTERNAL_ERROR.
                    if (pid == null || pid.isEmpty()) {
                        resObj.put("pid", "INTERNAL_ERROR")
                    }
                    resObj.put("protocol", "file://")
                    resObj.put("sample_rate", "1")
                    resObj.put("slardar_web_id", bdpHostService.hostInfo.deviceId)
                    resObj.put("timestamp", System.currentTimeMillis())
                    // Existing sentry and tags objects are kept and extended. Only a newly created
                    // tags object gets jscrash=true, while the card, device and app tags below are
                    // always written.
                    var sentry = resObj.optJSONObject("sentry")
                    if (sentry == null) {
                        sentry = JSONObject()
                        resObj.put("sentry", sentry)
                    }
                    var tags = sentry!!.optJSONObject("tags")
                    if (tags == null) {
                        tags = JSONObject()
                        sentry.put("tags", tags)
                        tags.put("jscrash", true)
                    }
                    tags!!.put("app_type", "card")
                    tags.put("did", bdpHostService.hostInfo.deviceId)
                    tags.put("aid", bdpHostService.hostInfo.appId)
                    tags.put("app_name", bdpHostService.hostInfo.appName)
                    tags.put("group_id", groupId)
                    tags.put("card_id", cardId)
                    tags.put("system", "android")
                    result = resObj
                }
            } catch (e: JSONException) {
                result = null
            }
            if (result != null) {
                sendReport(ctx, result)
            }
        }
    }

    /**
     * A null context drops the report without logging. Only an IOException from post is caught
     * here; other exceptions reach ReportRunnable's catch.
     */
    private fun sendReport(ctx: Context?, resObj: JSONObject) {
        if (ctx != null) {
            val url = "https://log.example/log/sentry/v2/api/slardar/main/"
            if (TextUtils.isEmpty(url)) {
                BdpLogger.w(TAG, "js report url not set")
                return
            }
            val headers = mapOf(
                    "Content-Type" to "application/json",
                    "User-Agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36")

            try {
                NetRequestManager.post(ctx, url, headers, resObj, ReportCallback)
            } catch (e: IOException) {
                BdpLogger.e(TAG, "e: $e")
            }
        }
    }
}
