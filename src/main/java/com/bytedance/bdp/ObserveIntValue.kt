/*
 * Asks the AbstractCommandHandler service for a value through a callback and replies with that
 * value as the audio id.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ObserveIntValue(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AudioApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invokeApi(apiInvokeInfo: ApiInvokeInfo) {
        val audioApiHandler = getContext().getService(AbstractCommandHandler::class.java)
        audioApiHandler.requestValue(object : AbstractCommandHandler.ResultCallback<Any> {
            override fun onResult(result: Any) {
                // Throws ClassCastException if the result is not a Number; toInt truncates
                // fractions, so 3.9 becomes 3.
                val number = (result as Number).toInt()
                callbackData(AudioApiBase.AudioParamsBuilder.create().setAudioId(number).build())
            }
        })
    }
}
