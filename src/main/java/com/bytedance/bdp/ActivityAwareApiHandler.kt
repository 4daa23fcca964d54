/*
 * Abstract API handler base over ApiContext whose subclasses supply the current Activity, which
 * may be null, and handle a named request with JSON params and a listener callback.
 */
package com.bytedance.bdp

import android.app.Activity
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONObject

abstract class ActivityAwareApiHandler(context: ApiContext) : ApiBase<ApiContext>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }

    abstract fun getActivity(): Activity?

    abstract fun handleRequest(activity: Activity?, apiName: String, params: JSONObject?, callback: ApiRequestListener)
}
