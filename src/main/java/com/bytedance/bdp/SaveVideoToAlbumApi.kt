/*
 * Handles a save request by passing the parsed file path to the runtime's AppListService and
 * turning its callback into the API result. Success reports ok. A failure code is mapped to a
 * specific error result, and codes outside the listed ones become an unknown error tagged
 * saveVideoToAlbum.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class SaveVideoToAlbumApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : FilePathApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: FilePathApiBase.FilePathArgs, apiInvokeInfo: ApiInvokeInfo) {
        getApiRuntime().getService(
            AppListService::class.java
        ).performAction(
            paramParser.filePath,
            object : AppListService.ActionCallback {
                override fun onSuccess() {
                    callbackOk()
                }

                override fun onFailed(errorCode: Int, extraMsg: String) {
                    // 1: file missing, 2: file not readable, 6: unsupported format
                    when (errorCode) {
                        // Code 1 maps to error 21101 with the path in the message, so a path of
                        // /a.mp4 gives "no such file or directory /a.mp4".
                        1 -> callbackResult(
                            ApiResult.ErrorCodes.ErrorBuilder.create(
                                this@SaveVideoToAlbumApi.getApiName(),
                                String.format("no such file or directory %s", paramParser.filePath),
                                21101
                            ).build()
                        )
                        // Code 2 maps to error 21102, and its message names the read permission
                        // followed by the path.
                        2 -> callbackResult(
                            ApiResult.ErrorCodes.ErrorBuilder.create(
                                this@SaveVideoToAlbumApi.getApiName(),
                                String.format("permission denied, %s %s", "read", paramParser.filePath),
                                21102
                            ).build()
                        )
                        // Code 6 maps to error 21103 with a fixed message that carries no path;
                        // format receives no arguments here and returns the text unchanged.
                        6 -> callbackResult(
                            ApiResult.ErrorCodes.ErrorBuilder.create(
                                this@SaveVideoToAlbumApi.getApiName(),
                                String.format("Can't support this format."),
                                21103
                            ).build()
                        )
                        else -> callbackUnknownError("saveVideoToAlbum")
                    }
                }
            })
    }
}
