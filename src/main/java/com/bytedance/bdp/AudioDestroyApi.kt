/*
 * Handles the audio destroy API call. It reads the audio id from the parsed parameters, asks
 * AudioInstanceManager to destroy that instance, and reports the outcome through the API's success
 * or fail methods. A local ActionCallback object turns the boolean result into onSuccess or
 * onFailed, and those forward to the enclosing API. The handler checks PatchProxy against the
 * companion's changeQuickRedirect field, and each callback method checks it against the callback
 * object's own field.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.entity.QueryInfo

class AudioDestroyApi constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AudioApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(audioParamParser: AudioApiBase.AudioParamParser, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(audioParamParser, apiInvokeInfo), this, changeQuickRedirect, false, 2348, arrayOf<Class<*>>(AudioApiBase.AudioParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(audioParamParser, apiInvokeInfo), this, changeQuickRedirect, false, 2348, arrayOf<Class<*>>(AudioApiBase.AudioParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val audioService: AbstractCommandHandler = getAppContext().getService(AbstractCommandHandler::class.java)
        val audioId: Int = audioParamParser.audioId
        // The callback is built here and invoked synchronously below, in the same call.
        val callback = object : AbstractCommandHandler.ActionCallback {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2349, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2349, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // The qualified this reaches the API object, because plain this inside the object
                // is the callback.
                this@AudioDestroyApi.success()
            }

            override fun onFailed(i: Int, s: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(i, s), this, changeQuickRedirect, false, 2350, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(i, s), this, changeQuickRedirect, false, 2350, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)
                    return
                }
                this@AudioDestroyApi.fail(s)
            }
        }
        val resultHolder = QueryInfo()
        // destroyAudio is called with false as its third argument. A true return leads to
        // success(). A false return leads to onFailed with code 2 and a fixed message, but only
        // the message reaches fail, so the code 2 is dropped.
        if (AudioInstanceManager.getInst().destroyAudio(audioId, resultHolder, false)) {
            callback.onSuccess()
        } else {
            callback.onFailed(2, "Failed to destroy audio instance")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
