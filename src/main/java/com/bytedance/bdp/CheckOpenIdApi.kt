/*
 * Handles an open-id check by passing the parsed openId to the context's BaseAudioModule through
 * playAudio and turning the player callbacks into API results. Control leaves handle at the
 * playAudio call, and each later outcome arrives on the anonymous PlayerCallback. That callback
 * maps onSuccess to an ok result, onFail to a failure carrying the player's message, and onStart
 * and onPause to error results. Every method first asks PatchProxy whether a redirect is
 * registered for it and, if so, forwards the call and skips its own body.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CheckOpenIdApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : OpenIdApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handle(paramParser: OpenIdApiHandler.OpenIdParam, apiInvokeInfo: ApiInvokeInfo) {
        // With changeQuickRedirect null, or no redirect for this entry, isSupport is false and the
        // audio path below runs; otherwise accessDispatch handles the call and handle returns at
        // once.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8235,
                        arrayOf(OpenIdApiHandler.OpenIdParam::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8235,
                    arrayOf(OpenIdApiHandler.OpenIdParam::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // handle itself delivers no result; the API result comes from whichever PlayerCallback
        // method the player invokes, each calling callback, callbackFail or callbackOk.
        getContext().getService(BaseAudioModule::class.java).playAudio(paramParser.openId, object : BaseAudioModule.PlayerCallback {
            // This is separate from the companion's field: each callback instance has its own
            // holder, which the four methods below consult.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onStart() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8238,
                                emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8238,
                            emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                callback(buildFailResult(null))
            }

            override fun onPause() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8237,
                                emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8237,
                            emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                // Reported as error 21100 with the message bad openid; String.format with no
                // arguments leaves the text as written.
                callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("bad openid"), 21100).build())
            }

            override fun onFail(msg: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 8239,
                                arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 8239,
                            arrayOf(String::class.java), Void.TYPE)
                    return
                }
                // The player's message is passed through unchanged as the failure text.
                callbackFail(msg)
            }

            override fun onSuccess() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8236,
                                emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8236,
                            emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                callbackOk()
            }
        })
    }
}
