/*
 * Removes a directory for a file API. It reads dirPath and recursive, then asks the file service
 * to delete the directory. It then maps the ordinal of the result type to a success result from
 * makeResult or to a failure with its own code. rmDir is final, so subclasses keep this mapping
 * and the failure codes 20000 and 21101 to 21104.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil

abstract class RmdirApiBase(runtime: AppApiRuntime, apiInfo: ApiInfoEntity) :
    SyncOrAsyncApiHandler(runtime, apiInfo) {
    /**
     * The message joins api and name directly, so name carries its own leading space. For example,
     * name " /tmp/a" gives "permission denied, " + api + " /tmp/a".
     */
    fun buildWritePermissionDenied(api: String, name: String): ApiResult {
        return ApiResult.Builder.createFail(
            getApiName(),
            String.format("permission denied, %s%s", api, name),
            21101
        ).build()
    }

    /**
     * String.format renders a null exceptionName as "null".
     */
    fun buildRmDirFail(exceptionName: String?): ApiResult {
        return ApiResult.Builder.createFail(
            getApiName(),
            String.format("native exception stack: %s", exceptionName),
            21104
        ).build()
    }

    final override fun rmDir(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val paramParser = RmDirParamParser(apiInvokeInfo)
        paramParser.error?.let {
            return it
        }
        // A missing or non-string dirPath skips the file service and fails with code 20000.
        if (paramParser.dirPath != null) {
            val fileService = getAppContext().getService(FileApiHandler::class.java)
            // A missing recursive flag counts as false.
            val request = DeleteDirRequest(paramParser.dirPath, paramParser.recursive ?: false)
            val record = (fileService as FileOperateHandler).deleteDir(request)
            // branches follow the ordinal of the delete result type
            when (record.type.ordinal) {
                0 -> return makeResult()
                // The path is appended after a space only when non-empty. For example, "/a" gives
                // "no such file or directory /a" with code 21102.
                4 -> return run {
                    ApiResult.Builder.createFail(getApiName(),
                        String.format(
                            "no such file or directory%s",
                            if (TextUtils.isEmpty(paramParser.dirPath)) "" else " ${paramParser.dirPath}"
                        ), 21102
                    ).build()
                }
                7 -> return run {
                    val msg = String.format("directory not empty")
                    ApiResult.Builder.createFail(getApiName(), msg, 21103).build()
                }
                // Ordinal 3 and every ordinal not listed give the same permission-denied result,
                // code 21101.
                3 -> return buildWritePermissionDenied(
                    getApiName(), if (TextUtils.isEmpty(paramParser.dirPath)) "" else " ${paramParser.dirPath}")
                // With a throwable, it is logged and its stack info (arguments 1 and 5) becomes
                // the detail. Without one, the detail is empty.
                11 -> return run {
                    // native exception
                    record.throwable?.let {
                        BdpLogger.logOrThrow("ApiRmDirHandler", it)
                        buildRmDirFail(ThrowableUtil.getStackInfo(it, 1, 5))
                    } ?: buildRmDirFail("")
                }
                else -> return buildWritePermissionDenied(getApiName(),
                    if (TextUtils.isEmpty(paramParser.dirPath)) "" else " ${paramParser.dirPath}")
            }

        } else {
            // In this branch dirPath is null, so the suffix is "" and the message is "permission
            // denied, " followed by the API name.
            return ApiResult.Builder.createFail(
                getApiName(),
                String.format("permission denied, %s%s", getApiName(),
                    if (TextUtils.isEmpty(paramParser.dirPath)) "" else " ${paramParser.dirPath}"),
                20000
            ).build()
        }
    }

    /**
     * The init block is declared first, so getApiParams runs before dirPath and recursive are
     * read.
     */
    inner class RmDirParamParser(apiInvokeInfo: ApiInvokeInfo) {
        init {
            apiInvokeInfo.getApiParams()
        }

        val dirPath = apiInvokeInfo.getParam("dirPath", String::class.java) as? String
        val recursive = apiInvokeInfo.getParam("recursive", Boolean::class.javaObjectType) as? Boolean
        var error: ApiResult? = null
    }

}
