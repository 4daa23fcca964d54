/*
 * Deletes a saved file and reports the outcome through the async callback. invoke reads filePath,
 * sends it to the FileApiHandler service as a DeleteFileRequest, and maps the result type's
 * ordinal to success or to an error code. All error messages use one suffix rule: a non-empty path
 * is appended after a space, and otherwise nothing is appended.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class RemoveSavedFileApiBase(
    context: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : BaseApiHandler(
    context,
    apiInfoEntity
) {

    /**
     * Sends error code 21101. permissionValue follows permissionName with no separator, so callers
     * add the leading space themselves: ("name", " a.txt") gives "permission denied, name a.txt".
     */
    fun reportPermissionDenied(permissionName: String, permissionValue: String) {
        val apiName = getApiName()
        val message = String.format("permission denied, %s%s", permissionName, permissionValue)
        callbackResult(
                ApiResult.ErrorCodes.ErrorBuilder.create(apiName, message, 21101)
                        .build()
        )
    }

    /********* inner class **********/
    inner class FilePathParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val filePath: String?
        var parseError: ApiResult? = null

        init {
            apiInvokeInfo.getApiName()
            // A filePath of any type other than String becomes null rather than an error.
            val filePathObj = apiInvokeInfo.getParam("filePath", String::class.java)
            if (filePathObj is String) {
                filePath = filePathObj
            } else {
                filePath = null
            }
        }
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val param = FilePathParamParser(apiInvokeInfo)
        if (param.parseError != null) {
            callbackResult(param.parseError!!)
            return
        }

        val sandboxApiManager = getContext()
        var fileManager = sandboxApiManager.getService(FileApiHandler::class.java)
        var parseSuffix = ""

        // A null filePath is sent as an empty string, so the delete request is still made.
        val holder = fileManager.openStream(DeleteFileRequest(param.filePath ?: ""))
        // Branches follow the declaration order of the result type's constants.
        when (holder.type.ordinal) {
            0 -> callbackOk()
            // Ordinal 1 reports code 21100 with a permission-denied message.
            1 ->
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", getApiName(), if (!TextUtils.isEmpty(param.filePath)) " " + param.filePath else parseSuffix), 21100).build())
            // Ordinals 3 and 9 share code 21101 through reportPermissionDenied. Ordinal 4 reports
            // 21102, and any other non-zero ordinal reports 21103.
            3, 9 ->
                reportPermissionDenied(
                        getApiName(),
                        if (!TextUtils.isEmpty(param.filePath)) " " + param.filePath else parseSuffix
                )
            4 ->
                callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("no such file or directory, %s%s", getApiName(), if (!TextUtils.isEmpty(param.filePath)) " " + param.filePath else parseSuffix), 21102)
                                .build()
                )
            else ->
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", getApiName(), if (!TextUtils.isEmpty(param.filePath)) " " + param.filePath else parseSuffix), 21103).build())
        }
    }
}
