/*
 * Handles an add-audio-track request by passing the parsed video path and audio params to the
 * AbstractCommandHandler service. Failures the service reports through its callback are sent back
 * as a separate addAudioTrackStateChange invocation with state fail.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class AddAudioTrackStateChangeApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        AbstractMediaHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleRequest(paramParser: AbstractMediaHandler.Params, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val addAudioTrackStateChangeService = context.getService(AbstractCommandHandler::class.java)

        val resultPath = addAudioTrackStateChangeService.handleCommand(paramParser.videoPath, paramParser.audioParams, object : AbstractCommandHandler.FailCallback {
            override fun onFail(msg: String) {
                apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(apiRuntime(), "addAudioTrackStateChange",
                        AddAudioTrackStateChangeParamBuilder.create().state("fail").errMsg("addAudioTrackStateChange:fail $msg").build()
                ).build())
            }

        })
        // A non-empty returned path goes to buildFailResponse; a null or empty one yields
        // buildOkResult.
        return if (!TextUtils.isEmpty(resultPath)) {
            buildFailResponse(resultPath!!)
        } else {
            buildOkResult()
        }
    }
}
