/*
 * Hands template-subscription requests to SubscribeMessageService off the calling path. handle
 * wraps the array and the callback in a SubscribeMessageRunnable and submits it to the CPU
 * executor through ThreadUtils. The runnable creates its own SubscribeMessageService when it runs,
 * so handle does no subscription work itself and the callback is driven by the service.
 */
package com.bytedance.bdp

import android.util.ArrayMap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.subscribe.SubscribeMessageService
import org.json.JSONArray

class SubscribeMessageServiceImpl(context: BaseAppContext) : SubscribeMessageServiceBase(context) {
    /**
     * Holds one request until a pool thread runs it; array may be null and is passed through
     * unchecked.
     */
    class SubscribeMessageRunnable(
            private val array: JSONArray?,
            private val callback: TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode>
    ) : AsyncTask2 {
        override fun run() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 5588, arrayOf(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 5588, arrayOf(), Void.TYPE)
                return
            }
            // Each run creates a new service instance, so separate requests share no service
            // object.
            SubscribeMessageService().subscribe(array, callback)
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
    override fun handle(jsonArray: JSONArray, callback: TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode>) {
        if (PatchProxy.isSupport(arrayOf<Any>(jsonArray, callback), this, changeQuickRedirect, false, 5587, arrayOf<Class<*>>(JSONArray::class.java, TypedOperateResultHandler::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(jsonArray, callback), this, changeQuickRedirect, false, 5587, arrayOf<Class<*>>(JSONArray::class.java, TypedOperateResultHandler::class.java), Void.TYPE)
            return
        }
        ThreadUtils.execute2(SubscribeMessageRunnable(jsonArray, callback), ThreadPools.cpuExecutor(), true)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
