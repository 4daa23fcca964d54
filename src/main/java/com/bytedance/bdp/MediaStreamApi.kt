/*
 * Handles a stream-type request by passing the parsed streamType to the AsyncApiBase service and
 * turning the service's callback into this API's answer. A thrown error becomes an error result,
 * and success answers ok. A failure is mapped by its error code. Each callback path answers
 * through one of callbackResult, callbackFailed, callbackOk or notHandled.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * 调用此接口可以设置当前对象被操作时播放的声音的类型
 */
internal class MediaStreamApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    MediaStreamApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleStreamTypeApi(paramParser: MediaStreamApiHandler.StreamTypeParams, apiInvokeInfo: ApiInvokeInfo) {
        // The anonymous callback captures this API object, so its answer methods run on it
        // whenever the service reports back.
        getContext().getService(AsyncApiBase::class.java).handleCode(paramParser.streamType, object : AsyncApiBase.FailureCallback {
            override fun onError(throwable: Throwable) {
                callbackResult(buildErrorResult(throwable))
            }

            override fun onFailed(errorCode: Int, extraMsg: String?) {
                // Code 3 passes the service message through. Code 1 means streamType could not be
                // transformed and answers with error 21101. Any other code goes to
                // notHandled under setVolumeControlStream.
                when (errorCode) {
                    // extraMsg may be null and is forwarded unchanged.
                    3 -> callbackFailed(extraMsg)
                    1 -> callbackResult(
                        ApiResult.Builder.create(
                            getApiName(),
                            "transform streamType failed",
                            21101
                        ).build()
                    )
                    else -> notHandled("setVolumeControlStream")
                }
            }

            // Success carries no data, so the answer is a plain ok.
            override fun onSuccess() {
                callbackOk()
            }
        })
    }

}
