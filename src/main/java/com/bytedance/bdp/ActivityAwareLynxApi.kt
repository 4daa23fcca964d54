/*
 * Bridges an activity-aware API handler to a BDLynxApiContext: it sends requests to the context's
 * service registry and reads the activity from that same context.
 */
package com.bytedance.bdp

import android.app.Activity
import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import org.json.JSONObject

open class ActivityAwareLynxApi(private val bdlynxApiContext: BDLynxApiContext) :
    ActivityAwareApiHandler(bdlynxApiContext) {

    override fun handleRequest(
        targetActivity: Activity?, method: String,
        arguments: JSONObject?, listener: ApiRequestListener
    ) {
        bdlynxApiContext.serviceRegistry.callMethod(
            targetActivity, method, arguments,
            ListenerAdapter(listener)
        )
    }

    /**
     * This is read on every call, so it returns whatever activity the context holds at that
     * moment.
     */
    override fun getActivity(): Activity? = bdlynxApiContext.currentActivity
}
