/*
 * Forwards each LynxApi call unchanged to a LynxApiHandler fetched from BdpManager's service
 * registry. The fetch happens on first use through serviceLazy, which apiContext delegates to, so
 * building a dispatcher performs no lookup.
 */
package com.bytedance.bdp.bdlynxapi

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.ApiCallback
import org.json.JSONObject

open class BdLynxApiDispatcher : LynxApi {
    /**
     * Kotlin's default lazy is synchronized, so the handler is fetched at most once and then
     * reused by all three forwarding methods.
     */
    private val serviceLazy = lazy {
        BdpManager.getInst().getService(LynxApiHandler::class.java)
    }

    private val apiContext by serviceLazy

    override fun openPage(activity: Activity?, method: String, data: JSONObject?, callback: ApiCallback) {
        apiContext.openPage(activity, method, data, callback)
    }

    override fun openUri(context: Context, uri: Uri, callback: LynxRequest) {
        apiContext.openUri(context, uri, callback)
    }

    override fun sendEvent(eventName: String, eventData: JSONObject) {
        apiContext.sendEvent(eventName, eventData)
    }
}
