/*
 * Deletes a file and returns the outcome as an ApiResult from handleUnlink rather than through a
 * callback. handleUnlink parses filePath and rejects a null path with code 20000. Otherwise it
 * sends a DeleteFileRequest to the FileApiHandler service and maps the result type's ordinal to a
 * result. The two build helpers create the permission-denied result and the result for an outcome
 * that carries a throwable.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil

abstract class UnlinkApiBase(
    context: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : SyncOrAsyncApiHandler(context, apiInfoEntity) {

    /**
     * Builds code 21101. permissionValue follows permissionName with no separator, so callers
     * include the leading space.
     */
    fun buildPermissionDenied(permissionName: String, permissionValue: String): ApiResult {
        val apiName = getApiName()
        val message = String.format("permission denied, %s%s", permissionName, permissionValue)
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, message, 21101)
                .build()
    }
    /**
     * Builds code 21104 by putting the stack text after "native exception stack: "; an empty
     * string leaves only that prefix.
     */
    fun buildNativeException(exceptionStackTrace: String): ApiResult {
        val apiName = getApiName()
        val message = String.format("native exception stack: %s", exceptionStackTrace)
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, message, 21104)
                .build()
    }

    /** inner class **/
    inner class FilePathParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val filePath: String?
        var parseError: ApiResult? = null

        init {
            apiInvokeInfo.getApiName()
            // A non-String value becomes null, which handleUnlink treats the same as a missing
            // path.
            val filePathObj = apiInvokeInfo.getParam("filePath", String::class.java)
            if (filePathObj is String) {
                filePath = filePathObj
            } else {
                filePath = null
            }
        }
    }

    final override fun handleUnlink(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val param = FilePathParamParser(apiInvokeInfo)
        if (param.parseError != null) {
            return param.parseError!!
        }

        var filePath = param.filePath
        var result: ApiResult
        if(null != filePath){
            val sandboxApiManager = getContext()
            var fileManager = sandboxApiManager.getService(FileApiHandler::class.java)
            var parseSuffix = ""

            val holder = fileManager.openStream(DeleteFileRequest(filePath))
            // Branches follow the declaration order of the result type's constants.
            when (holder.type.ordinal) {
                0 -> {
                    result = makeResult()
                }
                // Ordinal 9 reports code 21103; the path "a.txt" gives "operation not permitted,
                // <apiName> a.txt".
                9 ->
                    result = ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("operation not permitted, %s%s", getApiName(), if (!TextUtils.isEmpty(filePath)) " " + filePath else parseSuffix), 21103).build()
                // Ordinal 11 logs the throwable and returns code 21104 with stack info taken from
                // it; without a throwable the stack text is empty.
                11 -> {
                    val throwable = holder.throwable
                    if (throwable != null) {
                        BdpLogger.logOrThrow("ApiUnLinkHandler",throwable)
                        result = buildNativeException(ThrowableUtil.getStackInfo(throwable, 1, 5))
                    } else {
                        result = buildNativeException("")
                    }
                }
                // This message leaves out the API name, so "a.txt" gives "no such file or
                // directory a.txt". Any ordinal not matched above falls to code 21101.
                4 ->
                    result = ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("no such file or directory%s", if (!TextUtils.isEmpty(filePath)) " " + filePath else parseSuffix), 21102).build()
                else ->
                    result = buildPermissionDenied(
                            getApiName(),
                            if (!TextUtils.isEmpty(filePath)) " " + filePath else parseSuffix
                    )
            }
        }else{
            // filePath is null here, so TextUtils.isEmpty is true and the message is "permission
            // denied, " followed only by the API name, under code 20000.
            var parseSuffix = ""
            val apiName = getApiName()
            val errorMessage = String.format(
                    "permission denied, %s%s",
                    getApiName(),
                    if (!TextUtils.isEmpty(param.filePath)) " " + param.filePath else parseSuffix
            )
            result = ApiResult.ErrorCodes.ErrorBuilder.create(apiName, errorMessage, 20000)
                    .build()
        }
        return result
    }
}
