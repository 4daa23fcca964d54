/*
 * Declares the contract for API handlers that run against an Activity: a call starts with an
 * invoke id, parameters and a callback, and its result is later sent, checked, fetched and
 * released under that same id.
 */
package com.bytedance.bdp

import android.app.Activity
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONObject

abstract class ActivityApiHandler(context: ApiContext) : ApiBase<ApiContext>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun invokeWithActivity(
        activity: Activity,
        invokeId: String,
        param: JSONObject?,
        callback: ActivityCallback
    )

    abstract fun sendResult(invokeId: String, result: EventListener)

    abstract fun isAvailable(invokeId: String): Boolean

    abstract fun getResult(invokeId: String): EventListener?

    abstract fun release(invokeId: String)

}
