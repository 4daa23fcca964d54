/*
 * Forwards events from a JSON-based API to a Lynx context. dispatchEvent passes the event name and
 * parameters unchanged to the context's service registry, unless PatchProxy redirects the call
 * first.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class BdlynxEventApi(bdlynxApiContext: BDLynxApiContext) : BaseJsonApi(bdlynxApiContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Kept as the concrete BDLynxApiContext type so that serviceRegistry can be reached. The same
     * object is also passed to the base class.
     */
    private val lynxApiContext: BDLynxApiContext = bdlynxApiContext
    override fun dispatchEvent(eventName: String, eventParams: JSONObject) {
        if (PatchProxy.isSupport(arrayOf<Any>(eventName, eventParams), this, changeQuickRedirect, false, 4204, arrayOf<Class<*>>(String::class.java, JSONObject::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(eventName, eventParams), this, changeQuickRedirect, false, 4204, arrayOf<Class<*>>(String::class.java, JSONObject::class.java), Void.TYPE)
            return
        }
        lynxApiContext.serviceRegistry.sendEvent(eventName, eventParams)
    }
}
