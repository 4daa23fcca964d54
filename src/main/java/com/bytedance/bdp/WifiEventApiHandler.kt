/*
 * Ends an invocation according to what the BaseSaveFileHandler service reports. invoke registers a
 * listener through handleResult and returns. The handler finishes only when that listener is
 * called: with complete() on success or with fail(errorMsg) on failure.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WifiEventApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 5157, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 5157, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        apiRuntime().getService(BaseSaveFileHandler::class.java).handleResult(object : ApiEventListener {
            // The listener carries its own changeQuickRedirect, which shadows the companion's
            // field inside this object, so its two methods are checked against this field.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 5158, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 5158, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // Qualified with the outer label because, inside the object, `this` is the
                // listener.
                this@WifiEventApiHandler.complete()
            }

            override fun onFailed(errorMsg: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(errorMsg), this, changeQuickRedirect, false, 5159, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(errorMsg), this, changeQuickRedirect, false, 5159, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // The error text is passed on unchanged as the failure message.
                fail(errorMsg)
            }
        })
    }

}
