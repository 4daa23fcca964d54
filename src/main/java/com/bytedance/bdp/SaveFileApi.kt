/*
 * Handles a save-file call. It requires a temp file path, sends it with the target path to the
 * registered file service, and turns the service's result code into an API result. Success wraps
 * the saved path. Each failure code becomes a permission, missing-file, size, copy or parameter
 * error.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import java.io.IOException

class SaveFileApi: FileOperationHandler {
    constructor(
        sandboxAppApiRuntime: SandboxAppApiRuntime,
        apiInfoEntity: ApiInfoEntity
    ) : super(sandboxAppApiRuntime, apiInfoEntity)

    @Throws(IOException::class)
    override fun performOperation(paramParser: FileOperationHandler.FilePathArgs, apiInvokeInfo: ApiInvokeInfo): ApiResult? {

        // A null temp path stops here with a parameter error before any service lookup. An empty
        // temp path still passes through.
        val tempFilePath = paramParser.tempFilePath ?: return illegalParamError("tempFilePath")
        val fileApiService = getServiceRegistry().getService2(FileApiHandler::class.java)
        // A null target path is sent as an empty string, so the service decides how an absent
        // target is handled.
        val fileOpsResult: SaveFileResult = fileApiService.readFile(SaveFileRequest(paramParser.filePath ?: "", tempFilePath))
        when (fileOpsResult.type) {
            FileResultCode.PARAM_ERROR ->
                return illegalParamError("tempFilePath")
            FileResultCode.READ_PERMISSION_DENIED ->
                return permissionDeniedError(apiName, if (tempFilePath.isNotEmpty()) " $tempFilePath" else "")
            // A write denial reports the target path rather than the temp path, with code 21102.
            FileResultCode.WRITE_PERMISSION_DENIED ->
                return ApiResult.Builder.createFail(apiName,
                        String.format("permission denied, %s%s", apiName,
                                paramParser.filePath.let { if (!TextUtils.isEmpty(it)) " $it" else "" }),
                        21102).build()
            FileResultCode.NO_SUCH_FILE ->
                return noSuchFileError(apiName, if (tempFilePath.isNotEmpty()) " $tempFilePath" else "")
            FileResultCode.PARENT_FILE_NOT_EXIST ->
                return noSuchFileError(apiName, (fileOpsResult.extraInfo?:paramParser.filePath).let { if (!TextUtils.isEmpty(it)) " $it" else "" })
            FileResultCode.OVER_SIZE ->
                return ApiResult.Builder.createFail(apiName,
                        String.format("user dir saved file size limit exceeded"), 21104).build()
            FileResultCode.FAIL ->
                return ApiResult.Builder.createFail(apiName, String.format("copy file fail"), 21105).build()
            FileResultCode.SUCCESS ->
                return FileOperationHandler.SavedFileResultBuilder.create()
                        .setSavedFilePath(fileOpsResult.savedFilePath).build().let {
                    // The built saved-path object becomes the success payload under this API's
                    // name.
                    ApiResult.Builder.create(apiName, it).build()
                }
            else ->
                return permissionDeniedError(apiName, if (tempFilePath.isNotEmpty()) " $tempFilePath" else "")
        }
    }
}
