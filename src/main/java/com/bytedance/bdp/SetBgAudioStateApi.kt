/*
 * Passes the invocation's parameters, as a string, to CallbackApi.requestByName. A success
 * completes the call, and a failure reports extraMsg through callbackFail.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SetBgAudioStateApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AudioPlayHandler(sandboxAppApiRuntime, apiInfoEntity) {
 
    override fun handle(paramParser: AudioPlayParams, apiInvokeInfo: ApiInvokeInfo) {
        getServiceRegistry().getService2(CallbackApi::class.java).requestByName(apiInvokeInfo.getParams().toString(),object : CallbackApi.VoidCallback{
           override fun onSuccess() {
               complete()
           }

            // The numeric failure code is not passed on, so only extraMsg reaches the caller.
            override fun onFailed(code: Int, extraMsg: String?) {
                callbackFail(extraMsg)
            }
        })
    }
}
