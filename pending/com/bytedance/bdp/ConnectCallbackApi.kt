/*
 * Passes an audio request to the BaseAudioModule service and turns each callback from it into one
 * way of ending this API call. The request carries the API name, file path and encoding. A success
 * callback, a known result string, a failure message and a cancel each end the call differently.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ConnectCallbackApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AsyncApiHandler2(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleApi(paramParser: AsyncApiHandler2.AsyncParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // The parser supplies the file path and encoding, and the API name comes from the invoke
        // info. The anonymous TrackCallback closes over this handler, so its finish and fail calls
        // end this invocation.
        context.getService(BaseAudioModule::class.java)
                .doAudioRequest(
                        apiInvokeInfo.apiInfo.api,
                        paramParser.filePath,
                        paramParser.encoding,
                        object : BaseAudioModule.TrackCallback {
                            override fun onSuccess() {
                                finishSuccess()
                            }

                            override fun onResult(msg: String) {
                                // Three result strings are turned into fixed errors: "userId" and
                                // "action" give code 20000, and "resultFail" gives 21100. Any
                                // other string is passed unchanged to handleResult.
                                when(msg) {
                                    "userId" -> finish(ApiResult.ErrorCodes.ErrorBuilder.newError(apiName, String.format("userId is invalid"), 20000).build())
                                    "action" -> finish(ApiResult.ErrorCodes.ErrorBuilder.newError(apiName, String.format("action is invalid"), 20000).build())
                                    "resultFail" -> finish(ApiResult.ErrorCodes.ErrorBuilder.newError(apiName, String.format("result fail"), 21100).build())
                                    else -> handleResult(msg)
                                }
                            }

                            override fun onFail(msg: String) {
                                fail(msg)
                            }

                            override fun onCancel() {
                                // Cancelling ends the call with the original invoke info instead
                                // of an error result.
                                finish(invokeInfo)
                            }
                        })
    }
}
