/*
 * Builds HttpRequest objects from a URL, a method and a parameter map, and declares the callback
 * type used for request results.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object RequestUrlFactory {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun buildRequestInternal(url: String, method: String, params: HashMap<String, Any>): HttpRequest {
        if (PatchProxy.isSupport(arrayOf(url, method, params), this, changeQuickRedirect, false, 1821, arrayOf(String::class.java, String::class.java, HashMap::class.java), HttpRequest::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(url, method, params), this, changeQuickRedirect, false, 1821, arrayOf(String::class.java, String::class.java, HashMap::class.java), HttpRequest::class.java) as HttpRequest
        }
        var httpRequest: HttpRequest? = null
        // Only the exact string "POST" gives a POST. Any other method, including "post", becomes a
        // GET with the parameters in the query string.
        if (method == "POST") {
            httpRequest = HttpRequest(url, "POST", true)
            httpRequest.params.putAll(params)
        } else {
            val httpParams = StringBuilder(url)
            // If the URL already contains '?', every pair is joined with '&'; otherwise the first
            // pair gets '?' and the flag flips. Example: "/p" with {a=1, b=2} gives "/p?a=1&b=2",
            // in HashMap iteration order.
            var startWithQM = url.contains("?")
            for ((key, value) in params) {
                if (startWithQM) {
                    httpParams.append("&");
                    httpParams.append(key)
                    httpParams.append("=")
                    httpParams.append(value)
                } else {
                    httpParams.append("?");
                    httpParams.append(key)
                    httpParams.append("=");
                    httpParams.append(value)
                    startWithQM = true;
                }
            }
            httpRequest = HttpRequest(httpParams.toString(), "GET", true)
        }
        return httpRequest
    }

    /**
     * enabled is fixed at construction and is only exposed through isEnabled.
     */
    abstract class RequestCallback(private val enabled: Boolean) {
        abstract fun onSuccess(data: JSONObject?)
        abstract fun onError(e: Throwable)
        abstract fun onResult(errno: ApiErrorCode, errMsg: String)
        fun isEnabled(): Boolean {
            return enabled
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
