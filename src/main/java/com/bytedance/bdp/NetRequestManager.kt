/*
 * Routes HTTP calls to whichever AppNetService BdpManager holds. Each call forwards to that
 * service, and the synchronous overloads return a BdpResponse. The callback overloads return
 * nothing and report through the given HttpCallback. The service is looked up again on every
 * access.
 */
package com.bytedance.bdp

import android.content.Context
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

object NetRequestManager {
    /**
     * Returns the object itself, so NetRequestManager.instance.get(...) and
     * NetRequestManager.get(...) make the same call.
     */
    val instance get() = this

    // Falls back to registering the default implementation when none is present
    private val appNetService: AppNetService
        get() {
            var appNetService = BdpManager.getInst().getService(AppNetService::class.java)
            // When nothing is registered, NetServiceImpl is registered and then looked up again.
            if (appNetService == null) {
                BdpManager.getInst().registerService(AppNetService::class.java, NetServiceImpl())
                appNetService = BdpManager.getInst().getService(AppNetService::class.java)
            }
            // Throws if the second lookup still yields null.
            return appNetService!!
        }

    fun request(context: Context, request: HttpRequestConfig): BdpResponse {
        return appNetService.execute(context, request)
    }

    fun get(context: Context, url: String, headers: Map<String, String>?): BdpResponse {
        return appNetService.requestGet(context, url, headers)
    }

    fun post(context: Context, url: String,
             headers: Map<String, String>?,
             params: Map<String, String>): BdpResponse {
        // The synchronous post takes form-style string params, while the callback post takes a
        // JSONObject body.
        return appNetService.requestPost(context, url, headers, params)
    }

    fun request(context: Context, request: HttpRequestConfig, listener: HttpCallback) {
        appNetService.executeAsync(context, request, listener)
    }

    fun get(context: Context, url: String, headers: Map<String, String>?, listener: HttpCallback) {
        appNetService.getAsync(context, url, headers, listener)
    }

    fun post(context: Context, url: String,
             headers: Map<String, String>?,
             jsonParams: JSONObject,
             listener: HttpCallback) {
        appNetService.postAsync(context, url, headers, jsonParams, listener)
    }

}
