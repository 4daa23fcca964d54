package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.tt.miniapphost.entity.QueryInfo

/** setAudioState: sets the state given (src, startTime, autoplay, loop, volume, ...) on the audio instance audioId. */
class SetAudioStateApiHandler(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseAudioHandler(runtime, apiInfoEntity) {
    override fun handleAudio(audioParams: AudioParams, invokeInfo: ApiInvokeInfo) {
        val audioId = invokeInfo.getParam("audioId", Int::class.javaObjectType)
        if (audioId !is Int) {
            callbackResult(if (audioId == null) ApiErrors.ErrorFactory.paramMissing(apiName, "audioId")
                    else ApiErrors.ErrorFactory.paramTypeMismatch(apiName, "audioId", "Integer"))
            return
        }
        val queryInfo = QueryInfo()
        if (AudioInstanceManager.getInst().setAudioState(audioId, invokeInfo.getParams().toJson(), queryInfo)) {
            callbackOk()
        } else {
            callbackFail(queryInfo.errMsg)
        }
    }
}
