/*
 * Reports the outcome of a background audio control command to the API caller, through the
 * VoidCallback interface.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ApiOperateBackgroundAudioHandler(
        sandboxAppApiRuntime: SandboxAppApiRuntime,
        apiInfoEntity: ApiInfoEntity
) : MediaControlHandler(sandboxAppApiRuntime, apiInfoEntity), CallbackApi.VoidCallback {

    /**
     * Code 1 becomes "Unknown command" with 20000, and code 2 forwards extraMsg as a plain
     * failure. Any other code gives an unknown error tagged "operateBackgroundAudio".
     */
    override fun onFailed(code: Int, extraMsg: String?) {
        if (code == 1) {
            invokeCallback(
                    ApiResult.Builder.createFail(
                            apiName, String.format("Unknown command"), 20000
                    ).build()
            )
        } else if (code == 2) {
            callbackFail(extraMsg)
        } else {
            callbackUnknownError("operateBackgroundAudio")
        }
    }

    override fun onSuccess() {
        callbackOk();
    }

}
